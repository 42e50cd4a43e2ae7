/*
 * Subclasses set the platform type and open the platform's authorization. onAuthorized then calls
 * the server on a worker thread and posts message 1 or 2 to a Handler, which runs loginResult or
 * bindResult on the main thread. The worker writes mResultStr and mJson before it sends the
 * message, and the handler reads them only after the message arrives. Every failure ends through
 * leave() or finish().
 */
package com.belvarex.xd.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.Constants;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;

import java.lang.ref.WeakReference;

/**
 * 新浪/腾讯微博授权后的共同流程。
 * 
 * int extra "uid"：0(不传) 用微博帐号登录；1、2 给已登录的帐号绑定微博(2 时调用方等待 RESULT_OK)。
 * 登录：服务器按微博帐号找到或建立用户，资料不全的进入完善资料(带 type)，否则进入主界面。
 * 绑定：服务器记下绑定，本地 user 的 sina_uid/qq_uid 随之更新。
 */
public abstract class WeiboAuthActivity extends BaseActivity {

	/** 微博登录用户的密码标记，SetUI 据此判断不能修改密码 */
	public static final String WEIBO_PASSWORD = "2C9PpPsUjDlHaU1c";

	/**
	 * Both endpoints are paths under Constants.BASE.
	 */
	private static final String WEIBO_LOGIN_URL = Constants.BASE + "Public/weibologin";
	private static final String WEIBO_BIND_URL = Constants.BASE + "Setting/weibobind";

	/** 1 新浪，2 腾讯 */
	private int mType;
	/**
	 * Holds the value of the "uid" extra: 0 takes the login path, and any other value takes the
	 * bind path.
	 */
	private int mFrom;
	/**
	 * Kept so the result handlers can store it in sina_uid or qq_uid after the request returns.
	 */
	private String mWeiboUidStr = "";
	/**
	 * Raw server reply; an empty string is treated as a network failure.
	 */
	private String mResultStr = "";
	/**
	 * Parsed only on the login path; the bind path checks mResultStr directly.
	 */
	private MyJsonParser mJson;
	private Dialog mLoading_dialog;
	/**
	 * Created along with the activity on the main thread, so handleMessage runs there. It holds
	 * the activity weakly, so a queued message does not keep a finished activity alive.
	 */
	private Handler mHandler = new MyHandler(this);

	protected WeiboAuthActivity(int type) {
		mType = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mFrom must be read before authorize(), because both onAuthorized and leave branch on it.
		mFrom = getIntent().getIntExtra("uid", 0);
		authorize();
	}

	/**
	 * 打开微博授权，成功后调用 onAuthorized
	 */
	protected abstract void authorize();

