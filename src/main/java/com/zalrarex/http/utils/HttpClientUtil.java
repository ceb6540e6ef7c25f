/*
 * Wraps the three request calls of the HttpClientMgr singleton so that no Exception reaches
 * callers. On success each method returns the manager's reply unchanged. On failure it logs the
 * exception and returns a JSON-encoded HttpResult whose state is an ErrorCode.SystemStatus value,
 * so callers can parse success and failure replies the same way. Timeouts map to JOB_EXPIRED and
 * unknown hosts to UNKNOW_HOST. Most other failures map to SYSTEM_ERROR.
 */
package com.zalrarex.http.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.zalrarex.juju.api.mgr.HttpClientMgr;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;

public class HttpClientUtil {
	private static final String TAG = "HttpClientUtil";

	/**
	 * 提交get请求
	 * 
	 * @param url  地址
	 * @param args
	 *            请求参数
	 * @return 返回服务器json
	 */
	public static String sendHttpGet(String url, String... args) {
		String ret = null;
		try {
			// The catch blocks below must keep subclasses first. SocketTimeoutException,
			// ClientProtocolException and UnknownHostException all extend IOException, and after a
			// broader catch they would be unreachable and fail to compile.
			ret = HttpClientMgr.getInstance().get(url, args);
		} catch (SocketTimeoutException e) {
			// 等待数据超时
			Log.e(TAG, "socket is time out", e);
			// Example reply: {"msg":"socket is time out","state":65546}. Gson writes HttpResult's
			// fields msg and state.
			ret = toJson(HttpResult.create("socket is time out",
					ErrorCode.SystemStatus.JOB_EXPIRED));
		} catch (ClientProtocolException e) {
			Log.e(TAG, e.toString(), e);
			// On the GET path a protocol error reports REMOTE_SERVICE_ERROR (65539). The POST and
			// upload paths report SYSTEM_ERROR for the same exception.
			ret = toJson(HttpResult.create("client protocol error",
					ErrorCode.SystemStatus.REMOTE_SERVICE_ERROR));
		} catch (UnknownHostException e) {
			// Only the message is logged here, without the stack trace.
			Log.e(TAG, e.toString());
			ret = toJson(HttpResult.create("unknow host",
					ErrorCode.SystemStatus.UNKNOW_HOST));
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
			ret = toJson(HttpResult.create("io error",
					ErrorCode.SystemStatus.SYSTEM_ERROR));
		} catch (Exception e) {
			// Catches runtime failures from the manager and maps them to SYSTEM_ERROR.
			Log.e(TAG, e.toString(), e);
			ret = toJson(HttpResult.create("error",
					ErrorCode.SystemStatus.SYSTEM_ERROR));
		}
		return ret;
	}

	/**
	 * 提交post请求
	 * 
	 * @param url
	 *            地址
	 * @param obj
	 *            请求对象
	 * @return json String
	 */
	public static String sendHttpPost(String url, Object obj) {
		String ret = null;
		try {
			// UnsupportedEncodingException is also an IOException, so it is caught first and
			// reported as SYSTEM_ERROR.
			ret = HttpClientMgr.getInstance().post(url, obj);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.toString(), e);
			ret = toJson(HttpResult.create("unsupported encoding",
					ErrorCode.SystemStatus.SYSTEM_ERROR));
		} catch (SocketTimeoutException e) {
			// 等待数据超时
			Log.e(TAG, "socket is time out", e);
			ret = toJson(HttpResult.create("socket is time out",
					ErrorCode.SystemStatus.JOB_EXPIRED));
		} catch (ClientProtocolException e) {
			Log.e(TAG, e.toString(), e);
			ret = toJson(HttpResult.create("client protocol error",
					ErrorCode.SystemStatus.SYSTEM_ERROR));
		} catch (UnknownHostException e) {
			Log.e(TAG, e.toString());
			ret = toJson(HttpResult.create("unkonw host",
					ErrorCode.SystemStatus.UNKNOW_HOST));
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
			ret = toJson(HttpResult.create("io error",
					ErrorCode.SystemStatus.SYSTEM_ERROR));
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			ret = toJson(HttpResult.create("error",
					ErrorCode.SystemStatus.SYSTEM_ERROR));
		}
		return ret;
	}

	/**
	 * 提交文件post请求
	 * 
	 * @param url
	 *            地址
	 * @param bts
	 *            文件内容
	 * @return json String
	 */
	public static String sendFileUploadHttpPost(String url, byte[] bts) {
		String ret = null;
		try {
			ret = HttpClientMgr.getInstance().postFileUpload(url, bts);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.toString(), e);
			ret = toJson(HttpResult.create("unsupported encoding",
					ErrorCode.SystemStatus.SYSTEM_ERROR));
		} catch (SocketTimeoutException e) {
			// 等待数据超时
			Log.e(TAG, "socket is time out", e);
			ret = toJson(HttpResult.create("socket is time out",
					ErrorCode.SystemStatus.JOB_EXPIRED));
		} catch (ClientProtocolException e) {
			Log.e(TAG, e.toString(), e);
			ret = toJson(HttpResult.create("client protocol error",
					ErrorCode.SystemStatus.SYSTEM_ERROR));
		} catch (UnknownHostException e) {
			Log.e(TAG, e.toString());
			ret = toJson(HttpResult.create("unkonw host",
					ErrorCode.SystemStatus.UNKNOW_HOST));
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
			ret = toJson(HttpResult.create("io error",
					ErrorCode.SystemStatus.SYSTEM_ERROR));
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			ret = toJson(HttpResult.create("error",
					ErrorCode.SystemStatus.SYSTEM_ERROR));
		}
		return ret;
	}

	private static String toJson(Object param) {
		Gson gson = new Gson();
		return gson.toJson(param);
	}
}
