/*
 * Overrides only getUrl and takes the receipt details endpoint from the request service singleton.
 * The store and sheet ids come from the parent.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRequestService;

/**
 * @desc 查询收货单详情请求对象：参数与盘点单详情相同（custid、sheetid）
 */
public class QueryRecDetailsRequest extends QueryStockReportDetailsRequest {

    @Override
    public String getUrl() {
        return PromoterRequestService.instance().getQueryRecDetailsUrl();
    }
}
