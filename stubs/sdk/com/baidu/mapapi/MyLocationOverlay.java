// Stand-in for the Baidu Map SDK 2.x (com.baidu.mapapi), not served by Maven Central: the "my location" layer.
// The location device is a fixed point, set with setFixedLocation (default: Tiananmen, Beijing).
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

public class MyLocationOverlay extends Overlay {

	private static GeoPoint sFixedLocation = new GeoPoint(39915000, 116404000);

	private boolean mEnabled;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLocationOverlay(Context context, MapView mapView) {
		mPaint.setColor(Color.BLUE);
	}

	public static void setFixedLocation(GeoPoint point) {
		sFixedLocation = point;
	}

	public boolean enableMyLocation() {
		mEnabled = true;
		return true;
	}

	public void disableMyLocation() {
		mEnabled = false;
	}

	public GeoPoint getMyLocation() {
		return mEnabled ? sFixedLocation : null;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (mEnabled) {
			Point p = mapView.getProjection().toPixels(sFixedLocation, null);
			canvas.drawCircle(p.x, p.y, 10, mPaint);
		}
	}
}
