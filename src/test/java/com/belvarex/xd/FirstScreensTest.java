/*
 * Robolectric tests that drive the app's first screens against a live backend, using the
 * AppTestCase helpers to launch activities, type, click and then wait for the next activity, a
 * toast or a backend change. Each test creates its own users with fresh e-mails through
 * registerUser, so no test depends on another's data. Shared preferences written before
 * WelcomeActivity is launched decide where it goes: the intro, the guest grid or straight into the
 * main screen.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ViewFlipper;

import com.belvarex.xd.entity.User;
import com.belvarex.xd.login.GuideRegistLogin;
import com.belvarex.xd.login.LoginActivity;
import com.belvarex.xd.login.RegistActivity;
import com.belvarex.xd.login.RegistMailActivty;
import com.belvarex.xd.login.RegistPrefectActivity;
import com.belvarex.xd.login.Whatsnew;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.main.recommend.XDNearbyMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Launch, the intro, guest preview, registration by e-mail, log in and auto-login. */
public class FirstScreensTest extends AppTestCase {

	/**
	 * Sets welcome to false in "iffirst" so WelcomeActivity skips the intro; commit writes
	 * synchronously, so the flag is stored before the next launch.
	 */
	private static void notFirstRun() {
		app().getSharedPreferences("iffirst", 0).edit().putBoolean("welcome", false).commit();
	}

	@Test
	public void firstLaunchShowsTheIntroThenTheGuide() {
		WelcomeActivity welcome = launch(WelcomeActivity.class);
		Whatsnew intro = follow(welcome, Whatsnew.class);
		ViewFlipper pages = (ViewFlipper) intro.findViewById(R.id.whatsnew_viewpager);
		// Clicks whichever intro page is showing, five times, to page through the intro before the
		// guide is expected to open.
		for (int i = 0; i < 5; i++) {
			pages.getCurrentView().performClick();
		}
		follow(intro, GuideRegistLogin.class);
	}

	@Test
	public void guestSeesWomenAndMenTheBackendHolds() throws Exception {
		// Sex "1" is a woman and "0" a man, matching the female button yielding "1" in the
		// registration test.
		String woman = registerUser(newEmail(), "secret1", "小美", "1");
		String man = registerUser(newEmail(), "secret1", "阿强", "0");
		notFirstRun();
		XDNearbyMainActivity guest = follow(launch(WelcomeActivity.class), XDNearbyMainActivity.class);

		// The guest grid starts on women; the man button switches it, so the second check expects
		// only "0".
		assertGridShows(guest, woman, "1");
		click(guest, R.id.xdnearby_man_btn);
		assertGridShows(guest, man, "0");
	}

