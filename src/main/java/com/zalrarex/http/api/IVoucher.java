/*
 * Declares reads of the current user's vouchers and voucher history. Neither call takes a user
 * identifier.
 */
package com.zalrarex.http.api;

import com.zalrarex.http.api.param.VoucherRecordParam;
import com.zalrarex.http.api.result.UserVoucherRecordBo;
import com.zalrarex.http.api.result.UserVouchersBo;
import com.zalrarex.juju.api.IBase;
import com.zalrarex.juju.api.mgr.Result;

/**
 * IBase is parameterized with IVoucher itself, so IBase members typed by the type argument resolve
 * to IVoucher.
 */
public interface IVoucher extends IBase<IVoucher> {
	/**
	 * 获取用户橘子
	 * 
	 * @return
	 */
	Result<UserVouchersBo> UserGetVoucher();

	/**
	 * 获取当前用户橘子历史记录
	 * 
	 * @param param
	 * @return
	 */
	Result<UserVoucherRecordBo> UserVoucherRecord(VoucherRecordParam param);
}
