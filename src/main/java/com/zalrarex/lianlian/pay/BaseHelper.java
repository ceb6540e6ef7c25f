/*
 * Parses JSON text and turns any parse failure into an empty object, so callers never see an
 * exception.
 */
package com.zalrarex.lianlian.pay;

import org.json.JSONObject;

public class BaseHelper {
	/**
	 * 字符串转JSONObject，解析失败返回空对象
	 */
	public static JSONObject string2JSON(String str) {
		try {
			return new JSONObject(str);
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
