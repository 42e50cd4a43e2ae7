/*
 * Checks the coin screens against the backend. After logging in through MoneyAreaCase, a test
 * opens the coin page from the menu and reads the package list and the three record tabs with rows
 * and waitForRow. It then compares balances with backend.coins. Top-ups go through AliPay, which
 * reports a cancelled payment unless markNextPaid was called just before, so each paid purchase is
 * marked first.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.os.SystemClock;
import android.view.MotionEvent;

import android.view.View;
import android.widget.ListView;

import com.alipay.android.app.sdk.AliPay;
import com.belvarex.xd.main.XDMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Coins: the balance, its history tabs, and top-ups through Alipay. */
public class MoneyTest extends MoneyAreaCase {

	/**
	 * The record list shown under the current tab; every tab is read through this same pull list.
	 */
	private static ListView records(XDMainActivity main) {
		return ((PullToRefreshListView) main.findViewById(R.id.head_foot_list_plv)).getRefreshableView();
	}

	@Test
	public void coinPageShowsBalancePackagesAndWhatHappened() throws Exception {
		String email = newUser("金多多");
		XDMainActivity main = logIn(email);
		click(main, R.id.main_bottom_is_sign_rl);
		// Claiming the sign-in reward adds 10 to the 50 granted at sign-up, hence 60.
		ShadowDialog.getLatestDialog().findViewById(R.id.recive_money).performClick();
		waitFor("the sign-in coins", () -> "60".equals(menuCoins(main)));
		assertEquals(60, backend.coins(email));

		click(main, R.id.main_item_my_money_tv);
		assertTrue(text(main.getWindow().getDecorView(), R.id.money_account_acc_tv).contains("60心动币"));
		ListView packages = (ListView) main.findViewById(R.id.money_account_acc_lv);
		waitForRow(packages, "980心动币");
		// The cheapest package is listed first.
		assertEquals("10心动币  ￥1", rows(packages).get(0));

		click(main, R.id.money_detail_sys_rb);
		// Two grants, newest first: the daily sign-in, then the sign-up reward.
		waitFor("the system grants", () -> rows(records(main)).size() == 2);
		List<String> grants = rows(records(main));
		assertTrue(grants.get(0), grants.get(0).startsWith("每日签到 ") && grants.get(0).contains("10 心动币"));
		assertTrue(grants.get(1), grants.get(1).startsWith("注册奖励 ") && grants.get(1).contains("50 心动币"));

		click(main, R.id.money_detail_spend_rb);
		// An empty spending tab shows the no-data view, while an empty paid tab reports a toast
		// instead.
		waitFor("no spending", () -> main.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
		click(main, R.id.money_detail_paid_rb);
		waitForToast("无记录");
	}

	@Test
	public void topUpCreditsOnlyAPaidOrderDoubleWhileTheOfferIsOn() throws Exception {
		backend.doubleCoins(true);
		String email = newUser("充值君");
		XDMainActivity main = logIn(email);
		click(main, R.id.main_item_my_money_tv);
		// With the offer on, opening the coin page pops a dialog, which is closed before the list
		// is clicked.
		waitFor("the double-coins offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.money_acc_double_dialog_exit_vw) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.money_acc_double_dialog_exit_vw).performClick();
		ListView packages = (ListView) main.findViewById(R.id.money_account_acc_lv);
		int row = waitForRow(packages, "60心动币");

		// Both the position and the id passed are the adapter position from waitForRow.
		packages.performItemClick(null, row, row);
		answer("确定支付6元购买60心动币吗？", YES);
		// markNextPaid has not been called yet, so the payment comes back cancelled and the
		// balance stays at the sign-up 50.
		waitForToast("支付已取消");
		assertEquals(50, backend.coins(email));

		AliPay.markNextPaid();
		packages.performItemClick(null, row, row);
		answer("确定支付6元购买60心动币吗？", YES);
		// The top-up is doubled: 50 + 2 × 60 = 170.
		waitForToast("充值成功，当前心动币：170");
		// Switched off right after the credited top-up; the checks below read the stored balance.
		backend.doubleCoins(false);
		assertEquals(170, backend.coins(email));
		assertTrue(text(main.getWindow().getDecorView(), R.id.money_account_acc_tv).contains("170心动币"));
		assertEquals("170", menuCoins(main));

		click(main, R.id.money_detail_paid_rb);
		// The paid record keeps the price of 6.00 and the doubled 120 coins.
		waitForRow(records(main), "充值6.00元，获得120心动币 120心动币");
	}

	@Test
	public void recordsPageOnAsTheListIsPulledUp() throws Exception {
		String email = newUser("常客");
		XDMainActivity main = logIn(email);
		click(main, R.id.main_item_my_money_tv);
		ListView packages = (ListView) main.findViewById(R.id.money_account_acc_lv);
		int row = waitForRow(packages, "10心动币");
		// 21 top-ups of 1 yuan each: after the i-th the balance is 50 + 10i, e.g. 260 after the
		// last.
		for (int i = 1; i <= 21; i++) {
			int coins = 50 + 10 * i;
			AliPay.markNextPaid();
			packages.performItemClick(null, row, row);
			answer("确定支付1元购买10心动币吗？", YES);
			// Waiting for the alert to close as well keeps the next answer from matching the
			// previous, still open dialog.
			waitFor("top-up " + i, () -> backend.coins(email) == coins && ShadowDialog.getLatestDialog().isShowing() == false);
		}
		click(main, R.id.money_detail_paid_rb);
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.head_foot_list_plv);
		// The first page holds 20 records, so the 21st needs a second page.
		waitFor("the first page", () -> rows(list.getRefreshableView()).size() == 20);
		// The drag sits inside the wait, so it is repeated until the extra record arrives.
		waitFor("the second page after pulling up at the end", () -> {
			dragUp(list);
			return rows(list.getRefreshableView()).size() == 21;
		});
	}

	/** Drags a finger up the list, from near its bottom edge. */
	private static void dragUp(PullToRefreshListView list) {
		// Starts 10 px above the bottom edge and moves 40 px up in each of eight steps, 10 ms
		// apart, ending 320 px higher.
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f, y = list.getHeight() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 8; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x, y - 320, 0));
		// Runs what the gesture posted to the main thread before the wait checks the rows again.
		ShadowLooper.idleMainLooper();
	}
}
