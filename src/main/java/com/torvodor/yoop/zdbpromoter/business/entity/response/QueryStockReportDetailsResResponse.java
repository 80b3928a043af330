/*
 * Wraps one QueryStockReportDetailsResDto as responseParam; because the id is fixed at 1L, Java
 * serialization does not detect layout changes to this class by itself.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import com.torvodor.yoop.zdbpromoter.business.entity.QueryStockReportDetailsResDto;

public class QueryStockReportDetailsResResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private QueryStockReportDetailsResDto responseParam;

    public QueryStockReportDetailsResDto getResponseParam() {
        return responseParam;
    }

    public void setResponseParam(QueryStockReportDetailsResDto responseParam) {
        this.responseParam = responseParam;
    }

}
