/*
 * End-to-end tests of dynamics (posts): the nearby, city and friend feeds, each user's own list,
 * posting with an emoticon, photo, voice or sticker, the detail page with paged comments and
 * replies, sharing, reporting and deleting. Other users' posts and comments are made through
 * DynamicControl inside elsewhere, so that they carry none of the logged-in session. Helpers find
 * rows by dynamic id in the adapter, wait for toasts and clear them, and simulate pulls and
 * touches. Microphone is installed with @Config on the recording tests, so that recordings leave a
 * real file to upload.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.entity.Dynamic;
import com.belvarex.xd.entity.XDSysMsg;
import com.belvarex.xd.entity.control.DynamicControl;
import com.belvarex.xd.entity.control.FriendControl;
import com.belvarex.xd.login.LoginActivity;
import com.belvarex.xd.login.SinaActivity;
import com.belvarex.xd.login.TencentActivity;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.main.active.ActivitePicAdater;
import com.belvarex.xd.main.active.ActivitePicWall;
import com.belvarex.xd.main.dynamic.DynamicActivity;
import com.belvarex.xd.main.dynamic.DynamicAddActivity;
import com.belvarex.xd.main.dynamic.DynamicDetailActivity;
import com.belvarex.xd.main.dynamic.DynamicRecorderActivity;
import com.belvarex.xd.main.ui.giftshop.ExpressionDetailActivity;
import com.belvarex.xd.myview.ScrollLayout;
import com.belvarex.xd.ui.SetImageFilterActivity;
import com.belvarex.xd.ui.contact.ContactDynamicActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Dynamics: the feeds, one person's posts, posting, reading, commenting, sharing, reporting and deleting. */
@LazyApplication(LazyLoad.ON)
public class DynamicTest extends AppTestCase {

	/** The phone has its SD card in when the app starts: photos and voice clips need it. */
	@Before
	public void insertSdCard() {
		// Set before each test, so that the app finds storage mounted from the moment it starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void feedsShowPostsWithTheirCommentsAndPage() throws Exception {
		String friend = registerUser(newEmail(), "secret1", "山风", "0");
		String commenter = registerUser(newEmail(), "secret1", "评论家", "1");
		String email = newEmail();
		String me = registerUser(email, "secret1", "看客", "1");
		FriendControl.friAddFriend(friend, me, "");
		FriendControl.friAddFriend(me, friend, "");
		String first = post(friend, "第一条动态");
		// The friend has 22 posts in all, and first is the oldest; the first page of the feed
		// leaves it out (asserted below), so it only appears on the next page.
		for (int i = 2; i <= 21; i++) {
			post(friend, "动态" + i);
		}
		String newest = post(friend, "最新动态");
		comment(commenter, newest, "说得好");
		comment(commenter, newest, "再来一条");

		XDMainActivity main = logIn(email);
		click(main, R.id.main_item_nearby_dynamic_rl);
		assertEquals("附近动态", text(main.getWindow().getDecorView(), R.id.title_tv));
		PullToRefreshListView nearby = feed(main);
		View row = row(nearby, newest);
		assertEquals("最新动态", text(row, R.id.dynamic_item_content_tv));
		assertEquals("山风", text(row, R.id.dynamic_item_username_tv));
		assertEquals("所有2条评论", text(row, R.id.dynamic_item_more_tv));
		ViewGroup comments = (ViewGroup) row.findViewById(R.id.dynamic_item_main_ll);
		assertEquals(2, comments.getChildCount());
		// Comments under a row are listed newest first.
		assertEquals("评论家", text(comments.getChildAt(0), R.id.dynamic_comment_item_commenter_tv));
		assertEquals("再来一条", text(comments.getChildAt(0), R.id.dynamic_comment_item_content_tv));
		assertTrue(shown(nearby).stream().noneMatch(d -> d.getId().equals(first)));
		// A pull-up without a network adds nothing.
		ConnectivityManager net = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		// Removes the active network; the saved info is restored after the check.
		shadowOf(net).setActiveNetworkInfo(null);
		int firstPage = shown(nearby).size();
		pull(nearby, true);
		waitForToast("网络连接不存在，请检查网络");
		// Idles again after the toast, so that any late list update would have run before the size
		// is compared.
		ShadowLooper.idleMainLooper();
		assertEquals(firstPage, shown(nearby).size());
		shadowOf(net).setActiveNetworkInfo(online);

		pull(nearby, true);
		waitFor("the next page", () -> shown(nearby).stream().anyMatch(d -> d.getId().equals(first)));

		click(main, R.id.dynamic_main_city_rb);
		assertEquals("全城动态", text(main.getWindow().getDecorView(), R.id.title_tv));
		PullToRefreshListView city = feed(main);
		row(city, newest);
		// Posted after the city feed loaded, so it can only appear after the pull-down refresh
		// below.
		String fresh = post(friend, "刚刚发的");
		pull(city, false);
		assertEquals("刚刚发的", text(row(city, fresh), R.id.dynamic_item_content_tv));
		click(main, R.id.dynamic_main_friend_rb);
		assertEquals("好友动态", text(main.getWindow().getDecorView(), R.id.title_tv));
		PullToRefreshListView friends = feed(main);
		row(friends, newest);
		// The friend feed holds only the friend's posts and the user's own.
		assertTrue(shown(friends).stream().allMatch(d -> d.getUid().equals(friend) || d.getUid().equals(me)));
	}

