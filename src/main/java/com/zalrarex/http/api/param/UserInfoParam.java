/*
 * Carries the user guid whose information is requested.
 */
package com.zalrarex.http.api.param;

public class UserInfoParam {

	public String userGuid;
}
