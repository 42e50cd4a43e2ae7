// Stand-in for the Tencent Open (QQ) Android SDK (com.tencent.tauth), not served by Maven Central: callback.
package com.tencent.tauth;

public interface IUiListener {

	/** response is an org.json.JSONObject; "ret" 0 means success. */
	void onComplete(Object response);
}
