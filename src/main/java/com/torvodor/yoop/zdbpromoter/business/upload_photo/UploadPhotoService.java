/*
 * Receives a list of TaskBeans in an Intent, queues one UploadPhotoTask per bean on the shared
 * TaskQueue, and marks each photo record as status 1 with a broadcast. startUploadPhoto packs the
 * list as a Serializable extra under "url", and onHandleIntent unpacks it on the IntentService
 * worker thread. onCreate must build the presenter before any intent is handled, because
 * setPhotoDataStatus uses it. The uploads run in the pool, not in the service, so they keep going
 * after the service stops itself.
 */
package com.torvodor.yoop.zdbpromoter.business.upload_photo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.torvodor.yoop.zdbpromoter.business.exestore.bean.VisitPhotoBean;
import com.torvodor.yoop.zdbpromoter.business.exestore.presenter.ExeStorePicturePresenterCompl;
import com.torvodor.yoop.zdbpromoter.business.upload_photo.bean.DataSyncBean;
import com.torvodor.yoop.zdbpromoter.business.upload_photo.bean.TaskBean;

import java.io.Serializable;
import java.util.List;

public class UploadPhotoService extends IntentService{

    public static final String UPLOADpHOTOSERVICE_ACTION =
            "UploadPhotoService";

    private List<TaskBean> list_taskBean;
    private ExeStorePicturePresenterCompl picturePresenterCompl;

    public UploadPhotoService() {
        super(UPLOADpHOTOSERVICE_ACTION);
    }

    /**
     *   start service
     * @param context
     * @param list_taskBean
     */
    public static void startUploadPhoto(Context context, List<TaskBean> list_taskBean) {
        Intent intent = new Intent(context, UploadPhotoService.class);
        intent.setAction(UPLOADpHOTOSERVICE_ACTION);
        // A list that does not implement Serializable throws a ClassCastException here; the
        // ArrayList from TaskUtils passes.
        intent.putExtra("url", (Serializable)list_taskBean);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            final String action = intent.getAction();
            if (UPLOADpHOTOSERVICE_ACTION.equals(action)) {
                list_taskBean = (List<TaskBean>)intent.getSerializableExtra("url");
                addTask();
            }
        }
    }

    private void addTask(){
        for(TaskBean taskBean:list_taskBean){
            //删除本地文件
            if(taskBean.getFile()!=null&&taskBean.getFile().exists()){
                taskBean.getFile().delete();
            }
            /*将具体要执行的任务加入线程池*/
            TaskQueue.getInstance().
                    addTask(new UploadPhotoTask(getApplicationContext(), taskBean));
            // Status 1 is saved and broadcast for each bean right after it is queued. Beans
            // without a photo record are still queued but get no status or broadcast.
            setPhotoDataStatus(taskBean);
        }
    }

    private void setPhotoDataStatus(TaskBean taskBean){
        if(taskBean!=null){
            VisitPhotoBean visitPhotoBean = taskBean.getVisitPhotoBean();
            if(visitPhotoBean!=null){
                //1:准备上传
                visitPhotoBean.setStatus(1);
                picturePresenterCompl.updateStatus(visitPhotoBean);

                DataSyncBean dataSyncBean = new DataSyncBean();
                dataSyncBean.setActionType(taskBean.getActionType());
                dataSyncBean.setBusType(taskBean.getBusType());
                dataSyncBean.setMessage("准备上传图片");
                sendBroadcast(dataSyncBean);
            }
        }

    }


    private void sendBroadcast(DataSyncBean dataSyncBean){
        // The action and extra key match UploadPhotoTask's broadcasts, so one receiver hears both.
        Intent intent = new Intent("datasnyc_result");
        intent.putExtra("key_datasync", dataSyncBean);
        sendBroadcast(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        picturePresenterCompl = new ExeStorePicturePresenterCompl(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 服务销毁
    }



}
