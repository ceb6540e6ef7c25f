/*
 * Voucher order endpoints cover listing, detail, cancel, amount calculation, placing a pay order,
 * payment platform lookup and refund. Every method follows one pattern: it appends a path to the
 * shared base URL, posts the parameter object through HttpClientUtil.sendHttpPost, and parses the
 * returned text with Result.fromJson into the declared result type. No fields are kept, so calls
 * are independent. Any ordering, such as calculating before adding a pay order, is left to
 * callers.
 */
package com.zalrarex.http.api.impl;

import com.google.gson.reflect.TypeToken;
import com.zalrarex.http.api.IVoucherOrder;
import com.zalrarex.http.api.param.VoucherOrderDetailParam;
import com.zalrarex.http.api.param.VoucherOrderParam;
import com.zalrarex.http.api.param.VoucherOrderPayPlatParam;
import com.zalrarex.http.api.param.VoucherOrderToCalcuParam;
import com.zalrarex.http.api.param.VoucherOrderToCancelParam;
import com.zalrarex.http.api.param.VoucherOrderToRefundParam;
import com.zalrarex.http.api.result.VouchersOrderBo;
import com.zalrarex.http.utils.HttpClientUtil;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.model.PayPlatform;
import com.zalrarex.juju.model.vo.VouchersOrderCalculVo;
import com.zalrarex.juju.model.vo.VouchersOrderDetailVo;
import com.zalrarex.util.Const;

import java.util.List;

public class VoucherOrderImpl implements IVoucherOrder{

	@Override
	public Result<VouchersOrderBo> GetVoucherOrder(VoucherOrderParam param) {
		String url = Const.JUYIJU_URL + "voucher_order/get_user_ele_order_list";
		String destString = HttpClientUtil.sendHttpPost(url, param);
		return Result.fromJson(destString, VouchersOrderBo.class);
	}

	@Override
	public Result<VouchersOrderDetailVo> GetVoucherOrderDetail(VoucherOrderDetailParam param) {
		String url = Const.JUYIJU_URL + "voucher_order/get_user_ele_order_info";
		String destString = HttpClientUtil.sendHttpPost(url, param);
		return Result.fromJson(destString, VouchersOrderDetailVo.class);
	}

	@Override
	public Result<Boolean> CancelVoucherOrder(VoucherOrderToCancelParam param) {
		String url = Const.JUYIJU_URL + "voucher_order/handle_order_to_cancel";
		String destString = HttpClientUtil.sendHttpPost(url, param);
		return Result.fromJson(destString, Boolean.class);
	}

	@Override
	public Result<VouchersOrderCalculVo> CalcuVoucherOrder(VoucherOrderToCalcuParam param) {
		// Shares its parameter and result types with AddVoucherOrderToPay. Only the endpoint path
		// tells calculating apart from placing the pay order.
		String url = Const.JUYIJU_URL + "voucher_order/calc_ele_pay_order";
		String destString = HttpClientUtil.sendHttpPost(url, param);
		return Result.fromJson(destString, VouchersOrderCalculVo.class);
	}

	@Override
	public Result<VouchersOrderCalculVo> AddVoucherOrderToPay(VoucherOrderToCalcuParam param) {
		String url = Const.JUYIJU_URL + "voucher_order/add_ele_pay_order";
		String destString = HttpClientUtil.sendHttpPost(url, param);
		return Result.fromJson(destString, VouchersOrderCalculVo.class);
	}

	@Override
	public Result<List<PayPlatform>> GetVoucherOrderPayPlatform(VoucherOrderPayPlatParam param) {
		// This lookup uses the general order path rather than a voucher_order one.
		String url = Const.JUYIJU_URL + "order/get_pay_platform";
		String destString = HttpClientUtil.sendHttpPost(url, param);
		// Because of erasure, a Class object cannot carry the List element type, so an anonymous
		// TypeToken subclass captures List<PayPlatform> for parsing.
		return Result.fromJson(destString, new TypeToken<List<PayPlatform>>(){}.getType());
	}

	@Override
	public Result<Boolean> VoucherOrderToRefund(VoucherOrderToRefundParam param) {
		String url = Const.JUYIJU_URL + "voucher_order/handle_sub_order_to_refund";
		String destString = HttpClientUtil.sendHttpPost(url, param);
		return Result.fromJson(destString, Boolean.class);
	}

}
