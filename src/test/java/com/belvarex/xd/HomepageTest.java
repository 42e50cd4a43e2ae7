/*
 * Drives the logged-in user's own homepage and the editing screens it opens, checking each change
 * on screen, in the app's in-memory user (StaticPool) and in the backend record. openMyHomepage
 * logs in through the welcome screen with saved credentials. Screens started for a result are
 * found by startedForResult and run by runForResult, which feeds their result back to the caller;
 * nested editors are driven by nested calls. pullDown forces a reload so data changed behind the
 * app's back appears. Tests that touch files first call phoneWithMemoryCard, and the After method
 * puts back the flag it changed.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.ImageCutActivity;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.entity.Tag;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.XDSysMsg;
import com.belvarex.xd.entity.control.DynamicControl;
import com.belvarex.xd.entity.control.GiftControl;
import com.belvarex.xd.entity.control.LineControl;
import com.belvarex.xd.entity.control.MessageControl;
import com.belvarex.xd.entity.control.ShopMallControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.login.SinaActivity;
import com.belvarex.xd.login.TencentActivity;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.ui.SetImageFilterActivity;
import com.belvarex.xd.ui.contact.ContactInviteActivity;
import com.belvarex.xd.ui.homepage.HomepageMoodEditActivity;
import com.belvarex.xd.ui.homepage.HomepageRadioActivity;
import com.belvarex.xd.ui.homepage.MyGlamourActivity;
import com.belvarex.xd.ui.homepage.MyTagDetailEdit;
import com.belvarex.xd.ui.homepage.MyTagEditActivity;
import com.belvarex.xd.ui.homepage.MyhomepageActivity;
import com.belvarex.xd.ui.homepage.MyhomepageBasic;
import com.belvarex.xd.ui.homepage.MyhomepageBgSetActivity;
import com.belvarex.xd.ui.homepage.MyhomepageLevelDetailActivity;
import com.belvarex.xd.ui.homepage.MyhomepageVisitorActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;
import com.belvarex.xd.ui.homepage.UpdateUserSloganActivity;
import com.belvarex.xd.ui.set.SetAllBackActivity;
import com.belvarex.xd.ui.set.SetOpinionActivity;
import com.belvarex.xd.ui.set.SetWebView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/** My own homepage: what it shows, and the screens it opens to edit the profile. */
public class HomepageTest extends AppTestCase {

	/** Starts the app with a saved account, which logs in straight away, and opens the homepage from the menu head. */
	private static XDMainActivity openMyHomepage(String email) {
		// Both preferences are committed before WelcomeActivity launches, because it reads them
		// when it starts.
		app().getSharedPreferences("iffirst", 0).edit().putBoolean("welcome", false).commit();
		app().getSharedPreferences("user_shared", 0).edit().putString("username", email)
				.putString("password", "secret1").commit();
		XDMainActivity main = follow(launch(WelcomeActivity.class), XDMainActivity.class);
		// A filled menu username shows the login has finished, so only then is the head clicked.
		waitFor("the menu to show the user", () -> !text(main.getWindow().getDecorView(), R.id.main_username_tv).isEmpty());
		click(main, R.id.main_user_head_iv);
		// The homepage view may not exist yet, hence the null check before its text is read.
		waitFor("the homepage", () -> main.findViewById(R.id.myhomepage_username_tv) != null
				&& !((TextView) main.findViewById(R.id.myhomepage_username_tv)).getText().toString().isEmpty());
		return main;
	}

