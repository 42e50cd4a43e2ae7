/*
 * Checks another user's profile screen using two registered users. Backend state is set up through
 * the app's own control calls. Then one user starts the app, opens the other's profile, and the
 * test asserts what the screens show and what the backend recorded. Each scenario follows started
 * activities from screen to screen and answers dialogs by item index. It also waits for toasts or
 * backend changes, because loads finish asynchronously. Local helpers open a profile through a 心动号
 * search, wait for a profile to fill, and read a name from the admirer list.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.belvarex.xd.chat.ChatReportActivity;
import com.belvarex.xd.entity.Album;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.AlbumControl;
import com.belvarex.xd.entity.control.DynamicControl;
import com.belvarex.xd.entity.control.GiftControl;
import com.belvarex.xd.entity.control.HeartBeatControl;
import com.belvarex.xd.entity.control.MoneyControl;
import com.belvarex.xd.entity.control.ShopMallControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.ui.contact.ContactFriendValidationList;
import com.belvarex.xd.ui.contact.ContactInviteActivity;
import com.belvarex.xd.ui.homepage.HomepageMatchReportNew;
import com.belvarex.xd.ui.homepage.HomepageReportDetail;
import com.belvarex.xd.ui.homepage.MyhomepageAddFriActivity;
import com.belvarex.xd.ui.homepage.MyhomepageAlbumDetailActivity;
import com.belvarex.xd.ui.homepage.MyhomepageAlbumList;
import com.belvarex.xd.ui.homepage.MyhomepageHeartMeActivity;
import com.belvarex.xd.ui.homepage.MyhomepageSearchActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageBasicInfoActivity;
import com.belvarex.xd.ui.homepage.ShowOtherGiftActivity;
import com.belvarex.xd.vip.VipBuyActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Another user's profile: what it shows, the friend and blacklist bar, reports, nudges, details and gifts, match. */
public class OtherUserTest extends SocialTestCase {

	@Test
	public void profileShowsTheirPageAndMyVisitShowsInTheirVisitors() throws Exception {
		String aMail = newEmail(), bMail = newEmail();
		String a = registerUser(aMail, "secret1", "阿杰", "0");
		String b = registerUser(bMail, "secret1", "小薇", "1");
		// She fills her page through the app's own calls: a tag, a photo on the wall, a post.
		JSONArray tags = ok(UserControl.tagGetTypeTagsList(b, "1")).getJSONObject("data").getJSONArray("system_tags");
		// The first three system tags are used: one of them now and all three later.
		String tagId = tags.getJSONObject(0).getString("id");
		ok(UserControl.tagSetTags(b, "1", tagId));
		// Her first album receives the uploaded photo.
		String album = ok(AlbumControl.photoGetAlbumList(b)).getJSONArray("data").getJSONObject(0).getString("id");
		JSONObject photo = ok(AlbumControl.photoUpPic(picture(), b, b, "2", album, "", "")).getJSONObject("data");
		// Putting the photo on her wall is what makes it appear in the profile's picture grid.
		ok(AlbumControl.photoSetPicWall(b, photo.getString("id"), "1"));
		ok(DynamicControl.dynamicAdd(new String[0], new String[0], b, "0", "0", "周末去爬山", "", "", "", "", "", "", "", "", ""));
		// He buys a rose with his sign-up coins and gives it to her.
		ok(ShopMallControl.buyGift(a, "3", "10", "玫瑰"));
		// This gift is the one the profile counts as (1份).
		ok(GiftControl.giftSendGift(a, b, "3"));

		XDMainActivity main = startAs(aMail);
		// This visit is what later lists him among her visitors.
		OtherHomepageActivity profile = openFromNearby(main, b);
		waitFor("her name", () -> "小薇".equals(text(profile.getWindow().getDecorView(), R.id.otherhomepage_username_tv)));
		// The 心动号 is read from the backend and shown in parentheses.
		assertEquals("(" + backend.user(b).get("xd_number") + ")", text(profile.getWindow().getDecorView(), R.id.otherhomepage_xd_number_tv));
		assertEquals("周末去爬山", text(profile.getWindow().getDecorView(), R.id.otherhomepage_dynamic_text_tv));
		assertEquals("(1份)", text(profile.getWindow().getDecorView(), R.id.otherhomepage_giftnumber_tv));
		assertEquals("(1个亲密好友)", text(profile.getWindow().getDecorView(), R.id.otherhomepage_intimatenumber_tv));
		GridView tagGrid = (GridView) profile.findViewById(R.id.otherhomepage_tag_mgv);
		// Only the one tag set so far is shown.
		assertEquals(1, count(tagGrid));
		assertEquals(tags.getJSONObject(0).getString("tag"),
				text(tagGrid.getAdapter().getView(0, null, tagGrid), R.id.myhomepage_tag_item_tv));
		// She adds two tags from her phone; his pull-down shows all three.
		StaticPool.loginToken = "";
		ok(UserControl.tagSetTags(b, "1", tagId + "," + tags.getJSONObject(1).getString("id") + "," + tags.getJSONObject(2).getString("id")));
		// Calls the pull-down handler directly to reload her page.
		profile.onRefresh(null);
		waitFor("her three tags", () -> count(tagGrid) == 3);
		GridView wall = (GridView) profile.findViewById(R.id.otherhomepage_pic_mgv);
		// The wall cell carries the photo URL as a view tag, so findViewWithTag locates it.
		assertTrue(wall.getAdapter().getView(0, null, wall).findViewWithTag(photo.getString("url")) != null);

		XDMainActivity hers = startAs(bMail);
		// Tapping her head opens her own page, whose visitor grid must list him.
		click(hers, R.id.main_user_head_iv);
		waitForRow((GridView) hers.findViewById(R.id.myhomepage_visitor_mgv), o -> ((User) o).getId().equals(a));
	}

