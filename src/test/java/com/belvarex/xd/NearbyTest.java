/*
 * Drives the nearby screen end to end against the backend. Each test places people at known
 * longitude offsets from a random spot, starts the main screen with the device reporting that
 * spot, and checks what the nearby list, grid, filter and focus purchase show. Helpers place users
 * (registerAt, person), log in with a simulated location (logIn), read the users an adapter holds
 * (users), and replay swipes and dialog clicks. After each of these they idle the main looper so
 * the work the click posted has run before the next assert.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.entity.control.XDNearByControl;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.main.recommend.XDNearByFocusBuyActivity;
import com.belvarex.xd.main.recommend.XDNearByFocusSuccessActivity;
import com.belvarex.xd.main.recommend.XDNearbyCondtionActivity;
import com.belvarex.xd.ui.money.MoneyDetailActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Nearby people: the list and grid, the filter, and the focus slots. */
public class NearbyTest extends AppTestCase {

	/** The device position and my focus time live in static fields, which outlive one test. */
	@After
	public void forgetThePositionAndFocus() {
		StaticPool.longitude = "";
		StaticPool.latitude = "";
		StaticPool.focus_Time = "";
	}

	@Test
	public void nearbyPeopleByDistanceInListAndGridPagedWithFocusHeader() throws Exception {
		// Everyone in this test is placed relative to this random spot, so the distances and the
		// ordering are known in advance.
		double[] here = place();
		String email = newEmail();
		registerUser(email, "secret1", "近邻", "0");
		List<String> near = new ArrayList<String>();
		// Twenty-one neighbours sit 0.01 to 0.21 degrees east on the same latitude, so their
		// distance order is their index order. Twenty fill the first page, and the last one is
		// left for the next page.
		for (int i = 0; i < 21; i++) {
			near.add(registerAt(newEmail(), "邻居" + i, "1", here, 0.01 * (i + 1)));
		}
		// One degree east keeps this user behind all 21 neighbours, so only the focus purchase
		// brings them into the header gallery checked at the end.
		String focused = registerAt(newEmail(), "焦点", "1", here, 1);
		XDNearByControl.xdNearByBuyFocus(focused, "1");

		XDMainActivity main = logIn(email, here);
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.xdnearby_lv);
		// The first page holds exactly 20 users, in the index order of near.
		waitFor("the nearest 20", () -> users(list).size() == 20);
		for (int i = 0; i < 20; i++) {
			assertEquals(near.get(i), users(list).get(i).getId());
		}
		// Lets the rows lay out, so getChildAt returns the first shown row after any headers.
		settle();
		ListView rows = list.getRefreshableView();
		View firstRow = rows.getChildAt(rows.getHeaderViewsCount());
		// This is the nearest neighbour's distance: 0.01 degrees of longitude at this latitude on
		// a 6371 km sphere. At latitude 30 it is 6371 × 0.0001745 × 0.866 ≈ 0.963, shown as
		// 0.96km. Locale.ROOT keeps the dot as the decimal separator.
		double km = 6371 * Math.toRadians(0.01) * Math.cos(Math.toRadians(here[1]));
		assertEquals(String.format(Locale.ROOT, "%.2fkm", km), text(firstRow, R.id.xdnearby_new_list_item_distance_tv));
		rows.performItemClick(firstRow, rows.getHeaderViewsCount(), 0);
		assertEquals(near.get(0), follow(main, OtherHomepageActivity.class).getIntent().getStringExtra("uid"));

		// Tapping the title switches from the list to the grid.
		click(main, R.id.title_tv);
		PullToRefreshListView grid = (PullToRefreshListView) main.findViewById(R.id.xdnearby_gv);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		// The grid's adapter holds five entries once its headers and footers are left out.
		assertEquals(5, grid.getRefreshableView().getAdapter().getCount() - grid.getRefreshableView().getHeaderViewsCount() - grid.getRefreshableView().getFooterViewsCount());
		// Pulling the grid's end loads the second page. That page is read through the list's
		// adapter, which holds the same users, and the 21st neighbour comes next.
		pull(grid, true);
		waitFor("the next page", () -> users(list).size() > 20);
		assertEquals(near.get(20), users(list).get(20).getId());
		// A refresh goes back to a single first page of 20.
		pull(grid, false);
		waitFor("a fresh first page", () -> users(list).size() == 20);

