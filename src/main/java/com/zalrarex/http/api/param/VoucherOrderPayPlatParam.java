/*
 * Platform string that GetVoucherOrderPayPlatform posts to the order pay platform endpoint.
 */
package com.zalrarex.http.api.param;

public class VoucherOrderPayPlatParam {
	
	public String dsmPlatform;
}
