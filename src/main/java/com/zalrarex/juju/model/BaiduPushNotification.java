/*
 * Bean for one push notification, with a plain getter and setter pair for each field. The
 * two-state fields keep the encodings given in their comments: notificationType is the string "0"
 * or "1", and delete and read are ints holding 0 or 1. Nothing is derived or validated, so the
 * object holds exactly what callers or a deserializer put into it.
 */
package com.zalrarex.juju.model;

public class BaiduPushNotification {

	private Aps aps;
	
	//通知栏标题  
	private String title;
	//推送类型         0-带广告图的通知  1-不带广告图的通知
	private String notificationType;
	//消息标识         
	private long notificationId;
	//通知栏内容     
	private String description;
	//自定义内容
	private String customContent;
	//广告图片地址
	private String coverUrl;
	//发送时间
	private long sendTime;
	//失效时间
	private int expiresTime;
	//0-未删除  1-已删除
	private int delete;
	//0-未读 1-已读
	private int read;
	
	/**
	 * The delete and read setters accept any int without checking; callers must keep to 0 and 1 as
	 * the field comments define them.
	 */
	public int getDelete() {
		return delete;
	}
	public void setDelete(int delete) {
		this.delete = delete;
	}
	public Aps getAps() {
		return aps;
	}
	public void setAps(Aps aps) {
		this.aps = aps;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public long getNotificationId() {
		return notificationId;
	}
	public void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}
	public String getNotificationType() {
		return notificationType;
	}
	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String url) {
		this.coverUrl = url;
	}
	public String getCustomContent() {
		return customContent;
	}
	public void setCustomContent(String customContent) {
		this.customContent = customContent;
	}
	public long getSendTime() {
		return sendTime;
	}
	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}
	/**
	 * expiresTime is an int while sendTime is a long, so the two are not interchangeable when
	 * comparing times.
	 */
	public int getExpiresTime() {
		return expiresTime;
	}
	public void setExpiresTime(int expiresTime) {
		this.expiresTime = expiresTime;
	}
	public int getRead() {
		return read;
	}
	public void setRead(int read) {
		this.read = read;
	}
	
}
