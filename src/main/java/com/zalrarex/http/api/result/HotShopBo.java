/*
 * Puts a MainHotShop list into a HotShopVo's listHotShop. convert is given the list directly
 * rather than reading this class's field.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.MainHotShop;
import com.zalrarex.juju.model.vo.HotShopVo;

import java.util.List;

public class HotShopBo {
	public List<MainHotShop> list;

	public static HotShopVo convert(List<MainHotShop> list) {
		HotShopVo vo = new HotShopVo();
		vo.listHotShop = list;
		return vo;
	}

}
