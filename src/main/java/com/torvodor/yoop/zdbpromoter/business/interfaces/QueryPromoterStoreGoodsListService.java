package com.torvodor.yoop.zdbpromoter.business.interfaces;

import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 商品接口
 */
public interface QueryPromoterStoreGoodsListService {
   //加载推广员门店商品列表
    @FormUrlEncoded
    @POST("clerk/common/storegoods/list/search")
    public Call<NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>>
    queryPromoterStoreGoodsList(@FieldMap Map<String, Object> fieldMap);

    //加载库存商品列表
    @FormUrlEncoded
    @POST("clerk/common/stockgoods/list/search")
    Call<NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>>
    queryStockGoodsList(@FieldMap Map<String,Object> fieldMap);
}
