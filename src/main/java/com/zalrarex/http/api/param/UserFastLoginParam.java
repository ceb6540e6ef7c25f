/*
 * Login by account and validate code, with type, channel id and resource.
 */
package com.zalrarex.http.api.param;

public class UserFastLoginParam {

	public String account;
	
	public String validateCode;

	public String type;
	
	public String channelId;
	
	public String resource;
	
}
