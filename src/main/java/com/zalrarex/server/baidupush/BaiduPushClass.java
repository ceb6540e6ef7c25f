/*
 * Wraps PushManager for one app. init keeps a single shared instance, and its constructor
 * registers a BaiduChanelReceiver with itself as the listener, so channel-id broadcasts arrive in
 * setdata. getChannelId then prefers that received id over BaiduPushUtils.cid. The tag methods
 * turn one tag string into a list through BaiduPushUtils before they call PushManager.
 */
package com.zalrarex.server.baidupush;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.zalrarex.server.utils.BaiduPushUtils;

import java.util.List;

public class BaiduPushClass implements BaiduChanelReceiver.BDInteraction {
	private String ChannelId;

	/**
	 * Returns the id from the broadcast if it is non-empty, else BaiduPushUtils.cid if that is
	 * non-null (even if empty), else "".
	 */
	public String getChannelId() {
		if (ChannelId != null && !ChannelId.equals("")) {
			return ChannelId;
		} else if (BaiduPushUtils.cid != null) {
			return BaiduPushUtils.cid;
		} else {
			return "";
		}

	}

	private static BaiduPushClass instance;
	private Context context;
	private String pkgName;
	private Resources resource;

	/**
	 * Once the instance exists, later Context arguments are ignored and the first one is kept.
	 */
	public static BaiduPushClass init(Context context) {
		if (instance == null) {
			instance = new BaiduPushClass(context);
		}
		return instance;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public BaiduPushClass(Context context) {
		this.context = context;
		resource = context.getResources();
		pkgName = context.getPackageName();
		PushSettings.enableDebugMode(context, false);// 关闭推送调试日志
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalrarex.action.channelId");
		BaiduChanelReceiver br = new BaiduChanelReceiver();
		context.registerReceiver(br, filter);
		br.setInteractionListener(this);
	}

	public void deleteTags(String tag) {
		List<String> tags = BaiduPushUtils.getTagsList(tag);
		PushManager.delTags(context, tags);

	}

	public void setTags(String tag) {
		List<String> tags = BaiduPushUtils.getTagsList(tag);
		PushManager.setTags(context, tags);

	}

	/**
	 * Calls resumeWork only when push is not enabled; otherwise it does nothing.
	 */
	public void resumePush() {
		// resumeWork is called only when push is not enabled; otherwise this does nothing.
		if (!PushManager.isPushEnabled(context)) {
			PushManager.resumeWork(context);
		}

	}

	public void stopPush() {
		PushManager.stopWork(context);
	}

	/**
	 * Refreshes the cached log text first, then starts push with the api_key meta-data value.
	 */
	public void statrPush() {
		BaiduPushUtils.logStringCache = BaiduPushUtils.getLogText(context);
		PushManager.startWork(context, 0,
				BaiduPushUtils.getMetaValue(context, "api_key"));
	}

	@Override
	public void setdata(String data) {
		ChannelId = data;
	}
}
