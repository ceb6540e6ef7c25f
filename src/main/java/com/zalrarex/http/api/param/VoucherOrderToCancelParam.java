/*
 * Order id and number that CancelVoucherOrder posts.
 */
package com.zalrarex.http.api.param;

public class VoucherOrderToCancelParam {
	
	public long orderId;
	
	public String orderNo;

}
