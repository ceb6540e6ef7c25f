// Stand-in for the UnionPay plugin's pay screen (the plugin is not available here): it shows nothing and finishes
// at once with the extra "pay_result" ("cancel" unless a test set UPPayAssistEx.setTestResult).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", UPPayAssistEx.takeResult());
		setResult(RESULT_OK, data);
		finish();
	}
}
