// Stand-in for the Baidu Map SDK's Polyline overlay: keeps its points; draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {
	List<LatLng> points;

	public List<LatLng> getPoints() {
		return points;
	}
}
