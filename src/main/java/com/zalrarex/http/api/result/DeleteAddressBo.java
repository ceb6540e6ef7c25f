/*
 * Copies the bool result of an address deletion from a DeleteAddressBo into a new DeleteAddressVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.DeleteAddressVo;

public class DeleteAddressBo {
	public boolean bool;

	public static DeleteAddressVo convert(DeleteAddressBo body) {
		DeleteAddressVo vo = new DeleteAddressVo();
		vo.bool = body.bool;
		return vo;
	}
}
