/*
 * Puts the int id of a collected dish into the collectionDishId of a new CollectionDishVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.CollectionDishVo;

public class CollectionDishBo {
	public static CollectionDishVo convert(int bo) {
		CollectionDishVo vo = new CollectionDishVo();
		vo.collectionDishId = bo;
		return vo;
	}
}
