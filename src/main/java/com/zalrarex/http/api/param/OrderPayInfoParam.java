/*
 * Identifies an order and a list of its sub-order numbers.
 */
package com.zalrarex.http.api.param;

import java.util.List;

public class OrderPayInfoParam {
	
	public long orderId;
	
	public String orderNo;
	
	public List<String> subOrderNoList;

}
