/*
 * Holds the status pair that subclass responses inherit.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import java.io.Serializable;

/**
 * 应答基类：retCode 为 S0000 表示成功，retMsg 为提示信息。
 */
public class BaseResponse implements Serializable {

	public static final String SUCCESS = "S0000";

	private String retCode;
	private String retMsg;

	public String getRetCode() {
		return retCode;
	}

	/**
	 * The comparison ignores case, so s0000 also counts as success, and a null retCode gives false
	 * rather than an exception.
	 */
	public boolean isSuccess() {
		return SUCCESS.equalsIgnoreCase(retCode);
	}

	public String getRetMsg() {
		return retMsg;
	}
}
