/*
 * Login by account and password, with type, channel id and resource.
 */
package com.zalrarex.http.api.param;

public class UserLoginParam {
	
	public String account;
	
	public String password;

	public String type;
	
	public String channelId;
	
	public String resource;
	
}
