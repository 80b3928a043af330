/*
 * Serializable holder for a sale order's header values and its line items, each item an instance
 * of the static nested class. Field names are lower-case and often differ from accessor names, for
 * example custname is read by getStoreName. Anything that maps by field name, such as
 * ReflectionUtils.splitProto, therefore matches JSON keys like sheetid and custname, while
 * JavaBeans introspection sees properties like storeName.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import java.io.Serializable;
import java.util.List;

public class SaleOrderParam implements Serializable{
	
	/**
	 * Being static, it is skipped by ReflectionUtils field scans; for serialization it fixes the
	 * stream version identifier instead of letting Java compute one from the class shape.
	 */
	private static final long serialVersionUID = -4588359666636003360L;
	/**
	 * 单据id
	 */
	private long sheetid;
	/**
	 * 单据日期
	 */
	private String editdate;
	/**
	 * 门店名称
	 */
	private String custname;
	/**
	 * 销售日期
	 */
	private String saledate;
	/**
	 * 优惠
	 */
	private double discvalue;
	/**
	 * 下单金额
	 */
	private double salevalue;
	/**
	 * 商品数
	 */
	private int goodtypes;
	/**
	 * 备注
	 */
	private String notes;
	/**
	 * 订单明细
	 */
	private List<SaleOrderDetailsResponseDto> items;
	
	/**
	 * Exposes sheetid under the property name sheetId.
	 */
	public long getSheetId() {
		return sheetid;
	}
	public void setSheetId(long sheetid) {
		this.sheetid = sheetid;
	}
	public String getEditDate() {
		return editdate;
	}
	public void setEditDate(String editDate) {
		editdate = editDate;
	}

	/**
	 * The store name is held in custname; no field is called storeName.
	 */
	public String getStoreName() {
		return custname;
	}
	public void setStoreName(String storeName) {
		custname = storeName;
	}
	public String getSaleDate() {
		return saledate;
	}
	public void setSaleDate(String saleDate) {
		saledate = saleDate;
	}
	public double getSaleValue() {
		return salevalue;
	}
	public void setSaleValue(double saleValue) {
		salevalue = saleValue;
	}
	public int getGoodTypes() {
		return goodtypes;
	}
	public void setGoodTypes(int goodTypes) {
		goodtypes = goodTypes;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public List<SaleOrderDetailsResponseDto> getItems() {
		return items;
	}
	public void setItems(List<SaleOrderDetailsResponseDto> items) {
		this.items = items;
	}
	/**
	 * Unlike most accessors here, this pair keeps the field's own spelling.
	 */
	public double getDiscvalue() {
		return discvalue;
	}
	public void setDiscvalue(double discvalue) {
		this.discvalue = discvalue;
	}
	
	/**
	 * Static, so it holds no hidden reference to a SaleOrderParam and can be created through its
	 * implicit no-argument constructor, which is the path splitProtoList takes for items.
	 */
	public static class SaleOrderDetailsResponseDto implements Serializable{
		
		private static final long serialVersionUID = -5615239015679366640L;
		
		/**
		 * 箱单位
		 */
		private String packunit;
		/**
		 * 下单数(箱)
		 */
		private int salepackqty;
		/**
		 * 退货数(箱)
		 */
		private int retpackqty;
		/**
		 * 赠品数(箱)
		 */
		private int giftpackqty;
		/**
		 * 商品名
		 */
		private String goodsname;
		/**
		 * 商品ID
		 */
		private int goodsid;
		/**
		 * 单件单位
		 */
		private String bulkunit;
		/**
		 * 下单数（单件）
		 */
		private double saleqty;
		/**
		 * 规格
		 */
		private String spec;
		/**
		 * 退货数(单件)
		 */
		private double retqty;
		/**
		 * 赠品数(单件)
		 */
		private double giftqty;
		/**
		 * 金额
		 */
		private double salevalue;
		/**
		 * 商品图片
		 */
		private String picurl;
		/**
		 * 下单金额
		 */
		private double itemvalue;
		/**
		 * 条形码
		 */
		private String barcode;
		/**
		 * 退货金额
		 */
		private double retvalue = 0;
		/**
		 * 明细备注
		 */
		private String notes;
		
		
		
		/**
		 * itemvalue is separate from salevalue; getSaleValue reads salevalue, not this field.
		 */
		public double getItemvalue() {
			return itemvalue;
		}
		public void setItemvalue(double itemvalue) {
			this.itemvalue = itemvalue;
		}
		public String getPackUnit() {
			return packunit;
		}
		public void setPackUnit(String packUnit) {
			packunit = packUnit;
		}
		/**
		 * Pack counts (salepackqty, retpackqty, giftpackqty) are int, while the single-piece
		 * counts saleqty, retqty and giftqty are double.
		 */
		public int getSalePackQty() {
			return salepackqty;
		}
		public void setSalePackQty(int salePackQty) {
			salepackqty = salePackQty;
		}
		public int getRetPackQty() {
			return retpackqty;
		}
		public void setRetPackQty(int retPackQty) {
			retpackqty = retPackQty;
		}
		public int getGiftPackQty() {
			return giftpackqty;
		}
		public void setGiftPackQty(int giftPackQty) {
			giftpackqty = giftPackQty;
		}
		public String getGoodsName() {
			return goodsname;
		}
		public void setGoodsName(String goodsName) {
			goodsname = goodsName;
		}
		public int getGoodsId() {
			return goodsid;
		}
		public void setGoodsId(int goodsId) {
			goodsid = goodsId;
		}
		public String getSpec() {
			return spec;
		}
		public void setSpec(String spec) {
			this.spec = spec;
		}
		public String getBulkUnit() {
			return bulkunit;
		}
		public void setBulkUnit(String bulkUnit) {
			bulkunit = bulkUnit;
		}
		public double getSaleQty() {
			return saleqty;
		}
		public void setSaleQty(double saleQty) {
			this.saleqty = saleQty;
		}
		public double getRetQty() {
			return retqty;
		}
		public void setRetQty(double retQty) {
			this.retqty = retQty;
		}
		public double getGiftQty() {
			return giftqty;
		}
		public void setGiftQty(double giftQty) {
			this.giftqty = giftQty;
		}
		public double getSaleValue() {
			return salevalue;
		}
		public void setSaleValue(double saleValue) {
			this.salevalue = saleValue;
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
		/**
		 * retvalue starts at 0 from its initializer, the same as the default, and keeps it unless
		 * set.
		 */
		public double getRetvalue() {
			return retvalue;
		}
		public void setRetvalue(double retvalue) {
			this.retvalue = retvalue;
		}
		public String getNotes() {
			return notes;
		}
		public void setNotes(String notes) {
			this.notes = notes;
		}
		
		
	}
}
