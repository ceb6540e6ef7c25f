/*
 * Paged takeout shop query by function id and nullable coordinates.
 */
package com.zalrarex.http.api.param;

public class MainTakeOutShopParam {

	public long funcId;
	
    public Double lon;
    
    public Double lat;
    
    public int currentPage;
    
    public int maxResult;
}
