/*
 * Holds a shop id and a rule code for a product query; convert builds a GetShopProductPrame from
 * the shop id.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.GetShopProductPrame;

public class GetShopProductModel {
	/**	店铺ID	*/
	public long shopId;
	/**	使用的类型CODE	*/
	public String ruleCode;

	public static GetShopProductPrame convert(GetShopProductModel shopProductModel) {
		GetShopProductPrame shopProductPrame=new GetShopProductPrame();
		shopProductPrame.shopId=shopProductModel.shopId;
		// The platform value is the constant "android" and is not taken from the model.
		shopProductPrame.platform="android";
		return shopProductPrame;
	}
}
