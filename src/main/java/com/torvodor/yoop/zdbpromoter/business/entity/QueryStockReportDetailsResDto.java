package com.torvodor.yoop.zdbpromoter.business.entity;

import java.util.List;

/**
 * @desc 查询库存报告返回对象
 */
public class QueryStockReportDetailsResDto {

    //pddate          date           盘点日期
    //sheetid (int)          int             报告流水号
    //notes           string          报告说明
    //items           goods[]         库存商品列表
    //editdate        date            上报日期
    //custname        string          终端名称
    //goodtypes       string          商品分器


    private String pddate;//	date	盘点日期
    private long sheetid;//	int	报告流水号
    private String notes;//	string	报告说明
    /**
     * Both dates are kept as plain strings; this class does no parsing or format check on them.
     */
    private String editdate;//	date	上报日期
    private String custname;//	string	终端名称
    private String goodtypes;//	string	商品分器
    /**
     * setItems stores the given list itself, not a copy, and the field stays null until it is set.
     */
    private List<QueryStockReportDetailsResGoodsDto> items;//	goods[]	库存商品列表

    public long getSheetId() {
        return sheetid;
    }

    public void setSheetId(long sheetId) {
        this.sheetid = sheetId;
    }

    public String getEditDate() {
        return editdate;
    }

    public void setEditDate(String editDate) {
        this.editdate = editDate;
    }

    /**
     * The store name accessors read and write custname, so the accessor names differ from the
     * field.
     */
    public String getStoreName() {
        return custname;
    }

    public void setStoreName(String storeName) {
        this.custname = storeName;
    }

    public String getPdDate() {
        return pddate;
    }

    public void setPdDate(String pdDate) {
        this.pddate = pdDate;
    }

    public String getGoodTypes() {
        return goodtypes;
    }

    public void setGoodTypes(String goodTypes) {
        this.goodtypes = goodTypes;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public List<QueryStockReportDetailsResGoodsDto> getItems() {
        return items;
    }

    public void setItems(List<QueryStockReportDetailsResGoodsDto> items) {
        this.items = items;
    }
}
