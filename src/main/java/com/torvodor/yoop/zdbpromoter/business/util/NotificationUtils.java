/*
 * Builds and posts status-bar notifications through the system NotificationManager, either plain
 * messages or download-progress ones. On Android 8 and later the constructor's type argument picks
 * which of two channels to create. Creating one channel also deletes the other when nothing is
 * shown on it, so a caller should construct with the type that matches the send method it will
 * use. The manager is fetched lazily and cached. Each send method builds through a private helper
 * and posts under the caller's id; one message overload and the progress method also keep their
 * builder for later retrieval.
 */
package com.torvodor.yoop.zdbpromoter.business.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;

/**
 * 通知栏管理
 */
public class NotificationUtils extends ContextWrapper {
    /**
     * Channel ID used by both message sends on Android 8 and later; createNotificationChannel
     * creates it.
     */
    public static final String CHANNEL_ID_NOTIFICATION = "id_channel_notification";
    /**
     * Channel ID for progress notifications; createProgressNotificationChannel creates it with no
     * sound.
     */
    public static final String CHANNEL_ID_PROGRESS = "id_channel_progress";
    private static final String CHANNEL_NAME = "Default Channel";
    private static final String CHANNEL_DESCRIPTION = "this is default channel!";
    /**
     * Cached system service; null until getManager first runs.
     */
    private NotificationManager mManager;
    /**
     * Last builder made by sendNotification(title, content, id); null before that call, and the
     * overload taking the id first never sets it.
     */
    private Notification.Builder messageBuilder;
    /**
     * Last builder made by sendNotificationProgress; null before the first progress send.
     */
    private Notification.Builder progressBuilder;

