/*
 * Drives a new user through buying VIP in the running app against the backend. The first purchase
 * fails for lack of coins and leads to the coin screen and an Alipay top-up; the second purchase
 * succeeds. A second path reaches the VIP page from a recommended person's profile. Results of
 * started screens are handed back by hand with receiveResult, using the intent peeked when each
 * screen was started. Checks cover screen texts, the menu's VIP tag and coin count, the backend's
 * coins and vip fields, and the gift price paid afterwards.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.main.ui.giftshop.GiftShopActivity;
import com.belvarex.xd.ui.money.MoneyDetailActivity;
import com.belvarex.xd.vip.VipActivity;
import com.belvarex.xd.vip.VipBuyActivity;

/** VIP: privileges and expiry, bought with coins; too few coins leads to the coin screen; the shop's VIP price follows. */
public class VipTest extends MoneyAreaCase {

	/** Presses the price button of the VIP row that shows months. */
	private static void choose(VipBuyActivity buy, String months) {
		ListView list = (ListView) buy.findViewById(R.id.activity_vip_buy_Lv);
		// waitForRow waits until a row showing months appears; that row's view is then built from
		// the adapter and its price text clicked, not the row itself.
		int row = waitForRow(list, months);
		list.getAdapter().getView(row, null, list).findViewById(R.id.activity_vip_buy_Tv).performClick();
	}

	@Test
	public void buyVipAfterToppingUpTheCoinsItNeeds() throws Exception {
		String email = newUser("会员候选");
		XDMainActivity main = logIn(email);
		TextView level = (TextView) main.findViewById(R.id.main_username_lev);
		// No left drawable before purchase; the wait further down expects one to appear as the VIP
		// tag.
		assertNull(level.getCompoundDrawables()[0]);
		click(main, R.id.main_item_vip_tv);
		assertEquals("你还不是VIP会员", text(main.getWindow().getDecorView(), R.id.actvity_vip_timeleft_tv));
		click(main, R.id.activity_vip_Tv);
		// Peeked, not taken, so the start stays queued; the intent is kept to hand the buy
		// screen's result back to main later.
		Intent toBuy = shadowOf(main).peekNextStartedActivityForResult().intent;
		VipBuyActivity buy = follow(main, VipBuyActivity.class);

		choose(buy, "1个月 100心动币");
		// The new user holds 50 coins (110 after the 60-coin top-up below), short of the 100
		// price, so the not-enough question appears and Yes leads to the coin screen.
		answer("你的心动币不足", YES);
		MoneyDetailActivity coins = follow(buy, MoneyDetailActivity.class);
		ListView packages = (ListView) coins.findViewById(R.id.money_account_acc_lv);
		int pack = waitForRow(packages, "60心动币");
		AliPay.markNextPaid();
		packages.performItemClick(null, pack, pack);
		answer("确定支付6元购买60心动币吗？", YES);
		waitForToast("充值成功，当前心动币：110");
		// Closing the coin screen returns to the buy screen, where the same row is chosen again.
		coins.finish();

		choose(buy, "1个月 100心动币");
		answer("你确定要购买1个月的VIP会员，需要花费100心动币？", YES);
		waitForToast("购买成功");
		// 110 minus the 100-coin price leaves 10, both on screen and in the backend.
		assertEquals("当前心动币：10", text(buy.getWindow().getDecorView(), R.id.activity_vip_mymoney_tv));
		assertEquals(10, backend.coins(email));
		assertEquals("1", backend.user(email).get("vip"));
		waitFor("the VIP tag in the menu", () -> level.getCompoundDrawables()[0] != null);
		assertEquals("10", menuCoins(main));

		click(buy, R.id.back_btn);
		// Robolectric does not pass results between screens, so the buy screen's result code and
		// intent are delivered to main by hand; the button then offers an extension.
		shadowOf(main).receiveResult(toBuy, shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
		assertEquals("延长VIP的时间", text(main.getWindow().getDecorView(), R.id.activity_vip_Tv));
		// vipTime is read as seconds, hence the multiply by 1000 before the date is formatted in
		// the default time zone.
		long until = Long.parseLong(String.valueOf(backend.user(email).get("vipTime")));
		assertEquals("到期时间: " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(until * 1000)),
				text(main.getWindow().getDecorView(), R.id.actvity_vip_timeleft_tv));

		// A VIP pays 80% in the gift shop.
		click(main, R.id.main_item_mall_tv);
		ListView shops = (ListView) main.findViewById(R.id.shop_main_lv);
		shops.getAdapter().getView(0, null, shops).performClick();
		GiftShopActivity shop = follow(main, GiftShopActivity.class);
		AdapterView<?> gifts = (AdapterView<?>) shop.findViewById(R.id.giftshop_ordinary_mlv);
		int row = waitForRow(gifts, "玫瑰");
		gifts.getAdapter().getView(row, null, gifts).findViewById(R.id.giftshop_item_new_gift1_rl).performClick();
		answer("玫瑰  8心动币/个", YES);
		// 10 coins less the rose's 8 leaves 2.
		waitFor("the VIP price paid", () -> "当前心动币 2".equals(text(shop.getWindow().getDecorView(), R.id.giftshop_mymoney_tv)));
		assertEquals(2, backend.coins(email));
	}

	@Test
	public void vipBoughtFromTheHeartbeatOfferShowsOnTheVipPage() throws Exception {
		// A second user of sex "0" gives the heartbeat screen someone to recommend.
		registerUser(newEmail(), "secret1", "心动对象", "0");
		String email = newUser("想看资料");
		XDMainActivity main = logIn(email);
		click(main, R.id.main_item_my_money_tv);
		ListView packages = (ListView) main.findViewById(R.id.money_account_acc_lv);
		int pack = waitForRow(packages, "60心动币");
		AliPay.markNextPaid();
		packages.performItemClick(null, pack, pack);
		answer("确定支付6元购买60心动币吗？", YES);
		waitForToast("充值成功，当前心动币：110");

		click(main, R.id.main_item_heart_meet_tv);
		waitFor("a recommended person", () -> text(main.getWindow().getDecorView(), R.id.heartbeatage).endsWith("岁"));
		click(main, R.id.recommend_new_basic_info_tv);
		// The first item of the dialog opened from the basic-info text leads to the VIP page.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		VipActivity vip = follow(main, VipActivity.class);
		click(vip, R.id.activity_vip_Tv);
		Intent toBuy = shadowOf(vip).peekNextStartedActivityForResult().intent;
		VipBuyActivity buy = follow(vip, VipBuyActivity.class);
		choose(buy, "1个月 100心动币");
		answer("你确定要购买1个月的VIP会员，需要花费100心动币？", YES);
		waitForToast("购买成功");
		click(buy, R.id.back_btn);
		shadowOf(vip).receiveResult(toBuy, shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
		assertEquals("延长VIP的时间", text(vip.getWindow().getDecorView(), R.id.activity_vip_Tv));
	}
}
