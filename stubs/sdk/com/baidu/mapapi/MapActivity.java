// Stand-in for the Baidu Map SDK 2.x (com.baidu.mapapi), not served by Maven Central: the activity that hosts a MapView.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	private BMapManager mMapManager;

	public boolean initMapActivity(BMapManager manager) {
		mMapManager = manager;
		return manager != null;
	}

	protected abstract boolean isRouteDisplayed();
}