	/** Pulls the page down to refresh: a first drag brings the page to its top, a second one pulls past it. */
	private static void pullDown(XDMainActivity main) {
		View v = main.findViewById(R.id.myhomepage_scroll_sv);
		// Each drag presses at y=100, moves from 120 to 600 in 40-pixel steps (13 moves), and
		// lifts at 600, a 500-pixel pull whose event times follow y up to 700 ms. Idling the
		// looper for a second lets scrolling and the refresh run before the next drag.
		for (int i = 0; i < 2; i++) {
			long t = SystemClock.uptimeMillis();
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
			for (int y = 120; y <= 600; y += 40) {
				v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
			}
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
	}

	/** Waits until a screen is started for a result with that action or class name; returns it. */
	private static IntentForResult startedForResult(Activity from, String actionOrClass) {
		// The one-element array carries the match out of the lambda.
		IntentForResult[] found = new IntentForResult[1];
		waitFor("a screen for " + actionOrClass, () -> {
			IntentForResult next;
			// Drains the queued start-for-result intents. Entries that do not match are dropped,
			// so a later call cannot find them. Because && binds tighter than ||, a match is
			// either an equal action or an equal component class name.
			while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
				if (actionOrClass.equals(next.intent.getAction()) || next.intent.getComponent() != null
						&& actionOrClass.equals(next.intent.getComponent().getClassName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Brings up the app screen that from started for a result, lets act use it, and hands its result back to from. */
	private static <T extends Activity> T runForResult(Activity from, Class<T> cls, java.util.function.Consumer<T> act) {
		// The screen is launched with the very intent the caller used, so its extras reach it.
		// After act it must finish, or waitFor times out. Its result code and data are then
		// delivered to the caller's onActivityResult, keyed by that intent.
		IntentForResult started = startedForResult(from, cls.getName());
		T screen = launch(cls, started.intent);
		act.accept(screen);
		waitFor(cls.getSimpleName() + " to finish", screen::isFinishing);
		shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return screen;
	}

	/**
	 * Null means nothing needs putting back; otherwise it holds HAS_SDCARD as it was before
	 * phoneWithMemoryCard changed it.
	 */
	private static Boolean cardAtStart;

	/** Robolectric's phone has no memory card, which the app looks for when it starts; these tests run on one that has. */
	private static void phoneWithMemoryCard() {
		cardAtStart = XDApplication.HAS_SDCARD;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		XDApplication.HAS_SDCARD = true;
	}

	@After
	public void takeTheCardOut() {
		// Puts back the saved flag after each test, so later tests see the value the app started
		// with.
		if (cardAtStart != null) {
			XDApplication.HAS_SDCARD = cardAtStart;
			cardAtStart = null;
		}
	}

	/**
	 * Holds the record button for as long as the screen counts seconds up to the given number, while the
	 * microphone fills the file the recorder was given, and lets go outside the cancel box.
	 */
	private static void holdToRecord(Activity radio, byte[] sound, int seconds) {
		View button = radio.findViewById(R.id.myhomepage_radio_record_tv);
		// The recorder's takes are written to the app's cache folder.
		File cache = new File(FileUtils.APP_BASE_PATH + FileUtils.FolderType.CACHE.getRelativeDir());
		long before = System.currentTimeMillis();
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// On touch-down the recorder has just created a new empty ".caf" file. The filter matches
		// files changed since one second before the press that are still empty, and exactly one
		// must match.
		File[] takes = cache.listFiles((dir, name) -> name.endsWith(".caf") && new File(dir, name).lastModified() >= before - 1000
				&& new File(dir, name).length() == 0);
		assertEquals(1, takes.length);
		try (FileOutputStream out = new FileOutputStream(takes[0])) {
			out.write(sound);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		TextView shown = (TextView) radio.findViewById(R.id.myhomepage_radio_recording_tv);
		// The counter text starts with the seconds followed by a double quote, e.g. 5".
		waitFor(seconds + " seconds", () -> shown.getText().toString().startsWith(seconds + "\""));
		// Lifting at the press point (10, 10), seconds later in event time, ends the take without
		// cancelling it.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + seconds * 1000, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	private static byte[] download(String url) throws Exception {
		// Reads the whole response, so the uploaded file can be compared byte for byte.
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	private static void writePicture(File f, int width, int height) throws Exception {
		// The parent folders are created first; the picture is a single-colour JPEG whose size
		// later tests check through the square crop.
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
	}

	/** Taps a field that offers a list of choices and picks one. */
	private static void pickFrom(Activity a, int fieldId, int choice) {
		click(a, fieldId);
		// choice is the position in the list dialog that the field opened.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(choice);
	}

	private static int backgroundRes(Activity a, int viewId) {
		// Gives the resource id the background drawable was made from, so tests compare it with
		// R.drawable ids.
		return shadowOf(a.findViewById(viewId).getBackground()).getCreatedFromResId();
	}

	/**
	 * Depth-first search that returns the first WebView under v, or null if there is none.
	 */
	private static WebView findWebView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = findWebView(((ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	/** Opens a tag category in the tag editor, taps the named tags and saves. */
	private static void pickTags(MyTagEditActivity edit, int category, String title, String... names) {
		// Tapping a category row starts MyTagDetailEdit for a result, which is then run inside
		// runForResult.
		tapItem((ListView) edit.findViewById(R.id.mytagedit_type_name_lv), category);
		runForResult(edit, MyTagDetailEdit.class, detail -> {
			assertEquals(title, text(detail.getWindow().getDecorView(), R.id.mytag_detail_name_tv));
			GridView grid = (GridView) detail.findViewById(R.id.mytag_detail_tags_mgv);
			// Each category offers eight tags, and the grid is only read once all eight have
			// loaded.
			waitFor("the " + title + " tags", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
			for (String name : names) {
				for (int i = 0; i < grid.getAdapter().getCount(); i++) {
					// Cells are built with getView rather than taken from the laid-out grid. Every
					// cell whose text equals a wanted name is clicked, so a name that appears
					// twice is tapped twice.
					View cell = grid.getAdapter().getView(i, null, grid).findViewById(R.id.mytag_detail_edit_item_value_tv);
					if (((TextView) cell).getText().toString().equals(name)) {
						cell.performClick();
					}
				}
			}
			click(detail, R.id.next_btn);
		});
	}

	private static void tapItem(AdapterView<?> list, int position) {
		// Passes a freshly built row view, and uses the position as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static int drawableRes(Activity a, int imageViewId) {
		return shadowOf(((ImageView) a.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
	}

	private static List<String> tagsShown(XDMainActivity main) {
		GridView grid = (GridView) main.findViewById(R.id.myhomepage_tag_mgv);
		List<String> tags = new ArrayList<String>();
		ListAdapter a = grid.getAdapter();
		// A grid with no adapter yet yields an empty list.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			tags.add(((TextView) a.getView(i, null, grid).findViewById(R.id.myhomepage_tag_item_tv)).getText().toString());
		}
		return tags;
	}

	private static int count(XDMainActivity main, int gridId) {
		ListAdapter a = ((GridView) main.findViewById(gridId)).getAdapter();
		// Returns 0 while the grid has no adapter.
		return a == null ? 0 : a.getCount();
	}

	private static String tagId(String uid, String name) throws Exception {
		// Looks the name up among the system tags of type "0" and returns its id; an unknown name
		// fails the test.
		org.json.JSONArray tags = new org.json.JSONObject(UserControl.tagGetTypeTagsList(uid, "0"))
				.getJSONObject("data").getJSONArray("system_tags");
		for (int i = 0; i < tags.length(); i++) {
			if (tags.getJSONObject(i).getString("tags").equals(name)) {
				return tags.getJSONObject(i).getString("id");
			}
		}
		throw new AssertionError("no tag " + name);
	}

	@Test
	public void myHomepageShowsWhatTheBackendHoldsAndRefreshes() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "林晓", "1");
		String friend = registerUser(newEmail(), "secret1", "阿远", "0");
		// Stored mood values are one above the moods array index, so stored "3" shows as moods[2].
		UserControl.userMoodEdit(me, "3");
		String intro = "今天去爬山了";
		// Posts a text-only dynamic, whose text the homepage then shows as the latest one.
		DynamicControl.dynamicAdd(new String[0], new String[0], me, "0", "0", intro, "", "", "", "0", "0", "", "", "", "");
		// The friend opens this user's info, which is the single visit the visitor grid counts.
		UserControl.getUserInfo(friend, me);

		XDMainActivity main = openMyHomepage(email);
		View page = main.getWindow().getDecorView();
		assertEquals("林晓", text(page, R.id.myhomepage_username_tv));
		assertEquals("(" + backend.user(me).get("xd_number") + ")", text(page, R.id.myhomepage_xd_number_tv));
		assertEquals("Lv1", text(page, R.id.myhomepage_top_lv_tv));
		assertEquals(app().getResources().getStringArray(R.array.moods)[2], text(page, R.id.myhomepage_top_mood_tv));
		assertEquals(intro, text(page, R.id.myhomepage_dynamic_text_tv));
		assertEquals("你还没设置你的路线，赶快去设置吧!", text(page, R.id.myhomepage_myline_tv));
		assertEquals(1, count(main, R.id.myhomepage_visitor_mgv));
		assertEquals(View.VISIBLE, page.findViewById(R.id.myhomepage_no_tag_tv).getVisibility());
		assertEquals("(0份)", text(page, R.id.homepage_giftnumber_tv));

		// The picture grid has eight tiles even though no photo was uploaded.
		assertEquals(8, count(main, R.id.myhomepage_pic_mgv));
		assertEquals(R.drawable.myhomepage_sina_default_bg, backgroundRes(main, R.id.myhomepage_sina_tv));

		// A gift arrives, and I add a tag and set my route elsewhere; pulling the page down shows them.
		GiftControl.giftSendGift("0", friend, "1");
		GiftControl.giftSendGift(friend, me, "1");
		UserControl.tagSetTags(me, "2", tagId(me, "电影"));
		LineControl.setMyLine(me, "北京", "朝阳区", "05-01", "上海", "浦东新区", "05-03");
		pullDown(main);
		waitFor("the gift after refresh", () -> "(1份)".equals(text(page, R.id.homepage_giftnumber_tv)));
		assertEquals(List.of("电影"), tagsShown(main));
		// The route shows the two districts, then the two dates, each pair joined by a dashed
		// line.
		assertEquals("朝阳区———————浦东新区\n05-01———————05-03", text(page, R.id.myhomepage_myline_tv));
		// One flower gives a charm of 1, shown with three trailing spaces.
		assertEquals("1   ", text(page, R.id.myhomepage_menu_gift_tv));
	}

	@Test
	public void changeMyAvatarWithTheCamera() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "小雨", "1");
		phoneWithMemoryCard();
		XDMainActivity main = openMyHomepage(email);
		click(main, R.id.myhomepage_user_head_iv);
		// Entry 0 of the head dialog starts the camera.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);

		// The camera app writes its shot where it was asked to.
		IntentForResult camera = startedForResult(main, MediaStore.ACTION_IMAGE_CAPTURE);
		// The app names the output file in the capture intent. The picture is written there and
		// the result carries no data, because the app reads the file itself.
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(new File(shot.getPath()), 200, 160);
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// Crop and filter are run in this order, each confirmed with its default settings.
		runForResult(main, ImageCutActivity.class, cut -> click(cut, R.id.confirm));
		runForResult(main, SetImageFilterActivity.class, filter -> click(filter, R.id.confirm));

		waitFor("the new avatar on the backend", () -> !String.valueOf(backend.user(me).get("avatar")).isEmpty());
		String avatar = String.valueOf(backend.user(me).get("avatar"));
		// Both waits are needed: first the backend stores the new avatar, then the app's in-memory
		// user picks it up.
		waitFor("the app to take the new avatar", () -> avatar.equals(StaticPool.user.getAvatar()));
		// The 200×160 shot, cropped square, shows in the menu head once it is fetched from its new address.
		ImageView menuHead = (ImageView) main.findViewById(R.id.main_user_head_iv);
		waitFor("the menu head to show it", () -> {
			Bitmap b = ((BitmapDrawable) menuHead.getDrawable()).getBitmap();
			return b.getWidth() == 160 && b.getHeight() == 160;
		});
	}

	@Test
	public void chooseAHomepageBackgroundWithinMyLevel() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "晴川", "0");
		// The job is set first, so later assertions show that saving the background keeps the
		// other fields.
		UserControl.userRestInfo(me, "", "教师", "", "", "", "", "", "", "", "");
		XDMainActivity main = openMyHomepage(email);
		click(main, R.id.myhomepage_top_iv);
		runForResult(main, SetAllBackActivity.class, setBack -> {
			click(setBack, R.id.set_back_all_camera_tv);
			// The camera background is refused until level four.
			waitForToast("等级达到四级后可以使用的功能");
			click(setBack, R.id.set_back_all_model_tv);
			runForResult(setBack, MyhomepageBgSetActivity.class, bgSet -> {
				GridView grid = (GridView) bgSet.findViewById(R.id.myhomepage_bg_set_gv);
				// Five backgrounds are offered, and row 1 is the starry sky.
				waitFor("the backgrounds", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
				assertEquals("星空", text(grid.getAdapter().getView(1, null, grid), R.id.myhomepage_bg_set_item_name_tv));
				// A background not yet on the phone is downloaded by a first tap; choosing it needs a higher level.
				tapItem(grid, 2);
				// The first tap on row 2 downloads it, and the download marker goes when that is
				// done.
				waitFor("the download", () -> grid.getAdapter().getView(2, null, grid)
						.findViewById(R.id.myhomepage_bg_set_item_download_vw).getVisibility() == View.GONE);
				tapItem(grid, 2);
				waitForToast("用户等级权限不够");
				// Row 1 is allowed at this level; it is stored as "2" and drawn with
				// myhomepage_top_back_bg2.
				tapItem(grid, 1);
				waitForToast("设置背景成功");
			});
			// Leaving the background screen returns its result to the homepage.
			click(setBack, R.id.back_btn);
		});
		assertEquals(R.drawable.myhomepage_top_back_bg2, drawableRes(main, R.id.myhomepage_top_iv));
		Map<String, Object> saved = backend.user(me);
		assertEquals("2", saved.get("background"));
		assertEquals("教师", saved.get("job"));
		assertEquals("晴川", saved.get("username"));

		pullDown(main);
		// After the reload the app's user still holds "2", and the image stays the same.
		waitFor("the page to reload", () -> "2".equals(StaticPool.user.getBackground()));
		assertEquals(R.drawable.myhomepage_top_back_bg2, drawableRes(main, R.id.myhomepage_top_iv));
	}

	@Test
	public void pickAMoodThenWriteASignature() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "南风", "0");
		XDMainActivity main = openMyHomepage(email);
		// With no mood or signature set, the prompt text shows instead.
		assertEquals("编辑你的个性签名！", text(main.getWindow().getDecorView(), R.id.myhomepage_top_mood_tv));
		String[] moods = app().getResources().getStringArray(R.array.moods);

		click(main, R.id.myhomepage_top_mood_edit_tv);
		runForResult(main, HomepageMoodEditActivity.class, edit -> {
			// Confirming without a mood is refused with a toast.
			click(edit, R.id.next_btn);
			waitForToast("请选择当前心情");
			// List row 3 is stored as mood "4" and shown as moods[3].
			tapItem((ListView) edit.findViewById(R.id.myhomepage_mood_edit_mood_lv), 3);
			click(edit, R.id.next_btn);
		});
		assertEquals(moods[3], text(main.getWindow().getDecorView(), R.id.myhomepage_top_mood_tv));
		assertEquals("4", backend.user(me).get("mood"));

		click(main, R.id.myhomepage_top_mood_edit_tv);
		// Writing a signature through the mood editor replaces the mood on the page and resets the
		// stored mood to "0".
		runForResult(main, HomepageMoodEditActivity.class, edit -> {
			click(edit, R.id.myhomepage_mood_edit_user_slogan_tv);
			runForResult(edit, UpdateUserSloganActivity.class, slogan -> {
				type(slogan, R.id.set_opinion_edt, "周末一起去看海吧");
				click(slogan, R.id.next_btn);
			});
		});
		assertEquals("周末一起去看海吧", text(main.getWindow().getDecorView(), R.id.myhomepage_top_mood_tv));
		assertEquals("周末一起去看海吧", backend.user(me).get("slogan_text"));
		assertEquals("0", backend.user(me).get("mood"));
	}

	@Test
	public void recordAVoiceSignatureKeepingTheLongTake() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "秋声", "1");
		phoneWithMemoryCard();
		XDMainActivity main = openMyHomepage(email);
		// The bytes begin with the AMR header text, and the whole array is compared with the
		// upload later.
		byte[] longTake = "#!AMR\nlong take".getBytes("UTF-8");
		click(main, R.id.myhomepage_top_sound_tv);
		runForResult(main, HomepageRadioActivity.class, radio -> {
			holdToRecord(radio, longTake, 5);
			assertEquals("5\"", text(radio.getWindow().getDecorView(), R.id.myhomepage_radio_play_tv));
			// A retake that is too short is not kept.
			holdToRecord(radio, "#!AMR\nshort".getBytes(), 2);
			// A two-second retake is rejected with the too-short message, and the five-second take
			// stays playable.
			assertEquals("2\"\n您说话的时间太短啦", text(radio.getWindow().getDecorView(), R.id.myhomepage_radio_recording_tv));
			assertTrue("the kept take can still be played", radio.findViewById(R.id.myhomepage_radio_play_tv).isShown());
			click(radio, R.id.next_btn);
		});
		waitFor("the voice signature to reach the app", () -> !StaticPool.user.getSlogan_radio_url().isEmpty());
		Map<String, Object> saved = backend.user(me);
		// The stored time of 5 and the downloaded bytes both show that the long take, not the
		// retake, was uploaded.
		assertEquals("5", saved.get("slogan_radio_time"));
		assertArrayEquals(longTake, download(String.valueOf(saved.get("slogan_radio_url"))));

		// Back on the homepage the signature plays.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		click(main, R.id.myhomepage_top_sound_tv);
		// This screen is launched but not finished, so the player's state can be checked while it
		// is still open.
		HomepageRadioActivity radio = launch(HomepageRadioActivity.class,
				startedForResult(main, HomepageRadioActivity.class.getName()).intent);
		assertEquals("5\"", text(radio.getWindow().getDecorView(), R.id.myhomepage_radio_play_tv));
		click(radio, R.id.myhomepage_radio_play_tv);
		waitFor("the signature to play", () -> shadowOf(CommFuc.getMediaPlayer()).getState() == ShadowMediaPlayer.State.STARTED);
		// The audio is played from the cached copy of the URL, and that file holds the uploaded
		// bytes.
		String played = HttpUtil.getAudioFromCacheAndUrl(String.valueOf(saved.get("slogan_radio_url")));
		assertEquals(DataSource.toDataSource(played), shadowOf(CommFuc.getMediaPlayer()).getDataSource());
		assertArrayEquals(longTake, FileUtils.getFileBytes(played));
	}

	@Test
	public void editMyBasicProfile() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "阿青", "1");
		XDMainActivity main = openMyHomepage(email);
		View page = main.getWindow().getDecorView();
		// Name, sex and birthday of the twelve profile fields are filled.
		assertEquals("资料(25%)", text(page, R.id.myhomepage_menu_info_tv));
		click(main, R.id.myhomepage_menu_info_tv);
		runForResult(main, MyhomepageBasic.class, basic -> {
			click(basic, R.id.myhomepage_basic_nickname_tv);
			runForResult(basic, SetOpinionActivity.class, nick -> {
				// A name of blanks only is refused with a toast.
				type(nick, R.id.set_opinion_edt, "  ");
				click(nick, R.id.next_btn);
				waitForToast("用户名不能为空");
				type(nick, R.id.set_opinion_edt, "青青");
				click(nick, R.id.next_btn);
			});
			waitFor("the nickname saved", () -> "青青".equals(backend.user(me).get("username")));
			click(basic, R.id.myhomepage_basic_school_tv);
			runForResult(basic, SetOpinionActivity.class, school -> {
				type(school, R.id.set_opinion_edt, "复旦大学");
				click(school, R.id.next_btn);
			});
			waitFor("the school saved", () -> "复旦大学".equals(backend.user(me).get("school")));

			click(basic, R.id.myhomepage_basic_age_tv);
			DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// DatePicker months count from 0, so 6 is July and the birthday is stored as
			// 1992-07-15.
			date.updateDate(1992, 6, 15);
			date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor("the birthday saved", () -> "1992-07-15".equals(backend.user(me).get("birthday")));
			waitFor("the age redrawn", () -> text(basic.getWindow().getDecorView(), R.id.myhomepage_basic_age_tv)
					.equals(backend.user(me).get("age") + "岁 巨蟹座"));

			click(basic, R.id.myhomepage_basic_address_tv);
			Dialog address = ShadowDialog.getLatestDialog();
			((Spinner) address.findViewById(R.id.addressdialog_province_sp)).setSelection(1);
			// Idling after the province is chosen lets the city spinner refill for that province
			// before city 2 is chosen.
			ShadowLooper.idleMainLooper();
			((Spinner) address.findViewById(R.id.addressdialog_city_sp)).setSelection(2);
			address.findViewById(R.id.addressdialog_sure_btn).performClick();
			waitFor("the address saved", () -> ("天津 " + Constants.CITIES[1][2]).equals(backend.user(me).get("address")));

			// Each choice position turns into the stored value that the following wait checks.
			pickFrom(basic, R.id.myhomepage_basic_height_tv, 21);
			waitFor("the height saved", () -> "170cm".equals(backend.user(me).get("height")));
			pickFrom(basic, R.id.myhomepage_basic_blood_tv, 3);
			waitFor("the blood type saved", () -> "O".equals(backend.user(me).get("blood_type")));
			pickFrom(basic, R.id.myhomepage_basic_marry_tv, 0);
			waitFor("the marital status saved", () -> "单身".equals(backend.user(me).get("marital_status")));
			pickFrom(basic, R.id.myhomepage_basic_job_tv, 1);
			waitFor("the job saved", () -> "IT/互联网".equals(backend.user(me).get("job")));
			pickFrom(basic, R.id.myhomepage_basic_salary_tv, 2);
			waitFor("the salary saved", () -> "5000-10000元".equals(backend.user(me).get("salary")));
			// Blood type is stored as "O" but shown with the 型 suffix.
			assertEquals("O型", text(basic.getWindow().getDecorView(), R.id.myhomepage_basic_blood_tv));
			click(basic, R.id.back_btn);
		});
		Map<String, Object> saved = backend.user(me);
		assertEquals("天津 " + Constants.CITIES[1][2], saved.get("address"));
		assertEquals("复旦大学", saved.get("school"));
		waitFor("the homepage to reload", () -> "青青".equals(text(page, R.id.myhomepage_username_tv)));
		// Seven more fields were filled (school, address, height, blood, marital status, job,
		// salary), so 10 of 12 gives 83%.
		assertEquals("资料(83%)", text(page, R.id.myhomepage_menu_info_tv));
	}

	@Test
	public void myLevelWithItsExperienceBarPerksAndRules() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "星河", "0");
		XDMainActivity main = openMyHomepage(email);
		// Claiming the daily sign-in reward grants the 10 experience points checked next.
		click(main, R.id.main_bottom_is_sign_rl);
		ShadowDialog.getLatestDialog().findViewById(R.id.recive_money).performClick();
		waitFor("the sign-in experience", () -> "10".equals(backend.user(me).get("exp_now")));

		click(main, R.id.myhomepage_top_lv_tv);
		MyhomepageLevelDetailActivity level = follow(main, MyhomepageLevelDetailActivity.class);
		View page = level.getWindow().getDecorView();
		waitFor("the level detail", () -> text(page, R.id.level_detail_level_tv).contains("(10经验值)"));
		assertEquals("当前等级\u00a0Lv1\u00a0(10经验值)", text(page, R.id.level_detail_level_tv));
		assertEquals("Lv1\n(0经验值)", text(page, R.id.level_detail_now_level_tv));
		assertEquals("Lv2\n(100经验值)", text(page, R.id.level_detail_next_level_tv));
		// 10 of the 100 points level 2 asks for fill a tenth of the 290 dip bar.
		assertEquals(CommFuc.dip2px(level, 29f), level.findViewById(R.id.level_detail_level_bar_tv).getLayoutParams().width);
		String[] perks = level.getResources().getStringArray(R.array.level1_array);
		LinearLayout rows = (LinearLayout) level.findViewById(R.id.level_detail_main_ll);
		// The last row of perks is the last entry of the level-one array.
		assertEquals(perks[perks.length - 1], text(rows.getChildAt(rows.getChildCount() - 1), R.id.level_detail_item_name_tv));

		click(level, R.id.level_detail_level_upgrade_tv);
		SetWebView rules = follow(level, SetWebView.class);
		// The rules page must finish loading SET_LEVEL_URL in its WebView.
		waitFor("the level rules page", () -> Constants.SET_LEVEL_URL.equals(shadowOf(findWebView(rules.getWindow().getDecorView())).getLastLoadedUrl()));
	}

