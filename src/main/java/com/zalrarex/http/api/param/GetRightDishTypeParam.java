/*
 * Shop id plus platform string; the same fields as GetShopDishTypeParam.
 */
package com.zalrarex.http.api.param;

public class GetRightDishTypeParam {
	
	public long shopId;
	
	public String platform;

}
