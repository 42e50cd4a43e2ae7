/*
 * End-to-end Robolectric tests of the app's activity screens: the activity list and its filters,
 * the detail page, joining, photo walls, the talk thread, invitations, winners and sharing. Each
 * test first seeds data on the server side through `backend` and the `*Control` classes. It then
 * logs in by writing saved credentials and launching `WelcomeActivity`, walks the UI, and checks
 * both what the views show and what `backend` recorded. The private helpers at the bottom carry
 * the shared moves: opening the list, switching its filter through the title popup, finding rows
 * and dialogs, and producing a picture or recorded sound where no camera or microphone exists.
 * `mountStorage` runs before every test, so each test starts with storage reported as mounted.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.entity.Activite;
import com.belvarex.xd.entity.Dynamic;
import com.belvarex.xd.entity.Gift;
import com.belvarex.xd.entity.Photo;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.XDSysMsg;
import com.belvarex.xd.entity.control.ActivtyControl;
import com.belvarex.xd.entity.control.FriendControl;
import com.belvarex.xd.entity.control.MoneyControl;
import com.belvarex.xd.entity.control.ShopMallControl;
import com.belvarex.xd.login.SinaActivity;
import com.belvarex.xd.login.TencentActivity;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.main.active.ActiviteDetail;
import com.belvarex.xd.main.active.ActiviteDetail_Talkdetail;
import com.belvarex.xd.main.active.ActiviteDetail_Winners;
import com.belvarex.xd.main.active.ActiviteInviteActivity;
import com.belvarex.xd.main.active.ActivitePeopleList;
import com.belvarex.xd.main.active.ActivitePicWall;
import com.belvarex.xd.main.active.ActivitePics;
import com.belvarex.xd.main.active.ActiviteTalkActivity;
import com.belvarex.xd.main.active.Activite_NowAndHistory_PicWall;
import com.belvarex.xd.main.active.ActivityListActivity;
import com.belvarex.xd.main.active.ActivityPhotoComment;
import com.belvarex.xd.ui.SetImageFilterActivity;
import com.belvarex.xd.ui.contact.ContactActiviteInviteActivity;
import com.belvarex.xd.ui.homepage.GiftChoseActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;
import com.belvarex.xd.ui.set.SetBountyActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Activities: the list, the detail, joining, photos, talk, invitations, winners and sharing. */
public class ActivityTest extends AppTestCase {

