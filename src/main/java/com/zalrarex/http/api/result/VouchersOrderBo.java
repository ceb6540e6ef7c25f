/*
 * Moves a list of voucher orders into a new VouchersOrderVo, sharing the same list object.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.VoucherOrder;
import com.zalrarex.juju.model.vo.VouchersOrderVo;

import java.util.List;

public class VouchersOrderBo {
	public List<VoucherOrder> list;

	public static VouchersOrderVo convert(VouchersOrderBo bo) {
		VouchersOrderVo vo = new VouchersOrderVo();
		vo.list = bo.list;
		return vo;
	}
}
