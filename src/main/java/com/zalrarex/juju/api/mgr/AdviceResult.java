/*
 * Holds one server reply (status, callback type, message and a typed body) and parses it from JSON
 * with Gson. The generic type is built by hand so that the body is read as the class the caller
 * asks for.
 */
package com.zalrarex.juju.api.mgr;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class AdviceResult<T>{
	/**
	 * Gson fills these public fields by their exact names, so the capitalized names are the JSON
	 * keys.
	 */
	public int Status;
	public int CallBackType;
	public String Msg;
	public T Body;
	public T getBody() {
		return Body;
	}
	public void setBody(T body) {
		Body = body;
	}
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	public int getState() {
		return Status;
	}
	public void setState(int status) {
		Status = status;
	}
	public int getCallBackType() {
		return CallBackType;
	}
	public void setCallBackType(int callBackType) {
		CallBackType = callBackType;
	}
	
	/**
	 * Because of type erasure, passing only AdviceResult.class would leave Gson with no type for
	 * Body. fromJson(json, User.class) instead asks for AdviceResult<User>, so Body is built as a
	 * User.
	 */
	public static<T> AdviceResult<T> fromJson(String jsonData,Class<T> clazz){
		Gson gson=new Gson();
		Type resultType=type(AdviceResult.class, clazz);
		AdviceResult<T> obj=gson.fromJson(jsonData, resultType);
		return obj;
	}
	
	/**
	 * This is a minimal ParameterizedType with no owner type, which is enough for Gson to resolve
	 * the type arguments of a top-level class.
	 */
	static ParameterizedType type(final Class<?> raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }
}
