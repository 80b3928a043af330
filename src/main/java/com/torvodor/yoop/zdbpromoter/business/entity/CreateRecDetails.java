/*
 * Serializable line of a receiving record. It holds goods id, name, spec, barcode, picture, batch
 * id and order sheet id, and splits the quantity into whole packs and loose bulk units with their
 * unit names. It has only plain getters and setters, with no logic.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

import java.io.Serializable;

public class CreateRecDetails implements Serializable  {

	/**
	 * Keeps previously serialized instances readable; changing it makes them fail to deserialize.
	 */
	private static final long	serialVersionUID	= -4091756849726049487L;

	private String				picurl;			// 图片路径//
	private int					goodsid;		// 商品id//
	private String				goodsname;		// 商品名称//
	private double				packunitqty;	// 包装数量//
	/**
	 * batchid is a String, so batch numbers keep leading zeros and letters.
	 */
	private String				batchid;		// 商品批号//
	/**
	 * packqty is an int while bulkqty is a double, so whole packs are counted and the loose
	 * quantity may be fractional.
	 */
	private int					packqty;		// 整包装数量//
	private String				packunit;		// 包装单位//
	private double				bulkqty;		// 散装数量//
	private String				bulkunit;		// 散装单位//
	private String				spec;			// 规格
	private long sheetid;                       //订单id
	private String				barcode;		//商品条码	
	

	public String getPicUrl() {
		return picurl;
	}

	public void setPicUrl(String picUrl) {
		this.picurl = picUrl;
	}

	/**
	 * The camelCase accessors map onto lowercase fields, so keep the pairs in step when renaming.
	 */
	public int getGoodsId() {
		return goodsid;
	}

	public void setGoodsId(int goodsId) {
		this.goodsid = goodsId;
	}

	public String getGoodsName() {
		return goodsname;
	}

	public void setGoodsName(String goodsName) {
		this.goodsname = goodsName;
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

	public String getPackUnit() {
		return packunit;
	}

	public void setPackUnit(String packUnit) {
		this.packunit = packUnit;
	}

	public double getBulkQty() {
		return bulkqty;
	}

	public void setBulkQty(double bulkQty) {
		this.bulkqty = bulkQty;
	}

	public String getBulkUnit() {
		return bulkunit;
	}

	public void setBulkUnit(String bulkUnit) {
		this.bulkunit = bulkUnit;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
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

}
