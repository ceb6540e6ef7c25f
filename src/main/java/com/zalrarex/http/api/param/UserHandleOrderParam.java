/*
 * Identifies an order by id and number for a user action.
 */
package com.zalrarex.http.api.param;

public class UserHandleOrderParam {
	
	public long orderId;
	
	public String orderNo;
}
