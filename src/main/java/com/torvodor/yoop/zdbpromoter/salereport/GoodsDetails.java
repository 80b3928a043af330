/*
 * Serializable holder for one goods line of a sale report: an integer goods id plus double
 * quantities and value, matching the like-named SaleGoodsBean fields. The fields are
 * package-private, so classes in this package can read or write them without the accessors.
 */
package com.torvodor.yoop.zdbpromoter.salereport;

import java.io.Serializable;

public class GoodsDetails implements Serializable {
	private static final long serialVersionUID = 3081951452469707306L;
	int goodsId;
	double saleQty;
	double retQty;
	double giftQty;
	double saleValue;
	double packUnitQty;

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public double getSaleQty() {
		return saleQty;
	}

	public void setSaleQty(double saleQty) {
		this.saleQty = saleQty;
	}

	public double getRetQty() {
		return retQty;
	}

	public void setRetQty(double retQty) {
		this.retQty = retQty;
	}

	public double getGiftQty() {
		return giftQty;
	}

	public void setGiftQty(double giftQty) {
		this.giftQty = giftQty;
	}

	public double getSaleValue() {
		return saleValue;
	}

	public void setSaleValue(double saleValue) {
		this.saleValue = saleValue;
	}

	public double getPackUnitQty() {
		return packUnitQty;
	}

	public void setPackUnitQty(double packUnitQty) {
		this.packUnitQty = packUnitQty;
	}
}
