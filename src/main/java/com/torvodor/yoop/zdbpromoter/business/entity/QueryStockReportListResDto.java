/*
 * Gives all six fields a getter and a setter. Local drafts can therefore be converted into the
 * same shape as server rows and shown in one list, with stype telling them apart.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

/**
 * @desc 盘点单列表的一行：服务器返回的已提交单据（stype 1），或由本地草稿转换而来（stype 0）
 */
public class QueryStockReportListResDto {

    private int stype;// 0 草稿, 1 已提交
    private long sheetid;// 单据id
    private int eid;// 企业id
    private String editdate;// 上报日期
    private int status;// 单据状态
    private long custid;// 终端(门店)id

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public long getSheetId() {
        return sheetid;
    }

    /**
     * The setter name uses camel case while the stored field stays sheetid, so serialization by
     * field name is unaffected by the accessor naming.
     */
    public void setSheetId(long sheetId) {
        this.sheetid = sheetId;
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public String getEditDate() {
        return editdate;
    }

    public void setEditDate(String editDate) {
        this.editdate = editDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The store id accessors read and write custid.
     */
    public long getStoreId() {
        return custid;
    }

    public void setStoreId(long storeId) {
        this.custid = storeId;
    }
}
