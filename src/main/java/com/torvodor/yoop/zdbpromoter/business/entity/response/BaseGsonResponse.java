/*
 * Adds a result of type T to the status fields; it has no setter and is only read back.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

/**
 * 带结果对象的应答，result 由 Gson 按类型参数解析。
 */
public class BaseGsonResponse<T> extends BaseResponse {

	private T result;

	public T getResult() {
		return result;
	}
}
