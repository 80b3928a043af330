/*
 * Builds the replenishment submission, including a draft sheet id and a save flag for the case
 * where stock is short. Because the class is Serializable, every field, including each goods item,
 * must be serializable for the request to serialize.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.business.entity.AskGoodsDetails;
import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;

import java.io.Serializable;
import java.util.List;

/**
 * 补货单提交（clerk/supply/create，请求体为 json，字段名即 json 名）。
 */
public class CreateAskRequest extends BaseRequest implements Serializable {

    //	sheetId		    long	        单据id（草稿）
    //	custid	        long	        门店id
    //	saledate	    string	        单据日期
    //	deliverydate	string	        配送日期
    //	notes		    string	        留言
    //	saveflag	    short	        0:库存不足时不保存 1:库存不足时仍然提交
    //	items		    detail[]        补货商品信息
    private static final long serialVersionUID = 3630917842617560217L;
    private long sheetId;
    private long custid;
    private String saledate;
    private String deliverydate;
    private String notes;
    /**
     * A short, so callers pass a cast value, for example setSaveflag((short) 1) to submit even
     * when stock is insufficient.
     */
    private short saveflag;
    /**
     * Uses AskGoodsDetails, the same item type that the replenishment details hold, so submitted
     * lines and displayed lines share one shape.
     */
    private List<AskGoodsDetails> items;

    public long getSheetId() {
        return sheetId;
    }

    public void setSheetId(long sheetId) {
        this.sheetId = sheetId;
    }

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

    /**
     * The delivery date, notes and save flag can be written but not read: they have setters and no
     * getters here.
     */
    public void setDeliveryDate(String deliveryDate) {
        this.deliverydate = deliveryDate;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setSaveflag(short saveflag) {
        this.saveflag = saveflag;
    }

    public List<AskGoodsDetails> getItems() {
        return items;
    }

    public void setItems(List<AskGoodsDetails> items) {
        this.items = items;
    }

    @Override
    public String getUrl() {
        // The endpoint comes from the remote service singleton on each call.
        return PromoterRemoteService.instance().getCreateAskUrl();
    }
}
