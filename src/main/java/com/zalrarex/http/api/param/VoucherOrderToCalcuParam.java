/*
 * Shared input of CalcuVoucherOrder and AddVoucherOrderToPay: order id, order number and
 * BigDecimal vouchers.
 */
package com.zalrarex.http.api.param;

import java.math.BigDecimal;

public class VoucherOrderToCalcuParam {
	
	public long orderId;
	
	public String orderNo;
	
	public BigDecimal vouchers;

}
