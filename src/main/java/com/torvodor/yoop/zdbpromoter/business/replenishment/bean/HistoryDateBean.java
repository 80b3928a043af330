/*
 * Data holder for one record keyed by a sheet id. It holds an edit date kept as text, a goods type
 * code, a paid amount, the store's id and name, and a list of LocalGoodDto goods. Values are only
 * stored and returned through getters and setters, with no checks or conversion.
 */
package com.torvodor.yoop.zdbpromoter.business.replenishment.bean;

import com.torvodor.yoop.zdbpromoter.business.entity.LocalGoodDto;

import java.util.List;

public class HistoryDateBean {
    private String editDate;
    private int goodType;
    private double payValue;
    private long sheetId;
    private String storeName;
    private int storeId;
    /**
     * This field is package-private, unlike the other fields, and stays null until setGoods is
     * called. getGoods returns the same list object that was set.
     */
    List<LocalGoodDto> goods;

    public int getGoodType() {
        return goodType;
    }

    public void setGoodType(int goodType) {
        this.goodType = goodType;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getEditDate() {
        return editDate;
    }

    public void setEditDate(String editDate) {
        this.editDate = editDate;
    }

    public long getSheetId() {
        return sheetId;
    }

    public void setSheetId(long sheetId) {
        this.sheetId = sheetId;
    }

    public double getPayValue() {
        return payValue;
    }

    public void setPayValue(double payValue) {
        this.payValue = payValue;
    }

    public List<LocalGoodDto> getGoods() {
        return goods;
    }

    public void setGoods(List<LocalGoodDto> goods) {
        this.goods = goods;
    }
}
