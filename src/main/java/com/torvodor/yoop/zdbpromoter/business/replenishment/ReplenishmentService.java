/*
 * Declares the Retrofit endpoints for replenishment: searching stock and store goods, listing
 * suggested goods by times and by date, listing records and their details, and creating an order.
 * Every call returns a Call whose body is a NewBaseResponse wrapping the typed payload, and the
 * caller chooses whether to run it synchronously or asynchronously.
 */
package com.torvodor.yoop.zdbpromoter.business.replenishment;

import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateAskRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.CreateRestorkOrderResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.MrkaskValuebyTimesResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.MrlaskValuebyDateResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.QueryAskDetailsResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.QueryAskListResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ReplenishmentService {

    /**服务端商品列表*/
    @FormUrlEncoded
    @POST("clerk/common/stockgoods/list/search")
    Call<NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>> queryRestorkGoods(
            @Field("custid") long customId,
            @Field("querytype") int queryType,
            @Field("pageSize")  int pageSize,
            @Field("pageNum")   int pageNum);

    /**服务端商品列表搜索*/
    @FormUrlEncoded
    @POST("clerk/common/storegoods/list/search")
    Call<NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>> queryInRestorkGoods(
            @Field("custid")    long customId,
            @Field("catid")     int classId,
            @Field("filter")    String likeString,
            @Field("querytype") int queryType,
            @Field("pageSize")  int pageSize,
            @Field("pageNum")   int pageNum);
    /**
     * 按次数查询补货商品
     */
    @FormUrlEncoded
    @POST("clerk/supply/searchgoods/bytimes")
    Call<NewBaseResponse<List<MrkaskValuebyTimesResponse.ValuebyTimesDto>>> queryTimesGoods(
            @Field("custid")    long customId);


    /**
     * 按日期查询补货商品
     */
    @FormUrlEncoded
    @POST("clerk/supply/searchgoods/bydate")
    Call<NewBaseResponse<List<MrlaskValuebyDateResponse.ValuebyDateDto>>> queryDataGoods(
            @Field("custid")    long customId);



    /**
     * 补货记录列表查询
     */
    @FormUrlEncoded
    @POST("clerk/supply/list/search")
    Call<NewBaseResponse<List<QueryAskListResponse.ReStorkOrderDto>>> queryRestorkRecords(
            @Field("custid")    long customId,
            @Field("stardate")  String stardate,    //开始时间
            @Field("enddate")   String enddate,     //结束时间
            @Field("status")    String status,      //状态
            @Field("custname")  String custname,    //客户名称
            @Field("filter")    String filter,      //搜索
            @Field("pageSize")  int pageSize,
            @Field("pageNum")   int pageNum);

    /**
     * 补货记录查看详情
     */
    @FormUrlEncoded
    @POST("clerk/supply/details")
    Call<NewBaseResponse<QueryAskDetailsResponse>> queryRestorkDetails(
            @Field("custid")    long customId,
            @Field("sheetid")   long sheetid);

    /**
     * 创建补货订单
     */
    @POST("clerk/supply/create")
    Call<NewBaseResponse<CreateRestorkOrderResponse>> createRestorkOrder(
            @Query("repeat_req_token")  String repeat_req_token,
            @Body CreateAskRequest addAsk);
}
