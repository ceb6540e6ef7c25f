/*
 * Identifies an order by id and number for a detail request; the model is built empty or from both
 * values, and convert copies them into an OrderDetailParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.OrderDetailParam;

public class OrderDetailModel{
	
	/**
	 * 订单Id
	 */
	public long orderId;
	/**
	 * 订单编号
	 */
	public String orderNo;
	
	public OrderDetailModel() {
		super();
		
	} 
	/**
	 * Takes both identifiers at once, and nothing checks that the number matches the id.
	 */
	public OrderDetailModel(long orderId, String orderNo) {
		super();
		this.orderId = orderId;
		this.orderNo = orderNo;
		
	}


	public static OrderDetailParam convert(OrderDetailModel orderParam){
		OrderDetailParam orderModel=null;
		orderModel=new OrderDetailParam();
		
		orderModel.orderId=orderParam.orderId;
		orderModel.orderNo=orderParam.orderNo;
		
		return orderModel;
	}
	

}
