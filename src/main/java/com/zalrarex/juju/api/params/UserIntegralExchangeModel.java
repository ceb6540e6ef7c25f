/*
 * Holds paging values for listing integral exchanges; convert copies currentPage and maxResult
 * into a new UserIntegralExchangeParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.UserIntegralExchangeParam;

public class UserIntegralExchangeModel {

	/**
	 * These are boxed Integers, so either can be null, unlike the int paging fields of the search
	 * models.
	 */
	public Integer currentPage;
	public Integer maxResult;

	public static UserIntegralExchangeParam convert (UserIntegralExchangeModel value){
		UserIntegralExchangeParam userIntegralExchangeParam = new UserIntegralExchangeParam();
		userIntegralExchangeParam.currentPage = value.currentPage;
		userIntegralExchangeParam.maxResult = value.maxResult;
		return userIntegralExchangeParam;
	}
}
