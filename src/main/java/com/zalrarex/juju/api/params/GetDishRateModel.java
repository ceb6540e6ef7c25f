/*
 * Requests one page of ratings for a dish by dish id, page number and page size, which convert
 * copies into a GetDishRatePrame.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.GetDishRatePrame;

public class GetDishRateModel {
	/**	菜品iD	*/
	public Long dishId;
	/**	数据第几页	*/
	public Integer currentPage;
	/**	每页数据条数	*/
	public Integer maxResult;
	/**
	 * All three values are boxed, so any left unset remain null in the model.
	 */
	public static GetDishRatePrame convert(GetDishRateModel dishRateModel){
		GetDishRatePrame getDishRatePrame=new GetDishRatePrame();
		getDishRatePrame.dishId=dishRateModel.dishId;
		getDishRatePrame.currentPage=dishRateModel.currentPage;
		getDishRatePrame.maxResult=dishRateModel.maxResult;
		return getDishRatePrame;
	}
}
