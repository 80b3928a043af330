/*
 * Submits a daily report for one terminal: the date, notes and a list of SubmitDailyGoodDto rows.
 * getUrl takes its address from the PromoterRequestService singleton.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.business.entity.SubmitDailyGoodDto;
import com.torvodor.yoop.zdbpromoter.remote.PromoterRequestService;

import java.util.List;

public class SubmitDailyReportRequest extends BaseRequest {

	 // custid(long)终端id,sdate(string)盘点日期
	//	notes(string)备注
	//	rows(string)商品子表数据

	private long custid;// (long)终端id
	private String sdate;// (string)盘点日期
	private String notes;// (string)备注

	private List<SubmitDailyGoodDto> rows;// (string)商品子表数据

	/**
	 * The date accessors use the getsDate/setsDate spelling with a lower-case s. The CoEid pair
	 * further down maps to custid.
	 */
	public String getsDate() {
		return sdate;
	}

	public void setsDate(String sDate) {
		this.sdate = sDate;
	}

	public long getCoEid() {
		return custid;
	}

	public void setCoEid(long coEid) {
		this.custid = coEid;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public List<SubmitDailyGoodDto> getRows() {
		return rows;
	}

	public void setRows(List<SubmitDailyGoodDto> rows) {
		this.rows = rows;
	}

	@Override
	public String getUrl() {
		return PromoterRequestService.instance().getSubmitdailyreportRul();
	}
}
