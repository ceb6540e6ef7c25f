/*
 * Holds no state. convert puts a ShopService list, shared rather than copied, into a new
 * ShopServiceVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.ShopService;
import com.zalrarex.juju.model.vo.ShopServiceVo;

import java.util.List;

public class ShopServiceBo {
	public static ShopServiceVo convert(List<ShopService> list) {
		ShopServiceVo vo = new ShopServiceVo();
		vo.list = list;
		return vo;
	}
}
