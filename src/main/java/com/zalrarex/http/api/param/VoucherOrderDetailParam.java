/*
 * Order id that GetVoucherOrderDetail in VoucherOrderImpl posts.
 */
package com.zalrarex.http.api.param;

public class VoucherOrderDetailParam {

	public long orderId;
	
}
