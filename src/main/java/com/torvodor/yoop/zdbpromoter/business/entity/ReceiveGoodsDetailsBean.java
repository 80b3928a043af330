package com.torvodor.yoop.zdbpromoter.business.entity;

import java.util.List;

/**
 * @desc 收货单详情
 */
public class ReceiveGoodsDetailsBean {

    private long sheetid;// 单据id
    private String editdate;// 上报日期
    private String custname;// 终端名称
    private String saledate;// 收货日期
    private String goodtypes;// 商品种类数
    private String notes;// 单据说明
    private List<ReceiveGoodsItemDetailsBean> items;// 收货商品列表

    public long getSheetId() {
        return sheetid;
    }

    public String getEditDate() {
        return editdate;
    }

    /**
     * The store name is read from custname.
     */
    public String getStoreName() {
        return custname;
    }

    public String getSaleDate() {
        return saledate;
    }

    public String getGoodTypes() {
        return goodtypes;
    }

    public String getNotes() {
        return notes;
    }

    public List<ReceiveGoodsItemDetailsBean> getItems() {
        return items;
    }
}
