/*
 * Holds the order status codes that MessageUtil turns into text, and maps pay-status, pay-platform
 * and price-rule codes to display names. It also picks, per order type, which dish and shop price
 * rules apply when a price is worked out. The rule codes stay private, so callers reach them only
 * through these methods.
 */
package com.zalrarex.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单状态码、支付状态、支付平台与优惠规则编码
 */
public class OrderConst {
	/** 已完成 **/
	public static final int ORDER_FINISH = 0;
	/** 等待商家确认 **/
	public static final int ORDER_WAIT_FOR_CONFIRM = 1;
	/** 商家已确认 **/
	public static final int ORDER_ALREADY_CONFIRM = 2;
	/** 已取消 **/
	public static final int ORDER_ALREADY_CANCEL = 3;
	/** 已派送(待确认收货) **/
	public static final int ORDER_ALREADY_SEND = 4;
	/** 已到店 **/
	public static final int ORDER_ALREADY_ON_SHOP = 5;
	/** 已毁约 **/
	public static final int ORDER_BREACK = 6;
	/** 系统关闭 **/
	public static final int ORDER_SYS_CLOSE = 7;
	/** 用户取消订单 **/
	public static final int ORDER_USER_CANCEL_ORDER = 8;
	/** 未支付, 用户取消订单 **/
	public static final int ORDER_USER_CANCEL_ORDER_UNPAY = 9;

	/** 菜品优惠规则: 特价 **/
	private static final String RULE_DISH_SPECIAL = "DISH_SPECIAL";
	/** 菜品优惠规则: 折扣 **/
	private static final String RULE_DISH_DISCOUNT = "DISH_DISCOUNT";
	/** 菜品优惠规则: 首单补贴 **/
	private static final String RULE_DISH_FIRST_SUBSIDY = "DISH_FIRST_SUBSIDY";
	/** 店铺优惠规则: 店铺折扣 **/
	private static final String RULE_SHOP_DISCOUNT = "SHOP_DISCOUNT";
	/** 店铺优惠规则: 外卖阶梯优惠 **/
	private static final String RULE_SHOP_TAKEOUT_LADDER = "SHOP_TAKEOUT_LADDER";
	/** 店铺优惠规则: 点餐阶梯优惠 **/
	private static final String RULE_SHOP_ORDERING_LADDER = "SHOP_ORDERING_LADDER";

	/**
	 * 子订单支付状态码转中文: 0 未支付, 1 已支付, 5 退款中, 6 已退款, 7 申请退款; 其他为 ""
	 */
	public static String PayTypeToPayStatus(String payType) {
		// Comparing from the literal side makes a null payType fall through to "" instead of
		// throwing. Codes 2, 3 and 4 also give "".
		if ("0".equals(payType)) {
			return "未支付";
		} else if ("1".equals(payType)) {
			return "已支付";
		} else if ("5".equals(payType)) {
			return "退款中";
		} else if ("6".equals(payType)) {
			return "已退款";
		} else if ("7".equals(payType)) {
			return "申请退款";
		}
		return "";
	}

	/**
	 * 支付平台编码转中文; 其他为 ""
	 */
	public static String getTypeFrom(String platform) {
		// Matching is exact and case-sensitive, so "Alipay" gives "".
		if ("alipay".equals(platform)) {
			return "支付宝";
		} else if ("pay.weixin".equals(platform)) {
			return "微信支付";
		} else if ("unionpay".equals(platform)) {
			return "银联支付";
		} else if ("lianlianpay".equals(platform)) {
			return "连连支付";
		}
		return "";
	}

	public static String getProductPriceRuleName(String ruleCode) {
		if (RULE_DISH_SPECIAL.equals(ruleCode)) {
			return "特价";
		} else if (RULE_DISH_DISCOUNT.equals(ruleCode)) {
			return "折扣";
		} else if (RULE_DISH_FIRST_SUBSIDY.equals(ruleCode)) {
			return "首单补贴";
		}
		return "";
	}

	public static String getProductPriceRuleShortName(String ruleCode) {
		// Each short name is the first character of the matching full name from
		// getProductPriceRuleName.
		if (RULE_DISH_SPECIAL.equals(ruleCode)) {
			return "特";
		} else if (RULE_DISH_DISCOUNT.equals(ruleCode)) {
			return "折";
		} else if (RULE_DISH_FIRST_SUBSIDY.equals(ruleCode)) {
			return "补";
		}
		return "";
	}

	/**
	 * 计算订单价格时要用的菜品规则; orderType: 1 外卖, 2 预约, 3 点餐
	 */
	public static List<String> getProductRuleCodeList(int orderType) {
		// A new list is built on each call, so callers may change it. Takeout (1) and ordering (3)
		// get all three dish rules in this order, while type 2 and any other value get an empty
		// list.
		List<String> list = new ArrayList<String>();
		if (orderType == 1 || orderType == 3) {
			list.add(RULE_DISH_SPECIAL);
			list.add(RULE_DISH_DISCOUNT);
			list.add(RULE_DISH_FIRST_SUBSIDY);
		}
		return list;
	}

	public static List<String> getShopRuleCodeList(int orderType) {
		List<String> list = new ArrayList<String>();
		// Takeout and ordering both get the shop discount, followed by their own ladder rule. Type
		// 1 gives SHOP_DISCOUNT then SHOP_TAKEOUT_LADDER, and type 2 gives an empty list.
		if (orderType == 1) {
			list.add(RULE_SHOP_DISCOUNT);
			list.add(RULE_SHOP_TAKEOUT_LADDER);
		} else if (orderType == 3) {
			list.add(RULE_SHOP_DISCOUNT);
			list.add(RULE_SHOP_ORDERING_LADDER);
		}
		return list;
	}
}
