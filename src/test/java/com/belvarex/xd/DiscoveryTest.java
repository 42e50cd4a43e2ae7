/*
 * End-to-end tests of the global board, the heartbeat recommendations, the who-likes-me list and
 * photo scoring. Each test first prepares users, coins, likes and scores through the app's
 * controls and the backend. It then logs in through NearbyTest's logIn and drives the screens.
 * Results are checked both on screen and in the backend's records. topUp goes through the whole
 * purchase path: order, payment, provider notice, then the app's check. slide and turnWheel feed
 * timed touch sequences to custom views, so that they act on a drag.
 */
package com.belvarex.xd;

import static com.belvarex.xd.NearbyTest.confirm;
import static com.belvarex.xd.NearbyTest.logIn;
import static com.belvarex.xd.NearbyTest.pull;
import static com.belvarex.xd.NearbyTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import com.alipay.android.app.sdk.AliPay;
import com.belvarex.xd.entity.control.HeartBeatControl;
import com.belvarex.xd.entity.control.ImageScoringControl;
import com.belvarex.xd.entity.control.MoneyControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.entity.control.XDNearByControl;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.myview.MyGallery;
import com.belvarex.xd.myview.MyGridView;
import com.belvarex.xd.myview.WheelView;
import com.belvarex.xd.ui.global.GlobalBuyActivity;
import com.belvarex.xd.ui.homepage.MyhomepageHeartMeActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The global board, heartbeat, who likes me, and photo scoring. */
public class DiscoveryTest extends AppTestCase {

	@Test
	public void bidForTheGlobalBoardWithToppedUpCoins() throws Exception {
		String rival = registerUser(newEmail(), "secret1", "榜首", "1");
		// 30 yuan buys 300 coins, enough for the rival to hold the top spot with a bid of 200.
		topUp(rival, 30);
		XDNearByControl.globalFocusBuy(rival, "200");
		String email = newEmail();
		String me = registerUser(email, "secret1", "出价人", "0");
		// 6 yuan, that is 60 coins by topUp's rate, before the bid below.
		topUp(me, 6);

		XDMainActivity main = logIn(email, null);
		click(main, R.id.main_item_nearby_global_tv);
		waitFor("the board", () -> main.findViewById(R.id.global_focus_first_rl).getVisibility() == View.VISIBLE);
		// Accepts 23 or 24 hours, since the rival's listing was placed just before the board was
		// read.
		assertTrue(text(main.getWindow().getDecorView(), R.id.global_focus_top_head_time_tv).matches("2[34]小时"));
		main.findViewById(R.id.global_focus_top_head_Iv).performClick();
		assertEquals(rival, follow(main, OtherHomepageActivity.class).getIntent().getStringExtra("uid"));

		click(main, R.id.next_btn);
		// The bid screen is started for a result; it is launched straight from the recorded
		// intent.
		GlobalBuyActivity buy = launch(GlobalBuyActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
		waitFor("the leading bid", () -> "200".equals(text(buy.getWindow().getDecorView(), R.id.global_focus_first_money_tv)));
		WheelView wheel = (WheelView) buy.findViewById(R.id.global_focus_wheelViewhead);
		// The wheel opens at item 9. A drag of 12 items runs past the first one and stops at item
		// 0, the bid that the confirmation dialog then names.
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
		// The balance after the bid is read from the backend, not from the screen.
		assertEquals(10, backend.coins(me));

		// Hands the bid screen's result code to the main screen under request code 15, which makes
		// the board reload with this bid on it.
		shadowOf(main).callOnActivityResult(15, shadowOf(buy).getResultCode(), null);
		waitFor("my bid second on the board", () -> main.findViewById(R.id.global_focus_second_left_rl).getVisibility() == View.VISIBLE);
		assertTrue(text(main.getWindow().getDecorView(), R.id.global_focus_second_left_time_tv).matches("2[34]小时"));
		main.findViewById(R.id.global_focus_second_left_iv).performClick();
		waitForToast("请去个人主页查看本人基本信息");
	}

	@Test
	public void heartbeatLikeNoFeelingThenPayToSeeTheNext() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "寻觅", "0");
		// The users are made in reverse order, so that first is the newest and is recommended
		// first, followed by second and then third.
		String third = woman("安静的人");
		String second = woman("爱看电影");
		String first = woman("喜欢旅行");
		UserControl.tagSetTags(first, "1", tagIds(first, "开朗", "幽默"));
		UserControl.userUploadAvatar(first, pictureFile());

