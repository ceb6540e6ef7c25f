// Stand-in for the Baidu Map SDK's PolylineOptions: the points of a Polyline overlay (used by the route overlays).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
	private List<LatLng> points;

	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	@Override
	Overlay getOverlay() {
		Polyline line = new Polyline();
		line.points = new ArrayList<LatLng>(points);
		return line;
	}
}
