package com.belvarex.xd;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.main.ui.giftshop.GiftShopActivity;
import com.belvarex.xd.ui.homepage.GiftManageActivity;

/** The gift shop and the sticker shop, paid with coins. */
public class ShopTest extends MoneyAreaCase {

	/** Menu → shop → the row at position (0 gifts, 1 stickers). */
	private static void openShop(XDMainActivity main, int position) {
		click(main, R.id.main_item_mall_tv);
		ListView shops = (ListView) main.findViewById(R.id.shop_main_lv);
		shops.getAdapter().getView(position, null, shops).performClick();
	}

	/** Taps the gift in slot (1 to 4) of the row that shows name. */
	private static void tapGift(Activity shop, int listId, String name, int slotId) {
		AdapterView<?> list = (AdapterView<?>) shop.findViewById(listId);
		int row = waitForRow(list, name);
		list.getAdapter().getView(row, null, list).findViewById(slotId).performClick();
	}

	@Test
	public void buyAGiftItLandsInMyStock() throws Exception {
		String email = newUser("送礼达人");
		XDMainActivity main = logIn(email);
		openShop(main, 0);
		GiftShopActivity shop = follow(main, GiftShopActivity.class);
		assertEquals("当前心动币 50", text(shop.getWindow().getDecorView(), R.id.giftshop_mymoney_tv));
		waitForRow((AdapterView<?>) shop.findViewById(R.id.giftshop_luxuries_mlv), "钻戒 500心动币");
		waitForRow((AdapterView<?>) shop.findViewById(R.id.giftshop_holidaygifts_mlv), "月饼 30心动币");

		tapGift(shop, R.id.giftshop_ordinary_mlv, "玫瑰 10心动币 亲密值:10 魅力值:10", R.id.giftshop_item_new_gift1_rl);
		answer("玫瑰  10心动币/个", YES);
		waitForToast("购买成功");
		assertEquals("当前心动币 40", text(shop.getWindow().getDecorView(), R.id.giftshop_mymoney_tv));
		assertEquals(40, backend.coins(email));
		waitFor("the menu balance", () -> "40".equals(menuCoins(main)));

		click(shop, R.id.back_btn);
		click(main, R.id.main_user_head_iv);
		waitFor("my homepage's gift box", () -> main.findViewById(R.id.myhomepage_no_gift_iv).getVisibility() == View.VISIBLE);
		click(main, R.id.myhomepage_no_gift_iv);
		GiftManageActivity manage = follow(main, GiftManageActivity.class);
		click(manage, R.id.gift_manager_main_tab_sys_btn);
		GridView stock = (GridView) manage.findViewById(R.id.gift_manager_sys_gv);
		waitForRow(stock, "玫瑰 X1 商城购买");
	}
}
