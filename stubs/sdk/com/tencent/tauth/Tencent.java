// Stand-in for the Tencent Open (QQ) Android SDK (com.tencent.tauth), not served by Maven Central:
// QQ login and the Tencent Weibo "add_idol" (follow) call. There is no QQ client and no network:
// login() grants at once, always with the same fake account for this device (openid and token are
// made on first use and kept in the app's preferences); add_idol is recorded on the device.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class Tencent {

	private static final String PREFS = "tencent_standin";
	private static final String EXPIRES_IN = "7776000";

	private final Context mContext;
	private String mOpenId = "";
	private String mAccessToken = "";

	private Tencent(Context context) {
		mContext = context;
	}

	/**
	 * The appId is ignored here, whereas the real SDK ties the instance to that QQ app id.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(context);
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		SharedPreferences sp = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String device = sp.getString("device", "");
		if (device.length() == 0) {
			device = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			sp.edit().putString("device", device).commit();
		}
		mOpenId = device;
		mAccessToken = new StringBuilder(device).reverse().toString();
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", mOpenId);
			response.put("access_token", mAccessToken);
			response.put("expires_in", EXPIRES_IN);
		} catch (JSONException e) {
		}
		listener.onComplete(response);
		return 0;
	}

	public boolean isSessionValid() {
		return mAccessToken.length() > 0;
	}

	public String getOpenId() {
		return mOpenId;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	/** Tencent Weibo add_idol: follow the account named name. Needs a login first. */
	public void addIdol(String name, IUiListener listener) {
		JSONObject response = new JSONObject();
		try {
			if (isSessionValid()) {
				SharedPreferences sp = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
				Set<String> idols = new HashSet<String>(sp.getStringSet("idols_" + mOpenId, new HashSet<String>()));
				idols.add(name);
				sp.edit().putStringSet("idols_" + mOpenId, idols).commit();
				response.put("ret", 0);
				response.put("msg", "ok");
			} else {
				response.put("ret", 100030);
				response.put("msg", "need login");
			}
		} catch (JSONException e) {
		}
		listener.onComplete(response);
	}

	/** The names this device's account follows. */
	public static Set<String> getIdols(Context context, String openId) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.getStringSet("idols_" + openId, new HashSet<String>());
	}
}
