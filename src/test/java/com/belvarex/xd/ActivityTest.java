package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvarex.xd.entity.Activite;
import com.belvarex.xd.entity.control.ActivtyControl;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.main.active.ActivityListActivity;
import com.belvarex.xd.ui.set.SetBountyActivity;

/** Activities: the list, the detail, joining, photos, talk, invitations, winners and sharing. */
public class ActivityTest extends AppTestCase {

	@Test
	public void browseOngoingJoinedAndEndedActivities() throws Exception {
		String email = newEmail();
		String uid = registerUser(email, "secret1", "行者", "1");
		XDMainActivity main = logIn(email);
		click(main, R.id.main_item_activite_tv);

		ListView list = (ListView) main.findViewById(R.id.activite_list_lv);
		View hike = row(list, "周末户外徒步交友");
		Activite a = (Activite) list.getAdapter().getItem(indexOf(list, "周末户外徒步交友"));
		assertEquals(daysLeft(a.getEnd_time()) + "天后结束", text(hike, R.id.activite_item_statue_tv));
		assertEquals("地点：北京 香山公园", text(hike, R.id.activite_item_place_tv));
		AdapterView<?> hot = (AdapterView<?>) main.findViewById(R.id.activite_top_pic_mgv);
		assertEquals(View.VISIBLE, hot.getVisibility());
		assertEquals(2, hot.getAdapter().getCount());

		pickFromTitle(main, R.id.activite_end_btn);
		View ended = row(list, "说说你的心动瞬间");
		assertEquals("已结束", text(ended, R.id.activite_item_statue_tv));
		assertEquals(View.GONE, hot.getVisibility());

		pickFromTitle(main, R.id.activite_myplay_btn);
		waitFor("an empty joined list", () -> list.getVisibility() == View.GONE);
		ActivtyControl.activityJoin(uid, a.getId(), "", "");
		pickFromTitle(main, R.id.activite_myplay_btn);
		row(list, "周末户外徒步交友");
		assertEquals(1, list.getAdapter().getCount());

		// The bounty task "share" leads to the same list in a screen of its own.
		click(main, R.id.main_bottom_set_tv);
		click(main, R.id.set_set_bounty_mission_tv);
		SetBountyActivity bounty = follow(main, SetBountyActivity.class);
		ListView tasks = (ListView) bounty.findViewById(R.id.set_bounty_lv);
		waitFor("the bounty tasks", () -> tasks.getAdapter() != null && tasks.getAdapter().getCount() > 2);
		tasks.performItemClick(null, 2, 2);
		ActivityListActivity own = follow(bounty, ActivityListActivity.class);
		row((ListView) own.findViewById(R.id.activite_list_lv), "晒出你的旅行照");
	}

	// ---------------------------------------------------------------- helpers

	private static XDMainActivity logIn(String email) {
		app().getSharedPreferences("iffirst", 0).edit().putBoolean("welcome", false).commit();
		app().getSharedPreferences("user_shared", 0).edit().putString("username", email)
				.putString("password", "secret1").commit();
		return follow(launch(WelcomeActivity.class), XDMainActivity.class);
	}

	/** Days from today to an end time in Unix seconds, as the list counts them. */
	private static long daysLeft(String endSeconds) {
		LocalDate end = Instant.ofEpochSecond(Long.parseLong(endSeconds)).atZone(ZoneId.systemDefault()).toLocalDate();
		return ChronoUnit.DAYS.between(LocalDate.now(), end);
	}

	private static void pickFromTitle(XDMainActivity main, int button) {
		click(main, R.id.title_tv);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(button).performClick();
	}

	private static int indexOf(ListView list, String title) {
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (title.equals(((Activite) adapter.getItem(i)).getTitle())) {
				return i;
			}
		}
		return -1;
	}

	/** Waits until the list holds a row titled title and returns that row as the adapter draws it. */
	private static View row(ListView list, String title) {
		waitFor("row " + title, () -> indexOf(list, title) >= 0);
		View v = list.getAdapter().getView(indexOf(list, title), null, list);
		assertEquals(title, text(v, R.id.activite_item_name_tv));
		return v;
	}
}
