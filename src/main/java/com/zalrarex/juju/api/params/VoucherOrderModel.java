/*
 * Holds page number, page size and a payStatus filter for listing voucher orders; convert copies
 * all three ints into a new VoucherOrderParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.VoucherOrderParam;

public class VoucherOrderModel {

	public int currentPage;
	public int maxResult;
	public int payStatus;

	public static VoucherOrderParam convert (VoucherOrderModel value){
		VoucherOrderParam voucherOrderParam = new VoucherOrderParam();
		voucherOrderParam.currentPage = value.currentPage;
		voucherOrderParam.maxResult = value.maxResult;
		voucherOrderParam.payStatus = value.payStatus;
		return voucherOrderParam;
	}
	
}
