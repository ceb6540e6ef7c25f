/*
 * Shows the points home screen, with buttons to share a link that earns points, open the exchange
 * list and read the activity rules. The share link comes from stored preferences. For a logged-in
 * user without one, it comes from a UserGetIntegralLink request whose reply stores the URL and
 * configures share, and the same setup runs after returning from login with request code 105.
 * share reports results to listener: a completed share sends a points report keyed by platform,
 * and errors and cancels are posted through UIHandler to handleMessage, which shows a toast.
 * Sharehandler then updates the stored balance from the server's reply.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalrarex.R;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.api.IIntegral;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.GetIntegralLinkModel;
import com.zalrarex.juju.api.params.UserShareIntegralModel;
import com.zalrarex.juju.model.vo.GetIntegralLinkVo;
import com.zalrarex.juju.model.vo.UserInfoVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.share.Share;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分首页
 * 
 */
public class IntegralMainActivity extends Activity implements Handler.Callback {
	private ImageView btn_share, btn_huodong;
	private TextView tv_huodong_info;// 查看活动说明
	private IIntegral mInte = EngineITF.get(IIntegral.class);
	/** 分享操作类 */
	public Share share;
	private String mPageName = "IntegralMainActivity";
	/**
	 * Only data is checked, not error: any non-null reply stores its url as the saved link and
	 * loads it into share, and a null reply shows an error toast built from error and msg.
	 */
	OnReceivedHandler<GetIntegralLinkVo> Linkhandler = new OnReceivedHandler<GetIntegralLinkVo>() {

		@Override
		public void onReceived(GetIntegralLinkVo data, int error, String msg) {
			if (data != null) {
				LoginUtil.writeIntegralLink(IntegralMainActivity.this, data.url);
				setShare(data.url);
			} else {
				MessageUtil.showErrorToast(IntegralMainActivity.this, error, msg);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integralmain);
		// share must exist before this point, since the link branch below may call setShare
		// directly.
		initShare();

		// When the user is not logged in, no link is prepared here; the share button sends the
		// user to login instead.
		if (LoginUtil.isLogin(this)) {
			if (LoginUtil.isGetIntefralLink(this)) {
				// 链接已经生成
				setShare(LoginUtil.getIntegralLing(this));
			} else {
				GetIntegralLinkModel model = new GetIntegralLinkModel();
				model.userGuid = LoginUtil.getUserGuid(this);
				mInte.UserGetIntegralLink(model, Linkhandler);
			}
		}
		initUI();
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

	private void initUI() {
		btn_share = (ImageView) findViewById(R.id.btn_share);
		btn_huodong = (ImageView) findViewById(R.id.btn_huodong);
		tv_huodong_info = (TextView) findViewById(R.id.tv_huodong_info);
		btn_huodong.setOnClickListener(onClick);
		btn_share.setOnClickListener(onClick);
		tv_huodong_info.setOnClickListener(onClick);
	}

	public View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_share:
				if (LoginUtil.isLogin(IntegralMainActivity.this)) {
					if (LoginUtil
							.isGetIntefralLink(IntegralMainActivity.this)) {
						// Sharing is refused only when both checks report no connection.
						if (!AndroidUtil
								.isNetworkConnected(IntegralMainActivity.this)
								&& !AndroidUtil
										.isWifiConnected(IntegralMainActivity.this)) {
							AndroidUtil
									.myToast(
											IntegralMainActivity.this,
											getResources()
													.getString(
															R.string.msg_request_error));
							return;
						}
						share.OnShare();
					} else {
						// The link is not stored yet, so it is requested again; the user must tap
						// share once more after Linkhandler has run.
						AndroidUtil.myToast(IntegralMainActivity.this,
								"分享初始化...");
						GetIntegralLinkModel model = new GetIntegralLinkModel();
						model.userGuid = LoginUtil
								.getUserGuid(IntegralMainActivity.this);
						mInte.UserGetIntegralLink(model, Linkhandler);
					}
				} else {
					AndroidUtil.myToast(
							IntegralMainActivity.this,
							getResources().getString(R.string.msg_please_login));
					// Request code 105 is checked in onActivityResult, which then prepares the
					// link for the newly logged-in user.
					startActivityForResult(new Intent(IntegralMainActivity.this, LoginActivity.class),
							105);
				}

				break;
			case R.id.btn_huodong:
				if (LoginUtil.isLogin(IntegralMainActivity.this)) {
					ActionMgr.getInstance().actionTo(IntegralMainActivity.this,
							IntegralActivityActivity.class);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else {
					AndroidUtil.myToast(
							IntegralMainActivity.this,
							getResources().getString(R.string.msg_please_login));
					startActivityForResult(new Intent(IntegralMainActivity.this, LoginActivity.class),
							105);
				}

				break;
			case R.id.tv_huodong_info:
				ActionMgr.getInstance().actionTo(IntegralMainActivity.this,
						IntegralDescriptionAcitivty.class);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reuses an existing share object; each call resets its installed-app flags and its result
	 * listener.
	 */
	private void initShare() {
		if (share == null) {
			share = Share.intivoid(IntegralMainActivity.this);
		}
		// Passes the flags from listPackages that tell which of the three listed client packages
		// are installed.
		share.setapp(listPackages());
		share.setPlatformActionListener(listener);
	}

	/**
	 * Fills the title, link, site name, texts and image from string resources; the link is passed
	 * on its own and is also appended to the share text.
	 */
	private void setShare(String url) {
		Resources rs = getResources();
		share.setdata(
				getResources().getString(R.string.share_integral_title), url,
				rs.getString(R.string.share_sitename), url, getResources()
						.getString(R.string.share_integral_text)
						+ url, getResources().getString(
						R.string.share_integral_weixin_text),
				rs.getString(R.string.share_imageurl));
	}

	PlatformActionListener listener = new PlatformActionListener() {

		@Override
		public void onError(Platform platform, int action, Throwable arg2) {
			Log.d("aaaaaaaaaaaaaaaaaaa", "错误");
			Log.d("aaaaaaaaaaaaaaaaaaa", arg2.toString());
			Log.d("aaaaaaaaaaaaaaaaaaa", String.valueOf(arg2.getMessage()));
			// A what of 1 with an arg1 of 2 marks an error, which handleMessage turns into the
			// error toast; arg2 and obj carry the action and platform but are not read there.
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = 2;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, IntegralMainActivity.this);

		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> arg2) {
			Log.d("aaaaaaaaaaaaaaaaaaa", "成功");
			UserShareIntegralModel Sharemodel = new UserShareIntegralModel();
			// 按分享平台上报积分类型
			switch (platform.getId()) {
			case 7:
				Sharemodel.platFormType = "5";
				break;
			case 1:
				Sharemodel.platFormType = "8";
				break;
			case 3:
				Sharemodel.platFormType = "4";
				break;
			case 13:
				Sharemodel.platFormType = "9";
				break;
			case 4:
				Sharemodel.platFormType = "6";
				break;
			case 5:
				Sharemodel.platFormType = "7";
				break;

			}
			// Reported for every completed share, whatever the platform.
			mInte.userShareIntegral(Sharemodel, Sharehandler);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			Log.d("aaaaaaaaaaaaaaaaaaa", "取消");
			Message msg = new Message();
			msg.what = 1;
			// An arg1 of 3 marks a cancel for handleMessage.
			msg.arg1 = 3;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, IntegralMainActivity.this);
		}
	};

	OnReceivedHandler<UserInfoVo> Sharehandler = new OnReceivedHandler<UserInfoVo>() {

		@Override
		public void onReceived(UserInfoVo data, int error, String msg) {
			if (error == 200 && data != null) {

				// The stored balance string is parsed as an integer and compared with the server's
				// value: e.g. stored 30 and reply 35 shows the success toast, while stored 35 and
				// reply 35 does not.
				if (Integer.valueOf(LoginUtil
						.getIntegral(IntegralMainActivity.this)) < data.userIntegral.doubleValue()) {
					AndroidUtil
							.myToast(
									IntegralMainActivity.this,
									getResources()
											.getString(
													R.string.share_integral_seccess));
					LoginUtil.writeIntegral(IntegralMainActivity.this,
							data.userIntegral.intValue() + "");

				}
				// Written whether or not the balance rose, so after a 200 reply with data the
				// stored value follows the server.
				LoginUtil.writeIntegral(IntegralMainActivity.this,
						data.userIntegral + "");
			}

		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			switch (msg.arg1) {
			case 2:
				AndroidUtil.myToast(this, "分享错误");
				return false;
			case 3:
				AndroidUtil.myToast(this, "用户取消");
				return false;
			}
		}

			break;

		}
		return false;
	}

