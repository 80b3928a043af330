/*
 * Sign-in and sign-out request built through setters. The wrapper-typed fields start as null, so
 * an unset store or coordinate is left out. signtype is primitive, is never null and defaults to
 * 0, which means sign in.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

/**
 * @desc 签到/签退请求对象。门店和坐标用包装类型：未设置时为 null，Engine.objectToMap 不发送该字段。
 */
public class PromoterSignRequest {

    private Long custid;// 门店id
    private String baiduaddr;// 百度定位地址
    private Double latitude;// 纬度
    private Double longitude;// 经度
    private String notes;// 备注
    private int signtype;// 0 签到, 1 签退

    /**
     * The store id setter writes custid.
     */
    public void setStoreId(long storeId) {
        this.custid = storeId;
    }

    public void setBaiduAddr(String baiduAddr) {
        this.baiduaddr = baiduAddr;
    }

    /**
     * The value is autoboxed to Double, so once set the field is non-null even when it holds 0.0.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setSigntype(int signtype) {
        this.signtype = signtype;
    }
}
