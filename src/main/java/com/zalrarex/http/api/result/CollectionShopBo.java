/*
 * Puts the int id of a collected shop into the collectionShopId of a new CollectionShopVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.CollectionShopVo;

public class CollectionShopBo {
	public static CollectionShopVo convert(int bo) {
		CollectionShopVo vo = new CollectionShopVo();
		vo.collectionShopId = bo;
		return vo;
	}
}
