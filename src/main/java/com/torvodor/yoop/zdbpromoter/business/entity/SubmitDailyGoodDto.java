/*
 * Describes one goods row of a daily report: goods id, spec text, retail price, and sales and
 * stock quantities. Each quantity is split into an int pack count and a double bulk count, and a
 * separate double packunitqty sits alongside them. SubmitDailyReportRequest carries a list of
 * these objects as its rows.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

public class SubmitDailyGoodDto {

    private int goodsid	;//	goodsid				商品id
    private String spec;//	string 				商品规格
    private double salprice	;//	double 				零售价
    /**
     * Sales and stock each come as a pair: a whole pack count in an int and a bulk amount in a
     * double. Only the bulk half can hold a fractional quantity.
     */
    private int salpackqty;//	int 				销售量箱
    private double salbulkqty;//	double 			销售量散
    private int stkpackqty	;//	int 				库存箱
    private double stkbulkqty;//	double 			库存散

    /**
     * Stored as a double, unlike the int pack counts. Its accessors use the PackUnitQty spelling
     * rather than the field's lower-case name.
     */
    private double packunitqty;//品种规格

    public double getPackUnitQty() {
        return packunitqty;
    }

    public void setPackUnitQty(double packUnitQty) {
        this.packunitqty = packUnitQty;
    }

    public int getGoodsId() {
        return goodsid;
    }

    public void setGoodsId(int goodsId) {
        this.goodsid = goodsId;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public double getSalPrice() {
        return salprice;
    }

    public void setSalPrice(double salPrice) {
        this.salprice = salPrice;
    }

    public int getSalPackQty() {
        return salpackqty;
    }

    public void setSalPackQty(int salPackQty) {
        this.salpackqty = salPackQty;
    }

    public double getSalBulkQty() {
        return salbulkqty;
    }

    public void setSalBulkQty(double salBulkQty) {
        this.salbulkqty = salBulkQty;
    }

    public int getStkPackQty() {
        return stkpackqty;
    }

    public void setStkPackQty(int stkPackQty) {
        this.stkpackqty = stkPackQty;
    }

    public double getStkBulkQty() {
        return stkbulkqty;
    }

    public void setStkBulkQty(double stkBulkQty) {
        this.stkbulkqty = stkBulkQty;
    }
}
