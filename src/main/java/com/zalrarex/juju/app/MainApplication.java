/*
 * Starts app-wide services once per process. onCreate stores the application in a static context
 * first, then checks memory and the signing certificate. After that it initializes the action,
 * engine, image loader, map SDK, location, database, UpYun and message managers in a fixed
 * sequence. It starts the MQTT service only for a logged-in user and then configures Umeng
 * analytics. onTerminate tears down ActionMgr.
 */
package com.zalrarex.juju.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.zalrarex.db.mgr.DBManager;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.sharedpreferences.MessageNoticeUtil;
import com.zalrarex.server.mgr.MessageMgr;
import com.zalrarex.upyun.resetApi.UpYun;
import com.zalrarex.util.AndroidUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MainApplication extends Application {

	public static List<Activity> finish = null;
	public static Context context;
	public static boolean bDebug = true;

	@Override
	public void onCreate() {
		super.onCreate();
		// Has to come first: initMemory and getApplication() both read this static context.
		context = this;
		initMemory();
		ActionMgr.initalize();
		EngineITF.init();
		ImageloaderManager.init(this);
		SDKInitializer.initialize(this);
		BaiduLocManager.init(this);
		DBManager.initalize(getApplicationContext());
		UpYun.getInstance();
		UpYun.initialize("YOUR_UPYUN_BUCKET", "YOUR_UPYUN_OPERATOR", "YOUR_UPYUN_PASSWORD");
		MessageMgr.initalize();
		if (LoginUtil.isLogin(this))
			MessageNoticeUtil.startMQTTService(this, "", 1);
		
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.setCatchUncaughtExceptions(true);
		
	}
	
	public static Context getApplication(){
		return context;
	}
	
	private void initMemory() {  
		ActivityManager activityManager=(ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
		// Memory class is the per-app heap limit in megabytes; it is only logged here.
		int memory = activityManager.getMemoryClass();     //获取本来分配的内存大小  	
		Log.d("Android Syetem","dianssm Memory size " + memory + "M");
		// 签名校验不通过且非调试模式时退出
		String[] sig = AndroidUtil.getCertMsg(getApplication(), "com.zalrarex");
		// The process continues if either certificate field matches the listed value or bDebug is
		// true; otherwise it exits. While bDebug stays true the check passes whatever the
		// certificate holds.
		if(sig[0].equals("208271a9")||sig[1].equals("[B@3281a6dc")||bDebug){
			
		}else{
			System.exit(0);
		}
	} 
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		ActionMgr.destroy();
	}    
	
	
}
