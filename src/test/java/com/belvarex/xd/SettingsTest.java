/*
 * Exercises the settings menu end to end against the test backend. It covers bounty tasks and the
 * daily sign-in, recommended apps, the push and sound switches, cache clearing, feedback, the help
 * pages, about, the version check and switching account. Each test registers a fresh user and
 * starts the main screen signed in. It taps views by id and waits for server replies before
 * asserting on list rows, started intents, toasts or the backend's own records. Helpers read what
 * lists show, tap rows and report which screen they start, and simulate a push broadcast or a chat
 * message sent from a peer connection.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.login.LoginActivity;
import com.belvarex.xd.login.TencentActivity;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.main.recommend.XDNearbyMainActivity;
import com.belvarex.xd.ui.homepage.MyhomepageActivity;
import com.belvarex.xd.ui.homepage.MyhomepageBasic;
import com.belvarex.xd.ui.set.SetAboutXdActivity;
import com.belvarex.xd.ui.set.SetBountyActivity;
import com.belvarex.xd.ui.set.SetOpinionActivity;
import com.belvarex.xd.ui.set.SetPushActivity;
import com.belvarex.xd.ui.set.SetRecommendActivity;
import com.belvarex.xd.ui.set.SetSoundActivity;
import com.belvarex.xd.ui.set.SetWebView;
import com.belvarex.xd.ui.set.WeiboActivty;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The settings menu and the screens it opens. */
public class SettingsTest extends ChatPeersCase {

	@Test
	public void bountyTasksShowTheirStateOpenTheirTargetsAndSignIn() throws Exception {
		String meMail = newEmail();
		String me = registerUser(meMail, "secret1", "小薇", "1");
		// She signed in with Weibo on her phone; QQ is not bound.
		ok(HttpUtil.downMessageByPost(Constants.BASE + "Setting/weibobind",
				new String[] { "uid", "type", "weibo_uid", "access_token", "expires_in" },
				new String[] { me, "1", "5100000009", "token", "2592000" }));
		// The balance before the sign-in, so the +10 check below is relative.
		int coins = backend.coins(me);

		XDMainActivity main = startAs(meMail);
		click(main, R.id.main_bottom_set_tv);
		click(main, R.id.set_set_bounty_mission_tv);
		SetBountyActivity bounty = follow(main, SetBountyActivity.class);
		ListView tasks = (ListView) bounty.findViewById(R.id.set_bounty_lv);
		waitFor("the tasks from the server", () -> done(tasks).size() == 2);
		// Only these two rows show the done mark; their order follows the adapter's rows.
		assertEquals(List.of("注册成功", "绑定新浪微博"), done(tasks));

		// Each open task leads to where it is done; a done one leads nowhere.
		assertEquals(MyhomepageActivity.class.getName(), tap(bounty, tasks, 4));
		assertEquals(MyhomepageBasic.class.getName(), tap(bounty, tasks, 5));
		assertNull(tap(bounty, tasks, 6));
		assertNull(tap(bounty, tasks, 3));
		// Row 1 opens a list dialog with three entries instead of a screen.
		tasks.performItemClick(null, 1, 1);
		assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());

		// Binding QQ from its task marks it done once the screen returns.
		tasks.performItemClick(null, 7, 7);
		IntentForResult qq = shadowOf(bounty).getNextStartedActivityForResult();
		assertEquals(TencentActivity.class.getName(), qq.intent.getComponent().getClassName());
		assertEquals(2, qq.intent.getIntExtra("uid", 0));
		// The requested screen is launched from the captured intent; its result code and intent
		// are handed back through receiveResult.
		Activity signIn = launch(TencentActivity.class, qq.intent);
		waitFor("the QQ sign-in to finish", signIn::isFinishing);
		shadowOf(bounty).receiveResult(qq.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
		waitFor("QQ done", () -> done(tasks).contains("绑定腾讯QQ"));

		// The daily sign-in: the dialog's button claims the coins, once a day.
		tasks.performItemClick(null, 0, 0);
		// The reward button is found by id on the newest dialog. The +10 is then checked both at
		// the backend and on the cached user.
		ShadowDialog.getLatestDialog().findViewById(R.id.recive_money).performClick();
		waitFor("signed in", () -> done(tasks).contains("每日签到"));
		assertEquals(coins + 10, backend.coins(me));
		assertEquals(String.valueOf(coins + 10), StaticPool.user.getMoney());
		// Once signed in, the sign-in row starts nothing and shows no dialog.
		assertNull(tap(bounty, tasks, 0));
	}

