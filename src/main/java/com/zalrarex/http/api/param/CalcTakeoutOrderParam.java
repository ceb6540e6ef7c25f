/*
 * Takeout calculation input: dishes for one shop and a BigDecimal voucher amount.
 */
package com.zalrarex.http.api.param;

import com.zalrarex.juju.model.Dishes;

import java.math.BigDecimal;
import java.util.List;

public class CalcTakeoutOrderParam {

	public List<Dishes> dishes;
	
	public long shopId;
	
	public BigDecimal vouchers;
}
