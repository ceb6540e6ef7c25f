/*
 * Turns a bare boolean into a UserPayPasswordVo by storing it in bSet.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.UserPayPasswordVo;

public class UserPayPasswordBo {
	public static UserPayPasswordVo convert(boolean bo) {
		UserPayPasswordVo vo = new UserPayPasswordVo();
		vo.bSet = bo;
		return vo;
	}
}
