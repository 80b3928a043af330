package com.torvodor.yoop.zdbpromoter.business.entity;

/**
 * @desc 查询库存报告返回商品批次数对象
 */
public class QueryStockReportDetailsResGoodsBatchDto {

    //packqty (         int             箱数
    //bulkqty (          double           散数
    //batchid (          string          批号

    private int packqty;//	int	箱数
    /**
     * The box count is a whole int while the loose count is a double, so loose quantities may be
     * fractional.
     */
    private double bulkqty;//	double	散数
    private String batchid;//	string	批号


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

    public String getBatchId() {
        return batchid;
    }

    public void setBatchId(String batchId) {
        this.batchid = batchId;
    }

}
