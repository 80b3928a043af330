/*
 * Uploads one photo on a TaskQueue pool thread in two synchronous steps. First the image goes to
 * the file server; on success, its stored name is sent with the store id and notes as the visit
 * photo record. Each step saves a status through the presenter and broadcasts a DataSyncBean. The
 * status becomes 2 at the start, then 3 or 4 after the image step, then 5 or 6 after the record
 * step. A photo already at 4 goes straight to the record step, so the image is not sent again.
 */
package com.torvodor.yoop.zdbpromoter.business.upload_photo;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torvodor.yoop.zdbpromoter.business.entity.request.VisitPhotoUpRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.exestore.bean.VisitPhotoBean;
import com.torvodor.yoop.zdbpromoter.business.exestore.presenter.ExeStorePicturePresenterCompl;
import com.torvodor.yoop.zdbpromoter.business.upload_photo.bean.DataSyncBean;
import com.torvodor.yoop.zdbpromoter.business.upload_photo.bean.TaskBean;
import com.torvodor.yoop.zdbpromoter.common.rpc.HttpDataInterface;
import com.torvodor.yoop.zdbpromoter.common.util.ImageUtil;
import com.torvodor.zdb.common.remote.entity.FileUploadRequest;
import com.torvodor.zdb.common.remote.entity.FileUploadResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UploadPhotoTask extends BaseTask {


    private IUploadModel iUploadModel;
    private ExeStorePicturePresenterCompl picturePresenterCompl;
    private Context context;
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final String TAG = "DownloadVisitTask";

    private TaskBean taskBean;
    private VisitPhotoBean visitPhotoBean;
    /**
     * One bean per task, reused for every broadcast. Its types are fixed in the constructor, and
     * between sends only the message changes, plus status and bus id on final success.
     */
    private DataSyncBean dataSyncBean;
    /** Status 4 when queued: the image is stored and only the record is sent again. */
    private boolean photoStored;

    /**
     * taskBean must not be null, because its types are read at once. Each task builds its own
     * presenter and upload model.
     */
    public UploadPhotoTask(Context context, TaskBean taskBean) {
        this.dataSyncBean = new DataSyncBean();
        this.context = context;
        this.taskBean = taskBean;
        this.iUploadModel = new UploadModel(context);
        picturePresenterCompl = new ExeStorePicturePresenterCompl(context);

        dataSyncBean.setActionType(taskBean.getActionType());
        dataSyncBean.setBusType(taskBean.getBusType());
        if(this.taskBean.getVisitPhotoBean()!=null){
            this.visitPhotoBean = this.taskBean.getVisitPhotoBean();
            // Read now: UploadPhotoService sets status 1 right after queueing this task.
            this.photoStored = this.visitPhotoBean.getStatus() == 4;
        }
    }

    @Override
    protected void runTask() {
        upload();
    }

    @Override
    protected String getTaskName() {
        return "UploadPhotoTask";
    }

    private void upload(){
        // A task whose bean has no photo record does nothing: no request, status write or
        // broadcast.
        if(this.visitPhotoBean!=null){

            //2:上传中
            visitPhotoBean.setStatus(2);
            // Status 2 is saved and broadcast before any request is made, so listeners see the
            // start even if the request then fails.
            picturePresenterCompl.updateStatus(visitPhotoBean);

            dataSyncBean.setMessage("开始上传图片");
            sendBroadcast(dataSyncBean);
            //上传图片,已经上传图片成功但上传数据失败,进行二次数据上传
            if(photoStored)
                UploadData();
            else
                UploadPhoto();
        }
    }

    /**
     * Builds a single-file request from the image at getFileUrl, named by getFileName. The outcome
     * arrives in the callback below before this method returns.
     */
    private void UploadPhoto(){
        Log.d(TAG, getTaskName()+"-"+"开始上传图片"+visitPhotoBean.getFileName()+"-------"+sDateFormat.format(new Date()));
        //上传文件
        FileUploadRequest fileUploadRequest = new FileUploadRequest();
        FileUploadRequest.FileData fileData = new FileUploadRequest.FileData();
        fileData.setData(ImageUtil.bitmapToString(visitPhotoBean.getFileUrl()));
        fileData.setFormat("hex");
        fileData.setName(visitPhotoBean.getFileName());
        fileData.setPrivacy(false);
        fileData.setThumbnails("240x240;450x450");

        FileUploadRequest.WaterMarkData waterMarkData = new FileUploadRequest.WaterMarkData();
        String picRef = visitPhotoBean.getStoreName();
        String picTime = visitPhotoBean.getPhotoDate();
        // Watermark texts are filled only when the store name is non-empty and the photo date is
        // non-null; otherwise an empty watermark object is still attached.
        if(picRef!=null&&!picRef.equals("")&&picTime!=null)
        {
            String picTIme = picTime;
            String[] picRefs = {picRef, picTIme};
            waterMarkData.setTexts(picRefs);
            waterMarkData.setFontSize(40);
            waterMarkData.setAlpha(1);
            waterMarkData.setFontColor("ffffffff");
            waterMarkData.setPos("LB");
            waterMarkData.setAddition("dt");
        }
        fileData.setWaterMark(waterMarkData);
        fileUploadRequest.setFile(fileData);
        HttpDataInterface<FileUploadResponse> httpDataInterface = new HttpDataInterface<FileUploadResponse>() {
            @Override
            public void success(FileUploadResponse fileUploadResponse) {
                // Only retCode S0000, in any letter case, counts as stored. Any other code is
                // handled like a failed call: status 3 and no record step.
                if(fileUploadResponse.getRetCode().equalsIgnoreCase("S0000")){
                    visitPhotoBean.setStatus(4);
                    picturePresenterCompl.updateStatus(visitPhotoBean);
                    // picurl must be set on the bean before UploadData runs, because UploadData
                    // reads it for the record request.
                    visitPhotoBean.setPicurl(fileUploadResponse.getObj().getStorageName());

                    picturePresenterCompl.updatePicUrl(visitPhotoBean);

                    dataSyncBean.setMessage("上传图片成功");
                    sendBroadcast(dataSyncBean);

                    // Called from the synchronous callback, so the record request runs on this
                    // same pool thread, and the task holds the thread until both requests end.
                    UploadData();
                }else {
                    visitPhotoBean.setStatus(3);
                    picturePresenterCompl.updateStatus(visitPhotoBean);

                    dataSyncBean.setMessage("上传图片失败");
                    sendBroadcast(dataSyncBean);
                }

            }

            @Override
            public void fail(String errorMsg) {
                // Reached for a non-2xx reply or an IOException; the error text is dropped.
                visitPhotoBean.setStatus(3);
                picturePresenterCompl.updateStatus(visitPhotoBean);

                dataSyncBean.setMessage("上传图片失败");
                sendBroadcast(dataSyncBean);
            }
        } ;

        iUploadModel.fileUpload(fileUploadRequest,httpDataInterface);
    }

    /**
     * Sends the photo's coEid as store id, with picurl and notes. When photoStored is set, picurl
     * is the value already saved on the record.
     */
    private void UploadData(){
        VisitPhotoUpRequest visitPhotoUpRequest = new VisitPhotoUpRequest();

        visitPhotoUpRequest.setStoreId(this.visitPhotoBean.getCoEid());
        visitPhotoUpRequest.setPicUrl(this.visitPhotoBean.getPicurl());
        visitPhotoUpRequest.setNotes(this.visitPhotoBean.getNotes());

        HttpDataInterface<NewBaseResponse> httpDataInterface = new HttpDataInterface<NewBaseResponse>() {
            @Override
            public void success(NewBaseResponse uploadOfflinePhotoResponse) {
                // The body's isSuccess decides the outcome, so a 2xx reply with isSuccess false
                // still saves status 5.
                if(uploadOfflinePhotoResponse.isSuccess()){
                    visitPhotoBean.setStatus(6);
                    picturePresenterCompl.updateStatus(visitPhotoBean);

                    // Only the final success fills status and bus id on the broadcast bean, so a
                    // receiver can tell which photo finished.
                    dataSyncBean.setStatus(6);
                    dataSyncBean.setBusId(visitPhotoBean.getBusid());
                    dataSyncBean.setMessage("上传数据成功");
                    sendBroadcast(dataSyncBean);
                }else {
                    visitPhotoBean.setStatus(5);
                    picturePresenterCompl.updateStatus(visitPhotoBean);

                    dataSyncBean.setMessage("上传数据失败");
                    sendBroadcast(dataSyncBean);
                }

            }

            @Override
            public void fail(String errorMsg) {
                visitPhotoBean.setStatus(5);
                picturePresenterCompl.updateStatus(visitPhotoBean);

                dataSyncBean.setMessage("上传数据失败");
                sendBroadcast(dataSyncBean);
            }
        };
        iUploadModel.uploadOfflinePhoto(visitPhotoUpRequest,httpDataInterface);

    }

    /**
     * UploadPhotoService passes the application context here, so broadcasts still go out after the
     * service ends.
     */
    private void sendBroadcast(DataSyncBean dataSyncBean){
        Intent intent = new Intent("datasnyc_result");
        intent.putExtra("key_datasync", dataSyncBean);
        context.sendBroadcast(intent);
    }

}
