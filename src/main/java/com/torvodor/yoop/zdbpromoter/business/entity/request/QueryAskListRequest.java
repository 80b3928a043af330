/*
 * Adds status and store-name filters to the sale record list parameters. status has a getter but
 * no setter in this class.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;

/**
 * 查询补货单记录的请求参数（clerk/supply/list/search）。
 * 字段名即服务端的表单字段名；其余参数与销售记录列表相同。
 */
public class QueryAskListRequest extends SaleRecordRequest {

    private String status;//(string)单据状态，空为全部
    /**
     * The accessors for custname are named StoreName.
     */
    private String custname;//(string)门店名称

    public String getStatus() {
        return status;
    }

    public String getStoreName() {
        return custname;
    }

    public void setStoreName(String storeName) {
        this.custname = storeName;
    }

    @Override
    public String getUrl() {
        return PromoterRemoteService.instance().getQueryAskListUrl();
    }
}
