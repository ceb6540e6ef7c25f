/*
 * Read-only order payload with a numeric id, an order number, and status and type as strings; it
 * has getters only.
 */
package com.zalrarex.server.aidl.model;

/**
 * 订单消息的内容（MessageInfo.msgData）
 */
public class MessageOrderInfo {
	private long orderId;
	private String orderNo;
	private String orderStatus;
	private String orderType;

	public long getOrderId() {
		return orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getOrderType() {
		return orderType;
	}
}