    /**
     * Channels exist only from Android 8, so older versions skip the switch.
     * Constant.TYPE_NOTIFICATION (0) creates the message channel,
     * Constant.TYPE_PROGRESS_NOTIFICATION (1) creates the progress channel, and any other value
     * creates none.
     */
    public NotificationUtils(Context base, int type) {
        super(base);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            switch (type) {
                case Constant.TYPE_NOTIFICATION:
                    createNotificationChannel();
                    break;
                case Constant.TYPE_PROGRESS_NOTIFICATION:
                    createProgressNotificationChannel();
                    break;
                default:

                    break;
            }
        }

    }

    /**
     * Sets up the message channel with default importance, red lights, no vibration, hidden on the
     * lock screen, a request to bypass Do Not Disturb, and a sound from the app's raw warning
     * resource.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationManager notificationManager = getManager();
        // The progress channel is deleted only when none of its notifications are still on screen,
        // so a running download keeps its channel.
        if (!hasActiveNotifications(CHANNEL_ID_PROGRESS)) {
            notificationManager.deleteNotificationChannel(CHANNEL_ID_PROGRESS);
        }
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID_NOTIFICATION, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT
        );
        //是否绕过请勿打扰模式
        channel.canBypassDnd();
        //闪光
        channel.enableLights(true);
        //锁屏不显示通知
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        //指定闪光是的灯光颜色
        channel.setLightColor(Color.RED);
        //是否在桌面icon右上角展示小红点
        channel.canShowBadge();
        //是否允许震动
        channel.enableVibration(false);

        //获取通知渠道组
        channel.getGroup();
        //设置是否绕过免打扰模式
        channel.setBypassDnd(true);
        //是否显示闪光
        channel.shouldShowLights();
        //设置提示音
        channel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.warning), null);
        getManager().createNotificationChannel(channel);

    }

    /**
     * Walks every notification the app is currently showing and returns true at the first whose
     * channel ID equals channelId; if nothing is shown, the result is false.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private boolean hasActiveNotifications(String channelId) {
        for (StatusBarNotification sbn : getManager().getActiveNotifications()) {
            if (channelId.equals(sbn.getNotification().getChannelId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same settings as the message channel, except that the sound is null, so progress updates
     * play no tone.
     */
    @TargetApi(26)
    private void createProgressNotificationChannel() {
        NotificationManager notificationManager = getManager();
        if (!hasActiveNotifications(CHANNEL_ID_NOTIFICATION)) {
            notificationManager.deleteNotificationChannel(CHANNEL_ID_NOTIFICATION);
        }
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID_PROGRESS, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT
        );
        //是否绕过请勿打扰模式
        channel.canBypassDnd();
        //闪光
        channel.enableLights(true);
        //锁屏不显示通知
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        //指定闪光是的灯光颜色
        channel.setLightColor(Color.RED);
        //是否在桌面icon右上角展示小红点
        channel.canShowBadge();
        //是否允许震动
        channel.enableVibration(false);

        //获取通知渠道组
        channel.getGroup();
        //设置是否绕过免打扰模式
        channel.setBypassDnd(true);
        //是否显示闪光
        channel.shouldShowLights();
        //设置提示音
        channel.setSound(null, null);
        getManager().createNotificationChannel(channel);
    }

    /**
     * Fetches the service once and reuses it for channel setup and every notify call.
     */
    public NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * 消息通知（无进度）
     *
     * @param title
     * @param content
     * @param id
     */
    public void sendNotification(String title, String content, int id) {
        // Stored before posting so that getMessageBuilder can return it; reusing an id replaces
        // the notification already shown under it.
        messageBuilder = getNotification(title, content);
        getManager().notify(id, messageBuilder.build());
    }

    /**
     * On Android 8+ the builder is tied to the message channel; earlier versions have no channels
     * and get default priority instead. Auto-cancel dismisses the notification on tap, and no
     * content intent is set.
     */
    private Notification.Builder getNotification(String title, String content) {
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID_NOTIFICATION)
            ;
        } else {
            builder = new Notification.Builder(getApplicationContext());
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(TempletApplication.mAppIcon80)
                .setAutoCancel(true);
        return builder;
    }

    /**
     * 消息通知（无进度）
     *
     * @param notifyId
     * @param title
     * @param content
     */
    public void sendNotification(int notifyId, String title, String content) {
        // Same as the other overload but keeps no builder, so getMessageBuilder is left unchanged.
        Notification.Builder builder = getNotification(title,
                content);
        getManager().notify(notifyId, builder.build());
    }

    /**
     * 消息通知(有进度)
     *
     * @param title
     * @param content
     * @param progress
     * @param contentIntent
     * @param id            通知id
     */
    public void sendNotificationProgress(String title, String content, int progress, PendingIntent contentIntent, int id) {
        // Calling again with the same id and a new progress value updates the one shown
        // notification rather than adding another.
        progressBuilder = getNotificationProgress(title, content, progress, contentIntent);
        getManager().notify(id, progressBuilder.build());
    }

    /**
     * 获取通知(有进度)
     *
     * @param title
     * @param content
     * @param progress
     * @param contentIntent
     * @return
     */
    private Notification.Builder getNotificationProgress(String title, String content, int progress, PendingIntent contentIntent) {
        Notification.Builder builder;

        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID_PROGRESS);
        } else {
            builder = new Notification.Builder(getApplicationContext());
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(TempletApplication.mAppIcon80)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), TempletApplication.mAppIcon180));
        // A value from 0 to 99 draws a determinate bar out of 100, so 45 shows 45/100; any other
        // value, such as 100 or -1, takes the else branch.
        if (progress >= 0 && progress < 100) {
            builder.setProgress(100, progress, false);
        } else {
            // A max of 0 removes the bar, and the caller's content text is replaced by the
            // download-complete message.
            builder.setProgress(0, 0, false);
            builder.setContentText("下载完成");

        }
        // The timestamp is refreshed on each update; a tap launches contentIntent, and auto-cancel
        // then dismisses the notification.
        builder.setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent);
        return builder;
    }

    public Notification.Builder getMessageBuilder() {
        return messageBuilder;
    }

    public Notification.Builder getProgressBuilder() {
        return progressBuilder;
    }
}
