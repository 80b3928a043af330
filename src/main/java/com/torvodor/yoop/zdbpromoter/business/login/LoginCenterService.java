/*
 * Declares the Retrofit login endpoints: two form-encoded POSTs that send whatever key-value pairs
 * the caller puts in the map, one returning the phone-login result and one a token. A third,
 * parameterless POST fetches the signed-in user's info inside a generic response wrapper.
 */
package com.torvodor.yoop.zdbpromoter.business.login;

import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.login.bean.LoginInfoResponse;
import com.torvodor.yoop.zdbpromoter.business.login.bean.NewPhoneLoginResult;
import com.torvodor.yoop.zdbpromoter.business.login.bean.TokenResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Each method only builds a Call; nothing is sent until the caller executes or enqueues it.
 */
public interface LoginCenterService {

    /**
     * 手机登录
     * @param param
     */
    @FormUrlEncoded
    @POST("person/login/entlist")
    Call<NewPhoneLoginResult> phoneLogin(@FieldMap Map<String, Object> param);


    /**
     * 账号登录，获取Token
     *
     * @param param
     */
    @FormUrlEncoded
    @POST("login")
    Call<TokenResponse> login(@FieldMap Map<String, Object> param);

    /**
     * 获取LoginInfo
     */
    @POST("clerk/personalinfo/getuserinfo")
    Call<NewBaseResponse<LoginInfoResponse.UserInfo>> loginInfo();
}
