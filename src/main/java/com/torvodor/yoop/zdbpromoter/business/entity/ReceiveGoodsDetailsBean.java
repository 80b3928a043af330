/*
 * Extends the stock-report detail type with one more JSON field, exposed read-only through
 * getSaleDate.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

/**
 * @desc 收货单详情：与盘点单详情同形（单号、上报日期、终端名称、商品种类数、说明、按商品合并的批次数量），
 * 单据日期为收货日期 saledate
 */
public class ReceiveGoodsDetailsBean extends QueryStockReportDetailsResDto {

    private String saledate;// 收货日期

    public String getSaleDate() {
        return saledate;
    }
}
