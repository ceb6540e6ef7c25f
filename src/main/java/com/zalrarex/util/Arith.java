/*
 * Does decimal arithmetic on BigDecimal built from each value's string form, so 0.3 minus 0.1
 * gives 0.2 instead of 0.19999999999999998.
 */
package com.zalrarex.util;

import java.math.BigDecimal;

/**
 * 精确的浮点运算
 */
public class Arith {

	public static double sub(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	public static String mul(String v1, String v2) {
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.multiply(b2).toString();
	}
}
