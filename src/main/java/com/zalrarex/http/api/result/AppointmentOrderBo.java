/*
 * Holds an appointment order's id, number and status, and copies all three into a new
 * AppointmentOrderVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.AppointmentOrderVo;

public class AppointmentOrderBo {
	public long orderId;
	public String orderNo;
	public String orderStatus;

	/**
	 * body must be non-null; orderNo and orderStatus are copied by reference and may be null.
	 */
	public static AppointmentOrderVo convert(AppointmentOrderBo body) {
		AppointmentOrderVo vo = new AppointmentOrderVo();
		vo.orderId = body.orderId;
		vo.orderNo = body.orderNo;
		vo.orderStatus = body.orderStatus;
		return vo;
	}
}
