/*
 * Wraps a list of DailyGoodDto rows, exposed as the rows property; the list stays null until
 * setRows is called.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import com.torvodor.yoop.zdbpromoter.business.entity.DailyGoodDto;

import java.util.List;

public class QueryDailyGoodsResponse extends BaseResponse {

	private List<DailyGoodDto> rows;

	public List<DailyGoodDto> getRows() {
		return rows;
	}

	public void setRows(List<DailyGoodDto> rows) {
		this.rows = rows;
	}
}
