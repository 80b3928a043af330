package com.torvodor.yoop.zdbpromoter.business.entity.request;

/**
 * @desc 查询今日在门店的签到、签退次数请求对象
 */
public class QuerySignStoreRequest {

    private long custid;// 门店id

    /**
     * The store id setter writes custid.
     */
    public void setStoreId(long storeId) {
        this.custid = storeId;
    }
}