	protected void onAuthorized(final String weiboUid, final String accessToken, final String expiresIn) {
		// Without a platform uid or a network connection, no request is sent and the flow ends
		// through leave().
		if (StringUtils.isEmpty(weiboUid) || !isNetworkConnected(true)) {
			leave();
			return;
		}
		mWeiboUidStr = weiboUid;
		// The dialog stays up until the handler dismisses it.
		mLoading_dialog = CommFuc.createLoadingDialog(this);
		mLoading_dialog.show();
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				// mType is sent as a string, "1" or "2", and msg.what tells the handler which
				// result method to call.
				if (mFrom == 0) {
					mResultStr = weiboLogin(String.valueOf(mType), weiboUid, accessToken, expiresIn);
					MyLog.v("xd", "微博登录返回：" + mResultStr);
					mJson = new MyJsonParser(mResultStr, MyJsonParser.TYPE_WEIBO);
					msg.what = 1;
				} else {
					mResultStr = weiboBind(CommFuc.getUid(WeiboAuthActivity.this), String.valueOf(mType),
							weiboUid, accessToken, expiresIn);
					msg.what = 2;
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	static class MyHandler extends Handler {
		WeakReference<WeiboAuthActivity> mActivity;

		MyHandler(WeiboAuthActivity activity) {
			mActivity = new WeakReference<WeiboAuthActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WeiboAuthActivity theActivity = mActivity.get();
			// The activity may have been collected while the request ran; in that case the result
			// is dropped.
			if (theActivity == null) {
				return;
			}
			if (theActivity.mLoading_dialog != null && theActivity.mLoading_dialog.isShowing()) {
				theActivity.mLoading_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				theActivity.loginResult();
				break;
			case 2:
				theActivity.bindResult();
				break;
			}
		}
	}

	private void loginResult() {
		// An empty reply means the request failed in transit, so the user sees a network message
		// and the screen leaves.
		if (StringUtils.isEmpty(mResultStr)) {
			Toast.makeText(this, "您当前的网络有问题！", Toast.LENGTH_SHORT).show();
			leave();
			return;
		}
		// A rejected reply shows the server's intro text, if there is any, and then leaves.
		if (!CommFuc.parseResult("9000", mJson)) {
			if (StringUtils.isNotEmpty(mJson.getIntro())) {
				Toast.makeText(this, mJson.getIntro(), Toast.LENGTH_SHORT).show();
			}
			leave();
			return;
		}
		User userInfo = mJson.getJsonUser();
		// Login state is global: the token, the weibo password marker, the avatar and the platform
		// uid all go into StaticPool, and the uid is stored through CommFuc.setUid.
		StaticPool.loginToken = userInfo.getLogin_token();
		StaticPool.password = WEIBO_PASSWORD;
		StaticPool.user.setAvatar(userInfo.getAvatar());
		if (mType == 1) {
			StaticPool.user.setSina_uid(mWeiboUidStr);
		} else {
			StaticPool.user.setQq_uid(mWeiboUidStr);
		}
		CommFuc.setUid(this, mJson.getUid());
		// Username and sex must both be non-blank to skip the profile step. Otherwise
		// RegistPrefectActivity receives the server values plus mType as extras, and this screen
		// finishes so Back does not return to it.
		if (userInfo.getUsername().trim().length() != 0 && userInfo.getSex().trim().length() != 0) {
			IntentUtil.gotoXDMain(this);
		} else {
			// 新用户：完善资料后再去邀请微博好友
			Intent perfect_intent = new Intent(this, RegistPrefectActivity.class);
			perfect_intent.putExtra("sex", userInfo.getSex());
			perfect_intent.putExtra("birthday", userInfo.getBrithday());
			perfect_intent.putExtra("nickname", userInfo.getUsername());
			perfect_intent.putExtra("avavtar", userInfo.getAvatar());
			perfect_intent.putExtra("type", mType);
			startActivity(perfect_intent);
			finish();
		}
	}

	/**
	 * 没有登录/绑定成功就离开。登录时前一界面已关闭，和 LoginActivity 的返回一样回到引导页(游客除外)
	 */
	protected void leave() {
		if (mFrom == 0 && StaticPool.login_type != 3) {
			IntentUtil.gotoGuideRegistLogin(this);
		}
		finish();
	}

	private void bindResult() {
		// Any failure finishes without setResult, so the caller sees RESULT_CANCELED; only success
		// updates the local uid and returns RESULT_OK.
		if (StringUtils.isEmpty(mResultStr)) {
			Toast.makeText(this, "您当前的网络有问题！", Toast.LENGTH_SHORT).show();
		} else if (CommFuc.parseResult(this, "9004", mResultStr)) {
			if (mType == 1) {
				StaticPool.user.setSina_uid(mWeiboUidStr);
			} else {
				StaticPool.user.setQq_uid(mWeiboUidStr);
			}
			Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
			// DynamicAddActivity reads extras from any OK result of its request 10
			setResult(RESULT_OK, new Intent());
		}
		finish();
	}

	/**
	 * 微博帐号登录(没有则由服务器建立)，返回按 TYPE_WEIBO 解析
	 */
	private static String weiboLogin(String typeStr, String weiboUidStr, String tokenStr, String expiresStr) {
		// fields and the values array are paired by index, so both must keep the same order.
		String[] fields = { "type", "weibo_uid", "access_token", "expires_in", "platform", "time", "checksum" };
		// Seconds since the epoch; the same timeStr goes into both the checksum and the "time"
		// field.
		String timeStr = "" + System.currentTimeMillis() / 1000;
		// The checksum covers type, weibo uid and token but not expires_in, and is the uppercased
		// MD5 result of the concatenation.
		String checksumStr = EncodeUtil.getEncode("MD5",
				"123456" + timeStr + "Public" + "weibologin" + typeStr + weiboUidStr + tokenStr).toUpperCase();
		return HttpUtil.downMessageByPostNoToken(WEIBO_LOGIN_URL, fields,
				new String[] { typeStr, weiboUidStr, tokenStr, expiresStr, "2", timeStr, checksumStr });
	}

	/**
	 * 给当前帐号绑定微博
	 */
	private static String weiboBind(String uidStr, String typeStr, String weiboUidStr, String tokenStr,
			String expiresStr) {
		String[] fields = { "uid", "type", "weibo_uid", "access_token", "expires_in", "time", "checksum" };
		// Uses the same timestamp scheme as weiboLogin, but this checksum covers uid, type and
		// weibo uid and not the token.
		String timeStr = "" + System.currentTimeMillis() / 1000;
		String checksumStr = EncodeUtil.getEncode("MD5",
				"YOUR_APP_SECRET" + timeStr + "Setting" + "weibobind" + uidStr + typeStr + weiboUidStr)
				.toUpperCase();
		// Values are paired with fields by index here as well.
		return HttpUtil.downMessageByPost(WEIBO_BIND_URL, fields,
				new String[] { uidStr, typeStr, weiboUidStr, tokenStr, expiresStr, timeStr, checksumStr });
	}
}
