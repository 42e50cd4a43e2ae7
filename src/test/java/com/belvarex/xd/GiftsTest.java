/*
 * Exercises sending gifts and the gift manager between two users. The backend controls set up
 * stock and received gifts, and the UI is driven from another user's profile or from the homepage
 * gift grid. Assertions check the screens and the counters the backend derives from gifts: gift
 * count, intimacy and charm. flowerFromTheSystem runs the free-flower service that the main screen
 * asked for, so a sender has one flower to give; it must finish before the chooser opens, and it
 * destroys the service afterwards. giftManager is the shared way into the manager from a user's
 * homepage.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.belvarex.xd.entity.Gift;
import com.belvarex.xd.entity.control.GiftControl;
import com.belvarex.xd.entity.control.ShopMallControl;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.main.ui.giftshop.GiftShopActivity;
import com.belvarex.xd.service.SystemSendFlowerService;
import com.belvarex.xd.ui.homepage.GiftChoseActivity;
import com.belvarex.xd.ui.homepage.GiftManageActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;

/** Sending gifts, my gifts, and what they do to intimacy and charm. */
public class GiftsTest extends SocialTestCase {

	@Test
	public void sendAFlowerFromTheProfileAndSheSeesItAndTheCharm() throws Exception {
		String aMail = newEmail(), bMail = newEmail();
		String a = registerUser(aMail, "secret1", "阿杰", "0");
		String b = registerUser(bMail, "secret1", "小薇", "1");
		XDMainActivity main = startAs(aMail);
		// The flower must be in stock before the chooser opens, or the grid would not show X1.
		flowerFromTheSystem(a);

		OtherHomepageActivity hers = openFromNearby(main, b);
		// Her page starts with no gifts, and waiting for that text also waits for the page to
		// finish loading.
		waitFor("her page", () -> "(0份)".equals(text(hers.getWindow().getDecorView(), R.id.otherhomepage_giftnumber_tv)));
		click(hers, R.id.otherhomepage_bottom_gift_tv);
		GiftChoseActivity chose = follow(hers, GiftChoseActivity.class);
		GridView gifts = (GridView) chose.findViewById(R.id.chat_gift_chose_gv);
		// Gift id "1" is the flower, found by id rather than by position.
		int flower = waitForRow(gifts, o -> ((Gift) o).getGid().equals("1"));
		assertEquals("鲜花 X1", text(gifts.getAdapter().getView(flower, null, gifts), R.id.gift_chose_item_name_tv));
		gifts.performItemClick(null, flower, 0);
		waitForAnyToast("赠送礼物成功,亲密度+1再送一个吧");
		// Both conditions must hold before the second tap: the grid has a click listener again,
		// and the row shows the stock dropped to X0.
		waitFor("the flower gone from his stock", () -> gifts.getOnItemClickListener() != null
				&& "鲜花 X0".equals(text(gifts.getAdapter().getView(flower, null, gifts), R.id.gift_chose_item_name_tv)));
		// With no flowers left, a second tap fails.
		gifts.performItemClick(null, flower, 0);
		waitForAnyToast("赠送礼物失败");

		// Back on her page, pulled to refresh: the gift, his intimacy with her and her charm.
		chose.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		pullDown(hers.findViewById(R.id.pullToRefreshScrollView));
		waitFor("her gift", () -> "(1份)".equals(text(hers.getWindow().getDecorView(), R.id.otherhomepage_giftnumber_tv)));
		// Her charm is shown as "1" followed by three spaces, and the intimacy line now counts one
		// close friend.
		assertEquals("1   ", text(hers.getWindow().getDecorView(), R.id.otherhomepage_menu_gift_tv));
		assertEquals("(1个亲密好友)", text(hers.getWindow().getDecorView(), R.id.otherhomepage_intimatenumber_tv));

		// Logging in as her shows the same gift count and charm on her own homepage.
		XDMainActivity her = startAs(bMail);
		click(her, R.id.main_user_head_iv);
		waitFor("her gift on her page", () -> "(1份)".equals(text(her.getWindow().getDecorView(), R.id.homepage_giftnumber_tv)));
		assertEquals("1   ", text(her.getWindow().getDecorView(), R.id.myhomepage_menu_gift_tv));
	}

