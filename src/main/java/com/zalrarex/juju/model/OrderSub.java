/*
 * Serializable sub-order inside Order.subOrderList: amounts, payment type with its string form,
 * serial number, dish lines and two OrderPriceRuleModel lists for platform and shop subsidies.
 * OrderDish and OrderPriceRuleModel are both Serializable too, so a sub-order serializes together
 * with its dish and rule entries.
 */
package com.zalrarex.juju.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class OrderSub implements Serializable {
  
	private static final long serialVersionUID = 10L;
	/** 具体订单表ID **/
	public long id;
	/** 具体订单号 **/
	public String orderSubNo;
	/** 下单时间(毫秒数) * */
	public long orderTime;
	/** 订单金额 **/
	public BigDecimal amount;
	/** 优惠金额 **/
	public BigDecimal discountAmount;
	/** 订单原始金额 **/
	public BigDecimal originAmount;
	/** 订单交易方式 **/
	public int payType;
	/** 用户对子菜单备注**/
	public String userBuyRemark;
	/** 交易流水号 * */
	public String serialNo;
	
	/** 支付方式的字符串表示形式 **/
	public String platform;
	
	/** 具体菜品列表 **/
	public List<OrderDish> dishList;
 
	/**平台补贴**/
	public List<OrderPriceRuleModel> dsmPriceRuleList;
	
	/**店铺补贴**/
	public List<OrderPriceRuleModel> shopPriceRuleList;
}
