// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), not served by Maven Central: an access token.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * Builds a token from a Bundle's uid, access_token and expires_in seconds; it is valid while
 * non-empty and unexpired.
 */
public class Oauth2AccessToken {

	private String mUid = "";
	private String mToken = "";
	private long mExpiresTime;

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		if (values != null) {
			token.mUid = values.getString("uid", "");
			token.mToken = values.getString("access_token", "");
			try {
				token.mExpiresTime = System.currentTimeMillis()
						+ Long.parseLong(values.getString("expires_in", "0")) * 1000;
			} catch (NumberFormatException e) {
				token.mExpiresTime = 0;
			}
		}
		return token;
	}

	public boolean isSessionValid() {
		return mToken.length() > 0 && System.currentTimeMillis() < mExpiresTime;
	}

	public String getUid() {
		return mUid;
	}

	public String getToken() {
		return mToken;
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}
}
