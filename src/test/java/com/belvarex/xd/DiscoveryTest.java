package com.belvarex.xd;

import static com.belvarex.xd.NearbyTest.confirm;
import static com.belvarex.xd.NearbyTest.logIn;
import static com.belvarex.xd.NearbyTest.place;
import static com.belvarex.xd.NearbyTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.android.app.sdk.AliPay;
import com.belvarex.xd.entity.control.MoneyControl;
import com.belvarex.xd.entity.control.XDNearByControl;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.myview.WheelView;
import com.belvarex.xd.ui.global.GlobalBuyActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;

/** The global board, heartbeat, who likes me, and photo scoring. */
public class DiscoveryTest extends AppTestCase {

	@Test
	public void bidForTheGlobalBoardWithToppedUpCoins() throws Exception {
		String rival = registerUser(newEmail(), "secret1", "榜首", "1");
		topUp(rival, 30);
		XDNearByControl.globalFocusBuy(rival, "200");
		String email = newEmail();
		String me = registerUser(email, "secret1", "出价人", "0");
		topUp(me, 6);

		XDMainActivity main = logIn(email, place());
		click(main, R.id.main_item_nearby_global_tv);
		waitFor("the board", () -> main.findViewById(R.id.global_focus_first_rl).getVisibility() == View.VISIBLE);
		assertTrue(text(main.getWindow().getDecorView(), R.id.global_focus_top_head_time_tv).matches("2[34]小时"));
		main.findViewById(R.id.global_focus_top_head_Iv).performClick();
		assertEquals(rival, follow(main, OtherHomepageActivity.class).getIntent().getStringExtra("uid"));

		click(main, R.id.next_btn);
		GlobalBuyActivity buy = launch(GlobalBuyActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
		waitFor("the leading bid", () -> "200".equals(text(buy.getWindow().getDecorView(), R.id.global_focus_first_money_tv)));
		WheelView wheel = (WheelView) buy.findViewById(R.id.global_focus_wheelViewhead);
		assertEquals(9, wheel.getCurrentItem());
		turnWheel(wheel, 12);
		assertEquals(0, wheel.getCurrentItem());
		click(buy, R.id.global_focus_buy_btn);
		assertEquals("你确定要出价100心动币购买吗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		waitFor("the success dialog", () -> "恭喜你成功登上全球榜 ，开始迎接关注吧"
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		confirm();
		assertTrue(buy.isFinishing());
		assertEquals(10, backend.coins(me));

		shadowOf(main).callOnActivityResult(15, shadowOf(buy).getResultCode(), null);
		waitFor("my bid second on the board", () -> main.findViewById(R.id.global_focus_second_left_rl).getVisibility() == View.VISIBLE);
		assertTrue(text(main.getWindow().getDecorView(), R.id.global_focus_second_left_time_tv).matches("2[34]小时"));
		main.findViewById(R.id.global_focus_second_left_iv).performClick();
		waitForToast("请去个人主页查看本人基本信息");
	}

	/** Drags the wheel down by about that many items, slowly enough not to fling. */
	private static void turnWheel(WheelView wheel, int items) {
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, d = items * wheel.getHeight() / 5f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y + d * i / 20, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, x, y + d, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1510, MotionEvent.ACTION_UP, x, y + d, 0));
		settle();
	}

	/**
	 * Buys coins for that many yuan as the coin screen does: an order from the backend, Alipay (the stand-in, told
	 * by this test that the payment goes through), the provider's notice to the backend, then the app's check.
	 */
	private static void topUp(String uid, int yuan) throws Exception {
		String order = "T" + System.nanoTime();
		String info = new JSONObject(MoneyControl.moneyPayOrderInfo(uid, yuan * 10 + "心动币", order, yuan * 10 + "",
				yuan + "", "2", "")).getString("data");
		AliPay.markNextPaid();
		assertTrue(new AliPay(null, null).pay(info).startsWith("resultStatus={9000}"));
		assertTrue(backend.paymentNotify(order));
		assertTrue(MoneyControl.moneyCheckOrederInfo(uid, order).contains("充值成功"));
	}
}
