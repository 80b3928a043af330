/*
 * Plain serializable holder. Fields map one to one onto table columns by name, so renaming a field
 * moves it to a different column. type has a setter but no getter here.
 */
package com.torvodor.yoop.zdbpromoter.business.draft;

import java.io.Serializable;

/**
 * 草稿：一张未提交的单据，由 DraftStorage 存入 Draft 表（列名即字段名）。
 * type 为单据类型（DraftStorage.SaleReport … Daily），content 为序列化后的商品列表。
 */
public class Draft implements Serializable {

	/**
	 * Fixed at 1L, so serialized drafts stay readable after fields are added. Removing a field or
	 * changing its type breaks that compatibility.
	 */
	private static final long serialVersionUID = 1L;

	private int id;// 主键，保存时自增
	private long sheetId;// 单据id
	private int type;// 草稿类型
	private long storeId;// 门店id
	private int eid;// 企业id
	/**
	 * The usertId spelling is the column name and is repeated in the accessors, so correcting it
	 * in only one place breaks the mapping.
	 */
	private int usertId;// 用户id
	private String editDate;// 编辑日期
	private int status;// 状态，草稿为 -1
	private String content;// 商品列表（StringUtil.List2String）

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getSheetId() {
		return sheetId;
	}

	public void setSheetId(long sheetId) {
		this.sheetId = sheetId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getStoreId() {
		return storeId;
	}

	public void setStoreId(long storeId) {
		this.storeId = storeId;
	}

	public int getEid() {
		return eid;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public int getUsertId() {
		return usertId;
	}

	public void setUsertId(int usertId) {
		this.usertId = usertId;
	}

	public String getEditDate() {
		return editDate;
	}

	public void setEditDate(String editDate) {
		this.editDate = editDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
