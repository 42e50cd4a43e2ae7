/*
 * Checks chat end to end over the XMPP server: each test registers users, logs the app in, starts
 * the chat service by hand and opens a chat through the nearby list and the peer's homepage. The
 * other user is a second Smack connection that sends bodies in the app's {@name@}value{@/name@}
 * format and queues what the app sends, so tests can read fields back with received and field. The
 * backend, the message DAO and the drawn screen confirm what was stored and shown. Results of
 * screens the app starts are delivered by hand with callOnActivityResult under the request codes
 * the app uses. Static chat state is reset before each test and every connection closed after.
 */
package com.belvarex.xd.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.belvarex.xd.AppTestCase;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.chat.dating.DatingSceneActivity;
import com.belvarex.xd.chat.dating.DatingScenenDetailActivity;
import com.belvarex.xd.common.CameraTool;
import com.belvarex.xd.common.ImageShowActivity;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.db.DBChatMsgInfoDAO;
import com.belvarex.xd.entity.Gift;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.GiftControl;
import com.belvarex.xd.entity.control.MoneyControl;
import com.belvarex.xd.entity.control.ShopMallControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.login.LoginActivity;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.main.ui.giftshop.ExpressionDetailActivity;
import com.belvarex.xd.main.ui.giftshop.ExpressionShopActivity;
import com.belvarex.xd.model.ChatMsg;
import com.belvarex.xd.model.FriendMessage;
import com.belvarex.xd.service.SystemSendFlowerService;
import com.belvarex.xd.ui.SetImageFilterActivity;
import com.belvarex.xd.ui.homepage.GiftChoseActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;
import com.belvarex.xd.ui.set.SetAllBackActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Chat over the real XMPP server: the app's connection, and a second Smack connection as the other user. Native
 * graphics, so that the drawn screen can be read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest extends AppTestCase {

	/**
	 * Every connection opened by peer() is kept here so closeConnections can disconnect it after
	 * the test.
	 */
	private final List<XMPPConnection> peers = new ArrayList<XMPPConnection>();

	/** The unread count and the open chat are process-wide statics, which outlive one test. */
	@Before
	public void resetChatState() {
		StaticPool.nowMessageNumber = 0;
		StaticPool.chatuid = "";
	}

	@After
	public void closeConnections() {
		// The app's own XMPP connection is closed first, then each peer's, so no login carries
		// into the next test.
		XmppManager.disconnect();
		for (XMPPConnection c : peers) {
			c.disconnect();
		}
	}

	@Test
	public void afterLoginTheAppReceivesMessages() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "林间", "0");
		String peer = registerUser(newEmail(), "secret2", "远山", "1");
		XDMainActivity main = logIn(email, "secret1");
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Each media player the app creates is collected, so the notification sound can be checked
		// as started.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Every source reports a 60000 ms duration, so any prepare succeeds without a real sound
		// file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		startChatService();
		say(main, peer(peer, "secret2", null), me, peer, "远山", "你好", "1");
		List<ChatMsg> stored = new DBChatMsgInfoDAO(app(), me).getChatMsgByUserId(peer, 10);
		assertEquals(1, stored.size());
		assertEquals("你好", stored.get(0).getMsgBody());
		assertEquals("远山", stored.get(0).getUserName());
		// With no chat open the stored message has isRead 1; the text test shows 0 for a reply
		// that arrives into an open chat.
		assertEquals(1, stored.get(0).getIsRead());
		// A set pattern shows the vibrator was used when the message arrived.
		assertNotNull(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
		assertTrue(players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));

		// The chat server restarts: the app's reconnect listener connects anew, and the app gets what is sent after.
		XMPPConnection before = XmppManager.connection;
		// The script must exit 0 after restarting the server, which drops the app's current
		// connection.
		assertEquals(0, new ProcessBuilder("scripts/chat-server.sh").inheritIO().start().waitFor());
		// A new peer connection is used after the restart; the badge reaching "2" shows the app is
		// connected again.
		say(main, peer(peer, "secret2", null), me, peer, "远山", "还在吗", "2");
		// A different connection object proves the app reconnected rather than kept the old one.
		assertNotSame(before, XmppManager.connection);
	}

	@Test
	public void conversationsShowEachPeerOpenOrDelete() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "林间", "0");
		String ann = registerUser(newEmail(), "secret2", "小安", "1");
		String bea = registerUser(newEmail(), "secret2", "小蓓", "1");
		XDMainActivity main = logIn(email, "secret1");
		startChatService();
		XMPPConnection annClient = peer(ann, "secret2", null);
		// Ann sends two messages and Bea one, in this order, so the badge reads 1, 2 and then 3.
		say(main, annClient, me, ann, "小安", "在吗", "1");
		say(main, peer(bea, "secret2", null), me, bea, "小蓓", "嗨", "2");
		say(main, annClient, me, ann, "小安", "晚上好", "3");

		click(main, R.id.main_msg_fri_tv);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.friend_message_list)).getRefreshableView();
		// Both rows must be present; > 0 also rules out -1, which rowOf returns when a peer is
		// missing.
		waitFor("two conversations", () -> rowOf(list, ann) > 0 && rowOf(list, bea) > 0);
		View row = list.getAdapter().getView(rowOf(list, ann), null, list);
		assertEquals("小安", text(row, R.id.contact_fri_item_username_tv));
		assertEquals("晚上好", text(row, R.id.contact_fri_item_intro_tv));
		// Ann's row counts her two unread messages and shows the newest text.
		assertEquals("2", text(row, R.id.contact_fri_item_msgnum_tv));
		// The time column is formatted as year-month-day hour:minute.
		assertTrue(text(row, R.id.contact_fri_item_add_tv).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

		list.performItemClick(row, rowOf(list, ann), 0);
		// The started chat is checked by its intent: Ann's id under userid and her sex 1 as an
		// int.
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(ann, chat.getStringExtra("userid"));
		assertEquals(1, chat.getIntExtra("sex", -1));
		// Opening Ann's chat marks her two messages read, leaving Bea's single one on the badge.
		waitFor("ann's messages read", () -> "1".equals(text(main.getWindow().getDecorView(), R.id.main_msg_fri_num_tv)));

		// The list reloads after the chat opens, so Bea's position is looked up afresh.
		waitFor("the list reloaded", () -> rowOf(list, bea) > 0);
		int pos = rowOf(list, bea);
		list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos);
		// In this dialog the negative button is the one that deletes the conversation.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitForToast("删除成功");
		assertEquals(-1, rowOf(list, bea));
		// Deleting also removes her stored messages; with her unread gone the badge hides.
		assertTrue(new DBChatMsgInfoDAO(app(), me).getChatMsgByUserId(bea, 10).isEmpty());
		waitFor("no unread left", () -> main.findViewById(R.id.main_msg_fri_num_tv).getVisibility() == View.GONE);
	}

	@Test
	public void textGoesOutInTheBodyFormatAndTheReplyShowsLive() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "林间", "0");
		String peer = registerUser(newEmail(), "secret2", "远山", "1");
		XDMainActivity main = logIn(email, "secret1");
		startChatService();
		// Messages that reach the peer's connection are queued here and taken by received().
		BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
		XMPPConnection other = peer(peer, "secret2", inbox);
		ChatActivity chat = chatFromProfile(main, peer);
		assertEquals("远山", text(chat.getWindow().getDecorView(), R.id.title_tv));

		// Plain text followed by an emoticon code in 【】 brackets.
		type(chat, R.id.chat_bottom_msg_edt, "你好【微笑】");
		click(chat, R.id.chat_bottom_send_btn);
		TextView mine = lastBubble(chat).findViewById(R.id.chat_new_send_content_tv);
		assertTrue(mine.getText().toString().startsWith("你好"));
		// On screen the code becomes exactly one ImageSpan after the plain text.
		assertEquals(1, ((Spanned) mine.getText()).getSpans(0, mine.length(), ImageSpan.class).length);
		// On the wire the code stays as text inside msg, alongside the sender's id, name, type 0
		// and sex 0.
		String body = received(inbox);
		for (String field : new String[] { "{@msg@}你好【微笑】{@/msg@}", "{@fromId@}" + me + "{@/fromId@}",
				"{@fromName@}林间{@/fromName@}", "{@typestyle@}0{@/typestyle@}", "{@fromSex@}0{@/fromSex@}" }) {
			assertTrue(body, body.contains(field));
		}

		send(other, me, "msg", "你也好", "fromId", peer, "fromName", "远山", "typestyle", "0", "fromSex", "1");
		waitFor("the reply in the chat", () -> "你也好".equals(lastReceived(chat)));
		List<ChatMsg> stored = new ArrayList<ChatMsg>();
		// The list is refilled on each poll so it holds the DAO's current rows; two means the sent
		// message and the reply.
		waitFor("the reply stored", () -> {
			stored.clear();
			stored.addAll(new DBChatMsgInfoDAO(app(), me).getChatMsgByUserId(peer, 10));
			return stored.size() == 2;
		});
		// The reply arrived while its chat was open, so it is stored with isRead 0, unlike the 1
		// seen with no chat open.
		assertEquals(0, stored.get(1).getIsRead());
	}

	@Test
	public void voiceIsRecordedUploadedSentAndPlayed() throws Exception {
		String email = newEmail();
		registerUser(email, "secret1", "林间", "0");
		String peer = registerUser(newEmail(), "secret2", "远山", "1");
		XDMainActivity main = logIn(email, "secret1");
		startChatService();
		BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
		peer(peer, "secret2", inbox);
		ChatActivity chat = chatFromProfile(main, peer);
		List<DataSource> played = new ArrayList<DataSource>();
		// Every source the app plays is recorded here; the 2000 ms duration lets it prepare.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(2000, 0);
		});

		sdCardMounted();
		// Switches the input from text to the hold-to-record button.
		click(chat, R.id.chat_bottom_record_or_text_cb);
		View record = chat.findViewById(R.id.chat_bottom_press_record_tv);
		String[] urls = new String[2];
		TextView[] bubbles = new TextView[2];
		for (int i = 0; i < 2; i++) {
			// Pressing at (200, 700) starts the recording.
			record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 700, 0));
			byte[] voice = ("#!AMR\n voice " + i + " of 林间").getBytes("UTF-8");
			// The microphone: Robolectric's recorder writes nothing to the file the app records into.
			Files.write(new File(FileUtils.APP_BASE_PATH + "/cache/audio.caf").toPath(), voice);
			// Real time passes so the recorded length is at least one second, as checked below.
			Thread.sleep(1500);
			record.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 200, 700, 0));

			String body = received(inbox);
			// Voice goes out as type 1 with a placeholder msg text.
			assertTrue(body, body.contains("{@typestyle@}1{@/typestyle@}") && body.contains("{@msg@}[语音]{@/msg@}"));
			// field("voice") matches only "{@voice@}", never "{@voiceTime@}", because the tag
			// closes right after the name.
			urls[i] = field(body, "voice");
			// The uploaded file must hold exactly the bytes written as the recording in this
			// round.
			assertArrayEquals(voice, new URL(urls[i]).openStream().readAllBytes());
			bubbles[i] = lastBubble(chat).findViewById(R.id.chat_new_send_content_tv);
			// The bubble shows the seconds followed by a double quote, e.g. 1".
			assertEquals(field(body, "voiceTime") + "\"", bubbles[i].getText().toString());
			assertTrue(Integer.parseInt(field(body, "voiceTime")) >= 1);
		}
		// Tapping the first bubble plays its own URL and never the second recording's.
		bubbles[0].performClick();
		assertTrue(played.contains(DataSource.toDataSource(urls[0])));
		assertFalse(played.contains(DataSource.toDataSource(urls[1])));
	}

	@Test
	public void photoIsTakenFilteredUploadedSentAndOpened() throws Exception {
		String email = newEmail();
		registerUser(email, "secret1", "林间", "0");
		String peer = registerUser(newEmail(), "secret2", "远山", "1");
		XDMainActivity main = logIn(email, "secret1");
		startChatService();
		BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
		peer(peer, "secret2", inbox);
		ChatActivity chat = chatFromProfile(main, peer);
		sdCardMounted();

		// Opens the extra panel once; the picture entry is tapped in each round.
		click(chat, R.id.chat_bottom_more_cb);
		String[] urls = new String[2];
		View[] bubbles = new View[2];
		for (int i = 0; i < 2; i++) {
			click(chat, R.id.chat_bottom_more_pic_tv);
			takePhoto(chat);
			SetImageFilterActivity filter = follow(chat, SetImageFilterActivity.class);
			click(filter, R.id.confirm);
			// Request code 1001 carries the filtered picture back to the chat.
			shadowOf(chat).callOnActivityResult(1001, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

			String body = received(inbox);
			// Photos go out as type 2 with a placeholder msg text.
			assertTrue(body, body.contains("{@typestyle@}2{@/typestyle@}") && body.contains("{@msg@}[照片]{@/msg@}"));
			urls[i] = field(body, "picUrl");
			byte[] uploaded = new URL(urls[i]).openStream().readAllBytes();
			// takePhoto writes an 80x60 picture, and the uploaded file still decodes to a height
			// of 60.
			assertEquals(60, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getHeight());
			bubbles[i] = lastBubble(chat).findViewById(R.id.chat_new_send_content_tv);
		}
		bubbles[0].performClick();
		ImageShowActivity shown = follow(chat, ImageShowActivity.class);
		// The first bubble opens the viewer with its own URL, not the latest one.
		assertEquals(urls[0], shown.getIntent().getStringExtra("url"));
	}

	@Test
	public void locationFromThePeerOpensTheMapThere() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "林间", "0");
		String peer = registerUser(newEmail(), "secret2", "远山", "1");
		XDMainActivity main = logIn(email, "secret1");
		startChatService();
		XMPPConnection other = peer(peer, "secret2", null);
		ChatActivity chat = chatFromProfile(main, peer);

		// Type 3 is a location: msg holds the address, xPoint the longitude and yPoint the
		// latitude.
		send(other, me, "msg", "北京市东城区天安门", "fromId", peer,
				"fromName", "远山", "typestyle", "3", "xPoint", "116.404", "yPoint", "39.915", "fromSex", "1");
		waitFor("the location bubble", () -> "北京市东城区天安门".equals(lastReceived(chat)));
		lastBubble(chat).findViewById(R.id.chat_new_get_content_tv).performClick();
		MapShowActivity map = follow(chat, MapShowActivity.class);
		GeoPoint centre = ((MapView) map.findViewById(R.id.map_mapview_mv)).getMapCenter();
		// 39.915 degrees times one million gives 39915000 in E6 units; 116.404 gives 116404000.
		assertEquals(39915000, centre.getLatitudeE6());
		assertEquals(116404000, centre.getLongitudeE6());
	}

	@Test
	public void myLocationGoesOutWithTheDevicesAddressAndPoints() throws Exception {
		String email = newEmail();
		registerUser(email, "secret1", "林间", "0");
		String peer = registerUser(newEmail(), "secret2", "远山", "1");
		XDMainActivity main = logIn(email, "secret1");
		startChatService();
		BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
		peer(peer, "secret2", inbox);
		ChatActivity chat = chatFromProfile(main, peer);

		click(chat, R.id.chat_bottom_more_cb);
		click(chat, R.id.chat_bottom_more_location_tv);
		// With no fix yet the app has no address to send and shows this toast instead.
		waitForToast("暂无位置信息");
		// The device gets a fix, and its geocoder names the place.
		Address place = new Address(Locale.CHINA);
		place.setLocality("北京市");
		place.setAddressLine(0, "北京市东城区天安门");
		// The app's geocoder returns this one address for any point.
		shadowOf(XDApplication.mDemoApp.mGeocoder).setFromLocation(Arrays.asList(place));
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLongitude(116.404);
		fix.setLatitude(39.915);
		// The simulated network fix reaches the app's location listener, which fills
		// StaticPool.address.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		waitFor("the device's address", () -> StaticPool.address.length() > 0);

		click(chat, R.id.chat_bottom_more_location_tv);
		String body = received(inbox);
		// The body carries the geocoded address line and the fix's coordinates exactly as given.
		for (String field : new String[] { "{@typestyle@}3{@/typestyle@}", "{@msg@}北京市东城区天安门{@/msg@}",
				"{@xPoint@}116.404{@/xPoint@}", "{@yPoint@}39.915{@/yPoint@}" }) {
			assertTrue(body, body.contains(field));
		}
		assertEquals("北京市东城区天安门", text(lastBubble(chat), R.id.chat_new_send_content_tv));
	}

	@Test
	public void emoticonsBuiltInAndDownloadedPacks() throws Exception {
		String email = newEmail();
		registerUser(email, "secret1", "林间", "0");
		String peer = registerUser(newEmail(), "secret2", "远山", "1");
		XDMainActivity main = logIn(email, "secret1");
		startChatService();
		BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
		peer(peer, "secret2", inbox);
		ChatActivity chat = chatFromProfile(main, peer);
		sdCardMounted();

		click(chat, R.id.chat_bottom_more_cb);
		click(chat, R.id.chat_bottom_more_smile_tv);
		// Back while the panel is open hides the panel instead of leaving the chat.
		chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, chat.findViewById(R.id.chat_emo_relativelayout).getVisibility());
		click(chat, R.id.chat_bottom_more_cb);
		click(chat, R.id.chat_bottom_more_smile_tv);
		// Only one emoticon pack is installed at first.
		assertEquals(1, ((ViewGroup) chat.findViewById(R.id.chat_addnew_emo_layout)).getChildCount());
		tapEmoticon(chat, 0);
		// A built-in emoticon is inserted into the input as its code, not sent.
		assertEquals("【微笑】", text(chat.getWindow().getDecorView(), R.id.chat_bottom_msg_edt));

		click(chat, R.id.chat_smlie_pic_rb);
		// A picture emoticon is sent at once as type 14, code 30001 and kind 3, and its bubble is
		// drawn from the matching drawable.
		tapEmoticon(chat, 0);
		String body = received(inbox);
		assertTrue(body, body.contains("{@typestyle@}14{@/typestyle@}") && body.contains("{@expressionCode@}30001{@/expressionCode@}")
				&& body.contains("{@emoKind@}3{@/emoKind@}"));
		assertEquals(R.drawable.emo_30001, shadowOf(lastBubble(chat).findViewById(R.id.chat_new_send_content_tv).getBackground())
				.getCreatedFromResId());

		RadioGroup kinds = (RadioGroup) chat.findViewById(R.id.radioGroup);
		RadioButton[] pack = new RadioButton[1];
		// Pack buttons arrive from the server, so the one named 心动小兔 is searched by text on each
		// poll.
		waitFor("the free pack among the kinds", () -> {
			for (int i = 0; i < kinds.getChildCount(); i++) {
				if ("心动小兔".equals(((RadioButton) kinds.getChildAt(i)).getText().toString())) {
					pack[0] = (RadioButton) kinds.getChildAt(i);
				}
			}
			return pack[0] != null;
		});
		pack[0].performClick();
		// A pack not yet downloaded shows the download offer instead of its emoticons.
		waitFor("the download offer", () -> chat.findViewById(R.id.chat_new_emo_relativelayout).getVisibility() == View.VISIBLE);
		click(chat, R.id.chat_new_emo_download);
		ExpressionDetailActivity detail = follow(chat, ExpressionDetailActivity.class);
		click(detail, R.id.expression_detail_Tv);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("表情下载完成");
		click(detail, R.id.back_btn);
		// Request code 13 hands the detail screen's result to the chat.
		shadowOf(chat).callOnActivityResult(13, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		waitFor("the pack's emoticons", () -> chat.findViewById(R.id.chat_new_emo_picsl).getVisibility() == View.VISIBLE);
		tapEmoticon(chat, 0);
		body = received(inbox);
		// Emoticons from a downloaded pack go out as type 15 with emoType 1 and a picUrl that must
		// download.
		assertTrue(body, body.contains("{@typestyle@}15{@/typestyle@}") && body.contains("{@emoType@}1{@/emoType@}"));
		assertTrue(new URL(field(body, "picUrl")).openStream().readAllBytes().length > 0);

		click(chat, R.id.chat_new_shop_tv);
		assertEquals(ExpressionShopActivity.class.getName(),
				shadowOf(chat).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void giftsChosenInChatGoOutOneBubbleEach() throws Exception {
		String email = newEmail();
		registerUser(email, "secret1", "林间", "0");
		String peer = registerUser(newEmail(), "secret2", "远山", "1");
		XDMainActivity main = logIn(email, "secret1");
		startChatService();
		// The system's free flower arrives through the service the app starts with the main screen.
		Intent flowers = askedToStart(i -> i.getComponent() != null
				&& SystemSendFlowerService.class.getName().equals(i.getComponent().getClassName()));
		Robolectric.buildService(SystemSendFlowerService.class, flowers).create();
		// Waits until the backend's system gifts for the logged-in uid show one flower.
		waitFor("the free flower", () -> GiftControl.getSysGift(StaticPool.uid).contains("\"num\":\"1\""));
		BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
		peer(peer, "secret2", inbox);
		ChatActivity chat = chatFromProfile(main, peer);

		click(chat, R.id.chat_bottom_more_cb);
		click(chat, R.id.chat_gift_tv);
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		// The gift picker is told the receiver through the uid extra.
		assertEquals(peer, pick.getStringExtra("uid"));
		GiftChoseActivity gifts = launch(GiftChoseActivity.class, pick);
		GridView grid = (GridView) gifts.findViewById(R.id.chat_gift_chose_gv);
		waitFor("the flower in the list", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// The grid's first gift is the single free flower.
		assertEquals("1", ((Gift) grid.getAdapter().getItem(0)).getNum());
		grid.performItemClick(null, 0, 0);
		waitForToast("赠送礼物成功,亲密度+1再送一个吧");
		click(gifts, R.id.back_btn);
		// Request code 12 returns the chosen gift to the chat.
		shadowOf(chat).callOnActivityResult(12, Activity.RESULT_OK, shadowOf(gifts).getResultIntent());

		String body = received(inbox);
		// A gift goes out as type 11 with its code, and the bubble shows the flower drawable.
		assertTrue(body, body.contains("{@typestyle@}11{@/typestyle@}") && body.contains("{@giftCode@}1{@/giftCode@}"));
		assertEquals(R.drawable.gift_flower, shadowOf(lastBubble(chat).findViewById(R.id.chat_new_send_content_tv).getBackground())
				.getCreatedFromResId());
		// The flower raises the receiving peer's charm to 1 in the backend.
		assertEquals("1", String.valueOf(backend.user(peer).get("charm")));
	}

	@Test
	public void guessAndTruthGamesComeBackAnswered() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "林间", "0");
		String peer = registerUser(newEmail(), "secret2", "远山", "1");
		XDMainActivity main = logIn(email, "secret1");
		startChatService();
		BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
		XMPPConnection other = peer(peer, "secret2", inbox);
		ChatActivity chat = chatFromProfile(main, peer);

		click(chat, R.id.chat_bottom_more_cb);
		click(chat, R.id.chat_game_tv);
		// In the game dialog the view with id flower_tv starts the guessing game.
		ShadowDialog.getLatestDialog().findViewById(R.id.gift_send_dialog_flower_tv).performClick();
		String body = received(inbox);
		// A guess challenge is type 13 with gameGuss 2, the value this test also sends as an
		// unanswered challenge.
		assertTrue(body, body.contains("{@typestyle@}13{@/typestyle@}") && body.contains("{@gameGuss@}2{@/gameGuss@}"));
		int left = Integer.parseInt(field(body, "gameGussLeft"));
		int right = Integer.parseInt(field(body, "gameGussRight"));
		// The two cards are different numbers from 1 to 10.
		assertTrue(left != right && Math.min(left, right) >= 1 && Math.max(left, right) <= 10);
		assertEquals("猜猜看，哪个大", text(lastBubble(chat), R.id.chat_new_send_game_guess_vs_tv));
		// The peer picks the left card.
		send(other, me, "msg", "[猜猜看小游戏]", "fromId", peer,
				"fromName", "远山", "typestyle", "13", "gameRisk", "1", "gameGuss", left > right ? "5" : "6", "gameGussLeft",
				"" + left, "gameGussRight", "" + right, "fromSex", "1");
		// The peer sends gameGuss 5 when the left card is larger and 6 otherwise, and the app must
		// show the matching verdict.
		String verdict = left > right ? "猜对了，真棒！" : "猜错了，再接再厉！";
		waitFor("the peer's guess", () -> lastBubble(chat).findViewById(R.id.chat_new_get_game_guess_vs_tv) != null
				&& verdict.equals(text(lastBubble(chat), R.id.chat_new_get_game_guess_vs_tv)));

		click(chat, R.id.chat_game_tv);
		// The view with id bear_tv starts the truth game.
		ShadowDialog.getLatestDialog().findViewById(R.id.gift_send_dialog_bear_tv).performClick();
		body = received(inbox);
		// Truth questions go out as type 12 with gameRisk 2.
		assertTrue(body, body.contains("{@typestyle@}12{@/typestyle@}") && body.contains("{@gameRisk@}2{@/gameRisk@}"));
		String question = field(body, "msg").replace("[真心话小游戏]", "");
		// The question comes from the women's list, matching the peer registered with sex "1".
		assertTrue(question, Arrays.asList(chat.getResources().getStringArray(R.array.chat_game_true_women_array)).contains(question));
		send(other, me, "msg", "[真心话小游戏]十六岁", "fromId", peer,
				"fromName", "远山", "typestyle", "12", "gameRisk", "2", "gameGuss", "2", "fromSex", "1");
		// The peer's answer shows as received text, prefix included.
		waitFor("the peer's answer", () -> "[真心话小游戏]十六岁".equals(lastReceived(chat)));
	}

	@Test
	public void iceBreakerForAWomanFillsTheInput() throws Exception {
		String email = newEmail();
		registerUser(email, "secret1", "林间", "0");
		String peer = registerUser(newEmail(), "secret2", "远山", "1");
		XDMainActivity main = logIn(email, "secret1");
		startChatService();
		ChatActivity chat = chatFromProfile(main, peer);
		// The first-message bar is shown before any message exists.
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_msg_first_ll).getVisibility());

		click(chat, R.id.chat_msg_first_btn);
		ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
		ChatFirstChoseActivity lines = launch(ChatFirstChoseActivity.class, asked.intent);
		ListView list = (ListView) lines.findViewById(R.id.contact_msg_fri_lv);
		String[] forWomen = chat.getResources().getStringArray(R.array.break_ice_woman_array);
		assertEquals(forWomen[0], list.getAdapter().getItem(0));
		list.performItemClick(null, 1, 1);
		// The picked line returns under the request code the chat itself used.
		shadowOf(chat).callOnActivityResult(asked.requestCode, Activity.RESULT_OK, shadowOf(lines).getResultIntent());
		// Item 1 of the women's list fills the input; nothing is sent.
		assertEquals(forWomen[1], text(chat.getWindow().getDecorView(), R.id.chat_bottom_msg_edt));
	}

	@Test
	public void pullingDownLoadsOlderMessagesUntilThereAreNoMore() throws Exception {
		String email = newEmail();
		registerUser(email, "secret1", "林间", "0");
		String peer = registerUser(newEmail(), "secret2", "远山", "1");
		XDMainActivity main = logIn(email, "secret1");
		startChatService();
		peer(peer, "secret2", null);
		ChatActivity chat = chatFromProfile(main, peer);
		// Twelve numbered messages, so only the latest ten fill the reopened chat.
		for (int i = 1; i <= 12; i++) {
			type(chat, R.id.chat_bottom_msg_edt, "第" + i + "条");
			click(chat, R.id.chat_bottom_send_btn);
		}
		click(chat, R.id.back_btn);

		ChatActivity again = chatFromProfile(main, peer);
		LinearLayout bubbles = (LinearLayout) again.findViewById(R.id.chat_main_ll);
		assertEquals(10, bubbles.getChildCount());
		// Ten shown means messages 3 to 12, oldest first.
		assertEquals("第3条", text(bubbles.getChildAt(0), R.id.chat_new_send_content_tv));
		pullDown(again);
		// One pull loads the remaining two, so message 1 becomes the first bubble.
		waitFor("the older messages", () -> bubbles.getChildCount() == 12);
		assertEquals("第1条", text(bubbles.getChildAt(0), R.id.chat_new_send_content_tv));
		pullDown(again);
		// A second pull finds nothing older and leaves the count at 12.
		waitForToast("没有更多聊天记录");
		assertEquals(12, bubbles.getChildCount());
	}

	@Test
	public void blockUnblockAndReportFromTheTitleMenu() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "林间", "0");
		String peer = registerUser(newEmail(), "secret2", "远山", "1");
		XDMainActivity main = logIn(email, "secret1");
		startChatService();
		ChatActivity chat = chatFromProfile(main, peer);

		// The same entry toggles: the first tap adds the peer, the second removes them.
		menu(chat, R.id.chat_title_blank_tv);
		waitForToast("加入黑名单成功");
		// The backend blacklist holds exactly the peer, and after the second tap it is empty.
		assertEquals(Arrays.asList(peer), backend.user(me).get("blacklist"));
		menu(chat, R.id.chat_title_blank_tv);
		waitForToast("解除黑名单成功");
		assertEquals(Arrays.asList(), backend.user(me).get("blacklist"));

		String[] reasons = chat.getResources().getStringArray(R.array.chat_report);
		menu(chat, R.id.chat_title_report_tv);
		// Item 3 reports at once, with that reason stored as intro.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		waitForToast("举报成功！");
		assertEquals(reasons[3], backend.reports(me).get(0).get("intro"));
		assertEquals(peer, backend.reports(me).get(0).get("users_id"));

		menu(chat, R.id.chat_title_report_tv);
		// Item 0 opens the report screen instead, which refuses to send without an attached
		// picture.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ChatReportActivity report = follow(chat, ChatReportActivity.class);
		click(report, R.id.chat_report_confirm_bn);
		waitForToast("请添加该用户发送的不良信息附件");
		sdCardMounted();
		click(report, R.id.chat_report_pic_uopload_iv);
		takePhoto(report);
		click(report, R.id.chat_report_confirm_bn);
		waitFor("the report screen to close", report::isFinishing);
		Map<String, String> second = backend.reports(me).get(1);
		assertEquals(reasons[0], second.get("intro"));
		// A report sent from the picture screen has source "3" and a pic URL that must download.
		assertEquals("3", second.get("source"));
		assertTrue(new URL(second.get("pic")).openStream().readAllBytes().length > 0);
	}

	@Test
	public void chatBackgroundFromATemplateOwnPhotoNeedsLevelFour() throws Exception {
		String email = newEmail();
		registerUser(email, "secret1", "林间", "0");
		String peer = registerUser(newEmail(), "secret2", "远山", "1");
		XDMainActivity main = logIn(email, "secret1");
		startChatService();
		ChatActivity chat = chatFromProfile(main, peer);

		menu(chat, R.id.chat_title_background_tv);
		ShadowActivity.IntentForResult toSettings = shadowOf(chat).getNextStartedActivityForResult();
		SetAllBackActivity settings = launch(SetAllBackActivity.class, toSettings.intent);
		assertEquals("聊天背景设置", text(settings.getWindow().getDecorView(), R.id.title_tv));
		click(settings, R.id.set_back_all_camera_tv);
		// Own photos are refused for this new user, whose level is below four.
		waitForToast("等级达到四级后可以使用的功能");

		click(settings, R.id.set_back_all_model_tv);
		ShadowActivity.IntentForResult toTemplates = shadowOf(settings).getNextStartedActivityForResult();
		SetChatActivity templates = launch(SetChatActivity.class, toTemplates.intent);
		GridView grid = (GridView) templates.findViewById(R.id.set_chat_gv);
		// Five templates load; item 3 is picked.
		waitFor("the templates", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
		grid.performItemClick(null, 3, 3);
		click(templates, R.id.back_btn);
		// Results travel back two screens by hand: templates to settings, then settings to the
		// chat.
		shadowOf(settings).callOnActivityResult(toTemplates.requestCode, shadowOf(templates).getResultCode(),
				shadowOf(templates).getResultIntent());
		click(settings, R.id.back_btn);
		shadowOf(chat).callOnActivityResult(toSettings.requestCode, shadowOf(settings).getResultCode(),
				shadowOf(settings).getResultIntent());
		View scroll = chat.findViewById(R.id.chat_scroll_sv);
		// The chosen template is 480 pixels high, so a bitmap of that height shows it was applied.
		waitFor("the template behind the chat", () -> scroll.getBackground() instanceof BitmapDrawable
				&& ((BitmapDrawable) scroll.getBackground()).getBitmap().getHeight() == 480);
		// The colour drawn behind the chat must equal the template's top-left pixel.
		assertEquals(((BitmapDrawable) scroll.getBackground()).getBitmap().getPixel(0, 0), drawnBehindChat(chat));
	}

	@Test
	public void datingSceneNeedsADateThenIntimacy() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "林间", "0");
		String peer = registerUser(newEmail(), "secret2", "远山", "1");
		XDMainActivity main = logIn(email, "secret1");
		startChatService();
		ChatActivity chat = chatFromProfile(main, peer);

		menu(chat, R.id.chat_title_cating_scene_tv);
		DatingSceneActivity scenes = launch(DatingSceneActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent);
		// Scene 0 is the cafe.
		DatingScenenDetailActivity cafe = openScene(scenes, 0);
		click(cafe, R.id.dating_scene_detail_set_vw);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("抱歉，你们还没有达到约会状态，是否向TA发起约会？", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("约会消息已发送，等待TA的回应吧");
		// The invitation reaches the peer's backend inbox as a type 11 message from this user.
		waitFor("the invitation in the peer's inbox", () -> backend.inbox(peer).stream()
				.anyMatch(m -> "11".equals(m.get("type")) && me.equals(m.get("from"))));

		// The peer accepts in their app.
		String token = StaticPool.loginToken;
		// The peer's accept call is made without this app's token, which is restored right after
		// so the app stays logged in.
		StaticPool.loginToken = "";
		UserControl.userAgreeAppointMentOrNot(peer, me, "1");
		StaticPool.loginToken = token;
		click(cafe, R.id.back_btn);
		// A fresh detail screen rechecks the state: now dating, but under the 500 intimacy the
		// scene needs.
		cafe = openScene(scenes, 0);
		click(cafe, R.id.dating_scene_detail_set_vw);
		AlertDialog tooLow = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("抱歉，你们的亲密度还没达到500，不能使用该场景", shadowOf(tooLow).getMessage().toString());
		tooLow.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DatingScenenDetailActivity detail = cafe;
		Intent[] gifts = new Intent[1];
		waitFor("the gift screen", () -> {
			Intent started;
			// Every activity the detail screen started is drained, and the gift screen is kept
			// when it appears.
			while ((started = shadowOf(detail).getNextStartedActivity()) != null) {
				if (GiftChoseActivity.class.getName().equals(started.getComponent().getClassName())) {
					gifts[0] = started;
				}
			}
			return gifts[0] != null;
		});
		assertEquals(peer, gifts[0].getStringExtra("uid"));

		// He tops up 98 yuan through Alipay, buys a sports car and gives it to her from the gift screen.
		String order = "T" + System.nanoTime();
		// A 98-yuan order; paymentNotify marks it paid on the backend and the check credits the
		// coins to this user.
		MoneyControl.moneyPayOrderInfo(me, "心动币", order, "98", "98", "1", "1");
		backend.paymentNotify(order);
		MoneyControl.moneyCheckOrederInfo(me, order);
		// Buys one gift with id 7 for 1000 coins, the sports car given below.
		ShopMallControl.buyGift(me, "7", "1000", "跑车");
		GiftChoseActivity chose = launch(GiftChoseActivity.class, gifts[0]);
		GridView grid = (GridView) chose.findViewById(R.id.chat_gift_chose_gv);
		int[] car = { -1 };
		waitFor("the sports car", () -> {
			for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
				// car ends with the last grid position whose gid is 7, or stays -1.
				car[0] = "7".equals(((Gift) grid.getAdapter().getItem(i)).getGid()) ? i : car[0];
			}
			return car[0] >= 0;
		});
		grid.performItemClick(null, car[0], 0);
		// The car adds 500 intimacy, reaching what the scene requires.
		waitForToast("赠送礼物成功,亲密度+500再送一个吧");
		click(chose, R.id.back_btn);
		// Request code 111 hands the gift screen's result to the detail screen, which then reloads
		// the intimacy behind a dialog.
		shadowOf(cafe).callOnActivityResult(111, Activity.RESULT_OK, shadowOf(chose).getResultIntent());
		waitFor("the new intimacy", () -> !ShadowDialog.getLatestDialog().isShowing());

		// Now the scene is applied: the list hands its index back and the chat shows it, also when opened again.
		click(cafe, R.id.dating_scene_detail_set_vw);
		waitForToast("约会场景设置成功");
		// Applying the scene finishes the detail screen, and its index 0 is passed back through
		// the list to the chat.
		assertTrue(cafe.isFinishing());
		returnResult(cafe, scenes);
		assertEquals(0, shadowOf(scenes).getResultIntent().getIntExtra("dateingIndex", -1));
		returnResult(scenes, chat);
		Bitmap scene = BitmapFactory.decodeResource(chat.getResources(), R.drawable.scene_detail_cafe);
		// The colour at the scene image's centre, compared below with what is drawn behind the
		// chat.
		int cafeColour = scene.getPixel(scene.getWidth() / 2, scene.getHeight() / 2);
		assertEquals(R.drawable.scene_detail_cafe,
				shadowOf(chat.findViewById(R.id.chat_scroll_sv).getBackground()).getCreatedFromResId());
		assertEquals(cafeColour, drawnBehindChat(chat));
		click(chat, R.id.back_btn);
		// Reopened, the chat still shows the same scene.
		ChatActivity again = chatFromProfile(main, peer);
		assertEquals(R.drawable.scene_detail_cafe, shadowOf(again.findViewById(R.id.chat_scroll_sv)
				.getBackground()).getCreatedFromResId());
		assertEquals(cafeColour, drawnBehindChat(again));
	}

	@Test
	public void aGuessChallengeIsJudgedByTheCardsAndPlayedOnce() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "林间", "0");
		String peer = registerUser(newEmail(), "secret2", "远山", "1");
		XDMainActivity main = logIn(email, "secret1");
		startChatService();
		BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
		XMPPConnection other = peer(peer, "secret2", inbox);
		ChatActivity chat = chatFromProfile(main, peer);

		// Picking the left card is right only when it is the larger one.
		String[][] games = { { "7", "3", "5", "猜对了，真棒！" }, { "2", "9", "6", "猜错了，再接再厉！" } };
		// Each entry holds the left card, the right card, the gameGuss expected after picking left
		// and the verdict: 7 > 3 gives 5, 2 < 9 gives 6.
		for (String[] game : games) {
			send(other, me, "msg", "[猜猜看小游戏]", "fromId", peer,
					"fromName", "远山", "typestyle", "13", "gameRisk", "1", "gameGuss", "2", "gameGussLeft", game[0],
					"gameGussRight", game[1], "fromSex", "1");
			waitFor("the challenge", () -> lastBubble(chat) != null
					&& lastBubble(chat).findViewById(R.id.chat_new_get_game_guess_guess_tv) != null
					&& lastBubble(chat).findViewById(R.id.chat_new_get_game_guess_guess_tv).getVisibility() == View.VISIBLE);
			// The first round stores only the challenge; the second adds this side's answer and
			// the new challenge, making 3.
			int rows = games[0] == game ? 1 : 3;
			waitFor("the challenge stored", () -> new DBChatMsgInfoDAO(app(), me).getChatMsgByUserId(peer, 10).size() == rows);
			Thread.sleep(200); // the player looks at the cards before tapping
			View challenge = lastBubble(chat);
			challenge.findViewById(R.id.chat_new_get_game_guess_guess_tv).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.chat_new_get_game_guess_dialog_left_tv).performClick();
			// Lets a second of main-looper time pass so delayed work after the pick runs before
			// the checks.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			String body = received(inbox);
			assertTrue(body, body.contains("{@gameGuss@}" + game[2] + "{@/gameGuss@}"));
			assertEquals(game[3], text(lastBubble(chat), R.id.chat_new_send_game_guess_vs_tv));
			// An answered challenge hides its guess button.
			assertEquals(View.GONE, challenge.findViewById(R.id.chat_new_get_game_guess_guess_tv).getVisibility());
		}

		click(chat, R.id.back_btn);
		ChatActivity again = chatFromProfile(main, peer);
		LinearLayout bubbles = (LinearLayout) again.findViewById(R.id.chat_main_ll);
		// Two challenges and two answers; the received challenges at positions 0 and 2 keep the
		// button hidden after reopening, so each is played only once.
		assertEquals(4, bubbles.getChildCount());
		for (int i = 0; i < 4; i += 2) {
			assertEquals(View.GONE, bubbles.getChildAt(i).findViewById(R.id.chat_new_get_game_guess_guess_tv).getVisibility());
		}
	}

	// ---------------------------------------------------------------- helpers

	private static XDMainActivity logIn(String email, String password) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_username_edt, email);
		type(login, R.id.login_password_edt, password);
		click(login, R.id.login_btn);
		// Login ends on the main screen, which every test starts from.
		return follow(login, XDMainActivity.class);
	}

	/** Robolectric does not start services: checks the app asked for the chat service, then brings it up. */
	private static void startChatService() {
		// The service is asked for by action, so the action is resolved through the package
		// manager to confirm it names ChatService.
		Intent asked = askedToStart(i -> ChatService.SERVICE_NAME.equals(i.getAction()));
		assertEquals(ChatService.class.getName(), app().getPackageManager().resolveService(asked, 0).serviceInfo.name);
		Robolectric.buildService(ChatService.class, asked).create();
		// Ready only once logged in to the chat server with a chat listener attached, so chats the
		// peer opens are not missed.
		waitFor("the chat login", () -> XmppManager.isAuthenticated()
				&& !XmppManager.connection.getChatManager().getChatListeners().isEmpty());
	}

	/** Waits until the app has asked to start a service that matches. */
	private static Intent askedToStart(Predicate<Intent> which) {
		// A one-slot array lets the lambda store the match it finds.
		Intent[] asked = new Intent[1];
		waitFor("the app to start a service", () -> {
			// Searches every service started so far and keeps the first match.
			asked[0] = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream().filter(which)
					.findFirst().orElse(null);
			return asked[0] != null;
		});
		return asked[0];
	}

	/** The other user: a second connection to the chat server, whose incoming messages land in inbox. */
	private XMPPConnection peer(String uid, String password, BlockingQueue<Message> inbox) throws Exception {
		XMPPConnection c = new XMPPConnection(new ConnectionConfiguration("chat-server.example", 5209, "im.example"));
		peers.add(c);
		c.connect();
		c.login(uid, password);
		if (inbox != null) {
			// Each chat opened on this connection gets a listener that queues every incoming
			// message.
			c.getChatManager().addChatListener((chat, local) -> chat.addMessageListener((ch, m) -> inbox.add(m)));
		}
		return c;
	}

	/** Finds the peer in the nearby list, opens their homepage and taps its chat button. */
	private static ChatActivity chatFromProfile(XDMainActivity main, String peer) {
		ListView nearby = ((PullToRefreshListView) main.findViewById(R.id.xdnearby_lv)).getRefreshableView();
		int[] pos = { -1 };
		// Polls the nearby adapter until a User with the peer's id appears, keeping its position.
		waitFor("the peer in the nearby list", () -> {
			ListAdapter adapter = nearby.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				if (adapter.getItem(i) instanceof User && peer.equals(((User) adapter.getItem(i)).getId())) {
					pos[0] = i;
					return true;
				}
			}
			return false;
		});
		nearby.performItemClick(null, pos[0], 0);
		OtherHomepageActivity home = follow(main, OtherHomepageActivity.class);
		String name = String.valueOf(backend.user(peer).get("username"));
		// The homepage has loaded once its title shows the peer's backend username.
		waitFor("the homepage", () -> name.equals(text(home.getWindow().getDecorView(), R.id.title_tv)));
		click(home, R.id.otherhomepage_bottom_chat_tv);
		return follow(home, ChatActivity.class);
	}

	/** The colour the screen shows at the lower right corner of the chat's scroll view, below any bubble. */
	private static int drawnBehindChat(ChatActivity chat) {
		// Runs pending main-thread work so the drawn screen is current.
		ShadowLooper.idleMainLooper();
		View root = chat.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		View scroll = chat.findViewById(R.id.chat_scroll_sv);
		int[] at = new int[2];
		scroll.getLocationInWindow(at);
		// Four pixels in from the scroll view's bottom right corner, in window coordinates.
		return shot.getPixel(at[0] + scroll.getWidth() - 4, at[1] + scroll.getHeight() - 4);
	}

	private static View lastBubble(ChatActivity chat) {
		LinearLayout bubbles = (LinearLayout) chat.findViewById(R.id.chat_main_ll);
		// With no bubbles the index is -1, for which getChildAt returns null; lastReceived checks
		// for that.
		return bubbles.getChildAt(bubbles.getChildCount() - 1);
	}

	/**
	 * A pull on the chat's scroll view. Robolectric lays nothing out, so a drag never passes the header's height: this calls
	 * the refresh listener the view calls when a pull is released.
	 */
	private static void pullDown(ChatActivity chat) {
		chat.onPullDownToRefresh((PullToRefreshScrollView) chat.findViewById(R.id.chat_scroll_sv));
	}

	/** Picks "拍照上传" in the picture dialog the screen shows; the camera writes a 80x60 picture where the app asked. */
	private static void takePhoto(Activity screen) throws Exception {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The camera intent must be the capture action and carry an output URI.
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap shot = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		shot.eraseColor(0xFFCC3366);
		// The picture is written as JPEG at quality 90 at the path the app chose.
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		// No data intent: the app reads the picture from the path it asked for.
		shadowOf(screen).callOnActivityResult(CameraTool.REQUEST_CAMERA_IMAGE, Activity.RESULT_OK, null);
	}

	/** Opens the chat's title menu and taps an entry. */
	private static void menu(ChatActivity chat, int entry) {
		click(chat, R.id.next_btn);
		// The title menu is the application's latest popup window.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
	}

	/** Taps a scene in the list and waits until its detail screen knows the date state. */
	private static DatingScenenDetailActivity openScene(DatingSceneActivity scenes, int position) {
		((ListView) scenes.findViewById(R.id.contact_msg_fri_lv)).performItemClick(null, position, position);
		DatingScenenDetailActivity detail = launch(DatingScenenDetailActivity.class,
				shadowOf(scenes).getNextStartedActivityForResult().intent);
		waitFor("the date state", () -> !ShadowDialog.getLatestDialog().isShowing());
		return detail;
	}

	/** Taps an emoticon on the first page of the open emoticon panel. */
	private static void tapEmoticon(ChatActivity chat, int position) {
		// The first child of the panel is its first page.
		GridView page = (GridView) ((ViewGroup) chat.findViewById(R.id.chat_new_emo_picsl)).getChildAt(0);
		page.performItemClick(null, position, position);
	}

	/** The text of the newest bubble if it is a received one, else null. */
	private static String lastReceived(ChatActivity chat) {
		View last = lastBubble(chat);
		TextView content = last == null ? null : (TextView) last.findViewById(R.id.chat_new_get_content_tv);
		return content == null ? null : content.getText().toString();
	}

	/** The position of peer's conversation in the list, or -1. */
	private static int rowOf(ListView list, String peer) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof FriendMessage && peer.equals(((FriendMessage) adapter.getItem(i)).getFirendId())) {
				return i;
			}
		}
		return -1;
	}

	/** The peer's client sends a text message in the app's format; then the main screen's unread badge shows unread. */
	private static void say(XDMainActivity main, XMPPConnection from, String to, String fromId, String fromName, String text,
			String unread) throws Exception {
		send(from, to, "msg", text, "fromId", fromId, "fromName", fromName, "typestyle", "0", "fromSex", "1");
		// The badge must show exactly the expected count, e.g. "3" after three messages.
		waitFor(unread + " unread", () -> unread.equals(text(main.getWindow().getDecorView(), R.id.main_msg_fri_num_tv)));
		waitFor("the message stored", () -> new DBChatMsgInfoDAO(app(), to).getChatMsgByUserId(fromId, 10).stream()
				.anyMatch(m -> text.equals(m.getMsgBody())));
	}

	/** Robolectric's device has no SD card mounted when the app checks for one at start; this one has. */
	private static void sdCardMounted() {
		// Both Robolectric's storage state and the app's own HAS_SDCARD flag are set, since the
		// app reads the flag.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		XDApplication.HAS_SDCARD = true;
	}

	/** Lets the app run until the peer's client has a message; returns its body. */
	private static String received(BlockingQueue<Message> inbox) {
		waitFor("a message at the peer", () -> !inbox.isEmpty());
		// Messages come out in arrival order, one per call.
		return inbox.poll().getBody();
	}

	/** The value of one field of a message body. */
	private static String field(String body, String name) {
		// 4 is the length of "{@" plus "@}"; for voiceTime the value starts 13 characters after
		// "{@voiceTime@}" begins.
		int start = body.indexOf("{@" + name + "@}") + name.length() + 4;
		return body.substring(start, body.indexOf("{@/" + name + "@}"));
	}

	/** The peer's client sends a message whose body holds the given fields, in the app's format. */
	private static void send(XMPPConnection from, String to, String... fields) throws Exception {
		// Addressed as uid at the same domain the peer connection uses; the app reads the fields
		// from the body.
		from.getChatManager().createChat(to + "@im.example", null).sendMessage(body(fields));
	}

	/** A message body in the app's wire format: {@name@}value{@/name@} for each pair. */
	private static String body(String... pairs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			// Pairs are name then value, so ("msg", "hi") gives {@msg@}hi{@/msg@}.
			sb.append("{@").append(pairs[i]).append("@}").append(pairs[i + 1]).append("{@/").append(pairs[i]).append("@}");
		}
		return sb.toString();
	}
}
