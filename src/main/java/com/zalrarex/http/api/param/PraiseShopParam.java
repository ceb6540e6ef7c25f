/*
 * Identifies the user and the shop for a shop praise.
 */
package com.zalrarex.http.api.param;

public class PraiseShopParam {
	
	public String userGuid;
	
	public long shopId;

}
