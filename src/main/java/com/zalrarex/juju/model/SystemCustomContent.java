/*
 * Holds the url from a system push payload; it has no setter.
 */
package com.zalrarex.juju.model;

/**
 * 系统推送消息的自定义内容（BaiduPushNotification.customContent 的 JSON）
 */
public class SystemCustomContent {
	private String url;

	public String getUrl() {
		return url;
	}
}
