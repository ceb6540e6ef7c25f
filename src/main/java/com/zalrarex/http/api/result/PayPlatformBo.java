/*
 * Places a PayPlatform list into a PayPlatformVo. convert takes the list as its argument, so this
 * class's payPlatformList field is not read there.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.PayPlatform;
import com.zalrarex.juju.model.vo.PayPlatformVo;

import java.util.List;

public class PayPlatformBo {
	public List<PayPlatform> payPlatformList;

	public static PayPlatformVo convert(List<PayPlatform> list) {
		PayPlatformVo vo = new PayPlatformVo();
		vo.payPlatformList = list;
		return vo;
	}

}
