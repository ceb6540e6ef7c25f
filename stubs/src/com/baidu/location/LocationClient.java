// Stand-in for the Baidu Location SDK's LocationClient (a device): each start() reports one fix to the
// registered listeners on the main looper, at the position set by the system properties juju.lat / juju.lng
// in the city juju.city (default: the fallback position BaiduLocManager uses, in 柳州).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// stop() before the fix arrives cancels it, as a stopped client reports nothing
				if (!started) {
					return;
				}
				String city = System.getProperty("juju.city", "柳州");
				BDLocation location = new BDLocation(
						Double.parseDouble(System.getProperty("juju.lat", "24.327128")),
						Double.parseDouble(System.getProperty("juju.lng", "109.415889")),
						option.isNeedAddress ? city : null,
						option.isNeedAddress ? city + "市" : null);
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
