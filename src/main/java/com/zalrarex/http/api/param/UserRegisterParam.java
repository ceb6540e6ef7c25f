/*
 * Registration request carrying mobile, password and code strings.
 */
package com.zalrarex.http.api.param;

public class UserRegisterParam {

	public String mobile;
	
	public String password;
	
	public String code;
}
