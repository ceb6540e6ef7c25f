/*
 * Bridges push-service callbacks to the app. A successful bind stores the channel id in
 * BaiduPushUtils.cid and broadcasts it, and every pushed message becomes a content-free local
 * broadcast.
 */
package com.zalrarex.server.baidupush;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.zalrarex.server.utils.BaiduPushUtils;

/**
 * 百度推送的接收者：绑定成功后把 channelId 广播给 BaiduChanelReceiver；收到推送消息时发本地广播
 * com.zalrarex.android.push.action.MESSAGE，注册者（MainActivity 等）再向服务器取未读消息。
 */
public class BaiduPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		// A non-zero errorCode means the bind failed, so neither cid nor the broadcast changes.
		if (errorCode == 0) {
			BaiduPushUtils.cid = channelId;
			Intent intent = new Intent("com.zalrarex.action.channelId");
			// setPackage restricts this broadcast to the app's own receivers.
			intent.setPackage(context.getPackageName());
			intent.putExtra("channelId", channelId);
			context.sendBroadcast(intent);
		}
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		LocalBroadcastManager.getInstance(context).sendBroadcast(
				new Intent("com.zalrarex.android.push.action.MESSAGE"));
	}
}
