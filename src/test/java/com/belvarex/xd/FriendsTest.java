/*
 * Drives the app's friend screens end to end against the test backend. Each test registers users,
 * sets up their relations through the backend controls (friend and date requests, account
 * bindings), starts the main screen as one user, then clicks through to the friend list, the
 * add-friends screen or one of the three invite screens. It checks both the views and what the
 * backend recorded. The base class helpers carry control from screen to screen, while findScreen
 * and openInvite shorten the common route to the invite menu. InjectedKeys keeps key events the
 * app injects so the test can deliver them itself, and PhoneBook is registered under the contacts
 * authority so the phone-book screen reads its two rows.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowInputManagerGlobal;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.input.InputManagerGlobal;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.FriendControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.login.SinaActivity;
import com.belvarex.xd.login.TencentActivity;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.ui.homepage.HomepagePhoneInviteActivity;
import com.belvarex.xd.ui.homepage.HomepageQqInviteActivity;
import com.belvarex.xd.ui.homepage.HomepageSinaInviteActivity;
import com.belvarex.xd.ui.homepage.MyHomepageFriendActivity;
import com.belvarex.xd.ui.homepage.MyhomepageAddFriActivity;
import com.belvarex.xd.ui.homepage.MyhomepageSearchActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** My friends and date partners, finding and adding people, inviting people to the app. */
public class FriendsTest extends SocialTestCase {

