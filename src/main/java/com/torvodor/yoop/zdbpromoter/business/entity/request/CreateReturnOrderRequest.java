/*
 * Builds the return report body: store, return date, notes and returned goods, each with a getter
 * and setter, plus getUrl for the create endpoint.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;

import java.util.List;

/**
 * 退货上报提交（clerk/returnreport/create，请求体为 json，字段名即 json 名）。
 */
public class CreateReturnOrderRequest extends BaseRequest {

    //	custid	    long	        门店id
    //	saledate	string	        退货日期
    //	notes		string	        单据说明
    //	items		detail[]        退货商品信息
    private long custid;
    /**
     * Held as a string, so the date format is whatever the caller produces; this class does no
     * parsing or checking.
     */
    private String saledate;
    private String notes;
    /**
     * ReturnGood comes from this same package, since no import names it.
     */
    private List<ReturnGood> items;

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

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public List<ReturnGood> getItems() {
        return items;
    }

    public void setItems(List<ReturnGood> items) {
        this.items = items;
    }

    @Override
    public String getUrl() {
        return PromoterRemoteService.instance().getCreateReturnOrderUrl();
    }
}
