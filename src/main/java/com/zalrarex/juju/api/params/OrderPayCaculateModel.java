/*
 * Requests a payment amount for one sub-order by id and number, with a voucher amount and a client
 * identifier; convert copies all four into an OrderPayCaculateParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.OrderPayCaculateParam;

import java.math.BigDecimal;

public class OrderPayCaculateModel {
	/**	子订单ID	*/
	public long subOrderId;
	/**	子订单编号	*/
	public String subOrderNo;
	/**	使用代金卷	*/
	public BigDecimal usedVouchers;
	/**	客户端标识	*/
	public String dsmPlatform;
	
	/**
	 * usedVouchers is a BigDecimal reference, so an unset model passes null for it and 0 for
	 * subOrderId.
	 */
	public static OrderPayCaculateParam convert(OrderPayCaculateModel payModel){
		OrderPayCaculateParam payCaculateParams=new OrderPayCaculateParam();
		payCaculateParams.subOrderId=payModel.subOrderId;
		payCaculateParams.subOrderNo=payModel.subOrderNo;
		payCaculateParams.usedVouchers=payModel.usedVouchers;
		payCaculateParams.dsmPlatform=payModel.dsmPlatform;
		
		return payCaculateParams;
	}
}
