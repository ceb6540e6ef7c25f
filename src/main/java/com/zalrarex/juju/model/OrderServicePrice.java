/*
 * Price line for a service in an order: unit price, quantity, total price and the total the user
 * actually pays.
 */
package com.zalrarex.juju.model;

import java.math.BigDecimal;

public class OrderServicePrice {

	/**服务id**/
	public long serviceId;
	/**服务name**/
	public String serviceName;
	public String serviceLogo;
	
	/**服务价格**/
	public BigDecimal servicePrice;
	
	/**共数量**/
	public int amount;
	
	/**该服务一共价格**/
	public BigDecimal allServicePrice;
	
	/**该服务一共实际支付**/
	public BigDecimal allUserPayPrice;
}
