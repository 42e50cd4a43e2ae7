// Stand-in for the Baidu Map SDK 2.x (com.baidu.mapapi), not served by Maven Central: the map view.
// A plain View: it draws a placeholder grid instead of map tiles (no tiles are fetched), the centre
// point, and then its overlays, placed by a flat projection around the centre.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private static final int ZOOM_LEVEL = 12;

	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GeoPoint mCenter = new GeoPoint(0, 0);
	private boolean mBuiltInZoomControls;

	private final Projection mProjection = new Projection() {
		@Override
		public Point toPixels(GeoPoint in, Point out) {
			if (out == null) {
				out = new Point();
			}
			// Pixels per microdegree at this zoom: 256 px tiles, 2^zoom tiles around 360 degrees.
			double scale = 256.0 * (1 << ZOOM_LEVEL) / 360.0 / 1E6;
			out.x = (int) Math.round(getWidth() / 2.0 + (in.getLongitudeE6() - mCenter.getLongitudeE6()) * scale);
			out.y = (int) Math.round(getHeight() / 2.0 - (in.getLatitudeE6() - mCenter.getLatitudeE6()) * scale);
			return out;
		}
	};

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public Projection getProjection() {
		return mProjection;
	}

	/**
	 * This only stores the flag: no zoom buttons are shown and the zoom stays at ZOOM_LEVEL,
	 * whereas the real MapView shows controls that change the zoom.
	 */
	public void setBuiltInZoomControls(boolean on) {
		mBuiltInZoomControls = on;
	}

	public GeoPoint getMapCenter() {
		return mCenter;
	}

	void setCenter(GeoPoint point) {
		mCenter = point;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		canvas.drawColor(Color.rgb(0xEE, 0xEA, 0xE0));
		mPaint.setColor(Color.rgb(0xD0, 0xCC, 0xC0));
		mPaint.setStrokeWidth(1);
		for (int x = 0; x < w; x += 64) {
			canvas.drawLine(x, 0, x, h, mPaint);
		}
		for (int y = 0; y < h; y += 64) {
			canvas.drawLine(0, y, w, y, mPaint);
		}
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextSize(24);
		canvas.drawText(String.format("%.6f, %.6f", mCenter.getLatitudeE6() / 1E6,
				mCenter.getLongitudeE6() / 1E6), 16, h - 16, mPaint);
		for (Overlay overlay : new ArrayList<Overlay>(mOverlays)) {
			overlay.draw(canvas, this, false);
		}
	}
}
