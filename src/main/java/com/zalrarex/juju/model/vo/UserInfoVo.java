package com.zalrarex.juju.model.vo;

import java.math.BigDecimal;

/**
 * 用户信息
 * @Class Name UserInfoVo
 */
public class UserInfoVo{
	/**
	 * 用户guid
	 */
	public String guid;
	/**
	 * 信用值
	 */
	public String creditValue;
	/**
	 * 积分
	 */
	public BigDecimal userIntegral;
	/**
	 * 卷
	 */
	public BigDecimal userVouchers;
	/**
	 * 排队中
	 */
	public int queuingAmount;
	/**
	 * 预订中
	 */
	public int bookingAmount;
	/**
	 * 点餐中
	 */
	public int orderingAmount;
	/**
	 * 外卖中
	 */
	public int takeoutAmount;
	/**
	 * 排队失败
	 */
	public int queuingBrokenAmount;
	/**
	 * 预订失败
	 */
	public int booingBrokenAmount;
	/**
	 * 点单失败
	 */
	public int orderingBrokenAmount;
	/**
	 * 外卖失败
	 */
	public int takeoutBrokenAmount;
	/**
	 * 用户logo
	 */
	public String userLogo;
	/**
	 * 是否设置支付密码 0:为设置,1:已设置
	 */
	public int hasPayPassword;
	/**
	 * 是否领取过新用户注册卷
	 */
	public boolean hasGetFirstVouchers;

}
