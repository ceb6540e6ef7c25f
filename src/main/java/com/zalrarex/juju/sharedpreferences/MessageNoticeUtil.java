/*
 * Stores whether the user accepts message notices in the "notice_info" preferences file and
 * applies that choice to the message and push services. startMQTTService restarts MessageMgr with
 * the user id and session from LoginUtil. It then reads the stored flag to decide whether messages
 * are shielded and whether the push client starts or stops.
 */
package com.zalrarex.juju.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zalrarex.server.baidupush.BaiduPushClass;
import com.zalrarex.server.mgr.MessageMgr;

public class MessageNoticeUtil {
	private static final String NOTICE_INFO = "notice_info";
	private static SharedPreferences preference = null;
	public static final String STATUS = "receive_status";// 是否接收消息
	private static BaiduPushClass baiduPush;
	public static void instance(Context context) {
		if (preference == null)
			preference = context.getSharedPreferences(NOTICE_INFO,
					Context.MODE_PRIVATE);

	}
	public static boolean  isReceive(Context context){
		return getReceiveStatus(context);
	}

	public static void writeReceiveStatus(Context context, boolean status) {
		instance(context);
		Editor ed = preference.edit();
		ed.putBoolean(STATUS, status);
		ed.commit();
	}

	public static boolean getReceiveStatus(Context context) {
		instance(context);
		// Defaults to true, so notices are on until writeReceiveStatus(false) has been called.
		boolean status = true;
		if (preference.contains(STATUS)) {
			status = preference.getBoolean(STATUS, true);
		}
		return status;
	}
	/**
	 * With notices on, a==1 unshields messages and any other value shields them, while push starts
	 * in both cases. With notices off, messages are shielded and push is stopped.
	 */
	public static void startMQTTService(Context context ,String tag,int a) {	
		MessageMgr.getInstance().restart(context,
				LoginUtil.getUserGuid(context), LoginUtil.getSession(context));
        
        baiduPush=BaiduPushClass.init(context);
		if (isReceive(context)) {
			if (a==1) {
				MessageMgr.getInstance().setShieldMessage(false);//开启监听服务
				
			}else {
				MessageMgr.getInstance().setShieldMessage(true);//屏蔽消息
			}
			baiduPush.statrPush();
		}else {
			MessageMgr.getInstance().setShieldMessage(true);//停止监听服务
			
			baiduPush.stopPush();
		}
	}
}
