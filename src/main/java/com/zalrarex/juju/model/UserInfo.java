package com.zalrarex.juju.model;

import java.math.BigDecimal;

public class UserInfo {
	public String guid;
	public BigDecimal userIntegral;
	public BigDecimal userVouchers;
	/**
	 * creditValue is a String, unlike the int counters below, so parse it before any arithmetic.
	 */
	public String creditValue;
	public String userLogo;
	public boolean hasGetFirstVouchers;//是否领取第一拿红包
	public int orderingAmount;       //点餐数量
	public int bookingAmount;        //预点数量
	public int queuingAmount;        //排队数量
	public int takeoutAmount;        //外卖数量
	public int orderingBrokenAmount; //点餐违约数
	public int queuingBrokenAmount;  //排队违约数
	public int takeoutBrokenAmount;  //外卖违约数
	public int booingBrokenAmount;    //预点违约数
	public int hasPayPassword;           //是否有支付密码 0无 1有

}
