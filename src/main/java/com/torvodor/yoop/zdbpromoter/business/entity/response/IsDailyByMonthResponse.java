/*
 * Wraps the base response with a list of DailyRecordBean rows, which stays null until set.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import com.torvodor.yoop.zdbpromoter.business.dailyreport.DailyRecordBean;

import java.util.List;

public class IsDailyByMonthResponse extends BaseResponse {

	private List<DailyRecordBean> rows;

	public List<DailyRecordBean> getRows() {
		return rows;
	}

	public void setRows(List<DailyRecordBean> rows) {
		this.rows = rows;
	}

	
}
