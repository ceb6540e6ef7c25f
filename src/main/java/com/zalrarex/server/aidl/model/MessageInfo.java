/*
 * Read-only envelope for one push message, generic in its payload type T. The fields have getters
 * but no setters, so this class never fills them itself.
 */
package com.zalrarex.server.aidl.model;

/**
 * MQTT 推送消息的外层结构，msgData 随 msgType 不同而不同
 */
public class MessageInfo<T> {
	private String session;
	private int msgType;
	private T msgData;
	private String msgContent;
	private long sendTime;

	public String getSession() {
		return session;
	}

	public int getMsgType() {
		return msgType;
	}

	public T getMsgData() {
		return msgData;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public long getSendTime() {
		return sendTime;
	}
}
