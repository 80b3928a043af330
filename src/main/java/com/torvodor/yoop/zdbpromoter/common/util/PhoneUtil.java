/*
 * Validates 11-digit mobile numbers with a precompiled regex; the input is trimmed first, so
 * surrounding spaces still pass.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import java.util.regex.Pattern;

/**
 * 类说明：手机号码校验
 */
public class PhoneUtil {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 是否为 11 位大陆手机号（1 开头，第二位 3-9）
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}
}
