/*
 * Holds one long in field sheetid, exposed through accessors named getSheetId and setSheetId.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

/**
 * 
 * @Description 提交工作日报
 */
public class SubmitDailyReportResponse {
	
	private long sheetid;

	public long getSheetId() {
		return sheetid;
	}

	public void setSheetId(long sheetId) {
		this.sheetid = sheetId;
	}

}
