/*
 * Covers changing the chat background from the chat's popup menu. A new woman logs in and opens a
 * man's page from the nearby list, then enters a chat with him; the default background is checked
 * first. Background settings are then opened, and the gallery and camera options must be refused
 * with a level toast and start no screen. Finally the second template is picked, and the results
 * are handed back through two screens until the chat shows that template. background reads the
 * resource id the scroll view's background was created from. handBack returns each finished
 * screen's result under the intent it was started with.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.GridView;

import com.belvarex.xd.chat.ChatActivity;
import com.belvarex.xd.chat.SetChatActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;
import com.belvarex.xd.ui.set.SetAllBackActivity;

/** The chat background, chosen from the chat's own menu: a template, or an own photo from level 4. */
public class BackgroundsTest extends SocialTestCase {

	@Test
	public void chatBackgroundFromATemplateOwnPhotosNeedLevelFour() throws Exception {
		String meMail = newEmail();
		registerUser(meMail, "secret1", "小薇", "1");
		String a = registerUser(newEmail(), "secret1", "阿杰", "0");
		OtherHomepageActivity his = openFromNearby(startAs(meMail), a);
		waitFor("his page", () -> "阿杰".equals(text(his.getWindow().getDecorView(), R.id.title_tv)));
		click(his, R.id.otherhomepage_bottom_chat_tv);
		ChatActivity chat = follow(his, ChatActivity.class);
		assertEquals(R.drawable.chat_bg_big_moren, background(chat));

		click(chat, R.id.next_btn);
		// The chat menu is a popup window, so it is found through the application's shadow as the
		// latest popup shown.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.chat_title_background_tv).performClick();
		IntentForResult toSetBack = shadowOf(chat).getNextStartedActivityForResult();
		SetAllBackActivity setBack = launch(SetAllBackActivity.class, toSetBack.intent);
		assertEquals("聊天背景设置", text(setBack.getWindow().getDecorView(), R.id.title_tv));
		// Drains every started-for-result intent recorded so far, so that the null checks in the
		// loop below see only starts caused by its own clicks.
		while (shadowOf(setBack).getNextStartedActivityForResult() != null) {
			// forget the screens started so far
		}
		for (int own : new int[] { R.id.set_back_all_gallery_tv, R.id.set_back_all_camera_tv }) {
			int toasts = ShadowToast.shownToastCount();
			click(setBack, own);
			// Exactly one new toast per tap, with the level text and no screen started, shows that
			// the option was refused rather than opened.
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals("等级达到四级后可以使用的功能", ShadowToast.getTextOfLatestToast());
			assertEquals(null, shadowOf(setBack).getNextStartedActivityForResult());
		}

		click(setBack, R.id.set_back_all_model_tv);
		IntentForResult toTemplates = shadowOf(setBack).getNextStartedActivityForResult();
		SetChatActivity templates = launch(SetChatActivity.class, toTemplates.intent);
		GridView grid = (GridView) templates.findViewById(R.id.set_chat_gv);
		waitFor("the templates", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
		assertEquals("怀念", text(grid.getAdapter().getView(1, null, grid), R.id.myhomepage_bg_set_item_name_tv));
		// Position 1 is the template whose name was checked on the line above; the grid click is
		// what records the choice.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		click(templates, R.id.back_btn);
		handBack(setBack, toTemplates, templates);
		click(setBack, R.id.back_btn);
		handBack(chat, toSetBack, setBack);
		assertEquals(R.drawable.chat_bg_big_huainian, background(chat));
	}

	private static int background(ChatActivity chat) {
		return shadowOf(chat.findViewById(R.id.chat_scroll_sv).getBackground()).getCreatedFromResId();
	}

	/** Hands a finished screen's result back to the one that started it. */
	private static void handBack(Activity parent, IntentForResult started, Activity child) {
		// Unlike returnResult, this passes the intent recorded at startActivityForResult, so
		// parent receives the request code it actually used.
		waitFor(child.getClass().getSimpleName() + " to finish", child::isFinishing);
		shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}
}
