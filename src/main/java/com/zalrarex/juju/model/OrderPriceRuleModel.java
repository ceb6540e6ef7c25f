/*
 * Serializable price rule entry (code, name, amount), used in OrderSub's platform and shop subsidy
 * lists.
 */
package com.zalrarex.juju.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderPriceRuleModel implements Serializable {

	private static final long serialVersionUID = 2670771126856034355L;
	/**规则code **/
	public String ruleCode;
	/**规则name **/
	public String ruleName;
	/**金额 **/
	public BigDecimal ruleAmount;
	
}