	@Test
	public void ownAndAnothersDynamicsFromTheirHomepages() throws Exception {
		String other = registerUser(newEmail(), "secret1", "远方", "0");
		String email = newEmail();
		String me = registerUser(email, "secret1", "自己", "1");
		String mine = post(me, "我写的");
		String hisPost = post(other, "他写的");

		XDMainActivity main = logIn(email);
		click(main, R.id.main_username_tv);
		click(main, R.id.myhomepage_dynamic_main_rl);
		DynamicActivity own = follow(main, DynamicActivity.class);
		assertEquals("我的动态", text(own.getWindow().getDecorView(), R.id.title_tv));
		// The menu button shows on the user's own list; on another person's list it is gone, as
		// checked below.
		assertEquals(View.VISIBLE, own.findViewById(R.id.next_btn).getVisibility());
		assertEquals("我写的", text(row(feed(own), mine), R.id.dynamic_item_content_tv));
		assertTrue(shown(feed(own)).stream().allMatch(d -> d.getUid().equals(me)));

		click(main, R.id.main_item_nearby_dynamic_rl);
		row(feed(main), hisPost).findViewById(R.id.dynamic_item_head_iv).performClick();
		OtherHomepageActivity homepage = follow(main, OtherHomepageActivity.class);
		waitFor("his homepage", () -> "远方".equals(text(homepage.getWindow().getDecorView(), R.id.title_tv)));
		click(homepage, R.id.otherhomepage_dynamic_main_rl);
		DynamicActivity theirs = follow(homepage, DynamicActivity.class);
		assertEquals("个人动态", text(theirs.getWindow().getDecorView(), R.id.title_tv));
		assertEquals(View.GONE, theirs.findViewById(R.id.next_btn).getVisibility());
		row(feed(theirs), hisPost);
		assertTrue(shown(feed(theirs)).stream().allMatch(d -> d.getUid().equals(other)));
	}

