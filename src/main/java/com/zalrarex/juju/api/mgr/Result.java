/*
 * Parses the server's envelope JSON into a typed Result.
 */
package com.zalrarex.juju.api.mgr;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 服务器返回的信封 {"state","msg","body"}; state 200 为成功, 3000 为会话过期.
 */
public class Result<T> {
	public int state;
	public String msg;
	public T body;

	public static <T> Result<T> fromJson(String jsonData, Class<T> clazz) {
		return fromJson(jsonData, (Type) clazz);
	}

	/**
	 * Body 的类型可以是 TypeToken 给出的 List<X> 等参数化类型.
	 */
	public static <T> Result<T> fromJson(String jsonData, Type type) {
		Gson gson = new Gson();
		// Both overloads end here; Gson reads into the Type built from Result.class and type, so
		// body gets that type instead of a generic map.
		Type resultType = AdviceResult.type(Result.class, type);
		Result<T> obj = gson.fromJson(jsonData, resultType);
		return obj;
	}
}
