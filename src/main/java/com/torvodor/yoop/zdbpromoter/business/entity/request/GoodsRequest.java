/*
 * Paged search for store goods. Callers set the store, category, filter text, query type, page
 * size and page number. The same object can request the next page by changing only the page
 * number.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;

/**
 * 查询门店商品（按分类、关键字、条码）的请求参数。
 * 字段名即服务端的表单字段名（clerk/common/storegoods/list/search）。
 */
public class GoodsRequest extends BaseRequest {

    private long custid;//(long)门店id
    /**
     * For example, catid -1 with filter set to a barcode searches every category for that code.
     */
    private int catid;//(int)商品分类id，-1 表示不限分类
    private String filter;//(string)关键字或条码
    private int querytype;//(int)查询类型
    private int pageSize;//(int)每页条数
    /**
     * The accessors call it PageNo, but the field sent to the server is pageNum.
     */
    private int pageNum;//(int)第几页

    public long getStoreId() {
        return custid;
    }

    public void setStoreId(long storeId) {
        this.custid = storeId;
    }

    public int getCatId() {
        return catid;
    }

    public void setCatId(int catId) {
        this.catid = catId;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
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
        return PromoterRemoteService.instance().getQueryPromoterStoreGoodsListUrl();
    }
}