	@Test
	public void payingToSeeAnAdmirerChargesForThatProfile() throws Exception {
		String aMail = newEmail(), bMail = newEmail();
		String a = registerUser(aMail, "secret1", "阿杰", "0");
		String b = registerUser(bMail, "secret1", "小薇", "1");
		// She marks him, so he gets an admirer whose identity stays hidden until he pays.
		new HeartBeatControl().heartBeatState(b, 1, a);

		XDMainActivity main = startAs(aMail);
		click(main, R.id.main_item_heart_meet_tv);
		click(main, R.id.recommend_new_top_imgnum_tv);
		MyhomepageHeartMeActivity admirers = follow(main, MyhomepageHeartMeActivity.class);
		ListView list = ((PullToRefreshListView) admirers.findViewById(R.id.myhomepage_heartme_plv)).getRefreshableView();
		int row = waitForRow(list, o -> ((User) o).getId().equals(b));
		// Before he pays, the admirer's name is masked.
		assertEquals("神秘人物", shownName(list, row));
		list.performItemClick(null, row, 0);
		// The second choice pays to see her, and the charge leaves him 40 coins.
		chooseItem(1);
		OtherHomepageActivity profile = follow(admirers, OtherHomepageActivity.class);
		waitFor("the charge", () -> backend.coins(a) == 40);
		waitFor("her name", () -> "小薇".equals(text(profile.getWindow().getDecorView(), R.id.otherhomepage_username_tv)));

		// A fresh admirer list shows her real name, so the unlock lasts beyond that one visit.
		MyhomepageHeartMeActivity again = launch(MyhomepageHeartMeActivity.class);
		ListView list2 = ((PullToRefreshListView) again.findViewById(R.id.myhomepage_heartme_plv)).getRefreshableView();
		assertEquals("小薇", shownName(list2, waitForRow(list2, o -> ((User) o).getId().equals(b))));
	}

