// Stand-in for the Baidu Map SDK 2.x (com.baidu.mapapi), not served by Maven Central: general event listener.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