	@Test
	public void recommendedAppsAndGamesOpenTheirPageAndAreLogged() throws Exception {
		String meMail = newEmail();
		String me = registerUser(meMail, "secret1", "小薇", "1");
		XDMainActivity main = startAs(meMail);
		click(main, R.id.main_item_app_recommend_tv);
		ListView apps = ((PullToRefreshListView) main.findViewById(R.id.contact_msg_fri_lv)).getRefreshableView();
		// The list inside the pull-to-refresh view must show exactly these two names in this
		// order.
		waitFor("the apps", () -> names(apps).equals(List.of("天气早知道", "每日记账")));
		tapName(apps, "天气早知道");
		assertEquals("market://details?id=com.example.weather", viewed(main));

		((RadioButton) main.findViewById(R.id.set_recomment_games_rb)).setChecked(true);
		// Checking the games button refills the same list view, which is looked up again by the
		// same id.
		ListView games = ((PullToRefreshListView) main.findViewById(R.id.contact_msg_fri_lv)).getRefreshableView();
		waitFor("the games", () -> names(games).equals(List.of("消消乐", "飞行棋")));
		tapName(games, "飞行棋");
		// No store page for this one: its download opens instead.
		assertTrue(viewed(main).startsWith(Constants.BASE + "files/app_"));

		// The ids of the two tapped entries come from the server's own list, so the log check does
		// not rely on fixed ids.
		JSONArray listed = ok(UserControl.setRecommend(me)).getJSONArray("data");
		List<String> expected = new ArrayList<String>();
		for (int i = 0; i < listed.length(); i++) {
			if (List.of("天气早知道", "飞行棋").contains(listed.getJSONObject(i).getString("name"))) {
				expected.add(listed.getJSONObject(i).getString("id"));
			}
		}
		// Each tap is logged as a line whose first field is the user id, the second the entry id
		// and the third a type, checked below as "2".
		waitFor("both taps logged", () -> backend.log("boutique").stream().filter(l -> l.get(0).equals(me)).count() == 2);
		for (List<String> line : backend.log("boutique")) {
			if (line.get(0).equals(me)) {
				// remove returns false for an id that was not expected or was already matched, so
				// each tapped entry must appear exactly once.
				assertTrue(expected.remove(line.get(1)));
				assertEquals("2", line.get(2));
			}
		}

		// Settings opens the same lists on a screen of their own.
		click(main, R.id.main_bottom_set_tv);
		click(main, R.id.set_set_recommend_tv);
		SetRecommendActivity own = follow(main, SetRecommendActivity.class);
		ListView ownApps = ((PullToRefreshListView) own.findViewById(R.id.contact_msg_fri_lv)).getRefreshableView();
		waitFor("its apps", () -> names(ownApps).equals(List.of("天气早知道", "每日记账")));
		click(own, R.id.back_btn);
		assertTrue(own.isFinishing());
	}

	@Test
	public void pushAndSoundSwitchesAreObeyedByPushAndChat() throws Exception {
		String meMail = newEmail();
		String me = registerUser(meMail, "secret1", "小薇", "1");
		String a = registerUser(newEmail(), "secret2", "阿杰", "0");
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Records every MediaPlayer the app creates. The media info gives each source a 500 ms
		// duration with no preparation delay.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		XDMainActivity main = startAs(meMail);

		// Push: switched off, a push while the app is in the background posts nothing; switched on, it does.
		click(main, R.id.main_bottom_set_tv);
		click(main, R.id.set_set_chat_push_tv);
		SetPushActivity push = follow(main, SetPushActivity.class);
		// The first tap switches push off; the second tap below switches it back on.
		click(push, R.id.set_push_push_tv);
		// The system reports a launcher as the running task, so the app counts as being in the
		// background.
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.baseActivity = new ComponentName("com.example.launcher", "com.example.launcher.Home");
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(other));
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		pushArrives();
		assertEquals(0, shadowOf(notifications).size());
		click(push, R.id.set_push_push_tv);
		pushArrives();
		assertEquals(1, shadowOf(notifications).size());

