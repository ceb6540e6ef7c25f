package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.PayPlatform;

import java.util.List;

/**
 * <b>详细描述:</b>支付平台VO
 * @Class Name VouchersOrderPayPlatVo
 */
public class VouchersOrderPayPlatVo {
	// 支付平台 VO
	public List<PayPlatform> payPlatformList;

}
