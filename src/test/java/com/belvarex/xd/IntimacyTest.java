/*
 * Drives one scenario end to end across two registered users. Backend calls first set up a gift
 * from her to him and a purchased gift in his stock. The UI is then walked from his ranking to the
 * intimacy detail, through the gift chooser, to a date request. Finally it goes from her inbox
 * back to the same pair's detail, seen from her side. Each screen is reached by following the
 * activity the previous one started, and the chooser's result is handed back to the detail screen
 * by hand.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.belvarex.xd.entity.Gift;
import com.belvarex.xd.entity.control.GiftControl;
import com.belvarex.xd.entity.control.ShopMallControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.ui.contact.ContactDatingActivity;
import com.belvarex.xd.ui.homepage.GiftChoseActivity;
import com.belvarex.xd.ui.homepage.IntimateDetailActivity;
import com.belvarex.xd.ui.homepage.MyIntimateActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;
import com.belvarex.xd.ui.homepage.OtherIntimateActivity;

/** Intimacy in both directions, and asking for a date once it reaches 500. */
public class IntimacyTest extends SocialTestCase {

	@Test
	public void intimacyBothWaysThenADateAtFiveHundred() throws Exception {
		String aMail = newEmail(), bMail = newEmail();
		String a = registerUser(aMail, "secret1", "阿杰", "0");
		String b = registerUser(bMail, "secret1", "小薇", "1");
		// She gave him a rose. He topped up 98 yuan (paid through Alipay) and bought a sports car for her.
		ok(ShopMallControl.buyGift(b, "3", "10", "玫瑰"));
		ok(GiftControl.giftSendGift(b, a, "3"));
		topUp(a, "98");
		// Gift 7 goes into his stock here so the chooser can offer it later; sending it is what
		// adds the 500.
		ok(ShopMallControl.buyGift(a, "7", "1000", "跑车"));

		XDMainActivity main = startAs(aMail);
		click(main, R.id.main_user_head_iv);
		click(main, R.id.myhomepage_menu_heart_tv);
		MyIntimateActivity ranking = follow(main, MyIntimateActivity.class);
		ListView list = (ListView) ranking.findViewById(R.id.intimate_lv);
		waitFor("her in his ranking", () -> count(list) == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("小薇", text(row, R.id.intimate_item_username_tv));
		// The 10 is the single rose she sent; he has sent nothing yet, hence the 0 on his side
		// below.
		assertEquals("亲密度    10", text(row, R.id.intimate_item_intro_tv));
		row.performClick();
		IntimateDetailActivity detail = shown(follow(ranking, IntimateDetailActivity.class));
		assertEquals("0 你对TA的亲密度", text(detail.getWindow().getDecorView(), R.id.intimate_detail_my_num_tv));
		assertEquals("TA对你的亲密度  10", text(detail.getWindow().getDecorView(), R.id.intimate_detail_other_num_tv));
		assertEquals("亲密度\n10", text(detail.getWindow().getDecorView(), R.id.intimate_detail_num_tv));

		// At 10 a date is refused with the offer to raise intimacy by a gift.
		askForADate(detail);
		// askForADate already confirmed the request; at intimacy 10 a second dialog follows, and
		// confirming it opens the gift chooser.
		confirm();
		GiftChoseActivity chose = follow(detail, GiftChoseActivity.class);
		GridView gifts = (GridView) chose.findViewById(R.id.chat_gift_chose_gv);
		// waitForRow yields the grid position of the sports car, which is then clicked without a
		// view.
		gifts.performItemClick(null, waitForRow(gifts, o -> ((Gift) o).getGid().equals("7")), 0);
		waitForAnyToast("赠送礼物成功,亲密度+500再送一个吧");
		chose.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(chose).getResultCode());
		// Robolectric does not route a finished activity's result to its caller, so the chooser's
		// result intent is delivered to the detail screen here, with request code 1; the screen
		// then shows 10 + 500 = 510.
		shadowOf(detail).callOnActivityResult(1, Activity.RESULT_OK, shadowOf(chose).getResultIntent());
		assertEquals("亲密度\n510", text(detail.getWindow().getDecorView(), R.id.intimate_detail_num_tv));
		assertEquals("500 你对TA的亲密度", text(detail.getWindow().getDecorView(), R.id.intimate_detail_my_num_tv));

		// At 510 the same click and a single confirmation send the invitation, with no chooser in
		// between.
		askForADate(detail);
		waitForAnyToast("约会邀请成功");
		// The invitation sits in her inbox under type "11", from him.
		assertEquals(true, inboxHas(b, "11", a));

		// She finds the invitation among her date invitations and, through his page, their intimacy from her side.
		ContactDatingActivity invitations = openInbox(startAs(bMail), "11", ContactDatingActivity.class);
		ListView invited = (ListView) invitations.findViewById(R.id.contact_msg_fri_lv);
		// Position of his invitation in her list, found by sender rather than assumed to be first.
		int from = messageFrom(invited, a);
		View his = invited.getAdapter().getView(from, null, invited);
		assertEquals("阿杰", text(his, R.id.contact_friendvalidation_username_tv));
		// She accepts through the backend, not the row's controls.
		ok(UserControl.userAgreeAppointMentOrNot(b, a, "1"));
		his.findViewById(R.id.contact_friendvalidation_head_iv).performClick();
		OtherHomepageActivity hisPage = follow(invitations, OtherHomepageActivity.class);
		waitFor("his page", () -> "阿杰".equals(text(hisPage.getWindow().getDecorView(), R.id.otherhomepage_username_tv)));
		click(hisPage, R.id.otherhomepage_intimate_tv);
		OtherIntimateActivity hisRanking = follow(hisPage, OtherIntimateActivity.class);
		ListView hisList = (ListView) hisRanking.findViewById(R.id.intimate_lv);
		// His ranking, opened by her, holds two rows, and the first is the pair's own intimacy.
		waitFor("their intimacy", () -> count(hisList) == 2);
		View us = hisList.getAdapter().getView(0, null, hisList);
		assertEquals("我跟TA的亲密度", text(us, R.id.intimate_item_title_tv));
		us.findViewById(R.id.intimate_item_content_rl).performClick();
		IntimateDetailActivity hers = shown(follow(hisRanking, IntimateDetailActivity.class));
		// Seen from her side the figures swap: she gave him 10 (the rose) and he gave her 500 (the
		// car).
		assertEquals("10 你对TA的亲密度", text(hers.getWindow().getDecorView(), R.id.intimate_detail_my_num_tv));
		assertEquals("TA对你的亲密度  500", text(hers.getWindow().getDecorView(), R.id.intimate_detail_other_num_tv));
		assertEquals("已约会", text(hers.getWindow().getDecorView(), R.id.initmate_detail_appointments_tv));
		click(hers, R.id.initmate_detail_appointments_tv);
		// Once a date exists, a second request is refused with a toast naming him.
		waitForAnyToast("你已经和阿杰约会过，不能重复发起约会");
	}

	/**
	 * Returns the same detail screen once its title has appeared, so callers can read its fields
	 * right away.
	 */
	private static IntimateDetailActivity shown(IntimateDetailActivity detail) {
		waitFor("the intimacy detail", () -> "亲密度详情".equals(text(detail.getWindow().getDecorView(), R.id.title_tv)));
		return detail;
	}

	/**
	 * Clicks the appointments control and confirms the first dialog; what follows depends on the
	 * intimacy, so callers handle the rest.
	 */
	private static void askForADate(IntimateDetailActivity detail) {
		click(detail, R.id.initmate_detail_appointments_tv);
		confirm();
	}
}
