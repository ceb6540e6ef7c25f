/*
 * Collects the parent and sub-order ids and numbers plus the user's refund reason, and convert
 * copies all five fields into a new RefundOrderParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.RefundOrderParam;

public class RefundOrderModel {

	/**
	 * 父订单id
	 */
	public long orderId;
	/**
	 * 父订单号
	 */
	public String orderNo;
	/**
	 * 子订单id
	 */
	public long orderSubId;
	/**
	 * 子订单号
	 */
	public String orderSubNo;
	/**
	 * 用户申请退款原因
	 */
	public String userCancelRemark;
	
	/**
	 * Each call builds a fresh param, so changing the returned object leaves the model untouched;
	 * a null argument throws NullPointerException.
	 */
	public static RefundOrderParam convert(RefundOrderModel value){
		RefundOrderParam refundOrderParam = new RefundOrderParam();
		refundOrderParam.orderId = value.orderId;
		refundOrderParam.orderNo = value.orderNo;
		refundOrderParam.orderSubId = value.orderSubId;
		refundOrderParam.orderSubNo = value.orderSubNo;
		refundOrderParam.userCancelRemark = value.userCancelRemark;
		return refundOrderParam;
	}
	
}
