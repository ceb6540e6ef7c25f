/*
 * Identifies the order whose detail is requested by id and number.
 */
package com.zalrarex.http.api.param;

public class OrderDetailParam {
	
	public long orderId;

	public String orderNo;
}
