package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.FriendControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.ui.homepage.MyHomepageFriendActivity;
import com.belvarex.xd.ui.homepage.MyhomepageAddFriActivity;
import com.belvarex.xd.ui.homepage.MyhomepageSearchActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** My friends and date partners, finding and adding people, inviting people to the app. */
public class FriendsTest extends SocialTestCase {

	@Test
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
		MyHomepageFriendActivity friends = follow(main, MyHomepageFriendActivity.class);
		ListView list = ((PullToRefreshListView) friends.findViewById(R.id.myhomepage_fri_main_lv)).getRefreshableView();
		waitForRow(list, o -> ((User) o).getId().equals(b));
		assertEquals(1, count(list) - list.getHeaderViewsCount() - list.getFooterViewsCount());

		type(friends, R.id.myhomepage_fri_search_content_edt, "雨");
		click(friends, R.id.myhomepage_fri_search_tv);
		waitFor("no friend called 雨", () -> friends.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
		assertEquals(" 没有好友", text(friends.getWindow().getDecorView(), R.id.no_data_tv));

		((RadioGroup) friends.findViewById(R.id.myhomepe_fri_top_rg)).check(R.id.myhomepe_fri_appointment_rb);
		waitForRow(list, o -> ((User) o).getId().equals(c));
		assertEquals(View.GONE, friends.findViewById(R.id.no_data_tv).getVisibility());
		click(friends, R.id.next_btn);
		follow(friends, MyhomepageAddFriActivity.class);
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
		int row = waitForRow(recommended, o -> ((User) o).getId().equals(b));
		recommended.getAdapter().getView(row, null, recommended).findViewById(R.id.contact_fri_item_add_tv).performClick();
		waitForAnyToast("好友请求已发送");
		assertTrue(inboxHas(b, "2", a, null));
		for (int i = 0; i < count(recommended); i++) {
			assertNotEquals(b, ((User) recommended.getAdapter().getItem(i)).getId());
		}

		click(find, R.id.myhomepage_fri_search_tv);
		waitForAnyToast("输入数据不能为空");
		String herNumber = (String) backend.user(c).get("xd_number");
		type(find, R.id.myhomepage_fri_search_content_edt, herNumber);
		click(find, R.id.myhomepage_fri_search_tv);
		MyhomepageSearchActivity results = follow(find, MyhomepageSearchActivity.class);
		ListView found = (ListView) results.findViewById(R.id.contact_msg_fri_lv);
		waitFor("her in the results", () -> count(found) == 1);
		View her = found.getAdapter().getView(0, null, found);
		assertEquals("晓雨", text(her, R.id.xdnearby_new_list_item_username_tv));
		assertTrue(text(her, R.id.xdnearby_new_list_item_distance_tv).endsWith("km"));
		found.performItemClick(null, 0, 0);
		OtherHomepageActivity profile = follow(results, OtherHomepageActivity.class);
		assertEquals(c, profile.getIntent().getStringExtra("uid"));
	}
}
