/*
 * Covers the app shell against the test backend. This includes version checks and patch updates,
 * the main menu's panels and back-key exit, and the daily sign-in. It also covers the first-login
 * notice, guest prompts that lead to login or registration and back, switching account, forced
 * logout, push binding and notifications, system flowers and the crash log. Tests register fresh
 * users, log in through the account test's helper, and drive views by id. They wait on background
 * server work before asserting on views, dialogs, started intents, shared preferences and the
 * backend's records. Helpers wait for titled dialogs and toasts, fake the front task or a push
 * broadcast, search view trees, and read gift and inbox data.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.xd.entity.control.ActivtyControl;
import com.belvarex.xd.entity.control.FriendControl;
import com.belvarex.xd.entity.control.GiftControl;
import com.belvarex.xd.entity.control.MoneyControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.main.active.ActiviteDetail;
import com.belvarex.xd.myview.FlipperLayout;

import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.login.LoginActivity;
import com.belvarex.xd.login.PasswordModifyActivity;
import com.belvarex.xd.login.RegistActivity;
import com.belvarex.xd.login.RegistMailActivty;
import com.belvarex.xd.login.RegistPrefectActivity;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.main.recommend.XDNearbyMainActivity;
import com.belvarex.xd.service.SystemSendFlowerService;
import com.belvarex.xd.ui.homepage.GiftChoseActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;
import com.belvarex.xd.ui.set.SetPushActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The app shell: update, main menu, sign-in, notice, guest prompt, logout, push, system flowers, crash log. */
public class ShellTest extends AppTestCase {

	@Test
	public void checkVersionFromTheSettingsThenUpdateByPatch() throws Exception {
		String email = newEmail();
		registerUser(email, "secret1", "新版", "0");
		XDMainActivity main = AccountTest.logIn(email, "secret1");
		click(main, R.id.main_bottom_set_tv);
		click(main, R.id.set_set_version_tv);
		// With no release published, the check reports the current version as the newest.
		waitForShownToast("当前是最新版本");

		// Reads the APK this test app was installed from, which the patch is built against.
		byte[] installed = Files.readAllBytes(new File(app().getApplicationInfo().sourceDir).toPath());
		byte[] newer = new byte[installed.length + 3]; // the installed APK with three bytes put in its middle
		// The insertion point is halfway: a 1001-byte APK keeps bytes 0 to 499, then the three
		// version bytes, then the remaining 501.
		int half = installed.length / 2;
		System.arraycopy(installed, 0, newer, 0, half);
		System.arraycopy("1.1".getBytes(), 0, newer, half, 3);
		System.arraycopy(installed, half, newer, half + 3, installed.length - half);
		// Publishing both the new APK and the installed one lets the server offer a patch from
		// this phone's APK.
		backend.publishRelease("1.1", "修复了一些问题", newer, installed);
		try {
			click(main, R.id.set_set_version_tv);
			File apk = acceptUpdate(main, "1.1");
			// The file handed to the installer must equal the new APK exactly, so it was rebuilt
			// from the patch.
			assertArrayEquals(newer, Files.readAllBytes(apk.toPath()));
			byte[] patch = Files.readAllBytes(new File(apk.getParentFile(), "XinDongSliding.patch").toPath());
			// The patch lies beside the APK and must start with the eight-byte XDPATCH1 header.
			// Under 100 bytes shows that a patch was fetched, not a whole APK.
			assertEquals("XDPATCH1", new String(patch, 0, 8, "US-ASCII"));
			assertTrue("a patch, not the whole APK", patch.length < 100);
		} finally {
			// Withdrawn even on failure, so later tests see no pending update.
			backend.withdrawRelease();
		}
	}

