/*
 * Paged integral record query for one user guid.
 */
package com.zalrarex.http.api.param;

public class IntegralRecordParam {

	public String userGuid;
	
	public int maxResult;

	public int currentPage;
}
