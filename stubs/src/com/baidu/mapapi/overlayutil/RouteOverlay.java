// Stand-in for the shared part of the Baidu Map SDK's overlayutil route overlays: a start marker, an end
// marker and the line between them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {
	private RouteLine mRouteLine;

	RouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	void setRouteLine(RouteLine line) {
		mRouteLine = line;
	}

	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> list = new ArrayList<OverlayOptions>();
		if (mRouteLine == null) {
			return list;
		}
		LatLng start = mRouteLine.getStarting().getLocation();
		LatLng end = mRouteLine.getTerminal().getLocation();
		// The markers get no icon here, and the line joins start to end directly instead of
		// following the steps of the route.
		list.add(new MarkerOptions().position(start).zIndex(10));
		list.add(new MarkerOptions().position(end).zIndex(10));
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(start);
		points.add(end);
		list.add(new PolylineOptions().points(points));
		return list;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
