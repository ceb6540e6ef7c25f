/*
 * Wraps the shop id for a shop-details request; convert copies it into a new GetShopInfoParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.GetShopInfoParam;

public class GetShopInfoModel {
	/**	店铺ID	*/
	public long shopId;
	/**
	 * A null model throws NullPointerException on the shopId read.
	 */
	public static GetShopInfoParam convert(GetShopInfoModel shopModle){
		GetShopInfoParam shopInfoParam=new GetShopInfoParam();
		shopInfoParam.shopId=shopModle.shopId;
		return shopInfoParam;
	}
}
