/*
 * Payment calculation input for one sub-order, with the BigDecimal voucher amount used.
 */
package com.zalrarex.http.api.param;

import java.math.BigDecimal;

public class OrderPayCaculateParam {

	public String dsmPlatform;
	
	public long subOrderId;
	
	public String subOrderNo;
	
	public BigDecimal usedVouchers; 
}
