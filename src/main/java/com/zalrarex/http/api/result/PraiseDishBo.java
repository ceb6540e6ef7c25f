/*
 * Wraps one boolean outcome in a PraiseDishVo field named b.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.PraiseDishVo;

public class PraiseDishBo {
	public static PraiseDishVo convert(boolean b) {
		PraiseDishVo vo = new PraiseDishVo();
		vo.b = b;
		return vo;
	}
}
