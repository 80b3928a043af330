package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRequestService;

/**
 * @desc 查询盘点单列表请求对象
 */
public class QueryStockReportListRequest extends BaseRequest {

    private long custid;// 终端id
    private String stardate;// 开始日期 yyyy/MM/dd
    private String enddate;// 结束日期 yyyy/MM/dd
    private String filter;// 关键字
    private int pageSize;// 每页记录数
    private int pageNum;// 第几页

    /**
     * The store id accessors read and write custid; the PageNo accessors read and write pageNum.
     */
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

    @Override
    public String getUrl() {
        return PromoterRequestService.instance().getQueryStockReportListUrl();
    }
}
