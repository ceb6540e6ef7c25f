// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory: builds icon descriptors from resource ids.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
