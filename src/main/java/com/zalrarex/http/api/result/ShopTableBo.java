/*
 * Puts a ShopTable list into a ShopTableVo. convert uses its argument and does not read this
 * class's own list field.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.ShopTable;
import com.zalrarex.juju.model.vo.ShopTableVo;

import java.util.List;

public class ShopTableBo {
	public List<ShopTable> list;

	public static ShopTableVo convert(List<ShopTable> list) {
		ShopTableVo vo = new ShopTableVo();
		vo.list = list;
		return vo;
	}
}
