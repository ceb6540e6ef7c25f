/*
 * Wraps the outcome of removing a shop from the collection in a new DeleteCollectionShopVo; the
 * boxed Boolean is assigned without a null check.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.DeleteCollectionShopVo;

public class DeleteCollectionShopBo {
	public static DeleteCollectionShopVo convert(Boolean bo) {
		DeleteCollectionShopVo vo = new DeleteCollectionShopVo();
		vo.deleteCollection = bo;
		return vo;
	}
}
