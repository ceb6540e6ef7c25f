/*
 * Request fields for checking a user's pay password.
 */
package com.zalrarex.http.api.param;

public class CheckPayPasswordParam {

	public String userGuid;
	
	public String password;
}
