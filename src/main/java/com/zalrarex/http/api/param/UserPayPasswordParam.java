/*
 * Pay password fields: user guid, mobile, password and code.
 */
package com.zalrarex.http.api.param;

public class UserPayPasswordParam {

	public String userGuid;
	
	public String mobile;
	
	public String password;
	
	public String code;
}
