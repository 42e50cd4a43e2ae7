/*
 * Lets the user change their password from a form with old, new and repeat fields. The top bar's
 * confirm button runs initData, which checks the fields through getContent and then calls
 * UserControl.userModifyPassword on a background thread with the stored uid. A non-empty reply is
 * parsed into mJson and sent as message 1 to MyHandler. On the main thread, MyHandler checks it
 * with CommFuc.parseResult for code 9004; on success it shows a toast, saves the new password next
 * to the saved username and closes the screen. An empty reply sends no message, so the screen
 * stays open with nothing shown.
 */
package com.belvarex.xd.login;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.UserControl;

import java.lang.ref.WeakReference;

public class PasswordModifyActivity extends BaseActivity implements
		View.OnClickListener {

	// 旧密码
	private EditText mOldPasswordEdt;
	// 新密码
	private EditText mNewPasswordEdt;
	// 再次输入密码
	private EditText mRepeatPasswordEdt;
	/**
	 * Trimmed copies of the three fields, set by getContent and read by the worker thread and by
	 * the handler.
	 */
	private String mOldPasswordStr = "";
	private String mNewPasswordStr = "";
	private String mRePasswordStr = "";
	/**
	 * Written on the worker thread before message 1 is sent, so the handler reads the reply of the
	 * request that produced that message.
	 */
	private MyJsonParser mJson;
	private Handler mHandler = new MyHandler(PasswordModifyActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_modify);
		initView();
	}

	/**
	 * 初始化顶部栏
	 */
	private void initView() {
		getTopBar();
		mNext_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundDrawable(null);
		mNext_Btn.setBackgroundResource(R.drawable.set_confrim_btn);
		mBack_Btn.setOnClickListener(this);
		mNext_Btn.setOnClickListener(this);
		mTitle_Tv.setText("修改密码");
		mOldPasswordEdt = (EditText) findViewById(R.id.password_modify_old_edt);
		mNewPasswordEdt = (EditText) findViewById(R.id.password_modify_new_edt);
		mRepeatPasswordEdt = (EditText) findViewById(R.id.password_modify_repeat_edt);
	}

	/**
	 * 更改数据
	 */
	private void initData() {
		if (getContent()) {
			new Thread() {
				public void run() {
					super.run();

					String mResultStr = UserControl.userModifyPassword(
							CommFuc.getUid(PasswordModifyActivity.this),
							mOldPasswordStr, mNewPasswordStr, mRePasswordStr);
					if (StringUtils.isNotEmpty(mResultStr)) {
						mJson = new MyJsonParser(mResultStr);

						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				}
			}.start();
		}

	}

	/**
	 * 获取控件的内容
	 * 
	 * @return
	 */
	private boolean getContent() {
		boolean flag = true;
		mOldPasswordStr = mOldPasswordEdt.getText().toString().trim();
		mNewPasswordStr = mNewPasswordEdt.getText().toString().trim();
		mRePasswordStr = mRepeatPasswordEdt.getText().toString().trim();
		isNetworkConnected(flag);
		// The checks run in order and stop at the first failure. For example, old "a", new "abc",
		// repeat "abd" shows only the mismatch toast and sends no request.
		if (StringUtils.isEmpty(mOldPasswordStr)) {
			flag = false;
			Toast.makeText(this, "请输入旧密码！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(mNewPasswordStr)) {
			flag = false;
			Toast.makeText(this, "请输入新的密码！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(mRePasswordStr)) {
			flag = false;
			Toast.makeText(this, "请再次输入新的密码！", Toast.LENGTH_SHORT).show();
		} else if (!mRePasswordStr.equals(mNewPasswordStr)) {
			flag = false;
			Toast.makeText(this, "两次输入的新密码不一致！", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.next_btn:
			initData();
			break;
		}
	}

	static class MyHandler extends Handler {
		WeakReference<PasswordModifyActivity> mActivity;

		MyHandler(PasswordModifyActivity activity) {
			mActivity = new WeakReference<PasswordModifyActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			PasswordModifyActivity theActivity = mActivity.get();
			if (theActivity == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				// A missing reply or one that parseResult rejects for code 9004 ends here: the
				// screen stays open and this handler shows nothing.
				if (theActivity.mJson == null
						|| !CommFuc.parseResult(theActivity,
								"9004", theActivity.mJson)) {
					break;
				}
				Toast.makeText(theActivity, "修改密码成功", Toast.LENGTH_SHORT).show();
				SharedPreferences preference = theActivity
						.getSharedPreferences("user_shared", MODE_PRIVATE);
				// Keeps the username already saved and stores it with the new password; if no
				// username was saved, "" is stored with it.
				String mUserNameStr = preference.getString("username", "");
				String mPasswordStr = theActivity.mNewPasswordStr;
				CommFuc.saveUerShared(mUserNameStr, mPasswordStr, theActivity);
				theActivity.finish();
				break;
			}
		}
	}
}
