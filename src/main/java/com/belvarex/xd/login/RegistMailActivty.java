/*
 * Registers an account by email. The form's address and password are checked on the UI thread,
 * then sent by RegistControl.registByMail on a background thread. The outcome is posted as a
 * Message to MyHandler, which dismisses the loading dialog and either opens RegistPrefectActivity
 * or shows the server's text. On success the worker thread itself stores the uid, the saved
 * credentials, StaticPool.password and the login token before posting, so they are in place when
 * the next screen starts. getContent fills the email and password fields that the worker reads, so
 * it must run first on every attempt.
 */
package com.belvarex.xd.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.RegistControl;
import com.belvarex.xd.ui.set.SetWebView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * 邮件注册窗口
 * 
 * 
 */
public class RegistMailActivty extends BaseActivity implements
		View.OnClickListener {
	private EditText mMail_Edt;// 邮箱输入框
	private EditText mPassWd_Edt;// 密码输入框
	private Button mMailNextStep_Btn;// 下一步按钮
	private CheckBox mMailreg_agree_cb;// 同意协议选框
	private CheckBox mMail_showpassword_cb;// 显示密码
	private TextView mAgree_tv;// 同意协议
	private String mEmail_str;// 邮箱地址
	private String mPasswod_str;// 邮箱密码
	private Dialog mLoading_dialog;// 加载进度框
	/**
	 * Created during field initialisation on the main thread, so it is bound to the main looper
	 * and handleMessage runs where dialog and toast calls are allowed.
	 */
	private MyHandler mHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_mail);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mMail_Edt = (EditText) findViewById(R.id.mailregist_mail_edt);
		mPassWd_Edt = (EditText) findViewById(R.id.mailregist_password_edt);
		mMailNextStep_Btn = (Button) findViewById(R.id.mailregist_regist_btn);
		mMailNextStep_Btn.setOnClickListener(this);
		mMailreg_agree_cb = (CheckBox) findViewById(R.id.regist_agreement_cb);
		mMail_showpassword_cb = (CheckBox) findViewById(R.id.mailregist_showpassword_cbx);
		mMail_showpassword_cb.setOnClickListener(this);
		mAgree_tv = (TextView) findViewById(R.id.regist_agreement_tv);
		mAgree_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_agreement_tv:
			// 跳转到协议界面
			Intent set_webview_intent = new Intent();
			set_webview_intent.setClass(this, SetWebView.class);
			set_webview_intent.putExtra("type", 1);
			startActivity(set_webview_intent);
			break;
		case R.id.mailregist_showpassword_cbx:// 显示密码

			passwordShowOrNot();

			break;
		case R.id.mailregist_regist_btn:// 注册
			// Logged on every press, before validation, so it also counts attempts that getContent
			// rejects.
			MobclickAgent.onEvent(RegistMailActivty.this, "xd102");
			mailRegiste();
			break;
		default:
			break;
		}
	}

	/**
	 * 邮箱注册
	 */
	private void mailRegiste() {
		// Nothing starts, not even the dialog, unless getContent returns true; otherwise it has
		// already toasted the reason.
		if (getContent()) {
			mLoading_dialog = CommFuc.createLoadingDialog(this);
			mLoading_dialog.show();
			new Thread() {
				@Override
				public void run() {
					super.run();
					// This is a blocking network call, hence the separate thread; an empty result
					// becomes what 3.
					String mResultStr = RegistControl.registByMail(
							mEmail_str, mPasswod_str);
					Message msg = new Message();
					if (StringUtils.isNotEmpty(mResultStr)) {
						MyJsonParser myJson = new MyJsonParser(mResultStr);
						if (CommFuc.parseResult("9003",
								myJson)) {
							CommFuc.setUid(RegistMailActivty.this,
									myJson.getUid());
							CommFuc.saveUerShared(mEmail_str,
									mPasswod_str, RegistMailActivty.this);
							StaticPool.password = mPasswod_str;
							StaticPool.loginToken = myJson.getJsonUser()
									.getLogin_token();

							msg.what = 1;
							msg.obj = myJson.getUid();
						} else {
							msg.what = 2;
							msg.obj = myJson.getIntro();
						}
					} else {
						// The handler has no case for 3, so this path only dismisses the loading
						// dialog.
						msg.what = 3;
					}
					mHandler.sendMessage(msg);
				}

			}.start();
		}
	}

	/**
	 * 密码显示或隐藏
	 */
	public void passwordShowOrNot() {
		// Reads the box's state after the click, so the field always follows it: checked shows
		// plain text, unchecked masks it.
		if (mMail_showpassword_cb.isChecked()) {
			mPassWd_Edt
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		} else {
			mPassWd_Edt
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		}
	}

	/**
	 * 获取内容
	 * 
	 * @return true 如果都合法
	 */
	private boolean getContent() {
		// Checks stop at the first failure, so each press gives one toast. The order is agreement
		// box, empty email, email pattern, then password length.
		boolean flag = true;
		mEmail_str = mMail_Edt.getText().toString().trim();
		mPasswod_str = mPassWd_Edt.getText().toString().trim();
		if (mMailreg_agree_cb.isChecked()) {
			if (StringUtils.isEmpty(mEmail_str)) {
				flag = false;
				Toast.makeText(RegistMailActivty.this, "邮箱不能为空！",
						Toast.LENGTH_SHORT).show();
			} else if (!mEmail_str
					.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
				flag = false;
				Toast.makeText(RegistMailActivty.this, "邮箱格式不正确！",
						Toast.LENGTH_SHORT).show();
			} else if (mPasswod_str.length() < 6) {
				// Length is counted after trim, so 6 to 16 characters inclusive are accepted:
				// "abc12" (5) is rejected, a 16-character password passes.
				flag = false;
				Toast.makeText(RegistMailActivty.this, "密码位数不够！",
						Toast.LENGTH_SHORT).show();

			} else if (mPasswod_str.length() > 16) {
				flag = false;
				Toast.makeText(RegistMailActivty.this, "密码位数不能超过16位！",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			flag = false;
			Toast.makeText(RegistMailActivty.this, "请勾选同意心动用户协议按钮",
					Toast.LENGTH_SHORT).show();
		}
		// The validation result is passed to the inherited isNetworkConnected, and mailRegiste
		// acts on its return.
		return isNetworkConnected(flag);
	}

	/**
	 * Static, with a WeakReference, so a queued reply doesn't keep a finished activity alive; if
	 * the activity is gone the message is dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<RegistMailActivty> mActivity;

		MyHandler(RegistMailActivty activity) {
			mActivity = new WeakReference<RegistMailActivty>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final RegistMailActivty theActivity = mActivity
					.get();
			if (theActivity == null) {
				return;
			}
			// Dismissed before the switch, so every outcome, including what 3, clears the dialog.
			if (theActivity.mLoading_dialog != null
					&& theActivity.mLoading_dialog.isShowing()) {
				theActivity.mLoading_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:

				MobclickAgent.onEvent(theActivity, "xd103");
				// 设置资料页面
				Intent mail_pre_intent = new Intent();
				mail_pre_intent
						.setClass(theActivity, RegistPrefectActivity.class);
				// Hands this activity's result target on to RegistPrefectActivity before this
				// screen finishes.
				mail_pre_intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				theActivity
						.startActivity(mail_pre_intent);
				theActivity.finish();

				break;
			case 2:

				try {
					String resonFail = (String) msg.obj;
					Toast.makeText(theActivity, resonFail,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
		}
	}

}
