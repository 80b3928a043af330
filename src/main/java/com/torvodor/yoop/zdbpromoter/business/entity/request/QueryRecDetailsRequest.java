package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRequestService;

/**
 * @desc 查询收货单详情请求对象
 */
public class QueryRecDetailsRequest extends BaseRequest {

    private long custid;// 终端id
    private long sheetid;// 单据id

    /**
     * The store id accessors read and write custid.
     */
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
        return PromoterRequestService.instance().getQueryRecDetailsUrl();
    }
}
