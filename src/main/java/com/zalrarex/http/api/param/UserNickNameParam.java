/*
 * Carries the new nickname string for a user update.
 */
package com.zalrarex.http.api.param;

public class UserNickNameParam {

	public String nickName;
}
