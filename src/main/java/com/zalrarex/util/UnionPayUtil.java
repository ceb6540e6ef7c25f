/*
 * Hands tn to the UnionPay plugin from the given activity, with MODE choosing the environment and
 * both other arguments passed as null.
 */
package com.zalrarex.util;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * 银联支付，结果在 onActivityResult 的 "pay_result"(success/fail/cancel) 中返回
 */
public class UnionPayUtil {
	/** "00" 正式环境，"01" 测试环境 */
	private static final String MODE = "00";

	public static void doStartUnionPayPlugin(Activity activity, String tn) {
		UPPayAssistEx.startPay(activity, null, null, tn, MODE);
	}
}
