// Stand-in for the Baidu Map SDK 2.x (com.baidu.mapapi), not served by Maven Central: a layer drawn over the map.
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
