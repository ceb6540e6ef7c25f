/*
 * Identifies a shop to save as a favourite by user guid, shop id and shop name, and convert copies
 * all three into a fresh CollectionShopParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.CollectionShopParam;

public class CollectionShopModel{
	
	/**修改时为String，添加时为用户guid(消费者帐号的guid)*/
	public String guid;
	/**店铺ID */
	public long shopId;
	/**店铺名称*/
	public String shopName;
	
	/**
	 * A null model throws NullPointerException on the first read of guid.
	 */
	public static CollectionShopParam convert(CollectionShopModel paramsModel){
		CollectionShopParam collectionShopParam=new CollectionShopParam();
		collectionShopParam.guid=paramsModel.guid;
		collectionShopParam.shopId=paramsModel.shopId;
		collectionShopParam.shopName=paramsModel.shopName;
		return collectionShopParam;
	}
}
