/*
 * Paged dish rating query; all three fields are nullable boxed types.
 */
package com.zalrarex.http.api.param;

public class GetDishRatePrame {
	public Long dishId;
	public Integer currentPage;
	public Integer maxResult;
}
