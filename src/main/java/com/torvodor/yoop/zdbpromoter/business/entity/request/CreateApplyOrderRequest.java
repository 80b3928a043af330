/*
 * Builds the promotion application body. The store, date range, notes and goods items are set
 * through setters, and getUrl supplies the endpoint.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.business.applyprom.ApplySubmitGood;
import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;

import java.util.List;

/**
 * 促销申请提交（clerk/promapplication/create，请求体为 json，字段名即 json 名）。
 */
public class CreateApplyOrderRequest extends BaseRequest {

    //	custid	    long	        门店id
    //	stardate	string	        促销开始日期
    //	enddate		string	        促销结束日期
    //	notes		string	        单据说明
    //	items		detail[]        促销商品信息
    private long custid;
    /**
     * The field is named stardate to match the JSON name, while the accessors call it StarDate.
     * Renaming the field would change the JSON key.
     */
    private String stardate;
    private String enddate;
    private String notes;
    /**
     * Each element becomes one entry of the items array in the body.
     */
    private List<ApplySubmitGood> items;

    public long getStoreId() {
        return custid;
    }

    public void setStoreId(long storeId) {
        this.custid = storeId;
    }

    public String getStarDate() {
        return stardate;
    }

    public void setStarDate(String starDate) {
        this.stardate = starDate;
    }

    public String getEndDate() {
        return enddate;
    }

    public void setEndDate(String endDate) {
        this.enddate = endDate;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public List<ApplySubmitGood> getItems() {
        return items;
    }

    public void setItems(List<ApplySubmitGood> items) {
        this.items = items;
    }

    @Override
    public String getUrl() {
        // Looked up through the remote service singleton on each call rather than stored in a
        // field.
        return PromoterRemoteService.instance().getCreatePromOrderUrl();
    }
}