	@Test
	public void pickTagsByCategoryAndDeleteOne() throws Exception {
		String email = newEmail();
		registerUser(email, "secret1", "小满", "1");
		XDMainActivity main = openMyHomepage(email);
		click(main, R.id.myhomepage_tag_add_vw);
		runForResult(main, MyTagEditActivity.class, edit -> {
			// Two interest tags and one sport tag make three chosen tags.
			pickTags(edit, 2, "兴趣", "电影", "旅行");
			pickTags(edit, 3, "运动", "跑步");
			assertEquals("我选择的标签(3)", text(edit.getWindow().getDecorView(), R.id.mytagedit_mytag_num_tv));
			GridView mine = (GridView) edit.findViewById(R.id.mytagedit_tags_mgv);
			int film = 0;
			// Finds the deleted tag's position by its toString, because positions depend on the
			// order of choice.
			while (!mine.getAdapter().getItem(film).toString().equals("电影")) {
				film++;
			}
			tapItem(mine, film);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			waitFor("the tag deleted", () -> "我选择的标签(2)".equals(text(edit.getWindow().getDecorView(), R.id.mytagedit_mytag_num_tv)));
			click(edit, R.id.back_btn);
		});
		assertEquals(Set.of("旅行", "跑步"), new HashSet<String>(tagsShown(main)));
		// What was saved is what the page shows when it is loaded again.
		StaticPool.tagsList = new ArrayList<Tag>();
		pullDown(main);
		waitFor("the tags after reloading", () -> new HashSet<String>(tagsShown(main)).equals(Set.of("旅行", "跑步")));
	}

