/*
 * Robolectric tests of the inbox. Each test first creates users and their actions on the server,
 * through the control classes and the backend helper. It then signs in with startAs, which comes
 * after the seeding so the first load already sees it, and drives the screens by clicks. Each new
 * screen is picked up with follow or launch. Assertions cover both what the lists show and what
 * the backend stores afterwards. Where an answer should reach someone by chat, that user is joined
 * with peer and a blocking queue of Smack messages, and startChatService runs only after sign-in.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;


import android.view.View;
import android.widget.ListView;

import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.XDSysMsg;
import com.belvarex.xd.entity.control.ActivtyControl;
import com.belvarex.xd.entity.control.AlbumControl;
import com.belvarex.xd.entity.control.DynamicControl;
import com.belvarex.xd.entity.control.FriendControl;
import com.belvarex.xd.entity.control.ImageScoringControl;
import com.belvarex.xd.entity.control.MessageControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.login.SinaActivity;
import com.belvarex.xd.login.TencentActivity;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.main.active.ActiviteDetail;
import com.belvarex.xd.main.active.ActiviteTalkActivity;
import com.belvarex.xd.main.dynamic.DynamicDetailActivity;
import com.belvarex.xd.ui.contact.ContactActiviteInviteActivity;
import com.belvarex.xd.ui.contact.ContactDatingActivity;
import com.belvarex.xd.ui.contact.ContactDynamicActivity;
import com.belvarex.xd.ui.contact.ContactFriendValidationList;
import com.belvarex.xd.ui.contact.ContactInviteActivity;
import com.belvarex.xd.ui.contact.ContactScoreActivity;
import com.belvarex.xd.ui.contact.ContactScoreDetailActivity;
import com.belvarex.xd.ui.contact.ContactSystemMsgActivity;
import com.belvarex.xd.ui.homepage.MyHomepagePicCommentActivity;
import com.belvarex.xd.ui.homepage.MyHomepageFriendActivity;
import com.belvarex.xd.ui.homepage.MyhomepageActivity;
import com.belvarex.xd.ui.homepage.MyhomepageBasic;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The inbox: its categories with unread counts, the list each one opens, and answering requests and invitations. */
public class InboxTest extends ChatPeersCase {

