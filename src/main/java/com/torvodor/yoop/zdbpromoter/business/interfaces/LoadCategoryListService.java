package com.torvodor.yoop.zdbpromoter.business.interfaces;

import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.QueryGoodCategoryResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 加载商品类型接口
 */
public interface LoadCategoryListService {
   //加载商品类型
    @FormUrlEncoded
    @POST("clerk/common/category/list/search")
    public Call<NewBaseResponse<List<QueryGoodCategoryResponse.LoadCategoryListResDto>>> loadCategoryListService(@FieldMap Map<String, Object> fieldMap);
}
