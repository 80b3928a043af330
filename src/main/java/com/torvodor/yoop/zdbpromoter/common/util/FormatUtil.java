/*
 * Converts dp to pixels with the display density and formats numbers through DecimalFormat
 * patterns. Formatting is fixed to US symbols, so output always uses '.' as the decimal separator.
 * The overloads differ only in their patterns: two fixed decimals, up to four trimmed decimals, or
 * two to four decimals.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import android.content.Context;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 类说明：数字格式化与尺寸换算
 */
public class FormatUtil {

	/**
	 * dp 转为像素
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
		// 78dp at density 2.75 is 214.5, which becomes 215.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 按 DecimalFormat 格式输出，如 formatNum(2.5, "####.####") 得 "2.5"
	 */
	public static String formatNum(double value, String pattern) {
		// DecimalFormat rounds half-even by default, so 0.125 with "#0.00" gives "0.12", not
		// "0.13".
		return new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US)).format(value);
	}

	/**
	 * 金额，保留两位小数，如 "12.50"
	 */
	public static String formatNum(double value) {
		return formatNum(value, "#0.00");
	}

	/**
	 * 四舍五入保留 scale 位小数
	 */
	public static double formatHalfUp(double value, int scale) {
		// Going through Double.toString keeps the shortest decimal form. 2.675 rounds to 2.68,
		// whereas new BigDecimal(2.675) would give 2.67.
		return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 合计数（金额或数量），去掉末尾的 0，最多四位小数，如 12.50 得 "12.5"，3.0 得 "3"
	 */
	public static String formatSum(double value) {
		return formatNum(value, "#0.####");
	}

	/**
	 * 单价，至少两位、至多四位小数，如 "3.50"、"0.125"
	 */
	public static String formatPriceAndQty(double value) {
		return formatNum(value, "#0.00##");
	}
}
