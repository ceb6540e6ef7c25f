package com.zalrarex.juju.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.components.RoundImageView;
import com.zalrarex.db.LocalDataManage;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.api.IOther;
import com.zalrarex.juju.api.IUser;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.UserInfoModel;
import com.zalrarex.juju.model.BaiduPushNotification;
import com.zalrarex.juju.model.vo.PictrueVo;
import com.zalrarex.juju.model.vo.UserInfoVo;
import com.zalrarex.juju.sharedpreferences.AddressSp;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.sharedpreferences.NavigateUtil;
import com.zalrarex.juju.ui.activity.AboutActivity;
import com.zalrarex.juju.ui.activity.CollectionActivity;
import com.zalrarex.juju.ui.activity.IntegralActivity;
import com.zalrarex.juju.ui.activity.LoginActivity;
import com.zalrarex.juju.ui.activity.MessageActivity;
import com.zalrarex.juju.ui.activity.PaymentActivity;
import com.zalrarex.juju.ui.activity.RegisterActivity;
import com.zalrarex.juju.ui.activity.SetAddressActivity;
import com.zalrarex.juju.ui.activity.SettingActivity;
import com.zalrarex.juju.ui.activity.UserInfoActivity;
import com.zalrarex.juju.ui.activity.VoucherOrderActivity;
import com.zalrarex.juju.ui.activity.VoucherRecordActivity;
import com.zalrarex.juju.ui.reciver.baiduPushBroadcastReciver;
import com.zalrarex.server.aidl.model.Message;
import com.zalrarex.server.mgr.MessageMgr;
import com.zalrarex.server.mgr.OnMessageRecvListener;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.zalrarex.util.UploadFileEntityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** 我的界面 */
@SuppressLint("NewApi")
public class UserInfoFragment extends Fragment implements baiduPushBroadcastReciver.BRInteraction {

	/**
	 * Request codes for screens whose return refreshes this page. The picture flow uses 1 to 3.
	 */
	private static final int RESULT_CODE_LOGIN = 1011;

	private static final int RESULT_CODE_MESSAGE = 1013;
	/**
	 * Row tags passed to LayoutClickLisnear.
	 */
	private static final int TAG_ADDRESS = 1;
	private static final int TAG_COLLECT = 2;
	private static final int TAG_SETTING = 3;
	private static final int TAG_PAY = 4;
	private static final int TAG_KAQUAN = 5;
	private static final int TAG_ABOUT = 6;
	private static final int TAG_INTEGRAL = 7;
	private static final int TAG_VOUCHER = 8;
	/**
	 * Handler what codes for the message badge.
	 */
	private static final int TAG_NEW_MSG = 111;
	private static final int TAG_NEW_NO_MSG = 112;
	private LinearLayout linearlayout1;
	private LinearLayout linearlayout2;
	private LinearLayout linearlayout3;
	private View mView;
	private Button juyiju_top_return;
	private TextView juyiju_top_text;
	private ImageView iv_msg;
	private RelativeLayout user_is_load;
	private LinearLayout layout_user_info;
	private LinearLayout layout_user_quan;
	private TextView tv_points;
	private TextView tv_voucher;
	private TextView tv_integral;
	private TextView tv_nickname;
	private TextView btn_login;
	private TextView btn_register;
	private ImageView iv_first_bg;
	private LinearLayout layout_my_message;
	private RoundImageView user_image;
	private TextView user_name;
	private Button btn_setting;
	/**
	 * Refreshed from LoginUtil on each initisload.
	 */
	private boolean isLogin = false;
	private byte[] uplaodByteArray = null;
	private File uploadFile;
	private File SDPathDir = null;
	private File temp;
	private String picFileName = "";
	private Bitmap bit;
	private AlertDialog dailog;
	private AlertDialog alertDialog;
	// 声明意图对象
	private Intent intent;
	private IUser mUser = EngineITF.get(IUser.class);
	private IOther mOther = EngineITF.get(IOther.class);
	private UserInfoVo userinfo = null;
	private baiduPushBroadcastReciver BR;
	private OnMessageRecvListener messageRecvListener;

