// Stand-in for the Baidu Map SDK's MapPoi: a point of interest passed to OnMapClickListener.onMapPoiClick.
package com.baidu.mapapi.map;

public class MapPoi {
}
