/*
 * Lists goods rows for a store, each with units, prices, stock, batch quantities, promotions and
 * return details, under a response that extends BaseResponse. Each goods row holds two lists,
 * batch quantity lines and promotions, and each promotion holds a list of gift lines. Only the row
 * type is a static nested class; the batch, promotion and gift types are inner classes tied to a
 * GoodsResponse instance. Apart from field initializers, nothing here validates or computes;
 * values are held exactly as set.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import java.io.Serializable;
import java.util.List;

public class GoodsResponse extends BaseResponse{
	
	private static final long serialVersionUID = 200007058193064795L;
	/**
	 * Starts null, so a response with no rows set gives null from getRows, not an empty list.
	 */
	private List<QueryPromoterStoreGoodsListResDto> rows;

	/**
	 * Static, so rows can be created without an enclosing GoodsResponse; it declares no
	 * serialVersionUID, so Java serialization derives one from its shape.
	 */
	public static class QueryPromoterStoreGoodsListResDto implements Serializable {
		private String goodsname;
		private int goodsid;
		private String spec;
		private String packunit;
		private String bulkunit;
		private double packunitqty;
		private String picurl;
		private double stockqty;
		private List<PromoterStoreGoodsResDto> items;
		private List<PromotionDto> promotions;
		/**
		 * The field is a boolean; setInput and setIsInput both write it and isInput reads it, and
		 * it stays false until one of them runs.
		 */
		private boolean isinput = false;//是否参与填写 0:不参与填写 ，1：为参与
		/**
		 * bulkprice and salebulkprice carry the same note yet are separate fields with separate
		 * accessors; setting one leaves the other untouched.
		 */
		private double bulkprice;//零售价
		private double packprice;//整卖价格
		private int minorderqty;//整卖件数
		private int salepack;//是否允许零售（0 不允许 1 允许）
		private String barcode;
		private double salebulkprice;//零售价
		private double salepackprice;//整卖价
		private double retbulkprice;//零退价
		private double retpackprice;//整退价 
		private String notes;
		/**
		 * Starts at 0, so a row with no reason set reads back 0 from getReasonid.
		 */
		private int reasonid=0;
		private String reason;
		private String time;
		private String sheetnotes;
		/**
		 * packqty and bulkqty start at -1, not 0, so a row never given a quantity returns -1 from
		 * getPackqty and getBulkqty, and any check for 0 alone will not match it.
		 */
		private int packqty=-1;
		private double bulkqty=-1;
		private String retnote;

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

		public double getPackUnitQty() {
			return packunitqty;
		}

		public void setPackUnitQty(double packUnitQty) {
			this.packunitqty = packUnitQty;
		}

		public String getPicUrl() {
			return picurl;
		}

		public void setPicUrl(String picUrl) {
			this.picurl = picUrl;
		}

		public boolean isInput() {
			return isinput;
		}

		public void setInput(boolean isInput) {
			this.isinput = isInput;
		}

		/**
		 * stockqty is a single double kept apart from the batch quantities in items; nothing here
		 * sums or compares them.
		 */
		public double getStockqty() {
			return stockqty;
		}

		public void setStockqty(double stockqty) {
			this.stockqty = stockqty;
		}

		public List<PromoterStoreGoodsResDto> getItems() {
			return items;
		}

		public void setItems(List<PromoterStoreGoodsResDto> items) {
			this.items = items;
		}

		public List<PromotionDto> getPromotions() {
			return promotions;
		}

		public void setPromotions(List<PromotionDto> promotions) {
			this.promotions = promotions;
		}

		/**
		 * Second setter for the same field as setInput; either may be called and the last call
		 * wins.
		 */
		public void setIsInput(boolean isInput) {
			this.isinput = isInput;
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

		public int getMinOrderQty() {
			return minorderqty;
		}

		public void setMinOrderQty(int minOrderQty) {
			this.minorderqty = minOrderQty;
		}

		public int getSalePack() {
			return salepack;
		}

		public void setSalePack(int salePack) {
			this.salepack = salePack;
		}

		public String getBarCode() {
			return barcode;
		}

		public void setBarCode(String barCode) {
			this.barcode = barCode;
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

		public int getPackqty() {
			return packqty;
		}

		public void setPackqty(int packqty) {
			this.packqty = packqty;
		}

		public double getBulkqty() {
			return bulkqty;
		}

		public void setBulkqty(double bulkqty) {
			this.bulkqty = bulkqty;
		}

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

		public String getReason() {
			return reason;
		}

		public void setReason(String reason) {
			this.reason = reason;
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
	}
	/**
	 * Inner class holding one batch line for a goods row; its getters use PackQty and BulkQty
	 * casing while the row's own getters use Packqty and Bulkqty.
	 */
	public class PromoterStoreGoodsResDto implements Serializable{

		private static final long serialVersionUID = -5003424873738633705L;

		private int packqty;
		private double bulkqty;
		/**
		 * Batch ids are strings, so comparisons must use equals, not ==.
		 */
		private String batchid;
		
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

		public String getBatchId() {
			return batchid;
		}

		public void setBatchId(String batchId) {
			this.batchid = batchId;
		}

		
	}
	
	
	
	/**
	 * Inner class for one promotion on a goods row; prefertype is a plain int, and nothing here
	 * checks it against the four codes in its note or ties it to money or prefervalue2.
	 */
	public class PromotionDto implements Serializable{
		private int promid;
		private String promtitle;
		private int prefertype;//促销方式 1:直接打折，2：买赠，3，满赠，4：满减
		private double money;//直接打折和满减
		private int prefercond;//预留
		private int qty;
		private double prefervalue;// 预留元素
		private double prefervalue2;//打折和满减
		/**
		 * giftflag and giftway are raw ints with no meaning assigned here; gifts starts null like
		 * every list field in this file.
		 */
		private int giftflag;
		private int giftway;
		private List<PromGiftDto> gifts;
		
		public int getPromId() {
			return promid;
		}
		public void setPromId(int promId) {
			this.promid = promId;
		}

		public String getPromTitle() {
			return promtitle;
		}

		public void setPromTitle(String promTitle) {
			this.promtitle = promTitle;
		}

		public int getPreferType() {
			return prefertype;
		}

		public void setPreferType(int preferType) {
			this.prefertype = preferType;
		}

		public double getMoney() {
			return money;
		}

		public void setMoney(double money) {
			this.money = money;
		}

		public int getPreferCond() {
			return prefercond;
		}

		public void setPreferCond(int preferCond) {
			this.prefercond = preferCond;
		}

		public int getQty() {
			return qty;
		}

		public void setQty(int qty) {
			this.qty = qty;
		}

		public double getPreferValue() {
			return prefervalue;
		}

		public void setPreferValue(double preferValue) {
			this.prefervalue = preferValue;
		}

		public double getPreferValue2() {
			return prefervalue2;
		}

		public void setPreferValue2(double preferValue2) {
			this.prefervalue2 = preferValue2;
		}

		public int getGiftFlag() {
			return giftflag;
		}

		public void setGiftFlag(int giftFlag) {
			this.giftflag = giftFlag;
		}

		public int getGiftWay() {
			return giftway;
		}

		public void setGiftWay(int giftWay) {
			this.giftway = giftWay;
		}

		public List<PromGiftDto> getGifts() {
			return gifts;
		}

		public void setGifts(List<PromGiftDto> gifts) {
			this.gifts = gifts;
		}
	}
	
	/**
	 * Inner class for one gift line; the field and accessors keep the gooodsname spelling, so a
	 * mapper matching field names expects that exact key.
	 */
	public class PromGiftDto implements Serializable{
		private String gooodsname;
		private int qty;
		private String bulkunit;

		public String getGooodsName() {
			return gooodsname;
		}

		public void setGooodsName(String gooodsName) {
			this.gooodsname = gooodsName;
		}

		public int getQty() {
			return qty;
		}

		public void setQty(int qty) {
			this.qty = qty;
		}

		public String getBulkUnit() {
			return bulkunit;
		}

		public void setBulkUnit(String bulkUnit) {
			this.bulkunit = bulkUnit;
		}

	}

	/**
	 * Returns the stored list itself, not a copy, so callers that modify it change this response.
	 */
	public List<QueryPromoterStoreGoodsListResDto> getRows() {
		return rows;
	}

	public void setRows(List<QueryPromoterStoreGoodsListResDto> rows) {
		this.rows = rows;
	}
}