	@Test
	public void befriendUnfriendBlockAndUnblockFromTheProfile() throws Exception {
		String aMail = newEmail(), bMail = newEmail();
		String a = registerUser(aMail, "secret1", "阿杰", "0");
		String b = registerUser(bMail, "secret1", "小薇", "1");
		OtherHomepageActivity hers = loaded(openFromNearby(startAs(aMail), b));
		assertEquals("加好友", text(hers.getWindow().getDecorView(), R.id.otherhomepage_bottom_addfri_tv));
		// Sends a friend request, which puts a message of type 2 from him in her inbox.
		click(hers, R.id.otherhomepage_bottom_addfri_tv);
		waitForAnyToast("添加好友请求已发送");
		assertTrue(inboxHas(b, "2", a));

		// She finds his request in her inbox, opens his profile from it and adds him back.
		ContactFriendValidationList requests = openInbox(startAs(bMail), "2", ContactFriendValidationList.class);
		ListView list = (ListView) requests.findViewById(R.id.contact_msg_fri_lv);
		int row = messageFrom(list, a);
		// Tapping the sender's head opens his profile.
		list.getAdapter().getView(row, null, list).findViewById(R.id.contact_friendvalidation_head_iv).performClick();
		OtherHomepageActivity his = loaded(follow(requests, OtherHomepageActivity.class));
		// Adding him back makes them friends, which shows in his friends list.
		click(his, R.id.otherhomepage_bottom_addfri_tv);
		waitFor("the friendship", () -> ((List<?>) backend.user(a).get("friends")).contains(b));

		// The bar keeps its old label until the page is pulled to refresh.
		pullDown(his.findViewById(R.id.pullToRefreshScrollView));
		waitFor("the delete button", () -> "删除好友".equals(text(his.getWindow().getDecorView(), R.id.otherhomepage_bottom_addfri_tv)));
		click(his, R.id.otherhomepage_bottom_addfri_tv);
		// Deleting a friend asks for confirmation first.
		confirm();
		waitForAnyToast("删除好友成功");
		assertEquals("加好友", text(his.getWindow().getDecorView(), R.id.otherhomepage_bottom_addfri_tv));
		assertTrue(((List<?>) backend.user(a).get("friends")).isEmpty());

		// Menu item 0 toggles the block. The first time, it puts him on her blacklist and covers
		// the page. The second time, it removes him and uncovers the page.
		click(his, R.id.next_btn);
		chooseItem(0);
		waitForAnyToast("添加黑名单成功");
		assertEquals(View.VISIBLE, his.findViewById(R.id.otherhomepage_black_vw).getVisibility());
		assertEquals(Arrays.asList(a), backend.user(b).get("blacklist"));
		click(his, R.id.next_btn);
		chooseItem(0);
		waitForAnyToast("解除黑名单成功");
		assertEquals(View.GONE, his.findViewById(R.id.otherhomepage_black_vw).getVisibility());
		assertTrue(((List<?>) backend.user(b).get("blacklist")).isEmpty());
	}

