/*
 * Retrofit interface for the promotion-application endpoints: fetching goods through the generic
 * jsonsrv command, creating an application, and loading one application's details or a paged,
 * filtered list. The form-encoded calls send their arguments as form fields. The create call sends
 * the request object as the body and the repeat token in the query.
 */
package com.torvodor.yoop.zdbpromoter.business.applyprom;

import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateApplyOrderRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.ApplyOrderParam;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.SaleRecordResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApplypromService {

    /**
     * The query parameters cmd and accessToken go in the URL, and the payload travels as a single
     * requestParam field string.
     */
    @FormUrlEncoded
    @POST("zdbpromoter/jsonsrv?")
    Call<GoodsResponse> reqApplyGoods(@Query("cmd") String cmd, @Query("accessToken") String accessToken,
                                     @Field("requestParam") String requestParam);

	/**
	 * Returns a NewBaseResponse holding a Long; ApplySubmitActivity reads only isSuccess and the
	 * message.
	 */
	@POST("clerk/promapplication/create")
	Call<NewBaseResponse<Long>> createApplyPromOrder(@Query("repeat_req_token") String repeat_req_token,
											   @Body CreateApplyOrderRequest createSaleOrderRequest);

    @FormUrlEncoded
    @POST("clerk/promapplication/details")
    Call<NewBaseResponse<ApplyOrderParam>> reqApplyDetails(@Field("custid") long custid,
                                                        @Field("sheetid") long sheetid);

    /**
     * pageSize and pageNum select the page; the dates and the filter are passed as strings without
     * change.
     */
    @FormUrlEncoded
    @POST("clerk/promapplication/list/search")
    Call<NewBaseResponse<List<SaleRecordResponse.SaleRecord>>> reqApplyRecord(@Field("custid") long custid, @Field("stardate") String starDate,
                                                                               @Field("enddate") String enddate,
                                                                               @Field("filter") String filter,
                                                                               @Field("pageSize") int pageSize,
                                                                               @Field("pageNum") int pageNum);
}
