/*
 * Base for the app's activities. onCreate registers a receiver that finishes the activity on an
 * ExitApp broadcast, and onDestroy removes it, so one broadcast closes every live subclass
 * instance. onResume and onPause forward to MobclickAgent. Subclasses call getTopBar after
 * setContentView to bind the shared top bar fields. They override loginReturn, which
 * onActivityResult calls when the login request returns while StaticPool.login_type is 1.
 */
package com.belvarex.xd;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.common.util.NetUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类：顶部栏、网络检测、提示、退出广播、游客登录后返回
 */
public class BaseActivity extends Activity {

	/** 登录/注册界面的请求码（CommFuc.registOrLoginDialog） */
	private static final int REQUEST_LOGIN_OR_REGIST = 1111651;

	/** 标题 */
	protected TextView mTitle_Tv;
	/** 左侧按钮 */
	protected Button mBack_Btn;
	/** 右侧Button */
	protected Button mNext_Btn;
	/** 右边线 */
	protected View mRightLine_Vw;

	/** 收到"ExitApp"广播时关闭自己 */
	private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("ExitApp".equals(intent.getAction())) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ExitApp");
		registerReceiver(mExitReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered; the catch lets onDestroy still reach super.onDestroy in that case.
			unregisterReceiver(mExitReceiver);
		} catch (IllegalArgumentException e) {
		}
		super.onDestroy();
	}

	/**
	 * 获取顶部栏控件（布局中include了top_bar），需在setContentView之后调用
	 */
	protected void getTopBar() {
		// findViewById returns null when the layout lacks an id, so the field for any missing view
		// stays null; calling this before setContentView leaves all four null.
		mTitle_Tv = (TextView) findViewById(R.id.title_tv);
		mRightLine_Vw = findViewById(R.id.next_line_vw);
		mBack_Btn = (Button) findViewById(R.id.back_btn);
		mNext_Btn = (Button) findViewById(R.id.next_btn);
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 
	 * @Description 检测网络状态。传false直接返回false；传true时无网络会提示并返回false
	 */
	public boolean isNetworkConnected(boolean flag) {
		// With false the check is skipped entirely and false comes back, so a caller passing false
		// gets no network test and no toast.
		if (flag) {
			if (NetUtil.isNetworkConnected(this)) {
				flag = true;
			} else {
				Toast.makeText(this, "网络连接不存在，请检查网络",
						Toast.LENGTH_LONG).show();
				flag = false;
			}
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 游客在本界面登录或注册成功后返回
		if (requestCode == REQUEST_LOGIN_OR_REGIST && StaticPool.login_type == 1) {
			loginReturn();
		}
	}

	/**
	 * 游客登录/注册成功返回本界面后调用，子类按需刷新
	 */
	protected void loginReturn() {
	}
}
