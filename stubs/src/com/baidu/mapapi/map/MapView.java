// Stand-in for the Baidu Map SDK's MapView: a view that layouts can hold; draws no map, keeps its BaiduMap and
// shows that map's info window (a popup the app's code fills) at its top centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	void show(InfoWindow window) {
		removeAllViews();
		if (window != null)
			addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
