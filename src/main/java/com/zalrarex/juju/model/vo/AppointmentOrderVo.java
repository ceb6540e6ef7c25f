/*
 * Holds an order's numeric id, its order number text and its status as a string.
 */
package com.zalrarex.juju.model.vo;

public class AppointmentOrderVo {
	public long orderId;
	public String orderNo;
	public String orderStatus;
}