	@Test
	public void categoriesShowUnreadCountsAndOpenTheirLists() throws Exception {
		// Only her address is kept, since only she signs in; the other users are needed just by
		// id.
		String meMail = newEmail();
		String me = registerUser(meMail, "secret1", "小薇", "1");
		String a = registerUser(newEmail(), "secret1", "阿杰", "0");
		String c = registerUser(newEmail(), "secret1", "阿明", "0");
		String aid = backend.publishActivity("周末读书会", "1", 5);
		// What other people did: each lands in one of her inbox's categories.
		ok(UserControl.userAppointment(me, c));
		ok(UserControl.userAgreeAppointMentOrNot(c, me, "2"));
		ok(FriendControl.friAddFriend(a, me, "你好"));
		ok(ActivtyControl.activityInvite(a, me, aid));
		// Both nudges share type "8", one from a and one from c, so they collapse into one
		// category whose badge reads 2.
		ok(MessageControl.messageSendInviteMsg(a, me, "8", "邀请您上传更多照片"));
		ok(MessageControl.messageSendInviteMsg(c, me, "8", "邀请您添加更多标签"));
		new ImageScoringControl().SetUserScore(a, me, "8");
		ok(UserControl.userAppointment(a, me));

		// Everything above happened before sign-in, so all of it is unread when the inbox first
		// loads.
		XDMainActivity main = startAs(meMail);
		click(main, R.id.main_msg_sys_tv);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.head_pull_list_plv)).getRefreshableView();
		// Header and footer rows are subtracted so that only category rows are counted.
		waitFor("six categories", () -> count(list) - list.getHeaderViewsCount() - list.getFooterViewsCount() == 6);
		// Rows read name, latest text, then badge; the two nudges show only the latest one, from
		// c, with a count of 2.
		assertEquals(Arrays.asList("系统消息 阿明婉拒了你的约会邀请 1", "好友验证 你好 1", "活动邀请 阿杰邀请你参加活动「周末读书会」 1",
				"邀请 邀请您添加更多标签 2", "颜值评分 阿杰给你的照片打了8分 1", "约会邀请 阿杰邀请你约会 1"), categories(list));
		// The menu total is the sum of the badges: 1+1+1+2+1+1 = 7.
		waitFor("the unread total on the menu", () -> "7".equals(text(main.getWindow().getDecorView(), R.id.main_msg_sys_num_tv)));

		// Opening goes by category type, not by row position, so the test does not rely on the row
		// order asserted above.
		ContactSystemMsgActivity notices = open(main, list, "1", ContactSystemMsgActivity.class);
		ListView noticeList = (ListView) notices.findViewById(R.id.contact_msg_fri_lv);
		waitFor("the notice", () -> count(noticeList) == 1);
		assertEquals("阿明婉拒了你的约会邀请", text(noticeList.getAdapter().getView(0, null, noticeList), R.id.contact_system_content_tv));

		ContactFriendValidationList requests = open(main, list, "2", ContactFriendValidationList.class);
		ListView requestList = (ListView) requests.findViewById(R.id.contact_msg_fri_lv);
		// rowFrom waits for a's request and renders its row, so the name is read from a real item
		// view.
		assertEquals("阿杰", text(rowFrom(requestList, a),
				R.id.contact_friendvalidation_username_tv));

		ContactActiviteInviteActivity invites = open(main, list, "5", ContactActiviteInviteActivity.class);
		ListView inviteList = (ListView) invites.findViewById(R.id.contact_msg_fri_lv);
		int row = messageFrom(inviteList, a);
		assertEquals("阿杰邀请你参加活动「周末读书会」", text(inviteList.getAdapter().getView(row, null, inviteList), R.id.contact_fri_item_intro_tv));
		// performItemClick needs no view, only the adapter position, which messageFrom resolved
		// for a's invitation.
		inviteList.performItemClick(null, row, 0);
		// The detail screen must be started for the very activity the invitation named, passed as
		// the "aid" extra.
		assertEquals(aid, follow(invites, ActiviteDetail.class).getIntent().getStringExtra("aid"));

		ContactInviteActivity nudges = open(main, list, "8", ContactInviteActivity.class);
		ListView nudgeList = (ListView) nudges.findViewById(R.id.contact_msg_fri_lv);
		// Tapping c's nudge leads to her own homepage rather than c's, which is why the wait
		// checks for her name.
		nudgeList.performItemClick(null, messageFrom(nudgeList, c), 0);
		MyhomepageActivity home = follow(nudges, MyhomepageActivity.class);
		waitFor("my own homepage", () -> "小薇".equals(text(home.getWindow().getDecorView(), R.id.myhomepage_username_tv)));

		ContactScoreActivity scores = open(main, list, "9", ContactScoreActivity.class);
		ListView scoreList = (ListView) scores.findViewById(R.id.contact_msg_fri_lv);
		scoreList.performItemClick(null, messageFrom(scoreList, a), 0);
		follow(scores, ContactScoreDetailActivity.class);

		ContactDatingActivity dates = open(main, list, "11", ContactDatingActivity.class);
		// Just opening the date list and waiting for a's row marks that category read, which the
		// final server check needs.
		messageFrom((ListView) dates.findViewById(R.id.contact_msg_fri_lv), a);

		// Every list she opened is read on the server too.
		assertTrue(backend.inbox(me).stream().allMatch(m -> "1".equals(m.get("read"))));
	}

	@Test
	public void commentsOpenTheCommentedDynamicPhotoOrActivityTalk() throws Exception {
		String meMail = newEmail();
		String me = registerUser(meMail, "secret1", "小薇", "1");
		String a = registerUser(newEmail(), "secret1", "阿杰", "0");
		String aid = backend.publishActivity("摄影沙龙", "1", 5);
		String dynamic = ok(DynamicControl.dynamicAdd(new String[0], new String[0], me, "0", "0", "周末去爬山", "", "", "", "", "",
				"", "", "", "")).getJSONObject("data").getString("id");
		// Takes the first album in her list, so a fresh user must already have at least one album
		// or getJSONObject(0) throws.
		String album = ok(AlbumControl.photoGetAlbumList(me)).getJSONArray("data").getJSONObject(0).getString("id");
		String photo = ok(AlbumControl.photoUpPic(picture(), me, me, "2", album, "", "")).getJSONObject("data").getString("id");
		// He comments on her dynamic and her photo, and answers her in the activity's talk.
		ok(DynamicControl.dynamicAdd(new String[0], new String[0], a, dynamic, "0", "带上我", "", "", "", "", "", "", "", "", ""));
		ok(AlbumControl.photoComment(new String[0], new String[0], a, photo, "0", "拍得真好", "", "", "", "", ""));
		ok(ActivtyControl.activityWordComment(a, me, aid, "同去同去", "1"));

		XDMainActivity main = startAs(meMail);
		ContactDynamicActivity comments = openInbox(main, "10", ContactDynamicActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.contact_msg_fri_lv);
		// One row each for the dynamic comment, the photo comment and the talk reply.
		waitFor("three comments", () -> count(list) == 3);

		// Rows are found by their exact intro text, so each tap reaches the right screen whatever
		// the order.
		list.performItemClick(null, row(list, "阿杰评论了你的动态：带上我"), 0);
		DynamicDetailActivity detail = follow(comments, DynamicDetailActivity.class);
		waitFor("the dynamic", () -> "周末去爬山".equals(text(detail.getWindow().getDecorView(), R.id.dynamic_item_content_tv)));

		list.performItemClick(null, row(list, "阿杰评论了你的照片：拍得真好"), 0);
		// The photo's comment screen must show his comment as its first post.
		assertEquals("拍得真好", firstTalk(follow(comments, MyHomepagePicCommentActivity.class)));

		list.performItemClick(null, row(list, "阿杰在活动「摄影沙龙」中回复了你：同去同去"), 0);
		assertEquals("同去同去", firstTalk(follow(comments, ActiviteTalkActivity.class)));
	}

	@Test
	public void agreeOrIgnoreFriendRequests() throws Exception {
		String meMail = newEmail();
		String me = registerUser(meMail, "secret1", "小薇", "1");
		String a = registerUser(newEmail(), "secret2", "阿杰", "0");
		String b = registerUser(newEmail(), "secret2", "阿明", "0");
		ok(FriendControl.friAddFriend(a, me, "我是阿杰"));
		ok(FriendControl.friAddFriend(b, me, "我是阿明"));
		BlockingQueue<Message> hisChat = new LinkedBlockingQueue<Message>();
		// He is on chat before she agrees, so the greeting sent on agreeing lands in hisChat.
		peer(a, "secret2", hisChat);

		XDMainActivity main = startAs(meMail);
		startChatService();
		ContactFriendValidationList requests = openInbox(main, "2", ContactFriendValidationList.class);
		ListView list = (ListView) requests.findViewById(R.id.contact_msg_fri_lv);
		View his = rowFrom(list, a);
		assertEquals("我是阿杰", text(his, R.id.contact_friendvalidation_info_tv));
		// Agreeing acts on the rendered row's own button, as a tap in the list would.
		his.findViewById(R.id.contact_friendvalidation_agree_btn).performClick();
		waitFor("his row to go", () -> count(list) == 1);
		// His friends list holds exactly her id.
		assertEquals(Arrays.asList(me), backend.user(a).get("friends"));
		String greeting = received(hisChat);
		// The received text is the failure message, so a mismatch shows what actually arrived; it
		// must carry both the greeting and her id as sender.
		assertTrue(greeting, greeting.contains("{@msg@}我们已经是好友了，现在开始私聊吧{@/msg@}") && greeting.contains("{@fromId@}" + me));

		// The request from b is ignored rather than agreed.
		rowFrom(list, b).findViewById(R.id.contact_friendvalidation_ignore_btn).performClick();
		waitFor("the other row to go", () -> count(list) == 0);
		// Her friends are still only a, so ignoring b added no friendship.
		assertEquals(Arrays.asList(a), backend.user(me).get("friends"));
		// Both answered requests are gone from her inbox on the server, not just from the list.
		assertTrue(backend.inbox(me).stream().noneMatch(m -> "2".equals(m.get("type"))));
	}

	@Test
	public void agreeOrRefuseDateInvitations() throws Exception {
		String meMail = newEmail();
		String me = registerUser(meMail, "secret1", "小薇", "1");
		String a = registerUser(newEmail(), "secret2", "阿杰", "0");
		String b = registerUser(newEmail(), "secret2", "阿明", "0");
		ok(UserControl.userAppointment(a, me));
		ok(UserControl.userAppointment(b, me));
		// Two queues, one per suitor, so each answer is checked as reaching only its own chat.
		BlockingQueue<Message> hisChat = new LinkedBlockingQueue<Message>(), otherChat = new LinkedBlockingQueue<Message>();
		peer(a, "secret2", hisChat);
		peer(b, "secret2", otherChat);

		XDMainActivity main = startAs(meMail);
		startChatService();
		ContactDatingActivity dates = openInbox(main, "11", ContactDatingActivity.class);
		ListView list = (ListView) dates.findViewById(R.id.contact_msg_fri_lv);
		View his = rowFrom(list, a);
		assertEquals("阿杰", text(his, R.id.contact_friendvalidation_username_tv));
		// The invitation line embeds the time it was sent as two-digit month-day and hour:minute,
		// so a pattern is matched instead of a fixed string.
		assertTrue(text(his, R.id.contact_friendvalidation_info_tv).matches("TA于\\d\\d-\\d\\d \\d\\d:\\d\\d邀请你"));
		his.findViewById(R.id.contact_friendvalidation_agree_btn).performClick();
		waitFor("his row to go", () -> count(list) == 1);
		assertTrue(received(hisChat).contains("{@msg@}恭喜你们约会成功，赶快去设置约会场景吧{@/msg@}"));
		// Besides the chat message, inboxHas is asked about a, type "1", her id and the acceptance
		// text.
		assertTrue(inboxHas(a, "1", me, "小薇接受了你的约会邀请"));

		rowFrom(list, b).findViewById(R.id.contact_friendvalidation_ignore_btn).performClick();
		waitFor("the other row to go", () -> count(list) == 0);
		assertTrue(received(otherChat).contains("{@msg@}小薇拒绝了你的约会请求{@/msg@}"));
		// Refusing also leaves a notice in b's inbox, with wording different from the chat text.
		assertTrue(inboxHas(b, "1", me, "小薇婉拒了你的约会邀请"));

		// Only the one she agreed to shows among her date partners.
		click(main, R.id.main_user_head_iv);
		click(main, R.id.myhomepage_menu_fri_tv);
		MyHomepageFriendActivity friends = follow(main, MyHomepageFriendActivity.class);
		click(friends, R.id.myhomepe_fri_appointment_rb);
		ListView partners = ((PullToRefreshListView) friends.findViewById(R.id.myhomepage_fri_main_lv)).getRefreshableView();
		// Waits until a's user row has loaded on the date-partner tab before counting.
		waitForRow(partners, o -> ((User) o).getId().equals(a));
		// Exactly one non-header row, so the refused b never became a date partner.
		assertEquals(1, count(partners) - partners.getHeaderViewsCount() - partners.getFooterViewsCount());
	}

	@Test
	public void myPhotoScoreFromRealRatingsSharedAfterBinding() throws Exception {
		String meMail = newEmail();
		String me = registerUser(meMail, "secret1", "小薇", "1");
		new ImageScoringControl().SetUserScore(registerUser(newEmail(), "secret1", "阿杰", "0"), me, "8");
		new ImageScoringControl().SetUserScore(registerUser(newEmail(), "secret1", "阿明", "0"), me, "5");

		XDMainActivity main = startAs(meMail);
		click(main, R.id.main_user_head_iv);
		// The homepage has loaded once the name view is no longer empty.
		waitFor("my homepage", () -> !text(main.getWindow().getDecorView(), R.id.myhomepage_username_tv).isEmpty());
		click(main, R.id.myhomepage_menu_info_tv);
		// Main starts the basic-info screen for a result, so the test launches it from the intent
		// that Robolectric recorded.
		MyhomepageBasic basic = launch(MyhomepageBasic.class, shadowOf(main).getNextStartedActivityForResult().intent);
		click(basic, R.id.myhomepage_basic_look_score_tv);
		ContactScoreDetailActivity score = follow(basic, ContactScoreDetailActivity.class);
		assertEquals("您的照片在心动获得6.5分", text(score.getWindow().getDecorView(), R.id.score_detail_score_tv));

		// Neither Weibo is bound yet: each share signs in first, then shares.
		shareAfterSigningIn(score, 0, SinaActivity.class);
		waitForAnyToast("形象得分新浪微博分享成功");
		shareAfterSigningIn(score, 1, TencentActivity.class);
		waitForAnyToast("形象得分腾讯微博分享成功");
		// Both sign-ins must have saved an account id on her server record.
		assertTrue(!String.valueOf(backend.user(me).get("sina_uid")).isEmpty() && !String.valueOf(backend.user(me).get("qq_uid")).isEmpty());
		// Now bound, Sina shares at once; but not the same score twice within minutes.
		click(score, R.id.score_detail_share_tv);
		chooseItem(0);
		waitForAnyToast("您刚刚已经分享过了，请稍后再试");
	}

	/** Taps share and picks a Weibo; the sign-in screen it starts binds the account and hands its result back. */
	private static void shareAfterSigningIn(ContactScoreDetailActivity score, int which, Class<? extends android.app.Activity> signIn) {
		click(score, R.id.score_detail_share_tv);
		chooseItem(which);
		// The share starts the sign-in screen for a result, which Robolectric records instead of
		// running.
		IntentForResult started = shadowOf(score).getNextStartedActivityForResult();
		// Picking item 0 must start the Sina screen and item 1 the Tencent one.
		assertEquals(signIn.getName(), started.intent.getComponent().getClassName());
		android.app.Activity screen = launch(signIn, started.intent);
		// The screen finishes itself once binding is done, which is when its result code and
		// intent are set.
		waitFor("the sign-in to finish", screen::isFinishing);
		// Delivers that result to the score screen as the framework would; without it, the score
		// screen never learns the sign-in ended and would not share.
		shadowOf(score).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Waits for the row of a message from uid and returns its view. */
	private static View rowFrom(ListView list, String uid) {
		int row = messageFrom(list, uid);
		// Rendering with a null convertView gives a fresh view built from the adapter's current
		// item.
		return list.getAdapter().getView(row, null, list);
	}

	private static int row(ListView list, String intro) {
		// Matches the whole intro exactly, so a row whose text only contains the string does not
		// count.
		return waitForRow(list, o -> intro.equals(((XDSysMsg) o).getIntro()));
	}

	/** The text of the first post a comment or talk screen shows, once it has loaded. */
	private static String firstTalk(android.app.Activity screen) {
		ListView posts = ((PullToRefreshListView) screen.findViewById(R.id.activite_talk_lv)).getRefreshableView();
		waitFor("the posts", () -> count(posts) - posts.getHeaderViewsCount() - posts.getFooterViewsCount() > 0);
		// Headers come first in the adapter, so the first post sits at the header count, not at 0.
		return text(posts.getAdapter().getView(posts.getHeaderViewsCount(), null, posts), R.id.activite_talk_item_intro_tv);
	}

	/** Taps the category of that type, checks its badge goes, and brings up the list it opens. */
	private static <T extends android.app.Activity> T open(XDMainActivity main, ListView list, String type, Class<T> cls) {
		int row = waitForRow(list, o -> ((XDSysMsg) o).getType().equals(type));
		list.performItemClick(null, row, 0);
		// Re-rendering the tapped row shows the adapter's updated state; its badge must be GONE
		// once the category is opened.
		assertEquals(View.GONE, list.getAdapter().getView(row, null, list).findViewById(R.id.contact_fri_item_msgnum_tv).getVisibility());
		return follow(main, cls);
	}

	/** Each category row's name, latest text and unread badge (when shown), joined by spaces. */
	private static List<String> categories(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < count(list); i++) {
			// Header and footer items are not XDSysMsg, so this check keeps only category rows.
			if (list.getAdapter().getItem(i) instanceof XDSysMsg) {
				View v = list.getAdapter().getView(i, null, list);
				View badge = v.findViewById(R.id.contact_fri_item_msgnum_tv);
				rows.add(text(v, R.id.contact_fri_item_username_tv) + " " + text(v, R.id.contact_fri_item_intro_tv)
						+ (badge.getVisibility() == View.VISIBLE ? " " + text(v, R.id.contact_fri_item_msgnum_tv) : ""));
			}
		}
		return rows;
	}
}
