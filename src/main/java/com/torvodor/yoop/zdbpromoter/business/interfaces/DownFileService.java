/*
 * Fetches the URL given on each call via @Url; the caller reads and closes the streamed
 * ResponseBody.
 */
package com.torvodor.yoop.zdbpromoter.business.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownFileService {

    @Streaming //避免读入内存过大
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
