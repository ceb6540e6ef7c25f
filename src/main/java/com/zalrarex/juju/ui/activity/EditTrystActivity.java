/*
 * Shows the activity_edit_tryst layout and nothing more; it has no logic of its own.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zalrarex.R;

public class EditTrystActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_tryst);
	}
}
