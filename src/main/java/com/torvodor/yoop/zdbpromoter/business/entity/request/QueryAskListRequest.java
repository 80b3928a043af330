package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;

/**
 * 查询补货单记录的请求参数（clerk/supply/list/search）。
 * 字段名即服务端的表单字段名。
 */
public class QueryAskListRequest extends BaseRequest {

    private long custid;//(long)门店id
    private String stardate;//(string)开始日期
    private String enddate;//(string)结束日期
    private String filter;//(string)商品名称/条码
    private int pageSize;//(int)每页条数
    private int pageNum;//(int)第几页
    private String status;//(string)单据状态，空为全部
    private String custname;//(string)门店名称

    public long getStoreId() {
        return custid;
    }

    public void setStoreId(long storeId) {
        this.custid = storeId;
    }

    public String getStarDate() {
        return stardate;
    }

    public void setStarDate(String starDate) {
        this.stardate = starDate;
    }

    public String getEndDate() {
        return enddate;
    }

    public void setEndDate(String endDate) {
        this.enddate = endDate;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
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
