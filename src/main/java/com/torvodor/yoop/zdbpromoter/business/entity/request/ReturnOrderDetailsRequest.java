package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;

/**
 * 查询退货上报单详情的请求参数（clerk/returnreport/details）。
 * 字段名即服务端的表单字段名。
 */
public class ReturnOrderDetailsRequest extends BaseRequest {

    private long custid;//(long)门店id
    private long sheetid;//(long)单据id

    public long getStoreId() {
        return custid;
    }

    public void setStoreId(long storeId) {
        this.custid = storeId;
    }

    public long getSheetId() {
        return sheetid;
    }

    public void setSheetId(long sheetId) {
        this.sheetid = sheetId;
    }

    @Override
    public String getUrl() {
        return PromoterRemoteService.instance().getReturnOrderDetailsUrl();
    }
}
