/*
 * Carries a list of value-by-date rows, each describing one sheet for a store on a date, with its
 * pay value and a nested list of goods lines. The outer response holds the rows, each
 * ValuebyDateDto holds its items as DateGoodsDto objects, and both nested classes are plain
 * holders with accessors and no logic. Both nested classes are non-static inner classes, so every
 * instance is tied to an enclosing MrlaskValuebyDateResponse.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import java.io.Serializable;
import java.util.List;

public class MrlaskValuebyDateResponse extends BaseResponse {
	
	/**
	 * The field is named rows but is exposed through getListDto and setListDto, so bean-property
	 * tools see a listDto property while field-based tools see rows; renaming either side changes
	 * what outside code binds to.
	 */
	private List<ValuebyDateDto> rows;

	public List<ValuebyDateDto> getListDto() {
		return rows;
	}

	public void setListDto(List<ValuebyDateDto> listDto) {
		this.rows = listDto;
	}

	/**
	 * Can only be constructed through an outer instance, as response.new ValuebyDateDto(); its
	 * getters rename the fields, for example custid is read through getStoreId.
	 */
	public class ValuebyDateDto implements Serializable {

		private long custid;// 店铺ID
		private String custname;// 店铺名称
		private String editdate;// 销售日期
		private long sheetid;// 单据主键
		/**
		 * goodtype is read through getGoodType, and it reads as 0 when never set.
		 */
		private int goodtype;
		private double payvalue;
		/**
		 * Goods lines for this sheet; the field stays null until setItems is called.
		 */
		private List<DateGoodsDto> items;

		public int getGoodType() {
			return goodtype;
		}

		public void setGoodType(int goodType) {
			this.goodtype = goodType;
		}

		public long getStoreId() {
			return custid;
		}

		public void setStoreId(long storeId) {
			this.custid = storeId;
		}

		public String getStoreName() {
			return custname;
		}

		public void setStoreName(String storeName) {
			this.custname = storeName;
		}

		public String getEditDate() {
			return editdate;
		}

		public void setEditDate(String editDate) {
			this.editdate = editDate;
		}

		public long getSheetId() {
			return sheetid;
		}

		public void setSheetId(long sheetId) {
			this.sheetid = sheetId;
		}

		public double getPayValue() {
			return payvalue;
		}

		public void setPayValue(double payValue) {
			this.payvalue = payValue;
		}

		public List<DateGoodsDto> getItems() {
			return items;
		}

		public void setItems(List<DateGoodsDto> items) {
			this.items = items;
		}
	}

	/**
	 * Like ValuebyDateDto, it needs an enclosing response instance to be constructed, and it
	 * exposes lower-case fields through camel-case accessors such as getGoodsId for goodsid.
	 */
	public class DateGoodsDto implements Serializable {
		private int goodsid; // 客户及供应商货号
		private String goodsname; // 商品名称
		private double bulkqty; // 大包装数量
		private int packqty; // 小包装数量
		private String packunit; // 小包装单位
		private String bulkunit;// 大包装单位
		private double packprice;// 最小包装价格
		private double bulkprice; // 大包装价格
		private String spec;// 规格
		/**
		 * minorderqty and salepack are plain ints that read as 0 when unset, which cannot be told
		 * apart from a real zero.
		 */
		private int minorderqty;
		private double packunitqty; // 最小包装单位
		private int salepack;

		private String picurl; // 商品图片
		private String barcode;// 商品条码

		public String getBarcode() {
			return barcode;
		}

		public void setBarcode(String barcode) {
			this.barcode = barcode;
		}

		public int getGoodsId() {
			return goodsid;
		}

		public void setGoodsId(int goodsId) {
			this.goodsid = goodsId;
		}

		public double getPackUnitQty() {
			return packunitqty;
		}

		public void setPackUnitQty(double packUnitQty) {
			this.packunitqty = packUnitQty;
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

		public String getPicUrl() {
			return picurl;
		}

		public void setPicUrl(String picUrl) {
			this.picurl = picUrl;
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

		public String getGoodsName() {
			return goodsname;
		}

		public void setGoodsName(String goodsName) {
			this.goodsname = goodsName;
		}

	}
}
