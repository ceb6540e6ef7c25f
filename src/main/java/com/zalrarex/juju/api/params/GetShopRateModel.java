/*
 * Requests one page of shop ratings by shop id, page number and page size, and convert copies all
 * three into a new GetShopRatePrame.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.GetShopRatePrame;

public class GetShopRateModel {
	/**	商铺ID	*/
	public Long shopId;
	/**	数据第几页	*/
	public Integer currentPage;
	/**	每页数据条数	*/
	public Integer maxResult;
	/**
	 * The boxed fields stay null in the model until the caller sets them.
	 */
	public static GetShopRatePrame convert(GetShopRateModel shopRateModel){
		GetShopRatePrame getShopRatePrame=new GetShopRatePrame();
		getShopRatePrame.shopId=shopRateModel.shopId;
		getShopRatePrame.currentPage=shopRateModel.currentPage;
		getShopRatePrame.maxResult=shopRateModel.maxResult;
		return getShopRatePrame;
	}
}
