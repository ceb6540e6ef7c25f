package com.zalrarex.juju.model;

import java.math.BigDecimal;

/**
 * Per-dish pricing: unit prices plus all-prefixed totals for the whole amount. dishId is private
 * and has no accessor in this class.
 */
public class OrderDishPrice {

	/**菜品id**/
	private long dishId;
	/**菜品name**/
	public String dishName;
	public String dishLogo;

	/**原价**/
	public BigDecimal dishOrPrice;
	
	/**折扣价**/
	public BigDecimal dishDiscountPrice;
	
	/**共数量**/
	public int amount;
	
	/**该菜品类型  0:不带时间的折扣类型  1：带时间的折扣类型**/
	public int priceType;
	
	/**平台补贴价**/
	public BigDecimal dsmSubsidiesPrice;
	
	/**店铺补贴价**/
	public BigDecimal shopSubsidiesPrice;
	
	
	/**该菜品一共价格**/
	public BigDecimal allDishOrprice;
	/**该菜品一共折扣价**/
	public BigDecimal allDishDiscountPrice;
	
	/**该菜一共实际支付**/
	public BigDecimal allUserPayPrice;
	/**该菜一共平台补贴**/
	public BigDecimal allDsmSubsidiesPrice;
	
	/**该菜一共店铺补贴**/
	public BigDecimal allShopSubsidiesPrice;

	/**
	 * Defaults to false.
	 */
	public boolean isFirstOrderDish;
	
}
