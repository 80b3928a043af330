/*
 * Adds, subtracts and multiplies doubles through BigDecimal built from Double.toString, so the
 * shortest decimal text of each value is used: plus(0.1, 0.2) gives 0.3 rather than
 * 0.30000000000000004. The result is turned back into a double.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import java.math.BigDecimal;

/**
 * 类说明：精确的加减乘运算（金额、数量），避免 double 直接运算的误差
 */
public class CalcUtil {

	/**
	 * A NaN or infinite argument makes the BigDecimal constructor throw NumberFormatException.
	 */
	public static double plus(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	public static double minus(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	public static double multiply(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}
}
