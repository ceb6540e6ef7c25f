/*
 * Paged order list query; filter strings start empty rather than null.
 */
package com.zalrarex.http.api.param;

public class OrderParam {
	
	public String orderStatus = "";
	
	public String orderType = "";

	public String keyWord = "";
	
	public int maxResult;

	public int currentPage;
}
