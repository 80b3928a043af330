package com.torvodor.yoop.zdbpromoter.business.login;

import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.login.bean.AccessTokenResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 功能：access_token service <p>
 */
public interface AccessTokenService {

    /*获取access_token*/
    @POST("common/token/get")
    @FormUrlEncoded
    Call<NewBaseResponse<AccessTokenResponse>> getAccountToken(@Field("token") String userToken,
                                                               @Field("validtime") long validitySeconds);
}
