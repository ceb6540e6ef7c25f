/*
 * Carries the platform type string for a share integral request.
 */
package com.zalrarex.http.api.param;

public class UserShareIntegralParam {
	public String platFormType;
}
