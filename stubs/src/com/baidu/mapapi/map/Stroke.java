// Stand-in for the Baidu Map SDK's Stroke: outline width and colour of a shape.
package com.baidu.mapapi.map;

public class Stroke {
	final int strokeWidth;
	final int color;

	public Stroke(int width, int color) {
		this.strokeWidth = width;
		this.color = color;
	}
}
