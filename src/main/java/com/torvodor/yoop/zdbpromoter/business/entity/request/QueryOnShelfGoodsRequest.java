/*
 * Paged query for goods in stock at one store. It sends only the store, query type and paging,
 * with no category or keyword filter.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;

/**
 * 查询门店在架（库存）商品的请求参数。
 * 字段名即服务端的表单字段名（clerk/common/stockgoods/list/search）。
 */
public class QueryOnShelfGoodsRequest extends BaseRequest {

    private long custid;//(long)门店id
    private int querytype;//(int)查询类型
    private int pageSize;//(int)每页条数
    /**
     * The accessors call it PageNo while the field sent is pageNum. To page forward, raise it by
     * one and keep the same pageSize.
     */
    private int pageNum;//(int)第几页

    public long getStoreId() {
        return custid;
    }

    public void setStoreId(long storeId) {
        this.custid = storeId;
    }

    public int getQueryType() {
        return querytype;
    }

    public void setQueryType(int queryType) {
        this.querytype = queryType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNum;
    }

    public void setPageNo(int pageNo) {
        this.pageNum = pageNo;
    }

    @Override
    public String getUrl() {
        return PromoterRemoteService.instance().getOnShelfGoodsUrl();
    }
}
