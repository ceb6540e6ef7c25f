// Stand-in for the Alipay mobile SDK's com.alipay.sdk.app.PayTask (the SDK is not available here).
// It answers unpaid (user cancelled, 6001) unless a test has called setTestResult; that answer is used once.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String testResult;

	/** For tests only: the raw result string the next pay() returns (e.g. "resultStatus={9000};memo={};result={...}"). */
	public static synchronized void setTestResult(String result) {
		testResult = result;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		synchronized (PayTask.class) {
			String r = testResult;
			testResult = null;
			return r != null ? r : "resultStatus={6001};memo={操作已经取消。};result={}";
		}
	}
}
