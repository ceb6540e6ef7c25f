// Stand-in for the LianLian (yintong) secure pay SDK's MobileSecurePayer (the SDK is not available here).
// It answers unpaid (user cancelled, ret_code 1006) unless a test has called setTestResult; that answer is used once.
package com.yintong.pay.utils;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {
	private static String testResult;

	/** For tests only: the JSON result string the next pay() posts (ret_code, ret_msg, result_pay, sign_type, sign ...). */
	public static synchronized void setTestResult(String result) {
		testResult = result;
	}

	/** Posts the result as Message(what, String) to callback. */
	public boolean pay(String content4Pay, Handler callback, int what, Activity activity, boolean isTestServer) {
		String r;
		synchronized (MobileSecurePayer.class) {
			r = testResult;
			testResult = null;
		}
		if (r == null)
			r = "{\"ret_code\":\"1006\",\"ret_msg\":\"用户中断\"}";
		callback.obtainMessage(what, r).sendToTarget();
		return true;
	}
}
