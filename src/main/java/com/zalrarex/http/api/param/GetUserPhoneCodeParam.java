/*
 * Fields for requesting a phone code: mobile, token and number strings.
 */
package com.zalrarex.http.api.param;

public class GetUserPhoneCodeParam {

	public String mobile;

	public String token;
	
	public String number;
}
