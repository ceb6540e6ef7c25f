/*
 * Carries the id of one saved shop to remove; convert copies it into a new
 * DeleteCollectionShopParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.DeleteCollectionShopParam;

public class DeleteCollectionShopModel{
	/**删除店铺 收藏ID*/
	public long collectionShopId;
	
	/**
	 * Returns a separate object on each call, so the caller may keep or reuse the model
	 * afterwards.
	 */
	public static DeleteCollectionShopParam convert(DeleteCollectionShopModel paramModel){
		DeleteCollectionShopParam deleteCollectionParam=new DeleteCollectionShopParam();
		deleteCollectionParam.collectionShopId=paramModel.collectionShopId;
		return deleteCollectionParam;
	}
}
