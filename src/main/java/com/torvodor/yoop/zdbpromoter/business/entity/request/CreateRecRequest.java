/*
 * Builds the request for creating a sheet together with its detail lines: sheet id, terminal id,
 * sale date, notes and a list of CreateRecDetails. It extends BaseRequest and answers getUrl by
 * asking the PromoterRemoteService singleton for the create address on every call, so the URL is
 * never stored in this object. The class is Serializable with a fixed serialVersionUID.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.business.entity.CreateRecDetails;
import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 创建退货单请求对象
 */
public class CreateRecRequest extends BaseRequest implements Serializable {

    //	custid	    long	        终端id
    //	saledate	string	        销售日期 yyyy-MM-dd
    //	notes		string	        单据说明
    //	items		detail[]        退货商品信息

    private static final long serialVersionUID = -515013099854737501L;
    private long sheetId;//(long)单据id
    private long custid;//	(long)终端id
    private String saledate;//	销售日期 yyyy-MM-dd
    private String notes;//	单据说明
    private List<CreateRecDetails> items;//	退货商品信息

    public long getSheetId()
    {
        return sheetId;
    }

    public void setSheetId(long sheetId)
    {
        this.sheetId = sheetId;
    }
    /**
     * The StoreId getter and setter read and write the custid field. The field keeps the name
     * custid while callers use store-id naming.
     */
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

    public List<CreateRecDetails> getItems() {
        return items;
    }

    public void setItems(List<CreateRecDetails> items) {
        this.items = items;
    }

    @Override
    public String getUrl() {
        return PromoterRemoteService.instance().getCreateRecUrl();
    }
}
