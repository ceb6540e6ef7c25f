/*
 * Moves the list of voucher records into a new UserVoucherRecordVo. The list is shared by
 * reference and is not checked for null.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.VoucherRecord;
import com.zalrarex.juju.model.vo.UserVoucherRecordVo;

import java.util.List;

public class UserVoucherRecordBo {
	public List<VoucherRecord> list;
	public static UserVoucherRecordVo convert(UserVoucherRecordBo bo) {
		UserVoucherRecordVo vo = new UserVoucherRecordVo();
		vo.list = bo.list;
		return vo;
	}
}
