/*
 * Builds the quoted key="value" order string from the caller's fields, reusing the subject as
 * body, and runs the blocking PayTask on its own thread so the caller's thread is not held.
 */
package com.zalrarex.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付
 */
public class AliPayUtil {
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * 调起支付宝支付，结果(原始结果串)以 what=1 发给handler
	 */
	public static void pay(final Activity activity, String payNo, String subject, String price, final Handler handler) {
		final String payInfo = "service=\"mobile.securitypay.pay\"&out_trade_no=\"" + payNo + "\"&subject=\"" + subject
				+ "\"&body=\"" + subject + "\"&total_fee=\"" + price + "\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		// 必须异步调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// The raw result string is delivered on the handler's thread, where PayResult can
				// split it.
				handler.sendMessage(msg);
			}
		}).start();
	}
}
