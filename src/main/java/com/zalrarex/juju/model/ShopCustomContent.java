/*
 * Holds the url from a shop push payload; it has no setter.
 */
package com.zalrarex.juju.model;

/**
 * 商家（卡券）推送消息的自定义内容（BaiduPushNotification.customContent 的 JSON）
 */
public class ShopCustomContent {
	private String url;

	public String getUrl() {
		return url;
	}
}
