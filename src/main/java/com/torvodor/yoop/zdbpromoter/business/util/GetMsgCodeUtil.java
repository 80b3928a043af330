/*
 * Asks the server to send an SMS verification code to a mobile number, either through the app's
 * own Retrofit service or through the platform one. Both methods store their Call in a static
 * field, which each new request overwrites, and run it through Engine.CallEncapsulation. On a
 * successful reply they show a toast and report a fixed validity of 60 to the listener through
 * onGetExpiredTime, while a failed reply only shows a toast.
 */
package com.torvodor.yoop.zdbpromoter.business.util;

import android.app.Activity;

import com.torvodor.yoop.zdbpromoter.business.entity.response.BaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.SendMsgCodeResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.PersonalService;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class GetMsgCodeUtil {
    private static Call<NewBaseResponse<SendMsgCodeResponse>> mGetMsgCodeCall;
    private static Call<BaseResponse> mPlatMsgCodeCall;

    public interface onGetMsgCodeListener {
        void onGetMsgCode(int expiredTime);
    }

    /**
     * 获取短信验证码
     *
     * @param activity
     * @param mobilePhone
     * @param reqtype
     * @param listener
     */
    public static void getSmsCode(final Activity activity, String mobilePhone, int reqtype, final onGetMsgCodeListener listener) {
//        mobilePhone 手机号
        mGetMsgCodeCall = Engine.getRetrofitInstance().create(PersonalService.class).sendSmsCode(mobilePhone);
        Engine.CallEncapsulation(mGetMsgCodeCall, activity, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                // The body is cast to the response type that sendSmsCode declares; isSuccess
                // decides which toast is shown and whether the listener is called.
                NewBaseResponse<SendMsgCodeResponse> baseGsonResponse = (NewBaseResponse<SendMsgCodeResponse>) response.body();
                if (baseGsonResponse.isSuccess()) {
                    ToastShow.showToast(activity, "获取验证码成功!", 0);
                    onGetExpiredTime(listener);
                } else {
                    ToastShow.showToast(activity, "获取验证码失败!", 0);
                }
            }
        });
    }

    /**
     * 通过平台获取短信验证码
     *
     * @param activity
     * @param mobilePhone
     * @param listener
     */
    public static void getPlatSmsCode(final Activity activity, String mobilePhone, final onGetMsgCodeListener listener) {
        // The only field sent is "mobile", turned into a JSON string by StringUtil.mapToJson, and
        // the platform Retrofit instance is used instead of the app one.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.clear();
        requestMap.put("mobile", mobilePhone);
        String requestParam = StringUtil.mapToJson(requestMap);

        mPlatMsgCodeCall = Engine.getRetrofitPlatformInstance().create(PersonalService.class).getPlatMsgCode(requestParam);
        Engine.CallEncapsulation(mPlatMsgCodeCall, activity, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                BaseResponse baseGsonResponse = (BaseResponse) response.body();
                if (baseGsonResponse.isSuccess()) {
                    ToastShow.showToast(activity, "获取验证码成功!", 0);
                    onGetExpiredTime(listener);
                } else {
                    ToastShow.showToast(activity, "获取验证码失败!", 0);
                }
            }
        });
    }

    /**
     * The listener is called without a null check, so callers of both public methods must pass
     * one; it always receives 60.
     */
    private static void onGetExpiredTime(onGetMsgCodeListener listener) {
        int expiredTime = 60;
        listener.onGetMsgCode(expiredTime);
    }
}
