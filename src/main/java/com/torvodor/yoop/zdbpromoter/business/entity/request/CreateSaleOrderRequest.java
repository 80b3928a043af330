/*
 * Builds the sales report body: store, sale date, discount amount, notes and goods lines, each
 * with a getter and setter, plus getUrl for the create endpoint.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;

import java.util.List;

/**
 * 销售上报提交（clerk/salesreport/create，请求体为 json，字段名即 json 名）。
 */
public class CreateSaleOrderRequest extends BaseRequest {

    //	custid	    long	        门店id
    //	saledate	string	        销售日期
    //	discvalue	double	        优惠金额
    //	notes		string	        单据说明
    //	items		detail[]        销售商品信息
    private long custid;
    private String saledate;
    /**
     * A double, so a discount such as 0.1 is held in binary floating point and may not be exact;
     * it is sent as set.
     */
    private double discvalue;
    private String notes;
    /**
     * Wildcard element type: any list can be set, and the shape of the elements is decided by the
     * caller, not by this class.
     */
    private List<?> items;

    public long getStoreId() {
        return custid;
    }

    public void setStoreId(long storeId) {
        this.custid = storeId;
    }

    public String getSaleDate() {
        return saledate;
    }

    public void setSaleDate(String saleDate) {
        this.saledate = saleDate;
    }

    public double getDiscvalue() {
        return discvalue;
    }

    public void setDiscvalue(double discvalue) {
        this.discvalue = discvalue;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public List<?> getItems() {
        return items;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    @Override
    public String getUrl() {
        return PromoterRemoteService.instance().getCreateSaleOrderUrl();
    }
}
