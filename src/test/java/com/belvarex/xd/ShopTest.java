/*
 * Robolectric tests that go from the main screen's menu into the gift shop and the sticker shop,
 * buy with coins, and check the result on screen, in the local sticker database and in the
 * backend's coin count. Each test starts from a user made by newUser, and the assertions expect
 * that user to hold 50 coins. Every step follows the same order: open a screen, follow it to its
 * activity, wait for a row's text to load, tap, answer the confirm dialog by its exact message,
 * then wait for the toast or the next activity.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvarex.xd.db.DBEmoInfoDAO;
import com.belvarex.xd.entity.Expression;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.main.dynamic.DynamicAddActivity;
import com.belvarex.xd.main.ui.giftshop.ExpressionDetailActivity;
import com.belvarex.xd.main.ui.giftshop.ExpressionShopActivity;
import com.belvarex.xd.model.NewEmo;
import com.belvarex.xd.ui.money.MoneyDetailActivity;
import com.belvarex.xd.main.ui.giftshop.GiftShopActivity;
import com.belvarex.xd.ui.homepage.GiftManageActivity;

/** The gift shop and the sticker shop, paid with coins. */
public class ShopTest extends MoneyAreaCase {

	/** Menu → shop → the row at position (0 gifts, 1 stickers). */
	private static void openShop(XDMainActivity main, int position) {
		click(main, R.id.main_item_mall_tv);
		ListView shops = (ListView) main.findViewById(R.id.shop_main_lv);
		// getView builds a fresh row view for that position and its click is performed on it, so
		// the row's own click listener runs without the list being laid out.
		shops.getAdapter().getView(position, null, shops).performClick();
	}

	/** Taps the gift in slot (1 to 4) of the row that shows name. */
	private static void tapGift(Activity shop, int listId, String name, int slotId) {
		AdapterView<?> list = (AdapterView<?>) shop.findViewById(listId);
		// waitForRow blocks until a row with that exact text loads and returns its position; the
		// slot view is then looked up inside a newly built copy of that row.
		int row = waitForRow(list, name);
		list.getAdapter().getView(row, null, list).findViewById(slotId).performClick();
	}

	@Test
	public void buyAGiftItLandsInMyStock() throws Exception {
		String email = newUser("送礼达人");
		XDMainActivity main = logIn(email);
		openShop(main, 0);
		GiftShopActivity shop = follow(main, GiftShopActivity.class);
		// A new user starts at 50 coins.
		assertEquals("当前心动币 50", text(shop.getWindow().getDecorView(), R.id.giftshop_mymoney_tv));
		waitForRow((AdapterView<?>) shop.findViewById(R.id.giftshop_luxuries_mlv), "钻戒 500心动币");
		waitForRow((AdapterView<?>) shop.findViewById(R.id.giftshop_holidaygifts_mlv), "月饼 30心动币");

		// A rose costs 10 coins, so the balance drops from 50 to 40. The next lines check that on
		// the shop label, in the backend and on the menu.
		tapGift(shop, R.id.giftshop_ordinary_mlv, "玫瑰 10心动币 亲密值:10 魅力值:10", R.id.giftshop_item_new_gift1_rl);
		// The dialog text must match exactly, including the two spaces.
		answer("玫瑰  10心动币/个", YES);
		waitForToast("购买成功");
		assertEquals("当前心动币 40", text(shop.getWindow().getDecorView(), R.id.giftshop_mymoney_tv));
		assertEquals(40, backend.coins(email));
		// The menu balance is polled with waitFor rather than asserted at once, unlike the shop
		// label above.
		waitFor("the menu balance", () -> "40".equals(menuCoins(main)));

		click(shop, R.id.back_btn);
		click(main, R.id.main_user_head_iv);
		waitFor("my homepage's gift box", () -> main.findViewById(R.id.myhomepage_no_gift_iv).getVisibility() == View.VISIBLE);
		click(main, R.id.myhomepage_no_gift_iv);
		GiftManageActivity manage = follow(main, GiftManageActivity.class);
		click(manage, R.id.gift_manager_main_tab_sys_btn);
		GridView stock = (GridView) manage.findViewById(R.id.gift_manager_sys_gv);
		// One rose bought in the shop shows in the system-gift grid as a count of 1 together with
		// its source.
		waitForRow(stock, "玫瑰 X1 商城购买");
	}

