/*
 * Declares the message-center calls. registeMessage posts the device and consumer details as form
 * fields, and messages can then be fetched two ways. pullMessageResult goes through the
 * zdbpromoter/jsonsrv? command endpoint with a requestParam string the caller serializes, and
 * decodes a bare PullMessageResult. searchMessage posts a PullMsgRequest object as the body, which
 * the configured converter serializes, and wraps the result in NewBaseResponse.
 */
package com.torvodor.yoop.zdbpromoter.business.interfaces;

import com.torvodor.yoop.zdbpromoter.business.entity.PullMessageResult;
import com.torvodor.yoop.zdbpromoter.business.entity.PullMsgRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.MessageCenterRegisterResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessagesService {

    /**
     * Here accessToken travels in the form body, not in the query string as it does in the jsonsrv
     * calls of other services.
     */
    @FormUrlEncoded
    @POST("mescenter/client/registe")
    Call<NewBaseResponse<MessageCenterRegisterResponse>> registeMessage(@Field("devicetype") String devicetype,
                                                                        @Field("deviceno") String deviceno,
                                                                        @Field("appno") String appno,
                                                                        @Field("consumerid") String consumerid,
                                                                        @Field("attrs") String attrs,
                                                                        @Field("accessToken") String accessToken);
    @FormUrlEncoded
    @POST("zdbpromoter/jsonsrv?")
    Call<PullMessageResult> pullMessageResult(@Query("cmd") String command,
                                              @Field("requestParam") String pullMsgRequestStr);

    @POST("mescenter/client/message/list/search")
    Call<NewBaseResponse<PullMessageResult>> searchMessage(@Body PullMsgRequest body);
}
