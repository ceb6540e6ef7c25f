/*
 * Holds an administrative region's id and name, as listed within a City.
 */
package com.zalrarex.juju.model;

public class Area {
    //行政区id
	public long regionId;
    //行政区名称
	public String regionName;
}
