/*
 * Registers the device for push messages with the message center as soon as an instance is
 * constructed, then starts the push service with the returned broker details. Construction sends
 * an asynchronous Retrofit call built from the device IMEI, the session user's access token and
 * ids, and the app number. A successful response with a result saves the broker host, port,
 * credentials, channel id and app token to the private "messageseting" preferences. The same
 * connection values, with four work topic ids, are then broadcast to this app's own package.
 * Failures are only logged.
 */
package com.torvodor.yoop.zdbpromoter.business.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.business.entity.request.MessageCenterRegisterRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.MessageCenterRegisterResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.MessagesService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.util.DeviceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.LogUtil;
import com.zdb.msg_client.message.service.ClientParamBean;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageSetUtil {
    /**
     * Supplies the IMEI lookup, the preferences and the broadcast context, and stays referenced
     * until the callback finishes.
     */
    private Activity activity;

    /**
     * Registration starts here, so no further call is needed after construction.
     */
    public MessageSetUtil(Activity activity) {
        this.activity = activity;
        sendMessageYoopRPCRequest();

    }


    /**
     * 新消息推送接口
     */
    private void sendMessageYoopRPCRequest() {
        MessageCenterRegisterRequest request = new MessageCenterRegisterRequest();
        Session.getInstance().getUser();
        String dno = DeviceUtil.getDeviceIMEI(activity);
        request.setDeviceNo(dno);
        String deviceType = "ANDROID";
        request.setDeviceType(deviceType);
        request.setAccessToken(Session.getInstance().getUser().getAccessToken());
        request.setAppNo(TempletApplication.mAppNo);
        request.setAttrs("7");
        // The consumer id is userId@eid behind a "zdb:" prefix, e.g. userId "42" and eid "E1" give
        // "zdb:42@E1", the reverse of the eid@userId key MessageAdapter uses.
        request.setConsumerId("zdb:"+ Session.getInstance().getUser().getUserId() + "@" + Session.getInstance().getUser().getEid());

        // The request object only gathers values; they are passed as separate arguments in the
        // order deviceType, deviceNo, appNo, consumerId, attrs, accessToken.
        Call<NewBaseResponse<MessageCenterRegisterResponse>> registerMessageCall = Engine.getRetrofitMessageInstance().create(MessagesService.class).registeMessage(
                    request.getDeviceType(),
                request.getDeviceNo(),

                request.getAppNo(),

                request.getConsumerId(),

                request.getAttrs(),
                request.getAccessToken());

        // enqueue returns at once; on Android, Retrofit runs these callbacks on the main thread.
        registerMessageCall.enqueue(new Callback<NewBaseResponse<MessageCenterRegisterResponse>>() {
            @Override
            public void onResponse(Call<NewBaseResponse<MessageCenterRegisterResponse>> call, Response<NewBaseResponse<MessageCenterRegisterResponse>> response) {
                // A 2xx reply with a null result counts as failure and logs the server's retMsg; a
                // non-2xx reply logs the error body.
                if (response.isSuccessful()) {
                    MessageCenterRegisterResponse messageCenterRegisterResponse = response.body().getResult();
                    if(messageCenterRegisterResponse!=null ) {
                        LogUtil.dBug("注册消息成功--------------", String.valueOf(messageCenterRegisterResponse.getChannelId()));
                        onMessageYoopResponse(messageCenterRegisterResponse);
                    } else {
						LogUtil.dBug("注册消息失败--------------", response.body().getRetMsg());
                    }
                } else {
                    LogUtil.dBug("注册消息失败--------------", response.errorBody().toString());
                }
            }

            @Override
            public void onFailure(Call<NewBaseResponse<MessageCenterRegisterResponse>> call, Throwable t) {
                // Network or conversion errors end here; the registration is not retried.
                LogUtil.dBug("注册消息失败--------------", Engine.getHttpExceptionMessage(t));
            }
        });
    }

    //startPushService()用来启动 消息推送服务
    private static void startPushService(Context context, ClientParamBean cpb) {
        //消息推送服务需要的订阅主题列表
        ArrayList<String> list = new ArrayList<String>();
        list.add("sl.zdb.work.promoter.agenteid");
        list.add("sl.zdb.work.promoter.audit");
        list.add("sl.zdb.work.promoter.fetch");
        list.add("sl.zdb.work.promoter.send");

        // setPackage limits this broadcast to receivers inside this app. The extras
        // "link_msgcenter_params" and "msg_topic_ids" carry the connection bean and the topics,
        // which are the same four work topics MessageAdapter labels as business messages.
        Intent intent = new Intent("com.zdb.msg_client.message.service.PUSH");
        intent.setPackage(context.getPackageName());
        //cpb由调用者构造，传递联系消息推送服务器的客户端参数
        intent.putExtra("link_msgcenter_params", cpb);
        //list由调用者构造，传递需要订阅的消息主题列表
        intent.putStringArrayListExtra("msg_topic_ids", list);
        context.sendBroadcast(intent);
    }

    private void onMessageYoopResponse(MessageCenterRegisterResponse messageCenterRegisterResponse) {
        if (messageCenterRegisterResponse != null) {
            String AppToken = messageCenterRegisterResponse.getAppToken();
            String channelId = messageCenterRegisterResponse.getChannelId();
            String mqUser = messageCenterRegisterResponse.getMqUser();   //activemq 用户名
            String mqPassword = messageCenterRegisterResponse.getMqPassword();  //activemq 密码
            String mqServiceHost = messageCenterRegisterResponse.getMqServiceHost();    //地址

            int mqServicePort = messageCenterRegisterResponse.getMqServicePort();   //端口号

            // Stored under the keys host, port, login, passcode, destination and appToken; commit
            // writes synchronously, so the values are saved before the push service is started.
            SharedPreferences SharedPref = activity.getSharedPreferences("messageseting", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = SharedPref.edit();

            //存储消息中心参数
            editor.putString("host", mqServiceHost);        //Host
            editor.putInt("port", mqServicePort);
            editor.putString("login", mqUser);      //帐号
            editor.putString("passcode", mqPassword);     //密码
            editor.putString("destination", channelId);   //channelId(topic)
            editor.putString("appToken", AppToken);   //APPToken, 应用凭证
            editor.commit();


            // The bean carries host, port, login, passcode and destination; the app token is only
            // saved to preferences.
            ClientParamBean cpb = new ClientParamBean();
            cpb.setHost(mqServiceHost);
            cpb.setPort(mqServicePort);
            cpb.setLogin(mqUser);
            cpb.setPasscode(mqPassword);
            cpb.setDestination(channelId);
            //消息推送服务需要的客户端参数
            startPushService(activity, cpb);
        }
    }
}
