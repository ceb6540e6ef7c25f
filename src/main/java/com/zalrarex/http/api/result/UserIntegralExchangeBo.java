/*
 * Has no state. Its static convert puts the given list into a new UserIntegralExchangeVo without
 * copying it, so later changes to the list show through.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.UserExchangeIntegral;
import com.zalrarex.juju.model.vo.UserIntegralExchangeVo;

import java.util.List;

public class UserIntegralExchangeBo {
	public static UserIntegralExchangeVo convert(
			List<UserExchangeIntegral> bo) {
		UserIntegralExchangeVo vo = new UserIntegralExchangeVo();
		vo.list = bo;
		return vo;
	}
}
