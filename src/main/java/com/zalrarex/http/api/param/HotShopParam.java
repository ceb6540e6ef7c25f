/*
 * Hot shop query; coordinates are nullable Doubles and distance is a primitive float.
 */
package com.zalrarex.http.api.param;

public class HotShopParam {
	public Double lat;
	public Double lon;
	public float distance;
}
