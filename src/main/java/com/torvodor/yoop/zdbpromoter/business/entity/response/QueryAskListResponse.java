/*
 * Lists order sheets for display, each ReStorkOrderDto holding a store, a date, money values, a
 * status code and a short list of goods lines. The goods lines, ReStorkOrderGoodDto, keep only an
 * id and a picture URL, a slimmer form than the detailed goods line in QueryAskDetailsResponse.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import java.io.Serializable;
import java.util.List;

public class QueryAskListResponse extends BaseResponse {

	private static final long serialVersionUID = -1735214336238087605L;

	private List<ReStorkOrderDto> rows;

	public List<ReStorkOrderDto> getRows() {
		return rows;
	}

	public void setRows(List<ReStorkOrderDto> rows) {
		this.rows = rows;
	}

	/**
	 * Constructed through an enclosing response instance, as response.new ReStorkOrderDto();
	 * custid is exposed as getStoreId.
	 */
	public class ReStorkOrderDto {

		private long sheetid; // 单据id
		/**
		 * Item list for each sheet; it stays null until setItems is called.
		 */
		private List<ReStorkOrderGoodDto> items;
		private int custid;
		private String custname;
		private String editdate;
		private double payvalue; // 应付金额
		private double discvalue;// 折扣金额
		private int status;

		public long getSheetId() {
			return sheetid;
		}

		public void setSheetId(long sheetId) {
			this.sheetid = sheetId;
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

		public String getEditDate() {
			return editdate;
		}

		public void setEditDate(String editDate) {
			this.editdate = editDate;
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

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public List<ReStorkOrderGoodDto> getItems() {
			return items;
		}

		public void setItems(List<ReStorkOrderGoodDto> items) {
			this.items = items;
		}
	}

	/**
	 * Also needs an enclosing response instance; goodsid and picurl are the only two fields kept
	 * for each line.
	 */
	public class ReStorkOrderGoodDto implements Serializable {
		private int goodsid;
		private String picurl;

		public int getGoodsId() {
			return goodsid;
		}

		public void setGoodsId(int goodsId) {
			this.goodsid = goodsId;
		}

		public String getPicUrl() {
			return picurl;
		}

		public void setPicUrl(String picUrl) {
			this.picurl = picUrl;
		}
	}
}
