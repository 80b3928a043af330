/*
 * Only getUrl is overridden, so the request sends exactly the parent's parameters and only the
 * endpoint changes.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;

/**
 * 查询促销申请单详情的请求参数（clerk/promapplication/details），字段与销售上报单详情的相同。
 */
public class ApplyOrderDetailsRequest extends SaleOrderDetailsRequest {

    @Override
    public String getUrl() {
        return PromoterRemoteService.instance().getApplyOrderDetailsUrl();
    }
}
