/*
 * Shop id plus platform string for a shop dish type query.
 */
package com.zalrarex.http.api.param;

public class GetShopDishTypeParam {
	
	public long shopId;
	
	public String platform;

}
