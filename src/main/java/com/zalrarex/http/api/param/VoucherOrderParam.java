/*
 * Paged voucher order list filter that GetVoucherOrder posts; unset fields stay zero.
 */
package com.zalrarex.http.api.param;

public class VoucherOrderParam {
	
	public int payStatus;
	
	public int maxResult;

	public int currentPage;
}
