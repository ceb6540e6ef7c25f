/*
 * Serializable order line for a dish: id, name, logo, price and discount price, portions, unit,
 * and the name and code of the price rule applied.
 */
package com.zalrarex.juju.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderDish implements Serializable {

	private static final long serialVersionUID = 11L;
	/**dishId **/
	public long dishId;
	/**菜品名字 **/
	public String dishName;
	/**菜品图标 **/
	public String dishLogo;
	/**菜品价格**/
	public BigDecimal dishPrice;
	/**菜品折扣价**/
	public BigDecimal dishDiscountPrice;
	/**菜品份数**/
	public int amount;
	/**菜品单位**/
	public String dishUnit;
	
	/**价格标签**/
	public String priceRuleName;
	/**价格编码**/
	public String priceRuleCode;
	
	/**
	 * Boxed UI flag, false by default; it is not transient, so it is serialized with the order.
	 */
	public Boolean isClick = false;
}
