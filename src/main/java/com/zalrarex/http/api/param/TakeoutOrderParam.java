/*
 * Takeout submission: shop, address, contact, booking time, remark, dishes and an integer pay
 * type, which is zero when unset.
 */
package com.zalrarex.http.api.param;

import com.zalrarex.juju.model.Dishes;

import java.util.List;

/**
 * 外卖提交订单
 * TakeoutOrderParam
 */
public class TakeoutOrderParam {

	public long shopId;
	
	public String address;
	
	public String contactMan;
	
	public String contactPhone;
	
	public long bookingTime;
	
	public String userBuyRemark;
	
	public List<Dishes> dishes;
	
	public int payType;
	
}
