/*
 * Holds the id from an add-address result and copies it into a new AddAddressVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.AddAddressVo;

public class AddAddressBo {
	public int id;

	public static AddAddressVo convert(AddAddressBo body) {
		AddAddressVo vo = new AddAddressVo();
		vo.id = body.id;
		return vo;
	}
}
