// Stand-in for the Baidu Map SDK's Circle overlay: keeps centre, radius (metres), fill colour and stroke; draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Circle extends Overlay {
	LatLng center;
	int radius;
	int fillColor;
	Stroke stroke;
}
