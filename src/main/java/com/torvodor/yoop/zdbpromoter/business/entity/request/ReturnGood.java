/*
 * Describes one returned goods line: goods id, pack unit quantity, batch id, pack and bulk counts,
 * a reason id with a text reason, and notes. It is Serializable with a fixed serialVersionUID. It
 * extends nothing, so it supplies no URL.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import java.io.Serializable;

public class ReturnGood implements Serializable{

    private static final long serialVersionUID = 5812965888527578560L;
    private int goodsid;//(int)商品id

    private double packunitqty;

    private String batchid;//(string)批号

    /**
     * The quantity comes in two parts, an int pack count here and a double bulk count below. This
     * matches the batch beans that use the same fields.
     */
    private int packqty;//(int)最小包装单位数量

    private double bulkqty;//(double)散数

    /**
     * Explicitly starts at 0, the same value an int field gets anyway. setReasonid replaces it.
     */
    private int reasonid = 0;//(int)退货id

    private String notes;//(string)备注

    private String reason;//(string)主键

    public int getGoodsId() {
        return goodsid;
    }

    public void setGoodsId(int goodsId) {
        this.goodsid = goodsId;
    }

    public double getPackUnitQty() {
        return packunitqty;
    }

    public void setPackUnitQty(double packUnitQty) {
        this.packunitqty = packUnitQty;
    }

    public String getBatchId() {
        return batchid;
    }

    public void setBatchId(String batchId) {
        this.batchid = batchId;
    }

    public int getPackQty() {
        return packqty;
    }

    public void setPackQty(int packQty) {
        this.packqty = packQty;
    }

    public double getBulkQty() {
        return bulkqty;
    }

    public void setBulkQty(double bulkQty) {
        this.bulkqty = bulkQty;
    }

    public int getReasonid() {
        return reasonid;
    }

    public void setReasonid(int reasonid) {
        this.reasonid = reasonid;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
