/*
 * Voucher order payment input: order id and number, sub-order numbers, the BigDecimal vouchers
 * used and a platform string.
 */
package com.zalrarex.http.api.param;

import java.math.BigDecimal;
import java.util.List;

public class VoucherOrderPayInfoParam {
	
	public long orderId;
	
	public String orderNo;
	
	public List<String> subOrderNoList;
	
	public BigDecimal usedVouchers;
	
	public String dsmPlatform;
}
