/*
 * Sub-order calculation input keyed by order id and number, with a BigDecimal voucher amount.
 */
package com.zalrarex.http.api.param;

import com.zalrarex.juju.model.SubOrderDish;

import java.math.BigDecimal;
import java.util.List;

public class CalcSubOrderParam {
	
	public long orderId;
	
	public String orderNo;
	
	public BigDecimal vouchers;
	
	public List<SubOrderDish> dishes;
	
}
