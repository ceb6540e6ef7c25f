/*
 * Runs voucher-order requests against the HTTP layer on AsyncTask worker threads and reports each
 * outcome to a handler through ReceiveHandlerExecutor. Only GetVoucherOrder converts a model and a
 * response body. The refund method takes a ready-made param, and the others build their param from
 * primitive arguments and pass bodies through unchanged. CalcuVoucherOrder chains two requests in
 * one task, the order calculation and then the pay-platform list, and merges both bodies into one
 * object. Any exception in a task reports code 65537 through doError.
 */
package com.zalrarex.juju.api.impl;

import android.os.AsyncTask;

import com.zalrarex.http.api.impl.VoucherOrderImpl;
import com.zalrarex.http.api.param.VoucherOrderDetailParam;
import com.zalrarex.http.api.param.VoucherOrderParam;
import com.zalrarex.http.api.param.VoucherOrderPayPlatParam;
import com.zalrarex.http.api.param.VoucherOrderToCalcuParam;
import com.zalrarex.http.api.param.VoucherOrderToCancelParam;
import com.zalrarex.http.api.param.VoucherOrderToRefundParam;
import com.zalrarex.http.api.result.VouchersOrderBo;
import com.zalrarex.juju.api.IVoucherOrder;
import com.zalrarex.juju.api.mgr.IOnReceivedHandler;
import com.zalrarex.juju.api.mgr.ReceiveHandlerExecutor;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.api.params.VoucherOrderModel;
import com.zalrarex.juju.model.PayPlatform;
import com.zalrarex.juju.model.vo.VouchersOrderCalculAndPayPlatVo;
import com.zalrarex.juju.model.vo.VouchersOrderCalculVo;
import com.zalrarex.juju.model.vo.VouchersOrderDetailVo;
import com.zalrarex.juju.model.vo.VouchersOrderVo;

import java.math.BigDecimal;
import java.util.List;

public class TempVoucherOrderImpl implements IVoucherOrder {

	/**
	 * HTTP client shared by all tasks of this instance, created once with the object.
	 */
	com.zalrarex.http.api.IVoucherOrder mVoucherOrder = new VoucherOrderImpl();

	/**
	 * The refund param arrives already built by the caller and is passed straight to the HTTP
	 * layer without any model conversion.
	 */
	@Override
	public void VoucherOrderToRefund(final VoucherOrderToRefundParam param,
			final IOnReceivedHandler<Boolean> handler) {
		if (handler == null)
			return;
		AsyncTask<Object, Void, Void> async = new AsyncTask<Object, Void, Void>() {

			@Override
			protected Void doInBackground(Object... params) {
				try {
					Result<Boolean> result = mVoucherOrder
							.VoucherOrderToRefund(param);
					Boolean t1 = result.body;
					ReceiveHandlerExecutor.doHandler(handler, result, t1);
				} catch (Exception e) {
					ReceiveHandlerExecutor.doError(handler, 65537);
				}
				return null;
			}
		};
		async.execute();

	}

	@Override
	public void GetVoucherOrder(final VoucherOrderModel model,
			final IOnReceivedHandler<VouchersOrderVo> handler) {
		if (handler == null)
			return;
		AsyncTask<Object, Void, Void> async = new AsyncTask<Object, Void, Void>() {

			@Override
			protected Void doInBackground(Object... params) {
				try {
					VoucherOrderParam param = VoucherOrderModel.convert(model);
					Result<VouchersOrderBo> result = mVoucherOrder
							.GetVoucherOrder(param);
					VouchersOrderBo t1 = result.body;
					VouchersOrderVo t2 = null;
					if (t1 != null)
						t2 = VouchersOrderBo.convert(t1);
					ReceiveHandlerExecutor.doHandler(handler, result, t2);
				} catch (Exception e) {
					ReceiveHandlerExecutor.doError(handler, 65537);
				}
				return null;
			}
		};
		async.execute();
	}

	@Override
	public void GetVoucherOrderDetail(final long orderId,
			final IOnReceivedHandler<VouchersOrderDetailVo> handler) {
		if (handler == null)
			return;
		AsyncTask<Object, Void, Void> async = new AsyncTask<Object, Void, Void>() {

			@Override
			protected Void doInBackground(Object... params) {
				try {
					VoucherOrderDetailParam param = new VoucherOrderDetailParam();
					param.orderId = orderId;
					// The HTTP layer already returns a VouchersOrderDetailVo, so the body reaches
					// the handler unchanged.
					Result<VouchersOrderDetailVo> result = mVoucherOrder
							.GetVoucherOrderDetail(param);
					VouchersOrderDetailVo t1 = result.body;
					ReceiveHandlerExecutor.doHandler(handler, result, t1);
				} catch (Exception e) {
					ReceiveHandlerExecutor.doError(handler, 65537);
				}
				return null;
			}
		};
		async.execute();
	}

