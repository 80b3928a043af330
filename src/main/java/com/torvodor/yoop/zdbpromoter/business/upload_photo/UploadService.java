/*
 * Retrofit endpoints for the two uploads: uploadFile sends the request as a JSON body, and
 * uploadOfflinePhoto sends each map entry as a form-encoded field. Paths resolve against the base
 * URL of the Retrofit instance that creates the service.
 */
package com.torvodor.yoop.zdbpromoter.business.upload_photo;

import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.zdb.common.remote.entity.FileUploadRequest;
import com.torvodor.zdb.common.remote.entity.FileUploadResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UploadService {

    //文件上传接口
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("hobby_fileserver/upload/uploadFile.html")
    Call<FileUploadResponse> uploadFile(@Body FileUploadRequest fileUploadRequest);



    //离线照片上传接口
    @FormUrlEncoded
    @POST("clerk/storeexecution/vistphotoup")
    Call<NewBaseResponse> uploadOfflinePhoto(@FieldMap Map<String, Object> visitPhotoUpRequest);
}
