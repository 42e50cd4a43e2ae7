// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), not served by Maven Central: API call callback.
package com.sina.weibo.sdk.openapi;

public interface RequestListener {

	/** response is the JSON text of the API reply. */
	void onComplete(String response);
}
