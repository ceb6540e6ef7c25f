/*
 * Wraps a shop id for a shop dish-type query, and convert copies it into a GetShopDishTypeParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.GetShopDishTypeParam;

public class GetShopDishTypeModel {
	/**店铺id*/
	public long shopId;
	public static GetShopDishTypeParam convert(GetShopDishTypeModel shopDishTypeModel){
		GetShopDishTypeParam shopDishTypeParam=new GetShopDishTypeParam();
		shopDishTypeParam.shopId=shopDishTypeModel.shopId;
		// The platform is fixed to "android" on every call; the model has no field that changes
		// it.
		shopDishTypeParam.platform="android";
		return shopDishTypeParam;
	}
}
