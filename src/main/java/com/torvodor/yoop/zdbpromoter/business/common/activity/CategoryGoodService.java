/*
 * Retrofit interface for two goods lookups that share one endpoint: each POSTs to
 * zdbpromoter/jsonsrv with cmd and accessToken as query parameters and requestParam as a form
 * field. They differ only in the response type, a category list or a goods list.
 */
package com.torvodor.yoop.zdbpromoter.business.common.activity;

import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.QueryGoodCategoryResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CategoryGoodService {

    @FormUrlEncoded
    @POST("zdbpromoter/jsonsrv?")
    Call<QueryGoodCategoryResponse> queryCategoryList(@Query("cmd") String cmd, @Query("accessToken") String accessToken, @Field("requestParam") String requestParam);

    @FormUrlEncoded
    @POST("zdbpromoter/jsonsrv?")
    Call<GoodsResponse> queryCategoryGoods(@Query("cmd") String cmd, @Query("accessToken") String accessToken, @Field("requestParam") String requestParam);
}
