/*
 * Holds a position and a distance for a nearby-shop query; convert copies the three values into a
 * new HotShopParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.HotShopParam;

public class HotShopModel {
	/**	当前位置纬度	*/
	public Double lat;
	/**	当前位置经度	*/
	public Double lon;
	/**	距离	*/
	public float distance;

	/**
	 * lat and lon are boxed Doubles and stay null until set, while distance defaults to 0.
	 */
	public static HotShopParam convert(HotShopModel hotShopModel) {

		HotShopParam hotShopParam = new HotShopParam();
		hotShopParam.lat = hotShopModel.lat;
		hotShopParam.lon = hotShopModel.lon;
		hotShopParam.distance = hotShopModel.distance;

		return hotShopParam;
	}

}
