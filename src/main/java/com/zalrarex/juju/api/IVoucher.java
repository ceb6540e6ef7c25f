/*
 * Declares two voucher requests, one for the user's bound vouchers and one for their spending
 * record; neither returns a value, so each result reaches the caller through an
 * IOnReceivedHandler.
 */
package com.zalrarex.juju.api;

import com.zalrarex.juju.api.mgr.IOnReceivedHandler;
import com.zalrarex.juju.api.params.VoucherRecordModel;
import com.zalrarex.juju.model.vo.UserVoucherRecordVo;
import com.zalrarex.juju.model.vo.UserVouchersVo;

public interface IVoucher extends IBase<IVoucher> {
	/**
	 * 获取用户绑定券信息
	 * @param handler
	 */
	public void UserGetVoucher(final IOnReceivedHandler<UserVouchersVo> handler);
	/**
	 * 获取用户绑定券消费记录
	 * @param handler
	 */
	public void UserVoucherRecord(VoucherRecordModel model,final IOnReceivedHandler<UserVoucherRecordVo> handler);
}
