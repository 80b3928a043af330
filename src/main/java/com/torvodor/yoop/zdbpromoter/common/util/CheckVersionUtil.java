/*
 * Compares two dot-separated version strings segment by segment from the left, and the first
 * differing segment decides the result. Missing segments count as 0, so "1.7" and "1.7.0" are
 * equal, while for "1.7.9" against server "1.10" the second segment gives 10 > 7 and the result is
 * 1.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

/**
 * 类说明：版本号比较，版本号为以点分隔的数字，如 1.7.9
 */
public class CheckVersionUtil {

	/**
	 * @return 1：服务器版本较新；0：相同；-1：服务器版本较旧。缺少的段按 0 计，非数字部分忽略。
	 */
	public static int checkVersion(String localVersion, String serverVersion) {
		// A null version becomes no segments, so every segment compares as 0.
		String[] local = localVersion == null ? new String[0] : localVersion.trim().split("\\.");
		String[] server = serverVersion == null ? new String[0] : serverVersion.trim().split("\\.");
		int len = Math.max(local.length, server.length);
		for (int i = 0; i < len; i++) {
			long l = i < local.length ? toNumber(local[i]) : 0;
			long s = i < server.length ? toNumber(server[i]) : 0;
			if (s > l) {
				return 1;
			} else if (s < l) {
				return -1;
			}
		}
		return 0;
	}

	private static long toNumber(String part) {
		// Keeps only the digits in a segment, so "2beta" counts as 2; a segment with no digits, or
		// with too many digits to fit a long, counts as 0.
		String digits = part.replaceAll("[^0-9]", "");
		if (digits.length() == 0) {
			return 0;
		}
		try {
			return Long.parseLong(digits);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
