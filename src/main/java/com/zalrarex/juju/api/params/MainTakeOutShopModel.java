/*
 * Describes a paged takeout shop listing near a position (longitude, latitude, page, page size and
 * function id), and convert copies each value into a MainTakeOutShopParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.MainTakeOutShopParam;

public class MainTakeOutShopModel {
	/**	当前位置经度	*/
	public Double lon;
	/**	当前位置纬度	*/
	public Double lat;
	/**	当前页	*/
	public int currentPage;
	/**	条数	*/
	public int maxResult;
	/**	功能id	*/
	public long funcId;
	
	/**
	 * The assignment order is irrelevant; only lat and lon, being boxed, can hold null here.
	 */
	public static MainTakeOutShopParam convert(MainTakeOutShopModel takeModel) {
		
		MainTakeOutShopParam takeOuts=new MainTakeOutShopParam();
		takeOuts.currentPage=takeModel.currentPage;
		takeOuts.funcId=takeModel.funcId;
		takeOuts.lat=takeModel.lat;
		takeOuts.lon=takeModel.lon;
		takeOuts.maxResult=takeModel.maxResult;
		return takeOuts;
		
	}
}