	@Test
	public void anUpdateWithoutAPatchForThisApkDownloadsTheWholeApk() throws Exception {
		String email = newEmail();
		registerUser(email, "secret1", "整包", "1");
		XDMainActivity main = AccountTest.logIn(email, "secret1");
		click(main, R.id.main_bottom_set_tv);
		byte[] newer = "a whole new APK".getBytes();
		// The installed APK is not given, so no patch exists and the app must fetch the whole
		// file.
		backend.publishRelease("2.0", "全新版本", newer); // no patch from the APK this phone has
		try {
			click(main, R.id.set_set_version_tv);
			AlertDialog offer = waitForDialog("发现新版本2.0");
			// Declining closes the offer. Because it stays the latest alert dialog, no download
			// dialog followed.
			offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 以后再说
			ShadowLooper.idleMainLooper();
			assertFalse(offer.isShowing());
			assertSame("no download started", offer, ShadowAlertDialog.getLatestAlertDialog());
			click(main, R.id.set_set_version_tv);
			// Asking again offers the update once more; accepting fetches the whole new APK byte
			// for byte.
			assertArrayEquals(newer, Files.readAllBytes(acceptUpdate(main, "2.0").toPath()));
		} finally {
			backend.withdrawRelease();
		}
	}

	/** Confirms the offered version and the download over mobile data; returns the APK handed to the installer. */
	private static File acceptUpdate(XDMainActivity main, String version) throws Exception {
		AlertDialog offer = waitForDialog("发现新版本" + version);
		// Idling lets the click's follow-up dialog appear.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The mobile-data dialog has no title, so it is matched by the empty title and checked by
		// its message.
		AlertDialog noWifi = waitForDialog("");
		assertEquals("没有检测到wifi网络是否更新？", shadowOf(noWifi).getMessage().toString());
		noWifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		// Started activities are read until a VIEW intent appears; any other starts are skipped.
		waitFor("the installer", () -> {
			Intent next = shadowOf(main).getNextStartedActivity();
			if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
				install[0] = next;
			}
			return install[0] != null;
		});
		// The installer intent carries the APK MIME type, and its data path is the downloaded
		// file.
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		return new File(install[0].getData().getPath());
	}

	@Test
	public void menuShowsTheAccountAndOpensEachPanel() throws Exception {
		String email = newEmail();
		String uid = registerUser(email, "secret1", "主人", "1");
		String order = "T" + System.nanoTime();
		// Buys coins through an order that the backend confirms by a payment notice, then spends
		// on VIP; the balance is then expected to be 10.
		MoneyControl.moneyPayOrderInfo(uid, "60心动币", order, "6", "6", "1", "1.0");
		backend.paymentNotify(order); // the payment provider's notice
		MoneyControl.moneyCheckOrederInfo(uid, order);
		MoneyControl.moneyVipBuy("100", uid);
		String admirer = registerUser(newEmail(), "secret1", "路人", "0");
		// The friend request leaves an item in the account's inbox for the message badge to count.
		FriendControl.friAddFriend(admirer, uid, "你好");

		XDMainActivity main = AccountTest.logIn(email, "secret1");
		View menu = main.getWindow().getDecorView();
		TextView level = (TextView) main.findViewById(R.id.main_username_lev);
		waitFor("the account in the menu", () -> "主人".equals(text(menu, R.id.main_username_tv)));
		assertEquals("LV" + backend.user(email).get("level"), level.getText().toString());
		// VIP status shows as a left compound drawable on the level text.
		assertNotNull("VIP tag", level.getCompoundDrawables()[0]);
		assertEquals(String.valueOf(backend.coins(uid)), text(menu, R.id.main_item_my_money_tv));
		assertEquals(10, backend.coins(uid));
		TextView sysBadge = (TextView) main.findViewById(R.id.main_msg_sys_num_tv);
		waitFor("the new-message poll to set the badge", () -> sysBadge.getVisibility() == View.VISIBLE);
		// The badge must equal the number of inbox items whose read field is "0".
		assertEquals(String.valueOf(unread(uid)), sysBadge.getText().toString());

		FlipperLayout root = (FlipperLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		// Pairs of view id and expected panel title: the loop steps by two, reading the id at i
		// and the title at i+1.
		Object[] panels = { R.id.main_msg_fri_tv, "私信", R.id.main_msg_sys_tv, "消息", R.id.main_bottom_set_tv, "设置",
				R.id.main_item_nearby_user_rl, "附近的人", R.id.main_item_nearby_dynamic_rl, "附近动态",
				R.id.main_item_activite_tv, "活动", R.id.main_item_talent_tv, "全球富豪榜", R.id.main_item_look_score_tv, "看颜值",
				R.id.main_item_heart_meet_tv, "心动邂逅", R.id.main_item_my_money_tv, "心动币", R.id.main_item_mall_tv, "商城",
				R.id.main_item_nearby_global_tv, "全球焦点", R.id.main_item_app_recommend_tv, "精品推荐", R.id.main_item_vip_tv, "VIP",
				R.id.main_item_location_friend_tv, "同路人", R.id.main_user_head_iv, "主人" };
		for (int i = 0; i < panels.length; i += 2) {
			String title = (String) panels[i + 1];
			click(main, (Integer) panels[i]);
			// Each panel must show its title in the flipper's second child, with the flipper in
			// state 0.
			waitFor("the panel " + title, () -> title.equals(text(root.getChildAt(1), R.id.title_tv)) && root.getScreenState() == 0);
		}

		// The first back press puts the flipper in state 1, the second only shows the exit toast,
		// and the third finishes the screen.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, root.getScreenState());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitForToast("再按一次退出程序");
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void dailySignInGivesTenCoinsOncePerDay() throws Exception {
		String email = newEmail();
		String uid = registerUser(email, "secret1", "签到人", "0");
		XDMainActivity main = AccountTest.logIn(email, "secret1");
		// The tag's compound drawable switches between the unsigned and the signed image.
		TextView signTag = (TextView) main.findViewById(R.id.main_bottom_is_video_tv);
		waitFor("the unsigned tag", () -> shows(signTag, R.drawable.unsign_tag));
		int before = backend.coins(uid);
		click(main, R.id.main_bottom_is_sign_rl);
		// The sign dialog is found by a view it holds, since it is not matched by title like the
		// alert dialogs.
		View signDialog = dialogShowing(R.id.recive_money);
		assertEquals("签到奖励", text(signDialog, R.id.content));
		signDialog.findViewById(R.id.recive_money).performClick();
		waitFor("the signed tag", () -> shows(signTag, R.drawable.sign_tag));
		assertEquals(String.valueOf(before + 10), text(main.getWindow().getDecorView(), R.id.main_item_my_money_tv));
		assertEquals(before + 10, backend.coins(uid));
		click(main, R.id.main_bottom_is_sign_rl);
		// A second tap in the same session is refused on the device with a toast.
		waitForToast("不能重复签到");

		// The backend keeps it: a new session of the same day starts signed, and the backend refuses a second sign-in.
		XDMainActivity again = AccountTest.logIn(email, "secret1");
		TextView againTag = (TextView) again.findViewById(R.id.main_bottom_is_video_tv);
		waitFor("the signed tag after logging in again", () -> shows(againTag, R.drawable.sign_tag));
		// A direct second sign-in gets code 0051 from the backend and leaves the balance
		// unchanged.
		JSONObject refused = new JSONObject(UserControl.userSign(uid));
		assertEquals("0051", refused.getString("code"));
		assertEquals(before + 10, backend.coins(uid));
	}

	@Test
	public void firstLoginOfTheDayShowsTheNoticeWhichOpensItsActivity() throws Exception {
		String email = newEmail();
		registerUser(email, "secret1", "看公告", "1");
		XDMainActivity main = AccountTest.logIn(email, "secret1");
		// The notice shows on the day's first login; its text names an activity in corner
		// brackets.
		View notice = dialogShowing(R.id.noticeContent);
		String content = text(notice, R.id.noticeContent);
		assertTrue(content, content.startsWith("新活动「"));
		notice.findViewById(R.id.noticeContent).performClick();
		ActiviteDetail detail = follow(main, ActiviteDetail.class);
		String aid = detail.getIntent().getStringExtra("aid");
		// The activity's title is fetched by the aid the detail screen received, and it must
		// appear in the notice.
		JSONObject activity = new JSONObject(ActivtyControl.activityDetail(StaticPool.uid, aid)).getJSONObject("data");
		assertTrue(content, content.contains("「" + activity.getString("title") + "」"));
		waitFor("the activity's details", () -> showsTextEnding(detail.getWindow().getDecorView(), "天后结束"));

		StaticPool.TOADY_FIRST_LOGIN = true; // as it stood after the first login
		AccountTest.logIn(email, "secret1");
		// Logging in again with the flag set must clear it without the notice.
		assertFalse("no notice on the second login of the day", StaticPool.TOADY_FIRST_LOGIN);
	}

	@Test
	public void guestLogsInFromAMembersOnlyActionAndComesBackToIt() throws Exception {
		String her = registerUser(newEmail(), "secret1", "邻家", "1");
		String email = newEmail();
		String me = registerUser(email, "secret1", "访客", "0");
		OtherHomepageActivity page = guestOpens(her);

		click(page, R.id.otherhomepage_invite_addtag_tv);
		AlertDialog ask = waitForDialog("对不起，此操作需要登录");
		shadowOf(ask).clickOnItem(0); // 登录
		// Login is started for a result. The test launches it from the captured intent and hands
		// its result code back under the captured request code.
		ShadowActivity.IntentForResult toLogin = AccountTest.startedForResult(page);
		LoginActivity login = launch(LoginActivity.class, toLogin.intent);
		type(login, R.id.login_username_edt, email);
		type(login, R.id.login_password_edt, "secret1");
		click(login, R.id.login_btn);
		waitFor("the login screen to close", login::isFinishing);
		shadowOf(page).callOnActivityResult(toLogin.requestCode, shadowOf(login).getResultCode(), null);
		assertFalse(page.isFinishing());
		// loginReturn reloads her page, now as a member: she has a visitor.
		waitFor("the reload as a member", () -> UserControl.userGetVisitorList(me, her).contains("\"id\":\"" + me + "\""));

		click(page, R.id.otherhomepage_invite_addtag_tv);
		waitForToast("邀请添加标签成功");
		// Her invitation is found in her inbox by sender and intro text.
		waitFor("her invitation", () -> backend.inbox(her).stream()
				.anyMatch(m -> me.equals(m.get("from")) && "邀请您添加更多标签".equals(m.get("intro"))));
	}

	@Test
	public void switchAccountLogsOutToAnEmptyLoginScreen() throws Exception {
		String email = newEmail();
		registerUser(email, "secret1", "换号", "0");
		XDMainActivity main = AccountTest.logIn(email, "secret1");
		// Logging in saves the email as the user name in the user_shared preferences.
		assertEquals(email, app().getSharedPreferences("user_shared", 0).getString("username", ""));
		click(main, R.id.main_bottom_set_tv);
		click(main, R.id.set_set_exit_btn);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您是否要切换心动账号?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LoginActivity login = follow(main, LoginActivity.class);
		assertTrue(main.isFinishing());
		// After switching, both login fields are empty, and the saved password and login token are
		// cleared.
		assertEquals("", text(login.getWindow().getDecorView(), R.id.login_username_edt));
		assertEquals("", text(login.getWindow().getDecorView(), R.id.login_password_edt));
		assertEquals("", app().getSharedPreferences("user_shared", 0).getString("password", ""));
		assertEquals("", StaticPool.loginToken);
	}

	@Test
	public void signingInElsewhereForcesThisPhoneToLogOut() throws Exception {
		String email = newEmail();
		String uid = registerUser(email, "secret1", "两地", "1");
		XDMainActivity main = AccountTest.logIn(email, "secret1");
		// A second server login for the same account makes this phone's session stale, so its next
		// request is refused.
		UserControl.userLogin(email, "secret1"); // the same account signs in on another phone
		click(main, R.id.main_bottom_set_tv);
		click(main, R.id.set_set_passwordmodify_tv);
		PasswordModifyActivity modify = follow(main, PasswordModifyActivity.class);
		type(modify, R.id.password_modify_old_edt, "secret1");
		type(modify, R.id.password_modify_new_edt, "secret2");
		type(modify, R.id.password_modify_repeat_edt, "secret2");
		click(modify, R.id.next_btn);
		// The forced-logout dialog has no title, so it is matched by the empty title.
		AlertDialog forced = waitForDialog("");
		assertEquals("您的账号已在其他设备登录，请重新登录", shadowOf(forced).getMessage().toString());
		forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		follow(modify, LoginActivity.class);
		assertEquals("", app().getSharedPreferences("user_shared", 0).getString("password", ""));
		assertEquals("", StaticPool.loginToken);
		waitFor("the logout at the backend", () -> "0".equals(backend.user(uid).get("is_online")));
		// The old password still logs in with code 9000, so the refused change left the password
		// as it was.
		assertEquals("9000", new JSONObject(UserControl.userLogin(email, "secret1")).getString("code")); // unchanged
	}

	@Test
	public void pushBindsAfterLoginAndAMessageNotifiesOnlyWhenTheAppIsAwayAndPushIsOn() throws Exception {
		String email = newEmail();
		String uid = registerUser(email, "secret1", "推送", "0");
		XDMainActivity main = AccountTest.logIn(email, "secret1");
		// Waits until the app holds a push user id and the backend stores that same id for this
		// user.
		waitFor("the push binding at the backend", () -> StaticPool.baidu_uid.length() > 0
				&& StaticPool.baidu_uid.equals(backend.pushUserId(uid)));

		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// With the app's own package in front, a push shows no notification.
		onTop("com.belvarex.xd");
		push("新消息", "有人给你送了一朵花");
		assertEquals(0, shadowOf(notifications).size());

		onTop("com.android.launcher");
		push("新消息", "有人给你送了一朵花");
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("新消息", shadowOf(shown).getContentTitle().toString());
		assertEquals("有人给你送了一朵花", shadowOf(shown).getContentText().toString());
		// The notification's content intent starts the welcome screen, which is read from the
		// application's started activities.
		shown.contentIntent.send();
		Intent opened = shadowOf((Application) app()).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), opened.getComponent().getClassName());

		// Cleared so that the count after push is switched off starts at zero.
		notifications.cancelAll();
		click(main, R.id.main_bottom_set_tv);
		click(main, R.id.set_set_chat_push_tv);
		SetPushActivity settings = follow(main, SetPushActivity.class);
		click(settings, R.id.set_push_push_tv); // off
		push("新消息", "又有人给你送了一朵花");
		assertEquals(0, shadowOf(notifications).size());
	}

	/** Which app's task is in front, as the system reports it. */
	private static void onTop(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The activity class name is built from the package; base and top activity are the same.
		task.baseActivity = new ComponentName(pkg, pkg + ".Main");
		task.topActivity = task.baseActivity;
		ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Arrays.asList(task));
	}

	/** A message as the push service delivers it to the app. */
	private static void push(String title, String description) throws Exception {
		Intent intent = new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app().getPackageName());
		// Built with put, so quotes inside the title or description are escaped.
		intent.putExtra("message_string", new JSONObject().put("title", title).put("description", description).toString());
		app().sendBroadcast(intent);
		// Delivered on the main looper; idling it lets the receiver run before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void systemFlowerArrivesWhileTheAppIsInFrontAndShowsAmongMyGifts() throws Exception {
		String her = registerUser(newEmail(), "secret1", "花主", "1");
		String email = newEmail();
		registerUser(email, "secret1", "收花人", "0");
		// Reports the app's own process to the system as foreground before logging in.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app().getPackageName(),
				android.os.Process.myPid(), null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));

		XDMainActivity main = AccountTest.logIn(email, "secret1");
		// Logging in starts the flower service. The test builds and creates it from the recorded
		// intent.
		Intent started = shadowOf(main).getNextStartedService();
		assertEquals(SystemSendFlowerService.class.getName(), started.getComponent().getClassName());
		ServiceController<SystemSendFlowerService> flowers = Robolectric.buildService(SystemSendFlowerService.class, started).create();
		try {
			// The flower has arrived once the backend's system gift list holds exactly one for the
			// logged-in user.
			waitFor("the flower at the backend", () -> flowersHeld(StaticPool.uid) == 1);
			PullToRefreshListView nearby = (PullToRefreshListView) main.findViewById(R.id.xdnearby_lv);
			ListView list = nearby.getRefreshableView();
			int[] at = { -1 };
			waitFor("her in the nearby list", () -> {
				// Scans the adapter for the User with her id: the last match wins, and -1 means
				// she is not there yet.
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					Object item = list.getAdapter().getItem(i);
					if (item instanceof User && ((User) item).getId().equals(her)) {
						at[0] = i;
					}
				}
				return at[0] >= 0;
			});
			list.performItemClick(null, at[0], at[0]);
			OtherHomepageActivity page = follow(main, OtherHomepageActivity.class);
			click(page, R.id.otherhomepage_bottom_gift_tv);
			GiftChoseActivity gifts = follow(page, GiftChoseActivity.class);
			waitFor("the system flower among my gifts", () -> showsTextEnding(gifts.getWindow().getDecorView(), "鲜花 X1"));
		} finally {
			// Destroyed in finally so the service stops even when an assertion fails.
			flowers.destroy();
		}
	}

	@Test
	public void uncaughtExceptionsAreWrittenToTheErrorLogAndCloseTheScreens() throws Exception {
		String email = newEmail();
		registerUser(email, "secret1", "崩溃", "1");
		XDMainActivity main = AccountTest.logIn(email, "secret1");
		crashOnAWorkerThread(new IllegalStateException("第一次崩溃"));
		File log = new File(FileUtils.APP_BASE_PATH, "log.dat");
		// read gives an empty string while the file cannot be read, so the wait keeps polling.
		waitFor("the error log", () -> log.exists() && read(log).contains("第一次崩溃"));
		waitFor("the screens to close", main::isFinishing);
		assertTrue(app().getSharedPreferences("ERROR_LOG_KEY", 0).getBoolean("error", false));
		// The crash also sets the error flag in preferences and resets the login type to 0.
		assertEquals(0, StaticPool.login_type);

		crashOnAWorkerThread(new IllegalArgumentException("第二次崩溃"));
		waitFor("the second report", () -> read(log).contains("第二次崩溃"));
		// The second report is added to the file; the first one, with its exception class, stays.
		assertTrue("earlier reports are kept", read(log).contains("IllegalStateException: 第一次崩溃"));
	}

	private static void crashOnAWorkerThread(RuntimeException e) throws InterruptedException {
		// Thrown on its own thread so it reaches the uncaught-exception handler; join waits until
		// that thread has ended.
		Thread t = new Thread(() -> {
			throw e;
		});
		t.start();
		t.join();
	}

	/** How many system flowers (gift 1) the backend holds for a user, as the gift list reads them. */
	private static int flowersHeld(String uid) {
		// Any failure to fetch or parse counts as zero, so the polling wait retries instead of
		// failing.
		try {
			JSONArray gifts = new JSONObject(GiftControl.getSysGift(uid)).getJSONArray("data");
			for (int i = 0; i < gifts.length(); i++) {
				// Returns num of the first entry with gid 1; with no such entry the result is 0.
				if ("1".equals(gifts.getJSONObject(i).getString("gid"))) {
					return gifts.getJSONObject(i).getInt("num");
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	private static String read(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), "UTF-8");
		} catch (Exception e) {
			// An empty string on any failure lets polling waits keep trying before the file
			// exists.
			return "";
		}
	}

	/** A guest launches the app and opens her page from the guest grid. */
	private static OtherHomepageActivity guestOpens(String her) {
		// Marks the welcome guide as seen, so the welcome screen leads straight to the guest
		// screen.
		app().getSharedPreferences("iffirst", 0).edit().putBoolean("welcome", false).commit();
		XDNearbyMainActivity guest = follow(launch(WelcomeActivity.class), XDNearbyMainActivity.class);
		GridView grid = ((PullToRefreshGridView) guest.findViewById(R.id.xdnearby_nologin_gv)).getRefreshableView();
		int[] at = { -1 };
		waitFor("her in the guest grid", () -> {
			for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
				// Every grid item is cast to User; the last match is kept.
				if (((User) grid.getAdapter().getItem(i)).getId().equals(her)) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		grid.performItemClick(null, at[0], at[0]);
		// The guest screen starts her page for a result; the test launches it from that intent.
		OtherHomepageActivity page = launch(OtherHomepageActivity.class, AccountTest.startedForResult(guest).intent);
		waitFor("her page", () -> "邻家".equals(text(page.getWindow().getDecorView(), R.id.otherhomepage_username_tv)));
		return page;
	}

	@Test
	public void guestRegistersFromAMembersOnlyActionAndComesBackToIt() throws Exception {
		String her = registerUser(newEmail(), "secret1", "邻家", "1");
		OtherHomepageActivity page = guestOpens(her);
		click(page, R.id.otherhomepage_invite_addtag_tv);
		// Item 1 of the prompt chooses registration.
		shadowOf(waitForDialog("对不起，此操作需要登录")).clickOnItem(1); // 注册
		ShadowActivity.IntentForResult toRegist = AccountTest.startedForResult(page);
		assertEquals(RegistActivity.class.getName(), toRegist.intent.getComponent().getClassName());
		launch(RegistActivity.class, toRegist.intent);
		// Robolectric does not run a TabHost's activities, so the mail tab's activity is brought up as the tab would.
		RegistMailActivty mail = launch(RegistMailActivty.class);
		String email = newEmail();
		type(mail, R.id.mailregist_mail_edt, email);
		type(mail, R.id.mailregist_password_edt, "secret1");
		click(mail, R.id.mailregist_regist_btn);
		// The registration screens hand the guest's result on to the profile screen, which answers it when done.
		RegistPrefectActivity prefect = AccountTest.forwarding(mail, RegistPrefectActivity.class);
		AccountTest.fillProfile(prefect, "新人", R.id.registprefect_male_ibn);
		AccountTest.chooseFilteredAvatar(prefect, "newcomer.jpg");
		click(prefect, R.id.next_btn);
		waitFor("the profile screen to close", prefect::isFinishing);
		// The profile screen's result code is handed to her page under the request code the guest
		// screen used.
		shadowOf(page).callOnActivityResult(toRegist.requestCode, shadowOf(prefect).getResultCode(), null);

		// Her new user id comes from the backend's record for the registered email.
		String me = String.valueOf(backend.user(email).get("uid"));
		waitFor("the reload as a member", () -> UserControl.userGetVisitorList(me, her).contains("\"id\":\"" + me + "\""));
		assertFalse(page.isFinishing());
	}

	/** Waits for a showing dialog whose view holds that id, and returns its view. */
	private static View dialogShowing(int id) {
		View[] found = new View[1];
		waitFor("a dialog with " + id, () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// Dialogs without a window are skipped. The last showing dialog that holds the id
				// wins, and its whole decor view is returned.
				View v = d.getWindow() == null ? null : d.getWindow().getDecorView().findViewById(id);
				if (d.isShowing() && v != null) {
					found[0] = d.getWindow().getDecorView();
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static boolean shows(TextView tv, int drawable) {
		for (Drawable d : tv.getCompoundDrawables()) {
			// Matches by the resource id the drawable was created from, as Robolectric records it.
			if (d != null && shadowOf(d).getCreatedFromResId() == drawable) {
				return true;
			}
		}
		return false;
	}

	private static boolean showsTextEnding(View v, String end) {
		// Depth-first search of the view tree for any text view whose text ends with the suffix.
		if (v instanceof TextView && ((TextView) v).getText().toString().endsWith(end)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (showsTextEnding(((ViewGroup) v).getChildAt(i), end)) {
					return true;
				}
			}
		}
		return false;
	}

	private static int unread(String uid) {
		int n = 0;
		for (Map<String, String> m : backend.inbox(uid)) {
			// Only a read field equal to "0" counts as unread; any other value, or none, counts as
			// read.
			n += "0".equals(m.get("read")) ? 1 : 0;
		}
		return n;
	}

	/** Waits for a toast, which later toasts may already have covered. */
	static void waitForShownToast(String text) {
		// showedToast looks at every toast shown so far, not just the latest one.
		waitFor("toast " + text, () -> ShadowToast.showedToast(text));
	}

	/** Waits for an alert dialog with that title to be showing. */
	private static AlertDialog waitForDialog(String title) {
		AlertDialog[] found = new AlertDialog[1];
		waitFor("dialog " + title, () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// A missing title counts as an empty string, so an empty title argument matches
			// untitled dialogs.
			CharSequence t = d == null ? null : shadowOf(d).getTitle();
			if (d != null && d.isShowing() && title.equals(t == null ? "" : t.toString())) {
				found[0] = d;
			}
			return found[0] != null;
		});
		return found[0];
	}
}
