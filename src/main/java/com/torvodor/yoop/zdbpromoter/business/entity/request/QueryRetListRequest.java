/*
 * Only getUrl is overridden, so the sale record list parameters go to the return report list
 * endpoint.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;

/**
 * 查询退货上报记录的请求参数（clerk/returnreport/list/search），字段与销售上报记录的相同。
 */
public class QueryRetListRequest extends SaleRecordRequest {

    @Override
    public String getUrl() {
        return PromoterRemoteService.instance().getReturnReportUrl();
    }
}
