/*
 * Declares the Retrofit calls for login, SMS codes, password and user-info changes, version checks
 * and logout; each returns an unexecuted Call that the caller must enqueue or execute. Two request
 * styles coexist. Path endpoints take single form fields or field maps. The shared
 * zdbpromoter/jsonsrv? endpoint is a command dispatcher: the cmd query parameter picks the
 * operation, and one requestParam string, serialized by the caller, carries the arguments.
 * Responses differ by style: zdbpromoter/jsonsrv commands decode into BaseResponse or
 * BaseGsonResponse, the clerk, common and baseinfo paths into NewBaseResponse, and the eqinit
 * login into PhoneLoginResult.
 */
package com.torvodor.yoop.zdbpromoter.business.interfaces;

import android.support.v4.util.ArrayMap;

import com.torvodor.yoop.zdbpromoter.business.entity.PersonInfoBean;
import com.torvodor.yoop.zdbpromoter.business.entity.response.BaseGsonResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.BaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.CheckVersionResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.SendMsgCodeResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;
import com.torvodor.yoop.zdbpromoter.business.login.bean.PhoneLoginResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PersonalService {

    /**
     * This overload and the map one below post to the same endpoint. All values, including
     * password, go in the form body, so none of them is written into the URL.
     */
    @FormUrlEncoded
    @POST("eqinit/login")
    Call<PhoneLoginResult> phoenLogin(@Field("appId") String appId,
                                @Field("mobile") String mobile,
                                @Field("password") String password);

    /**
     * Each map key becomes a form field name exactly as written. The call fails if any key or value
     * is null, so callers must leave absent parameters out rather than map them to null.
     */
    @FormUrlEncoded
    @POST("eqinit/login")
    Call<PhoneLoginResult> phoenLogin(@FieldMap ArrayMap<String,Object> map);


    /**
     * 发送平台短信验证码
     */
    @POST("eqinit/code/send")
    Call<BaseResponse> getPlatMsgCode(@Query("requestParam") String requestParam);

    /**
     * 登录日志接口
     */
    @FormUrlEncoded
    @POST("zdbpromoter/jsonsrv?")
    Call<BaseResponse> loginLog(@Query("cmd") String command, @Field("requestParam") String loginLogString);


    /**
     * 获取手机短信验证码
     */
    @FormUrlEncoded
    @POST("common/sms/send")
    Call<NewBaseResponse<SendMsgCodeResponse>> sendSmsCode(@Field("mobile") String phoneNumber);

    /**
     * 验证手机短信验证码
     */
    @FormUrlEncoded
    @POST("zdbpromoter/jsonsrv?")
    Call<BaseResponse> checkSmsCode(@Query("cmd") String command,
                                    @Query("accessToken") String accessToken,
                                    @Field("requestParam") String checkSmsCodeString);

    /**
     * 修改手机号码
     */
    @FormUrlEncoded
    @POST("zdbpromoter/jsonsrv?")
    Call<BaseResponse> modifyMobilePhone(@Query("cmd") String command,
                                         @Query("accessToken") String accessToken,
                                         @Field("requestParam") String modifyPhoneString);

    /***
     * 重置密码
     */
    @FormUrlEncoded
    @POST("zdbpromoter/jsonsrv?")
    Call<BaseGsonResponse<SendMsgCodeResponse>> restPswd(@Query("cmd") String command,
                                                         @Query("accessToken") String accessToken,
                                                         @Field("requestParam") String requestParam);

    /***
     * 检查最新APP版本接口
     */
    @FormUrlEncoded
    @POST("appupdate/jsonsrv?")
    Call<CheckVersionResponse> checkVersion(@Query("cmd") String command,
                                            @Field("param") String version);

    /***
     * 使用密码登录
     */
    @FormUrlEncoded
    @POST("zdbpromoter/jsonsrv?")
    Call<BaseGsonResponse<UserLoginResponse>> userLogin(@Query("cmd") String command,
                                                        @Query("accessToken") String accessToken,
                                                        @Field("requestParam") String requestParam);

    /***
     * 人员身份绑定登录
     */
    @FormUrlEncoded
    @POST("zdbpromoter/jsonsrv?")
    Call<BaseGsonResponse<UserLoginResponse>> noPsdLogin(@Query("cmd") String command,
                                                         @Query("accessToken") String accessToken,
                                                         @Field("requestParam") String requestParam);

    /***
     * 修改密码
     */
    @FormUrlEncoded
    @POST("clerk/personalinfo/modifypswd")
    Call<NewBaseResponse> modifyPswd(@FieldMap Map<String,Object> param);

    /***
     * 退出登录
     */
    @FormUrlEncoded
    @POST("common/login/out")
    Call<NewBaseResponse<String>> loginOut(@Field("token") String token);


    /***
     * 获取用户信息
     */
    @GET("baseinfo/info/detail")
    Call<NewBaseResponse<PersonInfoBean>> querryInfo();

    /***
     * 修改用户信息
     */
    @FormUrlEncoded
    @POST("clerk/personalinfo/modifyuserinfo")
    Call<NewBaseResponse> modifyUserInfo(@FieldMap Map<String,Object> param);

    /***
     * 绑定身份账号
     */
    @FormUrlEncoded
    @POST("clerk/personalinfo/bindpersonaccount")
    Call<NewBaseResponse> bindPhone(@Query("repeat_req_token") String repeat_req_token,
                                    @FieldMap Map<String,Object> param);
}
