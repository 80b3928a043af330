package com.torvodor.yoop.zdbpromoter.business.entity;

/**
 * @desc 收货单列表的一行：与盘点单列表的行同形（stype、sheetid、eid、editdate、status、custid）
 */
public class QueryRecListResDto extends QueryStockReportListResDto {
}
