package com.zalrarex.juju.model;

import java.math.BigDecimal;

/**
 * isQuick is an int flag, 0 or 1 per its comment. distance is text, not a number.
 */
public class HotDish {

    //菜品id
	public long dishId;
    //菜品名字
	public String dishName;
    //默认等位时长
	public int defaultTime;
    //用户选择等位时长
	public int choiceTime;
    //用户选择等位桌号
	public int choiceTable;
    //0：不开启快速排号,1：开启快速排号
	public int isQuick;
    //店铺id
	public long shopId;
    //店铺名字
	public String shopName;
    //店铺logo
	public String shopLogo;
    //店铺guid编号
	public String shopGuid;
    //距离
	public String distance;
    //菜品logo
	public String dishLogo;
    //数量
	public int amount;
    //菜品原价
	public BigDecimal dishPrice;
    //菜品折扣价
	public BigDecimal dishDiscount;
}
