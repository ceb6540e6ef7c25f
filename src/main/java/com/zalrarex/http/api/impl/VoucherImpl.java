/*
 * Voucher queries post to two fixed endpoints under the shared base URL and parse each JSON reply
 * into a typed Result. No state is kept between calls, so the methods can run in any order.
 */
package com.zalrarex.http.api.impl;

import com.zalrarex.http.api.IVoucher;
import com.zalrarex.http.api.param.VoucherRecordParam;
import com.zalrarex.http.api.result.UserVoucherRecordBo;
import com.zalrarex.http.api.result.UserVouchersBo;
import com.zalrarex.http.utils.HttpClientUtil;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.util.Const;

public class VoucherImpl implements IVoucher{

	@Override
	public Result<UserVouchersBo> UserGetVoucher() {
		// Each endpoint path is appended directly to Const.JUYIJU_URL, with no separator added
		// here.
		String url = Const.JUYIJU_URL + "credit/obtain_user_vouchers";
		// Passes null as the parameter object, so this request carries no caller-supplied fields.
		String destString = HttpClientUtil.sendHttpPost(url, null);
		return Result.fromJson(destString, UserVouchersBo.class);
	}

	@Override
	public Result<UserVoucherRecordBo> UserVoucherRecord(VoucherRecordParam param) {
		String url = Const.JUYIJU_URL + "credit/get_user_vouchers_log";
		String destString = HttpClientUtil.sendHttpPost(url, param);
		return Result.fromJson(destString, UserVoucherRecordBo.class);
	}

}