	@Test
	public void buyAndDownloadAStickerPackThenPostWithIt() throws Exception {
		XDApplication.HAS_SDCARD = true; // the app found no card on Robolectric's device; this phone has one
		String email = newUser("表情控");
		XDMainActivity main = logIn(email);
		click(main, R.id.main_bottom_is_sign_rl);
		ShadowDialog.getLatestDialog().findViewById(R.id.recive_money).performClick();
		waitFor("the sign-in coins", () -> "60".equals(menuCoins(main)));
		openShop(main, 1);
		ExpressionShopActivity shop = follow(main, ExpressionShopActivity.class);
		ListView packs = (ListView) shop.findViewById(R.id.shop_expression_buy_Lv);
		int row = waitForRow(packs, "开心萌宠 60");
		packs.getAdapter().getView(row, null, packs).performClick();
		ExpressionDetailActivity detail = follow(shop, ExpressionDetailActivity.class);
		// The VIP price is only displayed; this user is charged the full 60.
		assertEquals("VIP价格:48心动币", text(detail.getWindow().getDecorView(), R.id.expression_detail_vip_price_Tv));

		click(detail, R.id.expression_detail_Tv);
		// %tF formats the expiry as yyyy-MM-dd. It is taken as now plus 365 days in milliseconds,
		// for example a purchase on 2 March gives 2 March of the next year.
		answer("你将使用60心动币购买开心萌宠表情一套,到期时间: " + String.format("%tF", System.currentTimeMillis() + 365L * 86400000), YES);
		waitForToast("购买表情成功");
		assertEquals(0, backend.coins(email));
		answer("你已成功购买该表情,是否下载该表情", YES);
		waitFor("the download", () -> "已下载".equals(text(detail.getWindow().getDecorView(), R.id.expression_detail_Tv)));
		// The pack's kind id comes from the "expression" extra that opened the detail screen, so
		// the database lookup targets the same pack.
		String kind = ((Expression) detail.getIntent().getSerializableExtra("expression")).getId();
		List<NewEmo> stickers = new DBEmoInfoDAO(app(), StaticPool.uid).getNewEmoByKindId(kind, 2);
		// A downloaded pack holds 8 stickers, and a non-empty first file proves the download wrote
		// the sticker data to disk.
		assertEquals(8, stickers.size());
		assertTrue(new File(stickers.get(0).getEmoContents()).length() > 0);
		click(detail, R.id.back_btn);
		shop.finish();

		click(main, R.id.main_item_add_dynamic_tv);
		DynamicAddActivity post = follow(main, DynamicAddActivity.class);
		click(post, R.id.dynamic_add_pic_Iv);
		// Item 2 of the newest list dialog is picked, and the waits below expect the sticker panel
		// to come up.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		RadioGroup kinds = (RadioGroup) post.findViewById(R.id.radioGroup);
		// The panel holds two kind tabs; the bought pack is the second, at index 1.
		waitFor("the bought pack in the sticker panel", () -> kinds.getChildCount() == 2);
		RadioButton bought = (RadioButton) kinds.getChildAt(1);
		assertEquals("开心萌宠", bought.getText().toString());
		bought.performClick();
		ViewGroup pages = (ViewGroup) post.findViewById(R.id.chat_emo_mysl);
		// The pack fits on one page, whose grid must list all 8 stickers.
		waitFor("the pack's stickers", () -> pages.getChildCount() == 1
				&& ((GridView) pages.getChildAt(0)).getAdapter().getCount() == 8);
	}

	@Test
	public void tooFewCoinsLeadToTheCoinScreen() throws Exception {
		String email = newUser("囊中羞涩");
		XDMainActivity main = logIn(email);
		openShop(main, 0);
		GiftShopActivity gifts = follow(main, GiftShopActivity.class);
		tapGift(gifts, R.id.giftshop_luxuries_mlv, "钻戒 500心动币", R.id.giftshop_item_new_gift1_rl);
		answer("钻戒  500心动币/个", YES);
		// Confirming a 500-coin ring with 50 coins brings up a second dialog, and saying yes opens
		// the coin screen.
		answer("您的心动币不足,获取心动币?", YES);
		follow(gifts, MoneyDetailActivity.class);
		// Nothing is charged: the backend and the shop label both still show 50.
		assertEquals(50, backend.coins(email));
		assertEquals("当前心动币 50", text(gifts.getWindow().getDecorView(), R.id.giftshop_mymoney_tv));

		// The sticker shop is opened from the main activity even though the gift shop and coin
		// screens were started after it.
		openShop(main, 1);
		ExpressionShopActivity stickers = follow(main, ExpressionShopActivity.class);
		ListView packs = (ListView) stickers.findViewById(R.id.shop_expression_buy_Lv);
		int row = waitForRow(packs, "浪漫告白 100");
		packs.getAdapter().getView(row, null, packs).performClick();
		ExpressionDetailActivity detail = follow(stickers, ExpressionDetailActivity.class);
		click(detail, R.id.expression_detail_Tv);
		answer("你的心动币不足", YES);
		follow(detail, MoneyDetailActivity.class);
		assertEquals(50, backend.coins(email));
	}
}
