// Stand-in for the Baidu Map SDK's CircleOptions: describes a Circle overlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {
	private LatLng center;
	private int radius;
	private int fillColor;
	private Stroke stroke;

	public CircleOptions radius(int radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions fillColor(int color) {
		this.fillColor = color;
		return this;
	}

	public CircleOptions stroke(Stroke stroke) {
		this.stroke = stroke;
		return this;
	}

	@Override
	Overlay getOverlay() {
		// The Circle only records these values and nothing is drawn.
		Circle c = new Circle();
		c.center = center;
		c.radius = radius;
		c.fillColor = fillColor;
		c.stroke = stroke;
		return c;
	}
}
