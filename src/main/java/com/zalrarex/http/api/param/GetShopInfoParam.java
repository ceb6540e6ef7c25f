/*
 * Carries the id of the shop whose information is requested.
 */
package com.zalrarex.http.api.param;

public class GetShopInfoParam {

	public long shopId;
}
