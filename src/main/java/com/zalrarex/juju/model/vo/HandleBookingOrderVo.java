/*
 * Reports an order's id and number, its numeric type and status, a booking count and two long
 * times.
 */
package com.zalrarex.juju.model.vo;

public class HandleBookingOrderVo {
	public long orderId;
	public String orderNo;
	public int orderType;
	public int orderStatus;
	public int bookingNum;
	public long bookingTime;
	public long submitTime;
}
