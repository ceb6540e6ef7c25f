/*
 * Identifies the user, shop and dish for a dish praise.
 */
package com.zalrarex.http.api.param;

public class PraiseDishParam {

	public String userGuid;
	
	public long shopId;
	
	public long dishId;
}
