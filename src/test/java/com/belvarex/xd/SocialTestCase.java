/*
 * A base for tests in which several users take turns on one device. startAs clears the static
 * session, saves an account as if logged in before, relaunches the app and waits until the
 * session's uid is that account's backend uid. The helpers find list rows by predicate, drive
 * Robolectric's dialogs and toasts, simulate a pull-to-refresh drag, and call the money and inbox
 * backends directly so that tests can set up state without the UI.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.XDSysMsg;
import com.belvarex.xd.entity.control.MoneyControl;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Two people using the app: each starts it with a saved account, and one opens the other from a list. */
public abstract class SocialTestCase extends AppTestCase {

	/** Starts the app as the user whose account is saved on the device, as after an earlier log-in. */
	protected static XDMainActivity startAs(String email) {
		resetStatics();
		app().getSharedPreferences("iffirst", 0).edit().putBoolean("welcome", false).commit();
		app().getSharedPreferences("user_shared", 0).edit().putString("username", email)
				.putString("password", "secret1").commit();
		XDMainActivity main = follow(launch(WelcomeActivity.class), XDMainActivity.class);
		waitFor("the session", () -> StaticPool.uid.equals(backend.user(email).get("uid")));
		return main;
	}

	private static void resetStatics() {
		StaticPool.uid = "";
		StaticPool.password = "";
		StaticPool.loginToken = "";
		StaticPool.login_type = 0;
		StaticPool.user = new User();
	}

	/** Taps the row of uid in the main screen's nearby list and brings up that profile. */
	protected static OtherHomepageActivity openFromNearby(XDMainActivity main, String uid) {
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.xdnearby_lv)).getRefreshableView();
		// ListView.getAdapter includes header rows, so the position found is the one
		// performItemClick expects; the view argument is null and the id is 0.
		list.performItemClick(null, waitForRow(list, o -> o instanceof User && ((User) o).getId().equals(uid)), 0);
		return follow(main, OtherHomepageActivity.class);
	}

	/** Waits until a list or grid shows an item that matches; returns its position (headers included). */
	protected static int waitForRow(AbsListView view, Predicate<Object> match) {
		// A one-element array lets the lambda report the position out of waitFor.
		int[] at = { -1 };
		waitFor("a matching row", () -> {
			Adapter adapter = view.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				// Null items are skipped, so predicates can cast without a null check.
				if (adapter.getItem(i) != null && match.test(adapter.getItem(i))) {
					at[0] = i;
					return true;
				}
			}
			return false;
		});
		return at[0];
	}

	protected static int count(AbsListView view) {
		ListAdapter adapter = view.getAdapter();
		// Returns 0 when no adapter is set yet, rather than failing.
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Picks an item of the newest list dialog. */
	protected static void chooseItem(int which) {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(d).clickOnItem(which);
	}

	/** Presses the positive button of the newest alert dialog and lets its listener run. */
	protected static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs work that the click posted before the caller goes on.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	/** Opens the main screen's messages, then the category of the given type; returns that list's activity. */
	protected static <T extends android.app.Activity> T openInbox(XDMainActivity main, String type, Class<T> cls) {
		click(main, R.id.main_msg_sys_tv);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.head_pull_list_plv)).getRefreshableView();
		// Every non-null row is assumed to be an XDSysMsg.
		int row = waitForRow(list, o -> ((XDSysMsg) o).getType().equals(type));
		list.performItemClick(null, row, 0);
		return follow(main, cls);
	}

	/** Waits for the row of a message from uid in an inbox list and returns its position. */
	protected static int messageFrom(ListView list, String uid) {
		return waitForRow(list, o -> uid.equals(((XDSysMsg) o).getSend_users_id()));
	}

	/** Drags a pull-to-refresh view down with a finger and lets go, as a user refreshes it. */
	protected static void pullDown(View v) {
		// Every event shares one timestamp t.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Moves from y 30 to 900 in 30-pixel steps, 30 moves in all, then lifts at 900.
		for (int y = 30; y <= 900; y += 30) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 900, 0));
	}

	/** Waits until a toast with this text has been shown, even if another came after it. */
	protected static void waitForAnyToast(String text) {
		// showedToast checks every toast shown, not only the latest.
		waitFor("toast " + text, () -> org.robolectric.shadows.ShadowToast.showedToast(text));
	}

	/** Whether uid's inbox holds a message of that type from that user. */
	protected static boolean inboxHas(String uid, String type, String from) {
		return inboxHas(uid, type, from, null);
	}

	protected static boolean inboxHas(String uid, String type, String from, String intro) {
		// A null intro skips the intro check; otherwise the intro must contain it as a substring.
		return backend.inbox(uid).stream().anyMatch(m -> m.get("type").equals(type) && m.get("from").equals(from)
				&& (intro == null || m.get("intro").contains(intro)));
	}

	protected static JSONObject ok(String reply) throws Exception {
		JSONObject o = new JSONObject(reply);
		// The whole reply is the failure message, so a state other than "1" shows what the server
		// said.
		assertEquals(reply, "1", o.getString("state"));
		return o;
	}

	protected static String picture() throws Exception {
		File f = new File(app().getCacheDir(), "photo.jpg");
		// Writes a plain 64×64 single-colour JPEG at quality 90 to photo.jpg in the cache. Every
		// call overwrites the same file.
		Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF66AA33);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getPath();
	}

	/** A top-up through Alipay: the order, the provider's notice that it is paid, the check that credits it. */
	protected static void topUp(String uid, String yuan) throws Exception {
		// nanoTime gives each order in a run its own id.
		String order = "T" + System.nanoTime();
		ok(MoneyControl.moneyPayOrderInfo(uid, "心动币", order, yuan, yuan, "1", "1"));
		// The payment notice comes between placing the order and checking it; the check is what
		// credits the coins.
		backend.paymentNotify(order);
		ok(MoneyControl.moneyCheckOrederInfo(uid, order));
	}
}
