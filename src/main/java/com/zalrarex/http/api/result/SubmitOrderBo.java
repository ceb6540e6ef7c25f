/*
 * Copies the main order's id, number and status and its sub-order's id and number into a
 * SubmitOrderVo. A null body throws NullPointerException.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.SubmitOrderVo;

public class SubmitOrderBo {
	
	public long orderId;
	public String orderNo;
	public String orderStatus;
	public long orderSubId;
	public String orderSubNo;

	public static SubmitOrderVo convert(SubmitOrderBo body) {
		SubmitOrderVo vo = new SubmitOrderVo();
		vo.orderId = body.orderId;
		vo.orderNo = body.orderNo;
		vo.orderStatus = body.orderStatus;
		vo.orderSubId = body.orderSubId;
		vo.orderSubNo = body.orderSubNo;
		return vo;
	}
}
