/*
 * Static navigation helpers that each build an explicit Intent for a target activity and start it
 * from the passed Activity. Some pass extras the target reads, and some start for a result so the
 * caller's onActivityResult receives the given request code. gotoXDMain depends on the shared
 * StaticPool.login_type and also finishes the caller, and gotoLocationFriend picks its target from
 * StaticPool.user. Every helper needs a non-null Activity. None of them keeps any state of its
 * own.
 */
package com.belvarex.xd.common.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.belvarex.xd.StaticPool;
import com.belvarex.xd.chat.dating.DatingSceneActivity;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.location.LocationFriendActivity;
import com.belvarex.xd.location.LocationSetLineActivity;
import com.belvarex.xd.login.LoginActivity;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.main.recommend.XDNearbyMainActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageBasicInfoActivity;
import com.belvarex.xd.ui.set.SetAllBackActivity;

/**
 * 动作跳转 企图管理
 * 
 */
public class IntentUtil {
	
	public static final int INTENT_HOMEPAGE = 1;
	public static final int INTENT_CHAT = 2;

	/*
	 * 引导注册登陆页面
	 */
	public static void gotoGuideRegistLogin(Activity activity) {
		// Starts XDNearbyMainActivity with no extras.
		Intent intent = new Intent();
		intent.setClass(activity, XDNearbyMainActivity.class);
		activity.startActivity(intent);
	}
	/**
	 * 进入个人主页。
	 * 
	 * @param activity
	 *            当前页
	 * @param uidStr
	 *            目标uid
	 */
	public static void gotoOtherHomepage(Activity activity, String uidStr) {
		// uidStr must not be null, since equals is called on it; a match with the logged-in uid
		// shows a toast and opens nothing.
		if (uidStr.equals(CommFuc.getUid(activity))) {
			try {
				// The toast is wrapped so a failure to show it is swallowed.
				Toast.makeText(activity, "请去个人主页查看本人基本信息", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
			}
		} else {

			Intent intent = new Intent();
			intent.setClass(activity, OtherHomepageActivity.class);
			intent.putExtra("uid", uidStr);
			activity.startActivity(intent);

		}
	}

	/**
	 * 进入用户信息详情
	 */
	public static void goToOtherHomepageBasicInfo(User userInfo,Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, OtherHomepageBasicInfoActivity.class);
		// Copies the User fields into extras under fixed keys the target must read; getReason
		// travels under "finished" and getBoold_type under "blood".
		intent.putExtra("is_video", userInfo.getIs_video());
		intent.putExtra("sex", userInfo.getSex());
		intent.putExtra("address", userInfo.getAddress());
		intent.putExtra("score", userInfo.getAvg_score());
		intent.putExtra("age", userInfo.getAge());
		intent.putExtra("star", userInfo.getStar());
		intent.putExtra("height", userInfo.getHeight());
		intent.putExtra("blood", userInfo.getBoold_type());
		intent.putExtra("marry", userInfo.getMarital_status());
		intent.putExtra("job", userInfo.getJob());
		intent.putExtra("salary", userInfo.getSalary());
		intent.putExtra("school", userInfo.getSchool());
		intent.putExtra("uid", userInfo.getId());
		intent.putExtra("finished", userInfo.getReason());
		activity.startActivity(intent);
	}

	/**
	 * 跳转到背景设置
	 */

	public static void gotoSetBack(Activity activity, int intentType,
			int checked, int code) {
		Intent intent = new Intent();
		intent.setClass(activity, SetAllBackActivity.class);
		// "type" and "checked" go to SetAllBackActivity, and the result comes back under the
		// caller's code.
		intent.putExtra("type", intentType);
		intent.putExtra("checked", checked);
		activity.startActivityForResult(intent, code);
	}

	/**
	 * 跳转到主界面。
	 */
	public static void gotoXDMain(Activity activity) {
	// login_type 3 skips opening the main screen: it is reset to 1 and the caller is only
	// finished.
	if (StaticPool.login_type != 3) {
			try {
			Intent intent = new Intent();
			// The ExitApp broadcast is sent before XDMainActivity starts; a failure to send is
			// logged and does not stop the navigation.
			intent.setAction("ExitApp");
			activity.sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent connect_validate_Intent = new Intent(activity, XDMainActivity.class);
			activity.startActivity(connect_validate_Intent);
		} else {
		    StaticPool.login_type = 1;
		}
		// The caller finishes in both branches.
		activity.finish();
	}

	/**
	 * 跳转登录
	 */
	public static void gotoLogin(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 跳转到和我好友见面
	 */

	public static void gotoLocationFriend(Activity activity) {
		Intent intent = new Intent();
		// isHasSetLine picks both the target and the request code: 16 for LocationSetLineActivity,
		// 17 for LocationFriendActivity; StaticPool.user must not be null.
		intent.setClass(activity,
				StaticPool.user.isHasSetLine() ? LocationSetLineActivity.class
						: LocationFriendActivity.class);
		activity.startActivityForResult(intent, StaticPool.user.isHasSetLine() ? 16 : 17);

	}

	/**
	 * 跳转到set site 页面
	 */

	public static void gotoDatingSceneSet(Activity activity,
			String users_idStr, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, DatingSceneActivity.class);
		// The target user id goes under "uid", and the result returns with the caller's
		// requestCode.
		intent.putExtra("uid", users_idStr);
		activity.startActivityForResult(intent, requestCode);
	}

}
