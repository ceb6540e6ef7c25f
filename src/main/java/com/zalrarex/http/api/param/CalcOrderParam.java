/*
 * Order calculation input: the booking target, the dishes, and separate product and shop rule code
 * lists.
 */
package com.zalrarex.http.api.param;

import com.zalrarex.juju.model.Dishes;

import java.util.List;

public class CalcOrderParam {
	
	public long shopId;

	public long tableId;
	
	public long tableTypeId;
	
	public long bookingTime;
	
	public List<Dishes> dishes;
	
	public List<String> productRuleCodeList;
	
	public List<String> shopRuleCodeList;
}
