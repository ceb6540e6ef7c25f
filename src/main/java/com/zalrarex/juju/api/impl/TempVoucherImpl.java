/*
 * Wraps the voucher calls of the HTTP layer in AsyncTasks that deliver results to an
 * IOnReceivedHandler. Each task follows the same steps as TempUserImpl: convert, call, convert a
 * non-null body, dispatch, and report error code 65537 on any exception.
 */
package com.zalrarex.juju.api.impl;

import android.os.AsyncTask;

import com.zalrarex.http.api.impl.VoucherImpl;
import com.zalrarex.http.api.param.VoucherRecordParam;
import com.zalrarex.http.api.result.UserVoucherRecordBo;
import com.zalrarex.http.api.result.UserVouchersBo;
import com.zalrarex.juju.api.IVoucher;
import com.zalrarex.juju.api.mgr.IOnReceivedHandler;
import com.zalrarex.juju.api.mgr.ReceiveHandlerExecutor;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.api.params.VoucherRecordModel;
import com.zalrarex.juju.model.vo.UserVoucherRecordVo;
import com.zalrarex.juju.model.vo.UserVouchersVo;

public class TempVoucherImpl implements IVoucher{
	/**
	 * HTTP client shared by both tasks of this instance.
	 */
	com.zalrarex.http.api.IVoucher mVoucher = new VoucherImpl();
	@Override
	public void UserGetVoucher(final IOnReceivedHandler<UserVouchersVo> handler) {
		if (handler == null) return;
		AsyncTask<Object, Void, Void> async = new AsyncTask<Object, Void, Void>(){

			@Override
			protected Void doInBackground(Object... params) {
				try {
					Result<UserVouchersBo> result = mVoucher.UserGetVoucher();
					UserVouchersVo t = null;
					// A null body leaves t null; doHandler still receives result so the handler
					// can inspect it.
					if (result.body != null) t = UserVouchersBo.convert(result.body);
					ReceiveHandlerExecutor.doHandler(handler, result, t);
				} catch (Exception e) {
					ReceiveHandlerExecutor.doError(handler, 65537);
			    }
				return null;
			}};
		async.execute();
	}

	@Override
	public void UserVoucherRecord(final VoucherRecordModel model,
			final IOnReceivedHandler<UserVoucherRecordVo> handler) {
		if (handler == null) return;
		AsyncTask<Object, Void, Void> async = new AsyncTask<Object, Void, Void>(){

			@Override
			protected Void doInBackground(Object... params) {
				try {
					// The model conversion sits inside the try, so its failure surfaces as
					// doError.
					VoucherRecordParam param = VoucherRecordModel.convert(model);
					Result<UserVoucherRecordBo> result = mVoucher.UserVoucherRecord(param);
					UserVoucherRecordVo t = null;
					if (result.body != null) t = UserVoucherRecordBo.convert(result.body);
					ReceiveHandlerExecutor.doHandler(handler, result, t);
				} catch (Exception e) {
					ReceiveHandlerExecutor.doError(handler, 65537);
			    }
				return null;
			}};
		async.execute();
	}
	
	

}
