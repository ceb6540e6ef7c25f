package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.PayPlatform;

import java.util.List;

/**
 * <b>详细描述:</b>订单计算， 和 支付平台VO
 * @Class Name VouchersOrderCalculAndPayPlatVo
 */
public class VouchersOrderCalculAndPayPlatVo {
	// 订单金额相关 VO
	public VouchersOrderCalculVo orderVo;
	// 支付平台 VO
	public List<PayPlatform> payPlatformList;

}
