/*
 * Holds one order's full detail and turns it into an OrderDetailVo: shop and contact data, six
 * money amounts, remarks, sub-orders and five type-specific order parts. convert copies every
 * field one to one under the same name. Its only change is replacing a null amount with the value
 * PriceMaths.build makes from "0.0".
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.BookingOrder;
import com.zalrarex.juju.model.LoosedOrder;
import com.zalrarex.juju.model.OrderSub;
import com.zalrarex.juju.model.OrderingOrder;
import com.zalrarex.juju.model.QueuingOrder;
import com.zalrarex.juju.model.TakeOutOrder;
import com.zalrarex.juju.model.vo.OrderDetailVo;
import com.zalrarex.util.PriceMaths;

import java.math.BigDecimal;
import java.util.List;

/**
 * 面向服务端的类
 * 
 */
public class OrderDetailBo {

	public long id;
	public String orderNo;
	public long shopId;
	public String shopGuid;
	public String orderStatus;
	public String orderType;
	public long submitTime;
	public String shopName;
	public String shopTelephone;
	public String userGuid;
	public String contactMan;
	public String contactPhone;
	public String shopLogo;
	public BigDecimal orderAmount;
	public BigDecimal discountAmount;
	public BigDecimal originalAmount;
	public BigDecimal onlinePay;
	public BigDecimal offlinePay;
	public BigDecimal userPayAmount;

	public long endTime;
	public long payTime;

	public String userBuyRemark;
	public String userCancelRemark;
	public String shopConfirmRemark;
	public String shopCancelRemark;
	/* 快码 */
	public String juyijuNo;

	// 服务态度打分
	public int userCreditValue;

	// 当前主订单下的子订单
	public List<OrderSub> subOrderList;
	// 用户是否点评 true false
	public Boolean isAppraisal;
	// 是否已结账
	public String isCheckouted;

	/**
	 * Each of the five parts starts as null. convert copies all five references, so the vo also
	 * gets null for any part that is not filled in.
	 */
	public OrderingOrder ordering = null;
	public BookingOrder booking = null;
	public TakeOutOrder takeout = null;
	public QueuingOrder queuing = null;
	public LoosedOrder loosed = null;

	/**
	 * A null bo throws NullPointerException at the first field read.
	 */
	public static OrderDetailVo convert(OrderDetailBo bo) {
		OrderDetailVo vo = new OrderDetailVo();
		vo.id = bo.id;
		vo.orderNo = bo.orderNo;
		vo.shopGuid = bo.shopGuid;
		vo.shopId = bo.shopId;
		vo.orderStatus = bo.orderStatus;
		vo.shopName = bo.shopName;
		vo.submitTime = bo.submitTime;
		vo.userGuid = bo.userGuid;
		vo.contactMan = bo.contactMan;
		vo.orderType = bo.orderType;
		vo.contactPhone = bo.contactPhone;

		// Each of the six amounts falls back to PriceMaths.build("0.0") when null, and a non-null
		// value passes through as the same object. For example, a null orderAmount gives the built
		// default, while an orderAmount of 12.50 reaches the vo unchanged. Any new BigDecimal
		// field needs the same guard if the vo should not receive null.
		vo.orderAmount = bo.orderAmount == null ? PriceMaths.build("0.0")
				: bo.orderAmount;
		vo.discountAmount = bo.discountAmount == null ? PriceMaths.build("0.0")
				: bo.discountAmount;
		vo.originalAmount = bo.originalAmount == null ? PriceMaths.build("0.0")
				: bo.originalAmount;
		vo.onlinePay = bo.onlinePay == null ? PriceMaths.build("0.0")
				: bo.onlinePay;
		vo.offlinePay = bo.offlinePay == null ? PriceMaths.build("0.0")
				: bo.offlinePay;
		vo.userPayAmount = bo.userPayAmount == null ? PriceMaths.build("0.0")
				: bo.userPayAmount;

		vo.endTime = bo.endTime;
		vo.shopLogo = bo.shopLogo;

		// The vo and this bo point at the same order parts and sub-order list, so a change made
		// through one is seen through the other.
		vo.ordering = bo.ordering;
		vo.booking = bo.booking;
		vo.takeout = bo.takeout;
		vo.queuing = bo.queuing;
		vo.loosed = bo.loosed;

		vo.shopTelephone = bo.shopTelephone;
		vo.userBuyRemark = bo.userBuyRemark;
		vo.userCancelRemark = bo.userCancelRemark;
		vo.shopConfirmRemark = bo.shopConfirmRemark;
		vo.shopCancelRemark = bo.shopCancelRemark;
		vo.juyijuNo = bo.juyijuNo;
		vo.userCreditValue = bo.userCreditValue;
		vo.subOrderList = bo.subOrderList;
		vo.isAppraisal = bo.isAppraisal;
		vo.isCheckouted = bo.isCheckouted;
		vo.payTime = bo.payTime;
		return vo;
	}
}
