/*
 * Wraps a list of QueryStockReportListResDto rows; like the other list responses, it stores and
 * returns the same list reference without copying.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import com.torvodor.yoop.zdbpromoter.business.entity.QueryStockReportListResDto;

import java.util.List;

public class QueryStockReportListResponse extends BaseResponse {
    private static final long serialVersionUID = -4076334990128353199L;

    private List<QueryStockReportListResDto> rows;

    public List<QueryStockReportListResDto> getRows() {
        return rows;
    }

    public void setRows(List<QueryStockReportListResDto> rows) {
        this.rows = rows;
    }
}
