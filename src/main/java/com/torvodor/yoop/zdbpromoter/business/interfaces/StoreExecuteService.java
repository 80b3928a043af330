/*
 * A single command-style call: cmd and accessToken go in the query string, and the payload travels
 * as the requestParam form field, serialized beforehand by the caller. The answer decodes into a
 * BaseResponse.
 */
package com.torvodor.yoop.zdbpromoter.business.interfaces;

import com.torvodor.yoop.zdbpromoter.business.entity.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StoreExecuteService {

    /**
     * 拜访上照接口
     */
    @FormUrlEncoded
    @POST("zdbpromoter/jsonsrv?")
    Call<BaseResponse> visitPhotoUp(@Query("cmd") String command,
                                          @Query("accessToken") String accessToken,
                                          @Field("requestParam") String UpPhotoBean);

}
