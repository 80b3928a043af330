/*
 * Overrides only getUrl and takes the receipt list endpoint from the request service singleton.
 * All list parameters come from the parent.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRequestService;

/**
 * @desc 查询收货单列表请求对象：参数与盘点单列表相同（custid、stardate、enddate、filter、pageSize、pageNum）
 */
public class QueryRecListRequest extends QueryStockReportListRequest {

    @Override
    public String getUrl() {
        return PromoterRequestService.instance().getQueryRecListUrl();
    }
}
