/*
 * Holds one dish's data, with every price as a BigDecimal. priceType 1 marks a timed discount, and
 * beginTime and endTime sit alongside it.
 */
package com.zalrarex.juju.model;

import java.math.BigDecimal;

public class Dish {

	public long id;
	public long dishId;
	public String dishName;
	public String dishLogo;
	public BigDecimal price;
	public BigDecimal discountPrice;
	public BigDecimal specialRate;
	public BigDecimal specialPrice;
	public BigDecimal vouchers;
	public BigDecimal vouchersPrice;
	public int praiseAmount;
	//0:不带时间的折扣类型  1：带时间的折扣类型
	public int priceType;
	/**
	 * Boxed Long fields, so either time can be null, unlike the primitive id fields.
	 */
	public Long endTime;
	public Long beginTime;
	public String dishTag;
	public String unit;
	public int appraisalAmount;
	//菜品状态: 0：下架 1：解除下架
	public int status;
	//菜品描述
	public String dishDesc;
}
