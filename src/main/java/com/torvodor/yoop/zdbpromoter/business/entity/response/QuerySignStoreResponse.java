/*
 * Names the store sign-in query result; all fields come from the inherited result type.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

/**
 * 今日在门店的签到情况。外层类不含数据；结果与签到应答相同（signtimes、signouttimes）。
 */
public class QuerySignStoreResponse {

	/**
	 * Adds no fields, so parsing fills only what PromoterSignResDto declares.
	 */
	public static class QuerySignStoreResDto extends PromoterSignResponse.PromoterSignResDto {
	}
}
