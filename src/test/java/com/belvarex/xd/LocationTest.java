/*
 * Exercises the route feature through the UI. A route is chosen on the set-line screen through a
 * place dialog and chained date and time pickers, and the result is handed back to the screen that
 * opened it. The tests then check the backend record, the list of people on a matching route and
 * the homepage text. Other users' routes are written straight through LineControl before the app
 * starts, so the list has known contents. pickTime always fixes the date to 2027-01-10, so only
 * hours and minutes vary between routes.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Spinner;

import com.belvarex.xd.entity.control.LineControl;
import com.belvarex.xd.location.LocationFriendActivity;
import com.belvarex.xd.location.LocationSetLineActivity;
import com.belvarex.xd.login.TencentActivity;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Travel routes: set my route, the people going my way, and the screen that hosts them outside the menu. */
public class LocationTest extends AppTestCase {

	/**
	 * Positions of two provinces, used both as selections in the province spinner and as rows of
	 * Constants.CITIES.
	 */
	private static final int GUANGDONG = 18, BEIJING = 0;

	@Test
	public void setMyRouteFromTheMenuThenSeeWhoGoesMyWay() throws Exception {
		String mate = registerUser(newEmail(), "secret1", "同路人", "1");
		// The first city of the Beijing row, which is also what the city spinner holds at position
		// 0 once Beijing is picked.
		String beijing = Constants.CITIES[BEIJING][0];
		LineControl.setMyLine(mate, "上海", "上海", "2027-01-10 07:00", "北京", beijing, "2027-01-10 12:00");
		String email = newEmail();
		registerUser(email, "secret1", "旅人", "0");
		XDMainActivity main = loginAs(email);

		click(main, R.id.main_item_location_friend_tv);
		click(main, R.id.location_first_qq_cb);
		// Ticking the QQ box starts TencentActivity with uid 2; only that extra is checked, and
		// the test carries on from main.
		assertEquals(2, follow(main, TencentActivity.class).getIntent().getIntExtra("uid", 0));
		click(main, R.id.loction_fri_try_vw);
		LocationSetLineActivity set = follow(main, LocationSetLineActivity.class);
		click(set, R.id.location_set_set_vw);
		// An empty route is rejected before any station is picked.
		waitForToast("出发站和到达站不能为空");
		pickPlace(set, R.id.location_set_start_tv, GUANGDONG, 0);
		pickPlace(set, R.id.location_set_end_tv, BEIJING, 0);
		pickTime(set, R.id.location_set_start_time_tv, 10, 30);
		// Start 10:30 and end 09:00 fall on the same date, because pickTime always uses
		// 2027-01-10, so the end is earlier and the next toast is expected.
		pickTime(set, R.id.location_set_end_time_tv, 9, 0);
		click(set, R.id.location_set_set_vw);
		waitForToast("到达时间不能早于出发时间");
		// 18:45 is after 10:30, so this click saves the route.
		pickTime(set, R.id.location_set_end_time_tv, 18, 45);
		click(set, R.id.location_set_set_vw);
		returnResult(set, main);

		// The saved record keeps province and city apart: province names come from the spinner,
		// cities from Constants.CITIES.
		Map<String, Object> me = backend.user(email);
		assertEquals("广东", me.get("start_province"));
		assertEquals(Constants.CITIES[GUANGDONG][0], me.get("start_city"));
		assertEquals("北京", me.get("end_province"));
		assertEquals("2027-01-10 18:45", me.get("end_time"));
		// The mate shares only the end city with this route and still appears in the list.
		View row = waitForRow(main, "同路人");
		assertTrue(shows(row, "站点：上海 -- " + beijing));
		click(main, R.id.main_username_tv);
		// Expected homepage text: start city, a dash rule, end city, then both times on the next
		// line on the date pickTime fixes, e.g. 10:30 and 18:45.
		String route = Constants.CITIES[GUANGDONG][0] + "———————" + beijing + "\n2027-01-10 10:30———————2027-01-10 18:45";
		waitFor("my homepage to show the route",
				() -> route.equals(text(main.getWindow().getDecorView(), R.id.myhomepage_myline_tv)));
	}

	@Test
	public void peopleGoingMyWayOpenTheirHomepageAndLetMeEditMyRoute() throws Exception {
		// An end city name unique to this run, cut from a fresh e-mail, so routes saved by other
		// tests cannot join this list.
		String end = "终点" + newEmail().substring(1, 9);
		String mate = registerUser(newEmail(), "secret1", "同路人", "1");
		LineControl.setMyLine(mate, "上海", "上海", "2027-02-01 07:00", "北京", end, "2027-02-01 12:00");
		// These 21 travellers on the same route, plus the mate, give 22 matches: one full page of
		// 20 and a second page of 2.
		for (int i = 0; i < 21; i++) {
			LineControl.setMyLine(registerUser(newEmail(), "secret1", "旅伴" + i, "1"), "上海", "上海", "2027-02-01 07:00", "北京", end, "2027-02-01 12:00");
		}
		String email = newEmail();
		String me = registerUser(email, "secret1", "归乡", "0");
		// My route shares only the end city and the date with theirs.
		LineControl.setMyLine(me, "天津", "天津", "2027-02-01 08:00", "北京", end, "2027-02-01 10:00");
		XDMainActivity main = loginAs(email);

		click(main, R.id.main_item_location_friend_tv);
		waitForRow(main, "同路人").performClick();
		// Clicking a row opens that person's homepage with their uid as an extra.
		assertEquals(mate, follow(main, OtherHomepageActivity.class).getIntent().getStringExtra("uid"));
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.head_foot_pull_list_plv);
		ListView rows = list.getRefreshableView();
		// Header and footer views of the pull list are subtracted, so only data rows are counted.
		assertEquals(20, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		// Pulling the list with NearbyTest.pull(list, true) loads the next page; the wait then
		// expects 20 + 2 rows.
		NearbyTest.pull(list, true);
		waitFor("the second page", () -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 22);

		click(main, R.id.next_btn);
		LocationSetLineActivity edit = follow(main, LocationSetLineActivity.class);
		// The edit screen opens filled with my saved start, province and city joined by a space.
		assertEquals("天津 天津", text(edit.getWindow().getDecorView(), R.id.location_set_start_tv));
	}

