/*
 * Serializable description of one goods item. It holds id, name, spec, barcode, picture, pack and
 * bulk unit names, units per pack and one price, with only plain accessors.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape and adding or changing
 * fields changes it.
 */
public class DailyGoodDto implements Serializable {
	private int		goodsid;			// 商品id//
	private String	goodsname;			// 商品名称//
	private String	spec;				// 规格//
	private double	packunitqty;		// 包装数量//
	/**
	 * Holds a single price, with no split into pack and bulk prices as in
	 * CreateStockReportReqGoodsDto.
	 */
	private double	salprice;			// 单价//
	private String	packunit;			// 包装单位//
	private String	bulkunit;			// 散装单位//
	private String	picurl;				// 图片//
	// 条形码
	private String	barcode;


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

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public double getPackUnitQty() {
		return packunitqty;
	}

	public void setPackUnitQty(double packUnitQty) {
		this.packunitqty = packUnitQty;
	}

	public double getSalPrice() {
		return salprice;
	}

	public void setSalPrice(double salPrice) {
		this.salprice = salPrice;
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

	public String getPicUrl() {
		return picurl;
	}

	public void setPicUrl(String picUrl) {
		this.picurl = picUrl;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
}
