/*
 * Shows a start screen with four buttons that send the user to Sina sign-in, Tencent sign-in,
 * registration or the account login form. initView makes this activity the click listener of every
 * button. onClick switches on the clicked view's id, starts the matching activity and then
 * finishes this one. Before opening, the two social sign-in buttons also record an analytics event
 * through MobclickAgent.
 */
package com.belvarex.xd.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.umeng.analytics.MobclickAgent;

/**
 * @name GuideRegistLogin.java
 * @description 介绍页面(登录、注册)
 */
public class GuideRegistLogin extends BaseActivity implements View.OnClickListener {

	private Button mSinaButton;
	private Button mTengxunButton;
	private Button mRigsterButton;
	private Button mLoginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guideregist_login);
		initView();
	}

	/**
	 * 初始化界面的控件
	 */
	private void initView() {
		// These lookups only work after setContentView in onCreate has inflated guideregist_login,
		// because findViewById searches the current content view.
		mSinaButton = (Button) findViewById(R.id.guideregist_login_sina_btn);
		mSinaButton.setOnClickListener(this);

		mTengxunButton = (Button) findViewById(R.id.guideregist_login_tengxun_btn);
		mTengxunButton.setOnClickListener(this);

		mRigsterButton = (Button) findViewById(R.id.guideregist_login_register_btn);
		mRigsterButton.setOnClickListener(this);
		mLoginButton = (Button) findViewById(R.id.guideregist_login_login_btn);
		mLoginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View pV) {
		switch (pV.getId()) {
		// 新浪登录界面
		case R.id.guideregist_login_sina_btn:
			MobclickAgent.onEvent(this, "xd088");
			Intent sina_intent = new Intent();
			sina_intent.setClass(this, SinaActivity.class);
			startActivity(sina_intent);
			// finish() takes this screen off the back stack, so pressing back on the Sina screen
			// does not land here again; every case below does the same.
			finish();
			break;
		// tencent登录界面
		case R.id.guideregist_login_tengxun_btn:
			MobclickAgent.onEvent(this, "xd092");
			Intent tencent_intent = new Intent();
			tencent_intent.setClass(this, TencentActivity.class);
			startActivity(tencent_intent);
			finish();

			break;
		// 注册选择页面
		case R.id.guideregist_login_register_btn:
			Intent mailreg_intent = new Intent();
			mailreg_intent.setClass(this, RegistActivity.class);
			startActivity(mailreg_intent);
			finish();
			break;
		// 登录界面
		case R.id.guideregist_login_login_btn:
			Intent login_intent = new Intent();
			login_intent.setClass(this, LoginActivity.class);
			startActivity(login_intent);
			finish();
			break;
		}
	}
}
