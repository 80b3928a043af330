/*
 * Integer codes 1 to 6 for the sales, stock count, replenishment, receive, return and apply flows,
 * plus the string key constant businessType.
 */
package com.torvodor.yoop.zdbpromoter.business.common.activity;

/**
 * 销售，盘点，补货，领用等业务类型
 * 
 */
public class BusinessType {
	public static final String businessType = "BusinessType";
	/** 销售 */
	public static final int type_sales = 1;
	/** 库存 盘点*/
	public static final int type_stock = 2;
	
	/** 补货*/
	public static final int type_replenishment = 3;
	
	/** 领用*/
	public static final int type_receive = 4;
	
	/**退货*/
	public static final int type_return = 5;
	/**申领*/
	public static final int type_apply = 6;
}
