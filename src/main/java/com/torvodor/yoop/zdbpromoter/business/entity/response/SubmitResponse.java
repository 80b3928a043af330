/*
 * Extends BaseResponse with a single long sheetId field and plain accessors, and is marked
 * Serializable.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import java.io.Serializable;

public class SubmitResponse extends BaseResponse implements Serializable{

	/**
	 * <pre>
	 * 单据id
	 * </pre>
	 */
	private long sheetId;

	public long getSheetId() {
		return sheetId;
	}

	public void setSheetId(long sheetId) {
		this.sheetId = sheetId;
	}
	
	
}
