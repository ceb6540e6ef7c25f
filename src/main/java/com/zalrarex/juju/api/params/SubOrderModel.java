/*
 * Describes a sub-order under a parent order: dishes, shop and user GUIDs, amount, service fees, a
 * remark and the voucher amount, all copied into a SubOrderParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.SubOrderParam;
import com.zalrarex.juju.model.Service;
import com.zalrarex.juju.model.SubOrderDish;

import java.math.BigDecimal;
import java.util.List;

public class SubOrderModel {
	/**
	 * 父订单主键Id
	 */
	public long orderId;

	/**
	 * 父订单号
	 */
	public String orderNo;

	/**
	 * 菜品信息
	 */
	public List<SubOrderDish> dishes;
	/**
	 * 所在店铺Guid
	 */
	public String shopGuid;
	/**
	 * 用户Guid
	 */
	public String userGuid;
	/**
	 * 金额
	 */
	public java.math.BigDecimal orderAmount;
	/**
	 * 服务费用
	 */
	public List<Service> services;
	/**
	 * 备注
	 */
	public String userBuyRemark;
	
	/**
	 * 使用聚券支付
	 */
	public BigDecimal vouchers;
	
	
	/**
	 * Nothing is recalculated or validated: orderAmount and vouchers pass through as the same
	 * BigDecimal objects, and the dishes and services lists are shared by reference with the
	 * returned param.
	 */
	public static SubOrderParam convert (SubOrderModel value){
		SubOrderParam subOrderParam = new SubOrderParam();
		subOrderParam.orderId = value.orderId;
		subOrderParam.orderNo = value.orderNo;
		subOrderParam.dishes = value.dishes;
		subOrderParam.shopGuid = value.shopGuid;
		subOrderParam.userGuid = value.userGuid;
		subOrderParam.orderAmount = value.orderAmount;
		subOrderParam.services = value.services;
		subOrderParam.userBuyRemark = value.userBuyRemark;
		subOrderParam.vouchers = value.vouchers;
		return subOrderParam;
	}
	
}
