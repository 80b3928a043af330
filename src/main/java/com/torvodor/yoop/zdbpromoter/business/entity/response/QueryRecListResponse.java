/*
 * Wraps a list of QueryRecListResDto rows under the rows property; setRows stores the caller's
 * list, so later changes to that list show through.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import com.torvodor.yoop.zdbpromoter.business.entity.QueryRecListResDto;

import java.util.List;

public class QueryRecListResponse extends BaseResponse {
    private static final long serialVersionUID = -3947281756724055231L;

    private List<QueryRecListResDto> rows;

    public List<QueryRecListResDto> getRows() {
        return rows;
    }

    public void setRows(List<QueryRecListResDto> rows) {
        this.rows = rows;
    }
}
