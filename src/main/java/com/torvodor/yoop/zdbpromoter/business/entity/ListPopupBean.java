/*
 * Option holder. middleText has no setter here, so options built through the setters carry null
 * for it.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

/**
 * 下拉筛选列表的一项：pId 为选项编号，pName 为显示文字，
 * middleText 为选中时显示在名称旁的文字（固定选项没有）。
 */
public class ListPopupBean {

	private int pId;
	private String pName;
	private String middleText;

	public int getpId() {
		return pId;
	}

	public void setpId(int pId) {
		this.pId = pId;
	}

	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public String getMiddleText() {
		return middleText;
	}
}
