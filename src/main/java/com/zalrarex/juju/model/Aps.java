package com.zalrarex.juju.model;

/**
 * 推送消息中的 aps 块（通知的提示文字、声音、角标）
 */
public class Aps {
	public String alert;
	public String sound;
	public int badge;
}
