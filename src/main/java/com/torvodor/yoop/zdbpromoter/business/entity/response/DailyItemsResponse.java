/*
 * Holds one daily report: a header with sheet number, name, notes and date, plus rows of per-goods
 * detail pairing a price with pack and bulk quantity fields. It implements no serialization
 * interface and performs no calculation; every value is stored and returned as set.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import java.util.List;

public class DailyItemsResponse {

	/**
	 * Kept as a double unlike the long sheet ids elsewhere, so sheet 1001 read back and turned
	 * into text by String.valueOf prints as 1001.0.
	 */
	private double sheetid;
	private String custname;
	private String notes;
	private String sdate;
	private List<DailyDetailsDto> rows;

	/**
	 * Inner class, so each row is bound to an enclosing DailyItemsResponse instance.
	 */
	public class DailyDetailsDto{
		private int goodsid;
		private String goodsname;
		private String spec;
		private String packunit;
		private String bulkunit;
		private double packunitqty;
		private String picurl;
		
		private double salprice;
		/**
		 * Pack quantities are ints and bulk quantities doubles, so only the bulk side can hold
		 * fractions, e.g. 2 packs alongside 1.5 bulk units.
		 */
		private int salepackqty;
		private double salebulkqty;
		private int stkpackqty;
		private double stkbulkqty;
		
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
		public double getSalPrice() {
			return salprice;
		}
		public void setSalPrice(double salPrice) {
			this.salprice = salPrice;
		}
		public int getSalePackQty() {
			return salepackqty;
		}
		public void setSalePackQty(int salePackQty) {
			this.salepackqty = salePackQty;
		}
		public double getSaleBulkQty() {
			return salebulkqty;
		}
		public void setSaleBulkQty(double saleBulkQty) {
			this.salebulkqty = saleBulkQty;
		}
		public int getStkPackQty() {
			return stkpackqty;
		}
		public void setStkPackQty(int stkPackQty) {
			this.stkpackqty = stkPackQty;
		}
		public double getStkBulkQty() {
			return stkbulkqty;
		}
		public void setStkBulkQty(double stkBulkQty) {
			this.stkbulkqty = stkBulkQty;
		}
		
	}

	public double getSheetId() {
		return sheetid;
	}
	public void setSheetId(double sheetId) {
		this.sheetid = sheetId;
	}
	/**
	 * geteName and seteName read and write custname, not a field named after the accessor.
	 */
	public String geteName() {
		return custname;
	}
	public void seteName(String eName) {
		this.custname = eName;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getSdate() {
		return sdate;
	}
	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public List<DailyDetailsDto> getRows() {
		return rows;
	}

	public void setRows(List<DailyDetailsDto> rows) {
		this.rows = rows;
	}

}
