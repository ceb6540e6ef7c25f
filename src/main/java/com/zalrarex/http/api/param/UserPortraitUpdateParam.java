/*
 * User guid and logo string for a portrait update.
 */
package com.zalrarex.http.api.param;

public class UserPortraitUpdateParam {
	public String userGuid;
	public String userLogo;
}
