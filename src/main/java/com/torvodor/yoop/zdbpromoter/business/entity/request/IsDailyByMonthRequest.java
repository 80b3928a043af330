/*
 * Query request for one terminal's per-day status across a month. It holds a yyyy-MM month string
 * and a terminal id, exposed through StartDate and CoEid accessors. Its URL comes from the
 * PromoterRequestService singleton rather than PromoterRemoteService.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRequestService;

/**
 * @desc 查询某月的每一天的日清日结情况请求对象
 */
public class IsDailyByMonthRequest extends BaseRequest {

    //终端id 	long
    //stardate	string(格式yyyy-MM)


    private String stardate;
    private long custid;

    public String getStartDate() {
        return stardate;
    }


    public long getCoEid() {
        return custid;
    }


    public void setStartDate(String startDate) {
        this.stardate = startDate;
    }

    public void setCoEid(long coEid) {
        this.custid = coEid;
    }

    @Override
    public String getUrl() {
        return PromoterRequestService.instance().getIsdailybymonthRul();
    }

}
