// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), not served by Maven Central: friendships/create.
// Following is recorded on this device only (no network); the reply is the followed user as JSON.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.HashSet;
import java.util.Set;

public class FriendshipsAPI {

	private final Context mContext;
	private final Oauth2AccessToken mToken;

	public FriendshipsAPI(Context context, Oauth2AccessToken token) {
		mContext = context;
		mToken = token;
	}

	public void create(String screenName, RequestListener listener) {
		SharedPreferences sp = mContext.getSharedPreferences("sina_weibo_standin", Context.MODE_PRIVATE);
		Set<String> followed = new HashSet<String>(sp.getStringSet("following_" + mToken.getUid(),
				new HashSet<String>()));
		followed.add(screenName);
		sp.edit().putStringSet("following_" + mToken.getUid(), followed).commit();
		listener.onComplete("{\"screen_name\":\"" + screenName + "\",\"following\":true}");
	}

	/** The screen names this device's account follows. */
	public static Set<String> getFollowing(Context context, String uid) {
		return context.getSharedPreferences("sina_weibo_standin", Context.MODE_PRIVATE)
				.getStringSet("following_" + uid, new HashSet<String>());
	}
}
