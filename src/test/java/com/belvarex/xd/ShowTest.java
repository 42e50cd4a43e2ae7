/*
 * Tests that the global wealth board and today's charm board reflect gifts bought and sent. The
 * gifts go through the control classes directly, before a fourth user logs in through the welcome
 * screen to view the boards. board() scrapes the board on screen into name and value pairs in rank
 * order, first from the three top slots and then from the grid. entry() finds a name among those
 * pairs, and tap() turns a rank back into the view to click. Wealth here is coins spent: 大方 spends
 * 20 + 10 = 30 and 小气 spends 10.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.GiftControl;
import com.belvarex.xd.entity.control.ShopMallControl;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.show.ShowActivity;
import com.belvarex.xd.ui.homepage.MyGlamourActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;

/** The wealth and charm leaderboards. */
public class ShowTest extends AppTestCase {

	@Test
	public void richAndCharmBoardsFollowSpendingAndGifts() throws Exception {
		// 大方 buys a chocolate and a rose (30 coins) and gives both to 人气; 小气 buys only a rose.
		String generous = registerUser(newEmail(), "secret1", "大方", "0");
		String stingy = registerUser(newEmail(), "secret1", "小气", "0");
		String popular = registerUser(newEmail(), "secret1", "人气", "1");
		ShopMallControl.buyGift(generous, "4", "20", "巧克力");
		ShopMallControl.buyGift(generous, "3", "10", "玫瑰");
		ShopMallControl.buyGift(stingy, "3", "10", "玫瑰");
		GiftControl.giftSendGift(generous, popular, "4");
		GiftControl.giftSendGift(generous, popular, "3");
		String email = newEmail();
		registerUser(email, "secret1", "榜单控", "1");
		XDMainActivity main = logIn(email);

		click(main, R.id.main_item_talent_tv);
		assertEquals("全球富豪榜", text(main.getWindow().getDecorView(), R.id.title_tv));
		// The board is awaited until 小气, the lower entry, has loaded, so both names are present
		// before their values are read.
		List<String[]> rich = board(main, "小气");
		assertEquals("财富值:30", entry(rich, "大方")[1]);
		assertEquals("财富值:10", entry(rich, "小气")[1]);
		// A list index is a rank, so 30 coins must rank above 10.
		assertTrue(rich.indexOf(entry(rich, "大方")) < rich.indexOf(entry(rich, "小气")));

		click(main, R.id.show_main_today_charm_rb);
		assertEquals("今日魅力榜", text(main.getWindow().getDecorView(), R.id.title_tv));
		List<String[]> charm = board(main, "人气");
		assertEquals("魅力值:30", entry(charm, "人气")[1]);

		// Tapping 人气 opens that homepage.
		tap(main, charm.indexOf(entry(charm, "人气")));
		assertEquals(popular, follow(main, OtherHomepageActivity.class).getIntent().getStringExtra("uid"));

		// The ranking button of "my charm" on the homepage opens the same boards.
		click(main, R.id.main_user_head_iv);
		click(main, R.id.myhomepage_menu_gift_tv);
		MyGlamourActivity glamour = follow(main, MyGlamourActivity.class);
		click(glamour, R.id.next_btn);
		ShowActivity boards = follow(glamour, ShowActivity.class);
		click(boards, R.id.show_main_global_charm_rb);
		assertEquals("魅力值:30", entry(board(boards, "人气"), "人气")[1]);
	}

	// ---------------------------------------------------------------- helpers

	private static XDMainActivity logIn(String email) {
		// The welcome flag is cleared and the credentials are saved so that launching
		// WelcomeActivity ends on XDMainActivity, as the follow call expects.
		app().getSharedPreferences("iffirst", 0).edit().putBoolean("welcome", false).commit();
		app().getSharedPreferences("user_shared", 0).edit().putString("username", email)
				.putString("password", "secret1").commit();
		return follow(launch(WelcomeActivity.class), XDMainActivity.class);
	}

	/**
	 * One name and value id pair for each of ranks 1 to 3; rank 1 reads its value from the userage
	 * view.
	 */
	private static final int[][] TOP = { { R.id.show_detail_frist_username_tv, R.id.show_detail_frist_userage_tv },
			{ R.id.show_detail_second_username_tv, R.id.show_detail_second_charm_tv },
			{ R.id.show_detail_third_username_tv, R.id.show_detail_thrid_charm_tv } };

	/** The board on show, in rank order: name and value, from the top 3 and then the grid; waits for name. */
	private static List<String[]> board(Activity main, String name) {
		List<String[]> rows = new ArrayList<String[]>();
		// The rows are rebuilt on every poll, so the list returned holds only the last poll's
		// scrape.
		waitFor(name + " on the board", () -> {
			rows.clear();
			View root = main.getWindow().getDecorView();
			for (int[] slot : TOP) {
				String who = text(root, slot[0]);
				// An empty name means that top slot is unfilled and is skipped, so a board can
				// start with fewer than three top rows.
				if (!who.isEmpty()) {
					rows.add(new String[] { who, text(root, slot[1]) });
				}
			}
			AdapterView<?> grid = (AdapterView<?>) root.findViewById(R.id.show_detail_gv);
			Adapter a = grid.getAdapter();
			// A null adapter means the grid has not loaded yet, and it contributes no rows.
			for (int i = 0; a != null && i < a.getCount(); i++) {
				View cell = a.getView(i, null, grid);
				// The name comes from the adapter's User item. The value is the text of the cell's
				// username_Tv view.
				rows.add(new String[] { ((User) a.getItem(i)).getUsername(),
						((TextView) cell.findViewById(R.id.show_detail_item_username_Tv)).getText().toString() });
			}
			return entry(rows, name) != null;
		});
		return rows;
	}

	/**
	 * Returns the first row with that name, or null. board() treats null as "not loaded yet".
	 */
	private static String[] entry(List<String[]> rows, String name) {
		for (String[] r : rows) {
			if (r[0].equals(name)) {
				return r;
			}
		}
		return null;
	}

	/** Taps the entry at that rank: one of the top 3, or a grid cell. */
	private static void tap(XDMainActivity main, int rank) {
		View root = main.getWindow().getDecorView();
		int[] top = { R.id.show_detail_frist_Rl, R.id.doyen_show_detail_second_rl, R.id.show_detail_third_Rl };
		// This mapping assumes all three top slots are filled. For example, rank 5 is grid cell 2.
		if (rank < 3) {
			root.findViewById(top[rank]).performClick();
		} else {
			AdapterView<?> grid = (AdapterView<?>) root.findViewById(R.id.show_detail_gv);
			grid.getAdapter().getView(rank - 3, null, grid).performClick();
		}
	}
}
