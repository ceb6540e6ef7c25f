/*
 * Shop id plus platform string for a shop product query.
 */
package com.zalrarex.http.api.param;

public class GetShopProductPrame {

	public long shopId;
	
	public String platform;
}
