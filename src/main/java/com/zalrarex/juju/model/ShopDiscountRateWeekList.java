/*
 * Groups one weekday's discount entries under its id, name and code.
 */
package com.zalrarex.juju.model;

import java.util.List;

public class ShopDiscountRateWeekList {

	public long weekId;  //星期ID
	public String weekName; //星期名字
	public int weekCode;//周标识
	public List<ShopDiscountRateWeek> listWeeks;
}
