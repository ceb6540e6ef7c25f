/*
 * Forwards every broadcast it receives to the single listener set through
 * setBRInteractionListener, ignoring the intent. A later call replaces the earlier listener, and
 * passing null stops the forwarding.
 */
package com.zalrarex.juju.ui.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 订单更新广播（com.zalrarex.action.uporder），收到后通知注册者刷新界面
 */
public class upBroadcastReciver extends BroadcastReceiver {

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
