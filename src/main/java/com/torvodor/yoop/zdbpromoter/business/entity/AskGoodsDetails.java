package com.torvodor.yoop.zdbpromoter.business.entity;

import java.io.Serializable;

/**
 * Serializable line detail. Quantity is split into whole packs (int) and loose units (double).
 * Renaming the lowercase fields or changing serialVersionUID breaks reading objects serialized
 * earlier.
 */
public class AskGoodsDetails implements Serializable {
	private static final long	serialVersionUID	= 2688643811648316097L;
	private int					goodsid;			//商品id
	private double				bulkqty;			//散装数量
	private int					packqty;			//整包装数量
	private double				bulkprice;			//商品零售单价
	private double				packprice;			//商品包装单位价
	private long				promsheetid;		//传递跟进单ID自动识别助销单 
	private double				packunitqty;		//包装数量
	private String				barcode;			//商品条形码


	public int getGoodsId() {
		return goodsid;
	}

	public void setGoodsId(int goodsId) {
		this.goodsid = goodsId;
	}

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

	public double getBulkPrice() {
		return bulkprice;
	}

	public void setBulkPrice(double bulkPrice) {
		this.bulkprice = bulkPrice;
	}

	public double getPackPrice() {
		return packprice;
	}

	public void setPackPrice(double packPrice) {
		this.packprice = packPrice;
	}

	public long getPromSheetId() {
		return promsheetid;
	}

	public void setPromSheetId(long promSheetId) {
		this.promsheetid = promSheetId;
	}

	public double getPackUnitQty() {
		return packunitqty;
	}

	public void setPackUnitQty(double packUnitQty) {
		this.packunitqty = packUnitQty;
	}

	public String getBarCode() {
		return barcode;
	}

	public void setBarCode(String barCode) {
		this.barcode = barCode;
	}

}
