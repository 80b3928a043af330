/*
 * The store fields are read-only here. Only select can change, so a list can mark and unmark rows
 * without altering store data.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

import java.io.Serializable;

/**
 * 门店（客户）信息：登录时 getuserinfo 的 custlist 每一项，第一项为默认门店。
 * select 只在当前客户列表中标记选中行。
 */
public class StoreInfoBean implements Serializable {

	private long storeId;//门店ID
	private String ename;//门店名称
	private String address;//门店地址
	/**
	 * UI state that is false for each newly created instance.
	 */
	private boolean select;

	public long getStoreId() {
		return storeId;
	}

	public String getEname() {
		return ename;
	}

	public String getAddress() {
		return address;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
