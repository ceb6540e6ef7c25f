/*
 * Holds page number and page size for listing voucher records; convert copies both ints into a new
 * VoucherRecordParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.VoucherRecordParam;

public class VoucherRecordModel {

	public int currentPage;
	public int maxResult;


	public static VoucherRecordParam convert (VoucherRecordModel value){
		VoucherRecordParam voucherRecordParam = new VoucherRecordParam();
		voucherRecordParam.currentPage = value.currentPage;
		voucherRecordParam.maxResult = value.maxResult;
		return voucherRecordParam;
	}
}
