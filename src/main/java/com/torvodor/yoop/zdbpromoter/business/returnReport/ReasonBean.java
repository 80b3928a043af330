/*
 * Carries one field, paraname, which is exposed only through a getter.
 */
package com.torvodor.yoop.zdbpromoter.business.returnReport;

/**
 * 退货原因（general/query/list/para，paraid=1004 的参数项）。
 */
public class ReasonBean {

	private String paraname;// 原因名称

	public String getParaname() {
		return paraname;
	}
}
