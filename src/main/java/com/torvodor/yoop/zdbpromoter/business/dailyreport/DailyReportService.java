/*
 * Declares the Retrofit endpoints for daily reports, each sent as a POST and wrapped in
 * NewBaseResponse. Four of them send form-encoded fields taken from a map, and the create call
 * sends a request object as its body. Callers build a Call through Engine's Retrofit instance and
 * run it through Engine.CallEncapsulation.
 */
package com.torvodor.yoop.zdbpromoter.business.dailyreport;

import com.torvodor.yoop.zdbpromoter.business.entity.DailyGoodDto;
import com.torvodor.yoop.zdbpromoter.business.entity.request.SubmitDailyReportRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.DailyItemsResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.SubmitDailyReportResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 日报接口
 */

public interface DailyReportService {

    @FormUrlEncoded
    @POST(value="clerk/clerkdaily/dailygoods/search")
    Call<NewBaseResponse<List<DailyGoodDto>>> queryDailyGoods(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(value="clerk/clerkdaily/recentdaily/search")
    Call<NewBaseResponse<List<DailyGoodDto>>> queryRecentDailyGoods(@FieldMap Map<String, Object> params);

    /**
     * This call is not form-encoded: the request object is serialized as the body by Retrofit's
     * converter, and the token travels as the repeat_req_token query parameter.
     */
    @POST(value="clerk/clerkdaily/create")
    Call<NewBaseResponse<SubmitDailyReportResponse>> submitdailyreport(@Query("repeat_req_token") String token, @Body SubmitDailyReportRequest object);

    @FormUrlEncoded
    @POST(value="clerk/clerkdaily/details")
    Call<NewBaseResponse<DailyItemsResponse>> getDailyitems(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(value="clerk/clerkdaily/reportstatus/bymonth")
    Call<NewBaseResponse<List<DailyRecordBean>>> queryIsReportDaily(@FieldMap Map<String, Object> params);
}
