/*
 * Holds one sub-order's ids, numbers, amount, vouchers, order time, pay type, remark and platform,
 * and copies each into a SubOrderVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.SubOrderVo;

import java.math.BigDecimal;

public class SubOrderBo {
	public long id;
	public long orderId;
	public String orderNo;
	public String orderSubNo;
	public String serialNo;
	public BigDecimal amount;
	public BigDecimal vouchers;
	public long orderTime;
	public int payType;
	public String userBuyRemark;
	/**
	 * Starts at 0 when not set. convert copies it unchanged, just as it copies amount and vouchers
	 * without any null check.
	 */
	public int platform = 0;

	public static SubOrderVo convert(SubOrderBo body) {
		SubOrderVo vo = new SubOrderVo();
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
