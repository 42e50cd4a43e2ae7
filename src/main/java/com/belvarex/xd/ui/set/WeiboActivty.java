/*
 * Follows the app's official microblog account on Sina Weibo or on Tencent, chosen by the int
 * extra "type". Each path first authorizes through that service's SDK and then calls its follow
 * API with the app_name string. Every outcome that reaches a listener ends in done, which shows a
 * toast and finishes the activity.
 */
package com.belvarex.xd.ui.set;

import android.os.Bundle;

import org.json.JSONObject;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.login.SinaActivity;
import com.belvarex.xd.login.TencentActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.openapi.FriendshipsAPI;
import com.sina.weibo.sdk.openapi.RequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * 关注心动官方微博。int extra "type"：1 新浪微博，2 腾讯微博
 */
public class WeiboActivty extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default is 1, so a missing extra or any value other than 2 goes to Sina.
		if (getIntent().getIntExtra("type", 1) == 2) {
			followTencent();
		} else {
			followSina();
		}
	}

	private void followSina() {
		new WeiboAuth(this, SinaActivity.APP_KEY, SinaActivity.REDIRECT_URL, SinaActivity.SCOPE)
				.authorize(new WeiboAuthListener() {
					@Override
					public void onComplete(Bundle values) {
						Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
						// An invalid session ends here without calling the follow API.
						if (!token.isSessionValid()) {
							done("新浪微博授权失败");
							return;
						}
						// Only a completed request is reported, and then with the success text.
						new FriendshipsAPI(WeiboActivty.this, token).create(getString(R.string.app_name),
								new RequestListener() {
									@Override
									public void onComplete(String response) {
										done("已关注心动官方新浪微博");
									}
								});
					}
				});
	}

	private void followTencent() {
		final Tencent tencent = Tencent.createInstance(TencentActivity.APP_ID, getApplicationContext());
		tencent.login(this, TencentActivity.SCOPE, new IUiListener() {
			@Override
			public void onComplete(Object response) {
				// A missing "ret" counts as -1, so any reply without ret 0 is treated as a failed
				// authorization.
				if (((JSONObject) response).optInt("ret", -1) != 0) {
					done("QQ授权失败");
					return;
				}
				// Uses the same Tencent instance that just logged in, so the follow runs with that
				// session.
				tencent.addIdol(getString(R.string.app_name), new IUiListener() {
					@Override
					public void onComplete(Object response) {
						done(((JSONObject) response).optInt("ret", -1) == 0 ? "已关注心动官方腾讯微博" : "关注失败");
					}
				});
			}
		});
	}

	private void done(String text) {
		showToast(text);
		finish();
	}
}
