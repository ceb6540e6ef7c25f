// Stand-in for the Baidu Map SDK's RoutePlanSearch: answers, on the main looper, one route line that is the
// straight line from the start node to the end node.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final OnGetRoutePlanResultListener l = listener;
		final DrivingRouteResult result = new DrivingRouteResult(
				Collections.singletonList(new DrivingRouteLine(option.from, option.to)));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (l != null) {
					l.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final OnGetRoutePlanResultListener l = listener;
		final WalkingRouteResult result = new WalkingRouteResult(
				Collections.singletonList(new WalkingRouteLine(option.from, option.to)));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (l != null) {
					l.onGetWalkingRouteResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
