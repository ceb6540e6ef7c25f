/*
 * Team buy query by shop, integer type and keyword; every field is nullable.
 */
package com.zalrarex.http.api.param;

public class GetTeamBuyParam {

	public Long shopId;
	
	public Integer type;

	public String keyWord;
}
