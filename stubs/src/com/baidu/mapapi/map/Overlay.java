// Stand-in for the Baidu Map SDK's Overlay: something added to a BaiduMap; remove takes it off again.
package com.baidu.mapapi.map;

public class Overlay {
	BaiduMap map;
	int zIndex;

	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}
}