		// Sound and vibration: both off, a chat message arrives silently; vibration back on, the next one vibrates.
		click(main, R.id.set_chat_sound_brivate_tv);
		SetSoundActivity sound = follow(main, SetSoundActivity.class);
		// Each switch is tapped once, turning both sound and vibration off.
		click(sound, R.id.set_sound_sound_tv);
		click(sound, R.id.set_sound_brivate_tv);
		// The chat service and the peer's connection must both be up before any message can
		// arrive.
		startChatService();
		XMPPConnection his = peer(a, "secret2", null);
		Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
		say(main, his, me, a, "在吗", "1");
		// Both switches are off, so the first message records no vibration pattern.
		assertNull(shadowOf(vibrator).getPattern());
		click(sound, R.id.set_sound_brivate_tv);
		say(main, his, me, a, "晚上好", "2");
		assertNotNull(shadowOf(vibrator).getPattern());
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(players.get(0)).getState());
	}

	@Test
	public void clearTheCacheSendFeedbackReadHelpAndAgreement() throws Exception {
		String meMail = newEmail();
		String me = registerUser(meMail, "secret1", "小薇", "1");
		XDMainActivity main = startAs(meMail);
		click(main, R.id.main_bottom_set_tv);

		// A picture and a voice cached by earlier use (4200 bytes), besides any pages the app cached itself.
		File picture = cached("/image/a.jpg", 3000), voice = cached("/audio/b.amr", 1200);
		click(main, R.id.set_set_clear_cache_tv);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String[] cleared = new String[1];
		// The matching toast text is captured inside the wait so the asserts below read that same
		// text.
		waitFor("the cleared size", () -> {
			cleared[0] = ShadowToast.getTextOfLatestToast();
			return cleared[0] != null && cleared[0].matches("成功清除[0-9.]+K?B缓存");
		});
		// Stripping everything but digits and dots leaves the number. At least 4.10 means both
		// files were counted, since 4200/1024 is about 4.10; pages cached by the app may add more.
		assertTrue(cleared[0], cleared[0].contains("KB") && Double.parseDouble(cleared[0].replaceAll("[^0-9.]", "")) >= 4.10);
		assertFalse(picture.exists() || voice.exists());

		click(main, R.id.set_set_opinion_tv);
		SetOpinionActivity opinion = follow(main, SetOpinionActivity.class);
		assertEquals("意见反馈", text(opinion.getWindow().getDecorView(), R.id.title_tv));
		// An empty submit shows the empty-content toast and keeps the screen open; the second
		// submit carries text.
		click(opinion, R.id.next_btn);
		waitForAnyToast("反馈内容不能为空！");
		type(opinion, R.id.set_opinion_edt, "希望增加夜间模式");
		click(opinion, R.id.next_btn);
		waitForAnyToast("意见提交成功");
		assertTrue(opinion.isFinishing());
		// The server must hold exactly this one feedback entry from the user.
		assertEquals(List.of("希望增加夜间模式"), backend.feedbackFrom(me));

		// Each call opens the web screen, checks its title, and fetches the loaded address to find
		// a <title> in the served page.
		assertEquals(Constants.SET_XDHELP_URL, page(main, R.id.set_set_xdhelp_tv, "心动帮助"));
		assertEquals(Constants.SET_AGREEMENT_URL, page(main, R.id.set_set_protocol_tv, "用户协议"));
	}

	@Test
	public void aboutFollowsTheOfficialWeibosVersionCheckAndSwitchAccount() throws Exception {
		String meMail = newEmail();
		registerUser(meMail, "secret1", "小薇", "1");
		XDMainActivity main = startAs(meMail);
		click(main, R.id.main_bottom_set_tv);

		click(main, R.id.set_set_about_tv);
		SetAboutXdActivity about = follow(main, SetAboutXdActivity.class);
		// Built from the installed package's versionName, so the check holds for any version.
		assertEquals("for Android V" + app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName,
				text(about.getWindow().getDecorView(), R.id.set_code_tv));
		// Both buttons open the same follow screen, which shows its own toast and closes itself.
		click(about, R.id.set_about_xd_sina_btn);
		WeiboActivty sina = follow(about, WeiboActivty.class);
		waitForAnyToast("已关注心动官方新浪微博");
		assertTrue(sina.isFinishing());
		click(about, R.id.set_about_xd_tengxun_btn);
		WeiboActivty qq = follow(about, WeiboActivty.class);
		waitForAnyToast("已关注心动官方腾讯微博");
		assertTrue(qq.isFinishing());

		click(main, R.id.set_set_version_tv);
		waitForAnyToast("当前是最新版本");

		click(main, R.id.set_set_exit_btn);
		// Confirming goes to the login screen, finishes the main screen, and clears the user id
		// and the saved user name.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		follow(main, LoginActivity.class);
		assertTrue(main.isFinishing());
		assertEquals("0", StaticPool.uid);
		assertEquals("", app().getSharedPreferences("user_shared", 0).getString("username", null));
		// The next start no longer logs in by itself.
		follow(launch(WelcomeActivity.class), XDNearbyMainActivity.class);
	}

	/**
	 * The path is relative to the app base path; parent folders are created and the file holds
	 * that many zero bytes.
	 */
	private static File cached(String file, int bytes) throws Exception {
		File f = new File(FileUtils.APP_BASE_PATH + file);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[bytes]);
		return f;
	}

	/** Opens a web page from the settings; checks its title and that the server serves it; returns its address. */
	private static String page(XDMainActivity main, int item, String title) throws Exception {
		click(main, item);
		SetWebView web = follow(main, SetWebView.class);
		assertEquals(title, text(web.getWindow().getDecorView(), R.id.title_tv));
		String url = shadowOf((WebView) web.findViewById(R.id.set_webview_wv)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>"));
		}
		return url;
	}

	/** The push service hands the app a message, as Baidu push does. */
	private static void pushArrives() {
		// Sent only to the app's own package, with the message as JSON in message_string. Idling
		// the main looper delivers it before the caller asserts.
		app().sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app().getPackageName())
				.putExtra("message_string", "{\"title\":\"心动\",\"description\":\"有人给你发了消息\"}"));
		ShadowLooper.idleMainLooper();
	}

	/** The other user's client sends a text message; then the menu's unread badge shows unread. */
	private static void say(XDMainActivity main, XMPPConnection from, String to, String fromId, String text, String unread)
			throws Exception {
		// The body is a tagged text format holding the text, sender id, name, type and sex; the
		// receiver is addressed at the test chat domain.
		from.getChatManager().createChat(to + "@im.example", null).sendMessage("{@msg@}" + text + "{@/msg@}{@fromId@}" + fromId
				+ "{@/fromId@}{@fromName@}阿杰{@/fromName@}{@typestyle@}0{@/typestyle@}{@fromSex@}0{@/fromSex@}");
		// Waiting on the unread badge makes each call return only after the app has handled the
		// message.
		waitFor(unread + " unread", () -> unread.equals(text(main.getWindow().getDecorView(), R.id.main_msg_fri_num_tv)));
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// Renders only rows between the header and footer views. With no adapter set, the list is
		// empty.
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < count(list) - list.getFooterViewsCount(); i++) {
			names.add(text(list.getAdapter().getView(i, null, list), R.id.recommend_app_item_name_tv));
		}
		return names;
	}

	private static void tapName(ListView list, String name) {
		// Header views shift positions, so the position is the name's index plus the header count.
		list.performItemClick(null, list.getHeaderViewsCount() + names(list).indexOf(name), 0);
	}

	/** The address the newest VIEW intent opened. */
	private static String viewed(Activity from) {
		// Takes the next started activity, which must be a VIEW intent, and returns its data
		// address.
		Intent view = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return view.getDataString();
	}

	@Test
	public void aSecondSignInTheSameDayGivesNoCoins() throws Exception {
		String meMail = newEmail();
		String me = registerUser(meMail, "secret1", "小薇", "1");
		XDMainActivity main = startAs(meMail);
		click(main, R.id.main_bottom_set_tv);
		click(main, R.id.set_set_bounty_mission_tv);
		SetBountyActivity bounty = follow(main, SetBountyActivity.class);
		ListView tasks = (ListView) bounty.findViewById(R.id.set_bounty_lv);
		waitFor("the tasks from the server", () -> done(tasks).contains("注册成功"));
		// Meanwhile she signs in on her other phone.
		ok(UserControl.userSign(me));
		// The balance after the outside sign-in; the refused claim must leave it unchanged.
		int coins = backend.coins(me);

		tasks.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.recive_money).performClick();
		waitForAnyToast("今天已经签到过了，明天再来吧");
		assertEquals(coins, backend.coins(me));
		assertEquals(String.valueOf(coins - 10), StaticPool.user.getMoney());
	}

	/** The titles of the tasks whose "done" mark shows. */
	private static List<String> done(ListView tasks) {
		List<String> titles = new ArrayList<String>();
		// Renders every row and keeps the titles of rows whose done mark is VISIBLE. Before an
		// adapter is set, it returns an empty list.
		for (int i = 0; tasks.getAdapter() != null && i < tasks.getAdapter().getCount(); i++) {
			View row = tasks.getAdapter().getView(i, null, tasks);
			if (row.findViewById(R.id.set_bounty_item_have_get_tv).getVisibility() == View.VISIBLE) {
				titles.add(text(row, R.id.set_bounty_item_title_tv));
			}
		}
		return titles;
	}

	/** Taps a task; returns the class of the screen it starts, or null if it starts none and shows no dialog. */
	private static String tap(Activity bounty, ListView tasks, int position) {
		// Forgets earlier dialogs, so one shown by a previous tap cannot pass as this tap's.
		ShadowDialog.reset();
		// Drains earlier started-for-result intents, so only this tap's intent is read below.
		while (shadowOf(bounty).getNextStartedActivityForResult() != null) {
			// forget what was started before
		}
		tasks.performItemClick(null, position, position);
		IntentForResult next = shadowOf(bounty).getNextStartedActivityForResult();
		if (next == null) {
			// A tap that starts nothing must also show nothing, so null means the row does nothing
			// at all.
			assertNull(ShadowDialog.getLatestDialog());
		}
		return next == null ? null : next.intent.getComponent().getClassName();
	}
}
