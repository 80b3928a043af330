/*
 * One goods line of a stock report, both serializable and mapped to a local table: the @Id field
 * is its row key and sheetid ties it to a sheet. It holds good-condition pack and bulk quantities
 * with unit names, and retail pack and bulk prices. It also carries batch, barcode, picture, spec,
 * reason, note and return-note fields, and has only plain accessors.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

import framework.utils.db.annotation.Id;

import java.io.Serializable;

public class CreateStockReportReqGoodsDto implements Serializable{

	/**
	 * Keeps previously serialized instances readable; changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = -2464930252396234227L;
	
	
	private String picurl;			// 图片路径//
	private long sheetid;           //sheetid
	/**
	 * Marks id as the primary key for the framework's database mapping. It is an int, while
	 * sheetid is a long.
	 */
	@Id
	private int id;          		//db
	private int goodsid;			// 商品id//
	private int packqty;			// 良品包装数量//
	private double bulkqty;			// 良品散装数量//
	private double packunitqty;		// 包装单位散装商品数 //
	private String batchid;			// 商品批号//
	private String goodsname;		// 商品名称//
	private String packunit;		// 包装单位//
	private String bulkunit;		// 散装单位//
	private String spec;			// 规格//
	private String barcode;			//条码
	private double packprice;		//零售包装单价
	private double bulkprice;		//零售零售单价
	/**
	 * A new instance starts at 0, so a line with no reason chosen carries 0 rather than a missing
	 * value.
	 */
	private int reasonid = 0;			//过期原因
	private String notes;			//备注
	private String retnote;			//退货原因
	
	
	public String getRetnote() {
		return retnote;
	}

	public void setRetnote(String retnote) {
		this.retnote = retnote;
	}
	
	public int getReasonid() {
		return reasonid;
	}

	public void setReasonid(int reasonid) {
		this.reasonid = reasonid;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * Accessors mix lowercase names such as getPackprice and getReasonid with camelCase ones such
	 * as getPackQty. Tools that derive property names from accessors will see both styles.
	 */
	public double getPackprice() {
		return packprice;
	}

	public void setPackprice(double packprice) {
		this.packprice = packprice;
	}

	public double getBulkprice() {
		return bulkprice;
	}

	public void setBulkprice(double bulkprice) {
		this.bulkprice = bulkprice;
	}

	public String getPicUrl() {
		return picurl;
	}

	public void setPicUrl(String picUrl) {
		this.picurl = picUrl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getSheetId() {
		return sheetid;
	}

	public void setSheetId(long sheetId) {
		this.sheetid = sheetId;
	}

	public int getGoodsId() {
		return goodsid;
	}

	public void setGoodsId(int goodsId) {
		this.goodsid = goodsId;
	}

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

	public String getGoodsName() {
		return goodsname;
	}

	public void setGoodsName(String goodsName) {
		this.goodsname = goodsName;
	}

	public String getPackUnit() {
		return packunit;
	}

	public void setPackUnit(String packUnit) {
		this.packunit = packUnit;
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

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	
	
   
}