	@Test
	public void withoutARouteMyHomepageOpensTheRouteScreenThatThenShowsPeopleOnIt() throws Exception {
		String email = newEmail();
		registerUser(email, "secret1", "远行", "1");
		XDMainActivity main = loginAs(email);
		// With no route saved, the homepage offers the route-setting control.
		click(main, R.id.main_username_tv);
		waitFor("my homepage", () -> main.findViewById(R.id.myhomepage_myhome_line_setting) != null);
		click(main, R.id.myhomepage_myhome_line_setting);
		// That control opens LocationFriendActivity on its own, outside the main menu.
		LocationFriendActivity host = follow(main, LocationFriendActivity.class);
		click(host, R.id.loction_fri_try_vw);
		LocationSetLineActivity set = follow(host, LocationSetLineActivity.class);
		pickPlace(set, R.id.location_set_start_tv, BEIJING, 0);
		pickPlace(set, R.id.location_set_end_tv, GUANGDONG, 1);
		pickTime(set, R.id.location_set_start_time_tv, 8, 0);
		pickTime(set, R.id.location_set_end_time_tv, 20, 0);
		click(set, R.id.location_set_set_vw);
		// Once the route is set, the host shows the people list and has set RESULT_OK for the
		// screen that opened it.
		returnResult(set, host);
		assertNotNull(host.findViewById(R.id.head_foot_pull_list_plv));
		assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
	}

	/**
	 * Saves an account in user_shared and turns off the welcome flag, then launches
	 * WelcomeActivity, which goes on to XDMainActivity. Waiting for a non-empty user name means
	 * the menu has loaded the user before any click.
	 */
	private XDMainActivity loginAs(String email) {
		app().getSharedPreferences("iffirst", 0).edit().putBoolean("welcome", false).commit();
		app().getSharedPreferences("user_shared", 0).edit().putString("username", email)
				.putString("password", "secret1").commit();
		XDMainActivity main = follow(launch(WelcomeActivity.class), XDMainActivity.class);
		waitFor("the menu to show the user", () -> text(main.getWindow().getDecorView(), R.id.main_username_tv).length() > 0);
		return main;
	}

	/**
	 * Opens the place dialog behind station and picks a province, then a city, by spinner
	 * position.
	 */
	private static void pickPlace(Activity set, int station, int province, int city) {
		click(set, station);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.addressdialog_province_sp)).setSelection(province);
		// The city spinner refills after the province changes; selecting a city before its first
		// item matches the province's first city would pick from the old list.
		waitFor("the cities of the province", () -> {
			Spinner cities = (Spinner) dialog.findViewById(R.id.addressdialog_city_sp);
			return cities.getAdapter().getItem(0).equals(Constants.CITIES[province][0]);
		});
		((Spinner) dialog.findViewById(R.id.addressdialog_city_sp)).setSelection(city);
		dialog.findViewById(R.id.addressdialog_sure_btn).performClick();
	}

	/**
	 * Clicking field opens a date dialog whose confirmation opens a time dialog. The date is
	 * always 2027-01-10, since month 0 is January in DatePickerDialog.
	 */
	private static void pickTime(Activity set, int field, int hour, int minute) {
		click(set, field);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2027, 0, 10);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the posted work, so the time dialog exists before it is
		// fetched as the latest dialog.
		ShadowLooper.idleMainLooper();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idled again so the chosen time reaches the field before the caller goes on.
		ShadowLooper.idleMainLooper();
	}

	/** The row of the people-on-my-route list that shows name, as the list lays it out. */
	private static View waitForRow(Activity main, String name) {
		// A one-element array, so the lambda can store the row it finds.
		View[] found = new View[1];
		waitFor(name + " on my route", () -> {
			PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.head_foot_pull_list_plv);
			ListView rows = list == null ? null : list.getRefreshableView();
			// Only laid-out child views are searched, not the whole adapter, and the last match
			// wins; a missing list or refreshable view just counts as not found yet.
			for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
				if (shows(rows.getChildAt(i), name)) {
					found[0] = rows.getChildAt(i);
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * True if v, or any view inside it, is a TextView whose whole text equals text; containing the
	 * text is not enough.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString().equals(text);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
