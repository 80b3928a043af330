/*
 * Carries one terminal id, stored in custid but exposed through the CoeId accessors. getUrl
 * returns an empty string.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

/**
 * @desc 查询提问列表(已发布、已发布未截止)请求对象
 */
public class QueryMrkaskValuebyTimesRequest  extends BaseRequest {

    //	coeid	long	        企业id

    private long custid;//	long	终端ID

    public long getCoeId() {
        return custid;
    }

    public void setCoeId(long coeId) {
        this.custid = coeId;
    }



    @Override
    public String getUrl() {
        return "";
    }
}
