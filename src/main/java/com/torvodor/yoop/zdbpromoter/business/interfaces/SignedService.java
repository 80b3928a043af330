package com.torvodor.yoop.zdbpromoter.business.interfaces;

import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.PromoterSignResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.QuerySignStoreResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 签到接口类
 */
public interface SignedService {
    //签到
    @FormUrlEncoded
    @POST("clerk/storeexecution/sign")
    Call<NewBaseResponse<PromoterSignResponse.PromoterSignResDto>> promoterSign(@FieldMap Map<String,Object> param);
    //查询签到门店
    @FormUrlEncoded
    @POST("clerk/storeexecution/signstoreinfo/search")
    Call<NewBaseResponse<QuerySignStoreResponse.QuerySignStoreResDto>> querySignStore(@FieldMap Map<String,Object> param);
}
