/*
 * Wraps the boolean outcome of removing a dish from the collection as deleteCollection on a new
 * DeleteCollectionDishVo.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.DeleteCollectionDishVo;

public class DeleteCollectionDishBo {
	public static DeleteCollectionDishVo convert(boolean bo) {
		DeleteCollectionDishVo vo = new DeleteCollectionDishVo();
		vo.deleteCollection = bo;
		return vo;
	}
}
