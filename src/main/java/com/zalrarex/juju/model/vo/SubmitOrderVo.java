/*
 * Holds an order's status, number and id, plus a sub-order id and number.
 */
package com.zalrarex.juju.model.vo;

//返回类
public class SubmitOrderVo {
	public String orderStatus;
	public String orderNo;
	public long orderId;
	public long orderSubId;
	public String orderSubNo;
}
