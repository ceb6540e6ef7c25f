/*
 * Paged integral exchange query with nullable Integer page fields.
 */
package com.zalrarex.http.api.param;

public class UserIntegralExchangeParam {
	public Integer currentPage;
	public Integer maxResult;
}