	private void fini() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fini();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns one flag per listed package, in order: an index is set to 1 when that package is
	 * installed and is 0 otherwise, e.g. only the first and third installed gives {1, 0, 1}.
	 */
	private int[] listPackages() {
		ArrayList<String> all = getInstalledApps(false);
		ArrayList<String> lin = new ArrayList<String>();
		int[] keys = new int[3];
		lin.add("com.tencent.mm");
		lin.add("com.tencent.mobileqq");
		lin.add("com.sina.weibo");
		for (String string : all) {
			for (String string2 : lin) {
				if (string.equals(string2)) {
					if (string.equals("com.tencent.mm")) {
						keys[0] = 1;
					} else if (string.equals("com.tencent.mobileqq")) {

						keys[1] = 1;
					} else {
						keys[2] = 1;
					}
				}
			}
		}

		return keys;
	}

	/**
	 * With getSysPackages false, any package whose versionName is null is skipped; with true,
	 * every package name is kept.
	 */
	private ArrayList<String> getInstalledApps(boolean getSysPackages) {
		ArrayList<String> res = new ArrayList<String>();
		List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			if ((!getSysPackages) && (p.versionName == null)) {
				continue;
			}
			res.add(p.packageName);
		}
		return res;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the login request's result is handled here; it repeats onCreate's link setup, and
		// only if the user is now logged in.
		if (requestCode == 105) {
			if (LoginUtil.isLogin(this)) {
				if (LoginUtil.isGetIntefralLink(this)) {
					// 链接已经生成
					setShare(LoginUtil.getIntegralLing(this));
				} else {
					GetIntegralLinkModel model = new GetIntegralLinkModel();
					model.userGuid = LoginUtil.getUserGuid(this);
					mInte.UserGetIntegralLink(model, Linkhandler);
				}
			}
		}

	}
}
