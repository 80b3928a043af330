/*
 * Serializable, cloneable record for one goods line and the sheet it belongs to. It holds
 * identity, names, units, pack and bulk quantities, totals, prices and sheet values. Every field
 * is private and reached through a getter and setter pair with no checks, so any value, including
 * negatives or null strings, is stored as given. ModifyGoodMsgDialog reads the name, spec and bulk
 * unit, and it rewrites the sale, return and gift quantities and the sale value. Field names are
 * all lower case while many accessors are camel case, so packunit sits behind getPackUnit.
 */
package com.torvodor.yoop.zdbpromoter.salereport;

import framework.utils.db.annotation.Id;

import java.io.Serializable;

/**
 * 销售商品Bean
 */
public class SaleGoodsBean implements Serializable,Cloneable {

	/**
	 * Keeping this value fixed lets previously serialized instances still be read. Changing it
	 * makes them fail to deserialize.
	 */
	private static final long serialVersionUID = -30393749168476578L;


	@Id
	private int id;// 数据库表id
	private int goodsid;// 商品id
	private String goodsname;// 商品名称
	private String packunit;// 包装单位
	private double packunitqty;// 每包装单位含量
	private double salepackqty;// 销售包装数量
	private double salebulkqty;// 销售散装数量
	private double retpackqty;// 退货包装数量
	private double retbulkqty;// 退货散装数量
	private double giftpackqty;// 赠送包装数量
	private double giftbulkqty;// 赠送散装数量
	/**
	 * The totals saleqty, retqty and giftqty are stored apart from the pack and bulk quantities
	 * above. No method here derives one from the other, so setting one side leaves the other
	 * unchanged.
	 */
	private double saleqty;// 销售数量
	private double retqty;// 退货数量
	private double giftqty;// 赠送数量
	private String spec;// 规格(标准重量)
	private String bulkunit;// 散装计量单位
	private String picurl;// 商品图片url
	private double salevalue;// 销售金额
	private String barcode;// 条形码
	/**
	 * Money amounts are doubles, so sums can carry binary rounding: 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double salepackprice;
	private double salebulkprice;
	private double retbulkprice;
	private double retpackprice;
	private double retvalue;
	private double itemvalue;
	/**
	 * salepack is an int, while every pack and bulk quantity field is a double.
	 */
	private int salepack;
	private String notes;
	private String time;
	private String sheetnotes;
	/**
	 * A long, unlike the int id and goodsid, so sheet ids beyond the int range fit.
	 */
	private long sheetid;
	private double sheetdiscvalue;


	public double getRetvalue() {
		return retvalue;
	}

	public void setRetvalue(double retvalue) {
		this.retvalue = retvalue;
	}

	public double getItemvalue() {
		return itemvalue;
	}

	public void setItemvalue(double itemvalue) {
		this.itemvalue = itemvalue;
	}

	public String getPackUnit() {
		return packunit;
	}

	public void setPackUnit(String packUnit) {
		this.packunit = packUnit;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getPackUnitQty() {
		return packunitqty;
	}

	public void setPackUnitQty(double packUnitQty) {
		this.packunitqty = packUnitQty;
	}

	public String getGoodsName() {
		return goodsname;
	}

	public void setGoodsName(String goodsName) {
		this.goodsname = goodsName;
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

	public String getBulkUnit() {
		return bulkunit;
	}

	public void setBulkUnit(String bulkUnit) {
		this.bulkunit = bulkUnit;
	}

	public double getSaleQty() {
		return saleqty;
	}

	public void setSaleQty(double saleQty) {
		this.saleqty = saleQty;
	}

	public double getRetQty() {
		return retqty;
	}

	public void setRetQty(double retQty) {
		this.retqty = retQty;
	}

	public double getGiftQty() {
		return giftqty;
	}

	public void setGiftQty(double giftQty) {
		this.giftqty = giftQty;
	}

	public double getSaleValue() {
		return salevalue;
	}

	public void setSaleValue(double saleValue) {
		this.salevalue = saleValue;
	}

	public String getPicUrl() {
		return picurl;
	}

	public void setPicUrl(String picUrl) {
		this.picurl = picUrl;
	}

	public long getSheetId() {
		return sheetid;
	}

	public void setSheetId(long sheetId) {
		this.sheetid = sheetId;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	/**
	 * Returns Object's default text, the class name and hash code, not any field values.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Makes a shallow copy through Object.clone, which cannot throw here because the class
	 * implements Cloneable. Every field is a primitive or an immutable String, so the copy shares
	 * no mutable state. Because the method is protected, only this package and subclasses can call
	 * it.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}


	public double getSalebulkprice() {
		return salebulkprice;
	}

	public void setSalebulkprice(double salebulkprice) {
		this.salebulkprice = salebulkprice;
	}

	public double getSalepackprice() {
		return salepackprice;
	}

	public void setSalepackprice(double salepackprice) {
		this.salepackprice = salepackprice;
	}

	public double getRetbulkprice() {
		return retbulkprice;
	}

	public void setRetbulkprice(double retbulkprice) {
		this.retbulkprice = retbulkprice;
	}

	public double getRetpackprice() {
		return retpackprice;
	}

	public void setRetpackprice(double retpackprice) {
		this.retpackprice = retpackprice;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSheetnotes() {
		return sheetnotes;
	}

	public void setSheetnotes(String sheetnotes) {
		this.sheetnotes = sheetnotes;
	}

	public int getSalepack() {
		return salepack;
	}

	public void setSalepack(int salepack) {
		this.salepack = salepack;
	}

	/**
	 * These lower-case accessors read the pack and bulk split, not the totals. getSalepackqty
	 * returns salepackqty, while getSaleQty returns saleqty.
	 */
	public double getSalepackqty() {
		return salepackqty;
	}

	public void setSalepackqty(double salepackqty) {
		this.salepackqty = salepackqty;
	}

	public double getSalebulkqty() {
		return salebulkqty;
	}

	public void setSalebulkqty(double salebulkqty) {
		this.salebulkqty = salebulkqty;
	}

	public double getRetpackqty() {
		return retpackqty;
	}

	public void setRetpackqty(double retpackqty) {
		this.retpackqty = retpackqty;
	}

	public double getRetbulkqty() {
		return retbulkqty;
	}

	public void setRetbulkqty(double retbulkqty) {
		this.retbulkqty = retbulkqty;
	}

	public double getGiftpackqty() {
		return giftpackqty;
	}

	public void setGiftpackqty(double giftpackqty) {
		this.giftpackqty = giftpackqty;
	}

	public double getGiftbulkqty() {
		return giftbulkqty;
	}

	public void setGiftbulkqty(double giftbulkqty) {
		this.giftbulkqty = giftbulkqty;
	}

	public double getSheetdiscvalue() {
		return sheetdiscvalue;
	}

	public void setSheetdiscvalue(double sheetdiscvalue) {
		this.sheetdiscvalue = sheetdiscvalue;
	}
}
