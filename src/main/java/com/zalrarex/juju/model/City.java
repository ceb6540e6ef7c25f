/*
 * Holds a city's id, name, province id and its list of Area regions.
 */
package com.zalrarex.juju.model;

import java.util.List;

public class City {

    //省份id
	public long provinceId;
    //城市id
	public long cityId;
    //城市名称
	public String cityName;
    //行政区list
	public List<Area> regionList;
}
