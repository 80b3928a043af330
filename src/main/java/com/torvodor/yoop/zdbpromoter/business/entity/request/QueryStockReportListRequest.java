/*
 * Differs from the sale record list request only in getUrl. The receipt list request in turn
 * extends this class.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRequestService;

/**
 * @desc 查询盘点单列表请求对象：参数与销售记录列表相同（custid、stardate、enddate、filter、pageSize、pageNum）
 */
public class QueryStockReportListRequest extends SaleRecordRequest {

    @Override
    public String getUrl() {
        return PromoterRequestService.instance().getQueryStockReportListUrl();
    }
}
