/*
 * Mutable holder for one photo. Every field has a setter, but only picUrl, remark, bmp, check and
 * eid have getters; ename, refId and refName can only be written here.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

import android.graphics.Bitmap;

/**
 * 门店照片管理中的一张照片：地址、备注、缩略图和是否选中。
 */
public class PictureAttr {

	private String picUrl;// 图片路径
	private String remark;// 备注
	/**
	 * Holding a Bitmap keeps its pixel memory reachable for as long as this object is referenced.
	 * Setting the field to null lets that memory be reclaimed.
	 */
	private Bitmap bmp;// 缩略图，可为空
	private boolean check;// 是否选中
	private int eid;// 门店id
	private String ename;// 分组名（日期）
	private String refId;// 关联对象id
	private String refName;// 关联对象名称

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Bitmap getBmp() {
		return bmp;
	}

	public void setBmp(Bitmap bmp) {
		this.bmp = bmp;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public int getEid() {
		return eid;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public void setRefName(String refName) {
		this.refName = refName;
	}
}
