package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRequestService;

/**
 * @desc 查询近期库存商品列表
 */
public class RecentDailyItemsRequest extends BaseRequest {
    //终端ID 	long
    //当前日期 	string 	(格式: 2015-07-22)
    //页数  	int
    //每页记录数 	int


    private long custid;//	clong  终端ID//
    private String stardate;//string 	当前日期(格式: 2015-07-22)//
    private int pageSize;//	int 每页显示的条数//
    /**
     * Page size and page number have setters only; setPageNo writes pageNum.
     */
    private int pageNum;//	int 第几页//

    public void setCoEid(long coEid) {
        this.custid = coEid;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNo(int pageNo) {
        this.pageNum = pageNo;
    }

    /**
     * The Currentday accessors map to stardate, which holds a yyyy-MM-dd date string.
     */
    public String getCurrentday() {
        return stardate;
    }

    public void setCurrentday(String currentday) {
        this.stardate = currentday;
    }

    @Override
    public String getUrl() {
        return PromoterRequestService.instance().getRecentDailyGoodsRul();
    }
}
