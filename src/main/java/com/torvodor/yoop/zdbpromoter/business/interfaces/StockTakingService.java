package com.torvodor.yoop.zdbpromoter.business.interfaces;

import com.torvodor.yoop.zdbpromoter.business.entity.QueryStockReportDetailsResDto;
import com.torvodor.yoop.zdbpromoter.business.entity.QueryStockReportListResDto;
import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateStockReportRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 盘点单相关
 */
public interface StockTakingService {

    /**
     * 查询盘点单据列表
     */
    @FormUrlEncoded
    @POST("clerk/stocktaking/list/search")
    Call<NewBaseResponse<List<QueryStockReportListResDto>>> queryStockReportList(@Field("custid")long custId,
                                                                                 @Field("stardate")String starDate,
                                                                                 @Field("enddate")String endDate,
                                                                                 @Field("filter")String filter,
                                                                                 @Field("pageSize")int pageSize,
                                                                                 @Field("pageNum")int pageNum);
    /**
     * 新增盘点单据
     */
    @POST("clerk/stocktaking/create")
    Call<NewBaseResponse<Long>> createStockReport(@Query("repeat_req_token") String repeatReqToken,
                                                  @Body CreateStockReportRequest requestParams);

    /**
     * 根据盘点单编号加载单据详情
     */
    @FormUrlEncoded
    @POST("clerk/stocktaking/details")
    Call<NewBaseResponse<QueryStockReportDetailsResDto>> queryStockReportDetails(@Field("custid")long custId,
                                                                     @Field("sheetid")long sheetId);
}
