package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;

/**
 * @desc 拜访上照请求对象：门店、已上传到文件服务器的图片名和备注
 */
public class VisitPhotoUpRequest extends BaseRequest {

    private long custid;// 门店id
    private String picurl;// 文件服务器上的图片名
    private String notes;// 备注

    /**
     * The store id setter writes custid.
     */
    public void setStoreId(long storeId) {
        this.custid = storeId;
    }

    public void setPicUrl(String picUrl) {
        this.picurl = picUrl;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * The full jsonsrv fragment, as HttpEngine sends it (InspectStoreBusinessActor).
     */
    @Override
    public String getUrl() {
        return PromoterRemoteService.instance().getVisitPhotoUpUrl();
    }
}
