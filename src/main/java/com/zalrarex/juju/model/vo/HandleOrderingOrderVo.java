/*
 * Reports an order's id, orderNo and juyijuNo, its numeric status and type, an ordering count and
 * two long times.
 */
package com.zalrarex.juju.model.vo;

public class HandleOrderingOrderVo {
	public long orderId;
	public String orderNo;
	public String juyijuNo;
	public int orderStatus;
	public int orderType;
	public int orderingNum;
	public long orderingTime;
	public long submitTime;
}