	@Test
	public void bindSinaAndTencentWeiboThenUnbindSina() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "远航", "0");
		XDMainActivity main = openMyHomepage(email);
		assertEquals(R.drawable.myhomepage_sina_default_bg, backgroundRes(main, R.id.myhomepage_sina_tv));
		assertEquals(R.drawable.myhomepage_qq_default_bg, backgroundRes(main, R.id.myhomepage_tencent_tv));

		click(main, R.id.myhomepage_sina_tv);
		// Each sign-in screen reports success in a toast and then finishes, which turns its icon
		// on.
		runForResult(main, SinaActivity.class, sina -> waitForToast("绑定成功"));
		assertEquals(R.drawable.myhomepage_sina_checked_bg, backgroundRes(main, R.id.myhomepage_sina_tv));
		click(main, R.id.myhomepage_tencent_tv);
		runForResult(main, TencentActivity.class, qq -> waitForToast("绑定成功"));
		assertEquals(R.drawable.myhomepage_qq_checked_bg, backgroundRes(main, R.id.myhomepage_tencent_tv));
		String sinaUid = String.valueOf(backend.user(me).get("sina_uid"));
		// The app's in-memory user must hold the same account ids as the backend.
		assertEquals(sinaUid, StaticPool.user.getSina_uid());
		assertEquals(StaticPool.user.getQq_uid(), backend.user(me).get("qq_uid"));

		click(main, R.id.myhomepage_sina_tv);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("你真的要解除与新浪微博的绑定吗？", shadowOf(ask).getMessage().toString());
		// The negative button confirms the unbinding here. Only the Sina id is cleared to "", and
		// the QQ binding stays.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("the Sina icon to turn off", () -> backgroundRes(main, R.id.myhomepage_sina_tv) == R.drawable.myhomepage_sina_default_bg);
		assertEquals("", backend.user(me).get("sina_uid"));
		assertTrue(!String.valueOf(backend.user(me).get("qq_uid")).isEmpty());
		assertEquals(R.drawable.myhomepage_qq_checked_bg, backgroundRes(main, R.id.myhomepage_tencent_tv));
	}

	@Test
	public void visitorsShowInTheTilesAndTheVisitorList() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "主人", "1");
		List<String> visitors = new ArrayList<String>();
		for (int i = 1; i <= 7; i++) {
			String v = registerUser(newEmail(), "secret1", "访客" + i, "0");
			UserControl.getUserInfo(v, me);
			// Adding each visitor at the front lists them newest first.
			visitors.add(0, v);
		}
		XDMainActivity main = openMyHomepage(email);
		GridView tiles = (GridView) main.findViewById(R.id.myhomepage_visitor_mgv);
		assertEquals(7, tiles.getAdapter().getCount());

		// The newest visitor comes first; tapping it opens that user's page.
		tiles.getAdapter().getView(0, null, tiles).findViewById(R.id.myhomepage_visitor_item_iv).performClick();
		Intent profile = shadowOf(main).getNextStartedActivity();
		assertEquals(OtherHomepageActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(visitors.get(0), profile.getStringExtra("uid"));

		// With more than six, the seventh tile opens the full list.
		tiles.getAdapter().getView(6, null, tiles).findViewById(R.id.myhomepage_visitor_item_iv).performClick();
		MyhomepageVisitorActivity list = follow(main, MyhomepageVisitorActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.contact_msg_fri_lv);
		waitFor("the visitor list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 7);
		for (int i = 0; i < 7; i++) {
			// The full list keeps the same newest-first order.
			assertEquals(visitors.get(i), ((User) rows.getAdapter().getItem(i)).getId());
		}
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("访客7", text(first, R.id.myhomepage_heartme_item_username_tv));
		assertTrue(text(first, R.id.myhomepage_heartme_item_time_tv).endsWith("访问您的主页"));
	}

	@Test
	public void myCharmAndWhoGaveIt() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "月光", "1");
		String flowerGiver = registerUser(newEmail(), "secret1", "送花人", "0");
		String buyer = registerUser(newEmail(), "secret1", "买礼人", "0");
		GiftControl.giftSendGift("0", flowerGiver, "1");
		GiftControl.giftSendGift(flowerGiver, me, "1");
		// The buyer pays for chocolate (charm 20) with the coins registration gave him.
		ShopMallControl.buyGift(buyer, "4", "20", "巧克力");
		GiftControl.giftSendGift(buyer, me, "4");
		// One flower gives 1 charm and the chocolate gives 20, so the total is 21.
		assertEquals("21", backend.user(me).get("charm"));

		XDMainActivity main = openMyHomepage(email);
		assertEquals("21   ", text(main.getWindow().getDecorView(), R.id.myhomepage_menu_gift_tv));
		click(main, R.id.myhomepage_menu_gift_tv);
		MyGlamourActivity charm = follow(main, MyGlamourActivity.class);
		waitFor("my charm", () -> "魅力值  21".equals(text(charm.getWindow().getDecorView(), R.id.glamour_value_tv)));
		ListView givers = (ListView) charm.findViewById(R.id.glamour_mlv);
		assertEquals(2, givers.getAdapter().getCount());
		View top = givers.getAdapter().getView(0, null, givers);
		assertEquals("买礼人", text(top, R.id.glamour_item_username_tv));
		// Shares are truncated, not rounded: 20 of 21 is 95.2%, shown as 95%, and 1 of 21 is 4.8%,
		// shown as 4%.
		assertEquals("95% 贡献值 20", text(top, R.id.glamour_item_intro_tv));
		View second = givers.getAdapter().getView(1, null, givers);
		assertEquals("送花人", text(second, R.id.glamour_item_username_tv));
		assertEquals("4% 贡献值 1", text(second, R.id.glamour_item_intro_tv));
	}

	@Test
	public void anInvitationOpensMyHomepageOnItsOwnScreen() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "被邀请", "1");
		String friend = registerUser(newEmail(), "secret1", "热心人", "0");
		// The invitation is a type "8" message from the friend.
		MessageControl.messageSendInviteMsg(friend, me, "8", "邀请你上传更多照片");
		XDMainActivity main = openMyHomepage(email);
		click(main, R.id.main_msg_sys_tv);
		PullToRefreshListView inbox = (PullToRefreshListView) main.findViewById(R.id.head_pull_list_plv);
		ListView rows = inbox.getRefreshableView();
		// The one-element array carries the found position out of the lambda.
		int[] invite = { -1 };
		waitFor("the invitation in the inbox", () -> {
			for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
				Object item = rows.getAdapter().getItem(i);
				// Other inbox rows and messages of other types are skipped.
				if (item instanceof XDSysMsg && "8".equals(((XDSysMsg) item).getType())) {
					invite[0] = i;
					return true;
				}
			}
			return false;
		});
		tapItem(rows, invite[0]);
		ContactInviteActivity invites = follow(main, ContactInviteActivity.class);
		ListView list = (ListView) invites.findViewById(R.id.contact_msg_fri_lv);
		waitFor("the invitation", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		tapItem(list, 0);
		// The invitation opens the homepage as its own activity, separate from the main screen.
		MyhomepageActivity mine = follow(invites, MyhomepageActivity.class);
		waitFor("my homepage", () -> "被邀请".equals(text(mine.getWindow().getDecorView(), R.id.myhomepage_username_tv)));
		assertEquals("(" + backend.user(me).get("xd_number") + ")", text(mine.getWindow().getDecorView(), R.id.myhomepage_xd_number_tv));
	}

	@Test
	public void changeMyAvatarFromTheGalleryInMyProfile() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "画眉", "1");
		phoneWithMemoryCard();
		XDMainActivity main = openMyHomepage(email);
		click(main, R.id.myhomepage_menu_info_tv);
		runForResult(main, MyhomepageBasic.class, basic -> {
			click(basic, R.id.myhomepage_basic_head_tv);
			// Entry 1 of the head dialog picks from the gallery.
			shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
			// The gallery hands back a 120×90 picture from the phone's pictures.
			IntentForResult gallery = startedForResult(basic, Intent.ACTION_PICK);
			File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/lake.jpg");
			try {
				writePicture(picture, 120, 90);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			// The gallery result carries the picture's file Uri as its data.
			shadowOf(basic).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
			runForResult(basic, ImageCutActivity.class, cut -> click(cut, R.id.confirm));
			runForResult(basic, SetImageFilterActivity.class, filter -> click(filter, R.id.confirm));
			waitFor("the new avatar on the backend", () -> !String.valueOf(backend.user(me).get("avatar")).isEmpty());
			waitFor("the profile to reload it", () -> backend.user(me).get("avatar").equals(StaticPool.user.getAvatar()));
			click(basic, R.id.back_btn);
		});
		// Back on the homepage, which reloads, the head shows the square cut from the picture.
		ImageView head = (ImageView) main.findViewById(R.id.myhomepage_user_head_iv);
		waitFor("the homepage head to show it", () -> {
			Bitmap b = ((BitmapDrawable) head.getDrawable()).getBitmap();
			return b.getWidth() == 90 && b.getHeight() == 90;
		});
	}
}
