// Stand-in for the Baidu Location SDK's GeofenceClient: created by the app, never asked for a fence.
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {
	public GeofenceClient(Context context) {
	}
}
