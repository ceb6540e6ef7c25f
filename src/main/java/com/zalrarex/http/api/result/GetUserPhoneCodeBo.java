/*
 * Wraps the phone code string given to convert in a new GetUserPhoneCodeVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.GetUserPhoneCodeVo;

public class GetUserPhoneCodeBo {

	public static GetUserPhoneCodeVo convert(String code) {
		GetUserPhoneCodeVo vo = new GetUserPhoneCodeVo();
		vo.code = code;
		return vo;
	}
}
