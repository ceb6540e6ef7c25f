/*
 * Listens for the channel-id broadcast and hands the channelId extra to the one BDInteraction
 * listener it holds.
 */
package com.zalrarex.server.baidupush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 接收 channelId 广播并交给监听者
 */

public class BaiduChanelReceiver extends BroadcastReceiver {

    private String msg = "com.zalrarex.action.channelId";
    private BDInteraction brInteraction;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and so is a broadcast with no extras.
        if (intent.getAction().equals(msg)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                final String channelId = bundle.getString("channelId");
                brInteraction.setdata(channelId);
            }

        }
    }

    public interface BDInteraction {
        public void setdata(String data);
    }

    /**
     * Must be called before a matching broadcast arrives, because onReceive calls the listener
     * directly.
     */
    public void setInteractionListener(BDInteraction listener) {
        brInteraction = listener;
    }

}
