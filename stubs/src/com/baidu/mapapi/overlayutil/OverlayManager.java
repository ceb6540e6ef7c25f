// Stand-in for the Baidu Map SDK's overlayutil OverlayManager: adds a group of overlays to a BaiduMap,
// removes them again and centres/zooms the map on their markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected BaiduMap mBaiduMap;
	private final List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		removeFromMap();
		for (OverlayOptions options : getOverlayOptions()) {
			mOverlayList.add(mBaiduMap.addOverlay(options));
		}
	}

	public final void removeFromMap() {
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		mOverlayList.clear();
	}

	public void zoomToSpan() {
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		boolean any = false;
		for (Overlay overlay : mOverlayList) {
			if (overlay instanceof Marker) {
				LatLng p = ((Marker) overlay).getPosition();
				minLat = Math.min(minLat, p.latitude);
				maxLat = Math.max(maxLat, p.latitude);
				minLng = Math.min(minLng, p.longitude);
				maxLng = Math.max(maxLng, p.longitude);
				any = true;
			}
		}
		if (!any) {
			return;
		}
		LatLng centre = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
		// Example: markers 0.5° apart give floor(log2(720)) = 9. One marker, or several at one
		// point, gives 18, and BaiduMap clamps that to its zoom range.
		double span = Math.max(maxLat - minLat, maxLng - minLng);
		// 地图每放大一级，可见范围减半；级别 0 约可见 360 度
		float zoom = span > 0 ? (float) Math.floor(Math.log(360 / span) / Math.log(2)) : 18;
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(centre, zoom));
	}
}