	@Test
	public void myGiftsFromFriendsWithAReturnGiftAndMyStock() throws Exception {
		String aMail = newEmail(), bMail = newEmail();
		String a = registerUser(aMail, "secret1", "阿杰", "0");
		String b = registerUser(bMail, "secret1", "小薇", "1");
		// He gave her a rose; she bought two boxes of chocolate, all with their sign-up coins.
		ok(ShopMallControl.buyGift(a, "3", "10", "玫瑰"));
		ok(GiftControl.giftSendGift(a, b, "3"));
		ok(ShopMallControl.buyGift(b, "4", "20", "巧克力"));
		ok(ShopMallControl.buyGift(b, "4", "20", "巧克力"));

		GiftManageActivity mine = giftManager(bMail);
		ListView received = (ListView) mine.findViewById(R.id.gift_manager_other_lv);
		// Only the rose counts as received; the two boxes she bought go to her stock, not to this
		// list.
		waitFor("his rose", () -> count(received) == 1);
		View rose = received.getAdapter().getView(0, null, received);
		assertEquals("玫瑰", text(rose, R.id.gift_manage_item_gift_name_tv));
		assertEquals("阿杰", text(rose, R.id.gift_manage_item_name_tv));
		// The rose row credits her with 10 charm.
		assertEquals("魅力值+10", text(rose, R.id.gift_manage_item_gift_charm_tv));
		// The row's send-gift button opens the chooser to return a gift to the giver.
		rose.findViewById(R.id.gift_manage_item_send_gift_btn).performClick();
		GiftChoseActivity chose = follow(mine, GiftChoseActivity.class);
		GridView stock = (GridView) chose.findViewById(R.id.chat_gift_chose_gv);
		// She returns gift id "4", one of her two boxes, which the toast reports as +20 intimacy.
		stock.performItemClick(null, waitForRow(stock, o -> ((Gift) o).getGid().equals("4")), 0);
		waitForAnyToast("赠送礼物成功,亲密度+20再送一个吧");

		// Her stock tab shows one box left: two bought, one sent.
		click(mine, R.id.gift_manager_main_tab_sys_btn);
		GridView sys = (GridView) mine.findViewById(R.id.gift_manager_sys_gv);
		int chocolate = waitForRow(sys, o -> ((Gift) o).getGid().equals("4"));
		assertEquals("巧克力 X1", text(sys.getAdapter().getView(chocolate, null, sys), R.id.gift_chose_item_name_tv));
		click(mine, R.id.next_btn);
		// The gift shop is only checked as the next started activity; it is never launched.
		assertEquals(GiftShopActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

		// The return gift is listed in his manager under her name.
		GiftManageActivity his = giftManager(aMail);
		ListView hisGifts = (ListView) his.findViewById(R.id.gift_manager_other_lv);
		waitFor("her chocolate", () -> count(hisGifts) == 1);
		assertEquals("小薇", text(hisGifts.getAdapter().getView(0, null, hisGifts), R.id.gift_manage_item_name_tv));
		assertEquals("巧克力", text(hisGifts.getAdapter().getView(0, null, hisGifts), R.id.gift_manage_item_gift_name_tv));
	}

	/** Starts the app as that user and opens the gift manager from the gifts on the homepage. */
	private static GiftManageActivity giftManager(String email) {
		// Starts the app as that user and opens the homepage from the menu head. The gift grid
		// needs at least one item, because clicking position 0 is what opens the manager.
		XDMainActivity main = startAs(email);
		click(main, R.id.main_user_head_iv);
		GridView gifts = (GridView) main.findViewById(R.id.homepage_gift_mgv);
		waitFor("the gifts on the homepage", () -> count(gifts) > 0);
		gifts.performItemClick(null, 0, 0);
		return follow(main, GiftManageActivity.class);
	}

	/** The main screen asks for the free-flower service; run it until the backend has handed him a flower. */
	static void flowerFromTheSystem(String uid) throws Exception {
		// Drains every started service and keeps the last one aimed at SystemSendFlowerService.
		// Its intent is used to build the service, and asked stays null if none was started.
		Intent asked = null;
		for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null; i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
			// Implicit intents have no component, so the null check avoids a NullPointerException
			// and such intents are skipped.
			if (SystemSendFlowerService.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
				asked = i;
			}
		}
		ServiceController<SystemSendFlowerService> service = Robolectric.buildService(SystemSendFlowerService.class, asked).create();
		try {
			// Polls the backend's stock for gift id "1" until its num is above zero. Checked
			// exceptions are wrapped because the lambda cannot throw them.
			waitFor("a flower from the system", () -> {
				try {
					JSONArray stock = ok(GiftControl.getSysGift(uid)).getJSONArray("data");
					for (int i = 0; i < stock.length(); i++) {
						if ("1".equals(stock.getJSONObject(i).getString("gid"))) {
							// The first entry with gid "1" decides the result; later entries are
							// not read.
							return stock.getJSONObject(i).getInt("num") > 0;
						}
					}
					return false;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} finally {
			// Stopping the service cancels its timer, which would otherwise keep handing out flowers.
			service.destroy();
		}
	}
}
