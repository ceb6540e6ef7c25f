/*
 * Paged keyword search; unset page fields stay zero.
 */
package com.zalrarex.http.api.param;

public class SearchParam {

	public String keyWord;
	
	public int maxResult;

	public int currentPage;
}
