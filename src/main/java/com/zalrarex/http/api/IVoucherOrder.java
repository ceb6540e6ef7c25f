/*
 * Declares voucher-order operations: price calculation, placing an order to pay, listing pay
 * platforms, reading details and orders, cancelling and refunding. Cancel and refund report only a
 * Boolean inside the Result.
 */
package com.zalrarex.http.api;

import com.zalrarex.http.api.param.VoucherOrderDetailParam;
import com.zalrarex.http.api.param.VoucherOrderParam;
import com.zalrarex.http.api.param.VoucherOrderPayPlatParam;
import com.zalrarex.http.api.param.VoucherOrderToCalcuParam;
import com.zalrarex.http.api.param.VoucherOrderToCancelParam;
import com.zalrarex.http.api.param.VoucherOrderToRefundParam;
import com.zalrarex.http.api.result.VouchersOrderBo;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.model.PayPlatform;
import com.zalrarex.juju.model.vo.VouchersOrderCalculVo;
import com.zalrarex.juju.model.vo.VouchersOrderDetailVo;

import java.util.List;

/**
 * CalcuVoucherOrder and AddVoucherOrderToPay take the same VoucherOrderToCalcuParam and return the
 * same VouchersOrderCalculVo, so one request shape serves both the price preview and the placed
 * order. GetVoucherOrderPayPlatform returns the same List of PayPlatform as IOrder.GetPayPlatform.
 */
public interface IVoucherOrder {
	/**
	 * 
	 * 橘子订单价格计算
	 * 
	 * @param param
	 * @return
	 */
	public Result<VouchersOrderCalculVo> CalcuVoucherOrder(VoucherOrderToCalcuParam param);

	/**
	 * 橘子下单
	 * 
	 * @param param
	 * @return
	 */
	public Result<VouchersOrderCalculVo> AddVoucherOrderToPay(VoucherOrderToCalcuParam param);

	/**
	 * 橘子订单支付平台
	 * 
	 * @param param
	 * @return
	 */
	public Result<List<PayPlatform>> GetVoucherOrderPayPlatform(VoucherOrderPayPlatParam param);

	/**
	 * 橘子订单详情
	 * 
	 * @param param
	 * @return
	 */
	public Result<VouchersOrderDetailVo> GetVoucherOrderDetail(VoucherOrderDetailParam param);

	/**
	 * 橘子订单
	 * 
	 * @param param
	 * @return
	 */
	public Result<VouchersOrderBo> GetVoucherOrder(VoucherOrderParam param);

	/**
	 * 橘子订单取消
	 * 
	 * @param param
	 * @return
	 */
	public Result<Boolean> CancelVoucherOrder(VoucherOrderToCancelParam param);

	/**
	 * 橘子订单退款
	 * 
	 * @param param
	 * @return
	 */
	public Result<Boolean> VoucherOrderToRefund(VoucherOrderToRefundParam param);
}
