/*
 * Gives UI tests over the money screens a common base. newUser and logIn put a registered account
 * on the main screen, and logIn returns only once the menu's name and coin count agree with the
 * backend. rows and waitForRow read lists by rendering each adapter position and gathering the
 * texts of its visible TextViews through texts, so they serve any AdapterView. answer polls for
 * the latest alert by its message and presses a button, with YES and NO naming the two buttons.
 */
package com.belvarex.xd;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.xd.main.XDMainActivity;

/** Steps the coin, VIP and shop tests share: log in to the menu, read lists, answer dialogs. */
abstract class MoneyAreaCase extends AppTestCase {

	/** Registers a user (the backend grants the sign-up coins) and returns the e-mail. */
	protected static String newUser(String nickname) throws Exception {
		String email = newEmail();
		registerUser(email, "secret1", nickname, "1");
		return email;
	}

	/** Starts the app with a saved account, as after an earlier login, and waits for the menu to show the user. */
	protected static XDMainActivity logIn(String email) {
		// Same saved-account start as in the other tests: the welcome flag is off and the e-mail
		// and password are stored, so WelcomeActivity goes on to XDMainActivity.
		app().getSharedPreferences("iffirst", 0).edit().putBoolean("welcome", false).commit();
		app().getSharedPreferences("user_shared", 0).edit().putString("username", email)
				.putString("password", "secret1").commit();
		XDMainActivity main = follow(launch(WelcomeActivity.class), XDMainActivity.class);
		String name = String.valueOf(backend.user(email).get("username"));
		// Waiting for the coin count as well means later reads of menuCoins start from the
		// backend's balance, e.g. 50 right after sign-up.
		waitFor("the menu to show the user", () -> name.equals(text(main.getWindow().getDecorView(), R.id.main_username_tv))
				&& String.valueOf(backend.coins(email)).equals(menuCoins(main)));
		return main;
	}

	protected static String menuCoins(XDMainActivity main) {
		return text(main.getWindow().getDecorView(), R.id.main_item_my_money_tv);
	}

	/** The texts of each row a list shows, each row's texts joined by spaces. */
	protected static List<String> rows(AdapterView<?> list) {
		List<String> rows = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Null items are skipped only in a ListView; other AdapterViews keep every position.
			if (adapter.getItem(i) == null && list instanceof ListView) {
				continue; // a pull-to-refresh header or footer
			}
			StringBuilder sb = new StringBuilder();
			// Each row is rendered fresh from the adapter with no recycled view, so rows scrolled
			// out of sight are read too.
			texts(adapter.getView(i, null, list), sb);
			// trim drops the trailing space that texts appends after the last text.
			rows.add(sb.toString().trim());
		}
		return rows;
	}

	protected static void texts(View v, StringBuilder sb) {
		// Hidden and gone views contribute nothing, and neither do their children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			// Non-breaking spaces become plain spaces, so expected strings can be written with
			// ordinary spaces.
			sb.append(((TextView) v).getText().toString().replace('\u00a0', ' ')).append(' ');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Waits until some row of the list shows text, and returns that row's position in the adapter. */
	protected static int waitForRow(AdapterView<?> list, String text) {
		// Unlike rows, this matches a substring and skips no header, so the index returned is a
		// raw adapter position, fit for performItemClick.
		int[] at = { -1 };
		waitFor("a row with " + text, () -> {
			Adapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				StringBuilder sb = new StringBuilder();
				texts(adapter.getView(i, null, list), sb);
				if (sb.toString().contains(text)) {
					at[0] = i;
					return true;
				}
			}
			return false;
		});
		return at[0];
	}

	/** Waits for an alert with that message and presses one of its buttons. */
	protected static void answer(String message, int button) {
		waitFor("the dialog " + message, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// A null message becomes "null" through String.valueOf and simply fails to match; the
			// dialog must also still be showing, so an earlier, closed alert is ignored.
			return d instanceof AlertDialog && d.isShowing()
					&& String.valueOf(shadowAlert((AlertDialog) d)).contains(message);
		});
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
	}

	private static CharSequence shadowAlert(AlertDialog d) {
		return org.robolectric.Shadows.shadowOf(d).getMessage();
	}

	/**
	 * Button constants passed to answer.
	 */
	protected static final int YES = DialogInterface.BUTTON_POSITIVE;
	protected static final int NO = DialogInterface.BUTTON_NEGATIVE;
}
