/*
 * Sina variant of the shared auth flow: it uses type 1, opens WeiboAuth with the app key, redirect
 * and scope, and hands the uid, token and expiry to onAuthorized.
 */
package com.belvarex.xd.login;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * 新浪微博登录/绑定
 */
public class SinaActivity extends WeiboAuthActivity {

	public static final String APP_KEY = "YOUR_SINA_APP_KEY";
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	public static final String SCOPE = "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog";

	public SinaActivity() {
		super(1);
	}

	@Override
	protected void authorize() {
		new WeiboAuth(this, APP_KEY, REDIRECT_URL, SCOPE).authorize(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
				if (token.isSessionValid()) {
					// Expiry is sent as the seconds remaining: an expiry time 7,200,000 ms after
					// now gives "7200".
					onAuthorized(token.getUid(), token.getToken(),
							String.valueOf((token.getExpiresTime() - System.currentTimeMillis()) / 1000));
				} else {
					// An invalid session ends the flow the same way as any other failure.
					showToast("新浪微博授权失败");
					leave();
				}
			}
		});
	}
}
