/*
 * Mutable holder for one photo group built on the client: owner, store name and id, related object
 * name, date string and photo list.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore;

import com.torvodor.yoop.zdbpromoter.business.entity.PictureAttr;

import java.util.List;

/**
 * 照片管理中的一组照片：同一拍摄人、同一天、同一门店。
 */
public class StorePicBean {

	private String picOwner;// 拍摄人
	private String storeName;// 门店名称
	/**
	 * refId is a String store id, unlike the long custid used in the requests, so it has to be
	 * converted before it is used there.
	 */
	private String refId;// 门店id
	private String refName;// 关联对象名称
	private String picDate;// 日期 yyyy-MM-dd
	private List<PictureAttr> list_pa;// 照片

	public String getPicOwner() {
		return picOwner;
	}

	public void setPicOwner(String picOwner) {
		this.picOwner = picOwner;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	/**
	 * refName has a setter but no getter, so this class only writes it.
	 */
	public void setRefName(String refName) {
		this.refName = refName;
	}

	public String getPicDate() {
		return picDate;
	}

	public void setPicDate(String picDate) {
		this.picDate = picDate;
	}

	public List<PictureAttr> getList_pa() {
		return list_pa;
	}

	public void setList_pa(List<PictureAttr> list_pa) {
		this.list_pa = list_pa;
	}
}
