/*
 * Wraps a boolean password-reset outcome in a ReSetPasswordVo's bReSet field.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.ReSetPasswordVo;

public class ReSetPasswordBo {
	public static ReSetPasswordVo convert(boolean bo) {
		ReSetPasswordVo vo = new ReSetPasswordVo();
		vo.bReSet = bo;
		return vo;
	}

}
