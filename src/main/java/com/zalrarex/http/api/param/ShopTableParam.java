/*
 * Table query by shop, booked time id and day time value.
 */
package com.zalrarex.http.api.param;

public class ShopTableParam {

	public long shopId;
	
	public long bookedtimeId;
	
	public long dayTime;
}