	/**
	 * The InjectedKeys shadow is installed for this test only, so the back key that the app
	 * injects lands in its queue instead of going nowhere.
	 */
	@Test
	@Config(shadows = InjectedKeys.class)
	public void friendsAndDatePartnersWithAKeyword() throws Exception {
		String aMail = newEmail();
		String a = registerUser(aMail, "secret1", "阿杰", "0");
		String b = registerUser(newEmail(), "secret1", "小薇", "1");
		String c = registerUser(newEmail(), "secret1", "晓雨", "1");
		// She asked to be friends and he agreed by asking back; another woman asked him out and he said yes.
		ok(FriendControl.friAddFriend(b, a, "你好"));
		ok(FriendControl.friAddFriend(a, b, "你好"));
		ok(UserControl.userAppointment(c, a));
		ok(UserControl.userAgreeAppointMentOrNot(a, c, "1"));

		XDMainActivity main = startAs(aMail);
		click(main, R.id.main_user_head_iv);
		click(main, R.id.myhomepage_menu_fri_tv);
		// The friend list is wrapped in a pull-to-refresh view, so rows are read from the inner
		// ListView it wraps.
		MyHomepageFriendActivity friends = follow(main, MyHomepageFriendActivity.class);
		ListView list = ((PullToRefreshListView) friends.findViewById(R.id.myhomepage_fri_main_lv)).getRefreshableView();
		waitForRow(list, o -> ((User) o).getId().equals(b));
		// Header and footer views are subtracted so only data rows count: exactly one is expected,
		// b, because c only agreed to a date and is not a friend.
		assertEquals(1, count(list) - list.getHeaderViewsCount() - list.getFooterViewsCount());

		// The date-partner tab reuses the same ListView; c must show up in it, and the empty-state
		// text must stay hidden.
		click(friends, R.id.myhomepe_fri_appointment_rb);
		waitForRow(list, o -> ((User) o).getId().equals(c));
		assertEquals(View.GONE, friends.findViewById(R.id.no_data_tv).getVisibility());

		// The keyword is typed before switching back to the friends tab. It matches only the date
		// partner's nickname, so the friend search that follows finds nothing.
		type(friends, R.id.myhomepage_fri_search_content_edt, "雨");
		click(friends, R.id.myhomepe_fri_friend_rb);
		click(friends, R.id.myhomepage_fri_search_tv);
		waitFor("no friend called 雨", () -> friends.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
		// The leading space is part of the expected empty-state text.
		assertEquals(" 没有好友", text(friends.getWindow().getDecorView(), R.id.no_data_tv));
		click(friends, R.id.next_btn);
		follow(friends, MyhomepageAddFriActivity.class);

		// A finger on the back button's spot: the topmost view there takes it, and leaves the screen.
		View back = friends.findViewById(R.id.back_btn);
		// getLocationInWindow gives the button's top-left corner in window coordinates, so adding
		// half its size aims at its centre; a 96×48 button at (0, 20) is touched at (48.0, 44.0).
		int[] at = new int[2];
		back.getLocationInWindow(at);
		float x = at[0] + back.getWidth() / 2f, y = at[1] + back.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down and up share the down time t, and the up comes 50 ms later, so the pair is read as
		// a single tap.
		friends.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		friends.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The test waits until two key events are queued, then replays them in order. Without this
		// loop nothing reaches the activity and isFinishing stays false.
		waitFor("the back key", () -> InjectedKeys.keys.size() == 2);
		for (KeyEvent key : InjectedKeys.keys) {
			friends.getWindow().getDecorView().dispatchKeyEvent(key);
		}
		assertTrue("my friends closed", friends.isFinishing());
	}

	/** The phone's input dispatcher, which the host lacks: keys the app injects wait here to be handed to its screen. */
	@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
	public static class InjectedKeys extends ShadowInputManagerGlobal {
		/**
		 * A concurrent queue, so events added on any thread are seen by the polling test thread.
		 * It is static, so it is shared by every instance of the shadow.
		 */
		static final Queue<KeyEvent> keys = new ConcurrentLinkedQueue<KeyEvent>();

		@Implementation
		protected boolean injectInputEvent(InputEvent event, int mode) {
			// The cast accepts only KeyEvents, and any other InputEvent throws ClassCastException.
			// Returning add's result (always true for this queue) reports the injection as
			// accepted.
			return keys.add((KeyEvent) event);
		}
	}

	@Test
	public void findPeopleFromRecommendationsOrBySearchAndAddThem() throws Exception {
		String aMail = newEmail();
		String a = registerUser(aMail, "secret1", "阿杰", "0");
		String b = registerUser(newEmail(), "secret1", "小薇", "1");
		String c = registerUser(newEmail(), "secret1", "晓雨", "1");
		XDMainActivity main = startAs(aMail);
		click(main, R.id.main_item_search_tv);
		MyhomepageAddFriActivity find = follow(main, MyhomepageAddFriActivity.class);
		ListView recommended = (ListView) find.findViewById(R.id.myhomepage_fri_lv);
		// waitForRow returns b's position in the recommendations. The row view is then built fresh
		// with getView and its add button is clicked directly.
		int row = waitForRow(recommended, o -> ((User) o).getId().equals(b));
		recommended.getAdapter().getView(row, null, recommended).findViewById(R.id.contact_fri_item_add_tv).performClick();
		waitForAnyToast("好友请求已发送");
		assertTrue(inboxHas(b, "2", a));
		// Once the request is sent, b must be gone from every recommended row.
		for (int i = 0; i < count(recommended); i++) {
			assertNotEquals(b, ((User) recommended.getAdapter().getItem(i)).getId());
		}

		// A search with an empty field only shows a toast and stays on this screen.
		click(find, R.id.myhomepage_fri_search_tv);
		waitForAnyToast("输入数据不能为空");
		// The search term is c's xd_number, read from her backend record, because that value is
		// only assigned by the backend.
		String herNumber = (String) backend.user(c).get("xd_number");
		type(find, R.id.myhomepage_fri_search_content_edt, herNumber);
		click(find, R.id.myhomepage_fri_search_tv);
		MyhomepageSearchActivity results = follow(find, MyhomepageSearchActivity.class);
		ListView found = (ListView) results.findViewById(R.id.contact_msg_fri_lv);
		waitFor("her in the results", () -> count(found) == 1);
		View her = found.getAdapter().getView(0, null, found);
		assertEquals("晓雨", text(her, R.id.xdnearby_new_list_item_username_tv));
		// The distance text is not fixed, so only its "km" suffix is checked.
		assertTrue(text(her, R.id.xdnearby_new_list_item_distance_tv).endsWith("km"));
		// Clicking the single result opens a profile whose "uid" extra must be c's id.
		found.performItemClick(null, 0, 0);
		OtherHomepageActivity profile = follow(results, OtherHomepageActivity.class);
		assertEquals(c, profile.getIntent().getStringExtra("uid"));
	}

	@Test
	public void inviteContactsFromThePhoneBook() throws Exception {
		String aMail = newEmail();
		String a = registerUser(aMail, "secret1", "阿杰", "0");
		// Registering PhoneBook under ContactsContract.AUTHORITY sends the invite screen's contact
		// queries to it.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneBook());
		MyhomepageAddFriActivity find = findScreen(aMail);
		HomepagePhoneInviteActivity invite = openInvite(find, 0, HomepagePhoneInviteActivity.class);
		ListView contacts = (ListView) invite.findViewById(R.id.contact_msg_fri_lv);
		assertEquals(2, count(contacts));
		// Row 1 is the second cursor row, the contact with the number 13900000002.
		assertEquals("王芳", text(contacts.getAdapter().getView(1, null, contacts), R.id.homepage_invite_item_name_tv));
		// Sending with no contact chosen is refused with a toast; after row 1 is selected, the
		// same button sends and closes the screen.
		click(invite, R.id.next_btn);
		waitForAnyToast("已选择好友为空");
		contacts.performItemClick(null, 1, 0);
		click(invite, R.id.next_btn);
		waitForAnyToast("邀请成功");
		assertTrue(invite.isFinishing());
		// The backend's "addressbook" log records the inviter's id together with the invited
		// number.
		assertTrue(backend.log("addressbook").contains(Arrays.asList(a, "13900000002")));
	}

	@Test
	public void inviteWeiboAndQqFriendsAfterSigningIn() throws Exception {
		String aMail = newEmail();
		String a = registerUser(aMail, "secret1", "阿杰", "0");
		String b = registerUser(newEmail(), "secret1", "小薇", "1");
		// She signed in with Weibo and QQ on her own phone.
		bind(b, "1", "5100000001");
		bind(b, "2", "QQOPENIDOFXIAOWEI");
		MyhomepageAddFriActivity find = findScreen(aMail);

		// He has bound neither yet: each invite screen sends him to sign in first.
		follow(openInvite(find, 1, HomepageSinaInviteActivity.class), SinaActivity.class);
		waitFor("his Weibo account", () -> !"".equals(backend.user(a).get("sina_uid")));
		// The invite screen is opened a second time, after the binding is stored, and now shows
		// the list instead of redirecting to sign in.
		HomepageSinaInviteActivity sina = openInvite(find, 1, HomepageSinaInviteActivity.class);
		ListView weibo = (ListView) sina.findViewById(R.id.contact_msg_fri_lv);
		// waitForRow's result is passed straight on as the clicked position, which selects b.
		weibo.performItemClick(null, waitForRow(weibo, o -> ((User) o).getId().equals(b)), 0);
		click(sina, R.id.next_btn);
		// The "weiboInvite" log entry holds the inviter, the account type and the invitee's
		// nickname.
		waitFor("the Weibo invitation", () -> backend.log("weiboInvite").contains(Arrays.asList(a, "1", "小薇")));

		follow(openInvite(find, 2, HomepageQqInviteActivity.class), TencentActivity.class);
		waitFor("his QQ account", () -> !"".equals(backend.user(a).get("qq_uid")));
		HomepageQqInviteActivity qq = openInvite(find, 2, HomepageQqInviteActivity.class);
		ListView qqFriends = (ListView) qq.findViewById(R.id.contact_msg_fri_lv);
		int row = waitForRow(qqFriends, o -> ((User) o).getId().equals(b));
		assertEquals("小薇", text(qqFriends.getAdapter().getView(row, null, qqFriends), R.id.homepage_sina_invite_item_username_tv));
		qqFriends.performItemClick(null, row, 0);
		click(qq, R.id.next_btn);
		// The QQ screen finishes once it has sent. Both kinds of invite go into the same
		// "weiboInvite" log, told apart by type "2".
		waitFor("the QQ invitation sent", qq::isFinishing);
		assertTrue(backend.log("weiboInvite").contains(Arrays.asList(a, "2", "小薇")));
	}

	/**
	 * Starts as that user and opens the add-friends screen through the main search item, which is
	 * where all three invite screens are reached.
	 */
	private static MyhomepageAddFriActivity findScreen(String email) {
		XDMainActivity main = startAs(email);
		click(main, R.id.main_item_search_tv);
		return follow(main, MyhomepageAddFriActivity.class);
	}

	/** The add-friends screen's "邀请" menu: 0 phone book, 1 Weibo, 2 QQ. */
	private static <T extends Activity> T openInvite(MyhomepageAddFriActivity find, int which, Class<T> cls) {
		// The invite menu opens as a list dialog, and chooseItem picks its entry by position.
		click(find, R.id.myhomepage_fri_invite_tv);
		chooseItem(which);
		return follow(find, cls);
	}

	/** Binds a Weibo (1) or QQ (2) account to a user, as the app does after that sign-in. */
	private static void bind(String uid, String type, String weiboUid) throws Exception {
		// Posts the binding straight to the backend's Setting/weibobind endpoint with a fixed
		// token and expiry; ok fails the test unless the backend reports success.
		ok(HttpUtil.downMessageByPost(Constants.BASE + "Setting/weibobind",
				new String[] { "uid", "type", "weibo_uid", "access_token", "expires_in" },
				new String[] { uid, type, weiboUid, "token", "2592000" }));
	}

	/** The phone's address book: two contacts with numbers. */
	public static class PhoneBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			// Returning true marks the provider as created and ready for queries.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes the caller's projection, but each row has two values. The
			// projection must therefore name exactly two columns, name first and number second, or
			// addRow throws IllegalArgumentException. Selection, arguments and order are ignored,
			// so every query gets both rows.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "李雷", "13900000001" });
			c.addRow(new Object[] { "王芳", "13900000002" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Only queries are served; type, insert, delete and update return null or 0.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
