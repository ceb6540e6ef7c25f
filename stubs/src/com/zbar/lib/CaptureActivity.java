// Stand-in for the ZBar camera QR scanner's CaptureActivity (a device): instead of a camera it shows a text
// field and an OK button; OK returns RESULT_OK with the field's text as extra "result".
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
	private EditText et_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		et_result = new EditText(this);
		et_result.setHint("二维码内容");
		layout.addView(et_result);
		Button btn_ok = new Button(this);
		btn_ok.setText("确定");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("result", et_result.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.addView(btn_ok);
		setContentView(layout);
	}
}
