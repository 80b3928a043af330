package com.torvodor.yoop.zdbpromoter.business.common.activity;

/**
 * 销售，盘点，补货，领用请求码
 * 
 */
public class BusinessRequestCode {
	/** 销售 */
	public static final int RequestCode_Sales = 1;
	/** 库存 盘点*/
	public static final int RequestCode_Stock = 2;
	
	/** 补货*/
	public static final int RequestCode_Replenishment = 3;
	
	/** 领用*/
	public static final int RequestCode_Receive = 4;
	
	/**退货*/
	public static final int RequestCode_Return = 5;
	/**申领*/
	public static final int RequestCode_Apply = 6;
}
