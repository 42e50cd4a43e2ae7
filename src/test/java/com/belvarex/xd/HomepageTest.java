package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belvarex.xd.entity.control.DynamicControl;
import com.belvarex.xd.entity.control.GiftControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.main.XDMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/** My own homepage: what it shows, and the screens it opens to edit the profile. */
public class HomepageTest extends AppTestCase {

	/** Starts the app with a saved account, which logs in straight away, and opens the homepage from the menu head. */
	private static XDMainActivity openMyHomepage(String email) {
		app().getSharedPreferences("iffirst", 0).edit().putBoolean("welcome", false).commit();
		app().getSharedPreferences("user_shared", 0).edit().putString("username", email)
				.putString("password", "secret1").commit();
		XDMainActivity main = follow(launch(WelcomeActivity.class), XDMainActivity.class);
		waitFor("the menu to show the user", () -> !text(main.getWindow().getDecorView(), R.id.main_username_tv).isEmpty());
		click(main, R.id.main_user_head_iv);
		waitFor("the homepage", () -> main.findViewById(R.id.myhomepage_username_tv) != null
				&& !((TextView) main.findViewById(R.id.myhomepage_username_tv)).getText().toString().isEmpty());
		return main;
	}

	/** Pulls the page down to refresh: a first drag brings the page to its top, a second one pulls past it. */
	private static void pullDown(XDMainActivity main) {
		View v = main.findViewById(R.id.myhomepage_scroll_sv);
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

	private static List<String> tagsShown(XDMainActivity main) {
		GridView grid = (GridView) main.findViewById(R.id.myhomepage_tag_mgv);
		List<String> tags = new ArrayList<String>();
		ListAdapter a = grid.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			tags.add(((TextView) a.getView(i, null, grid).findViewById(R.id.myhomepage_tag_item_tv)).getText().toString());
		}
		return tags;
	}

	private static int count(XDMainActivity main, int gridId) {
		ListAdapter a = ((GridView) main.findViewById(gridId)).getAdapter();
		return a == null ? 0 : a.getCount();
	}

	private static String tagId(String name) throws Exception {
		org.json.JSONArray tags = new org.json.JSONObject(UserControl.tagGetTypeTagsList(StaticPool.uid, "0"))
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
		UserControl.userMoodEdit(me, "3");
		String intro = "今天去爬山了";
		DynamicControl.dynamicAdd(new String[0], new String[0], me, "0", "0", intro, "", "", "", "0", "0", "", "", "", "");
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

		// A gift arrives, I add a tag and set my route elsewhere; pulling the page down shows them.
		GiftControl.giftSendGift("0", friend, "1");
		GiftControl.giftSendGift(friend, me, "1");
		StaticPool.uid = me;
		UserControl.tagSetTags(me, "2", tagId("电影"));
		pullDown(main);
		waitFor("the gift after refresh", () -> "(1份)".equals(text(page, R.id.homepage_giftnumber_tv)));
		assertEquals(List.of("电影"), tagsShown(main));
		assertTrue(text(page, R.id.myhomepage_menu_gift_tv).startsWith(String.valueOf(backend.user(me).get("charm"))));
	}
}
