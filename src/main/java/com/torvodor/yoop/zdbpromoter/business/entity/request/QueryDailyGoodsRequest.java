/*
 * Paged goods search for the daily report. It has setters only, named after the fields, and takes
 * its endpoint from PromoterRequestService rather than PromoterRemoteService.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRequestService;

/**
 * @desc 查询日报商品列表（按类别或关键字）请求对象
 */
public class QueryDailyGoodsRequest extends BaseRequest {

    private long custid;// 终端id
    /**
     * For example, catid -1 with filter set searches every category for the keyword.
     */
    private int catid;// 类别id，-1 为全部类别
    private String filter;// 商品名称/条码关键字
    private int pageNum;// 第几页
    private int pageSize;// 每页记录数

    public void setCustid(long custid) {
        this.custid = custid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        return PromoterRequestService.instance().getDailyGoodsRul();
    }
}
