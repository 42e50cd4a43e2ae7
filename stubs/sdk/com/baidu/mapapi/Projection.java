// Stand-in for the Baidu Map SDK 2.x (com.baidu.mapapi), not served by Maven Central: map to screen conversion.
package com.baidu.mapapi;

import android.graphics.Point;

public interface Projection {

	Point toPixels(GeoPoint in, Point out);
}
