/*
 * Holds a booking order's id, number, status, type, submit time, booking count and booking time,
 * and copies all seven into a HandleBookingOrderVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.HandleBookingOrderVo;

public class HandleBookingOrderBo {

	public long orderId;
	public String orderNo;
	public int orderStatus;
	public long submitTime;
	public int bookingNum;
	public long bookingTime;
	public int orderType;

	/**
	 * Every field except orderNo is a primitive, so orderNo is the only value that can reach the
	 * Vo as null.
	 */
	public static HandleBookingOrderVo convert(HandleBookingOrderBo body) {
		HandleBookingOrderVo vo = new HandleBookingOrderVo();
		vo.orderId = body.orderId;
		vo.orderNo = body.orderNo;
		vo.orderStatus = body.orderStatus;
		vo.submitTime = body.submitTime;
		vo.bookingNum = body.bookingNum;
		vo.bookingTime = body.bookingTime;
		vo.orderType = body.orderType;
		return vo;
	}
}