	@Test
	public void reportAUserForAReasonOrWithAScreenshot() throws Exception {
		String aMail = newEmail();
		String a = registerUser(aMail, "secret1", "阿杰", "0");
		String b = registerUser(newEmail(), "secret1", "小薇", "1");
		OtherHomepageActivity hers = loaded(openFromNearby(startAs(aMail), b));
		// Menu item 1 opens the report reasons. Reason 3 is filed at once and recorded as 冒用他人照片
		// with no picture.
		click(hers, R.id.next_btn);
		chooseItem(1);
		chooseItem(3);
		waitForAnyToast("举报成功，我们会尽快处理");

		click(hers, R.id.next_btn);
		chooseItem(1);
		// Reason 0 is recorded as 色情低俗. It needs a screenshot, so it opens the report screen.
		chooseItem(0);
		ChatReportActivity report = follow(hers, ChatReportActivity.class);
		// Confirming without an attachment is refused.
		click(report, R.id.chat_report_confirm_bn);
		waitForAnyToast("请添加该用户发送的不良信息附件");
		// The phone has a memory card, where CameraTool keeps its copy of the picked picture.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		XDApplication.HAS_SDCARD = true;
		click(report, R.id.chat_report_pic_uopload_iv);
		// Item 1 picks a picture from the gallery, requested with ACTION_GET_CONTENT.
		chooseItem(1);
		Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Returns a local picture as the pick result, which the screen then attaches.
		shadowOf(report).callOnActivityResult(100130, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture()))));
		click(report, R.id.chat_report_confirm_bn);
		waitFor("the report screen to close", report::isFinishing);

		// Two reports about her, in filing order: the first has an empty pic, the second an
		// uploaded http URL.
		List<Map<String, String>> reports = backend.reportsAbout(b);
		assertEquals(2, reports.size());
		assertEquals(a, reports.get(0).get("from"));
		assertEquals("冒用他人照片", reports.get(0).get("intro"));
		assertEquals("", reports.get(0).get("pic"));
		assertEquals("色情低俗", reports.get(1).get("intro"));
		assertTrue(reports.get(1).get("pic").startsWith("http://"));
	}

	@Test
	public void nudgesFromTheProfileAlbumAndDetailsReachTheirInvitations() throws Exception {
		String aMail = newEmail();
		String a = registerUser(aMail, "secret1", "阿杰", "0");
		String bMail = newEmail();
		String b = registerUser(bMail, "secret1", "小薇", "1");
		OtherHomepageActivity hers = loaded(openFromNearby(startAs(aMail), b));
		// Three nudges come from her profile. Repeating the photo nudge is refused and sends
		// nothing new.
		click(hers, R.id.otherhomepage_invite_uppic_tv);
		waitForAnyToast("邀请上传图片成功");
		click(hers, R.id.otherhomepage_invite_uppic_tv);
		waitForAnyToast("已经发送过邀请");
		click(hers, R.id.otherhomepage_invite_addtag_tv);
		waitForAnyToast("邀请添加标签成功");
		click(hers, R.id.otherhomepage_other_line_setting);
		waitForAnyToast("邀请TA设置线路成功！");

		click(hers, R.id.otherhomepage_album_tv);
		MyhomepageAlbumList albums = follow(hers, MyhomepageAlbumList.class);
		GridView grid = (GridView) albums.findViewById(R.id.homepage_pic_wall_gv);
		// Opens her default album and nudges for more photos from there, after which the button is
		// disabled.
		grid.performItemClick(null, waitForRow(grid, o -> ((Album) o).getTitle().equals("默认相册")), 0);
		MyhomepageAlbumDetailActivity album = follow(albums, MyhomepageAlbumDetailActivity.class);
		click(album, R.id.myhomepage_album_up_more_album);
		assertTrue(!album.findViewById(R.id.myhomepage_album_up_more_album).isEnabled());

		click(hers, R.id.otherhomepage_basic_info_tv);
		OtherHomepageBasicInfoActivity details = follow(hers, OtherHomepageBasicInfoActivity.class);
		// A fifth nudge is sent from her details page.
		click(details, R.id.otherhomepage_basic_info_invite_tv);
		waitForAnyToast("邀请已发送");
		// Five in all: photos twice, plus tags, line and details.
		waitFor("five invitations", () -> backend.inbox(b).size() == 5);

		// She opens her inbox of type 8 messages.
		ContactInviteActivity invitations = openInbox(startAs(bMail), "8", ContactInviteActivity.class);
		ListView list = (ListView) invitations.findViewById(R.id.contact_msg_fri_lv);
		waitFor("the invitations", () -> count(list) == 5);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals("阿杰", text(row, R.id.contact_fri_item_username_tv));
			shown.add(text(row, R.id.contact_fri_item_intro_tv));
		}
		// The arrival order is not fixed, so both lists are sorted before comparing. The photo
		// nudge appears twice in each.
		Collections.sort(shown);
		List<String> sent = Arrays.asList("邀请你完善资料", "邀请您上传更多照片", "邀请设置线路", "邀请您添加更多标签", "邀请您上传更多照片");
		Collections.sort(sent);
		assertEquals(sent, shown);
	}

	@Test
	public void theirDetailsAndTheGiftsTheyReceived() throws Exception {
		String aMail = newEmail();
		String a = registerUser(aMail, "secret1", "阿杰", "0");
		String b = registerUser(newEmail(), "secret1", "小薇", "1");
		// Her profile fields are filled so the details page has values to show.
		ok(UserControl.userRestInfo(b, "", "设计师", "165", "5000-8000", "未婚", "A", "北京", "北京朝阳", "北京大学", ""));
		ok(ShopMallControl.buyGift(a, "3", "10", "玫瑰"));
		ok(GiftControl.giftSendGift(a, b, "3"));

		OtherHomepageActivity hers = loaded(openFromNearby(startAs(aMail), b));
		click(hers, R.id.otherhomepage_basic_info_tv);
		OtherHomepageBasicInfoActivity details = follow(hers, OtherHomepageBasicInfoActivity.class);
		View page = details.getWindow().getDecorView();
		assertEquals("女", text(page, R.id.otherhomepage_basic_sex_tv));
		// The age comes from the backend, and the constellation follows it.
		assertEquals(backend.user(b).get("age") + "岁 摩羯座", text(page, R.id.otherhomepage_basic_age_tv));
		assertEquals("设计师", text(page, R.id.otherhomepage_basic_job_tv));
		assertEquals("165", text(page, R.id.otherhomepage_basic_height_tv));
		assertEquals("A型", text(page, R.id.otherhomepage_basic_blood_tv));
		assertEquals("北京大学", text(page, R.id.otherhomepage_basic_school_tv));
		// Her profile is 91% complete, so there is nothing to nudge her about.
		assertEquals(View.GONE, details.findViewById(R.id.otherhomepage_basic_info_invite_tv).getVisibility());

		((GridView) hers.findViewById(R.id.otherhomepage_gift_mgv)).performItemClick(null, 0, 0);
		ShowOtherGiftActivity gifts = follow(hers, ShowOtherGiftActivity.class);
		assertEquals("小薇收到的礼物", text(gifts.getWindow().getDecorView(), R.id.title_tv));
		GridView grid = (GridView) gifts.findViewById(R.id.other_gift_gv);
		waitFor("her gift", () -> count(grid) == 1);
		View gift = grid.getAdapter().getView(0, null, grid);
		assertEquals("玫瑰", text(gift, R.id.giftshop_giftname_tv));
		// Each gift names the person who gave it.
		assertEquals("阿杰赠送", text(gift, R.id.giftshop_gifvalue_tv));
	}

	@Test
	public void compatibilityFromBothProfilesWithTheDetailForVips() throws Exception {
		String aMail = newEmail();
		String a = registerUser(aMail, "secret1", "阿杰", "0");
		String b = registerUser(newEmail(), "secret1", "小薇", "1");
		ok(UserControl.userRestInfo(a, "", "", "", "", "", "O", "", "", "", ""));
		ok(UserControl.userRestInfo(b, "", "", "", "", "", "A", "", "", "", ""));
		// Both born on 1 January 1995: 摩羯座 (95), same zodiac (80), same age (100), O and A (80), no tags (50).
		OtherHomepageActivity hers = loaded(openFromNearby(startAs(aMail), b));
		assertEquals(View.VISIBLE, hers.findViewById(R.id.userMath_rl).getVisibility());
		// The score is the mean of the five section scores: (95 + 80 + 100 + 80 + 50) / 5 = 405 /
		// 5 = 81.
		assertEquals("81", text(hers.getWindow().getDecorView(), R.id.userMathNumber));
		click(hers, R.id.userMath_rl);
		HomepageMatchReportNew report = follow(hers, HomepageMatchReportNew.class);
		View page = report.getWindow().getDecorView();
		// The report shows the same score with one decimal place.
		assertEquals("81.0分", text(page, R.id.homepage_match_report_score_tv));
		waitFor("the section scores", () -> text(page, R.id.homepage_match_report_show_star_tv).equals("星座(95分)"));
		assertEquals("血型(80分)", text(page, R.id.homepage_match_report_show_blood_tv));
		assertEquals("摩羯座与摩羯座非常合拍", text(page, R.id.homepage_match_report_detail_content_tv));
		// Not a VIP: the detail is offered with VIP.
		click(report, R.id.homepage_match_report_detail_vip_vw);
		// The negative button of the VIP offer leads to the VIP purchase screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(VipBuyActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());

		// With a month of VIP bought from a paid top-up, the detail opens.
		topUp(a, "6");
		ok(MoneyControl.moneyVipBuy("100", a));
		// The profile is reopened after the purchase, so the report is built for a VIP.
		OtherHomepageActivity again = loaded(openFromNearby(startAs(aMail), b));
		click(again, R.id.userMath_rl);
		HomepageMatchReportNew vipReport = follow(again, HomepageMatchReportNew.class);
		waitFor("the section scores", () -> text(vipReport.getWindow().getDecorView(), R.id.homepage_match_report_show_star_tv).equals("星座(95分)"));
		click(vipReport, R.id.homepage_match_report_detail_vip_vw);
		HomepageReportDetail detail = follow(vipReport, HomepageReportDetail.class);
		ListView sections = (ListView) detail.findViewById(R.id.homepage_match_report_detail_mlv);
		// There are five sections in the order listed above, so index 3 is blood type.
		assertEquals(5, count(sections));
		View blood = sections.getAdapter().getView(3, null, sections);
		assertEquals("血型", text(blood, R.id.homepage_match_report_detail_item_title_tv));
		assertEquals("O型与A型很合得来", text(blood, R.id.homepage_match_report_detail_item_intro_tv));
	}

	@Test
	public void whenSheBlocksHimHisViewOfHerIsCoveredUntilSheLiftsIt() throws Exception {
		String aMail = newEmail(), bMail = newEmail();
		String a = registerUser(aMail, "secret1", "阿杰", "0");
		String b = registerUser(bMail, "secret1", "小薇", "1");
		// She opens his profile and blocks him.
		OtherHomepageActivity his = loaded(openFromNearby(startAs(bMail), a));
		click(his, R.id.next_btn);
		chooseItem(0);
		waitForAnyToast("添加黑名单成功");

		// Found by her 心动号, her page is covered for him, and his menu can only block her too.
		OtherHomepageActivity hers = profileBySearch(aMail, b);
		// Her page is covered for him, and the first item of his menu still offers to block her.
		assertEquals(View.VISIBLE, hers.findViewById(R.id.otherhomepage_black_vw).getVisibility());
		click(hers, R.id.next_btn);
		assertEquals("加入黑名单", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());

		// She lifts it from his page, pulled to refresh since a first load shows the cached page; then his view of her is clear.
		OtherHomepageActivity hisAgain = profileBySearch(bMail, a);
		pullDown(hisAgain.findViewById(R.id.pullToRefreshScrollView));
		waitFor("his page covered", () -> hisAgain.findViewById(R.id.otherhomepage_black_vw).getVisibility() == View.VISIBLE);
		click(hisAgain, R.id.next_btn);
		chooseItem(0);
		waitForAnyToast("解除黑名单成功");
		OtherHomepageActivity hersAgain = profileBySearch(aMail, b);
		pullDown(hersAgain.findViewById(R.id.pullToRefreshScrollView));
		// After she unblocks him and his page is refreshed, the cover is gone.
		waitFor("her page uncovered", () -> hersAgain.findViewById(R.id.otherhomepage_black_vw).getVisibility() == View.GONE);
	}

	/** Starts the app as that user and opens uid's profile from a search by 心动号. */
	private static OtherHomepageActivity profileBySearch(String email, String uid) {
		XDMainActivity main = startAs(email);
		click(main, R.id.main_item_search_tv);
		MyhomepageAddFriActivity find = follow(main, MyhomepageAddFriActivity.class);
		// The search text is the 心动号 read from the backend, and exactly one result is expected.
		type(find, R.id.myhomepage_fri_search_content_edt, (String) backend.user(uid).get("xd_number"));
		click(find, R.id.myhomepage_fri_search_tv);
		MyhomepageSearchActivity results = follow(find, MyhomepageSearchActivity.class);
		ListView found = (ListView) results.findViewById(R.id.contact_msg_fri_lv);
		waitFor("the search result", () -> count(found) == 1);
		found.performItemClick(null, 0, 0);
		// Waits for the profile to fill before returning it.
		return loaded(follow(results, OtherHomepageActivity.class));
	}

	private static OtherHomepageActivity loaded(OtherHomepageActivity profile) {
		// A non-empty user name marks the profile as loaded.
		waitFor("the profile", () -> text(profile.getWindow().getDecorView(), R.id.otherhomepage_username_tv).length() > 0);
		return profile;
	}

	private static String shownName(ListView list, int row) {
		// Builds the row's view straight from the adapter, so the row need not be on screen.
		return text(list.getAdapter().getView(row, null, list), R.id.myhomepage_heartme_item_username_tv);
	}
}
