/*
 * Hands a ShopBo's Shop list to a new ShopVo. The list object is shared, and a null body throws
 * NullPointerException.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.Shop;
import com.zalrarex.juju.model.vo.ShopVo;

import java.util.List;

/**
 * 面向服务端的类
 * 
 */
public class ShopBo {

	public List<Shop> list;

	public static ShopVo convert(ShopBo body) {
		ShopVo vo = new ShopVo();
		vo.list = body.list;
		return vo;
	}
}
