/*
 * Only getUrl is overridden, so the sale record list parameters go to the promotion application
 * list endpoint.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;

/**
 * 查询促销申请记录的请求参数（clerk/promapplication/list/search），字段与销售上报记录的相同。
 */
public class QueryPromListRequest extends SaleRecordRequest {

    @Override
    public String getUrl() {
        return PromoterRemoteService.instance().getReqApplyOrderUrl();
    }
}
