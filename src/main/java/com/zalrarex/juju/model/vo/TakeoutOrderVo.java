package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.OrderSub;

import java.math.BigDecimal;

public class TakeoutOrderVo {
	// 外卖预约分页信息
	public long orderId; // 订单号
	public String orderNo; // 订单编号
	public String address; // 收货地址
	public BigDecimal shopAmount; // 商家订单总金额
	public String orderStatus; // 状态
	public int payType; // 支付方式取值来源 ：字段ele_pay_platform
	public long takeoutTime;// 预约时间
	public long submitTime;// 提交
	/**
	 * orderType holds either TAKEOUT or BOOKING_TAKEOUT as a string, so compare by equals.
	 */
	public String orderType;// 外卖类型外卖:TAKEOUT 预约外卖：BOOKING_TAKEOUT

	public OrderSub orderSubInfo;
}
