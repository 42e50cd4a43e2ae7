/*
 * Resets a forgotten password in three steps on one screen. The user requests a code for a phone
 * number or email, submits that code, and then enters a new password twice. The same two edit
 * fields serve all steps: setNewView switches them to password input once the code is accepted.
 * Each step validates input in getContent and calls the server on its own thread. The thread
 * stores the parsed reply in a field and posts the step's code to MyHandler, which moves the flow
 * forward on the main thread.
 */
package com.belvarex.xd.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.RegistControl;

import java.lang.ref.WeakReference;

/**
 * 忘记密码页，通过手机号或邮箱和验证码的方式重置用户密码
 * 先获取验证码，然后提交验证码，再输入新的密码
 * @ClassName: ForgetPasswordActivity
 */
public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private Button mGetCode_Btn;
	private Button mAction_Btn;
	private EditText mFirst_Edt;
	private EditText mSecond_Edt;
	private TextView mNotify_Tv;
	/**
	 * mMobileStr and mCodeStr are captured during the code steps and reused by the reset step,
	 * because by then the edit fields hold passwords instead.
	 */
	private String mMobileStr = "";
	private String mCodeStr = "";
	private String mPasswordStr = "";
	private String mRepasswordStr = "";
	/**
	 * Tracks the current step. It becomes TYPE_RESETPASSWORD only through setNewView, after the
	 * server accepts the code.
	 */
	private int mNowAction = TYPE_GETCODE;
	private static final int TYPE_GETCODE = 0;
	private static final int TYPE_NEXTSTEP = 1;
	private static final int TYPE_RESETPASSWORD = 2;
	/**
	 * Seconds shown on the code button during the countdown; reset to 60 when the countdown ends.
	 */
	private int mTime = 60;
	private CountDownTimer mCounttime;
	/**
	 * Parsed replies, written by the worker threads before they post their message and read by
	 * MyHandler.
	 */
	private MyJsonParser mGetCodeJson;
	private MyJsonParser mNextJson;
	private MyJsonParser mResetJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_find);
		initView();
	}

	private void initView() {
		getTopBar();
		mBack_Btn.setVisibility(View.VISIBLE);
		mTitle_Tv.setText("忘记密码");
		mBack_Btn.setOnClickListener(this);
		mGetCode_Btn = (Button) findViewById(R.id.password_find_getcode_btn);
		mAction_Btn = (Button) findViewById(R.id.password_find_action_btn);
		mFirst_Edt = (EditText) findViewById(R.id.password_find_first_edt);
		mSecond_Edt = (EditText) findViewById(R.id.password_find_second_edt);
		mNotify_Tv = (TextView) findViewById(R.id.password_find_notify_tv);
		mGetCode_Btn.setOnClickListener(this);
		mAction_Btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.password_find_getcode_btn:
			getCode();
			break;
		case R.id.password_find_action_btn:
			// Both checks run in one click, but nextStep only sets TYPE_NEXTSTEP, so one click
			// never submits the code and resets the password together.
			if (mNowAction != TYPE_RESETPASSWORD) {
				nextStep();
			}
			if (mNowAction == TYPE_RESETPASSWORD) {
				resetPassword();
			}
			break;
		case R.id.back_btn:
			finish();
			break;
		}
	}

	/**
	 * Removes the click listener so no new code can be requested while the countdown runs.
	 */
	private void setTimer() {
		mNowAction = TYPE_GETCODE;
		mGetCode_Btn.setOnClickListener(null);
		mGetCode_Btn.setBackgroundResource(R.drawable.get_code_notext);
		// Runs for 61000 ms with 1000 ms ticks.
		mCounttime = new CountDownTimer((60 + 1) * 1000, 1 * 1000) {

			public void onTick(long millisUntilFinished) {
				// Post-decrement shows the current value first, so the first tick shows 60 and
				// later ticks count down.
				mGetCode_Btn.setText("" + (mTime--));
			}

			public void onFinish() {
				// Restores the listener and the normal button look so a code can be requested
				// again.
				mGetCode_Btn.setOnClickListener(ForgetPasswordActivity.this);
				mTime = 60;
				mGetCode_Btn.setText("");
				mGetCode_Btn.setBackgroundResource(R.drawable.regist_code);
			}
		};
	}

	private void getCode() {
		if (getContent(TYPE_GETCODE)) {
			setTimer();
			new Thread() {
				public void run() {
					super.run();
					String mResultStr = RegistControl
							.registFindPasswordGetCode(mMobileStr);
					// An empty reply posts no message, so nothing is shown to the user; the
					// countdown still runs.
					if (StringUtils.isNotEmpty(mResultStr)) {
						mGetCodeJson = new MyJsonParser(mResultStr);
						Message msg = new Message();
						msg.what = TYPE_GETCODE;
						mHandler.sendMessage(msg);
					}
				};
			}.start();
			// The countdown starts right after the request thread is launched, whatever the
			// request's outcome.
			mCounttime.start();
		}
	}

	private void nextStep() {
		if (getContent(TYPE_NEXTSTEP)) {
			// Set before the reply arrives, so a rejected code leaves the screen in the code step.
			mNowAction = TYPE_NEXTSTEP;
			new Thread() {
				public void run() {
					super.run();
					String mResultStr = RegistControl
							.registFindPasswordCheckCode(mMobileStr, mCodeStr);
					if (StringUtils.isNotEmpty(mResultStr)) {
						mNextJson = new MyJsonParser(mResultStr);
						Message msg = new Message();
						msg.what = TYPE_NEXTSTEP;
						mHandler.sendMessage(msg);
					}
				};
			}.start();
		}
	}

	private void resetPassword() {
		if (getContent(TYPE_RESETPASSWORD)) {
			new Thread() {
				public void run() {
					super.run();
					String mResultStr = RegistControl
							.registFindPassWordSetNewPassword(mMobileStr,
									mPasswordStr, mCodeStr);
					if (StringUtils.isNotEmpty(mResultStr)) {
						mResetJson = new MyJsonParser(mResultStr);
						Message msg = new Message();
						msg.what = TYPE_RESETPASSWORD;
						mHandler.sendMessage(msg);
					}
				};
			}.start();
		}
	}

	private boolean getContent(int type) {
		boolean flag = true;
		if (type == TYPE_GETCODE) {
			// In the code steps the first field must match an 11-digit number starting with 13, 15
			// or 18, or an email-shaped string.
			mMobileStr = mFirst_Edt.getText().toString();
			if (StringUtils.isEmpty(mMobileStr)) {
				flag = false;
				Toast.makeText(this, "手机号或者邮箱不能为空！", Toast.LENGTH_SHORT).show();
			} else if (!mMobileStr
					.matches("^13[0-9]{1}[0-9]{8}$|15[0-9]{1}[0-9]{8}$|18[0-9]{1}[0-9]{8}")
					&& !mMobileStr
							.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
				flag = false;
				Toast.makeText(this, "手机号码或者邮箱格式不正确！", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (type == TYPE_NEXTSTEP) {
			mMobileStr = mFirst_Edt.getText().toString();
			mCodeStr = mSecond_Edt.getText().toString();
			if (StringUtils.isEmpty(mMobileStr)
					|| StringUtils.isEmpty(mCodeStr)) {
				flag = false;
				Toast.makeText(this, "手机号和验证码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (!mMobileStr
					.matches("^13[0-9]{1}[0-9]{8}$|15[0-9]{1}[0-9]{8}$|18[0-9]{1}[0-9]{8}")
					&& !mMobileStr
							.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
				flag = false;
				Toast.makeText(this, "手机号码或者邮箱格式不正确！", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (type == TYPE_RESETPASSWORD) {
			// In the reset step both fields hold passwords; the phone and code checks below run
			// against the values stored during the earlier steps.
			mPasswordStr = mFirst_Edt.getText().toString();
			mRepasswordStr = mSecond_Edt.getText().toString();
			if (StringUtils.isEmpty(mMobileStr)
					|| StringUtils.isEmpty(mCodeStr)) {
				flag = false;
				Toast.makeText(this, "手机号和验证码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (!mMobileStr
					.matches("^13[0-9]{1}[0-9]{8}$|15[0-9]{1}[0-9]{8}$|18[0-9]{1}[0-9]{8}")
					&& !mMobileStr
							.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
				flag = false;
				Toast.makeText(this, "手机号码或者邮箱格式不正确！", Toast.LENGTH_SHORT)
						.show();
			} else if (StringUtils.isEmpty(mPasswordStr)
					|| StringUtils.isEmpty(mRepasswordStr)) {
				flag = false;
				Toast.makeText(this, "密码和重复密码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (!mPasswordStr.equals(mRepasswordStr)) {
				flag = false;
				Toast.makeText(this, "两次输入的密码不相同！", Toast.LENGTH_SHORT).show();
			}
		}
		// The validation flag is passed through the base activity's isNetworkConnected, whose
		// result decides whether the request runs.
		return isNetworkConnected(flag);
	}

	/**
	 * Turns the code form into the new-password form: it hides the code button, masks both fields,
	 * clears them and relabels the screen.
	 */
	private void setNewView() {
		mGetCode_Btn.setVisibility(View.GONE);
		mFirst_Edt.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
				| EditorInfo.TYPE_CLASS_TEXT);
		mSecond_Edt.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
				| EditorInfo.TYPE_CLASS_TEXT);
		mFirst_Edt.setText("");
		mSecond_Edt.setText("");
		mTitle_Tv.setText(getString(R.string.password_find_set_new_password_text));
		mNotify_Tv.setText(getString(R.string.password_find_enter_new_password_text));
		mFirst_Edt.setHint(getString(R.string.password_find_enter_your_password_text));
		mSecond_Edt.setHint(getString(R.string.password_find_make_sure_password_text));
		mAction_Btn.setText(getString(R.string.password_find_ok_text));
		// Set last, so the next click on the action button calls resetPassword.
		mNowAction = TYPE_RESETPASSWORD;
	}

	private Handler mHandler = new MyHandler(this);

	static class MyHandler extends Handler {
		WeakReference<ForgetPasswordActivity> mActivity;

		MyHandler(ForgetPasswordActivity activity) {
			mActivity = new WeakReference<ForgetPasswordActivity>(activity);
		}

		/**
		 * Holds the activity weakly; a reply that arrives after the activity has gone is ignored.
		 */
		public void handleMessage(Message msg) {
			ForgetPasswordActivity theActivity = mActivity.get();
			if (theActivity == null) {
				return;
			}
			switch (msg.what) {
			case TYPE_GETCODE:
				// The server's intro text, if any, is shown as a toast.
				if (theActivity.mGetCodeJson != null) {
					if (StringUtils.isNotEmpty(theActivity.mGetCodeJson
							.getIntro())) {
						Toast.makeText(theActivity,
								theActivity.mGetCodeJson.getIntro(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case TYPE_NEXTSTEP:
				if (theActivity.mNextJson != null) {
					// Only a reply that passes parseResult opens the new-password form.
					if (CommFuc.parseResult(theActivity, "9004",
							theActivity.mNextJson)) {
						theActivity.setNewView();
					}
				}
				break;
			case TYPE_RESETPASSWORD:
				if (theActivity.mResetJson != null) {
					if (CommFuc.parseResult(theActivity, "9004",
							theActivity.mResetJson)) {
						// Closes the screen once the reset succeeds.
						theActivity.finish();
					}
				}
				break;

			default:
				break;
			}
		}
	};

}
