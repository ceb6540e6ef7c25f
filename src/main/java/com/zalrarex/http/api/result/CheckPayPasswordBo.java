/*
 * Wraps the outcome of a pay-password check as the bcheck flag of a new CheckPayPasswordVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.CheckPayPasswordVo;

public class CheckPayPasswordBo {
	public static CheckPayPasswordVo convert(boolean b) {
		CheckPayPasswordVo vo = new CheckPayPasswordVo();
		vo.bcheck = b;
		return vo;
	}
}