	private static void assertGridShows(Activity guest, String uid, String sex) {
		List<User> shown = new ArrayList<User>();
		// The list is refilled on every poll, so after the wait it holds the snapshot in which uid
		// appeared, and every user in it must have the given sex.
		waitFor("user " + uid + " in the grid", () -> {
			shown.clear();
			PullToRefreshGridView grid = (PullToRefreshGridView) guest.findViewById(R.id.xdnearby_nologin_gv);
			Adapter adapter = grid.getRefreshableView().getAdapter();
			// The adapter is null until the first load, so the guard makes the poll return false
			// and keep waiting.
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				shown.add((User) adapter.getItem(i));
			}
			return shown.stream().anyMatch(u -> u.getId().equals(uid));
		});
		for (User u : shown) {
			assertEquals(sex, u.getSex());
		}
	}

	@Test
	public void registerByMailThenCompleteTheProfile() throws Exception {
		// Robolectric does not run a TabHost's activities, so the mail tab's activity is brought up as the tab would.
		launch(RegistActivity.class);
		Activity regist = launch(RegistMailActivty.class);
		String email = newEmail();
		// The invalid address is rejected first, then "12345" is too short, and only "secret1"
		// with a valid address gets through.
		type(regist, R.id.mailregist_mail_edt, "not-an-address");
		type(regist, R.id.mailregist_password_edt, "secret1");
		CheckBox agree = (CheckBox) regist.findViewById(R.id.regist_agreement_cb);
		// performClick toggles, so it is clicked only when unchecked.
		if (!agree.isChecked()) {
			agree.performClick();
		}
		click(regist, R.id.mailregist_regist_btn);
		waitForToast("邮箱格式不正确！");
		type(regist, R.id.mailregist_mail_edt, email);
		type(regist, R.id.mailregist_password_edt, "12345");
		click(regist, R.id.mailregist_regist_btn);
		waitForToast("密码位数不够！");
		type(regist, R.id.mailregist_password_edt, "secret1");
		click(regist, R.id.mailregist_regist_btn);

		RegistPrefectActivity prefect = follow(regist, RegistPrefectActivity.class);
		type(prefect, R.id.registprefect_nickname_edt, "晓雪");
		click(prefect, R.id.registprefect_female_ibn);
		click(prefect, R.id.registprefect_birthday_edt);
		// The birthday click opened this picker, so it is the latest dialog.
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Picker months are zero-based, so 4 is May and the stored birthday should read
		// 1996-05-20.
		date.updateDate(1996, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Map<String, Object> user = backend.user(email);
		// String.valueOf turns a missing avatar into "null", so the wait below still sees any
		// change after the upload.
		String avatarBefore = String.valueOf(user.get("avatar"));
		// Stands in for the image picker returning request 1001 with the path of a real JPEG.
		shadowOf(prefect).callOnActivityResult(1001, Activity.RESULT_OK,
				new Intent().putExtra("IMAGE_PATH_KEY", pictureFile()));
		waitFor("the avatar upload", () -> !avatarBefore.equals(String.valueOf(backend.user(email).get("avatar"))));
		click(prefect, R.id.next_btn);

		follow(prefect, XDMainActivity.class);
		user = backend.user(email);
		assertEquals("晓雪", user.get("username"));
		assertEquals("1", user.get("sex"));
		// Dashes are stripped and only the prefix checked, so both "1996-05-20" and "19960520"
		// pass, with or without a time part.
		assertTrue(String.valueOf(user.get("birthday")).replace("-", "").startsWith("19960520"));
	}

	@Test
	public void logInShowsTheMenuAndNearbyPeople() throws Exception {
		String email = newEmail();
		registerUser(email, "secret1", "林间", "0");
		String other = registerUser(newEmail(), "secret1", "远山", "1");
		LoginActivity login = launch(LoginActivity.class);
		// Empty fields come first, then a wrong password, then the right one, each step waiting
		// for its toast.
		click(login, R.id.login_btn);
		waitForToast("用户名和密码不能为空！");
		type(login, R.id.login_username_edt, email);
		type(login, R.id.login_password_edt, "wrong-password");
		click(login, R.id.login_btn);
		waitForToast("用户名或密码错误");
		type(login, R.id.login_password_edt, "secret1");
		click(login, R.id.login_btn);

		XDMainActivity main = follow(login, XDMainActivity.class);
		waitFor("the menu to show the user", () -> "林间".equals(text(main.getWindow().getDecorView(), R.id.main_username_tv)));
		// The label is "LV" plus the backend level, so level 3 shows "LV3".
		assertEquals("LV" + backend.user(email).get("level"), text(main.getWindow().getDecorView(), R.id.main_username_lev));
		waitFor("the nearby list to show " + other, () -> {
			PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.xdnearby_lv);
			ListAdapter adapter = list.getRefreshableView().getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				// Items that are not User are skipped instead of being cast.
				if (adapter.getItem(i) instanceof User && ((User) adapter.getItem(i)).getId().equals(other)) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void savedAccountLogsInStraightAway() throws Exception {
		String email = newEmail();
		registerUser(email, "secret1", "归来", "1");
		notFirstRun();
		// Credentials stored here are expected to log in without any screen in between.
		app().getSharedPreferences("user_shared", 0).edit().putString("username", email)
				.putString("password", "secret1").commit();
		follow(launch(WelcomeActivity.class), XDMainActivity.class);
		// After auto-login the uid in StaticPool must be the backend's uid for this account.
		assertEquals(backend.user(email).get("uid"), StaticPool.uid);
	}

	private static String pictureFile() throws Exception {
		File f = new File(app().getCacheDir(), "face.jpg");
		Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF3366CC);
		// The stream closes before the path is returned, so the 64×64 JPEG is complete on disk
		// when the activity reads it.
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getPath();
	}
}
