/*
 * Holds a sub-order of an order: its numbers, amount due, voucher deduction, order time, pay type,
 * remark and platform. convert copies each of these into a HandleSubOrderVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.HandleSubOrderVo;

import java.math.BigDecimal;

public class HandleSubOrderBo {

	public long id;
	public long orderId;
	public String orderNo;
	public String orderSubNo;
	public String serialNo;
	public BigDecimal amount; // 应付总额
	public BigDecimal vouchers; // 代金券抵扣
	public long orderTime;
	// 支付方式
	public int payType;
	public String userBuyRemark; // 用户订单备注
	/**
	 * The explicit 0 matches Java's default for int, so a Bo whose platform is never set converts
	 * with platform 0.
	 */
	public int  platform = 0; // 下单平台

	/**
	 * amount and vouchers are copied as the same BigDecimal objects and may be null.
	 */
	public static HandleSubOrderVo convert(HandleSubOrderBo body) {
		HandleSubOrderVo vo = new HandleSubOrderVo();
		vo.id = body.id;
		vo.orderId = body.orderId;
		vo.orderNo = body.orderNo;
		vo.orderSubNo = body.orderSubNo;
		vo.serialNo = body.serialNo;
		vo.amount = body.amount;
		vo.vouchers = body.vouchers;
		vo.orderTime = body.orderTime;
		vo.payType = body.payType;
		vo.userBuyRemark = body.userBuyRemark;
		vo.platform = body.platform;
		return vo;
	}
}
