package com.torvodor.yoop.zdbpromoter.business.interfaces;

import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateReturnOrderRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.ReturnOrderParam;
import com.torvodor.yoop.zdbpromoter.business.entity.response.SaleRecordResponse;
import com.torvodor.yoop.zdbpromoter.business.returnReport.ReasonBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 退货模块接口类
 */

public interface ReturnReportService {
    /**
     * 根据查询条件跟分页信息查询退货列表
     */
    @FormUrlEncoded
    @POST("clerk/returnreport/list/search")
    Call<NewBaseResponse<List<SaleRecordResponse.SaleRecord>>> queryRetList(@Field("custid")long custId,
                                                                            @Field("stardate")String startdate,
                                                                            @Field("enddate")String enddate,
                                                                            @Field("filter") String filter,
                                                                            @Field("pageSize")int pageSize,
                                                                            @Field("pageNum")int pagenum);
    /**
     * 查询退货单据详情
     */
    @FormUrlEncoded
    @POST("clerk/returnreport/details")
    Call<NewBaseResponse<ReturnOrderParam>> queryRetDetails(@Field("custid") long custId,
                                                   @Field("sheetid") long sheetId);

    /**
     * 查询退货原因列表
     */
    @FormUrlEncoded
    @POST("general/query/list/para")
    Call<NewBaseResponse<List<ReasonBean>>> queryRetReason(@Field("paraid")int paraId);

    /**
     * 创建退货单据
     */

    @POST("clerk/returnreport/create")
    Call<NewBaseResponse<Long>> createRet(@Query("repeat_req_token") String repeatReqToken,
                                          @Body CreateReturnOrderRequest requestParams);
}
