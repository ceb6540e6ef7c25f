/*
 * Holds the string codes for voucher order main status, order sub-status, electronic voucher use
 * status and shop activity type. It also maps codes to the Chinese labels shown for them. Main and
 * sub-status codes reuse the same digits: "0" means order end as a main status but unpaid as a
 * sub-status. Which group applies depends on the field being read.
 */
package com.zalrarex.util;

public class VoucherOrderConst {
	/**
	 * 商户逻辑结束
	 */
	public static final String SHOP_VOUCHER_ORDER_END = "0";
	/**
	 * 商户逻辑关闭
	 */
	public static final String SHOP_VOUCHER_ORDER_CLOSE = "1";
	/**
	 * 商户逻辑未付款
	 */
	public static final String SHOP_VOUCHER_ORDER_NON_PAYMENT = "2";
	/**
	 * 商户逻辑未消费
	 */
	public static final String SHOP_VOUCHER_ORDER_NON_CONSUMPTION = "3";
	/**
	 * 订单子状态未支付
	 */
	public static final String SHOP_VOUCHER_ORDER_SUB_NON_PAYMENT = "0";
	/**
	 * 订单子状态在线支付成功
	 */
	public static final String SHOP_VOUCHER_ORDER_SUB_ONLINE = "1";
	/**
	 * 订单子状态取消未支付订单
	 */
	public static final String SHOP_VOUCHER_ORDER_SUB_CANCEL = "2";
	/**
	 * 订单子状态在线支付处理中
	 */
	public static final String SHOP_VOUCHER_ORDER_SUB_PROCESSING = "3";
	/**
	 * 订单子状态退款处理中
	 */
	public static final String SHOP_VOUCHER_ORDER_SUB_REFUND_PROCESSING = "4";
	/**
	 * 订单子状态退款处理成功
	 */
	public static final String SHOP_VOUCHER_ORDER_SUB_REFUND_SUCCESS = "5";
	/**
	 * 订单子状态退款处理失败
	 */
	public static final String SHOP_VOUCHER_ORDER_SUB_REFUND_FAILURE = "6";

	/**
	 * 电子券使用状态正常
	 */
	public static final String ELECTRONICVOUCHER_USE_NORMAL = "0";
	/**
	 * 电子券使用状态过期
	 */
	public static final String ELECTRONICVOUCHER_USE_EXPIRED = "1";
	/**
	 * 电子券使用状态已消费
	 */
	public static final String ELECTRONICVOUCHER_USE_VERIFICATION = "2";

	/**
	 * 电子券用户状态未激活
	 */
	public static final String ELECTRONICVOUCHER_USE_NOT_ACTIVATED = "3";
	
	/**
	 * 电子券使用状态已废弃
	 */
	public static final String ELECTRONICVOUCHER_USE_ABANDONED = "4";
	
	/**
	 * 商户活动类型券
	 */
	public static final String SHOP_ACTIVITY_TYPE_VOUCHER="0";
	
	/**
	 * 商户活动类型优惠券
	 */
	public static final String SHOP_ACTIVITY_TYPE_COUPON="1";
	
	/**
	 * 根据子订单的状态码和支付状态码获取状态详情
	 * 
	 * @param orderStatus
	 *            子订单那的主状态码
	 * @param payStatus
	 *            支付状态码
	 * @return 状态详情，未知状态返回空串
	 */
	public static String getVoucherOrderSatus(String orderStatus, String payStatus) {
		String orderItem = "";
		// orderStatus must not be null because equals is called on it. payStatus is read only in
		// the order-end branch, so it may be anything for the other three codes.
		if (orderStatus.equals(VoucherOrderConst.SHOP_VOUCHER_ORDER_CLOSE)) {
			orderItem = "订单已关闭";
		} else if (orderStatus.equals(VoucherOrderConst.SHOP_VOUCHER_ORDER_NON_PAYMENT)) {
			orderItem = "未付款";
		} else if (orderStatus.equals(VoucherOrderConst.SHOP_VOUCHER_ORDER_NON_CONSUMPTION)) {
			orderItem = "未消费";
		} else if (orderStatus.equals(VoucherOrderConst.SHOP_VOUCHER_ORDER_END)) {
			// Within an ended order the sub-status picks the label: "0" with "5" gives 退款成功, and
			// "0" with "4" gives 退款处理中. "0" with any other value, such as "6", falls through to
			// 订单已完结.
			if (payStatus.equals(VoucherOrderConst.SHOP_VOUCHER_ORDER_SUB_REFUND_SUCCESS)) {
				orderItem = "退款成功";
			} else if (payStatus.equals(VoucherOrderConst.SHOP_VOUCHER_ORDER_SUB_REFUND_PROCESSING)) {
				orderItem = "退款处理中";
			} else {
				orderItem = "订单已完结";
			}
		}
		return orderItem;
	}
	
	/**
	 * Maps an electronic voucher use code from "0" to "4" to its label and returns an empty string
	 * for any other code. usedStatus must not be null because equals is called on it.
	 */
	public static String getVoucherUsedStatus(String usedStatus){
		String statusName="";
		if(usedStatus.equals(VoucherOrderConst.ELECTRONICVOUCHER_USE_NORMAL)){
			statusName= "未消费";
		}else if(usedStatus.equals(VoucherOrderConst.ELECTRONICVOUCHER_USE_EXPIRED)){
			statusName= "已过期";
		}else if(usedStatus.equals(VoucherOrderConst.ELECTRONICVOUCHER_USE_VERIFICATION)){
			statusName= "已消费";
		}else if(usedStatus.equals(VoucherOrderConst.ELECTRONICVOUCHER_USE_NOT_ACTIVATED)){
			statusName= "未激活";
		}else if(usedStatus.equals(VoucherOrderConst.ELECTRONICVOUCHER_USE_ABANDONED)){
			statusName= "已废弃";
		}
		return statusName;
	}

}