	@Test
	@Config(shadows = Microphone.class)
	public void postTextEmoticonPhotoAndVoiceFromTheFeed() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "发帖人", "0");
		XDMainActivity main = logIn(email);
		click(main, R.id.main_item_nearby_dynamic_rl);
		waitFor("the nearby feed", () -> feed(main).getRefreshableView().getAdapter() != null);
		click(main, R.id.next_btn);
		DynamicAddActivity add = follow(main, DynamicAddActivity.class);
		click(add, R.id.next_btn);
		toast("发送内容不能为空");

		type(add, R.id.dynamic_add_Et, "今天天气好");
		click(add, R.id.chat_bottom_more_cb);
		ScrollLayout emoji = (ScrollLayout) add.findViewById(R.id.chat_emo_mysl);
		// Tapping the first emoticon in the first page of the grid appends its bracketed name to
		// the text.
		tap((GridView) emoji.getChildAt(0), 0);
		assertEquals("今天天气好【微笑】", text(add.getWindow().getDecorView(), R.id.dynamic_add_Et));

		click(add, R.id.dynamic_add_pic_Iv);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(add).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes a picture at the camera intent's output path, as a camera app would, before
		// returning RESULT_OK.
		writePicture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent());
		SetImageFilterActivity filter = follow(add, SetImageFilterActivity.class);
		click(filter, R.id.confirm);
		returnResult(filter, add);

		click(add, R.id.dynamic_add_voice_Cb);
		DynamicRecorderActivity recorder = follow(add, DynamicRecorderActivity.class);
		View button = recorder.findViewById(R.id.dynamic_recorder_record_tv);
		touch(button, MotionEvent.ACTION_DOWN);
		// The recorder's counter is polled until it shows 5 seconds; Microphone then writes the
		// clip when recording stops.
		waitFor("five seconds of recording",
				() -> text(recorder.getWindow().getDecorView(), R.id.dynamic_recorder_recording_tv).startsWith("5\""));
		touch(button, MotionEvent.ACTION_UP);
		click(recorder, R.id.next_btn);
		returnResult(recorder, add);
		assertEquals("5''", text(add.getWindow().getDecorView(), R.id.dynamic_add_sound_tv));

		click(add, R.id.next_btn);
		toast("发送动态成功");
		assertTrue(add.isFinishing());
		returnResult(add, main);

		Dynamic posted = waitForMine(feed(main), me);
		assertEquals("今天天气好【微笑】", posted.getIntro());
		assertEquals("5", posted.getRadio_time());
		// The picture and audio URLs must both serve data, which shows the files were uploaded.
		assertTrue(download(posted.getPicture()).length > 0);
		assertTrue(download(posted.getAudio()).length > 0);
		View row = row(feed(main), posted.getId());
		assertEquals(View.VISIBLE, row.findViewById(R.id.dynamic_item_pic_iv).getVisibility());
		assertEquals("5''", text(row, R.id.dynamic_item_voice_iv));
		click(main, R.id.dynamic_main_city_rb);
		row(feed(main), posted.getId());
		click(main, R.id.dynamic_main_friend_rb);
		row(feed(main), posted.getId());
	}

	@Test
	public void postAStickerFromTheMenu() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "贴图控", "1");
		XDMainActivity main = logIn(email);
		click(main, R.id.main_item_add_dynamic_tv);
		DynamicAddActivity add = follow(main, DynamicAddActivity.class);
		click(add, R.id.dynamic_add_pic_Iv);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		waitFor("my sticker packs", () -> ((ViewGroup) add.findViewById(R.id.radioGroup)).getChildCount() > 0
				&& add.findViewById(R.id.chat_new_emo_relativelayout).getVisibility() == View.VISIBLE);
		click(add, R.id.chat_new_emo_download);
		ExpressionDetailActivity pack = follow(add, ExpressionDetailActivity.class);
		click(pack, R.id.expression_detail_Tv);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("表情下载完成");
		click(pack, R.id.back_btn);
		returnResult(pack, add);
		ScrollLayout stickers = (ScrollLayout) add.findViewById(R.id.chat_emo_mysl);
		waitFor("the pack's stickers", () -> stickers.getChildCount() > 0);
		tap((GridView) stickers.getChildAt(0), 0);
		click(add, R.id.next_btn);
		toast("发送动态成功");

		click(main, R.id.main_item_nearby_dynamic_rl);
		Dynamic posted = waitForMine(feed(main), me);
		assertTrue(posted.getEmo_url().startsWith("http://xd-api.example"));
		assertTrue(download(posted.getEmo_url()).length > 0);
		assertEquals(View.VISIBLE, row(feed(main), posted.getId()).findViewById(R.id.dynamic_item_pic_iv).getVisibility());
	}

	@Test
	public void readADynamicWithPagedCommentsItsPhotoAndVoice() throws Exception {
		String author = registerUser(newEmail(), "secret1", "作者", "1");
		String fan = registerUser(newEmail(), "secret1", "粉丝", "0");
		String email = newEmail();
		registerUser(email, "secret1", "读者", "0");
		File picture = new File(app().getCacheDir(), "sea.jpg");
		writePicture(picture.getPath());
		File voice = new File(app().getCacheDir(), "hello.amr");
		Files.write(voice.toPath(), "#!AMR\nhello".getBytes());
		// Files are paired by position: "pfile" with the picture path and "afile" with the voice
		// path.
		String id = new JSONObject(DynamicControl.dynamicAdd(new String[] { "pfile", "afile" },
				new String[] { picture.getPath(), voice.getPath() }, author, "", "", "看海去", "7", "", "", "0", "0", "",
				"", "", "")).getJSONObject("data").getString("id");
		// 21 comments: the detail page's first page shows 20 of them, and the pull-up brings in
		// the 21st.
		for (int i = 1; i <= 21; i++) {
			comment(fan, id, "评论" + i);
		}

		XDMainActivity main = logIn(email);
		click(main, R.id.main_item_nearby_dynamic_rl);
		View row = row(feed(main), id);
		String audio = shown(feed(main)).stream().filter(d -> d.getId().equals(id)).findFirst().get().getAudio();
		row.findViewById(R.id.dynamic_item_more_tv).performClick();
		DynamicDetailActivity detail = follow(main, DynamicDetailActivity.class);
		View screen = detail.getWindow().getDecorView();
		ViewGroup comments = (ViewGroup) detail.findViewById(R.id.dynamic_detail_ll);
		waitFor("the first page of comments", () -> comments.getChildCount() == 20);
		assertEquals("看海去", text(screen, R.id.dynamic_item_content_tv));
		assertEquals("作者", text(screen, R.id.dynamic_item_username_tv));
		assertEquals("所有21条评论", text(screen, R.id.dynamic_item_more_tv));
		assertEquals("1", text(screen, R.id.dynamic_item_vistory_num_tv));
		// The first row is comment 2, and comment 1, the oldest, arrives only with the second
		// page.
		assertEquals("评论2", text(comments.getChildAt(0), R.id.dynamic_comment_item_content_tv));
		assertEquals("粉丝", text(comments.getChildAt(0), R.id.dynamic_comment_item_commenter_tv));
		pull((PullToRefreshBase<?>) detail.findViewById(R.id.dynamic_detail_scroll_sv), true);
		waitFor("the second page", () -> comments.getChildCount() == 21);
		assertEquals("评论1", text(comments.getChildAt(20), R.id.dynamic_comment_item_content_tv));

		// Every media source reports a duration of 600000 ms, so playback is still running when
		// the test checks isPlaying.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		click(detail, R.id.dynamic_item_voice_iv);
		// The app plays on its own thread; the main looper is left alone meanwhile (Robolectric's player is not thread-safe).
		for (int i = 0; i < 300 && !(CommFuc.getMediaPlayer() != null && CommFuc.getMediaPlayer().isPlaying()); i++) {
			Thread.sleep(20);
		}
		assertTrue(CommFuc.getMediaPlayer().isPlaying());
		// The audio's local cached path must be the player's data source, and must hold the bytes
		// that were uploaded.
		String played = HttpUtil.getAudioFromCacheAndUrl(audio);
		assertEquals(DataSource.toDataSource(played), shadowOf(CommFuc.getMediaPlayer()).getDataSource());
		assertEquals("#!AMR\nhello", new String(Files.readAllBytes(new File(played).toPath())));

		click(detail, R.id.dynamic_item_pic_iv);
		ActivitePicWall photo = follow(detail, ActivitePicWall.class);
		assertEquals(1, ActivitePicAdater.mActivityPicList.size());
		assertTrue(download(ActivitePicAdater.mActivityPicList.get(0).getPic()).length > 0);
		assertTrue(photo.findViewById(R.id.myhomepage_pic_gallery_Mpg).isShown());
	}

	@Test
	@Config(shadows = Microphone.class)
	public void commentByTextEmoticonAndVoiceAndReply() throws Exception {
		String authorEmail = newEmail();
		String author = registerUser(authorEmail, "secret1", "楼主", "1");
		String other = registerUser(newEmail(), "secret1", "路人", "0");
		String email = newEmail();
		String me = registerUser(email, "secret1", "热心人", "0");
		String id = post(author, "求评论");
		comment(other, id, "沙发");

		XDMainActivity main = logIn(email);
		click(main, R.id.main_item_nearby_dynamic_rl);
		row(feed(main), id).performClick();
		DynamicDetailActivity detail = follow(main, DynamicDetailActivity.class);
		View screen = detail.getWindow().getDecorView();
		ViewGroup comments = (ViewGroup) detail.findViewById(R.id.dynamic_detail_ll);
		waitFor("the comment", () -> comments.getChildCount() == 1);

		type(detail, R.id.chat_bottom_msg_edt, "写得真好");
		click(detail, R.id.chat_bottom_send_btn);
		toast("评论成功");
		waitFor("my comment in the list", () -> comments.getChildCount() == 2);
		assertEquals("2", text(screen, R.id.dynamic_item_talk_num_tv));
		assertEquals("写得真好", text(comments.getChildAt(1), R.id.dynamic_comment_item_content_tv));

		comments.getChildAt(0).findViewById(R.id.dynamic_comment_item_comment_iv).performClick();
		// The comment icon on a comment sets a reply prefix naming that comment's author.
		assertEquals("回复/路人:", text(screen, R.id.chat_bottom_msg_tv));
		type(detail, R.id.chat_bottom_msg_edt, "同意");
		click(detail, R.id.chat_bottom_send_btn);
		waitFor("my reply in the list", () -> comments.getChildCount() == 3);
		assertEquals("回复/路人:同意", text(comments.getChildAt(2), R.id.dynamic_comment_item_content_tv));

		click(detail, R.id.chat_bottom_more_cb);
		click(detail, R.id.chat_smlie_symbol_rb);
		// Symbol emoticons are refused at this user's level; picture emoticons are still allowed.
		toast("此为LV3等级用户特权，快快积累您的经验值，使用趣味符号表情");
		click(detail, R.id.chat_smlie_pic_rb);
		tap((GridView) ((ViewGroup) detail.findViewById(R.id.chat_emo_picsl)).getChildAt(0), 2);
		waitFor("my emoticon in the list", () -> comments.getChildCount() == 4);
		View emoticon = comments.getChildAt(3).findViewById(R.id.dynamic_comment_item_pic_iv);
		assertEquals(View.VISIBLE, emoticon.getVisibility());
		assertEquals(R.drawable.emo_30003, shadowOf(emoticon.getBackground()).getCreatedFromResId());
		waitFor("the emoticon drawn at its art's width", () -> emoticon.getWidth() > 0);
		// The emoticon view is sized to the intrinsic width of its drawable.
		assertEquals(emoticon.getBackground().getIntrinsicWidth(), emoticon.getWidth());

		click(detail, R.id.chat_bottom_record_or_text_cb);
		View record = detail.findViewById(R.id.chat_bottom_press_record_tv);
		touch(record, MotionEvent.ACTION_DOWN);
		waitFor("two seconds of recording", () -> text(screen, R.id.dynamic_talk_recording_tv).startsWith("2\""));
		touch(record, MotionEvent.ACTION_UP);
		waitFor("my voice in the list", () -> comments.getChildCount() == 5);
		assertEquals("2''", text(comments.getChildAt(4), R.id.dynamic_comment_item_voice_iv));
		assertEquals("5", text(screen, R.id.dynamic_item_talk_num_tv));

		assertTrue(backend.inbox(other).stream().anyMatch(m -> m.get("intro").equals("热心人回复了你：回复/路人:同意")));
		// Only the text reply counts as a reply to the other user; the emoticon and voice comments
		// that follow it do not.
		assertEquals("the emoticon and voice after the reply are plain comments", 1,
				backend.inbox(other).stream().filter(m -> m.get("intro").contains("回复了你")).count());

		XDMainActivity authors = logIn(authorEmail);
		click(authors, R.id.main_msg_sys_tv);
		ListView categories = ((PullToRefreshListView) authors.findViewById(R.id.head_pull_list_plv)).getRefreshableView();
		waitFor("the comments category", () -> categories.getCount() > categories.getHeaderViewsCount());
		for (int i = 0; i < categories.getCount(); i++) {
			// Opens the category whose message type is "10", which leads to the comment inbox.
			if (categories.getItemAtPosition(i) instanceof XDSysMsg && "10".equals(((XDSysMsg) categories.getItemAtPosition(i)).getType())) {
				categories.performItemClick(null, i, i);
			}
		}
		ContactDynamicActivity inbox = follow(authors, ContactDynamicActivity.class);
		ListView messages = (ListView) inbox.findViewById(R.id.contact_msg_fri_lv);
		waitFor("the comment in her inbox", () -> messages.getAdapter() != null && messages.getCount() == 5);
		assertEquals("热心人评论了你的动态：写得真好", ((XDSysMsg) messages.getItemAtPosition(3)).getIntro());
	}

	@Test
	public void shareToSinaQQAndWeChatAfterBinding() throws Exception {
		String author = registerUser(newEmail(), "secret1", "摄影师", "1");
		String email = newEmail();
		registerUser(email, "secret1", "分享者", "0");
		String id = postPicture(author, "日落");

		XDMainActivity main = logIn(email);
		click(main, R.id.main_item_nearby_dynamic_rl);
		DynamicDetailActivity detail = openDetail(main, id);
		menu(detail, 0, 0);
		toast("未绑定微博账号，请先绑定新浪微博账号");
		// Without a linked account, the detail screen finishes and starts the binding screen.
		assertTrue(detail.isFinishing());
		follow(detail, SinaActivity.class);
		toast("绑定成功");
		assertTrue(!backend.user(email).get("sina_uid").toString().isEmpty());
		detail = openDetail(main, id);
		menu(detail, 0, 0);
		toast("动态分享成功");
		// A second share of the same dynamic right away is refused.
		menu(detail, 0, 0);
		toast("不能短时间内重复分享同一个动态");

		detail = openDetail(main, id);
		menu(detail, 0, 1);
		toast("未绑定腾讯微博账号，请先绑定腾讯微博账号");
		follow(detail, TencentActivity.class);
		toast("绑定成功");
		menu(openDetail(main, id), 0, 1);
		toast("动态分享成功");

		// The count is taken before sharing, so index sent is exactly this share's request.
		int sent = WXAPIFactory.sentRequests().size();
		menu(openDetail(main, id), 0, 2);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests().get(sent);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("心动-活动分享", req.message.title);
		String picture = shown(feed(main)).stream().filter(d -> d.getId().equals(id)).findFirst().get().getPicture();
		assertEquals(picture, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
	}

	@Test
	public void reportAnothersDynamic() throws Exception {
		String author = registerUser(newEmail(), "secret1", "广告商", "1");
		String email = newEmail();
		String me = registerUser(email, "secret1", "举报人", "0");
		String id = post(author, "加微信领红包");

		XDMainActivity main = logIn(email);
		click(main, R.id.main_item_nearby_dynamic_rl);
		menu(openDetail(main, id), 1, 1);
		toast("举报成功，我们会尽快处理");
		// The most recent report the backend recorded.
		Map<String, String> report = backend.reports().get(backend.reports().size() - 1);
		assertEquals(me, report.get("uid"));
		assertEquals(author, report.get("users_id"));
		assertEquals(id, report.get("dynamic_id"));
		assertEquals("广告骚扰", report.get("intro"));
		assertEquals("2", report.get("source"));
	}

	@Test
	public void deleteMyDynamicFromMyPageAndFromTheFeed() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "后悔者", "1");
		String first = post(me, "第一条");
		String second = post(me, "第二条");
		String third = post(me, "第三条");

		XDMainActivity main = logIn(email);
		click(main, R.id.main_username_tv);
		click(main, R.id.myhomepage_dynamic_main_rl);
		DynamicActivity mine = follow(main, DynamicActivity.class);
		row(feed(mine), first);
		DynamicDetailActivity detail = openDetail(mine, second);
		menu(detail, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("成功删除该动态");
		returnResult(detail, mine);
		// After second is deleted, the list shows third and then first, newest first.
		assertEquals(Arrays.asList(third, first), ids(feed(mine)));

		click(main, R.id.main_item_nearby_dynamic_rl);
		detail = openDetail(main, third);
		menu(detail, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("成功删除该动态");
		returnResult(detail, main);
		waitFor("the row to go", () -> !ids(feed(main)).contains(third) && ids(feed(main)).contains(first));
		// Once deleted, the server answers a detail request with a message instead of the post.
		assertEquals("该动态已被删除", new JSONObject(DynamicControl.dynamicDetail(me, third, "0", 0)).getString("intro"));
	}

	@Test
	public void aDynamicDeletedMeanwhileShowsTheServersMessage() throws Exception {
		String author = registerUser(newEmail(), "secret1", "删帖人", "1");
		String email = newEmail();
		registerUser(email, "secret1", "迟到者", "0");
		String id = post(author, "马上删");
		XDMainActivity main = logIn(email);
		click(main, R.id.main_item_nearby_dynamic_rl);
		View row = row(feed(main), id);
		// Deleted by the author without this session, after the row was loaded but before it is
		// opened.
		elsewhere(() -> DynamicControl.deleteDynamic(author, id));
		row.performClick();
		DynamicDetailActivity detail = follow(main, DynamicDetailActivity.class);
		waitFor("the server's message", () -> "该动态已被删除".equals(text(detail.getWindow().getDecorView(), R.id.no_data_tv)));
		assertEquals(View.GONE, detail.findViewById(R.id.dynamic_detail_message_Ll).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.next_btn).getVisibility());
	}

	@Test
	@Config(shadows = Microphone.class)
	public void draftsAndCommentsThatAreEmptyOrTooShortAreKept() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "犹豫者", "0");
		String id = post(me, "草稿之外");
		XDMainActivity main = logIn(email);
		click(main, R.id.main_item_add_dynamic_tv);
		DynamicAddActivity add = follow(main, DynamicAddActivity.class);
		type(add, R.id.dynamic_add_Et, "还没想好");
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定放弃发布动态吗?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button on this dialog leaves the screen open with the draft intact.
		assertTrue(!add.isFinishing());
		assertEquals("还没想好", text(add.getWindow().getDecorView(), R.id.dynamic_add_Et));

		click(add, R.id.dynamic_add_voice_Cb);
		DynamicRecorderActivity recorder = follow(add, DynamicRecorderActivity.class);
		touch(recorder.findViewById(R.id.dynamic_recorder_record_tv), MotionEvent.ACTION_DOWN);
		// Releasing at once makes the recording too short, so the next button refuses to continue.
		touch(recorder.findViewById(R.id.dynamic_recorder_record_tv), MotionEvent.ACTION_UP);
		assertTrue(text(recorder.getWindow().getDecorView(), R.id.dynamic_recorder_recording_tv).endsWith("您说话的时间太短啦"));
		click(recorder, R.id.next_btn);
		toast("还没有完成录音");
		assertTrue(!recorder.isFinishing());

		click(main, R.id.main_item_nearby_dynamic_rl);
		DynamicDetailActivity detail = openDetail(main, id);
		click(detail, R.id.chat_bottom_send_btn);
		toast("发送内容不能为空");
		click(detail, R.id.chat_bottom_record_or_text_cb);
		touch(detail.findViewById(R.id.chat_bottom_press_record_tv), MotionEvent.ACTION_DOWN);
		touch(detail.findViewById(R.id.chat_bottom_press_record_tv), MotionEvent.ACTION_UP);
		assertTrue(text(detail.getWindow().getDecorView(), R.id.dynamic_talk_recording_tv).endsWith("您说话的时间太短啦"));
		// Idles for a second so that any upload the short recording might post would have run
		// before the count is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("0", new JSONObject(elsewhere(() -> DynamicControl.dynamicDetail(me, id, "0", 0)))
				.getJSONObject("data").getJSONObject("news").getString("comment_count"));
	}

	// ---------------------------------------------------------------- helpers

	/** Waits for the toast, then clears it so that the next wait needs a new one. */
	private static void toast(String text) {
		waitForToast(text);
		// Clearing the toasts makes the next waitForToast need a new toast, even one with the same
		// text.
		ShadowToast.reset();
	}

	/** A call made from another device, which carries no session of the one logged in here. */
	private static String elsewhere(Supplier<String> call) {
		// The session is saved and then restored in finally, so it comes back even if the call
		// throws.
		String session = StaticPool.loginToken;
		StaticPool.loginToken = "";
		try {
			return call.get();
		} finally {
			StaticPool.loginToken = session;
		}
	}

	private static List<String> ids(PullToRefreshListView list) {
		List<String> ids = new ArrayList<String>();
		for (Dynamic d : shown(list)) {
			ids.add(d.getId());
		}
		return ids;
	}

	private static String postPicture(String uid, String intro) throws Exception {
		File picture = new File(app().getCacheDir(), "sunset.jpg");
		writePicture(picture.getPath());
		return new JSONObject(DynamicControl.dynamicAdd(new String[] { "pfile" }, new String[] { picture.getPath() },
				uid, "", "", intro, "", "", "", "0", "0", "", "", "", "")).getJSONObject("data").getString("id");
	}

	/** Taps the dynamic's row in the feed and waits for its detail page to load. */
	private static DynamicDetailActivity openDetail(Activity feedScreen, String id) {
		row(feed(feedScreen), id).performClick();
		DynamicDetailActivity detail = follow(feedScreen, DynamicDetailActivity.class);
		waitFor("the dynamic", () -> detail.findViewById(R.id.dynamic_detail_message_Ll).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** Opens the detail page's menu and picks an item in it and in each dialog that follows. */
	private static void menu(DynamicDetailActivity detail, int... items) {
		click(detail, R.id.next_btn);
		for (int item : items) {
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		}
	}

	/** Robolectric's recorder writes nothing; this microphone leaves a short AMR clip in the output file. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void stop() {
			// A clip is written only while recording: a 6-byte header followed by 320 zero bytes.
			if (getState() == STATE_RECORDING) {
				try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
					out.write("#!AMR\n".getBytes());
					out.write(new byte[320]);
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
			super.stop();
		}
	}

	private static void writePicture(String path) throws IOException {
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF33AA66);
		// Creates the parent folders, because a camera output path may not exist yet.
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private static void tap(AdapterView<?> grid, int position) {
		// The position is passed as both the position and the row id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		// A single event at the view's centre; callers send the down and the up separately.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
	}

	/** The first of my own posts the feed shows once it has reloaded. */
	private static Dynamic waitForMine(PullToRefreshListView list, String uid) {
		Dynamic[] mine = new Dynamic[1];
		waitFor("my post in the feed", () -> {
			// Takes the first match in adapter order.
			mine[0] = shown(list).stream().filter(d -> d.getUid().equals(uid)).findFirst().orElse(null);
			return mine[0] != null;
		});
		return mine[0];
	}

	private static byte[] download(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	private static XDMainActivity logIn(String email) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_username_edt, email);
		type(login, R.id.login_password_edt, "secret1");
		click(login, R.id.login_btn);
		return follow(login, XDMainActivity.class);
	}

	/** Someone else posts, through the app's own control on their device; returns the new dynamic's id. */
	private static String post(String uid, String intro) throws Exception {
		return new JSONObject(add(uid, "", intro)).getJSONObject("data").getString("id");
	}

	private static void comment(String uid, String dynamicId, String intro) {
		assertTrue(add(uid, dynamicId, intro).contains("评论成功"));
	}

	private static String add(String uid, String pid, String intro) {
		// An empty pid makes a new post; a dynamic id makes a comment on that dynamic, as
		// comment() uses it.
		return elsewhere(() -> DynamicControl.dynamicAdd(new String[0], new String[0], uid, pid, "0", intro, "", "", "",
				"0", "0", "", "", "", ""));
	}

	/** The feed list on screen (the shown tab of DynamicMain, or DynamicUI). */
	private static PullToRefreshListView feed(android.app.Activity a) {
		return (PullToRefreshListView) a.findViewById(R.id.dynamic_lv);
	}

	private static List<Dynamic> shown(PullToRefreshListView list) {
		List<Dynamic> out = new ArrayList<Dynamic>();
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		// A null adapter gives an empty list, and items that are not dynamics are skipped.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Dynamic) {
				out.add((Dynamic) adapter.getItem(i));
			}
		}
		return out;
	}

	/** Waits for the dynamic's row and returns it as the list's adapter draws it. */
	private static View row(PullToRefreshListView list, String id) {
		waitFor("dynamic " + id + " in the list", () -> shown(list).stream().anyMatch(d -> d.getId().equals(id)));
		ListView lv = list.getRefreshableView();
		for (int i = 0; i < lv.getCount(); i++) {
			Object item = lv.getItemAtPosition(i);
			if (item instanceof Dynamic && ((Dynamic) item).getId().equals(id)) {
				// Positions here count the header rows, the same as the list's own adapter, so
				// getView draws the matching row.
				return lv.getAdapter().getView(i, null, lv);
			}
		}
		throw new AssertionError(id);
	}

	/** A finger drags the list down from its top (refresh) or up at its end (next page). */
	private static void pull(PullToRefreshBase<?> view, boolean up) {
		if (view.getRefreshableView() instanceof ListView) {
			ListView lv = (ListView) view.getRefreshableView();
			// Going up selects the last data row above the footers; going down selects the top.
			lv.setSelection(up ? lv.getCount() - lv.getFooterViewsCount() - 1 : 0);
		} else {
			ScrollView sv = (ScrollView) view.getRefreshableView();
			sv.scrollTo(0, up ? sv.getChildAt(0).getHeight() : 0);
		}
		// Lets the selection scroll settle before the drag starts.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		int x = view.getWidth() / 2;
		// The drag runs from 10 px inside one edge to 10 px inside the other in ten 10 ms moves:
		// for an 800 px view, from 790 to 10 in steps of 78 px.
		float from = up ? view.getHeight() - 10 : 10;
		float to = up ? 10 : view.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
		// The list scrolls to its loading row before it calls the app's listener: let that animation run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}
}
