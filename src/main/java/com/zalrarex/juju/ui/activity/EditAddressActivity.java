/*
 * Edits one saved delivery address, or creates a new one, depending on whether AddressSp returns
 * an address for the Intent's "position". onCreate wires up the title bar and the form, then
 * getdata fills the form and shows the delete button when an address was found. From then on, `ad`
 * being null or not chooses between adding and updating. The confirm button validates through
 * newVo, which builds model or upmodel, then sends the request if the user is logged in and opens
 * the login screen if not. Each response handler dismisses the loading dialog, then either calls
 * AddressSp.clear and finishes, or shows an error toast.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.zalrarex.R;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.api.IAddress;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.AddAddressModel;
import com.zalrarex.juju.api.params.DeleteAddressModel;
import com.zalrarex.juju.api.params.UpAddressModel;
import com.zalrarex.juju.model.Address;
import com.zalrarex.juju.model.vo.AddAddressVo;
import com.zalrarex.juju.model.vo.DeleteAddressVo;
import com.zalrarex.juju.model.vo.UpAddressVo;
import com.zalrarex.juju.sharedpreferences.AddressSp;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.umeng.analytics.MobclickAgent;

public class EditAddressActivity extends Activity {

	/**
	 * Address service used for the add, update and delete calls; responses go to the handler
	 * fields below.
	 */
	IAddress mAddress = EngineITF.get(IAddress.class);

	private EditText ed_name, ed_addres, ed_phone;
	/**
	 * Non-null only when an existing address is being edited; it decides add versus update and
	 * supplies the id for update and delete.
	 */
	private Address ad;
	private Button delete;
	/**
	 * Follows the checkbox through listener and becomes the "Y"/"N" flag in whichever model newVo
	 * builds.
	 */
	private boolean isDefault;
	private CheckBox check_dif;
	private AddAddressModel model;
	private UpAddressModel upmodel;
	private int position;
	/**
	 * Loading dialog shown before each request; each handler dismisses it if it is set.
	 */
	private AlertDialog adddialog;
	private String mPageName = "EditAddressActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editaddress);
		// initTopUI and intiUi must come before getdata, which writes into the views they look up.
		initTopUI();
		intiUi();
		getdata();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	private void getdata() {
		// Defaults to index 0 when the Intent has no "position" extra.
		position = getIntent().getIntExtra("position", 0);
		if ((ad = AddressSp.getaddress(this, position)) != null) {
			// isDefault is set directly as well, because setChecked below calls the listener only
			// when the checked state actually changes.
			isDefault = ad.isDefault.equals("Y");
			setdata();
			// The delete button is made visible only here, once an address has loaded, so the
			// delete click can read ad.id.
			delete.setVisibility(View.VISIBLE);
		}
	}

	private void setdata() {
		ed_name.setText(ad.linkman);
		ed_addres.setText(ad.address);
		ed_phone.setText(ad.telephone);
		check_dif.setChecked(ad.isDefault.equals("Y") ? true : false);
	}

	private void intiUi() {
		ed_name = (EditText) findViewById(R.id.edit_name);
		ed_addres = (EditText) findViewById(R.id.edit_address);
		ed_phone = (EditText) findViewById(R.id.edit_phone);
		delete = (Button) findViewById(R.id.delete_address);
		delete.setOnClickListener(click);
		check_dif = (CheckBox) findViewById(R.id.check_dif);
		check_dif.setOnCheckedChangeListener(listener);
	}

	private void initTopUI() {
		Button top_return = (Button) findViewById(R.id.juyiju_top_return);
		top_return.setText(getResources()
				.getString(R.string.waimaiaddress));
		// Back closes the screen with the same slide-right animation used after a successful
		// request.
		top_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		Button top_in = (Button) findViewById(R.id.juyiju_top_in);
		top_in.setVisibility(View.VISIBLE);
		top_in.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		top_in.setText(getResources().getString(
				R.string.btn_text_sure));

		top_in.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// newVo returns false after toasting the first invalid field, and in that case
				// nothing is sent.
				if (newVo()) {
					// Login is checked after validation, so field errors show even when logged
					// out; a logged-out user is sent to LoginActivity and no request is made.
					if (LoginUtil.isLogin(EditAddressActivity.this)) {
						adddialog = AndroidUtil.showLoadingDialog(
								EditAddressActivity.this, "请求发送中，请稍后。。。");
						// A null ad means a new address, sent with model; otherwise upmodel is
						// sent, carrying the loaded id.
						if (ad == null)
							mAddress.AddAddress(model, addhandler);
						else
							mAddress.UpAddress(upmodel, handler);
					} else {
						ActionMgr.getInstance().actionTo(
								EditAddressActivity.this, LoginActivity.class);
					}
				}
			}
		});
	}

	/**
	 * Checks the fields in order (name empty, name characters, phone empty, address empty, emoji
	 * in address) and toasts only the first failure; phone is checked only for being empty. On
	 * success it fills upmodel with ad.id when editing, or model with the user guid when adding,
	 * and returns true.
	 */
	private boolean newVo() {
		String name = ed_name.getText().toString(), address = ed_addres
				.getText().toString(), phone = ed_phone.getText().toString();
		boolean is = false;
		if (TextUtils.isEmpty(name))// 判断输入框是否为空
		{
			AndroidUtil.myToast(getApplicationContext(), getResources()
					.getString(R.string.msg_right_name));

		}// 判断输入框内是否输入的是合法字符
		else if (!AndroidUtil.isChineseCharAndEnglish(name)) {
			AndroidUtil.myToast(getApplicationContext(), getResources()
					.getString(R.string.msg_right_root_name));

		}// 验证手机号
		else if (TextUtils.isEmpty(phone)) {
			AndroidUtil.myToast(getApplicationContext(), getResources()
					.getString(R.string.msg_true_phoneno));

		}// 验证收货地址
		else if (TextUtils.isEmpty(address)) {
			AndroidUtil.myToast(getApplicationContext(), getResources()
					.getString(R.string.msg_right_address));
		} else if (AndroidUtil.isEmoji(address)) {
			AndroidUtil.myToast(
					getApplicationContext(),
					getResources().getString(
							R.string.msg_right_address_no_emoji));
		} else {
			// Picks the model by the same ad test the confirm click later uses to choose the call,
			// so the model sent is always the one just filled.
			if (ad != null) {
				upmodel = new UpAddressModel();
				upmodel.linkman = name;
				upmodel.address = address;
				upmodel.telephone = phone;
				if (isDefault)
					upmodel.isDefault = "Y";
				else
					upmodel.isDefault = "N";
				upmodel.id = ad.id;
			} else {
				model = new AddAddressModel();
				model.linkman = name;
				model.address = address;
				model.telephone = phone;
				model.guid = LoginUtil.getUserGuid(this);
				if (isDefault)
					model.isDefault = "Y";
				else
					model.isDefault = "N";
			}
			is = true;
		}
		return is;
	}

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The dialog is shown before the call so the handler has one to dismiss; ad is set
			// whenever this button is visible.
			adddialog = AndroidUtil.showLoadingDialog(EditAddressActivity.this,
					"请求发送中，请稍后。。。");
			DeleteAddressModel deletemodel = new DeleteAddressModel();
			deletemodel.addressId = ad.id;
			mAddress.DeleteAddress(deletemodel, deletehandler);
		}
	};

	CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			isDefault = isChecked;
		}
	};

	OnReceivedHandler<DeleteAddressVo> deletehandler = new OnReceivedHandler<DeleteAddressVo>() {

		@Override
		public void onReceived(DeleteAddressVo data, int error, String msg) {
			if (adddialog != null)
				adddialog.dismiss();
			if (data != null) {
				// Every successful operation calls AddressSp.clear before closing, just like the
				// add and update handlers.
				AddressSp.clear(EditAddressActivity.this);
				AndroidUtil.myToast(EditAddressActivity.this, "删除成功！");
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			} else {
				MessageUtil
						.showErrorToast(EditAddressActivity.this, error, msg);
			}
		}
	};

	/**
	 * Result of AddAddress; handled like deletehandler, with an "added" toast.
	 */
	OnReceivedHandler<AddAddressVo> addhandler = new OnReceivedHandler<AddAddressVo>() {

		@Override
		public void onReceived(AddAddressVo data, int error, String msg) {
			if (adddialog != null)
				adddialog.dismiss();
			if (data != null) {
				AddressSp.clear(EditAddressActivity.this);
				AndroidUtil.myToast(EditAddressActivity.this, "添加成功！");
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			} else {
				MessageUtil
						.showErrorToast(EditAddressActivity.this, error, msg);
			}
		}
	};

	/**
	 * Result of UpAddress; handled the same way, with a "modified" toast.
	 */
	OnReceivedHandler<UpAddressVo> handler = new OnReceivedHandler<UpAddressVo>() {

		@Override
		public void onReceived(UpAddressVo data, int error, String msg) {
			if (adddialog != null)
				adddialog.dismiss();
			if (data != null) {
				AddressSp.clear(EditAddressActivity.this);
				AndroidUtil.myToast(EditAddressActivity.this, "修改成功！");
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			} else {
				MessageUtil
						.showErrorToast(EditAddressActivity.this, error, msg);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// All three handlers are closed here, whether or not their request was ever sent.
		deletehandler.doClose();
		addhandler.doClose();
		handler.doClose();
		super.onDestroy();
	}
}
