/*
 * Wraps a shop's ProductType list, given as the argument, in a new GetShopProductTypeVo; the list
 * object is shared.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.ProductType;
import com.zalrarex.juju.model.vo.GetShopProductTypeVo;

import java.util.List;

public class GetShopProductTypeBo {
	public List<ProductType> list;

	public static GetShopProductTypeVo convert(List<ProductType> list) {
		GetShopProductTypeVo vo = new GetShopProductTypeVo();
		vo.list = list;
		return vo;
	}
}
