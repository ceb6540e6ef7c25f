/*
 * Settings screen for message receipt, cache clearing, update checks, sharing, feedback and intro
 * screens, and logout. onCreate runs initShare, then initView, then setView. initView may force
 * message receipt off for a logged-out user before it picks the toggle icon. For an update check,
 * showUpdateVersion calls mOther.VersionUp. Uphandler stores the newest entry in vs and
 * VersionUpSp, tests it with check, and may open dialog(), which installs or downloads. Share
 * results go from listener through UIHandler to handleMessage.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalrarex.R;
import com.zalrarex.juju.api.IOther;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.app.DataCleanManager;
import com.zalrarex.juju.model.Version;
import com.zalrarex.juju.model.vo.VersionVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.sharedpreferences.MessageNoticeUtil;
import com.zalrarex.juju.sharedpreferences.VersionUpSp;
import com.zalrarex.server.mgr.MessageMgr;
import com.zalrarex.share.Share;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.Const;
import com.zalrarex.util.MessageUtil;
import com.zalrarex.util.updata.Updata;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingActivity extends Activity implements View.OnClickListener,Handler.Callback  {

	private RelativeLayout layout_back,layout_clear_cache,layout_update_version,layout_advice,layout_introduce,layout_share,layout_logout;
	private Button btn_back;
	private ImageView iv_set_msg;
	private TextView tv_version;
	/**
	 * Newest version, either loaded from VersionUpSp in setView or set by Uphandler; the update
	 * dialog's confirm button reads vs.path.
	 */
	private Version vs;
	IOther mOther = EngineITF.get(IOther.class);
	/**
	 * Mirrors the toggle icon: true shows icon_open, false shows icon_close.
	 */
	private boolean bOpen = true;//true:开启 false:关闭 
	/**
	 * The message "what" code shared by all three share callbacks and checked in handleMessage.
	 */
	private final static int MSG_ACTION_CCALLBACK = 2;
	public Share share;
	/**
	 * Treats the last list entry as the newest and saves it and its download address to
	 * VersionUpSp, so setView can show it next time. A null reply or an empty list shows the error
	 * toast instead.
	 */
	OnReceivedHandler<VersionVo> Uphandler = new OnReceivedHandler<VersionVo>() {

		@Override
		public void onReceived(VersionVo data, int error, String msg) {
			if(data != null&&data.list.size()>0){
				vs = data.list.get(data.list.size()-1);
				VersionUpSp.writeVs(SettingActivity.this, vs);
				VersionUpSp.writeaURL(SettingActivity.this, Const.DOWNLOAD_URL+vs.path);
			    if(check(vs.versionCode)){
			      dialog();
			    }else{
			      new AlertDialog.Builder(SettingActivity.this)
			      .setTitle("温馨提示")
			      .setMessage("目前已是最新版本！")
			      .setPositiveButton("确定", null)
			      .show();
			    }
			}else{
				MessageUtil.showErrorToast(SettingActivity.this, error, msg);
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initShare();
		initView();
		setView();
	}

	/**
	 * Compares the cached version code with the installed one. For example, cached 12 against
	 * installed 10 shows "有新版本：" plus the cached name; equal or lower codes, or no cached version,
	 * show the installed versionName. If the package lookup fails, the text is left unchanged.
	 */
	private void setView() {
		try {
			vs=VersionUpSp.getVs(this);
			String ver = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionName;
			int verCode = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionCode;
			if(vs!=null&&vs.versionCode>verCode){
				tv_version.setText("有新版本："+vs.versionName);
			}else{
				tv_version.setText("软件版本："+ver);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the installed code is strictly lower, so equal codes mean no update.
	 * A failed package lookup also returns false.
	 */
	public boolean check(int version) {
	    boolean needUpdate = false;
	    try {
	      int currentVersionCode = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionCode;
	      if(currentVersionCode<version){
	        needUpdate= true;
	      } 
	    } catch (PackageManager.NameNotFoundException e) {
	      e.printStackTrace();
	    }

	    return needUpdate;
	  }

	/**
	 * Sets the title, site URL, site name and image URL for sharing. share_siteurl and share_text
	 * are each passed twice. The installed-app flags from listPackages go to setapp.
	 */
	private void initShare() {
		Resources rs = getResources();
		share = Share.intivoid(this);
		share.setdata(rs.getString(R.string.share_title),
				rs.getString(R.string.share_siteurl),
				rs.getString(R.string.share_sitename),
				rs.getString(R.string.share_siteurl),
				rs.getString(R.string.share_text),
				rs.getString(R.string.share_text),
				rs.getString(R.string.share_imageurl));
		share.setapp(listPackages());
		share.setPlatformActionListener(listener);
	}
	/**
	 * Each callback becomes a message with arg1 set to 1 for complete, 2 for error and 3 for
	 * cancel. The action goes in arg2 and the platform in obj, and UIHandler delivers the message
	 * to this activity's handleMessage.
	 */
	PlatformActionListener listener = new PlatformActionListener() {

		public void onError(Platform platform, int action, Throwable arg2) {
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 2;
			msg.arg2 = action;
			msg.obj = platform;

			UIHandler.sendMessage(msg, SettingActivity.this);
		}

		public void onComplete(Platform platform, int action,
				HashMap<String, Object> arg2) {
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = platform;

			UIHandler.sendMessage(msg, SettingActivity.this);
		}


		public void onCancel(Platform platform, int action) {
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 3;
			msg.arg2 = action;
			msg.obj = platform;

			UIHandler.sendMessage(msg, SettingActivity.this);

		}
	};

	/**
	 * Shows a toast for error (2) and cancel (3); completion (1) shows nothing. It always returns
	 * false.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_ACTION_CCALLBACK:
			switch (msg.arg1) {
			case 1:

				break;
			case 2:
				AndroidUtil.myToast(this, "错误");

				break;
			case 3:
				AndroidUtil.myToast(this, "取消");
				break;
			}
			break;
		}
		return false;
	}
	
	/**
	 * Confirming builds an Updata for vs.path. If its folder exists, it installs the file already
	 * at external storage /DownLoad/<path>, or starts a download if that file is missing. If the
	 * folder check fails, nothing happens. Any exception shows the update-failed toast.
	 */
	protected void dialog() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	  builder.setMessage(getResources().getString(R.string.msg_do_updata));
	  builder.setTitle(getResources().getString(R.string.title_dailog));
	  builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {

	      Updata up = Updata.init(SettingActivity.this, vs.path,Const.DOWNLOAD_URL+vs.path);
	      if(up.isFolderExist()){
	        try {
	          if(Updata.fileIsExists(vs.path)){
	            Updata.install(SettingActivity.this, Environment
	              .getExternalStorageDirectory().getPath()
	              +"/DownLoad/"+ vs.path);
	          }else{
	            up.downLoad();
	          }
	        } catch (Exception e) {
	          e.printStackTrace();
	          AndroidUtil.myToast(SettingActivity.this, "更新失败");
	        }
	      }
	    }               
	  }); 
	  builder.setNegativeButton("取消",
	    new android.content.DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog,
	                 int which) {
	      dialog.dismiss();
	    }
	  });
	  builder.create().show();
	 }

	private void initView() {
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		iv_set_msg = (ImageView) findViewById(R.id.iv_set_msg);
		// A logged-out user is written as not receiving before the status is read, so the icon
		// then shows closed.
		if(!LoginUtil.isLogin(this)){
			MessageNoticeUtil.writeReceiveStatus(SettingActivity.this, false);
		}
		if(MessageNoticeUtil.isReceive(SettingActivity.this)){
			bOpen = true;
			iv_set_msg.setImageResource(R.drawable.icon_open);
		}else{
			bOpen = false;
			iv_set_msg.setImageResource(R.drawable.icon_close);
		}
		tv_version = (TextView) findViewById(R.id.tv_version);
		layout_clear_cache = (RelativeLayout) findViewById(R.id.layout_clear_cache);
		layout_update_version = (RelativeLayout) findViewById(R.id.layout_update_version);
		layout_advice = (RelativeLayout) findViewById(R.id.layout_advice);
		layout_introduce = (RelativeLayout) findViewById(R.id.layout_introduce);
		layout_logout = (RelativeLayout) findViewById(R.id.layout_logout);
		layout_share = (RelativeLayout) findViewById(R.id.layout_share);
		iv_set_msg.setOnClickListener(this);
		layout_clear_cache.setOnClickListener(this);
		layout_update_version.setOnClickListener(this);
		layout_advice.setOnClickListener(this);
		layout_introduce.setOnClickListener(this);
		layout_logout.setOnClickListener(this);
		layout_share.setOnClickListener(this);
		// The logout row is hidden for users who are not logged in; showQuitDialog hides it again
		// after logout.
		if(!LoginUtil.isLogin(this)){//是否登录
			layout_logout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.layout_share:
			// Sharing needs a connection; with none, it shows a toast and returns without sharing.
			if(!AndroidUtil.isNetworkConnected(this) && !AndroidUtil.isWifiConnected(this)){
					AndroidUtil.myToast(this, getResources().getString(R.string.msg_request_error));
					return;
			}
			share.OnShare();
			break;	
		// Turning the toggle off stops MessageMgr, sets message shielding and stores false.
		// Turning it on works only when logged in: it starts the service with mode 1 and stores
		// true. A logged-out user gets the service started with mode 0, false stored, and a toast,
		// and bOpen stays false.
		case R.id.iv_set_msg:
			if(bOpen){
				bOpen = false;
				iv_set_msg.setImageResource(R.drawable.icon_close);
				MessageMgr.getInstance().stop(getApplicationContext());
				MessageMgr.getInstance().setShieldMessage(true);   //屏蔽所有消息
				MessageNoticeUtil.writeReceiveStatus(SettingActivity.this, false);
			}else{
				if(LoginUtil.isLogin(this)){
					bOpen = true;
					iv_set_msg.setImageResource(R.drawable.icon_open);
					MessageNoticeUtil.startMQTTService(getApplicationContext(), "",1);
					MessageNoticeUtil.writeReceiveStatus(SettingActivity.this, true);
				}else{
					MessageNoticeUtil.startMQTTService(getApplicationContext(), "",0);
					MessageNoticeUtil.writeReceiveStatus(SettingActivity.this, false);
					AndroidUtil.myToast(SettingActivity.this, "您未登录，不能设置接收消息");
				}
			}
			break;
		case R.id.layout_clear_cache:
			clearCache();
			break;
		case R.id.layout_update_version:
			showUpdateVersion();
			break;
		case R.id.layout_advice:
			startActivity(new Intent(this, AdviceActivity.class));
			break;
		case R.id.layout_introduce:
			startActivity(new Intent(this, AppIntroduceActivity.class));
			break;
		case R.id.layout_logout:
			showQuitDialog();
			break;
		}
	}
	
	/**
	 * Local data is cleared only after the user confirms in the dialog.
	 */
	private void clearCache(){
		new AlertDialog.Builder(this).setTitle("温馨提示")
		.setMessage("您确定要清除所有本地缓存数据吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DataCleanManager.clearLocalData(SettingActivity.this);
				AndroidUtil.myToast(SettingActivity.this, "缓存数据已清除");
			}
		}).setNegativeButton("取消", null).show();
	}
	
	private void showUpdateVersion() {
		if(!AndroidUtil.isWifiConnected(this) && !AndroidUtil.isNetworkConnected(this)){
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_unnetwork_connected));
		}else{
			mOther.VersionUp(Uphandler);
		}
	}

	/**
	 * Confirming logs out first, then hides the logout row and clears the user's local data.
	 */
	private void showQuitDialog() {
		Resources resources = getResources();
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(resources.getString(R.string.title_dailog));
		dialog.setMessage(resources.getString(R.string.msg_logout));
		dialog.setPositiveButton(resources.getString(R.string.btn_text_sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LoginUtil.logout(SettingActivity.this);
						dialog.dismiss();
						layout_logout.setVisibility(View.GONE);
						DataCleanManager.clearUserLocalData(SettingActivity.this);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns a three-slot flag array. Each slot is set to 1 when the package name at the same
	 * position in pname is installed and stays 0 otherwise. For example, if only the third name is
	 * installed, the result is {0,0,1}.
	 */
	private int[] listPackages() {
		// 获取系统中安装的应用包的信息
		ArrayList<String> apps = getInstalledApps(false);
		ArrayList<String> pname = new ArrayList<String>();
		int[] is = new int[3];
		pname.add("com.tencent.mm");
		pname.add("com.tencent.mobileqq");
		pname.add("com.sina.weibo");
		for (String app : apps) {
			for (String p : pname) {
				if (app.equals(p)) {
					if (app.equals("com.tencent.mm")) {
						is[0] = 1;
					} else if (app.equals("com.tencent.mobileqq")) {
						is[1] = 1;
					} else {
						is[2] = 1;
					}
				}
			}
		}
		return is;
	}

	/**
	 * With getSysPackages false, packages whose versionName is null are skipped; true keeps every
	 * installed package name.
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

	/**
	 * Page name reported to MobclickAgent at page start in onResume and page end in onPause.
	 */
	private String mPageName = "SettingActivity";
	
	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
}
