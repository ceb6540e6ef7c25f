/*
 * Wraps a ShopTime list in a new ShopTimeVo. The argument, not the list field, is what gets
 * stored.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.ShopTime;
import com.zalrarex.juju.model.vo.ShopTimeVo;

import java.util.List;

public class ShopTimeBo {
	public List<ShopTime> list;

	public static ShopTimeVo convert(List<ShopTime> list) {
		ShopTimeVo vo = new ShopTimeVo();
		vo.list = list;
		return vo;
	}
}
