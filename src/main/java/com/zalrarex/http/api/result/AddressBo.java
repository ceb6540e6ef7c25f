/*
 * Wraps a list of Address entries in a new AddressVo, which refers to the same list object rather
 * than a copy.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.Address;
import com.zalrarex.juju.model.vo.AddressVo;

import java.util.List;

public class AddressBo {
	public static AddressVo convert(List<Address> list) {
		AddressVo vo = new AddressVo();
		vo.list = list;
		return vo;
	}
}
