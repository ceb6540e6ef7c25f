/*
 * Turns error and order status codes into text for the user. Locally raised error codes use
 * ErrorCode's message, other codes keep the server's msg, and order statuses map through
 * OrderConst.
 */
package com.zalrarex.util;

import android.content.Context;
import android.widget.Toast;

import com.zalrarex.http.utils.ErrorCode;

public class MessageUtil {

	/**
	 * 本地(系统)错误码: HttpClientUtil 在请求失败时给出的 ErrorCode.SystemStatus
	 */
	public static boolean isSystem(int error) {
		return ErrorCode.isSystemError(error);
	}

	/**
	 * 本地错误码取 ErrorCode 的说明, 否则用服务器返回的 msg
	 */
	public static String getErrorMsg(int error, String msg) {
		// A local code ignores msg even when one is passed.
		if (isSystem(error)) {
			return ErrorCode.getMessage(error);
		}
		return msg;
	}

	public static void showErrorToast(Context context, int error, String msg) {
		Toast.makeText(context, getErrorMsg(error, msg), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 订单状态码转中文; 未知为 ""
	 */
	public static String getOrderStatus(int status) {
		// The case labels are OrderConst's compile-time constants. Status 4 gives "已派送", and an
		// unknown 10 gives "".
		switch (status) {
		case OrderConst.ORDER_FINISH:
			return "已完成";
		case OrderConst.ORDER_WAIT_FOR_CONFIRM:
			return "等待商家确认";
		case OrderConst.ORDER_ALREADY_CONFIRM:
			return "商家已确认";
		case OrderConst.ORDER_ALREADY_CANCEL:
			return "已取消";
		case OrderConst.ORDER_ALREADY_SEND:
			return "已派送";
		case OrderConst.ORDER_ALREADY_ON_SHOP:
			return "已到店";
		case OrderConst.ORDER_BREACK:
			return "已毁约";
		case OrderConst.ORDER_SYS_CLOSE:
			return "系统关闭";
		case OrderConst.ORDER_USER_CANCEL_ORDER:
			return "用户取消订单";
		case OrderConst.ORDER_USER_CANCEL_ORDER_UNPAY:
			return "未支付用户取消订单";
		default:
			return "";
		}
	}
}
