/*
 * Does price arithmetic on BigDecimal. build first turns text from the server into a number, so
 * blank values count as zero.
 */
package com.zalrarex.util;

import java.math.BigDecimal;

/**
 * 金额运算 (BigDecimal)
 */
public class PriceMaths {
	/** 除法保留的小数位 **/
	private static final int SCALE = 2;

	/**
	 * null、"" 与 "null" 当作 0
	 */
	public static BigDecimal build(String value) {
		// Only the exact text "null" counts as zero. Other non-numeric text makes BigDecimal throw
		// NumberFormatException.
		if (value == null || value.trim().length() == 0 || "null".equals(value)) {
			return BigDecimal.ZERO;
		}
		return new BigDecimal(value.trim());
	}

	/**
	 * a 小于、等于、大于 b 时分别返回 -1、0、1
	 */
	public static int compare(BigDecimal a, BigDecimal b) {
		return a.compareTo(b);
	}

	public static int compare(BigDecimal a, String b) {
		return a.compareTo(build(b));
	}

	public static int compare(String a, String b) {
		return build(a).compareTo(build(b));
	}

	public static BigDecimal divide(BigDecimal a, BigDecimal b) {
		// Keeps two places, rounding half up: 10/3 gives 3.33 and 2/3 gives 0.67. A zero or blank
		// divisor throws ArithmeticException.
		return a.divide(b, SCALE, BigDecimal.ROUND_HALF_UP);
	}

	public static BigDecimal divide(BigDecimal a, String b) {
		return divide(a, build(b));
	}

	public static BigDecimal divide(String a, String b) {
		return divide(build(a), build(b));
	}

	public static BigDecimal muc(BigDecimal a, BigDecimal b) {
		return a.multiply(b);
	}

	public static BigDecimal muc(BigDecimal a, String b) {
		return a.multiply(build(b));
	}

	public static BigDecimal add(BigDecimal a, BigDecimal b) {
		return a.add(b);
	}

	/**
	 * a - b
	 */
	public static BigDecimal dec(BigDecimal a, BigDecimal b) {
		return a.subtract(b);
	}

	/**
	 * 去掉末尾的 0: 8.50 -> "8.5", 10.00 -> "10"
	 */
	public static String getPriceString(BigDecimal price) {
		if (price.signum() == 0) {
			return "0";
		}
		// toPlainString writes the digits out in full: 100.00 strips to 1E+2 but still prints as
		// "100".
		return price.stripTrailingZeros().toPlainString();
	}

	/**
	 * 四舍五入到整数
	 */
	public static String round(String value) {
		return round(build(value));
	}

	public static String round(BigDecimal value) {
		// HALF_UP rounds halves away from zero, so 2.5 gives "3" and -2.5 gives "-3".
		return value.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
