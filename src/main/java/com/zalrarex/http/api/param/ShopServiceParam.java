/*
 * Carries the id of the shop whose services are requested.
 */
package com.zalrarex.http.api.param;

public class ShopServiceParam {

	public long shopId;
}
