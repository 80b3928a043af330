/*
 * Serializable holder for one replenishment sheet: company, sheet id, status, date, store and the
 * draft or submitted flag. The accessors use different names from the fields, such as getSheetId
 * for sheetid and getStoreId for custid. Java serialization records the field names, not the
 * accessor names.
 */
package com.torvodor.yoop.zdbpromoter.replenishment;

import java.io.Serializable;

/**
 * 补货建议列表中的一条单据：stype 0 为本地草稿，1 为已提交到服务端的单据。
 */
public class CreateAsk implements Serializable {

	/**
	 * A fixed ID keeps previously serialized objects readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 8317209657420183511L;
	private int eid;// 企业id
	private long sheetid;// 单据id
	private int status;// 单据状态
	private String editdate;// 单据日期
	private long custid;// 门店id
	private int stype;// 0:草稿 1:已提交

	public int getEid() {
		return eid;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public long getSheetId() {
		return sheetid;
	}

	public void setSheetId(long sheetId) {
		this.sheetid = sheetId;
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

	public long getStoreId() {
		return custid;
	}

	public void setStoreId(long storeId) {
		this.custid = storeId;
	}

	public int getStype() {
		return stype;
	}

	public void setStype(int stype) {
		this.stype = stype;
	}
}