		XDMainActivity main = logIn(email, null);
		click(main, R.id.main_item_heart_meet_tv);
		View screen = main.getWindow().getDecorView();
		waitFor("the newest member", () -> "喜欢旅行".equals(text(screen, R.id.heartbeatmessages)));
		assertEquals(1, ((MyGallery) main.findViewById(R.id.recommend_new_mygly)).getAdapter().getCount());
		MyGridView tags = (MyGridView) main.findViewById(R.id.recommend_new_tags_mgv);
		assertEquals("开朗", ((Map<?, ?>) tags.getAdapter().getItem(0)).get("tag"));
		assertEquals(2, tags.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.userMathLayout).getVisibility());
		// The match figure shown must equal the degree that getUserInfo reports for this pair.
		assertEquals(new JSONObject(UserControl.getUserInfo(me, first)).getJSONObject("data").getString("degree"),
				text(screen, R.id.userMathNumber));

		click(main, R.id.recommend_new_like_tv);
		waitForToast("您已向对方表达好感，等待对方给您回应");
		waitFor("the next person", () -> "爱看电影".equals(text(screen, R.id.heartbeatmessages)));
		// She has no photos, so the first one's photo is gone from the gallery.
		assertEquals(0, ((MyGallery) main.findViewById(R.id.recommend_new_mygly)).getAdapter().getCount());
		click(main, R.id.recommend_new_hate_tv);
		waitFor("the one after", () -> "安静的人".equals(text(screen, R.id.heartbeatmessages)));
		// The like was recorded on first's record on the server.
		assertEquals("1", String.valueOf(backend.user(first).get("like_num")));
		// After a like for first and a pass on second, only third is still in the heartbeat list.
		List<String> still = new HeartBeatControl().getHeartBeatData(me).getResultsModel().getHeartBeatList();
		assertTrue(still.contains(third) && !still.contains(first) && !still.contains(second));

		click(main, R.id.recommend_new_basic_info_tv);
		// Item 1 opens the profile at a cost; the balance checks below expect 40 coins after the
		// ten-coin charge.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		OtherHomepageActivity profile = follow(main, OtherHomepageActivity.class);
		assertEquals(third, profile.getIntent().getStringExtra("uid"));
		waitFor("ten coins paid", () -> backend.coins(me) == 40);
		waitFor("the menu's balance", () -> "40".equals(text(screen, R.id.main_item_my_money_tv)));
	}

	@Test
	public void whoLikesMeStaysHiddenUntilPaidFor() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "被喜欢", "1");
		String ming = registerUser(newEmail(), "secret1", "阿明", "0");
		String liang = registerUser(newEmail(), "secret1", "阿亮", "0");
		new HeartBeatControl().heartBeatState(ming, 1, me);
		new HeartBeatControl().heartBeatState(liang, 1, me);

		XDMainActivity main = logIn(email, null);
		click(main, R.id.main_item_heart_meet_tv);
		waitFor("the likes badge", () -> main.findViewById(R.id.recommend_new_top_imgnum_new_number).getVisibility() == View.VISIBLE);
		assertEquals("2", text(main.getWindow().getDecorView(), R.id.recommend_new_top_imgnum_new_number));
		click(main, R.id.recommend_new_top_imgnum_tv);
		MyhomepageHeartMeActivity likes = follow(main, MyhomepageHeartMeActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) likes.findViewById(R.id.myhomepage_heartme_plv);
		ListView rows = list.getRefreshableView();
		// The count leaves out the header and footer rows that the pull-to-refresh list adds, so 2
		// means two liked-by rows.
		waitFor("two people", () -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
		settle();
		// Likers who have not been paid for show under the same placeholder name.
		assertEquals(Arrays.asList("神秘人物", "神秘人物"), names(rows));

		// The first data row sits at index getHeaderViewsCount; the assert below shows it is
		// liang, the later liker.
		rows.performItemClick(rows.getChildAt(rows.getHeaderViewsCount()), rows.getHeaderViewsCount(), 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(liang, launch(OtherHomepageActivity.class, shadowOf(likes).getNextStartedActivity()).getIntent().getStringExtra("uid"));
		waitFor("ten coins paid", () -> backend.coins(me) == 40);
		// Pulls down to refresh, so the list reloads with the paid liker's real name.
		pull(list, false);
		waitFor("the paid one named", () -> names(rows).equals(Arrays.asList("阿亮", "神秘人物")));
	}

	@Test
	public void ratePhotosAgainstTheirAverageThenTheNext() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "评委", "0");
		String older = woman("先来的");
		UserControl.userUploadAvatar(older, pictureFile());
		String newest = woman("后来的");
		UserControl.userUploadAvatar(newest, pictureFile());
		// A third user scores newest 8 beforehand, so with this test's 7.5 the average is (8 +
		// 7.5) / 2 = 7.75, which is shown as 7.8.
		new ImageScoringControl().SetUserScore(registerUser(newEmail(), "secret1", "路人", "0"), newest, "8");

		XDMainActivity main = logIn(email, null);
		int before = ShadowDialog.getShownDialogs().size();
		click(main, R.id.main_item_look_score_tv);
		View screen = main.getWindow().getDecorView();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
		// Waits until none of the dialogs shown since the click is still showing.
		waitFor("a photo", () -> ShadowDialog.getShownDialogs().stream().skip(before).noneMatch(Dialog::isShowing));
		SeekBar bar = (SeekBar) main.findViewById(R.id.seekBar);
		// A tenth of the track lands below 6, which triggers the warning checked next.
		slide(bar, 0.1f);
		// Below 6 the main screen's dialog 1 (XDMainActivity's onCreateDialog(int, Bundle), which Robolectric's
		// showDialog does not call) warns, and the bar goes back to 9.
		assertEquals(Integer.valueOf(1), shadowOf(main).getLastShownDialogId());
		assertEquals("9", text(screen, R.id.scoreNumber));
		// Half the track reads as 7.5 and opens the confirmation dialog.
		slide(bar, 0.5f);
		String score = text(screen, R.id.scoreNumber);
		assertEquals("7.5", score);
		assertEquals("确定给TA打7.5分吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// On this dialog the negative button submits the score; the result view checked below
		// appears afterwards.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("my score against the average", () -> main.findViewById(R.id.scoreResult1).getVisibility() == View.VISIBLE);
		assertEquals("7.5", text(screen, R.id.yourScore));
		assertEquals("7.8", text(screen, R.id.avgScore));
		assertEquals(app().getResources().getStringArray(R.array.score_result_message)[1], text(screen, R.id.scoreResultMsg));
		assertEquals("7.8", backend.user(newest).get("avg_score"));
		assertEquals("评委给你的照片打了7.5分", backend.inbox(newest).get(0).get("intro"));

		waitFor("the next photo", () -> main.findViewById(R.id.scoreArea).getVisibility() == View.VISIBLE);
		click(main, R.id.userAvatarImage);
		// After the score is given the next photo is older's, so its avatar opens older's page.
		assertEquals(older, shadowOf(main).getNextStartedActivity().getStringExtra("uid"));
	}

	/** Drags the score bar's thumb to that share of its track and lets go. */
	private static void slide(SeekBar bar, float share) {
		// x is that share of the track between the paddings. For example, with width 200, padding
		// 10 on each side and share 0.5: 10 + 0.5 × 180 = 100.
		float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		float y = bar.getHeight() / 2f;
		// The press starts 40 px away from x on the side farther from the middle, then moves to x
		// in two steps, so that the thumb is dragged there rather than tapped.
		float from = share < 0.5f ? 40 : -40;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x + from, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + from / 2, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y, 0));

		ShadowLooper.idleMainLooper();
	}

	private static List<String> names(ListView rows) {
		List<String> names = new ArrayList<String>();
		// Reads only the children the list has laid out, between its header and footer rows, so
		// rows off screen are not included.
		for (int i = rows.getHeaderViewsCount(); i < rows.getChildCount() - rows.getFooterViewsCount(); i++) {
			names.add(text(rows.getChildAt(i), R.id.myhomepage_heartme_item_username_tv));
		}
		return names;
	}

	private static String woman(String slogan) throws Exception {
		String uid = registerUser(newEmail(), "secret1", "她", "1");
		UserControl.userSloganEdit(uid, slogan);
		return uid;
	}

	/** The ids of the named tags of type 1, as the tag editor sends them. */
	private static String tagIds(String uid, String... names) throws Exception {
		// All type-1 system tags from the server; names not found there add nothing to the result.
		JSONArray all = new JSONObject(UserControl.tagGetTypeTagsList(uid, "1")).getJSONObject("data").getJSONArray("system_tags");
		StringBuilder ids = new StringBuilder();
		for (String name : names) {
			for (int i = 0; i < all.length(); i++) {
				if (name.equals(all.getJSONObject(i).getString("tag"))) {
					// Ids are joined with commas in the order the names are given, e.g. "3,7"; a
					// name listed twice on the server adds both of its ids.
					ids.append(ids.length() > 0 ? "," : "").append(all.getJSONObject(i).getString("id"));
				}
			}
		}
		return ids.toString();
	}

	private static String pictureFile() throws Exception {
		File f = new File(app().getCacheDir(), "face.jpg");
		Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFCC6633);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getPath();
	}

	@Test
	public void aVipOpensProfilesAndSeesWhoLikesHerWithoutPaying() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "会员", "1");
		String ming = registerUser(newEmail(), "secret1", "阿明", "0");
		UserControl.userSloganEdit(ming, "我是阿明");
		new HeartBeatControl().heartBeatState(ming, 1, me);
		topUp(me, 6);
		// Buys VIP status with the coins just topped up; the reply must report success.
		assertTrue(MoneyControl.moneyVipBuy("100", me).contains("购买成功"));

		XDMainActivity main = logIn(email, null);
		assertEquals("1", StaticPool.user.getVip());
		click(main, R.id.main_item_heart_meet_tv);
		waitFor("the newest man", () -> "我是阿明".equals(text(main.getWindow().getDecorView(), R.id.heartbeatmessages)));
		click(main, R.id.recommend_new_basic_info_tv);
		Intent profile = shadowOf(main).getNextStartedActivity();
		assertEquals(ming, profile.getStringExtra("uid"));
		// For a VIP the profile opens without a charge, so consumeMoney is absent or false.
		assertFalse(profile.getBooleanExtra("consumeMoney", false));

		click(main, R.id.recommend_new_top_imgnum_tv);
		MyhomepageHeartMeActivity likes = follow(main, MyhomepageHeartMeActivity.class);
		ListView rows = ((PullToRefreshListView) likes.findViewById(R.id.myhomepage_heartme_plv)).getRefreshableView();
		waitFor("her admirer named", () -> {
			settle();
			return names(rows).equals(Arrays.asList("阿明"));
		});
		// The balance left after the VIP purchase is unchanged, so seeing the liker's name cost
		// nothing.
		assertEquals(10, backend.coins(me));
	}

	/** Drags the wheel down by about that many items, slowly enough not to fling. */
	private static void turnWheel(WheelView wheel, int items) {
		// One item is taken as a fifth of the wheel's height. For a 250 px wheel and 12 items, d =
		// 600 px, covered in 20 moves of 30 px each, 50 ms apart.
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, d = items * wheel.getHeight() / 5f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y + d * i / 20, 0));
		}
		// A last move at the same point after a long pause leaves no speed at release, so the
		// wheel settles instead of flinging.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, x, y + d, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1510, MotionEvent.ACTION_UP, x, y + d, 0));
		settle();
	}

	/**
	 * Buys coins for that many yuan as the coin screen does: an order from the backend, Alipay (the stand-in, told
	 * by this test that the payment goes through), the provider's notice to the backend, then the app's check.
	 */
	private static void topUp(String uid, int yuan) throws Exception {
		// A nanoTime-based order number, distinct for each call within the run.
		String order = "T" + System.nanoTime();
		// At 10 coins per yuan, 6 yuan asks for 60 coins with amount "60" and price "6".
		String info = new JSONObject(MoneyControl.moneyPayOrderInfo(uid, yuan * 10 + "心动币", order, yuan * 10 + "",
				yuan + "", "2", "")).getString("data");
		// Marks the next payment as successful, so pay returns result status 9000.
		AliPay.markNextPaid();
		assertTrue(new AliPay(null, null).pay(info).startsWith("resultStatus={9000}"));
		// The backend receives the provider's notice for the order before the app checks it, as in
		// a real purchase.
		assertTrue(backend.paymentNotify(order));
		assertTrue(MoneyControl.moneyCheckOrederInfo(uid, order).contains("充值成功"));
	}
}