	OnReceivedHandler<UserInfoVo> userInfoHandler = new OnReceivedHandler<UserInfoVo>() {

		@Override
		public void onReceived(UserInfoVo data, int error, String msg) {
			if (data != null) {
				userinfo = data;
				setUserInfo(data);
			} else {
				MessageUtil.showErrorToast(getActivity(), error, msg);
				// Only error code 3000 clears the stored login and rebuilds the header as the
				// login/register view. Other errors only show the toast.
				if (error == 3000) {
					LoginUtil.logout(getActivity());
					initisload();
				}
			}
		}
	};
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_register:
				// Login, register and settings all return with RESULT_CODE_LOGIN so the header is
				// rebuilt for any change in login state.
				startActivityForResult(new Intent(getActivity(),
						RegisterActivity.class), RESULT_CODE_LOGIN);
				break;
			case R.id.btn_login:
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), RESULT_CODE_LOGIN);
				break;
			case R.id.btn_setting:// 设置界面
				startActivityForResult(new Intent(getActivity(),
						SettingActivity.class), RESULT_CODE_LOGIN);
				break;
			case R.id.layout_user_quan:// 我的代金券
				// Logged-out taps open login instead, and the voucher screen is not opened after
				// login returns.
				if (!LoginUtil.isLogin(getActivity())) {
					startActivityForResult(new Intent(getActivity(),
							LoginActivity.class), RESULT_CODE_LOGIN);
					AndroidUtil.myToast(getActivity(), getActivity()
							.getResources().getString(
									R.string.msg_please_login));
					return;
				}
				startActivity(new Intent(getActivity(),
						VoucherOrderActivity.class));
				break;
			case R.id.layout_my_message:// 我的消息
				if (!LoginUtil.isLogin(getActivity())) {
					startActivityForResult(new Intent(getActivity(),
							LoginActivity.class), RESULT_CODE_LOGIN);
					AndroidUtil.myToast(getActivity(), getActivity()
							.getResources().getString(
									R.string.msg_please_login));
					return;
				}
				// Opened for a result so the badge is recomputed when the message list closes.
				startActivityForResult(new Intent(getActivity(),
						MessageActivity.class), RESULT_CODE_MESSAGE);
				break;
			case R.id.iv_first_bg:
				iv_first_bg.setVisibility(View.GONE);
				// Storing 1 keeps the first-use overlay hidden from now on, per the check in
				// initView.
				NavigateUtil.writeClickUserStatus(getActivity(), 1);
				break;
			case R.id.layout_user_info:
				// Until the first GetUserInfo response arrives, userinfo is null and tapping the
				// header does nothing.
				if (userinfo != null)
					startActivityForResult(UserInfoActivity.createIntent(getActivity(),
							userinfo.userLogo, userinfo.bookingAmount,
							userinfo.orderingAmount, userinfo.queuingAmount,
							userinfo.takeoutAmount,
							userinfo.booingBrokenAmount,
							userinfo.orderingBrokenAmount,
							userinfo.queuingBrokenAmount,
							userinfo.takeoutBrokenAmount,
							userinfo.creditValue), RESULT_CODE_LOGIN);
				break;
			}

		}
	};

	/**
	 * The avatar is swapped for the cropped bitmap only when the returned id is positive. The
	 * loading dialog is dismissed in every case.
	 */
	OnReceivedHandler<PictrueVo> mUpload = new OnReceivedHandler<PictrueVo>() {

		@Override
		public void onReceived(PictrueVo data, int error, String msg) {
			if (data != null) {
				if (data.id > 0) {
					user_image.setImageBitmap(bit);
					AndroidUtil.myToast(getActivity(), "上传成功！");
				}
			} else {
				AndroidUtil.myToast(getActivity(), getActivity().getResources()
						.getString(R.string.msg_no_server));
			}
			if (dailog != null)
				dailog.dismiss();
		}
	};

	/**
	 * Badge changes go through this handler, so callbacks only post a what code. It is bound to
	 * the looper of the thread that constructs the fragment. TAG_NEW_MSG shows iv_msg and
	 * TAG_NEW_NO_MSG hides it.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case TAG_NEW_MSG:
				iv_msg.setVisibility(View.VISIBLE);
				break;
			case TAG_NEW_NO_MSG:
				iv_msg.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout_ attributes on the inflated root are not applied.
		mView = inflater.inflate(R.layout.fragment_user_info, null);
		initView();
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		/* 注册广播接受消息 */
		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		// upview is called back for this action.
		intentFilter.addAction("com.zalrarex.android.push.action.MESSAGE");

		BR = new baiduPushBroadcastReciver();
		BR.setBRInteractionListener(this);

		broadcastManager.registerReceiver(BR, intentFilter);
	}

	private void initView() {
		juyiju_top_text = (TextView) mView.findViewById(R.id.juyiju_top_text);
		iv_msg = (ImageView) mView.findViewById(R.id.iv_msg);
		juyiju_top_return = (Button) mView
				.findViewById(R.id.juyiju_top_return);
		juyiju_top_return.setVisibility(View.GONE);
		btn_setting = (Button) mView.findViewById(R.id.btn_setting);
		btn_setting.setOnClickListener(click);

		user_is_load = (RelativeLayout) mView.findViewById(R.id.user_is_load);
		layout_my_message = (LinearLayout) mView
				.findViewById(R.id.layout_my_message);
		layout_my_message.setOnClickListener(click);
		layout_user_quan = (LinearLayout) mView
				.findViewById(R.id.layout_user_quan);
		layout_user_quan.setOnClickListener(click);

		SDPathDir = Environment.getExternalStorageDirectory();
		iv_first_bg = (ImageView) mView.findViewById(R.id.iv_first_bg);
		iv_first_bg.setOnClickListener(click);
		// The header itself is not built here. onResume fills it through initisload.
		initLinearLayout1();
		initLinearLayout2();
		initLinearLayout3();
		setMessageTip();
		// The first-use overlay shows only while it has never been tapped (status 0) and no user
		// is logged in.
		if (NavigateUtil.getClickUserStatus(getActivity()) == 0
				&& !LoginUtil.isLogin(getActivity())) {
			iv_first_bg.setVisibility(View.VISIBLE);
		} else {
			iv_first_bg.setVisibility(View.GONE);
		}
	}

	// 更新登录状态页面 is_load
	private void initisload() {
		isLogin = LoginUtil.isLogin(getActivity());
		// Views are removed before one is added, so repeated calls leave exactly one header child.
		user_is_load.removeAllViews();
		View isload = null;
		if (isLogin) {
			isload = LayoutInflater.from(getActivity()).inflate(
					R.layout.view_user_info_loaded, null);

			layout_user_info = (LinearLayout) isload
					.findViewById(R.id.layout_user_info);
			layout_user_info.setOnClickListener(click);
			user_image = (RoundImageView) isload.findViewById(R.id.user_image);
			user_name = (TextView) isload.findViewById(R.id.user_name);
			tv_points = (TextView) isload.findViewById(R.id.tv_points);
			tv_voucher = (TextView) isload.findViewById(R.id.tv_voucher);
			tv_integral = (TextView) isload.findViewById(R.id.tv_integral);
			tv_nickname = (TextView) isload.findViewById(R.id.tv_nickname);

			user_name.setText(LoginUtil.getUserMobile(getActivity()));
			tv_nickname.setText(LoginUtil.getNickName(getActivity()));
			tv_voucher.setText("¥" + LoginUtil.getVoucher(getActivity()));
			tv_integral.setText(LoginUtil.getIntegral(getActivity()) + "");
			tv_points.setText(LoginUtil.getCreditValue(getActivity()));
			if (!TextUtils.isEmpty(LoginUtil.getUserLogo(getActivity()))) {
				ImageLoader loader = ImageLoader.getInstance();
				loader.displayImage(
						UpYunClient.getURL(LoginUtil
								.getUserLogo(getActivity())),
						user_image,
						AndroidUtil.getDisplayImageOptions(R.drawable.default_portrait));
			}
			getUserInfo();
		} else {
			isload = LayoutInflater.from(getActivity()).inflate(
					R.layout.view_user_info_load, null);
			btn_login = (TextView) isload.findViewById(R.id.btn_login);
			btn_login.setOnClickListener(click);
			btn_register = (TextView) isload.findViewById(R.id.btn_register);
			btn_register.setOnClickListener(click);
			iv_msg.setVisibility(View.GONE);
		}
		user_is_load.addView(isload);
	}

	private void getUserInfo() {
		String guid = LoginUtil.getUserGuid(getActivity());
		UserInfoModel model = new UserInfoModel();
		model.userGuid = guid;
		mUser.GetUserInfo(model, userInfoHandler);
	}

	/**
	 * Null vouchers or integral from the server are shown and stored as "0.0"; userVouchers 12.5
	 * becomes "12.5" and tv_voucher shows "¥12.5". Name, nickname, password, mobile and session
	 * are written back from the stored login, and only the remaining fields take the server
	 * values. The header views used here exist only after the logged-in branch of initisload,
	 * which is the only caller of getUserInfo.
	 */
	private void setUserInfo(UserInfoVo data) {
		String guid = data.guid;
		String userLogo = data.userLogo;
		String creditValue = data.creditValue;
		int hasPayPassword = data.hasPayPassword;
		String userVouchers = data.userVouchers == null ? "0.0" : ""
				+ data.userVouchers;
		String userIntegral = data.userIntegral == null ? "0.0" : ""
				+ data.userIntegral;
		int hasGetFirstVouchers = data.hasGetFirstVouchers ? 1 : 0;
		LoginUtil.writeLoginInfo(getActivity(),
				LoginUtil.getUserName(getActivity()),
				LoginUtil.getNickName(getActivity()),
				LoginUtil.getUserPassword(getActivity()), guid,
				LoginUtil.getUserMobile(getActivity()), hasPayPassword,
				hasGetFirstVouchers, userVouchers,
				LoginUtil.getSession(getActivity()), userIntegral,
				creditValue, userLogo);

		if (!TextUtils.isEmpty(userLogo)) {
			ImageLoader loader = ImageLoader.getInstance();
			loader.displayImage(UpYunClient.getURL(userLogo), user_image);
		}

		tv_points.setText(creditValue);
		tv_voucher.setText("¥" + userVouchers);
		tv_integral.setText(userIntegral + "");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (BR != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(BR);
			BR = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (userInfoHandler != null)
			userInfoHandler.doClose();
		if (messageRecvListener != null)
			MessageMgr.getInstance().removeOnMessageRecvListener(messageRecvListener);
	}

	// 初始化我的按钮布局//linearlayout1
	private void initLinearLayout1() {
		linearlayout1 = (LinearLayout) mView.findViewById(R.id.linearlayout1);
		View myaddress = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_juyiju_program, null);
		myaddress.setOnClickListener(new UserInfoFragment.LayoutClickLisnear(
				TAG_ADDRESS));
		ImageView addressImage = (ImageView) myaddress
				.findViewById(R.id.program_imageview);
		addressImage.setBackgroundResource(R.drawable.address_icon);
		TextView addressText = (TextView) myaddress
				.findViewById(R.id.program_textview);
		addressText.setText(getResources().getString(R.string.myaddress));
		linearlayout1.addView(myaddress);

		View mycollect = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_juyiju_program, null);
		mycollect.setOnClickListener(new UserInfoFragment.LayoutClickLisnear(
				TAG_COLLECT));
		ImageView collectImage = (ImageView) mycollect
				.findViewById(R.id.program_imageview);
		collectImage.setBackgroundResource(R.drawable.mycollect_icon);
		TextView collectText = (TextView) mycollect
				.findViewById(R.id.program_textview);
		collectText.setText(getResources().getString(R.string.mycollect));
		linearlayout1.addView(mycollect);
	}

	// 初始化我的按钮布局//linearlayout2
	private void initLinearLayout2() {
		linearlayout2 = (LinearLayout) mView.findViewById(R.id.linearlayout2);

		View myintegral = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_juyiju_program, null);
		myintegral.setOnClickListener(new UserInfoFragment.LayoutClickLisnear(
				TAG_INTEGRAL));
		ImageView integralImage = (ImageView) myintegral
				.findViewById(R.id.program_imageview);
		integralImage.setBackgroundResource(R.drawable.icon_integral);
		TextView integralText = (TextView) myintegral
				.findViewById(R.id.program_textview);
		integralText.setText(getResources().getString(R.string.myintegral));
		linearlayout2.addView(myintegral);

		View myVoucher = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_juyiju_program, null);
		myVoucher.setOnClickListener(new UserInfoFragment.LayoutClickLisnear(
				TAG_VOUCHER));
		ImageView myVoucherImage = (ImageView) myVoucher
				.findViewById(R.id.program_imageview);
		myVoucherImage.setBackgroundResource(R.drawable.red_package_icon);
		TextView myVoucherText = (TextView) myVoucher
				.findViewById(R.id.program_textview);
		myVoucherText.setText(getResources().getString(R.string.myvoucher));
		linearlayout2.addView(myVoucher);
	}

	// 初始化我的按钮布局//linearlayout3
	private void initLinearLayout3() {
		linearlayout3 = (LinearLayout) mView.findViewById(R.id.linearlayout3);

		View mypay = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_juyiju_program, null);
		mypay.setOnClickListener(new UserInfoFragment.LayoutClickLisnear(
				TAG_PAY));
		ImageView payImage = (ImageView) mypay
				.findViewById(R.id.program_imageview);
		payImage.setBackgroundResource(R.drawable.pay_icon);
		TextView payText = (TextView) mypay
				.findViewById(R.id.program_textview);
		payText.setText(getResources().getString(R.string.mypay));
		linearlayout3.addView(mypay);

		View about = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_juyiju_program, null);
		about.setOnClickListener(new UserInfoFragment.LayoutClickLisnear(
				TAG_ABOUT));
		ImageView aboutImage = (ImageView) about
				.findViewById(R.id.program_imageview);
		aboutImage.setBackgroundResource(R.drawable.about_icon);
		TextView aboutText = (TextView) about
				.findViewById(R.id.program_textview);
		aboutText.setText(getResources().getString(R.string.about_juyiju));
		linearlayout3.addView(about);
	}

	/**
	 * The destination is fixed by the tag given at construction. Guarded tags send logged-out
	 * users to login with RESULT_CODE_LOGIN and stop there.
	 */
	class LayoutClickLisnear implements View.OnClickListener {
		private int tag = 0;

		public LayoutClickLisnear(int tag) {
			this.tag = tag;
		}

		@Override
		public void onClick(View arg0) {
			switch (tag) {
			case TAG_ADDRESS:
				if (!LoginUtil.isLogin(getActivity())) {
					startActivityForResult(new Intent(getActivity(),
							LoginActivity.class), RESULT_CODE_LOGIN);
					AndroidUtil.myToast(getActivity(), getActivity()
							.getResources().getString(
									R.string.msg_please_login));
					return;
				}
				// 清除缓存的收货地址后进入地址设置
				AddressSp.clear(getActivity());
				ActionMgr.getInstance().actionTo(getActivity(),
						SetAddressActivity.class);
				break;
			case TAG_COLLECT:
				if (!LoginUtil.isLogin(getActivity())) {
					startActivityForResult(new Intent(getActivity(),
							LoginActivity.class), RESULT_CODE_LOGIN);
					AndroidUtil.myToast(getActivity(), getActivity()
							.getResources().getString(
									R.string.msg_please_login));
					return;
				}
				startActivity(new Intent(getActivity(),
						CollectionActivity.class));
				break;
			case TAG_SETTING:
				startActivityForResult(new Intent(getActivity(),
						SettingActivity.class), RESULT_CODE_LOGIN);
				break;
			case TAG_PAY:
				if (!LoginUtil.isLogin(getActivity())) {
					startActivityForResult(new Intent(getActivity(),
							LoginActivity.class), RESULT_CODE_LOGIN);
					AndroidUtil.myToast(getActivity(), getActivity()
							.getResources().getString(
									R.string.msg_please_login));
					return;
				}
				startActivity(new Intent(getActivity(), PaymentActivity.class));
				break;
			case TAG_ABOUT:
				startActivity(new Intent(getActivity(), AboutActivity.class));
				break;
			case TAG_INTEGRAL:
				if (!LoginUtil.isLogin(getActivity())) {
					startActivityForResult(new Intent(getActivity(),
							LoginActivity.class), RESULT_CODE_LOGIN);
					AndroidUtil.myToast(getActivity(), getActivity()
							.getResources().getString(
									R.string.msg_please_login));
					return;
				}

				startActivityForResult(new Intent(getActivity(),
						IntegralActivity.class), RESULT_CODE_LOGIN);
				break;
			case TAG_VOUCHER:
				if (!LoginUtil.isLogin(getActivity())) {
					startActivityForResult(new Intent(getActivity(),
							LoginActivity.class), RESULT_CODE_LOGIN);
					AndroidUtil.myToast(getActivity(), getActivity()
							.getResources().getString(
									R.string.msg_please_login));
					return;
				}

				startActivityForResult(new Intent(getActivity(),
						VoucherRecordActivity.class), RESULT_CODE_LOGIN);

				break;
			default:
				break;
			}
		}
	}

	private void showQuitDialog() {
		Resources resources = getActivity().getResources();
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle(resources.getString(R.string.title_dailog));
		dialog.setMessage(resources.getString(R.string.msg_logout));
		dialog.setPositiveButton(resources.getString(R.string.btn_text_sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						LoginUtil.logout(getActivity());
						initisload();
						dialog.dismiss();
					}
				});
		dialog.setNegativeButton(resources.getString(R.string.btn_text_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});
		dialog.create().show();
	}

	private void requestUploadPic() {
		uplaodByteArray = UploadFileEntityUtil.getByteArray(uploadFile);
		// The no-network toast shows only when both checks report no connection. Otherwise the
		// loading dialog opens, and mUpload dismisses it.
		if (!AndroidUtil.isNetworkConnected(getActivity())
				&& !AndroidUtil.isWifiConnected(getActivity())) {
			AndroidUtil.myToast(
					getActivity(),
					getResources().getString(
							R.string.msg_unnetwork_connected));
		} else {
			dailog = AndroidUtil.showLoadingDialog(getActivity(), "图片上传中，请稍后...");
		}

	}

	private void showSelectPictrueDialog() {
		alertDialog = new AlertDialog.Builder(getActivity()).create();

		LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.dialog_pictrue_select, null);
		LinearLayout layout_photograph = (LinearLayout) view
				.findViewById(R.id.layout_photograph);
		LinearLayout layout_localPhoto = (LinearLayout) view
				.findViewById(R.id.layout_localPhoto);
		layout_photograph.setOnClickListener(new PhotographListener());
		layout_localPhoto.setOnClickListener(new LocalPhotoListener());

		alertDialog.show();
		// The content view is replaced only after show(), because AlertDialog builds its own
		// layout when first shown and would overwrite a view set earlier.
		alertDialog.getWindow().setContentView(view);
	}

	class PhotographListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The file name carries the current millis so each capture gets its own file. Case 2
			// of onActivityResult rebuilds the same path from picFileName, so this field must not
			// change between launching the camera and receiving its result.
			picFileName = "resume_portrait" + getCurrentTime() + ".jpg";
			File picDir = new File(Environment.getExternalStorageDirectory()
					+ getResources().getString(R.string.juyiju_pictrue) + "/");
			if (!picDir.exists()) {
				picDir.mkdirs();
			}
			// 根据文件地址创建文件
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory()
							+ getResources().getString(R.string.juyiju_pictrue)
							+ "/", picFileName)));
			startActivityForResult(intent, 2);
			alertDialog.dismiss();
		}

	}

	class LocalPhotoListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 在本地相册取图片（原图）
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, 1);
			alertDialog.dismiss();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 取本地相册
		case 1:
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		// 取照相机
		case 2:

			// Only a RESULT_OK capture is cropped. The path is rebuilt from picFileName, matching
			// the EXTRA_OUTPUT given to the camera.
			if (resultCode == Activity.RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory()
						+ getResources().getString(R.string.juyiju_pictrue)
						+ "/", picFileName);
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		case 3:
			// Crop result. A cancelled crop with no data leaves bit and uploadFile as they were.
			if (data != null) {
				// 解析裁剪后放回的图片
				setPicToView(data);
			}
			break;
		case RESULT_CODE_LOGIN:
			initisload();
			break;
		case RESULT_CODE_MESSAGE: {
			setMessageTip();
		}
			break;
		}

	}

	/**
	 * The badge shows when any item has a read flag of 0, either in the push notifications fetched
	 * with "0" or in MessageMgr's messages. Logged out, only the push notifications count, because
	 * messages is an empty list.
	 */
	private void setMessageTip() {
		boolean isRead = false;
		List<BaiduPushNotification> bdmessages = LocalDataManage
				.getAllBaiduPush(getActivity(), "0");
		List<Message> messages = null;
		if (LoginUtil.isLogin(getActivity())) {
			messages = MessageMgr.getInstance().getAllMessage();
		} else {
			messages = new ArrayList<Message>();
		}
		if (bdmessages != null && bdmessages.size() > 0) {
			for (BaiduPushNotification bdmessage : bdmessages) {
				if (bdmessage.getRead() == 0) {
					isRead = true;
					break;
				}
			}
		}
		if (messages != null && messages.size() > 0) {
			for (Message message : messages) {
				if (message.iRead == 0) {
					isRead = true;
					break;
				}
			}
		}

		if (isRead) {
			myHandler.sendEmptyMessage(TAG_NEW_MSG);
		} else
			myHandler.sendEmptyMessage(TAG_NEW_NO_MSG);
		// Any message received later shows the badge, whatever its read state.
		if (messageRecvListener == null) {
			messageRecvListener = new OnMessageRecvListener() {

				@Override
				public void onMessageRev(Message po) {
					if (po != null) {
						Log.e("fffffffff", "ffffffffff  新消息来了！");
						myHandler.sendEmptyMessage(TAG_NEW_MSG);
					}
				}
			};
			MessageMgr.getInstance().addOnMessageRecvListener(messageRecvListener);
		}
	}

	private String getCurrentTime() {
		long mytime = System.currentTimeMillis();
		return String.valueOf(mytime);
	}

	/**
	 * Requests a square 1:1 crop scaled to 150 by 150 pixels.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// With return-data the crop activity hands the bitmap back in the result extras under
		// "data", which setPicToView reads. The crop writes no file of its own.
		intent.putExtra("return-data", true);
		// Request codes 1 (gallery), 2 (camera) and 3 (crop) share onActivityResult with
		// RESULT_CODE_LOGIN and RESULT_CODE_MESSAGE, so all five values must stay distinct.
		startActivityForResult(intent, 3);
	}

	/**
	 * Null extras leave bit and uploadFile unchanged.
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// 取出返回的图片并保存到文件
			bit = (Bitmap) extras.getParcelable("data");
			uploadFile = saveBitmapToFile(bit);
		}
	}

	/**
	 * The directory comes from SDPathDir, which initView sets, so initView must have run first.
	 * mkdir creates only the last path level. The fixed name portrait.jpg means each save replaces
	 * the previous one.
	 */
	private File saveBitmapToFile(Bitmap bit) {
		String pathString = SDPathDir.getPath()
				+ getResources().getString(R.string.juyiju_pictrue) + "/";
		File fileDir = new File(pathString);
		if (!fileDir.exists()) { // 如果目录不存在
			fileDir.mkdir();
		}

		File file = new File(pathString, "portrait" + ".jpg");
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 90 has no effect on the output.
			bit.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			requestUploadPic();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on every resume so login changes made in other screens show up here.
		initisload();
		// Pairs with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("UserInfoFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("UserInfoFragment");
	}

	@Override
	public void upview() {
		// Shows the badge without checking the read state of any message.
		Log.e("fffffffff", "ffffffffff  新消息来了！");
		myHandler.sendEmptyMessage(TAG_NEW_MSG);
	}
}
