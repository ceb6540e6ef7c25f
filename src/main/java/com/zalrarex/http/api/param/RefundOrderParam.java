/*
 * Refund request naming the order and the sub-order by id and number.
 */
package com.zalrarex.http.api.param;

public class RefundOrderParam {
	
	public long orderId;
	
	public String orderNo;
	
	public String userCancelRemark;
	
	public long orderSubId;
	
	public String orderSubNo;
}
