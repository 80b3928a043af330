/*
 * Carries a list of goods entries, each with name, id, picture, spec, pack and bulk prices, units,
 * a barcode and a count, under the base response. The list is named goodsList rather than rows, so
 * its field and accessor names differ from the other list responses.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import java.util.List;

public class MrkaskValuebyTimesResponse extends BaseResponse {

	/**
	 * Starts null; getGoodsList returns the stored list itself.
	 */
	private List<ValuebyTimesDto> goodsList;
	
	public List<ValuebyTimesDto> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<ValuebyTimesDto> goodsList) {
		this.goodsList = goodsList;
	}

	/**
	 * Inner class that implements no serialization interface; each entry holds a reference to the
	 * enclosing response.
	 */
	public class ValuebyTimesDto{
	    private String goodsname;
	    private int goodsid;
	    private String picurl;
	    private String spec;
	    private double packprice;
	    private double bulkprice;
	    private int salepack;
	    private int minorderqty;
	    private String packunit;
	    private String bulkunit;
	    private double packunitqty;
	    private String barcode;
		/**
		 * count is a plain int with no increment or update logic here; it holds whatever was set.
		 */
		private int count;
	    
	    /**
	     * Barcode accessors are spelled getBarcode and setBarcode here, while the goods row in
	     * GoodsResponse uses getBarCode; code shared between the two must use each spelling.
	     */
	    public String getBarcode() {
			return barcode;
		}
		public void setBarcode(String barcode) {
			this.barcode = barcode;
		}

		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}

		public double getPackUnitQty() {
			return packunitqty;
		}
		public void setPackUnitQty(double packUnitQty) {
			this.packunitqty = packUnitQty;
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
		public int getSalePack() {
			return salepack;
		}
		public void setSalePack(int salePack) {
			this.salepack = salePack;
		}
		public int getMinOrderQty() {
			return minorderqty;
		}
		public void setMinOrderQty(int minOrderQty) {
			this.minorderqty = minOrderQty;
		}
		public double getPackPrice() {
			return packprice;
		}
		public void setPackPrice(double packPrice) {
			this.packprice = packPrice;
		}
		public double getBulkPrice() {
			return bulkprice;
		}
		public void setBulkPrice(double bulkPrice) {
			this.bulkprice = bulkPrice;
		}
		public String getSpec() {
			return spec;
		}
		public void setSpec(String spec) {
			this.spec = spec;
		}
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
		public String getPicUrl() {
			return picurl;
		}
		public void setPicUrl(String picUrl) {
			this.picurl = picUrl;
		}
	    
	}
}
