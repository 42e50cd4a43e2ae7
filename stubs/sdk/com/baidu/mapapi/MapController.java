// Stand-in for the Baidu Map SDK 2.x (com.baidu.mapapi), not served by Maven Central: moves a MapView.
package com.baidu.mapapi;

public class MapController {

	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mMapView.setCenter(point);
	}
}
