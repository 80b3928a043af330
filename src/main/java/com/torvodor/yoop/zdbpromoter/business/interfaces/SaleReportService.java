package com.torvodor.yoop.zdbpromoter.business.interfaces;

import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateSaleOrderRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.SaleOrderParam;
import com.torvodor.yoop.zdbpromoter.business.entity.response.SaleRecordResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 销售接口类
 */

public interface SaleReportService {
    //门店商品列表档期
    @FormUrlEncoded
    @POST("zdbpromoter/jsonsrv?")
    Call<GoodsResponse> queryPromoterStoreGoodsList(@Query("cmd") String command,
                                                    @Query("accessToken") String accessToken,
                                                    @Field("requestParam") String queryParamter);
    //加载销售单列表
    @FormUrlEncoded
    @POST("clerk/salesreport/list/search")
    Call<NewBaseResponse<List<SaleRecordResponse.SaleRecord>>> querySalesReportList(@FieldMap Map<String,Object> paramMap);
    //加载销售单详情
    @FormUrlEncoded
    @POST("clerk/salesreport/details")
    Call<NewBaseResponse<SaleOrderParam>> querySalesReportDetails(@FieldMap Map<String,Object> paramMap);
    //创建销售单
    @POST("clerk/salesreport/create")
    Call<NewBaseResponse> createSalesReport(@Query("repeat_req_token") String repeat_req_token,
               @Body CreateSaleOrderRequest volumeSaleOrderBean);

}
