/*
 * Wraps a shop id for a dish-type query; convert copies it into a new GetRightDishTypeParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.GetRightDishTypeParam;

public class GetRightDishTypeModel {
	/**	店铺id	*/
	public long shopId;
	/**
	 * An unset shop id is sent as 0.
	 */
	public static GetRightDishTypeParam convert(GetRightDishTypeModel dishTypeModel){
		GetRightDishTypeParam dishTypeIParam=new GetRightDishTypeParam();
		dishTypeIParam.shopId=dishTypeModel.shopId;
		return dishTypeIParam;
	}
}
