/*
 * Holds the ids a QR code carries. The id fields are boxed Long, so any id a code does not set
 * stays null instead of 0.
 */
package com.zalrarex.juju.model;

/**
 * 二维码内容，Gson 序列化后 Base64 编码放入二维码
 * qrCodeType: 1 商家详情 2 堂食桌台 3 进行中的订单 4 卡券 5 已结束的订单
 */
public class QRCodeEntity {
	private int qrCodeType;
	private Long shopId;
	private Long tableId;
	private Long orderId;
	private String orderNo;
	private String orderKey;

	public int getQrCodeType() {
		return qrCodeType;
	}

	public void setQrCodeType(int qrCodeType) {
		this.qrCodeType = qrCodeType;
	}

	public Long getShopId() {
		return shopId;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	public Long getTableId() {
		return tableId;
	}

	public void setTableId(Long tableId) {
		this.tableId = tableId;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * orderKey has a setter but no getter, so it is read back only through field-based
	 * serialization such as Gson.
	 */
	public void setOrderKey(String orderKey) {
		this.orderKey = orderKey;
	}
}
