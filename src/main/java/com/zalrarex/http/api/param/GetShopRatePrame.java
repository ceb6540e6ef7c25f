/*
 * Paged shop rating query; every field is a nullable boxed type.
 */
package com.zalrarex.http.api.param;

public class GetShopRatePrame {
	public Long shopId;
	public Integer currentPage;
	public Integer maxResult;
}
