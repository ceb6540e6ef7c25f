package com.zalrarex.juju.model;

import java.math.BigDecimal;

public class ShopDiscountRateWeek {
	public long weekId; //星期id
	public long timeId; //时间id
	public long typeId; //类型id
	public String weekName; //星期名字
	public String timeName; //时间名字
	public String typeName; //类型名字
	/**
	 * The rate is a BigDecimal and stays null until set.
	 */
	public BigDecimal shopDiscountRate; //折扣
}
