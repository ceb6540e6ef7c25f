/*
 * Serializes any object to JSON with a new default Gson on each call.
 */
package com.zalrarex.http.utils;

import com.google.gson.Gson;

public class GsonUtil {

	/**
	 * null 得到 "null".
	 */
	public static String toJson(Object obj) {
		Gson gson = new Gson();
		return gson.toJson(obj);
	}
}
