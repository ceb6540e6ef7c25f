/*
 * Produces the same VouchersOrderVo type as VouchersOrderBo, sharing the list of voucher orders
 * rather than copying it.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.VoucherOrder;
import com.zalrarex.juju.model.vo.VouchersOrderVo;

import java.util.List;

public class VouchersOrderDetailBo {
	public List<VoucherOrder> list;
	public static VouchersOrderVo convert(VouchersOrderDetailBo bo) {
		VouchersOrderVo vo = new VouchersOrderVo();
		vo.list = bo.list;
		return vo;
	}
}
