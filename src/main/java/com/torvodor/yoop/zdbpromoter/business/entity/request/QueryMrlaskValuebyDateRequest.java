/*
 * Holds one terminal id, read and written through the StoreId accessors, and its getUrl returns an
 * empty string.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

/**
 * @desc  根据日期查询提问
 */
public class QueryMrlaskValuebyDateRequest extends BaseRequest {

    private long custid;//	long	终端ID
    
    public long getStoreId() {
        return custid;
    }

    public void setStoreId(long custid) {
        this.custid = custid;
    }

    @Override
    public String getUrl() {
        return "";
    }
}
