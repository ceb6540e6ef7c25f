package com.zalrarex.server.mgr;

import com.zalrarex.server.aidl.model.Message;

/**
 * 新消息监听，由 MessageMgr 在收到 MQTT 消息时回调
 */
public interface OnMessageRecvListener {
	void onMessageRev(Message message);
}
