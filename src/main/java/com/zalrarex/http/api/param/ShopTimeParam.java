/*
 * Carries the shop id for a shop time query.
 */
package com.zalrarex.http.api.param;

public class ShopTimeParam {

	public long shopId;
}
