/*
 * Carries the result of creating an order: sheet and store identity, contact details, amounts, an
 * address, a save status and a list pairing goods ids with picture addresses. Values are stored
 * and returned unchanged.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so Java serialization computes one from the class shape and any
 * field or member change alters it.
 */
public class CreateRestorkOrderResponse implements Serializable {

	private long sheetid;
	private int eid;
	private int custid;
	private String custname;
	private String manager;
	private String managermobile;
	private double payvalue;
	private double discvalue;
	private String address;
	private List<PicDto> items;
	private int savestatus;
	
	/**
	 * Inner class, so each instance holds its enclosing response; it is Serializable but also
	 * declares no serialVersionUID.
	 */
	public class PicDto implements Serializable{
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
	
	public long getSheetId() {
		return sheetid;
	}
	public void setSheetId(long sheetId) {
		this.sheetid = sheetId;
	}
	public int getEid() {
		return eid;
	}
	public void setEid(int eid) {
		this.eid = eid;
	}
	/**
	 * Store accessors read and write custid and custname, so mapped data lands under those field
	 * names.
	 */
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
	public String getManager() {
		return manager;
	}
	public void setManager(String manager) {
		this.manager = manager;
	}
	public String getManagerMobile() {
		return managermobile;
	}
	public void setManagerMobile(String managerMobile) {
		this.managermobile = managerMobile;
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
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public List<PicDto> getItems() {
		return items;
	}
	public void setItems(List<PicDto> items) {
		this.items = items;
	}
	/**
	 * Returns the raw int status; no meaning is assigned to its values here.
	 */
	public int getSavestatus() {
		return savestatus;
	}
	public void setSavestatus(int savestatus) {
		this.savestatus = savestatus;
	}
}
