package com.torvodor.yoop.zdbpromoter.business.entity.response;

/**
 * 新接口的应答：retCode 为 E0401 表示 accessToken 已过期。
 */
public class NewBaseResponse<T> extends BaseGsonResponse<T> {

	public static final String TOKEN_EXPIRED = "E0401";

	public boolean isTokenExpired() {
		return TOKEN_EXPIRED.equalsIgnoreCase(getRetCode());
	}
}
