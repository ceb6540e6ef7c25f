/*
 * Holds a takeout order's id, number, status, type, submit time, address and takeout time, and
 * copies all seven into a HandleTakeoutingOrderVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.HandleTakeoutingOrderVo;

public class HandleTakeoutingOrderBo {

	public long orderId;
	public String orderNo;
	public int orderStatus;
	public long submitTime;
	public int orderType;
	public String address;
	public long takeoutTime;

	/**
	 * Only orderNo and address are references and may be null; the other fields are primitives.
	 */
	public static HandleTakeoutingOrderVo convert(HandleTakeoutingOrderBo body) {
		HandleTakeoutingOrderVo vo = new HandleTakeoutingOrderVo();
		vo.orderId = body.orderId;
		vo.orderNo = body.orderNo;
		vo.orderStatus = body.orderStatus;
		vo.submitTime = body.submitTime;
		vo.orderType = body.orderType;
		vo.address = body.address;
		vo.takeoutTime = body.takeoutTime;
		return vo;
	}
}
