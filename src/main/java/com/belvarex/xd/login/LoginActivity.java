/*
 * Takes a username and password, logs in on a background thread and routes the user by the
 * server's reply. onCreate builds the views and fills both fields from the "user_shared"
 * preferences. Tapping login runs getContent to check the input, then login shows a loading dialog
 * and starts a thread that calls UserControl.userLogin up to three times. The thread fills
 * StaticPool and sends a code from 1 to 5 to MyHandler. On the main thread, MyHandler dismisses
 * the dialog and then opens the main screen, shows an error or opens profile completion.
 */
package com.belvarex.xd.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.UserControl;

import java.lang.ref.WeakReference;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	// 忘记密码按钮
	private TextView mForget_Tv;
	// 用户名输入框
	private EditText mUserName_Edt;
	// 密码输入框
	private EditText mPassWord_Edt;
	private Button mLogin_Btn;
	private CheckBox mRemeberPwd_Cb;
	// sina微博登录
	private RelativeLayout mSina_Rl;
	// qq登录
	private RelativeLayout mQQ_Rl;
	/**
	 * Created and shown by login(), then dismissed by MyHandler before it handles any message
	 * code.
	 */
	private Dialog mLoading_dialog;
	/**
	 * Copies of the two fields taken by getContent. The login thread and the handler read these,
	 * not the EditTexts.
	 */
	private String mUserNameStr = "";
	private String mPasswordStr = "";
	/**
	 * Set on the login thread before the message is sent, so when case 4 of the handler reads the
	 * user from it, it already holds this reply.
	 */
	private MyJsonParser mMyJson = null;
	private Handler mHandler = new MyHandler(LoginActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initView();
		// Must run after initView, because it writes into the EditTexts that initView looks up.
		getUerShared();

	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		getTopBar();
		mTitle_Tv.setText("登 录");
		mBack_Btn.setVisibility(View.VISIBLE);
		mForget_Tv = (TextView) findViewById(R.id.login_forget_password_tv);
		mUserName_Edt = (EditText) findViewById(R.id.login_username_edt);
		mPassWord_Edt = (EditText) findViewById(R.id.login_password_edt);
		mRemeberPwd_Cb = (CheckBox) findViewById(R.id.login_save_password_cb);
		mLogin_Btn = (Button) findViewById(R.id.login_btn);
		mSina_Rl = (RelativeLayout) findViewById(R.id.login_sina_rl);
		mQQ_Rl = (RelativeLayout) findViewById(R.id.login_qq_rl);

		mBack_Btn.setOnClickListener(this);

		mLogin_Btn.setOnClickListener(this);
		mForget_Tv.setOnClickListener(this);
		mQQ_Rl.setOnClickListener(this);
		mSina_Rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View pV) {
		switch (pV.getId()) {
		// 忘记密码界面
		case R.id.login_forget_password_tv:
			Intent login_forget_intent = new Intent();
			login_forget_intent.setClass(this, ForgetPasswordActivity.class);
			startActivity(login_forget_intent);
			break;
		case R.id.login_btn:
			login();
			break;
		case R.id.login_sina_rl:
			Intent sina_intent = new Intent();
			sina_intent.setClass(this, SinaActivity.class);
			startActivity(sina_intent);
			finish();
			break;
		case R.id.login_qq_rl:
			Intent tencent_intent = new Intent();
			tencent_intent.setClass(this, TencentActivity.class);
			startActivity(tencent_intent);
			finish();
			break;
		case R.id.back_btn:
			// Unless StaticPool.login_type is 3, back first opens the guide screen; with 3 it only
			// closes this one.
			if (StaticPool.login_type != 3) {
				IntentUtil.gotoGuideRegistLogin(this);
			}
			finish();
			break;
		case R.id.next_btn:
			Intent registIntent = new Intent(this, RegistActivity.class);
			startActivity(registIntent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same routing as the back button: the hardware back key also goes to the guide screen
		// unless login_type is 3.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (StaticPool.login_type != 3) {
				IntentUtil.gotoGuideRegistLogin(this);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Holds the activity through a WeakReference so a pending message does not keep it alive; a
	 * message that arrives after the activity is gone or finishing is dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<LoginActivity> mActivity;

		MyHandler(LoginActivity activity) {
			mActivity = new WeakReference<LoginActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			LoginActivity theActivity = mActivity.get();
			if (theActivity == null || theActivity.isFinishing()) {
				return;
			}
			if (theActivity.mLoading_dialog != null
					&& theActivity.mLoading_dialog.isShowing()) {
				theActivity.mLoading_dialog.dismiss();
			}
			switch (msg.what) {
			// 登录成功
			case 1:
				// 保存帐号密码
				if (theActivity.mRemeberPwd_Cb.isChecked()) {
					// With the box checked, the name and password just submitted are saved through
					// CommFuc; unchecked, CommFuc.clearUerShared is called instead.
					CommFuc.saveUerShared(theActivity.mUserNameStr,
							theActivity.mPasswordStr, theActivity);
				} else {
					CommFuc.clearUerShared(theActivity);
				}
				StaticPool.password = theActivity.mPasswordStr;

				IntentUtil.gotoXDMain(theActivity);
				break;
			// The server rejected the login, and msg.obj carries the reply's intro text. The cast
			// is inside try so that a non-String obj leaves content empty, and an empty content
			// shows no toast.
			case 2:
				String content = "";
				try {
					content = (String) msg.obj;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (StringUtils.isNotEmpty(content)) {
					Toast.makeText(theActivity, content, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// The account is frozen, and msg.obj holds the reason, shown in a dialog with a single
			// confirm button.
			case 3:
				AlertDialog.Builder builder = new AlertDialog.Builder(theActivity);
				String content1 = "";
				try {
					content1 = (String) msg.obj;
				} catch (Exception e) {
					e.printStackTrace();
				}
				builder.setMessage(content1);
				builder.setTitle("此账号已被冻结");
				builder.setPositiveButton("确认", null);
				builder.create().show();
				break;
			// Login succeeded but the username or sex was blank, so the current profile values go
			// as extras to RegistPrefectActivity. FLAG_ACTIVITY_FORWARD_RESULT passes any result
			// this activity was asked for on to that screen.
			case 4:
				User userInfo = theActivity.mMyJson.getJsonUser();
				Intent perfect_intent = new Intent();
				perfect_intent.setClass(theActivity,
						RegistPrefectActivity.class);
				perfect_intent.putExtra("sex", userInfo.getSex());
				perfect_intent.putExtra("birthday", userInfo.getBrithday());
				perfect_intent.putExtra("nickname", userInfo.getUsername());
				perfect_intent.putExtra("avavtar", userInfo.getAvatar());
				perfect_intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				theActivity.startActivity(perfect_intent);
				theActivity.finish();
				break;
			// Sent when all three attempts returned an empty reply.
			case 5:
				Toast.makeText(theActivity, "您当前的网络有问题！",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * 登录
	 */
	private void login() {
		if (getContent()) {
			mLoading_dialog = CommFuc.createLoadingDialog(LoginActivity.this);
			mLoading_dialog.show();

			new Thread() {

				@Override
				public void run() {
					// Retries while the reply is empty. For example, empty, empty, then text
					// leaves with num 3 and that text, while three empty replies end with code 5.
					int num = 0;
					String mResultStr = "";
					while (StringUtils.isEmpty(mResultStr) && num < 3) {
						++num;
						mResultStr = UserControl.userLogin(mUserNameStr,
								mPasswordStr);
						MyLog.v("xd", "login类login方法中返回数据为：" + mResultStr);
					}
					Message msg = new Message();
					if (StringUtils.isNotEmpty(mResultStr)) {
						mMyJson = new MyJsonParser(mResultStr, 1);
						// The user is only examined when CommFuc.parseResult accepts this reply
						// for code 9000; otherwise code 2 is sent with the reply's intro text.
						if (CommFuc.parseResult("9000",
								mMyJson)) {
							// is_freeze equal to "1" sends code 3 with the user's reason; any
							// other value continues the login.
							if (!mMyJson.getJsonUser().getIs_freeze()
									.equals("1")) {
								User userInfo = mMyJson.getJsonUser();
								// Token, VIP time, the first-login check, avatar and uid are all
								// stored before the message is sent, so the handler and the next
								// screen see them.
								StaticPool.loginToken = userInfo
										.getLogin_token();
								StaticPool.vipTime = userInfo.getVipTime();

								CommFuc.checkTodayFirstLogin(mMyJson.getTime(),
										mMyJson.getJsonUser());
								StaticPool.user.setAvatar(mMyJson.getJsonUser()
										.getAvatar());
								CommFuc.setUid(LoginActivity.this,
										mMyJson.getUid());
								// Both username and sex must be non-blank after trimming to go
								// straight to the main screen (1); if either is blank, the user
								// goes to profile completion (4).
								if (userInfo.getUsername().trim().length() != 0
										&& userInfo.getSex().trim().length() != 0) {
									msg.what = 1;
								} else {
									msg.what = 4;
								}
							} else {
								msg.what = 3;
								msg.obj = mMyJson.getJsonUser().getReason();
							}

						} else {
							msg.what = 2;
							msg.obj = mMyJson.getIntro();
						}
					} else {
						msg.what = 5;
					}
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * 获取控件中的内容
	 * 
	 * @return
	 */
	private boolean getContent() {
		// Returns false with a toast if either field is empty; otherwise the base class's
		// isNetworkConnected(flag) decides the result.
		boolean flag = true;
		mUserNameStr = mUserName_Edt.getText().toString();
		mPasswordStr = mPassWord_Edt.getText().toString();
		MyLog.v("xd", "login类getContent方法中得muserName值：" + mUserNameStr);
		if (StringUtils.isEmpty(mUserNameStr)
				|| StringUtils.isEmpty(mPasswordStr)) {
			flag = false;
			MyLog.v("xd", "login类getContent方法中muerName或mpassWord为空！");
			Toast.makeText(LoginActivity.this, "用户名和密码不能为空！",
					Toast.LENGTH_LONG).show();

		} else {
			flag = isNetworkConnected(flag);
		}
		return flag;

	}

	/**
	 * 读取保存的用户名密码
	 */
	private boolean getUerShared() {
		// Fills both fields from the "username" and "password" keys, using "" when a key is
		// absent; it returns false only if reading throws.
		boolean flag = true;
		try {
			SharedPreferences preference = getSharedPreferences("user_shared",
					MODE_PRIVATE);
			mUserName_Edt.setText(preference.getString("username", ""));
			mPassWord_Edt.setText(preference.getString("password", ""));
			if (preference.getString("username", "").length() > 0
					&& preference.getString("password", "").length() > 0) {

			}
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;

	}

}