	/** A phone with its storage card in: the app checks for it at start, before a test can mount it. */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// `HAS_SDCARD` is a static field, so a value left by an earlier test in the same JVM would
		// carry over; setting it here before every test gives each one the same start.
		XDApplication.HAS_SDCARD = true;
	}

	/**
	 * Walks the list's three filters. The ongoing filter shows a countdown, the place and a
	 * two-item hot carousel. The ended filter hides the carousel. The joined filter is empty until
	 * a join is made behind the UI. Then the same list opens from the bounty tasks, and its
	 * carousel timer thread must die when that screen is destroyed.
	 */
	@Test
	public void browseOngoingJoinedAndEndedActivities() throws Exception {
		String email = newEmail();
		String uid = registerUser(email, "secret1", "行者", "1");
		XDMainActivity main = logIn(email);
		openActivities(main);

		ListView list = (ListView) main.findViewById(R.id.activite_list_lv);
		View hike = row(list, "周末户外徒步交友");
		Activite a = (Activite) list.getAdapter().getItem(indexOf(list, "周末户外徒步交友"));
		// The expected text is derived from the adapter item's own end time rather than a fixed
		// number, so it holds whenever the seed was created; an end time three calendar days ahead
		// gives "3天后结束".
		assertEquals(daysLeft(a.getEnd_time()) + "天后结束", text(hike, R.id.activite_item_statue_tv));
		assertEquals("地点：北京 香山公园", text(hike, R.id.activite_item_place_tv));
		AdapterView<?> hot = (AdapterView<?>) main.findViewById(R.id.activite_top_pic_mgv);
		assertEquals(View.VISIBLE, hot.getVisibility());
		// This test publishes nothing itself, so the two carousel items come from data already
		// present when the test starts.
		assertEquals(2, hot.getAdapter().getCount());

		pickFromTitle(main, R.id.activite_end_btn);
		View ended = row(list, "说说你的心动瞬间");
		assertEquals("已结束", text(ended, R.id.activite_item_statue_tv));
		assertEquals(View.GONE, hot.getVisibility());

		pickFromTitle(main, R.id.activite_myplay_btn);
		// An empty joined view is shown by hiding the ListView, so the wait is on its visibility
		// rather than on an adapter count.
		waitFor("an empty joined list", () -> list.getVisibility() == View.GONE);
		// The join goes straight through `ActivtyControl`, with empty strings for the last two
		// arguments as in the other plain joins, and picking the joined filter a second time is
		// what makes the list show it.
		ActivtyControl.activityJoin(uid, a.getId(), "", "");
		pickFromTitle(main, R.id.activite_myplay_btn);
		row(list, "周末户外徒步交友");
		assertEquals(1, list.getAdapter().getCount());

		// The bounty task "share" leads to the same list in a screen of its own.
		click(main, R.id.main_bottom_set_tv);
		click(main, R.id.set_set_bounty_mission_tv);
		SetBountyActivity bounty = follow(main, SetBountyActivity.class);
		ListView tasks = (ListView) bounty.findViewById(R.id.set_bounty_lv);
		waitFor("the bounty tasks", () -> tasks.getAdapter() != null && tasks.getAdapter().getCount() > 2);
		// Position 2 is the third task; the wait above asks for more than 2 tasks, so that
		// position exists.
		tasks.performItemClick(null, 2, 2);
		// Only peeked here, so that `getNextStartedActivity` below still finds and consumes the
		// same intent.
		waitFor("the list screen", () -> shadowOf(bounty).peekNextStartedActivity() != null);
		// Snapshot of live threads before the new screen exists, so the filter below counts only
		// threads created while building and showing it.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// Robolectric does not start the recorded intent by itself; building it into a controller
		// lets the test drive the screen through pause, stop and destroy later.
		ActivityController<ActivityListActivity> screen = Robolectric.buildActivity(ActivityListActivity.class, shadowOf(bounty).getNextStartedActivity()).setup();
		ActivityListActivity own = screen.get();
		row((ListView) own.findViewById(R.id.activite_list_lv), "晒出你的旅行照");
		Gallery carousel = (Gallery) own.findViewById(R.id.activite_top_pic_mgv);
		waitFor("its carousel", () -> carousel.getAdapter() != null && carousel.getAdapter().getCount() > 0);

		// Leaving it stops the timer that turns its carousel.
		List<Thread> timers = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).collect(Collectors.toList());
		// `java.util.Timer` names its thread "Timer-" plus a number by default, so exactly one new
		// thread with that prefix means exactly one timer was started by this screen.
		assertEquals(1, timers.size());
		// The lifecycle calls go in the order Android would make them, ending in destroy.
		screen.pause().stop().destroy();
		// The check is on thread death, not on a flag: a `Timer`'s thread ends once the timer is
		// cancelled and has no task running.
		waitFor("the carousel's timer to stop", () -> timers.stream().noneMatch(Thread::isAlive));
	}

	/**
	 * Seeds two activities: one with four reviews and one photo, one with two reviews. It makes
	 * the viewer a friend of a participant and then opens the detail four ways: the new-activity
	 * notice, the hot carousel, a list row and the friends' feed entry. It checks the counts, the
	 * three-newest rule and the full review list.
	 */
	@Test
	public void openTheDetailFromTheNoticeTheCarouselAndTheList() throws Exception {
		String aid = backend.publishActivity("读书分享会", "1", 5);
		// After the loop this holds the fourth registered user, who also uploads the photo,
		// becomes the viewer's friend and joins. That yields the counts checked below: 4 reviews,
		// 1 participant, 1 photo.
		String reader = null;
		for (int i = 1; i <= 4; i++) {
			reader = registerUser(newEmail(), "secret1", "书友" + i, "0");
			ActivtyControl.activityWordComment(reader, "0", aid, "第" + i + "本书", "");
		}
		ActivtyControl.activityUpLoadPic(reader, aid, pictureFile());
		String few = backend.publishActivity("观影会", "1", 5);
		for (int i = 1; i <= 2; i++) {
			ActivtyControl.activityWordComment(registerUser(newEmail(), "secret1", "影迷" + i, "0"), "0", few, "第" + i + "部电影", "");
		}
		String email = newEmail();
		String uid = registerUser(email, "secret1", "读者", "1");
		// A request from the viewer followed by the reader's acceptance with "1" makes them
		// friends before login, so the reader's later join can reach the friends' feed.
		FriendControl.friAddFriend(uid, reader, "");
		FriendControl.frivalidateAgreeOrIgnore(reader, uid, "1");
		ActivtyControl.activityJoin(reader, aid, "", "");
		XDMainActivity main = logIn(email);

		// The notice of a new activity opens it.
		View notice = dialogWith(R.id.noticeContent);
		// The notice names 晒出你的旅行照, which this test does not publish, so it comes from data
		// present before the test starts.
		assertEquals("新活动「晒出你的旅行照」开始啦，快来参加吧！", text(notice, R.id.noticeContent));
		notice.findViewById(R.id.noticeContent).performClick();
		ActiviteDetail photos = follow(main, ActiviteDetail.class);
		// Only the suffix is checked, since the seeded activity's remaining days are not set here.
		waitFor("the countdown", () -> text(photos, R.id.new_activite_detail_daysleft_tv).endsWith("天后结束"));
		// The WebView is only checked for having loaded some `.html` page; the page content is not
		// examined.
		assertTrue(shadowOf((WebView) photos.findViewById(R.id.new_activite_detail_webview_wv)).getLastLoadedUrl()
				.endsWith(".html"));

		// So does the hot carousel.
		openActivities(main);
		Gallery hot = (Gallery) main.findViewById(R.id.activite_top_pic_mgv);
		waitFor("the carousel", () -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
		// A null view with position 0 is enough for `performItemClick` to reach the gallery's item
		// listener.
		hot.performItemClick(null, 0, 0);
		// The detail must be opened with the `aid` extra equal to the id of the carousel item that
		// was tapped.
		assertEquals(((Activite) hot.getAdapter().getItem(0)).getId(),
				follow(main, ActiviteDetail.class).getIntent().getStringExtra("aid"));

		// And a list row: the page shows the counts and the newest 3 of 4 reviews, then all of them.
		ListView list = (ListView) main.findViewById(R.id.activite_list_lv);
		row(list, "读书分享会");
		list.performItemClick(null, indexOf(list, "读书分享会"), 0);
		ActiviteDetail detail = follow(main, ActiviteDetail.class);
		// Waiting on the review count "4" makes sure the page's data has arrived before the other
		// fields are read.
		waitFor("the reviews", () -> "4".equals(text(detail, R.id.new_activite_detail_action_talk_tv)));
		assertEquals("5天后结束", text(detail, R.id.new_activite_detail_daysleft_tv));
		assertEquals("1", text(detail, R.id.new_activite_detail_action_people_tv));
		assertEquals("(1)", text(detail, R.id.new_activite_detail_pics_num_tv));
		ListView reviews = (ListView) detail.findViewById(R.id.new_activite_detail_awrad_winner_talk_lv);
		// Only three of the four reviews show, and the last one posted comes first: "第4本书" sits at
		// position 0.
		assertEquals(3, reviews.getAdapter().getCount());
		assertEquals("第4本书", text(reviews.getAdapter().getView(0, null, reviews), R.id.new_activite_detail_talk_tv));
		click(detail, R.id.new_activite_detail_awrad_winner_talkmore_btn);
		ActiviteDetail_Talkdetail all = follow(detail, ActiviteDetail_Talkdetail.class);
		ListView allList = ((PullToRefreshListView) all.findViewById(R.id.contact_msg_fri_lv)).getRefreshableView();
		// The pull-to-refresh list's adapter also counts its header and footer views, so the
		// expected total is the four reviews plus those.
		assertEquals(4 + allList.getHeaderViewsCount() + allList.getFooterViewsCount(), allList.getAdapter().getCount());
		// Two reviews show as they are, without the more button.
		list.performItemClick(null, indexOf(list, "观影会"), 0);
		ActiviteDetail two = follow(main, ActiviteDetail.class);
		waitFor("the two reviews", () -> "2".equals(text(two, R.id.new_activite_detail_action_talk_tv)));
		ListView twoReviews = (ListView) two.findViewById(R.id.new_activite_detail_awrad_winner_talk_lv);
		// `isShown` also requires every ancestor to be visible, so the list is really on screen
		// and not just marked visible inside a hidden parent.
		assertTrue(twoReviews.isShown());
		assertEquals(2, twoReviews.getAdapter().getCount());
		assertEquals(View.GONE, two.findViewById(R.id.new_activite_detail_awrad_winner_talkmore_btn).getVisibility());

		// A friend's joining shows in the friends' feed and leads to the activity too.
		click(main, R.id.main_item_nearby_dynamic_rl);
		click(main, R.id.dynamic_main_friend_rb);
		ListView feed = ((PullToRefreshListView) main.findViewById(R.id.dynamic_lv)).getRefreshableView();
		// A one-element array lets the lambda record the position, since captured locals must be
		// effectively final; the scan keeps the last match.
		int[] at = { -1 };
		waitFor("the friend's joining in the feed", () -> {
			for (int i = 0; feed.getAdapter() != null && i < feed.getAdapter().getCount(); i++) {
				Object d = feed.getAdapter().getItem(i);
				// The feed entry is matched by its type code together with the activity id, so
				// other entries for the same activity or other activities are skipped.
				if (d instanceof Dynamic && "4".equals(((Dynamic) d).getType()) && aid.equals(((Dynamic) d).getAid())) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		// The row is built by the adapter and clicked on its own, so the row view's own click
		// listener is what must open the detail.
		feed.getAdapter().getView(at[0], null, feed).performClick();
		assertEquals(aid, follow(main, ActiviteDetail.class).getIntent().getStringExtra("aid"));
	}

	/**
	 * Publishes one activity for each kind code and checks that joining each one asks for
	 * something different. 羽毛球约起 (kind "1") joins at once, 周五桌游夜 ("2") asks for a name and mobile
	 * number, 一句话影评 ("3") asks for a review and 晒晒你的早餐 ("4") asks for photos. It also checks the
	 * participants list that follows.
	 */
	@Test
	public void joinEachKindOfActivity() throws Exception {
		String offline = backend.publishActivity("周五桌游夜", "2", 3);
		String review = backend.publishActivity("一句话影评", "3", 3);
		String photo = backend.publishActivity("晒晒你的早餐", "4", 3);
		backend.publishActivity("羽毛球约起", "1", 3);
		String email = newEmail();
		String uid = registerUser(email, "secret1", "小芸", "1");
		XDMainActivity main = logIn(email);
		openActivities(main);

		ActiviteDetail plain = openFromList(main, "羽毛球约起");
		join(plain);
		assertEquals("已参加", text(plain, R.id.new_activite_detail_action_join_tv));
		assertEquals("1", text(plain, R.id.new_activite_detail_action_people_tv));
		// A second tap on the join button after joining must be refused with a toast, not sent
		// again.
		click(plain, R.id.new_activite_detail_action_join_tv);
		waitForToast("您已经参加了此活动");

		ActiviteDetail table = openFromList(main, "周五桌游夜");
		click(table, R.id.new_activite_detail_action_join_tv);
		View form = dialogWith(R.id.activite_edit_username_edt);
		((TextView) form.findViewById(R.id.activite_edit_username_edt)).setText("王芸");
		((TextView) form.findViewById(R.id.activite_edit_usermobile_edt)).setText("12345");
		form.findViewById(R.id.activite_edit_confrim_bn).performClick();
		waitForToast("手机号码格式不正确或者位数不够");
		((TextView) form.findViewById(R.id.activite_edit_usermobile_edt)).setText("13800138000");
		form.findViewById(R.id.activite_edit_confrim_bn).performClick();
		waitForToast("成功参加该活动");
		// The server's joins map is keyed by user id and stores the name and number joined by one
		// space.
		assertEquals("王芸 13800138000", joins(offline).get(uid));

		ActiviteDetail words = openFromList(main, "一句话影评");
		join(words);
		View comment = dialogWith(R.id.activite_detail_dialog_mycomment_edt);
		((TextView) comment.findViewById(R.id.activite_detail_dialog_mycomment_edt)).setText("笑着笑着就哭了");
		comment.findViewById(R.id.activite_detail_dialog_mycomment_edt_confrim_bn).performClick();
		waitForToast("评论成功");
		assertEquals("1", text(words, R.id.new_activite_detail_action_talk_tv));
		assertEquals(List.of("笑着笑着就哭了"), backend.activity(review).get("reviews"));

		ActiviteDetail pics = openFromList(main, "晒晒你的早餐");
		join(pics);
		View add = dialogWith(R.id.new_activite_detail_addpics_iv);
		add.findViewById(R.id.new_activite_detail_addpics_iv).performClick();
		// The picker's answer is delivered by hand with request code 1001 and the file path under
		// `IMAGE_PATH_KEY`; the dialog's grid must then hold that one picture.
		shadowOf(pics).callOnActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH_KEY", pictureFile()));
		assertEquals(1, ((AdapterView<?>) add.findViewById(R.id.new_activite_detail_addpics_mgv)).getAdapter().getCount());
		add.findViewById(R.id.new_activite_detail_addpics_confrim_bn).performClick();
		waitForToast("上传了1张活动照片");
		assertEquals("(1)", text(pics, R.id.new_activite_detail_pics_num_tv));
		// The activity's photo list records the uploader's user id, one entry per photo.
		assertEquals(List.of(uid), backend.activity(photo).get("photos"));

		click(pics, R.id.new_activite_detail_action_people_tv);
		ActivitePeopleList people = follow(pics, ActivitePeopleList.class);
		ListView joined = ((PullToRefreshListView) people.findViewById(R.id.contact_msg_fri_lv)).getRefreshableView();
		waitFor("the participants", () -> joined.getAdapter() != null && joined.getAdapter().getCount() > 0);
		// The first data row comes after the pull-to-refresh header views; with a single
		// participant it is the current user.
		User me = (User) joined.getAdapter().getItem(joined.getHeaderViewsCount());
		assertEquals("小芸", me.getUsername());
	}

	/**
	 * Adds a photo through the "+" cell of the detail's wall using the camera path. The test plays
	 * the camera by writing a real JPEG to the Uri the app asked for, then runs the filter screen
	 * and hands its result back by hand. It checks the count, that the new photo is inserted ahead
	 * of the old one, and the server's photo list.
	 */
	@Test
	public void addAPhotoToTheWallWithTheCamera() throws Exception {
		String aid = backend.publishActivity("城市夜景", "4", 6);
		ActivtyControl.activityUpLoadPic(registerUser(newEmail(), "secret1", "老周", "0"), aid, pictureFile());
		String email = newEmail();
		String uid = registerUser(email, "secret1", "阿光", "0");
		XDMainActivity main = logIn(email);
		openActivities(main);
		ActiviteDetail detail = openFromList(main, "城市夜景");
		assertEquals("(1)", text(detail, R.id.new_activite_detail_pics_num_tv));
		AdapterView<?> wall = (AdapterView<?>) detail.findViewById(R.id.new_activite_detail_pics_mgv);
		// Records whatever the adapter returns at position 0 before the upload; after it, the same
		// object must be at position 1, which proves one item was inserted ahead of it.
		Object first = wall.getAdapter().getItem(0);

		// "+" is the first cell: take a picture, keep it through the filter screen, and it is uploaded.
		wall.performItemClick(null, 0, 0);
		// Item 0 of the source chooser is the one that starts the camera here.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(detail).getNextStartedActivityForResult().intent;
		// The camera intent names its output Uri; since no camera runs, the test writes a valid
		// JPEG at that path before returning RESULT_OK.
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(new File(shot.getPath()));
		// The result carries an empty intent, so the app has to find the picture at the Uri it
		// chose itself.
		shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent toFilter = shadowOf(detail).getNextStartedActivityForResult().intent;
		// The filter screen is built from the exact intent the detail started, and its result code
		// and intent are passed back to the detail manually below.
		SetImageFilterActivity filter = launch(SetImageFilterActivity.class, toFilter);
		click(filter, R.id.confirm);
		shadowOf(detail).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

		waitForToast("上传活动照片成功");
		assertEquals("(2)", text(detail, R.id.new_activite_detail_pics_num_tv));
		assertEquals(3, wall.getAdapter().getCount());
		assertEquals(first, wall.getAdapter().getItem(1));
		// The first entry belongs to 老周's earlier upload, so only the second entry, `subList(1,
		// 2)`, must be this user's.
		assertEquals(List.of(uid), ((List<?>) backend.activity(aid).get("photos")).subList(1, 2));
	}

	/**
	 * Makes one participant a VIP through the payment path: order, notification, order check, VIP
	 * purchase. The other participant stays plain. The participants list must show the badge only
	 * on the VIP's row, and a tap on the plain row opens that user's homepage.
	 */
	@Test
	public void participantsShowTheirVipBadge() throws Exception {
		String aid = backend.publishActivity("春日野餐", "1", 4);
		String vip = registerUser(newEmail(), "secret1", "金卡", "1");
		String order = new JSONObject(MoneyControl.moneyBuy(vip, "", "10", "10", "1", "1")).getString("data");
		// The regex swaps the whole order string for the quoted `out_trade_no` value, e.g. text
		// containing `out_trade_no="T1"` becomes `T1`; with no match the string is left unchanged.
		order = order.replaceAll(".*out_trade_no=\"([^\"]+)\".*", "$1");
		// The backend's payment notification marks the order paid before the app-side check and
		// the VIP purchase use it.
		backend.paymentNotify(order);
		MoneyControl.moneyCheckOrederInfo(vip, order);
		MoneyControl.moneyVipBuy("100", vip);
		String plain = registerUser(newEmail(), "secret1", "素人", "0");
		ActivtyControl.activityJoin(vip, aid, "", "");
		ActivtyControl.activityJoin(plain, aid, "", "");
		String email = newEmail();
		registerUser(email, "secret1", "看客", "1");
		XDMainActivity main = logIn(email);
		openActivities(main);
		ActiviteDetail detail = openFromList(main, "春日野餐");
		assertEquals("2", text(detail, R.id.new_activite_detail_action_people_tv));

		click(detail, R.id.new_activite_detail_action_people_tv);
		ActivitePeopleList people = follow(detail, ActivitePeopleList.class);
		ListView rows = ((PullToRefreshListView) people.findViewById(R.id.contact_msg_fri_lv)).getRefreshableView();
		waitFor("the participants", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
		int first = rows.getHeaderViewsCount();
		// The VIP joined first, so the first data row is 金卡 and the next one is 素人.
		View gold = rows.getAdapter().getView(first, null, rows);
		View common = rows.getAdapter().getView(first + 1, null, rows);
		assertEquals("金卡", text(gold, R.id.contact_fri_item_username_tv));
		assertEquals(View.VISIBLE, gold.findViewById(R.id.contact_fri_vip_item_pic_iv).getVisibility());
		assertEquals("素人", text(common, R.id.contact_fri_item_username_tv));
		assertEquals(View.GONE, common.findViewById(R.id.contact_fri_vip_item_pic_iv).getVisibility());
		// Here the row view itself is passed to `performItemClick`, and the opened homepage must
		// carry the plain user's id.
		rows.performItemClick(common, first + 1, 0);
		assertEquals(plain, follow(people, OtherHomepageActivity.class).getIntent().getStringExtra("uid"));
	}

	@Test
	public void winnersOfAClosedActivityWithTheirPrizes() throws Exception {
		// Two prize lines are given, so only two of the three participants can win; the winners
		// page must report "(2)".
		String aid = backend.publishActivity("最美笑脸", "4", 2, "一等奖：500心动币", "二等奖：200心动币");
		String[] names = { "阿一", "阿二", "阿三" };
		String[] uids = new String[3];
		String[] photos = new String[3];
		for (int i = 0; i < 3; i++) {
			uids[i] = registerUser(newEmail(), "secret1", names[i], "1");
			ActivtyControl.activityJoin(uids[i], aid, "", "");
			// The upload call answers with JSON whose `data.id` is the new photo's id, which the
			// likes below need.
			photos[i] = new JSONObject(ActivtyControl.activityUpLoadPic(uids[i], aid, pictureFile()))
					.getJSONObject("data").getString("id");
		}
		// 阿二's photo gets two likes, 阿一's one: after the close they win in that order.
		ActivtyControl.activityPhotoPraise(uids[0], photos[1]);
		ActivtyControl.activityPhotoPraise(uids[2], photos[1]);
		ActivtyControl.activityPhotoPraise(uids[1], photos[0]);
		backend.endActivity(aid);
		String email = newEmail();
		registerUser(email, "secret1", "围观", "0");
		XDMainActivity main = logIn(email);
		openActivities(main);
		pickFromTitle(main, R.id.activite_end_btn);
		ListView list = (ListView) main.findViewById(R.id.activite_list_lv);
		row(list, "最美笑脸");
		list.performItemClick(null, indexOf(list, "最美笑脸"), 0);
		ActiviteDetail detail = follow(main, ActiviteDetail.class);
		// "已发奖" in the countdown field shows that the close was processed and prizes were given
		// out.
		waitFor("the winners", () -> "已发奖".equals(text(detail, R.id.new_activite_detail_daysleft_tv)));
		assertEquals("获奖者", text(detail, R.id.new_activite_detail_winners_title_tv));
		assertEquals("(2)", text(detail, R.id.new_activite_detail_winnners_num_tv));

		click(detail, R.id.new_activite_detail_awrad_winner_next_iv);
		ActiviteDetail_Winners winners = follow(detail, ActiviteDetail_Winners.class);
		ListView rows = ((PullToRefreshListView) winners.findViewById(R.id.contact_msg_fri_lv)).getRefreshableView();
		waitFor("the winner list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
		// Rows are ranked by likes, so 阿二 (two likes) comes first with the first prize and 阿一 (one
		// like) second; 阿三 has none and gets no prize.
		View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		View second = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows);
		assertEquals("阿二", text(first, R.id.activite_winner_item_winnername_tv));
		assertEquals("一等奖：500心动币", text(first, R.id.activite_winner_item_winneraward_iv));
		assertEquals("阿一", text(second, R.id.activite_winner_item_winnername_tv));
		assertEquals("二等奖：200心动币", text(second, R.id.activite_winner_item_winneraward_iv));
	}

	/**
	 * The inviter must check a friend before sending; an empty selection is refused, and success
	 * closes the invite screen. Logged in as the friend, the invitation is found under its message
	 * kind in the system messages, its card names the inviter and the activity, and tapping it
	 * opens that activity.
	 */
	@Test
	public void inviteAFriendWhoFindsItInTheInbox() throws Exception {
		String aid = backend.publishActivity("湖边夜跑", "1", 5);
		String email = newEmail();
		String uid = registerUser(email, "secret1", "跑者", "0");
		String friendEmail = newEmail();
		String friend = registerUser(friendEmail, "secret1", "跑友", "1");
		FriendControl.friAddFriend(uid, friend, "");
		FriendControl.frivalidateAgreeOrIgnore(friend, uid, "1");
		XDMainActivity main = logIn(email);
		openActivities(main);
		ActiviteDetail detail = openFromList(main, "湖边夜跑");

		click(detail, R.id.new_activite_detail_action_invite_tv);
		ActiviteInviteActivity invite = follow(detail, ActiviteInviteActivity.class);
		ListView friends = (ListView) invite.findViewById(R.id.contact_msg_fri_lv);
		// Exactly one row is expected, since the inviter has only the one friend made above.
		waitFor("the friends", () -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1);
		click(invite, R.id.next_btn);
		waitForToast("邀请的好友不能为空");
		View row = friends.getAdapter().getView(0, null, friends);
		assertEquals("跑友", text(row, R.id.contact_heart_item_username_tv));
		// The row's checkbox is found by a depth-first search, since its id is not used here.
		checkBoxIn(row).performClick();
		click(invite, R.id.next_btn);
		waitForToast("邀请成功");
		assertTrue(invite.isFinishing());

		// The friend finds it under 活动邀请 in the messages, and it leads to the activity.
		XDMainActivity theirs = logIn(friendEmail);
		click(theirs, R.id.main_msg_sys_tv);
		ListView kinds = ((PullToRefreshListView) theirs.findViewById(R.id.head_pull_list_plv)).getRefreshableView();
		waitFor("the message kinds", () -> kinds.getAdapter() != null && kinds.getAdapter().getCount() > 0);
		// The message kind is matched by its type code on an `XDSysMsg` item; the last match wins.
		int at = -1;
		for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
			Object item = kinds.getAdapter().getItem(i);
			if (item instanceof XDSysMsg && "5".equals(((XDSysMsg) item).getType())) {
				at = i;
			}
		}
		kinds.performItemClick(null, at, 0);
		ContactActiviteInviteActivity inbox = follow(theirs, ContactActiviteInviteActivity.class);
		ListView invitations = (ListView) inbox.findViewById(R.id.contact_msg_fri_lv);
		waitFor("the invitation", () -> invitations.getAdapter() != null && invitations.getAdapter().getCount() == 1);
		View card = invitations.getAdapter().getView(0, null, invitations);
		assertEquals("跑者邀请你参加活动「湖边夜跑」", text(card, R.id.contact_fri_item_intro_tv));
		invitations.performItemClick(card, 0, 0);
		assertEquals(aid, follow(inbox, ActiviteDetail.class).getIntent().getStringExtra("aid"));
	}

	/**
	 * In the talk thread: a text reply to the first post, a gallery photo and a held voice
	 * recording, each added at the top with the next floor number. The reply must also reach the
	 * original poster's inbox, and the server ends with four reviews: the seed question plus the
	 * three new posts.
	 */
	@Test
	public void discussAnActivityWithTextRepliesPhotosAndVoice() throws Exception {
		String aid = backend.publishActivity("周末骑行", "1", 5);
		String asker = registerUser(newEmail(), "secret1", "小北", "1");
		ActivtyControl.activityWordComment(asker, "0", aid, "几点集合？", "0");
		String email = newEmail();
		registerUser(email, "secret1", "骑士", "0");
		XDMainActivity main = logIn(email);
		openActivities(main);
		ActiviteDetail detail = openFromList(main, "周末骑行");
		click(detail, R.id.new_activite_detail_action_talk_tv);
		ActiviteTalkActivity talk = follow(detail, ActiviteTalkActivity.class);
		ListView posts = ((PullToRefreshListView) talk.findViewById(R.id.activite_talk_lv)).getRefreshableView();
		waitFor("the first post", () -> posts(posts) == 1);

		// A reply to 小北 reaches 小北's messages.
		post(posts, 0).findViewById(R.id.activite_talk_item_answer_iv).performClick();
		assertEquals("回复/小北:", text(talk, R.id.activite_talk_bottom_msg_edt));
		((TextView) talk.findViewById(R.id.activite_talk_bottom_msg_edt)).append("早上七点");
		click(talk, R.id.activite_talk_bottom_send_btn);
		waitFor("the reply", () -> posts(posts) == 2);
		// The newest post is at position 0, while floor numbers count up in posting order, so the
		// reply is "2楼" above the first post's "1楼".
		assertEquals("2楼", text(post(posts, 0), R.id.activite_talk_item_floor_tv));
		assertEquals("回复/小北:早上七点", text(post(posts, 0), R.id.activite_talk_item_intro_tv));
		assertEquals("1楼", text(post(posts, 1), R.id.activite_talk_item_floor_tv));
		// The original poster's inbox must hold a type "10" message whose intro contains the reply
		// text.
		assertTrue(backend.inbox(asker).stream().anyMatch(m -> "10".equals(m.get("type")) && m.get("intro").contains("早上七点")));

		// A photo from the gallery, through the filter screen.
		click(talk, R.id.activite_talk_more_vw);
		// The picked photo is handed to the talk screen directly with request code 1001, like the
		// picker's result in the join test.
		shadowOf(talk).callOnActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH_KEY", pictureFile()));
		waitFor("the photo", () -> posts(posts) == 3);
		assertEquals("[发送了一张图片]", text(post(posts, 0), R.id.activite_talk_item_intro_tv));
		assertEquals(View.VISIBLE, post(posts, 0).findViewById(R.id.activite_talk_item_type_iv).getVisibility());

		// A voice post: hold the record button for over a second.
		((CheckBox) talk.findViewById(R.id.activite_talk_bottom_record_or_text_cb)).setChecked(true);
		View record = talk.findViewById(R.id.activite_talk_bottom_press_record_tv);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// `speak` runs after the press so the recording file already exists; it then fills the
		// newest `.caf` file with sound bytes.
		speak();
		long until = System.currentTimeMillis() + 1500;
		// The wait is on wall-clock time, not the event timestamps; the short-post test releases
		// after only the timestamps differ and gets "too short".
		waitFor("a second and a half", () -> System.currentTimeMillis() > until);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 5, 5, 0));
		waitFor("the voice", () -> posts(posts) == 4);
		assertEquals("[发送了一段语音]", text(post(posts, 0), R.id.activite_talk_item_intro_tv));
		assertEquals("4楼", text(post(posts, 0), R.id.activite_talk_item_floor_tv));
		assertEquals(4, ((List<?>) backend.activity(aid).get("reviews")).size());
	}

	/**
	 * A photo wall of 21 pictures shows 5 cells on the detail page and loads 20 per page in the
	 * photo screen. The third pull only toasts that nothing is left. A closed offline activity
	 * shows its official photos, and from there the past seasons, each opening its own photo
	 * screen.
	 */
	@Test
	public void browseActivityPhotosPageByPageAndPastSeasons() throws Exception {
		String album = backend.publishActivity("老照片", "1", 5);
		String uploader = registerUser(newEmail(), "secret1", "摄影师", "0");
		for (int i = 0; i < 21; i++) {
			ActivtyControl.activityUpLoadPic(uploader, album, pictureFile());
		}
		String past = backend.publishActivity("去年的聚会", "2", 1);
		ActivtyControl.activityUpLoadPic(uploader, past, pictureFile());
		backend.endActivity(past);
		String email = newEmail();
		registerUser(email, "secret1", "翻相册", "1");
		XDMainActivity main = logIn(email);
		openActivities(main);

		// A photo on the page opens the wall, 20 a page; pulling up brings the rest.
		ActiviteDetail detail = openFromList(main, "老照片");
		assertEquals("(21)", text(detail, R.id.new_activite_detail_pics_num_tv));
		AdapterView<?> cells = (AdapterView<?>) detail.findViewById(R.id.new_activite_detail_pics_mgv);
		// Only 5 cells show on the detail page out of 21 photos; this cell count includes the "+"
		// cell tested elsewhere.
		assertEquals(5, cells.getAdapter().getCount());
		// Position 1 is used because position 0 is the "+" cell.
		cells.performItemClick(null, 1, 1);
		ActivitePics pics = follow(detail, ActivitePics.class);
		PullToRefreshGridView wall = (PullToRefreshGridView) pics.findViewById(R.id.activity_pic_wall_gv);
		waitFor("the first page", () -> count(wall) == 20);
		pics.onPullUpToRefresh(wall);
		waitFor("the second page", () -> count(wall) == 21);
		// The third pull finds nothing past 21, so only the toast is expected.
		pics.onPullUpToRefresh(wall);
		waitForToast("没有更多了");

		// A closed offline activity shows its official photos, and from them the past seasons.
		pickFromTitle(main, R.id.activite_end_btn);
		ListView ended = (ListView) main.findViewById(R.id.activite_list_lv);
		row(ended, "去年的聚会");
		ended.performItemClick(null, indexOf(ended, "去年的聚会"), 0);
		ActiviteDetail closed = follow(main, ActiviteDetail.class);
		waitFor("the official photos", () -> "(2)".equals(text(closed, R.id.new_activite_detail_winnners_num_tv)));
		assertEquals("本期照片墙", text(closed, R.id.new_activite_detail_winners_title_tv));
		((AdapterView<?>) closed.findViewById(R.id.new_activite_detail_awrad_winners_pics_mgv)).performItemClick(null, 0, 0);
		Activite_NowAndHistory_PicWall seasons = follow(closed, Activite_NowAndHistory_PicWall.class);
		PullToRefreshGridView grid = (PullToRefreshGridView) seasons.findViewById(R.id.activity_pic_wall_gv);
		waitFor("the official photos", () -> count(grid) == 2);
		click(seasons, R.id.new_activite_detail_historyactivite_rbn);
		// `season` looks for a `Photo` item whose id equals the activity id, i.e. the season entry
		// for this past activity.
		waitFor("the past seasons", () -> season(grid, past) >= 0);
		int at = season(grid, past);
		assertEquals("1", ((Photo) grid.getRefreshableView().getAdapter().getItem(at)).getNum());
		grid.getRefreshableView().performItemClick(null, at, at);
		ActivitePics season = follow(seasons, ActivitePics.class);
		// The title numbers seasons from their grid position plus one: the entry at position 0
		// gives "第1季活动".
		assertEquals("第" + (at + 1) + "季活动", text(season, R.id.title_tv));
		PullToRefreshGridView its = (PullToRefreshGridView) season.findViewById(R.id.activity_pic_wall_gv);
		waitFor("the season's photo", () -> count(its) == 1);
	}

	/**
	 * In the single-photo viewer: a like counts only once and shows in both the view and the
	 * server's praise list. Save writes a non-empty file whose path is in the toast. Sending a
	 * bought 玫瑰 to the uploader raises the uploader's charm to 10.
	 */
	@Test
	public void likeSaveAndGiftAPhotoInTheViewer() throws Exception {
		String aid = backend.publishActivity("海边日落", "4", 5);
		String uploader = registerUser(newEmail(), "secret1", "拍日落的", "1");
		ActivtyControl.activityUpLoadPic(uploader, aid, pictureFile());
		String email = newEmail();
		String uid = registerUser(email, "secret1", "看日落的", "0");
		// The user needs a 玫瑰 in hand before the gift grid below can send one.
		ShopMallControl.buyGift(uid, "3", "10", "玫瑰");
		XDMainActivity main = logIn(email);
		openActivities(main);
		ActiviteDetail detail = openFromList(main, "海边日落");
		((AdapterView<?>) detail.findViewById(R.id.new_activite_detail_pics_mgv)).performItemClick(null, 1, 1);
		ActivitePics pics = follow(detail, ActivitePics.class);
		PullToRefreshGridView wall = (PullToRefreshGridView) pics.findViewById(R.id.activity_pic_wall_gv);
		waitFor("the photo", () -> count(wall) == 1);
		wall.getRefreshableView().performItemClick(null, 0, 0);
		ActivitePicWall viewer = follow(pics, ActivitePicWall.class);
		assertEquals("0", text(viewer, R.id.myhomepage_pic_praise_tv));
		assertTrue(text(viewer, R.id.myhomepage_pic_intro_Tv).endsWith(" 由 拍日落的 上传"));

		// A like counts once.
		click(viewer, R.id.myhomepage_pic_praise_ll);
		waitFor("the like", () -> "1".equals(text(viewer, R.id.myhomepage_pic_praise_tv)));
		// The server's praise list holds one count per photo; the single photo now has 1.
		assertEquals(List.of(1), backend.activity(aid).get("praises"));
		click(viewer, R.id.myhomepage_pic_praise_ll);
		waitForToast("您已经赞过了");
		assertEquals("1", text(viewer, R.id.myhomepage_pic_praise_tv));

		// Saved to the camera folder.
		click(viewer, R.id.next_btn);
		// `String.valueOf` turns a missing toast into the text "null" instead of throwing, so the
		// poll just keeps waiting.
		waitFor("the save", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片保存成功,保存地址为"));
		// The saved path is whatever follows the fixed prefix; the file must exist with some bytes
		// in it.
		String saved = ShadowToast.getTextOfLatestToast().substring("图片保存成功,保存地址为".length());
		assertTrue(new File(saved).length() > 0);

		// A rose for the uploader.
		click(viewer, R.id.myhomepage_send_gift_tv);
		GiftChoseActivity gifts = follow(viewer, GiftChoseActivity.class);
		// The gift screen is told the uploader's id, not the viewer's.
		assertEquals(uploader, gifts.getIntent().getStringExtra("uid"));
		AdapterView<?> grid = (AdapterView<?>) gifts.findViewById(R.id.chat_gift_chose_gv);
		waitFor("the gifts", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 2);
		int rose = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("玫瑰".equals(((Gift) grid.getAdapter().getItem(i)).getName())) {
				rose = i;
			}
		}
		grid.performItemClick(null, rose, 0);
		waitFor("the gift", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("赠送礼物成功"));
		assertEquals("10", String.valueOf(backend.user(uploader).get("charm")));
	}

	/**
	 * Comments on a photo from its own comment screen: a typed comment, an emoticon sent as it is
	 * tapped and a held voice recording, numbered by floor. Back in the viewer, the comment count
	 * follows the three new comments.
	 */
	@Test
	public void commentOnAnActivityPhotoWithTextEmoticonAndVoice() throws Exception {
		String aid = backend.publishActivity("雪后故宫", "4", 5);
		String uploader = registerUser(newEmail(), "secret1", "故宫猫", "1");
		ActivtyControl.activityUpLoadPic(uploader, aid, pictureFile());
		String email = newEmail();
		registerUser(email, "secret1", "游客", "0");
		XDMainActivity main = logIn(email);
		openActivities(main);
		ActiviteDetail detail = openFromList(main, "雪后故宫");
		((AdapterView<?>) detail.findViewById(R.id.new_activite_detail_pics_mgv)).performItemClick(null, 1, 1);
		ActivitePics pics = follow(detail, ActivitePics.class);
		PullToRefreshGridView wall = (PullToRefreshGridView) pics.findViewById(R.id.activity_pic_wall_gv);
		waitFor("the photo", () -> count(wall) == 1);
		wall.getRefreshableView().performItemClick(null, 0, 0);
		ActivitePicWall viewer = follow(pics, ActivitePicWall.class);
		assertEquals("0", text(viewer, R.id.myhomepage_pic_comment_tv));

		click(viewer, R.id.myhomepage_pic_comment_tv);
		// The comment screen is started for a result, so it is built from that intent, and its
		// result is handed back to the viewer at the end.
		Intent toComments = shadowOf(viewer).getNextStartedActivityForResult().intent;
		ActivityPhotoComment comments = launch(ActivityPhotoComment.class, toComments);
		ListView rows = ((PullToRefreshListView) comments.findViewById(R.id.activite_talk_lv)).getRefreshableView();
		type(comments, R.id.activite_talk_bottom_msg_edt, "红墙白雪真美");
		click(comments, R.id.activite_talk_bottom_send_btn);
		waitForToast("评论成功");
		waitFor("the text comment", () -> posts(rows) == 1);
		assertEquals("红墙白雪真美", text(post(rows, 0), R.id.activite_talk_item_intro_tv));

		// An emoticon from the face panel is sent as it is tapped.
		((CheckBox) comments.findViewById(R.id.activite_talk_bottom_more_cb)).setChecked(true);
		// The emoticon panel's first child is the grid of faces; tapping position 2 sends that
		// face without pressing send.
		AdapterView<?> faces = (AdapterView<?>) ((ViewGroup) comments.findViewById(R.id.chat_emo_mysl)).getChildAt(0);
		faces.performItemClick(null, 2, 2);
		waitFor("the emoticon", () -> posts(rows) == 2);
		assertEquals(View.VISIBLE, post(rows, 0).findViewById(R.id.activite_talk_item_type_iv).getVisibility());

		// A voice comment: hold the record button for over a second.
		((CheckBox) comments.findViewById(R.id.activite_talk_bottom_record_or_text_cb)).setChecked(true);
		View record = comments.findViewById(R.id.activite_talk_bottom_press_record_tv);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		speak();
		long until = System.currentTimeMillis() + 1500;
		waitFor("a second and a half", () -> System.currentTimeMillis() > until);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 5, 5, 0));
		waitFor("the voice", () -> posts(rows) == 3);
		// The voice post's type view shows its length text, which ends in two apostrophes.
		assertTrue(text(post(rows, 0), R.id.activite_talk_item_type_iv).endsWith("''"));
		assertEquals("3楼", text(post(rows, 0), R.id.activite_talk_item_floor_tv));

		// Back in the viewer, the count follows.
		click(comments, R.id.back_btn);
		// The back button sets the screen's result, which is delivered to the viewer by hand so
		// the viewer can update its count to "3".
		shadowOf(viewer).receiveResult(toComments, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
		assertEquals("3", text(viewer, R.id.myhomepage_pic_comment_tv));
	}

	/**
	 * Sharing an activity and one of its photos. Weibo needs a bound account, so the first attempt
	 * leads to binding, after which a share works once and a quick repeat is refused. WeChat
	 * receives a timeline web-page message for the activity and an image message for the photo.
	 * Tencent Weibo, still unbound, leads to its binding screen.
	 */
	@Test
	public void shareAnActivityAndItsPhotoToWeiboAndWeChat() throws Exception {
		String aid = backend.publishActivity("植树节", "4", 5);
		ActivtyControl.activityUpLoadPic(registerUser(newEmail(), "secret1", "种树人", "1"), aid, pictureFile());
		String email = newEmail();
		registerUser(email, "secret1", "分享达人", "0");
		XDMainActivity main = logIn(email);
		openActivities(main);

		// Weibo wants a bound account first: the share leads to binding it.
		ActiviteDetail detail = openFromList(main, "植树节");
		// Choice 0 of the share dialog is Weibo, 1 Tencent Weibo and 2 WeChat, as the toasts and
		// requests below show.
		shareItem(detail, 0);
		waitForToast("未绑定微博账号，请先绑定新浪微博账号");
		follow(detail, SinaActivity.class);
		// The binding counts as done once the server has a `sina_uid` for this user; the detail is
		// then opened again.
		waitFor("the binding", () -> !String.valueOf(backend.user(email).get("sina_uid")).isEmpty());

		detail = openFromList(main, "植树节");
		shareItem(detail, 0);
		waitForToast("活动分享成功");
		shareItem(detail, 0);
		waitForToast("不能短时间内重复分享同一个活动");
		shareItem(detail, 2);
		// The last request sent to WeChat must be a timeline share of a web page ending in `.html`
		// with the fixed title.
		SendMessageToWX.Req page = (SendMessageToWX.Req) last(WXAPIFactory.sentRequests());
		assertEquals("心动-活动分享", page.message.title);
		assertTrue(((WXWebpageObject) page.message.mediaObject).webpageUrl.endsWith(".html"));
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, page.scene);

		// A photo from the wall: Weibo, QQ (not bound yet) and WeChat.
		((AdapterView<?>) detail.findViewById(R.id.new_activite_detail_pics_mgv)).performItemClick(null, 1, 1);
		ActivitePics pics = follow(detail, ActivitePics.class);
		PullToRefreshGridView wall = (PullToRefreshGridView) pics.findViewById(R.id.activity_pic_wall_gv);
		waitFor("the photo", () -> count(wall) == 1);
		wall.getRefreshableView().performItemClick(null, 0, 0);
		ActivitePicWall viewer = follow(pics, ActivitePicWall.class);
		shareItem(viewer, 0);
		waitForToast("照片分享成功");
		// The picture share is waited for by counting sent requests, since its request is only
		// checked once it has arrived.
		int before = WXAPIFactory.sentRequests().size();
		shareItem(viewer, 2);
		waitFor("the picture to WeChat", () -> WXAPIFactory.sentRequests().size() > before);
		assertTrue(((SendMessageToWX.Req) last(WXAPIFactory.sentRequests())).message.mediaObject instanceof WXImageObject);
		shareItem(viewer, 1);
		waitForToast("未绑定腾讯微博账号，请先绑定腾讯微博账号");
		follow(viewer, TencentActivity.class);
	}

	/**
	 * Tapping a review's avatar on the detail page, or in the full review list, opens that
	 * reviewer's homepage. 诗人4 posted last, so their review heads both lists.
	 */
	@Test
	public void reviewersAvatarsOpenTheReviewersHomepages() throws Exception {
		String aid = backend.publishActivity("诗歌朗诵", "3", 5);
		// After the loop this is the fourth poet, whose review is the newest and so sits at
		// position 0 in both lists.
		String poet = null;
		for (int i = 1; i <= 4; i++) {
			poet = registerUser(newEmail(), "secret1", "诗人" + i, "1");
			ActivtyControl.activityWordComment(poet, "0", aid, "第" + i + "首", "");
		}
		String email = newEmail();
		registerUser(email, "secret1", "听众", "0");
		XDMainActivity main = logIn(email);
		openActivities(main);
		ActiviteDetail detail = openFromList(main, "诗歌朗诵");
		ListView reviews = (ListView) detail.findViewById(R.id.new_activite_detail_awrad_winner_talk_lv);
		reviews.getAdapter().getView(0, null, reviews).findViewById(R.id.new_activite_detail_talk_winnerhead_iv).performClick();
		assertEquals(poet, follow(detail, OtherHomepageActivity.class).getIntent().getStringExtra("uid"));

		click(detail, R.id.new_activite_detail_awrad_winner_talkmore_btn);
		ActiviteDetail_Talkdetail all = follow(detail, ActiviteDetail_Talkdetail.class);
		ListView allList = ((PullToRefreshListView) all.findViewById(R.id.contact_msg_fri_lv)).getRefreshableView();
		post(allList, 0).findViewById(R.id.acttivitedetail_winnertalk_detail_item_user_iv).performClick();
		assertEquals(poet, follow(all, OtherHomepageActivity.class).getIntent().getStringExtra("uid"));
	}

	/**
	 * The participants list picks up a user who joined after it was loaded once a pull-down
	 * refresh runs. The newcomer is added after the first participant, and tapping their row opens
	 * their homepage.
	 */
	@Test
	public void theParticipantsListRefreshesWithNewcomers() throws Exception {
		String aid = backend.publishActivity("读书会第二期", "1", 5);
		String first = registerUser(newEmail(), "secret1", "先到", "1");
		ActivtyControl.activityJoin(first, aid, "", "");
		String email = newEmail();
		registerUser(email, "secret1", "旁观", "0");
		XDMainActivity main = logIn(email);
		openActivities(main);
		ActiviteDetail detail = openFromList(main, "读书会第二期");
		click(detail, R.id.new_activite_detail_action_people_tv);
		ActivitePeopleList people = follow(detail, ActivitePeopleList.class);
		PullToRefreshListView list = (PullToRefreshListView) people.findViewById(R.id.contact_msg_fri_lv);
		ListView rows = list.getRefreshableView();
		waitFor("the first participant", () -> posts(rows) == 1);

		String late = registerUser(newEmail(), "secret1", "后到", "0");
		ActivtyControl.activityJoin(late, aid, "", "");
		// The refresh callback is called directly with the list, in place of a drag gesture.
		people.onPullDownToRefresh(list);
		waitFor("the newcomer", () -> posts(rows) == 2);
		// The newcomer is listed after the earlier participant, at data position 1.
		assertEquals("后到", text(post(rows, 1), R.id.contact_fri_item_username_tv));
		rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 0);
		assertEquals(late, follow(people, OtherHomepageActivity.class).getIntent().getStringExtra("uid"));
	}

	/**
	 * The rules for joining: a closed activity refuses both joining and inviting with a toast, and
	 * records no join. The offline form needs both a name and a number, and cancelling empties it.
	 * A review made only of spaces is refused and the review count stays 0.
	 */
	@Test
	public void joiningAndInvitingFollowTheRules() throws Exception {
		String closed = backend.publishActivity("已散场的音乐节", "1", 3);
		backend.endActivity(closed);
		backend.publishActivity("线下相亲会", "2", 3);
		backend.publishActivity("一句话心愿", "3", 3);
		String email = newEmail();
		registerUser(email, "secret1", "守规矩", "1");
		XDMainActivity main = logIn(email);
		openActivities(main);

		// A closed activity takes no one and no invitations.
		pickFromTitle(main, R.id.activite_end_btn);
		ListView ended = (ListView) main.findViewById(R.id.activite_list_lv);
		row(ended, "已散场的音乐节");
		ended.performItemClick(null, indexOf(ended, "已散场的音乐节"), 0);
		ActiviteDetail over = follow(main, ActiviteDetail.class);
		waitFor("the page", () -> "已结束".equals(text(over, R.id.new_activite_detail_daysleft_tv)));
		click(over, R.id.new_activite_detail_action_join_tv);
		waitForToast("这次活动已经结束了，不能再参加了");
		click(over, R.id.new_activite_detail_action_invite_tv);
		waitForToast("活动已经结束，不能邀请好友");
		// Nothing reached the server, so the joins map of the closed activity is still empty.
		assertTrue(joins(closed).isEmpty());

		// The offline form needs both fields; cancelling clears them.
		ActiviteDetail offline = openFromList(main, "线下相亲会");
		click(offline, R.id.new_activite_detail_action_join_tv);
		View form = dialogWith(R.id.activite_edit_username_edt);
		((TextView) form.findViewById(R.id.activite_edit_username_edt)).setText("张三");
		form.findViewById(R.id.activite_edit_confrim_bn).performClick();
		waitForToast("姓名和电话号码不能为空！");
		form.findViewById(R.id.activite_edit_cancel_bn).performClick();
		// Cancelling clears the typed name and leaves the page still offering "我要参加".
		assertEquals("", text(form, R.id.activite_edit_username_edt));
		assertEquals("我要参加", text(offline, R.id.new_activite_detail_action_join_tv));

		// A review must say something.
		ActiviteDetail wish = openFromList(main, "一句话心愿");
		join(wish);
		View comment = dialogWith(R.id.activite_detail_dialog_mycomment_edt);
		((TextView) comment.findViewById(R.id.activite_detail_dialog_mycomment_edt)).setText("   ");
		comment.findViewById(R.id.activite_detail_dialog_mycomment_edt_confrim_bn).performClick();
		waitForToast("评论不能为空");
		assertEquals("0", text(wish, R.id.new_activite_detail_action_talk_tv));
	}

	/**
	 * The talk refuses an empty send and a recording released too soon, and nothing new reaches
	 * the server. After the activity ends, its talk still shows the post, but the bottom edit bar
	 * is gone and the answer icon is invisible.
	 */
	@Test
	public void theTalkRefusesEmptyAndShortPostsAndClosesWithTheActivity() throws Exception {
		String aid = backend.publishActivity("夜观星空", "1", 3);
		ActivtyControl.activityWordComment(registerUser(newEmail(), "secret1", "观星者", "1"), "0", aid, "带望远镜", "0");
		String email = newEmail();
		registerUser(email, "secret1", "天文迷", "0");
		XDMainActivity main = logIn(email);
		openActivities(main);
		ActiviteDetail detail = openFromList(main, "夜观星空");
		click(detail, R.id.new_activite_detail_action_talk_tv);
		ActiviteTalkActivity talk = follow(detail, ActiviteTalkActivity.class);
		ListView posts = ((PullToRefreshListView) talk.findViewById(R.id.activite_talk_lv)).getRefreshableView();
		waitFor("the post", () -> posts(posts) == 1);
		click(talk, R.id.activite_talk_bottom_send_btn);
		waitForToast("发送内容不能为空");
		((CheckBox) talk.findViewById(R.id.activite_talk_bottom_record_or_text_cb)).setChecked(true);
		View record = talk.findViewById(R.id.activite_talk_bottom_press_record_tv);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		speak();
		// Released right after the press with no wall-clock wait, so the recording is too short
		// and must not be sent.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(text(talk, R.id.activite_talk_recording_tv).endsWith("您说话的时间太短啦"));
		assertEquals(1, ((List<?>) backend.activity(aid).get("reviews")).size());

		// Once the activity is over, its talk can be read but not added to.
		backend.endActivity(aid);
		pickFromTitle(main, R.id.activite_end_btn);
		ListView ended = (ListView) main.findViewById(R.id.activite_list_lv);
		row(ended, "夜观星空");
		ended.performItemClick(null, indexOf(ended, "夜观星空"), 0);
		ActiviteDetail over = follow(main, ActiviteDetail.class);
		waitFor("the page", () -> "已结束".equals(text(over, R.id.new_activite_detail_daysleft_tv)));
		click(over, R.id.new_activite_detail_action_talk_tv);
		ActiviteTalkActivity read = follow(over, ActiviteTalkActivity.class);
		ListView old = ((PullToRefreshListView) read.findViewById(R.id.activite_talk_lv)).getRefreshableView();
		waitFor("the post", () -> posts(old) == 1);
		assertEquals(View.GONE, read.findViewById(R.id.activite_talk_bottom_edit_rl).getVisibility());
		assertEquals(View.INVISIBLE, post(old, 0).findViewById(R.id.activite_talk_item_answer_iv).getVisibility());
	}

	// ---------------------------------------------------------------- helpers

	/** The share button (the detail's title-bar button, or the viewer's share) and one of its choices. */
	private static void shareItem(Activity screen, int which) {
		// The viewer has its own share view; where that id is missing, the title bar's next button
		// is the share button.
		View share = screen.findViewById(R.id.myhomepage_pic_share_tv);
		(share != null ? share : screen.findViewById(R.id.next_btn)).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	private static <T> T last(List<T> list) {
		// Throws on an empty list, which here means the expected request was never sent.
		return list.get(list.size() - 1);
	}

	private static int count(PullToRefreshGridView grid) {
		Adapter a = grid.getRefreshableView().getAdapter();
		// An adapter not yet set counts as 0 items, so waits on the count can start before the
		// first page has loaded.
		return a == null ? 0 : a.getCount();
	}

	/** Where the past season of that activity is in the grid, or -1. */
	private static int season(PullToRefreshGridView grid, String aid) {
		Adapter a = grid.getRefreshableView().getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (a.getItem(i) instanceof Photo && aid.equals(((Photo) a.getItem(i)).getId())) {
				return i;
			}
		}
		return -1;
	}

	/** Robolectric's recorder writes nothing: put the sound into the file the app records to, as a microphone would. */
	private static void speak() throws Exception {
		File newest = null;
		// Picks the newest `.caf` file in the app's cache folder; with `>=`, a tie on modified
		// time goes to the file listed later.
		for (File f : new File(FileUtils.APP_BASE_PATH + FileUtils.FolderType.CACHE.getRelativeDir()).listFiles()) {
			if (f.getName().endsWith(".caf") && (newest == null || f.lastModified() >= newest.lastModified())) {
				newest = f;
			}
		}
		try (FileOutputStream out = new FileOutputStream(newest)) {
			// An AMR file header followed by 320 zero bytes, so the recorded file has content of a
			// valid format.
			out.write("#!AMR\n".getBytes("US-ASCII"));
			out.write(new byte[320]);
		}
	}

	private static int posts(ListView list) {
		// Data rows only: e.g. an adapter of 5 with one header and one footer holds 3 posts.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View post(ListView list, int i) {
		// Position `i` counts data rows, skipping the list's header views.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/**
	 * Depth-first search in child order returning the first `CheckBox` found, or null when the
	 * tree holds none.
	 */
	private static CheckBox checkBoxIn(View v) {
		if (v instanceof CheckBox) {
			return (CheckBox) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				CheckBox c = checkBoxIn(((ViewGroup) v).getChildAt(i));
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> joins(String aid) {
		// The cast is unchecked; the backend's `joins` entry is read as user id to the joined
		// text.
		return (Map<String, String>) backend.activity(aid).get("joins");
	}

	/** Taps "我要参加" once the page has loaded and waits for the server to take the user. */
	private static void join(ActiviteDetail detail) {
		waitFor("the page", () -> "我要参加".equals(text(detail, R.id.new_activite_detail_action_join_tv)));
		click(detail, R.id.new_activite_detail_action_join_tv);
		waitFor("the join", () -> "已参加".equals(text(detail, R.id.new_activite_detail_action_join_tv)));
		// Reads the toast right after the button changes, so the join's success toast must be the
		// latest one shown.
		assertEquals("成功参加该活动", ShadowToast.getTextOfLatestToast());
	}

	private static ActiviteDetail openFromList(XDMainActivity main, String title) {
		// The filter is set to "no limit" each time, so a title is found even if an earlier step
		// left the list on the ended or joined filter.
		pickFromTitle(main, R.id.activite_nolimite_btn);
		ListView list = (ListView) main.findViewById(R.id.activite_list_lv);
		row(list, title);
		list.performItemClick(null, indexOf(list, title), 0);
		ActiviteDetail detail = follow(main, ActiviteDetail.class);
		// The page counts as loaded once the message layout is visible and the countdown field has
		// some text.
		waitFor("the page of " + title, () -> detail.findViewById(R.id.activite_detail_havemessage_Ll).getVisibility() == View.VISIBLE
				&& text(detail, R.id.new_activite_detail_daysleft_tv).length() > 0);
		return detail;
	}

	/** The content of the showing dialog that holds a view with that id. */
	private static View dialogWith(int id) {
		// Returns the dialog's whole decor view, not the view with that id, so callers can find
		// its other fields and buttons; the one-element array lets the lambda hand it back.
		View[] found = new View[1];
		waitFor("a dialog with " + id, () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && d.getWindow().getDecorView().findViewById(id) != null) {
					found[0] = d.getWindow().getDecorView();
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	private static String text(Activity a, int id) {
		// Searches the activity's whole window, so views anywhere on screen are found.
		return text(a.getWindow().getDecorView(), id);
	}

	private static String pictureFile() throws Exception {
		// `nanoTime` in the name gives every call its own file, so repeated uploads never
		// overwrite one another.
		File f = new File(app().getCacheDir(), "act" + System.nanoTime() + ".jpg");
		writePicture(f);
		return f.getPath();
	}

	private static void writePicture(File f) throws Exception {
		// A 64 by 64 image filled with one solid colour and saved as JPEG at quality 90, enough to
		// be a real picture file.
		Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF66AA33);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private static XDMainActivity logIn(String email) {
		// Turning off the welcome flag and saving the credentials lets the welcome screen log in
		// and go on to the main screen.
		app().getSharedPreferences("iffirst", 0).edit().putBoolean("welcome", false).commit();
		app().getSharedPreferences("user_shared", 0).edit().putString("username", email)
				.putString("password", "secret1").commit();
		return follow(launch(WelcomeActivity.class), XDMainActivity.class);
	}

	/** Days from today to an end time in Unix seconds, as the list counts them. */
	private static long daysLeft(String endSeconds) {
		// Both dates are calendar days in the system zone, so the hour does not matter: ending at
		// any time three days from now gives 3.
		LocalDate end = Instant.ofEpochSecond(Long.parseLong(endSeconds)).atZone(ZoneId.systemDefault()).toLocalDate();
		return ChronoUnit.DAYS.between(LocalDate.now(), end);
	}

	/** Menu "活动": the list of ongoing activities, once loaded (its loading dialog holds the user till then). */
	private static void openActivities(XDMainActivity main) {
		click(main, R.id.main_item_activite_tv);
		// Waiting for this seeded row keeps later steps from reading the list before its first
		// load is done.
		row((ListView) main.findViewById(R.id.activite_list_lv), "周末户外徒步交友");
	}

	private static void pickFromTitle(XDMainActivity main, int button) {
		click(main, R.id.title_tv);
		// Tapping the title opens the filter popup; the latest popup window is taken to be that
		// popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(button).performClick();
	}

	private static int indexOf(ListView list, String title) {
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Every item is cast to `Activite`, so this works only on the activity list's adapter.
			if (title.equals(((Activite) adapter.getItem(i)).getTitle())) {
				return i;
			}
		}
		// -1 when the title is absent or the adapter is not set yet; `row` waits until it is
		// found.
		return -1;
	}

	/** Waits until the list holds a row titled title and returns that row as the adapter draws it. */
	private static View row(ListView list, String title) {
		waitFor("row " + title, () -> indexOf(list, title) >= 0);
		View v = list.getAdapter().getView(indexOf(list, title), null, list);
		// The drawn row's name field must show the same title as the adapter item.
		assertEquals(title, text(v, R.id.activite_item_name_tv));
		return v;
	}
}
