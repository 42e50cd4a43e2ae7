// Stand-in for the Baidu Map SDK 2.x (com.baidu.mapapi), not served by Maven Central: the map engine.
// It keeps the key and the started state only; there is no map service to reach.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private String mKey;
	private MKGeneralListener mListener;
	private boolean mStarted;

	public BMapManager(Context context) {
	}

	/**
	 * Any key passes and the listener is never called, unlike Baidu's key check.
	 */
	public boolean init(String strKey, MKGeneralListener listener) {
		mKey = strKey;
		mListener = listener;
		return true;
	}

	public boolean start() {
		mStarted = true;
		return true;
	}

	public void destroy() {
		mStarted = false;
		mListener = null;
	}
}
