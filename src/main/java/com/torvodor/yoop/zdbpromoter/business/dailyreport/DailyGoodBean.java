/*
 * Holds one collected goods item for a daily report: its name, price, barcode, spec, units and
 * picture, the draft sheet it belongs to, and its sale and stock quantities. Each quantity is
 * split into whole packs (int) and a bulk amount (double). It is Serializable, so it can be
 * written with Java serialization or carried in an Intent extra. The collect-list adapter reads
 * its getters to fill each row and hides any quantity that is zero.
 */
package com.torvodor.yoop.zdbpromoter.business.dailyreport;

import java.io.Serializable;

public class DailyGoodBean implements Serializable{

	private String goodsName;
	private double salPrice;//零售价
	private String barcode;//条码
	/**
	 * An int here, while the delete callback takes a long; the adapter widens it when it reports a
	 * removal.
	 */
	private int goodsId;//商品ID
	private String spec;//商品规格
	/**
	 * The four quantities start at 0, so any quantity that is never set is hidden, together with
	 * its unit, in the collect list.
	 */
	private int storkPackQty = 0;
	private double storkBulkQty = 0;
	private int salePackQty = 0;
	private double saleBulkQty = 0;
	private String bulkUnit;//散装单位
	private String packUnit;//整包单位
	private String picUrl;//图片url
	private long sheetId;//草稿id
	private int id;
	private double packUnitQty;//整包规格
	
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	public String getSpec() {
		return spec;
	}
	public void setSpec(String spec) {
		this.spec = spec;
	}
	public String getBulkUnit() {
		return bulkUnit;
	}
	public void setBulkUnit(String bulkUnit) {
		this.bulkUnit = bulkUnit;
	}
	public String getPackUnit() {
		return packUnit;
	}
	public void setPackUnit(String packUnit) {
		this.packUnit = packUnit;
	}
	public double getSalPrice() {
		return salPrice;
	}
	public void setSalPrice(double salPrice) {
		this.salPrice = salPrice;
	}
	public int getSalePackQty() {
		return salePackQty;
	}
	public void setSalePackQty(int salePackQty) {
		this.salePackQty = salePackQty;
	}
	public double getSaleBulkQty() {
		return saleBulkQty;
	}
	public void setSaleBulkQty(double saleBulkQty) {
		this.saleBulkQty = saleBulkQty;
	}
	public int getStorkPackQty() {
		return storkPackQty;
	}
	public void setStorkPackQty(int storkPackQty) {
		this.storkPackQty = storkPackQty;
	}
	public double getStorkBulkQty() {
		return storkBulkQty;
	}
	public void setStorkBulkQty(double storkBulkQty) {
		this.storkBulkQty = storkBulkQty;
	}
	
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	
	public long getSheetId() {
		return sheetId;
	}
	public void setSheetId(long sheetId) {
		this.sheetId = sheetId;
	}
	public double getPackUnitQty() {
		return packUnitQty;
	}
	public void setPackUnitQty(double packUnitQty) {
		this.packUnitQty = packUnitQty;
	}
	public String getBarcode() {
		return barcode;
	}
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	
}
