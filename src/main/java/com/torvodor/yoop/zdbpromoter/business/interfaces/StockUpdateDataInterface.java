/*
 * Hands an implementer a QueryStockReportListResDto record and an int position through one
 * callback method.
 */
package com.torvodor.yoop.zdbpromoter.business.interfaces;

import com.torvodor.yoop.zdbpromoter.business.entity.QueryStockReportListResDto;

/**
 * Description:盘点数据更新接口
 */

public interface StockUpdateDataInterface {
    void updateOrderDataInterface(QueryStockReportListResDto data, int position);
}
