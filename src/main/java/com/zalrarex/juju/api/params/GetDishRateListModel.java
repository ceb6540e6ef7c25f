/*
 * Names one shop appraisal whose dish ratings are wanted; convert copies its id into a new
 * GetDishRateListParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.GetDishRateListParam;

public class GetDishRateListModel {
	/**	店铺评价id	*/
	public Long shopAppraisalId;
	/**
	 * The Long id stays null when the caller never sets it.
	 */
	public static GetDishRateListParam convert(GetDishRateListModel dishRateListModel){
		GetDishRateListParam getDishRateListParam=new GetDishRateListParam();
		getDishRateListParam.shopAppraisalId=dishRateListModel.shopAppraisalId;
		return getDishRateListParam;
	}
}
