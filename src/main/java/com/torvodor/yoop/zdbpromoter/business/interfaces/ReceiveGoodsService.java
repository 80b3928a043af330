package com.torvodor.yoop.zdbpromoter.business.interfaces;

import com.torvodor.yoop.zdbpromoter.business.entity.QueryRecListResDto;
import com.torvodor.yoop.zdbpromoter.business.entity.ReceiveGoodsDetailsBean;
import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateRecRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 收货接口类
 */

public interface ReceiveGoodsService {


    /**
     * 查询收货单列表
     */
    @FormUrlEncoded
    @POST("clerk/receivingregistration/list/search")
    public Call<NewBaseResponse<List<QueryRecListResDto>>> queryRecList(@Field("custid")long custId,
                                                                        @Field("stardate")String startdate,
                                                                        @Field("enddate")String enddate,
                                                                        @Field("filter") String filter,
                                                                        @Field("pageSize")int pageSize,
                                                                        @Field("pageNum")int pagenum);
    /**
     * 收货单详情
     */
    @FormUrlEncoded
    @POST("clerk/receivingregistration/details")
    public Call<NewBaseResponse<ReceiveGoodsDetailsBean>> queryRecDetails(@Field("custid") long custId,
                                                                          @Field("sheetid") long sheetId);

    /**
     * 新增收货单
     */
    @POST("clerk/receivingregistration/create")
    public Call<NewBaseResponse<Long>> createRec(@Query("repeat_req_token") String repeatReqToken,
                                                 @Body CreateRecRequest requestParams);
}
