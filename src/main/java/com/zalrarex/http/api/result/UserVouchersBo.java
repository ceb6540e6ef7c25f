/*
 * Copies a voucher balance into a new UserVouchersVo. The only logic is defaulting a missing
 * amount.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.UserVouchersVo;
import com.zalrarex.util.PriceMaths;

import java.math.BigDecimal;

public class UserVouchersBo {
	public long id;
	public long userId;
	public String userGuid;
	public BigDecimal amount;

	public static UserVouchersVo convert(UserVouchersBo bo) {
		UserVouchersVo vo = new UserVouchersVo();
		vo.id = bo.id;
		vo.userId = bo.userId;
		vo.userGuid = bo.userGuid;
		// A null amount is replaced with the value PriceMaths.build makes from "0.0". Any other
		// amount is shared as is.
		if (bo.amount == null) {
			vo.amount = PriceMaths.build("0.0");
		} else {
			vo.amount = bo.amount;
		}
		return vo;
	}
}