		// The first child of the focus gallery is the user whose focus was bought at the start.
		ViewGroup gallery = (ViewGroup) ((ViewGroup) grid.findViewById(R.id.xdnearby_focus_gallery)).getChildAt(0);
		gallery.getChildAt(0).performClick();
		assertEquals(focused, follow(main, OtherHomepageActivity.class).getIntent().getStringExtra("uid"));
	}

	@Test
	public void filterShowsOnlyMatchingPeople() throws Exception {
		double[] here = place();
		String email = newEmail();
		registerUser(email, "secret1", "挑剔", "0");
		// The match and its twin share the whole profile. Each later person differs from it in one
		// respect, so each filter choice drops exactly one of them. Offsets of 0.01 and 0.07 put
		// the match first and the twin last.
		String match = person(here, 0.01, "1", "浙江 杭州", "IT/互联网", "19960410");
		String twin = person(here, 0.07, "1", "浙江 杭州", "IT/互联网", "19960410");
		UserControl.userVailidateUserViedo(match, AccountTest.pictureFile("face.jpg", 64, 64));
		UserControl.userVailidateUserViedo(twin, AccountTest.pictureFile("face.jpg", 64, 64));
		// Both upload a video, but only the match's is approved. That approval is what separates
		// them under the authentication choice.
		backend.approveVideo(match);
		// Differs only in the sex value, so the female choice drops this person.
		person(here, 0.02, "0", "浙江 杭州", "IT/互联网", "19960410");
		// Lives in a different province, so the area choice drops this person.
		person(here, 0.03, "1", "江苏 南京", "IT/互联网", "19960410");
		// Has a different job, so the industry choice drops this person.
		person(here, 0.04, "1", "浙江 杭州", "学生", "19960410");
		// Born on 1 January rather than 10 April, so not 白羊座, and the constellation choice drops
		// this person.
		person(here, 0.05, "1", "浙江 杭州", "IT/互联网", "19960101");
		// Logged out, so the online choice drops this person.
		UserControl.userLogOut(person(here, 0.06, "1", "浙江 杭州", "IT/互联网", "19960410"));

		XDMainActivity main = logIn(email, here);
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.xdnearby_lv);
		// Waits for at least the seven people placed here before any filter applies.
		waitFor("everyone nearby", () -> users(list).size() >= 7);
		XDNearbyCondtionActivity filter = openFilter(main);
		click(filter, R.id.xnearby_female_rbn);
		click(filter, R.id.xnearby_isonline_rbn);
		click(filter, R.id.xdnearby_area_tv);
		// The province and city dialogs list one entry ahead of the array items, hence the +1. The
		// constellation and job dialogs below use the array index as it is.
		chooseItem(indexIn(R.array.areas_provinces, "浙江") + 1);
		// The city names come from Constants.CITIES at the chosen province's index.
		chooseItem(Arrays.asList(Constants.CITIES[indexIn(R.array.areas_provinces, "浙江")]).indexOf("杭州") + 1);
		click(filter, R.id.xdnearby_constellatory_tv);
		chooseItem(indexIn(R.array.constellations_array, "白羊座"));
		click(filter, R.id.xdnearby_industry_tv);
		chooseItem(indexIn(R.array.job_array, "IT/互联网"));
		assertEquals("地区：浙江 杭州", text(filter.getWindow().getDecorView(), R.id.xdnearby_area_tv));
		applyFilter(main, filter);
		// Only the match and its twin pass every choice, and the match is nearer, so it comes
		// first.
		waitFor("the match and its twin", () -> users(list).size() == 2);
		assertEquals(match, users(list).get(0).getId());

		filter = openFilter(main);
		// The authentication choice leaves out the twin, whose video was never approved.
		click(filter, R.id.xnearby_authencationpass_rbn);
		applyFilter(main, filter);
		waitFor("only the match, whose video the operator approved", () -> users(list).size() == 1);
		assertEquals(match, users(list).get(0).getId());
	}

	@Test
	public void buyAFocusSlotWithTheRegistrationCoinsAndHeadTheFocusList() throws Exception {
		double[] here = place();
		String email = newEmail();
		String me = registerUser(email, "secret1", "想出名", "0");
		// An earlier buyer, so the focus list already has one entry before mine.
		XDNearByControl.xdNearByBuyFocus(registerAt(newEmail(), "先到", "1", here, 0.01), "1");
		XDMainActivity main = logIn(email, here);
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.xdnearby_lv);
		// The focus header appears only after the list has loaded.
		waitFor("the focus header", () -> list.findViewById(R.id.xdnearby_focus_rl) != null);
		list.findViewById(R.id.xdnearby_focus_rl).performClick();
		// Robolectric only records that the buy screen was started, so it is launched by hand from
		// the recorded intent.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		XDNearByFocusBuyActivity buy = launch(XDNearByFocusBuyActivity.class, intent);
		ListView prices = (ListView) buy.findViewById(R.id.xdnearby_buy_focus_lv);
		waitFor("the price list", () -> prices.getAdapter() != null && prices.getAdapter().getCount() == 3);
		// Lays out the three price rows so getChildAt can reach them.
		settle();

		// The second price costs more than the registration coins. After confirming, the app
		// reports a short balance, and confirming that message opens the money screen.
		prices.getChildAt(1).findViewById(R.id.level_detail_item_right_tv).performClick();
		confirm();
		assertEquals("你的心动币余额不足", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		assertEquals(MoneyDetailActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());

		// The first price is affordable, and buying it leaves 30 coins.
		prices.getChildAt(0).findViewById(R.id.level_detail_item_right_tv).performClick();
		confirm();
		waitForToast("购买焦点成功");
		confirm();
		XDNearByFocusSuccessActivity success = launch(XDNearByFocusSuccessActivity.class,
				shadowOf(buy).getNextStartedActivityForResult().intent);
		// The remaining time reads 1小时, or 59分钟 if a minute has already passed.
		assertTrue(text(success.getWindow().getDecorView(), R.id.xdnearby_buy_focus_success_tv).matches("1小时|59分钟"));
		assertEquals(30, backend.coins(me));
		success.finish();
		// Passes the success screen's result to the buy screen, which then finishes. The buy
		// screen's result then goes to main, which reloads the focus gallery.
		shadowOf(buy).callOnActivityResult(13, shadowOf(success).getResultCode(), null);
		assertTrue(buy.isFinishing());
		shadowOf(main).callOnActivityResult(13, shadowOf(buy).getResultCode(), null);
		ViewGroup gallery = (ViewGroup) ((ViewGroup) list.findViewById(R.id.xdnearby_focus_gallery)).getChildAt(0);
		// Waits for at least two entries, the earlier buyer and me, with the first entry showing a
		// remaining time.
		waitFor("me heading the focus list", () -> gallery.getChildCount() >= 2
				&& gallery.getChildAt(0).findViewById(R.id.xdnearby_top_item_time_tv).getVisibility() == View.VISIBLE);
		assertTrue(text(gallery.getChildAt(0), R.id.xdnearby_top_item_time_tv).matches("剩余(1小时|59分钟)"));
		// The menu shows the same balance of 30.
		assertEquals("30", text(main.getWindow().getDecorView(), R.id.main_item_my_money_tv));
	}

	/** Presses the positive button of the dialog on screen. */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted, so the caller sees the dialog's effect.
		ShadowLooper.idleMainLooper();
	}

	private static XDNearbyCondtionActivity openFilter(XDMainActivity main) {
		// The filter opens for a result, but Robolectric only records the start. So the intent's
		// class is checked and the screen is launched from that intent.
		click(main, R.id.next_btn);
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(XDNearbyCondtionActivity.class.getName(), intent.getComponent().getClassName());
		return launch(XDNearbyCondtionActivity.class, intent);
	}

	private static void applyFilter(XDMainActivity main, XDNearbyCondtionActivity filter) {
		click(filter, R.id.next_btn);
		assertTrue(filter.isFinishing());
		// Hands the filter's result code and data back to main under request code 3, as the
		// framework would on finish.
		shadowOf(main).callOnActivityResult(3, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
	}

	private static void chooseItem(int index) {
		// Clicks the entry at this index in the latest dialog's list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	private static int indexIn(int arrayId, String item) {
		// Returns the item's position in the string array, or -1 if the item is absent.
		return Arrays.asList(app().getResources().getStringArray(arrayId)).indexOf(item);
	}

	/** Someone with that profile who opens nearby lonOffset degrees east of here. */
	private static String person(double[] here, double lonOffset, String sex, String address, String job, String birthday) throws Exception {
		String uid = registerAt(newEmail(), "某人", sex, here, lonOffset);
		// Sets only the job and address fields and leaves every other profile field empty.
		UserControl.userRestInfo(uid, "", job, "", "", "", "", "", address, "", "");
		UserControl.userUpBirth(uid, birthday);
		return uid;
	}

	/** A spot of the map no other test uses, so the people placed around it are the nearest. */
	static double[] place() {
		// Longitude runs from 80 to 120 and latitude from 20 to 40, chosen anew on each call.
		return new double[] { 80 + Math.random() * 40, 20 + Math.random() * 20 };
	}

	/** Registers a user who then opens nearby at lonOffset degrees east of here. */
	private static String registerAt(String email, String name, String sex, double[] here, double lonOffset) throws Exception {
		String uid = registerUser(email, "secret1", name, sex);
		// The search call with this user's coordinates is what records their position. Latitude
		// stays that of here, so the distance grows only with lonOffset.
		XDNearByControl.xdNearBySearch(uid, "", "", "", "", String.valueOf(here[0] + lonOffset), String.valueOf(here[1]), "", "", 0);
		return uid;
	}

	private static List<User> users(PullToRefreshListView list) {
		List<User> shown = new ArrayList<User>();
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		// A null adapter gives an empty list. Headers, footers and any other items that are not a
		// User are skipped.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof User) {
				shown.add((User) adapter.getItem(i));
			}
		}
		return shown;
	}

	/** Swipes down the list (a refresh), or up until its end is pulled (the next page). */
	static void pull(PullToRefreshListView view, boolean up) {
		// The up swipe moves toward the top by a full height, which pulls the list's end. The down
		// swipe moves the same height the other way, which is a refresh. With a height of 800, up
		// moves y from 400 to -400.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f, d = up ? -view.getHeight() : view.getHeight();
		// Swipes at most five times and stops once the view reports that it is refreshing.
		for (int swipe = 0; swipe < 5 && !view.isRefreshing(); swipe++) {
			long t = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			// Ten moves, 20 ms apart, carry the finger through d in equal steps before it lifts at
			// 220 ms.
			for (int i = 1; i <= 10; i++) {
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + d * i / 10, 0));
			}
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + d, 0));
			settle();
		}
	}

	static void settle() {
		// Runs the main looper, including tasks posted up to 100 ms ahead.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	/**
	 * Starts the app with a saved account while the device reports the position here (null: none); returns the main
	 * screen once the menu shows the user.
	 */
	static XDMainActivity logIn(String email, double[] here) {
		// With a null position no location fix is simulated.
		if (here != null) {
			Location fix = new Location(LocationManager.NETWORK_PROVIDER);
			fix.setLongitude(here[0]);
			fix.setLatitude(here[1]);
			shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		}
		// Writes the preferences that the start reads, using commit so they are stored before the
		// launch.
		app().getSharedPreferences("iffirst", 0).edit().putBoolean("welcome", false).commit();
		app().getSharedPreferences("user_shared", 0).edit().putString("username", email)
				.putString("password", "secret1").commit();
		// Launches the welcome screen and follows it into the main screen.
		XDMainActivity main = follow(launch(WelcomeActivity.class), XDMainActivity.class);
		// A non-empty money value is taken as the sign that the user has been loaded.
		waitFor("the menu to load the user", () -> StaticPool.user.getMoney() != null && StaticPool.user.getMoney().length() > 0);
		return main;
	}
}
