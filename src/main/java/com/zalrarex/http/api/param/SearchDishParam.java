/*
 * Paged dish keyword search; its fields match SearchParam exactly.
 */
package com.zalrarex.http.api.param;

public class SearchDishParam {

	public String keyWord;
	
	public int maxResult;

	public int currentPage;
}
