// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), not served by Maven Central: authorisation callback.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public interface WeiboAuthListener {

	/** values holds "uid", "access_token" and "expires_in". */
	void onComplete(Bundle values);
}
