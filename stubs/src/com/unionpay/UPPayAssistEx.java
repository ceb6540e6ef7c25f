// Stand-in for the UnionPay payment plugin's com.unionpay.UPPayAssistEx (the plugin is not available here).
// startPay starts com.unionpay.uppay.PayActivity for a result (request code 10); that Activity finishes at once with
// the extra "pay_result" = "cancel", unless a test has called setTestResult ("success"/"fail"/"cancel"), used once.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
	private static String testResult;

	/** For tests only: the "pay_result" the next PayActivity returns. */
	public static synchronized void setTestResult(String result) {
		testResult = result;
	}

	public static synchronized String takeResult() {
		String r = testResult;
		testResult = null;
		return r != null ? r : "cancel";
	}

	public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, 10);
		return 0;
	}
}
