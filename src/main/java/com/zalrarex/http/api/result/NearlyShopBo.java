/*
 * Moves a NearlyShopBo's NearlyShop list into a new NearlyShopVo. A null body makes convert throw
 * NullPointerException.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.NearlyShop;
import com.zalrarex.juju.model.vo.NearlyShopVo;

import java.util.List;

public class NearlyShopBo {
	public List<NearlyShop> list;

	public static NearlyShopVo convert(NearlyShopBo body) {
		NearlyShopVo vo = new NearlyShopVo();
		vo.list = body.list;
		return vo;
	}

}
