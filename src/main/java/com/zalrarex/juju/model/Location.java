/*
 * Position record filled by BaiduLocManager's listener; coordinates default to 0.
 */
package com.zalrarex.juju.model;

public class Location {

	public double Latitude=0;
	
	public double Longitude=0;
	
	public String cityName;
	
	public String address;
}