	@Override
	public void CancelVoucherOrder(final long orderId, final String orderNo,
			final IOnReceivedHandler<Boolean> handler) {
		if (handler == null)
			return;
		AsyncTask<Object, Void, Void> async = new AsyncTask<Object, Void, Void>() {

			@Override
			protected Void doInBackground(Object... params) {
				try {
					// The order is identified by both orderId and orderNo, each copied as given
					// without checks.
					VoucherOrderToCancelParam param = new VoucherOrderToCancelParam();
					param.orderId = orderId;
					param.orderNo = orderNo;
					Result<Boolean> result = mVoucherOrder
							.CancelVoucherOrder(param);
					Boolean t1 = result.body;
					ReceiveHandlerExecutor.doHandler(handler, result, t1);
				} catch (Exception e) {
					ReceiveHandlerExecutor.doError(handler, 65537);
				}
				return null;
			}
		};
		async.execute();
	}

	@Override
	public void CalcuVoucherOrder(
			final long orderId,
			final String orderNo,
			final BigDecimal vouchers,
			final IOnReceivedHandler<VouchersOrderCalculAndPayPlatVo> handler) {
		if (handler == null)
			return;
		AsyncTask<Object, Void, Void> async = new AsyncTask<Object, Void, Void>() {

			@Override
			protected Void doInBackground(Object... params) {
				try {
					VoucherOrderToCalcuParam param = new VoucherOrderToCalcuParam();
					param.orderId = orderId;
					param.orderNo = orderNo;
					// The caller's BigDecimal vouchers value is copied unchanged into the
					// calculation request.
					param.vouchers = vouchers;
					Result<VouchersOrderCalculVo> result = mVoucherOrder
							.CalcuVoucherOrder(param);
					VouchersOrderCalculVo t1 = result.body;

					// The second request is sent only after the calculation call returns without
					// throwing; if either call throws, the handler gets doError and no partial
					// result.
					VoucherOrderPayPlatParam param2 = new VoucherOrderPayPlatParam();
					// The platform filter is the fixed string "android".
					param2.dsmPlatform = "android";
					Result<List<PayPlatform>> result2 = mVoucherOrder
							.GetVoucherOrderPayPlatform(param2);
					List<PayPlatform> t2 = result2.body;

					VouchersOrderCalculAndPayPlatVo t3 = new VouchersOrderCalculAndPayPlatVo();
					t3.orderVo = t1;
					t3.payPlatformList = t2;
					// doHandler receives the first call's result, so its outcome decides what the
					// handler is told, while result2 contributes only its body. t1 or t2 may be
					// null inside t3 when a body is missing.
					ReceiveHandlerExecutor.doHandler(handler, result, t3);
				} catch (Exception e) {
					ReceiveHandlerExecutor.doError(handler, 65537);
				}
				return null;
			}
		};
		async.execute();
	}

	@Override
	public void AddVoucherOrderToPay(final long orderId,
			final String orderNo, final BigDecimal vouchers,
			final IOnReceivedHandler<VouchersOrderCalculVo> handler) {
		if (handler == null)
			return;
		AsyncTask<Object, Void, Void> async = new AsyncTask<Object, Void, Void>() {

			@Override
			protected Void doInBackground(Object... params) {
				try {
					// Builds the same param type as CalcuVoucherOrder but calls
					// AddVoucherOrderToPay and sends no pay-platform request.
					VoucherOrderToCalcuParam param = new VoucherOrderToCalcuParam();
					param.orderId = orderId;
					param.orderNo = orderNo;
					param.vouchers = vouchers;
					Result<VouchersOrderCalculVo> result = mVoucherOrder
							.AddVoucherOrderToPay(param);
					VouchersOrderCalculVo t1 = result.body;
					// The body is passed through unconverted and is null when absent.
					ReceiveHandlerExecutor.doHandler(handler, result, t1);
				} catch (Exception e) {
					ReceiveHandlerExecutor.doError(handler, 65537);
				}
				return null;
			}
		};
		async.execute();
	}

}
