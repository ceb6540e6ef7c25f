/*
 * Holds a take-out order's id, number, status, type, submit and take-out times, address, shop
 * amount and sub-order, and copies them into a TakeoutOrderVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.OrderSub;
import com.zalrarex.juju.model.vo.TakeoutOrderVo;

import java.math.BigDecimal;

public class TakeoutOrderBo {
	public long orderId;
	public String orderNo;
	public String orderStatus;
	public long submitTime;
	public String orderType;
	public String address;
	public long takeoutTime;

	public BigDecimal shopAmount;
	/**
	 * A single OrderSub rather than a list. convert hands the same object to the vo, and
	 * shopAmount passes through even when it is null.
	 */
	public OrderSub orderSubInfo;

	public static TakeoutOrderVo convert(TakeoutOrderBo body) {
		TakeoutOrderVo vo = new TakeoutOrderVo();
		vo.orderId = body.orderId;
		vo.orderNo = body.orderNo;
		vo.orderStatus = body.orderStatus;
		vo.submitTime = body.submitTime;
		vo.orderType = body.orderType;
		vo.address = body.address;
		vo.takeoutTime = body.takeoutTime;
		vo.orderSubInfo = body.orderSubInfo;
		vo.shopAmount = body.shopAmount;
		return vo;
	}
}
