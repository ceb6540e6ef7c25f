/*
 * Wraps one boolean outcome in a new PraiseShopVo as its field b.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.PraiseShopVo;

public class PraiseShopBo {
	public static PraiseShopVo convert(boolean b) {
		PraiseShopVo vo = new PraiseShopVo();
		vo.b = b;
		return vo;
	}
}
