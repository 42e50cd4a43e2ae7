/*
 * Launch screen that resets the session fields in StaticPool, reports a device activation in the
 * background and starts the inherited version check. When checkComplete is called it routes the
 * user: a first launch goes to Whatsnew, stored credentials trigger a background login, and
 * anything else goes to XDNearbyMainActivity. The login thread stores the parsed reply in mMyjson
 * and posts 1 or 2 to a handler on the main thread. That handler then picks the next screen and
 * finishes this one.
 */
package com.belvarex.xd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.login.LoginActivity;
import com.belvarex.xd.login.RegistPrefectActivity;
import com.belvarex.xd.login.Whatsnew;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.main.recommend.XDNearbyMainActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * 启动画面，获取是否有存储的用户名和密码，保证启动后自动登录
 */
public class WelcomeActivity extends BaseCheckVersionActivity {

	private String mUserNameStr = "";
	private String mPasswordStr = "";
	private MyJsonParser mMyjson=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		MobclickAgent.onEvent(this, "xd019");

		// Clears any previous login, so later screens act as a guest until the login below
		// succeeds.
		StaticPool.login_type = 0;
		StaticPool.uid = "0";
		activation();

		getVersion();

	}

	private void activation() {
		new Thread() {
			public void run() {
				super.run();

				// The device id is "android" followed by the Wi-Fi MAC address; if the lookup
				// throws, only the prefix is sent.
				String wifiMac = "android";
				try {
					WifiManager wifi = (WifiManager) WelcomeActivity.this
							.getSystemService(Context.WIFI_SERVICE);
					WifiInfo info = wifi.getConnectionInfo();
					wifiMac += info.getMacAddress();
				} catch (Exception e) {
				}
				// Unix time in whole seconds, as a string.
				String time = System.currentTimeMillis() / 1000 + "";

				String type = "2";
				// The checksum is the uppercase MD5 of a fixed prefix, the time, an action name,
				// the channel, the device and the type, joined in that order. Changing any piece
				// or the order changes the digest.
				String encode = "123456" + time + "Publicaddactivation"
						+ getString(R.string.channel_name) + wifiMac
						+ type;

				String checksum = EncodeUtil.getEncode("MD5", encode)
						.toUpperCase();

				// The return value of this post is not used.
				HttpUtil.downMessageByPost(WelcomeActivity.this,
						Constants.ACTIVITE_ACTION_URL, new String[] {
								"channel", "device", "type", "time",
								"checksum" }, new String[] {
								getString(R.string.channel_name), wifiMac,
								type, time, checksum });
			}
		}.start();
	}

	@Override
	protected void checkComplete() {
		super.checkComplete();

		// 判断是不是第一次进入APP
		if (isFirstTime("welcome")) {
			Intent Whatsnew_intent = new Intent();
			Whatsnew_intent.setClass(WelcomeActivity.this, Whatsnew.class);
			startActivity(Whatsnew_intent);
			finish();
		} else {

			getUerShared();

		}
	}

	/**
	 * 通过SharedPreferences获取用户名和密码
	 * 
	 * @return 如果成功返回true
	 */
	private boolean getUerShared() {
		boolean flag = true;
		try {
			SharedPreferences preferences = this.getSharedPreferences(
					"user_shared", Context.MODE_PRIVATE);

			// Both saved values must be non-empty to try an automatic login; otherwise the user
			// lands on the nearby screen as a guest.
			if (preferences.getString("username", "").length() > 0
					&& preferences.getString("password", "").length() > 0) {
				mUserNameStr = preferences.getString("username", "");
				mPasswordStr = preferences.getString("password", "");

				login();
			} else {
				startXDnearBy();
			}
		} catch (Exception e) {

			e.printStackTrace();
			flag = false;
			// A failure while reading preferences still moves the user on to the nearby screen.
			startXDnearBy();
		}

		return flag;

	}

	private void startXDnearBy() {
		Intent wel_login_Intent = new Intent();
		wel_login_Intent.setClass(WelcomeActivity.this,
				XDNearbyMainActivity.class);
		startActivity(wel_login_Intent);
		finish();
	}

	/**
	 * 登录
	 */
	private void login() {
		// 判断是有输入用户名和密码
		if (getContent()) {
			new Thread() {

				@Override
				public void run() {
					super.run();

					boolean result = false;

					String loginString = UserControl.userLogin(mUserNameStr,mPasswordStr);

					MyLog.v("xd", "WelcomeActivity类login方法中返回数据为：" + loginString);

					if (StringUtils.isNotEmpty(loginString)) {

						mMyjson = new MyJsonParser(loginString,1);

						// 9000 is the result code checked as success. A user whose is_freeze is
						// "1" counts as a failed login and is sent to the guest screen.
						if (CommFuc.parseResult("9000", mMyjson)) {
							if(!mMyjson.getJsonUser().getIs_freeze().equals("1")){
								// Session data is copied into StaticPool before the message is
								// sent, so the screen the handler opens already sees it.
								StaticPool.loginToken = mMyjson.getJsonUser().getLogin_token();
								StaticPool.vipTime = mMyjson.getJsonUser().getVipTime();
								StaticPool.user.setAvatar(mMyjson.getJsonUser().getAvatar());
								CommFuc.checkTodayFirstLogin(mMyjson.getTime(),mMyjson.getJsonUser());
								CommFuc.setUid(WelcomeActivity.this, mMyjson.getUid());
								result = true;
							}
						}
					}
					Message msg = new Message();
					// 1 means logged in; 2 covers every failure, including an empty reply, a
					// non-9000 code or a frozen account.
					msg.what = result ? 1 : 2;
					handler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * The handler is static and holds only a weak reference, so a pending message does not keep a
	 * finished activity alive. If the activity is already gone, the message is dropped.
	 */
	static class MyHandler extends Handler {
		
		WeakReference<WelcomeActivity> mActivity;

		MyHandler(WelcomeActivity activity) {
			mActivity = new WeakReference<WelcomeActivity>(activity);
		}
		
		public void handleMessage(Message msg) {
			WelcomeActivity theActivity = mActivity.get();
			if (theActivity == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				Intent wel_login_Intent = new Intent();
				// Reads the mMyjson that the login thread assigned; message 1 is only posted after
				// that assignment.
				User userInfo = theActivity.mMyjson.getJsonUser();

				// A blank username or sex sends the user to RegistPrefectActivity, with the known
				// profile fields as extras, instead of the main screen.
				if (userInfo.getUsername().trim().length() != 0
						&& userInfo.getSex().trim().length() != 0) {
					wel_login_Intent.setClass(theActivity, XDMainActivity.class);
					MyLog.v("xd", "启动XDMainActivity界面");
				} else {
					wel_login_Intent.setClass(theActivity,RegistPrefectActivity.class);
					wel_login_Intent.putExtra("sex", userInfo.getSex());
					wel_login_Intent.putExtra("birthday", userInfo.getBrithday());
					wel_login_Intent.putExtra("nickname", userInfo.getUsername());
					wel_login_Intent.putExtra("avavtar", userInfo.getAvatar());
				}
				theActivity.startActivity(wel_login_Intent);
				theActivity.finish();
				break;

			case 2:
				theActivity.startXDnearBy();

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so the no-argument Handler
	 * binds to the main looper and handleMessage runs there.
	 */
	private Handler handler =new MyHandler(this);

	private boolean getContent() {
		boolean flag = true;
		MyLog.v("xd", "WelcomeActivity类getContent方法中得muserName值：" + mUserNameStr);
		MyLog.v("xd", "WelcomeActivity类getContent方法中mpassWord是否为空：" + StringUtils.isEmpty(mPasswordStr));
		if (StringUtils.isEmpty(mUserNameStr)
				|| StringUtils.isEmpty(mPasswordStr)) {
			flag = false;
			MyLog.v("xd",
					"WelcomeActivity类getContent方法中muerName或mpassWord为空！");
			Toast.makeText(WelcomeActivity.this, "用户名和密码不能为空！",
					Toast.LENGTH_LONG).show();
		}

		// The final result also depends on the inherited network check, which receives the
		// emptiness result.
		return isNetworkConnected(flag);

	}

	private void startLogin() {

		// Opens LoginActivity and closes the launch screen.
		Intent wel_login_Intent = new Intent();
		wel_login_Intent.setClass(WelcomeActivity.this, LoginActivity.class);
		MyLog.v("xd", "启动GuideRegistLogin界面");

		startActivity(wel_login_Intent);
		finish();
	}

}
