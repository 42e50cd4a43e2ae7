/*
 * QQ variant of the shared auth flow: it uses type 2, logs in through Tencent and passes openid,
 * access_token and expires_in from the JSON reply to onAuthorized.
 */
package com.belvarex.xd.login;

import org.json.JSONObject;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * 腾讯(QQ)登录/绑定
 */
public class TencentActivity extends WeiboAuthActivity {

	public static final String APP_ID = "YOUR_QQ_APP_ID";
	public static final String SCOPE = "get_simple_userinfo,add_t,add_idol,get_idollist";

	public TencentActivity() {
		super(2);
	}

	@Override
	protected void authorize() {
		Tencent.createInstance(APP_ID, getApplicationContext()).login(this, SCOPE, new IUiListener() {
			@Override
			public void onComplete(Object response) {
				JSONObject json = (JSONObject) response;
				// A missing ret reads as -1, so only an explicit 0 counts as success.
				if (json.optInt("ret", -1) == 0) {
					onAuthorized(json.optString("openid"), json.optString("access_token"),
							json.optString("expires_in"));
				} else {
					showToast("QQ授权失败");
					leave();
				}
			}
		});
	}
}
