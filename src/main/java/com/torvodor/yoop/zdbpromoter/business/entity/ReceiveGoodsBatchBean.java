/*
 * Holds one batch line of a receipt: a batch id plus its quantity, split into an int count of
 * packs and a double bulk count, each read and written through a plain getter and setter.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

/**
 * @desc 收货单批次Bean
 */
public class ReceiveGoodsBatchBean {

    private double bulkqty;//			double			散数
    private int packqty;//			int			箱数
    private String batchid;//			string 			批号


    public double getBulkQty() {
        return bulkqty;
    }

    public void setBulkQty(double bulkQty) {
        this.bulkqty = bulkQty;
    }

    public int getPackQty() {
        return packqty;
    }

    public void setPackQty(int packQty) {
        this.packqty = packQty;
    }

    public String getBatchId() {
        return batchid;
    }

    public void setBatchId(String batchId) {
        this.batchid = batchId;
    }
}
