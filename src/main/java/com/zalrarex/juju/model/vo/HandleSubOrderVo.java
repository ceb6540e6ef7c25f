/*
 * Describes one sub-order: ids and numbers, time, remark, BigDecimal amount and vouchers, payType,
 * and platform starting at 0. It has the same fields as SubOrderVo.
 */
package com.zalrarex.juju.model.vo;

import java.math.BigDecimal;

public class HandleSubOrderVo {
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
