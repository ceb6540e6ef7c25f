/*
 * Declares the voucher-order requests: listing orders, calculating a shop order's cost, saving it
 * for payment, cancelling, reading details and requesting a refund. Every method returns void and
 * hands its result to an IOnReceivedHandler; cancel and refund report just a Boolean.
 */
package com.zalrarex.juju.api;

import com.zalrarex.http.api.param.VoucherOrderToRefundParam;
import com.zalrarex.juju.api.mgr.IOnReceivedHandler;
import com.zalrarex.juju.api.params.VoucherOrderModel;
import com.zalrarex.juju.model.vo.VouchersOrderCalculAndPayPlatVo;
import com.zalrarex.juju.model.vo.VouchersOrderCalculVo;
import com.zalrarex.juju.model.vo.VouchersOrderDetailVo;
import com.zalrarex.juju.model.vo.VouchersOrderVo;

import java.math.BigDecimal;

/**
 * The calculate and add-to-pay calls take the same shop ID, voucher-type string and BigDecimal
 * amount but answer with different result types, so a caller picks one by the result it needs.
 */
public interface IVoucherOrder extends IBase<IVoucherOrder> {
	/**
	 * 获取券订单信息
	 * @param handler
	 */
	public void GetVoucherOrder(VoucherOrderModel model, final IOnReceivedHandler<VouchersOrderVo> handler);
	/**
	 * 计算券订单
	 * @param handler
	 */
	public void CalcuVoucherOrder(long shopID,String voucherTypes, BigDecimal defraryAmount,final IOnReceivedHandler<VouchersOrderCalculAndPayPlatVo> handler);
	/**
	 * 添加。保存券订单所花费的金额信息
	 * @param handler
	 */
	public void AddVoucherOrderToPay(long shopID,String voucherTypes, BigDecimal defraryAmount,final IOnReceivedHandler<VouchersOrderCalculVo> handler);
	/**
	 * 取消券订单
	 * @param handler
	 */
	public void CancelVoucherOrder(long ID,String voucherTypes, final IOnReceivedHandler<Boolean> handler);
	/**
	 * 获取券订单详细信息
	 * @param handler
	 */
	public void GetVoucherOrderDetail(long orderID, final IOnReceivedHandler<VouchersOrderDetailVo> handler);
	/**
	 * 申请券退款
	 * @param handler
	 */
	public void VoucherOrderToRefund(VoucherOrderToRefundParam voucherOrderToRefundParam, final IOnReceivedHandler<Boolean> handler);

}
