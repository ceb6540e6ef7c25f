/*
 * Holds a dsmPlatform string, a parent order id and number, the voucher amount used and the
 * sub-order numbers; convert copies all five into a new VoucherOrderPayInfoParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.VoucherOrderPayInfoParam;

import java.math.BigDecimal;
import java.util.List;

public class VoucherOrderPayInfoModel {

	public String dsmPlatform;
	public long orderId;
	public String orderNo;

	public BigDecimal usedVouchers;
	public List<String> subOrderNoList;


	/**
	 * usedVouchers is the same BigDecimal object after conversion and subOrderNoList is shared by
	 * reference, so neither is recomputed or copied.
	 */
	public static VoucherOrderPayInfoParam convert(VoucherOrderPayInfoModel value) {
		VoucherOrderPayInfoParam voucherOrderPayInfoParam = new VoucherOrderPayInfoParam();
		voucherOrderPayInfoParam.dsmPlatform = value.dsmPlatform;
		voucherOrderPayInfoParam.orderId = value.orderId;
		voucherOrderPayInfoParam.orderNo = value.orderNo;
		voucherOrderPayInfoParam.usedVouchers = value.usedVouchers;
		voucherOrderPayInfoParam.subOrderNoList = value.subOrderNoList;
		return voucherOrderPayInfoParam;
	}
}
