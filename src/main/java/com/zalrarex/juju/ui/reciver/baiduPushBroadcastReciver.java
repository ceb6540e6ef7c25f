/*
 * Relays each broadcast it receives to the one registered BRInteraction by calling upview. The
 * intent's contents are ignored, and nothing happens until a listener is set.
 */
package com.zalrarex.juju.ui.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 百度推送新消息的本地广播（com.zalrarex.android.push.action.MESSAGE），收到后通知注册者刷新界面
 */
public class baiduPushBroadcastReciver extends BroadcastReceiver {

	private BRInteraction brInteraction;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (brInteraction != null) {
			brInteraction.upview();
		}
	}

	public interface BRInteraction {
		public void upview();
	}

	public void setBRInteractionListener(BRInteraction brInteraction) {
		this.brInteraction = brInteraction;
	}
}
