/*
 * Identifies an order and one sub-order number for online payment info.
 */
package com.zalrarex.http.api.param;

public class OrderPayInfoOnlineParam {
	
	public long orderId;
	
	public String orderNo;
	
	public String subOrderNo;

}
