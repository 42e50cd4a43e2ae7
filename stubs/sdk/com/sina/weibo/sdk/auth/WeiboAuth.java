// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), not served by Maven Central: authorisation.
// There is no Weibo login page and no network: authorize() grants at once, always with the same fake
// account for this device (its uid and token are made on first use and kept in the app's preferences).
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class WeiboAuth {

	static final String PREFS = "sina_weibo_standin";
	private static final String EXPIRES_IN = "2592000";

	private final Context mContext;

	/**
	 * The appKey, redirectUrl and scope are ignored here, whereas the real SDK sends them to the
	 * Weibo login page.
	 */
	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		mContext = context;
	}

	public void authorize(WeiboAuthListener listener) {
		SharedPreferences sp = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String device = sp.getString("device", "");
		if (device.length() == 0) {
			device = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("device", device).commit();
		}
		Bundle values = new Bundle();
		values.putString("uid", String.valueOf(1000000000L + Math.abs((long) device.hashCode()) % 9000000000L));
		values.putString("access_token", "2.00" + device);
		values.putString("expires_in", EXPIRES_IN);
		listener.onComplete(values);
	}
}
