/*
 * Carries out the two upload requests through Retrofit services built from Engine, blocking on
 * execute until the server answers. Each method reports through the given callback on the calling
 * thread: success with the body for a 2xx response, fail with the error body text otherwise, or
 * fail with the exception text when the call throws an IOException. Because the calls block on
 * network I/O, they must run off the Android main thread, as UploadPhotoTask does from the pool.
 */
package com.torvodor.yoop.zdbpromoter.business.upload_photo;

import android.content.Context;

import com.google.gson.Gson;
import com.torvodor.yoop.zdbpromoter.business.entity.request.VisitPhotoUpRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.rpc.HttpDataInterface;
import com.torvodor.zdb.common.remote.entity.FileUploadRequest;
import com.torvodor.zdb.common.remote.entity.FileUploadResponse;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class UploadModel implements IUploadModel{
    private Context context;
    /**
     * The last Call made by each method is kept here and is overwritten on every request.
     */
    private Call<FileUploadResponse> fileUploadResponseCall;
    private Call<NewBaseResponse> uploadOfflinePhotoResponseCall;

    public UploadModel(Context context) {
        this.context = context;
    }

    @Override
    public void fileUpload(FileUploadRequest request,final HttpDataInterface<FileUploadResponse> httpDataInterface) {

        Gson gson = new Gson();
        String requestParam = gson.toJson(request);
        RequestBody  body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestParam);
        //创建接口
        UploadService service= Engine.getRetrofitFileInstance().create(UploadService.class);
        //封装数据信息到Call对象中
        fileUploadResponseCall=service.uploadFile(request);
        //执行同步请求
        try {
            // execute blocks this thread until the response arrives, so the callback below runs
            // before fileUpload returns.
            Response<FileUploadResponse> response = fileUploadResponseCall.execute();
            if (response.isSuccessful())
            {
                // A 2xx body is passed on as is; the caller checks the server's own return code.
                httpDataInterface.success(response.body());

            } else{
                //请求失败时的回调,Response的errorBody()拿到请求失败时的信息
                httpDataInterface.fail(response.errorBody().string());
            }
        } catch (IOException e) {
            //--- 连接失败 -----------------
            e.printStackTrace();
            httpDataInterface.fail(e.toString());
        }

    }

    @Override
    public void uploadOfflinePhoto(VisitPhotoUpRequest request, final HttpDataInterface<NewBaseResponse> httpDataInterface) {

        //转换参数类对象
        Map<String, Object> map = Engine.objectToMap(request);

        UploadService service=Engine.getRetrofitInstance().create(UploadService.class);
        // The request is flattened into a map and sent as form fields, against the default
        // Retrofit instance rather than the file one.
        uploadOfflinePhotoResponseCall = service.uploadOfflinePhoto(map);
        try {
            Response<NewBaseResponse> response= uploadOfflinePhotoResponseCall.execute();
            if(response.isSuccessful()){
                //--- 连接成功 + 服务器响应成功 -------------
                httpDataInterface.success(response.body());

            }else{
                //请求失败时的回调,Response的errorBody()拿到请求失败时的信息
                httpDataInterface.fail(response.errorBody().string());
            }
        } catch (IOException e) {
            e.printStackTrace();
            httpDataInterface.fail(e.toString());
        }
    }


}
