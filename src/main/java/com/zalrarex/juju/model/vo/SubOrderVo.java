/*
 * Describes one sub-order with the same fields as HandleSubOrderVo, including the platform default
 * of 0.
 */
package com.zalrarex.juju.model.vo;

import java.math.BigDecimal;

public class SubOrderVo {
	public long id;
	public long orderId;
	public String orderNo;
	public String orderSubNo;
	public long orderTime;
	public String serialNo;
	public String userBuyRemark;
	public BigDecimal amount;
	public int payType;
	public BigDecimal vouchers;
    public int platform=0;
}
