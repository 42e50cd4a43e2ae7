package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import android.content.Intent;
import android.widget.GridView;

import com.belvarex.xd.entity.Gift;
import com.belvarex.xd.entity.control.GiftControl;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.service.SystemSendFlowerService;
import com.belvarex.xd.ui.homepage.GiftChoseActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;

/** Sending gifts, my gifts, and what they do to intimacy and charm. */
public class GiftsTest extends SocialTestCase {

	@Test
	public void sendAFlowerFromTheProfileAndSheSeesItAndTheCharm() throws Exception {
		String aMail = newEmail(), bMail = newEmail();
		String a = registerUser(aMail, "secret1", "阿杰", "0");
		String b = registerUser(bMail, "secret1", "小薇", "1");
		XDMainActivity main = startAs(aMail);
		flowerFromTheSystem(a);

		OtherHomepageActivity hers = openFromNearby(main, b);
		waitFor("her page", () -> "(0份)".equals(text(hers.getWindow().getDecorView(), R.id.otherhomepage_giftnumber_tv)));
		click(hers, R.id.otherhomepage_bottom_gift_tv);
		GiftChoseActivity chose = follow(hers, GiftChoseActivity.class);
		GridView gifts = (GridView) chose.findViewById(R.id.chat_gift_chose_gv);
		int flower = waitForRow(gifts, o -> ((Gift) o).getGid().equals("1"));
		assertEquals("鲜花 X1", text(gifts.getAdapter().getView(flower, null, gifts), R.id.gift_chose_item_name_tv));
		gifts.performItemClick(null, flower, 0);
		waitForAnyToast("赠送礼物成功,亲密度+1再送一个吧");
		waitFor("the flower gone from his stock", () -> gifts.getOnItemClickListener() != null
				&& "鲜花 X0".equals(text(gifts.getAdapter().getView(flower, null, gifts), R.id.gift_chose_item_name_tv)));
		gifts.performItemClick(null, flower, 0);
		waitForAnyToast("赠送礼物失败");

		// Back on her page, pulled to refresh: the gift, his intimacy with her and her charm.
		chose.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		pullDown(hers.findViewById(R.id.pullToRefreshScrollView));
		waitFor("her gift", () -> "(1份)".equals(text(hers.getWindow().getDecorView(), R.id.otherhomepage_giftnumber_tv)));
		assertEquals("1   ", text(hers.getWindow().getDecorView(), R.id.otherhomepage_menu_gift_tv));
		assertEquals("(1个亲密好友)", text(hers.getWindow().getDecorView(), R.id.otherhomepage_intimatenumber_tv));

		XDMainActivity her = startAs(bMail);
		click(her, R.id.main_user_head_iv);
		waitFor("her gift on her page", () -> "(1份)".equals(text(her.getWindow().getDecorView(), R.id.homepage_giftnumber_tv)));
		assertEquals("1   ", text(her.getWindow().getDecorView(), R.id.myhomepage_menu_gift_tv));
	}

	/** The main screen asks for the free-flower service; run it until the backend has handed him a flower. */
	static void flowerFromTheSystem(String uid) throws Exception {
		Intent asked = null;
		for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null; i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
			if (SystemSendFlowerService.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
				asked = i;
			}
		}
		ServiceController<SystemSendFlowerService> service = Robolectric.buildService(SystemSendFlowerService.class, asked).create();
		try {
			waitFor("a flower from the system", () -> {
				try {
					JSONArray stock = ok(GiftControl.getSysGift(uid)).getJSONArray("data");
					for (int i = 0; i < stock.length(); i++) {
						if ("1".equals(stock.getJSONObject(i).getString("gid"))) {
							return stock.getJSONObject(i).getInt("num") > 0;
						}
					}
					return false;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} finally {
			// The service's own stop cancels its timer, which would otherwise keep handing out flowers.
			service.get().stopService(asked);
		}
	}
}
