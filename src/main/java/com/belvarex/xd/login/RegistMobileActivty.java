/*
 * Verifies a phone number with an SMS code. The get-code button validates the number, locks itself
 * behind a countdown and requests a code on a background thread. The next-step button validates
 * the number and code and checks them on another thread. Each worker stores the parsed reply in
 * its own field (mGetCosdeJson or mNextJson) and posts a Message whose what value tells MyHandler
 * which field to read. A successful check forwards the number to RegistPasswordSetActivity and
 * finishes this screen.
 */
package com.belvarex.xd.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.RegistControl;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * 手机注册页面
 * 
 */
public class RegistMobileActivty extends BaseActivity implements
		View.OnClickListener {
	private EditText mMobile_Edt;// 手机号输入框
	private EditText mCode_Edt;// 验证码
	private Button mGetCode_Btn;// 获取验证码
	private Button mMobilenextStep_Btn;// 下一步按钮
	/**
	 * These select the branch in getmobileContent; any other value passes no checks at all.
	 */
	private final int TYPE_NEXTSTEP = 1;// 下一步请求
	private final int TYPE_GETCODE = 0;// 获取验证码

	private String mMobileStr;// 输入的手机号
	private String mCodeStr;// 验证码
	private MyJsonParser mGetCosdeJson;
	private Dialog mLoading_dialog;// 加载进度框
	private MyJsonParser mNextJson;
	private CountDownTimer mCounttime;
	/**
	 * Seconds shown on the code button. onTick displays the value and then decrements it; onFinish
	 * restores 60 for the next request.
	 */
	private int mTime = 60;
	private MyHandler mHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_moblie);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mMobile_Edt = (EditText) findViewById(R.id.mobileregist_mobilenumber_edt);
		mCode_Edt = (EditText) findViewById(R.id.mobileregist_mobilecode_edt);
		mGetCode_Btn = (Button) findViewById(R.id.mobileregist_getcode_btn);
		mGetCode_Btn.setOnClickListener(this);
		mMobilenextStep_Btn = (Button) findViewById(R.id.mobileregist_nextstep_btn);
		mMobilenextStep_Btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mobileregist_getcode_btn:
			MobclickAgent.onEvent(RegistMobileActivty.this, "xd097");
			getCode();
			break;
		case R.id.mobileregist_nextstep_btn:
			MobclickAgent.onEvent(RegistMobileActivty.this, "xd098");
			nextStep();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		if (getmobileContent(TYPE_GETCODE)) {
			// Removing the listener blocks repeat requests during the countdown; onFinish puts
			// this activity back as the listener.
			mGetCode_Btn.setOnClickListener(null);
			mGetCode_Btn.setBackgroundDrawable(null);
			mGetCode_Btn.setBackgroundResource(R.drawable.get_code_notext);
			// Ticks once a second for 61 seconds; the first tick fires on start and shows 60, then
			// 59 and so on.
			mCounttime = new CountDownTimer(61000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					mGetCode_Btn.setText(String.valueOf(mTime--));
				}

				@Override
				public void onFinish() {
					mGetCode_Btn.setOnClickListener(RegistMobileActivty.this);
					mTime = 60;
					mGetCode_Btn.setText("");
					mGetCode_Btn.setBackgroundResource(R.drawable.regist_code);
				}
			};
			mCounttime.start();
			new Thread() {
				@Override
				public void run() {
					super.run();
					// The message is always what 1, so the handler shows the intro of whatever
					// reply mGetCosdeJson holds, or nothing while it is null.
					String mResultStr = RegistControl.registGetCode(mMobileStr);
					Message msg = new Message();
					if (StringUtils.isNotEmpty(mResultStr)) {
						mGetCosdeJson = new MyJsonParser(mResultStr);
					}
					msg.what = 1;
					mHandler.sendMessage(msg);

				}
			}.start();
		}
	}

	/**
	 * 判断手机号输入是否正确
	 * 
	 * @param type
	 *            0代表验证是否是手机格式，1验证全部内容是否合法
	 * @return true表示手机号合法
	 */
	private boolean getmobileContent(int type) {
		boolean flag = true;
		// The get-code branch reads the number without trim and checks only its format; the
		// next-step branch also requires a non-empty code.
		if (type == TYPE_GETCODE) {
			mMobileStr = mMobile_Edt.getText().toString();
			if (StringUtils.isEmpty(mMobileStr)) {
				flag = false;
				Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			} else if (!mMobileStr
					.matches("^13[0-9]{1}[0-9]{8}$|15[0-9]{1}[0-9]{8}$|18[0-9]{1}[0-9]{8}")) {
				// The pattern accepts 11 digits beginning 13, 15 or 18: 13812345678 passes, while
				// 14812345678 and the 10-digit 1381234567 fail.
				flag = false;
				Toast.makeText(this, "手机号码格式不正确！", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (type == TYPE_NEXTSTEP) {
			mMobileStr = mMobile_Edt.getText().toString().trim();
			mCodeStr = mCode_Edt.getText().toString().trim();
			if (StringUtils.isEmpty(mMobileStr)
					|| StringUtils.isEmpty(mCodeStr)) {
				flag = false;
				Toast.makeText(this, "手机号和验证码不能为空！", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (!mMobileStr
						.matches("^13[0-9]{1}[0-9]{8}$|15[0-9]{1}[0-9]{8}$|18[0-9]{1}[0-9]{8}")) {
					flag = false;
					Toast.makeText(this, "手机号码格式不正确！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		// The flag goes through the inherited isNetworkConnected, and both getCode and nextStep
		// act on its return.
		return isNetworkConnected(flag);

	}

	/**
	 * 验证验证码
	 */
	private void nextStep() {
		if (getmobileContent(TYPE_NEXTSTEP)) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					// Blocking check of number and code; an empty reply leaves mNextJson unset,
					// and what 2 then does nothing.
					String mResultStr = RegistControl.registValidCode(
							mMobileStr, mCodeStr);
					Message msg = new Message();
					if (StringUtils.isNotEmpty(mResultStr)) {
						mNextJson = new MyJsonParser(mResultStr);
					}
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			}.start();
		}

	}

	/**
	 * Holds the activity weakly, so pending replies are dropped once it has been collected.
	 */
	static class MyHandler extends Handler {
		WeakReference<RegistMobileActivty> mActivity;

		MyHandler(RegistMobileActivty activity) {
			mActivity = new WeakReference<RegistMobileActivty>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final RegistMobileActivty theActivity = mActivity
					.get();
			if (theActivity == null) {
				return;
			}
			if (theActivity.mLoading_dialog != null
					&& theActivity.mLoading_dialog.isShowing()) {
				theActivity.mLoading_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:

				// Shows the server's intro text for the code request; any exception from getIntro
				// or the toast is swallowed.
				if (theActivity.mGetCosdeJson != null) {
					try {
						Toast.makeText(theActivity,
								theActivity.mGetCosdeJson.getIntro(),
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
					}

				}

				break;
			case 2:

				if (theActivity.mNextJson != null) {
					// Only success is handled; on failure the user stays on the form, and any
					// feedback is left to parseResult, which receives the activity.
					if (CommFuc.parseResult(theActivity,
							"9003", theActivity.mNextJson)) {
						// 设置登录密码
						Intent regist_passwordset_intent = new Intent();
						regist_passwordset_intent.setClass(theActivity,
								RegistPasswordSetActivity.class);
						// Forwards the number read in getmobileContent under the key
						// RegistPasswordSetActivity reads back, and the flag passes on this
						// activity's result target.
						regist_passwordset_intent.putExtra("phonenumber",
								theActivity.mMobileStr);
						regist_passwordset_intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
						theActivity.startActivity(regist_passwordset_intent);
						theActivity.finish();
					}
				}

				break;
			}
		}
	}

}
