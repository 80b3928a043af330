/*
 * Downloads an installer package from the update server, shows the progress in a notification, and
 * opens the system installer when the download finishes. onHandleIntent sets the target path,
 * removes any earlier file, builds the progress notification and queues a Retrofit call. Retrofit
 * delivers the response on a single-thread executor, which passes the body to a DownLoadThread
 * that streams it to disk and reports percentages. That thread posts DOWN_OK or DOWN_ERROR to the
 * handler, which sets the final notification, then installs or deletes the file and stops the
 * service.
 */
package com.torvodor.yoop.zdbpromoter.service.impl;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.business.interfaces.DownFileService;
import com.torvodor.yoop.zdbpromoter.business.util.NotificationUtils;
import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;
import com.torvodor.zdb.common.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UpdateService extends IntentService {

    private static final String TAG = "downloadFile";

    /**
     * Retrofit callbacks run on this one worker thread instead of the main thread, so onResponse
     * can start the download thread without blocking the UI.
     */
    private static final ThreadPoolExecutor CALLBACK_EXECUTOR = new ThreadPoolExecutor(
            1,
            1,
            0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * The handler has an empty branch for TIMEOUT, so it does nothing, and nothing in this class
     * sends it.
     */
    private static final int TIMEOUT = 0;
    private static final int DOWN_ERROR = 1;
    private static final int DOWN_OK = 2;

    private String app_name = "安装包";
    /**
     * This is static and is set again on every onHandleIntent, so writeToFile, the error branch
     * and installApk all use the path of the latest request.
     */
    private static String save_url;
    private String app_url;

    // 定义通知栏变量
    private Notification.Builder mBuilder;
    private NotificationManager mNotificationManager;
    private Call<ResponseBody> mCall;
    private File update_file;
    private PendingIntent mPendingIntent;
    private NotificationUtils mNotificationUtils;
    /**
     * new Handler() binds to the looper of the thread that creates the service, so DOWN_OK and
     * DOWN_ERROR from the download thread are handled on that thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMEOUT:
                    break;
                case DOWN_OK:
                    notifyNotification(100, app_name + "下载完成");
                    installApk();
                    stopSelf();
                    break;
                case DOWN_ERROR:
                    // The partial file is removed so that a failed download never stays where
                    // installApk or a later attempt would find it.
                    FileUtil.deleteFile(save_url);
                    notifyNotification(0, app_name + "下载失败");
                    stopSelf();
                    break;
            }
        }
    };

    public UpdateService() {
        super("downloadFile");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 创建通知栏
     */
    private void createNotification() {

        // 点击通知使用空的intent，不跳转
        Intent nullIntent = new Intent();
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent that has the same request code,
        // so the empty intent is rebuilt on each download.
        mPendingIntent = PendingIntent.getActivity(this, R.string.app_name, nullIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        mNotificationUtils = new NotificationUtils(getApplicationContext(), 1);
        mNotificationManager = mNotificationUtils.getManager();// 获取消息通知管理类
        mNotificationUtils.sendNotificationProgress("正在下载",
                                                    "正在下载",
                                                    0, mPendingIntent,
                                                    R.layout.download_apk_notify);// 创建消息通知

        // mBuilder and mNotificationManager must both be set before the first notifyNotification
        // call, which reads both without null checks.
        mBuilder = mNotificationUtils.getProgressBuilder();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        app_url = intent.getStringExtra("app_url");
        // The result has the form <files dir>/<mApkName>.apk, in the app's private storage, which
        // is why the install path below needs FileProvider or a readable file.
        save_url = getFilesDir() + File.separator + TempletApplication.mApkName + ".apk";
        // A leftover package from an earlier run is removed first, so the installer can only open
        // bytes written by this download.
        FileUtil.deleteFile(save_url);

        createNotification();

        String BASE_URL = PromoterRemoteService.instance().getUpdateUrl();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .callbackExecutor(CALLBACK_EXECUTOR)
                .build();

        // The app_url extra is passed as the argument of the download call and resolved against
        // BASE_URL. enqueue in downLoad returns at once, so onHandleIntent ends while the download
        // continues on other threads.
        mCall = retrofit.create(DownFileService.class).downloadFile(app_url);
        downLoad();
    }

    private void downLoad() {

        mCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {

                // The body is handed to a separate thread because reading it blocks, and the
                // single callback thread would otherwise be held for the whole download.
                DownLoadThread thread = new DownLoadThread(response.body());// 开启子线程下载
                thread.start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure, such as no connection, takes the same path as a write
                // failure: the file is deleted and the notification says the download failed.
                handler.sendEmptyMessage(DOWN_ERROR);
            }
        });
    }

    /**
     * The method returns true only when the stream reaches end of input with no IOException. A
     * failure while reading or writing, or while closing either stream, gives false.
     */
    private boolean writeToFile(ResponseBody body) {
        try {
            boolean res = false;
            File futureStudioIconFile = new File(save_url);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                // percentCount holds the last percentage shown, so the notification is updated
                // only when the whole-number percentage goes up, not after every 4096-byte read.
                int percentCount = 1;
                // The size label is in whole megabytes from integer division. A body of 5,500,000
                // bytes gives 5,500,000/1024/1024 = 5, so the label is "5M".
                String MSize = fileSize / 1024 / 1024 + "M";
                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        res = true;
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    // Example: for a 10,485,760-byte file, 212,992 bytes read gives
                    // 100*212992/10485760 = 2. That is greater than 1, so "已下载2%" is shown. The
                    // size check makes sure the last read reports 100.
                    if ((int) (100 * fileSizeDownloaded / fileSize) > percentCount || fileSize == fileSizeDownloaded) {

                        percentCount = (int) (100 * fileSizeDownloaded / fileSize);
                        notifyNotification(percentCount, "已下载" + percentCount + "%(" + MSize + ")");
                    }
                    Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                }
                outputStream.flush();


            } catch (IOException e) {
                res = false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
            return res;
        } catch (IOException e) {

        }

        return false;
    }

    /**
     * The layout resource id is used as the notification id, so each call replaces the same
     * notification, and the progress is always measured out of 100.
     */
    private void notifyNotification(int progress, String content) {
        mBuilder.setProgress(100, progress, false);
        mBuilder.setContentText(content);
        mNotificationManager.notify(R.layout.download_apk_notify, mBuilder.build());
    }

    private void installApk() {
        File file = new File(save_url);
        // If the file is missing, for example because the error path deleted it, a toast is shown
        // and no installer is started.
        if (!file.isFile()) {
            Toast.makeText(TempletApplication.APPLICATION, "安装失败文件不存在", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This intent is started from a service and not from an activity, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installWhenVersion25(intent, file);
        } else {
            // The package stays in the app's own files; older installers read it by path.
            file.setReadable(true, false);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    private void installWhenVersion25(Intent intent, File file) {

        // The authority in mAppProvider must match a FileProvider declared for the app, and the
        // files directory must be among its shared paths. Otherwise getUriForFile throws.
        Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), TempletApplication.mAppProvider, file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private class DownLoadThread extends Thread {
        private ResponseBody response;

        public DownLoadThread(ResponseBody response) {
            this.response = response;
        }

        @Override
        public void run() {
            // Every outcome, including an unexpected runtime exception in writeToFile or in the
            // notification update, ends in exactly one message to the handler.
            Message message = new Message();
            try {
                boolean result = writeToFile(response);
                if (result) {
                    System.out.println("--------DOWN_OK-----------");
                    message.what = DOWN_OK;
                    handler.sendMessage(message);
                } else {
                    message.what = DOWN_ERROR;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = DOWN_ERROR;
                handler.sendMessage(message);
            }
        }
    }
}
