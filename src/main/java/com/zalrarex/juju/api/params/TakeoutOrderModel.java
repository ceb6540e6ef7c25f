/*
 * Carries a takeout order request: payType, delivery address, contact name and phone, booking
 * time, remark, shop id and the list of dishes.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.TakeoutOrderParam;
import com.zalrarex.juju.model.Dishes;

import java.util.List;

public class TakeoutOrderModel {

	public int payType;
	public String address;
	public String contactMan;
	public String contactPhone;

	/**
	 * 用户预订时间
	 */
	public long bookingTime;
	public String userBuyRemark;

	/**
	 * 店铺id
	 */
	public long shopId;

	/**
	 * 菜品信息
	 */
	public List<Dishes> dishes;

	/**
	 * The assignments run in a different order from the declarations but cover all eight fields;
	 * the dishes list is shared by reference and bookingTime passes through as the raw long.
	 */
	public static TakeoutOrderParam convert(TakeoutOrderModel value) {
		TakeoutOrderParam takeoutOrderParam = new TakeoutOrderParam();
		takeoutOrderParam.address = value.address;
		takeoutOrderParam.contactMan = value.contactMan;
		takeoutOrderParam.contactPhone = value.contactPhone;
		takeoutOrderParam.dishes = value.dishes;
		takeoutOrderParam.shopId = value.shopId;
		takeoutOrderParam.bookingTime = value.bookingTime;
		takeoutOrderParam.userBuyRemark = value.userBuyRemark;
		takeoutOrderParam.payType = value.payType;
		return takeoutOrderParam;
	}
}
