/*
 * Describes one order sheet in detail: header fields such as supplier, store, delivery date,
 * totals and status, plus a list of goods lines held as RestorkOrderDetailsGoodDto. It also
 * carries an AskDetails object alongside the flattened fields. All members are plain fields with
 * accessors, and nothing is computed or validated. Totals like goodsnum, discvalue and payvalue
 * hold whatever the producer sets and are not checked against the items.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import com.torvodor.yoop.zdbpromoter.business.entity.AskDetails;

import java.io.Serializable;
import java.util.List;

public class QueryAskDetailsResponse extends BaseResponse {
	/**
	 * The fixed serialization id keeps serialized instances readable as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 3823380410072915019L;
	private long sheetid;// 单据id
	private int venderid; // 供货商Id
	/**
	 * Goods lines of the sheet; the getter returns the stored list itself, so a caller that
	 * modifies it changes this response.
	 */
	private List<RestorkOrderDetailsGoodDto> items;
	private String address;
	private String deliverydate; // 期望到货日期
	/**
	 * custid and custname are exposed as getStoreId and getStoreName; custid is an int here, while
	 * MrlaskValuebyDateResponse uses a long custid.
	 */
	private int custid;
	private String custname;
	private String notes;
	private int goodsnum;
	private double discvalue;
	private double payvalue;
	/**
	 * status, goodsnum and the money fields read as 0 when never set, which cannot be told apart
	 * from a real zero.
	 */
	private int status;
	private String editdate;
	private String manager;// 业务员
	private AskDetails responseParam;// 旧版 jsonsrv 命令 querysupplydetalis 的应答（旧版补货详情界面用）

	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public AskDetails getResponseParam() {
		return responseParam;
	}

	/**
	 * getSheetId and the other accessors map lower-case field names to camel-case properties, so
	 * renaming a field does not change the bean property name.
	 */
	public long getSheetId() {
		return sheetid;
	}

	public void setSheetId(long sheetId) {
		this.sheetid = sheetId;
	}

	public int getVenderId() {
		return venderid;
	}

	public void setVenderId(int venderId) {
		this.venderid = venderId;
	}

	public List<RestorkOrderDetailsGoodDto> getItems() {
		return items;
	}

	public void setItems(List<RestorkOrderDetailsGoodDto> items) {
		this.items = items;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDeliveryDate() {
		return deliverydate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliverydate = deliveryDate;
	}

	public int getStoreId() {
		return custid;
	}

	public void setStoreId(int storeId) {
		this.custid = storeId;
	}

	public String getStoreName() {
		return custname;
	}

	public void setStoreName(String storeName) {
		this.custname = storeName;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public int getGoodsNum() {
		return goodsnum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsnum = goodsNum;
	}

	public double getDiscValue() {
		return discvalue;
	}

	public void setDiscValue(double discValue) {
		this.discvalue = discValue;
	}

	public double getPayValue() {
		return payvalue;
	}

	public void setPayValue(double payValue) {
		this.payvalue = payValue;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getEditDate() {
		return editdate;
	}

	public void setEditDate(String editDate) {
		this.editdate = editDate;
	}

	/**
	 * As a non-static inner class, it needs an enclosing QueryAskDetailsResponse and is created as
	 * response.new RestorkOrderDetailsGoodDto(). Each line carries its own prices, quantities and
	 * values, and links to a promotion through promsheetid.
	 */
	public class RestorkOrderDetailsGoodDto implements Serializable {

		private int goodsid; // 商品货号
		private String goodsname; // 商品名称
		private String spec;// 规格
		private double bulkprice; // 大包装价格
		private double packprice;// 小包装价格
		private String bulkunit;// 大包装单位
		private String packunit; // 小包装单位
		private double bulkqty; // 大包装数量
		private int packqty; // 小包装数量
		private double payvalue; // 应付金额
		private double discvalue;// 折扣金额
		private String picurl; // 商品图片

		private long promsheetid; // 促销单号
		private int giftflag; // 赠送标志 0:不赠 1：赠送
		private double giftqty;// 赠送大包装数量
		/**
		 * By the stated conversion, a packunitqty of 12 with a bulkqty of 2 comes to 24 pack
		 * units; no code here applies it, so callers convert for themselves.
		 */
		private double packunitqty;// 换算单位：每大包装多少小包装
		/**
		 * itemvalue sits beside payvalue and discvalue, and this class enforces no relation among
		 * them.
		 */
		private double itemvalue;// 金额
		private String barcode;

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

		public String getBulkUnit() {
			return bulkunit;
		}

		public void setBulkUnit(String bulkUnit) {
			this.bulkunit = bulkUnit;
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

		public int getPackQty() {
			return packqty;
		}

		public void setPackQty(int packQty) {
			this.packqty = packQty;
		}

		public double getPayValue() {
			return payvalue;
		}

		public void setPayValue(double payValue) {
			this.payvalue = payValue;
		}

		public double getDiscValue() {
			return discvalue;
		}

		public void setDiscValue(double discValue) {
			this.discvalue = discValue;
		}

		public String getPicUrl() {
			return picurl;
		}

		public void setPicUrl(String picUrl) {
			this.picurl = picUrl;
		}

		public long getPromSheetId() {
			return promsheetid;
		}

		public void setPromSheetId(long promSheetId) {
			this.promsheetid = promSheetId;
		}

		public int getGiftFlag() {
			return giftflag;
		}

		public void setGiftFlag(int giftFlag) {
			this.giftflag = giftFlag;
		}

		public double getGiftQty() {
			return giftqty;
		}

		public void setGiftQty(double giftQty) {
			this.giftqty = giftQty;
		}

		public double getPackUnitQty() {
			return packunitqty;
		}

		public void setPackUnitQty(double packUnitQty) {
			this.packunitqty = packUnitQty;
		}

		public double getItemValue() {
			return itemvalue;
		}

		public void setItemValue(double itemValue) {
			this.itemvalue = itemValue;
		}

		public String getBarcode() {
			return barcode;
		}

		public void setBarcode(String barcode) {
			this.barcode = barcode;
		}
	}
}
