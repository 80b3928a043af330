/*
 * Reuses SaleRecordResponse.SaleRecord as the row type, so each row has the same fields as a sale
 * record row.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import java.util.List;

public class QueryRetListResponse extends BaseResponse {

	private static final long serialVersionUID = -4807747923356892685L;

	private List<SaleRecordResponse.SaleRecord> rows;

	public List<SaleRecordResponse.SaleRecord> getRows() {
		return rows;
	}

	public void setRows(List<SaleRecordResponse.SaleRecord> rows) {
		this.rows = rows;
	}

}
