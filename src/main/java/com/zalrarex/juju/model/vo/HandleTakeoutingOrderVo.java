/*
 * Reports an order's id and number, its numeric type and status, an address string and two long
 * times.
 */
package com.zalrarex.juju.model.vo;

public class HandleTakeoutingOrderVo {
	public long orderId;
	public String orderNo;
	public int orderType;
	public int orderStatus;
	public String address;
	public long takeoutTime;
	public long submitTime;
}
