/*
 * Wraps a single boolean by copying it into a new UpAddressVo on each call.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.UpAddressVo;

public class UpAddressBo {
	public boolean bool;
	public static UpAddressVo convert(UpAddressBo bo) {
		UpAddressVo vo = new UpAddressVo();
		vo.bool = bo.bool;
		return vo;
	}
}
