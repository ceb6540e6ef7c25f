/*
 * Holds an ordering order's id, number, status, type, submit and ordering times, count and table
 * number, and copies all eight into a HandleOrderingOrderVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.HandleOrderingOrderVo;

public class HandleOrderingOrderBo {

	public long orderId;
	public String orderNo;
	public int orderStatus;
	public long submitTime;
	public int orderType;
	public long orderingTime;
	public int orderingNum;
	public String juyijuNo; // 桌号

	/**
	 * orderNo and juyijuNo are the only reference fields, so they are the only values that can
	 * reach the Vo as null.
	 */
	public static HandleOrderingOrderVo convert(HandleOrderingOrderBo body) {
		HandleOrderingOrderVo vo = new HandleOrderingOrderVo();
		vo.orderId = body.orderId;
		vo.orderNo = body.orderNo;
		vo.orderStatus = body.orderStatus;
		vo.submitTime = body.submitTime;
		vo.orderType = body.orderType;
		vo.orderingTime = body.orderingTime;
		vo.orderingNum = body.orderingNum;
		vo.juyijuNo = body.juyijuNo;
		return vo;
	}
}
