package com.torvodor.yoop.zdbpromoter.business.message;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.util.NotificationUtils;
import com.torvodor.yoop.zdbpromoter.common.util.SharedPreUtil;
import com.zdb.msg_client.message.bean.MessageInfo;
import com.zdb.msg_client.message.sqlite.MsgSettingService;

import java.util.Date;

/**
 * 接受消息广播
 */
public class MSGReceiver extends BroadcastReceiver {

    /**
     * Only the app-scoped "<package>.MSG" action is handled; any other action is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(context.getPackageName() + ".MSG")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The unread-count broadcast always goes out; quiet hours suppress only the
                // status-bar notification.
                sendMessageBroadcast(context,bundle);
                if(isRemind(context)) {
                    sendNotify(context, bundle);
                }

            }
        }
    }
    /**
     * 状态通知
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void sendNotify(Context context, Bundle bundle) {
        String msg_title = bundle.getString("msg");
        // Expects the sender to put a MessageInfo under "info" next to the "msg" title.
        MessageInfo info = (MessageInfo)bundle.getSerializable("info");
        NotificationUtils nu = new NotificationUtils(context, 0);
        nu.sendNotification(TempletApplication.mAppName, msg_title, info.getObject_id());
    }

    // 获取当前应用的Activity是否显示
    private boolean isRunningForeground(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
        ComponentName cn = info.topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName)
                && currentPackageName.equals(context.getPackageName()) && pm.isScreenOn()) {
            return true;
        }

        return false;
    }

    /**
     * 发送消息数量广播
     */
    private void sendMessageBroadcast(Context context,Bundle bundle){
        Intent intent_messge=new Intent("messageOperate");
        // Bundle.getInt gives 0 when "msgNum" is absent, and the count is sent as a String.
        intent_messge.putExtra("unReadMsgCount",String.valueOf(bundle.getInt("msgNum")));
        intent_messge.putExtra("messageOperate","haveNewMessage");
        context.sendBroadcast(intent_messge);
    }

    /**
     * 判断是否需要提醒(免打扰时段内不提醒)
     */
    private boolean isRemind(Context context){
        boolean isRemind=true;
        try{
            // With "message_silence" off (the default), no settings lookup happens and every
            // message notifies.
            if(SharedPreUtil.getPreferBool("message_silence", false)) {
                MsgSettingService msgSettingService=new MsgSettingService(context);
                int s_endtime=msgSettingService.findMsgSettingByUser(Session.getInstance().getUser().getEid()+"@"+Session.getInstance().getUser().getUserId()).getStartime();
                int e_endtime=msgSettingService.findMsgSettingByUser(Session.getInstance().getUser().getEid()+"@"+Session.getInstance().getUser().getUserId()).getEndtime();
                Date d = new Date();
                int hours=d.getHours();
                // Compares whole hours 0–23. With start 22 and end 7: at 23, 23 > 22 silences; at
                // 6, 7 > 6 silences; at 12 it notifies. Hours 22 and 7 themselves still notify.
                if(e_endtime > hours || hours > s_endtime){
                    isRemind = false;
                }
            }
        }catch (Exception e){}
        // Any exception while reading the setting or session keeps the default, so a failure means
        // notify.
        return isRemind;
    }
}
