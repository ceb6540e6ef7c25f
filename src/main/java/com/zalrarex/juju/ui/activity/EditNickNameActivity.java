/*
 * Lets the user edit the nickname passed in through createIntent. onSave checks the trimmed text
 * locally, then sends it with IUser.UserNickName, and mHandler handles the reply. A true reply
 * stores the name in LoginUtil and returns it to the caller. A false or null reply keeps the
 * screen open with a toast. Callers need createIntent so that the nested bundle key matches what
 * onCreate reads.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.api.IUser;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.UserNickNameModel;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改昵称：保存成功后写入 LoginUtil，并以 RESULT_OK 和 extra "NICKNAME" 返回。
 */
public class EditNickNameActivity extends Activity implements View.OnClickListener {
	/**
	 * Key of the Bundle extra that wraps the arguments. createIntent writes it and onCreate reads
	 * it, so the two must stay the same.
	 */
	private static String BundleName = "EDITNICKNAME";
	private static String NICKNAME = "NICKNAME";

	private RelativeLayout layout_back;
	private Button btn_back, btn_ok;
	private TextView tv_title;
	private EditText ed_nickname;
	/**
	 * Starts empty, so a launch without the bundle shows an empty field. Later it holds the
	 * trimmed text being saved, which mHandler stores.
	 */
	private String nickName = "";
	private AlertDialog loadingDialog = null;
	private IUser mUser = EngineITF.get(IUser.class);
	private String mPageName = "EditNickNameActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_nickname);
		Bundle bundle = getIntent().getBundleExtra(BundleName);
		if (bundle != null) {
			// getString returns null when the key is missing, which is why initView checks for
			// null before calling setSelection.
			nickName = bundle.getString(NICKNAME);
		}
		initView();
	}

	private void initView() {
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.title_nickname));
		ed_nickname = (EditText) findViewById(R.id.ed_nickname);
		ed_nickname.setText(nickName);
		if (nickName != null) {
			// Moves the cursor to the end of the current name. For example, with "Tom" the cursor
			// lands at index 3.
			ed_nickname.setSelection(nickName.length());
		}
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}

	private void onSave() {
		// Trimming makes an all-space entry count as empty, so "   " gets the first toast and is
		// never sent.
		nickName = ed_nickname.getText().toString().trim();
		if (TextUtils.isEmpty(nickName)) {
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_nickname));
		} else if (AndroidUtil.isEmoji(nickName)) {
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_right_nickname));
		} else if (!AndroidUtil.isNetworkConnected(this) && !AndroidUtil.isWifiConnected(this)) {
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_unnetwork_connected));
		} else {
			UserNickNameModel model = new UserNickNameModel();
			model.nickName = nickName;
			// Kept in a field so that mHandler can dismiss it when the reply arrives.
			loadingDialog = AndroidUtil.showLoadingDialog(this, getResources().getString(R.string.msg_laoding));
			loadingDialog.show();
			mUser.UserNickName(model, mHandler);
		}
	}

	/**
	 * Handles the reply to UserNickName. Null data means the request itself failed, and error and
	 * msg go to MessageUtil. True means saved, and false means the server declined the change.
	 */
	OnReceivedHandler<Boolean> mHandler = new OnReceivedHandler<Boolean>() {
		@Override
		public void onReceived(Boolean data, int error, String msg) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (data != null) {
				if (data) {
					// Stores the same trimmed text that onSave put into the request, taken from
					// the nickName field.
					LoginUtil.writeNickName(EditNickNameActivity.this, nickName);
					AndroidUtil.myToast(EditNickNameActivity.this, "保存成功！");
					Intent intent = new Intent();
					intent.putExtra(NICKNAME, nickName);
					// The caller reads the new name from the "NICKNAME" extra when the result is
					// RESULT_OK.
					setResult(RESULT_OK, intent);
					finish();
				} else {
					AndroidUtil.myToast(EditNickNameActivity.this, "保存失败！");
				}
			} else {
				MessageUtil.showErrorToast(EditNickNameActivity.this, error, msg);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			onSave();
			break;
		// Both back views land here. The screen closes without setting a result, so the caller
		// sees RESULT_CANCELED.
		default:
			finish();
			break;
		}
	}

	/**
	 * Builds the launch Intent. The name travels inside a nested Bundle under BundleName rather
	 * than as a plain extra.
	 */
	public static Intent createIntent(Activity activity, String nickName) {
		Intent intent = new Intent(activity, EditNickNameActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(NICKNAME, nickName);
		intent.putExtra(BundleName, bundle);
		return intent;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
}
