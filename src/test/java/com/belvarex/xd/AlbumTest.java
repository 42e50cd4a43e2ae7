/*
 * Drives the album and photo screens under Robolectric and checks both what the screens show and
 * what the backend holds afterwards through AlbumControl and UserControl. Each test registers
 * fresh users, seeds albums, photos, avatars or comments through the control classes, then walks
 * the app's own screen chain. The chain is followed with opened, startedForResult and
 * runForResult, which pick intents out of the started-activity queues and launch the matching
 * screens. runForResult launches a screen, lets a lambda act on it, waits for it to finish and
 * hands its result back, so nested calls follow the app's stack of screens. Tests that write to
 * external storage call phoneWithMemoryCard before the app starts, and takeTheCardOut restores the
 * static flag after every test.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.entity.Album;
import com.belvarex.xd.entity.Photo;
import com.belvarex.xd.entity.control.AlbumControl;
import com.belvarex.xd.entity.control.GiftControl;
import com.belvarex.xd.entity.control.ShopMallControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.login.SinaActivity;
import com.belvarex.xd.login.TencentActivity;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.ui.homepage.MyHomepageAlbumCreateActivity;
import com.belvarex.xd.ui.homepage.MyHomepageAlbumUpdateActivity;
import com.belvarex.xd.ui.homepage.MyHomepagePicCommentActivity;
import com.belvarex.xd.ui.homepage.MyhomepageAlbumDetailActivity;
import com.belvarex.xd.ui.homepage.MyhomepageAlbumList;
import com.belvarex.xd.ui.homepage.MyhomepagePicGalleryActivity;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;
import com.belvarex.xd.ui.SetImageFilterActivity;
import com.belvarex.xd.ui.contact.ContactDynamicActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Albums and photos: my albums, uploads, the photo wall, the gallery, photo comments, another user's albums. */
public class AlbumTest extends SocialTestCase {

	/** Starts the app as that user and opens the homepage from the menu head. */
	private static XDMainActivity openMyHomepage(String email) {
		XDMainActivity main = startAs(email);
		click(main, R.id.main_user_head_iv);
		// The name view exists before the profile data arrives, so the wait also requires its text
		// to be filled in, not just the view to be present.
		waitFor("the homepage", () -> main.findViewById(R.id.myhomepage_username_tv) != null
				&& !text(main.getWindow().getDecorView(), R.id.myhomepage_username_tv).isEmpty());
		return main;
	}

	/** Opens a user's profile from the nearby list and waits until it has loaded. */
	private static OtherHomepageActivity openProfile(XDMainActivity main, String uid) {
		OtherHomepageActivity profile = openFromNearby(main, uid);
		// The profile screen is laid out before its data loads, so an empty username text means
		// the request has not come back yet.
		waitFor("the profile", () -> !text(profile.getWindow().getDecorView(), R.id.otherhomepage_username_tv).isEmpty());
		return profile;
	}

	/** Forgets the screens the app started so far, which the test has already brought up. */
	private static void forgetStarted(Activity any) {
		// Each call pops one intent from the queue seen through any, so the empty loop drains it.
		// Later lookups then only see screens started after this point.
		while (shadowOf(any).getNextStartedActivity() != null) {
			// one more
		}
	}

	/** Starts the app again as another user. */
	private static XDMainActivity switchTo(Activity any, String email) {
		// Draining first stops an intent from the previous session from being matched by opened or
		// startedForResult as if the new session had started it.
		forgetStarted(any);
		return startAs(email);
	}

	/** Opens my album list with the homepage's "管理" and waits until it shows n entries. */
	private static MyhomepageAlbumList openMyAlbums(XDMainActivity main, int n) {
		click(main, R.id.myhomepage_pic_manager_tv);
		MyhomepageAlbumList albums = opened(main, MyhomepageAlbumList.class);
		// The list fills asynchronously, and the count includes the trailing add tile when it
		// shows. A fresh user has the default album plus that tile, so n is 2.
		waitFor(n + " album entries", () -> count(grid(albums)) == n);
		return albums;
	}

	/** Waits until the album list that has just started to reload (putting up its loading dialog) is done. */
	private static void listReloaded() {
		// Call this right after the step that starts the reload. It takes whichever dialog was
		// shown last, and if that were an older, already dismissed dialog the wait would return at
		// once.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor("the list to reload", () -> !loading.isShowing());
	}

	private static GridView grid(MyhomepageAlbumList albums) {
		return (GridView) albums.findViewById(R.id.homepage_pic_wall_gv);
	}

	private static View cell(GridView grid, int i) {
		// Builds a new view from the adapter with no convertView instead of reading a laid-out
		// child, so any position can be read even if it is off screen.
		return grid.getAdapter().getView(i, null, grid);
	}

	/**
	 * Reads each cell's name label in adapter order; a fresh user gives ["默认相册 (0)", "添加相册"].
	 */
	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < count(grid); i++) {
			names.add(text(cell(grid, i), R.id.myhomepage_album_list_item_name_tv));
		}
		return names;
	}

	private static int albumAt(GridView grid, String title) {
		// Looks the position up by title instead of fixing it, and waits until such a row is
		// there, so the tests do not rely on where the album sits in the grid.
		return waitForRow(grid, o -> title.equals(((Album) o).getTitle()));
	}

	/** Waits until from starts a screen for a result with that action or class name; returns it. */
	private static IntentForResult startedForResult(Activity from, String actionOrClass) {
		// A one-element array lets the lambda pass its match out, because a lambda may only
		// capture effectively final locals.
		IntentForResult[] found = new IntentForResult[1];
		waitFor("a screen for " + actionOrClass, () -> {
			IntentForResult next;
			// Each poll pops intents, and the ones that do not match are dropped for good, so a
			// later lookup cannot find them.
			while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
				// Implicit requests such as the camera or gallery match by action, explicit ones
				// by component class name. && binds tighter than ||, so the component is only read
				// when it is non-null.
				if (actionOrClass.equals(next.intent.getAction()) || next.intent.getComponent() != null
						&& actionOrClass.equals(next.intent.getComponent().getClassName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Brings up the screen from started for a result, lets act use it, and hands its result back to from. */
	private static <T extends Activity> T runForResult(Activity from, Class<T> cls, Consumer<T> act) {
		// The component holds the fully qualified class name, so the match uses getName rather
		// than the simple name.
		IntentForResult started = startedForResult(from, cls.getName());
		T screen = launch(cls, started.intent);
		act.accept(screen);
		// The result code and intent are only read once the screen is finishing, so they hold what
		// it set before it closed.
		waitFor(cls.getSimpleName() + " to finish", screen::isFinishing);
		// Delivers the result to from's onActivityResult with the original request, as the system
		// would. Without it, from never learns about a created album, an update or a picked photo.
		shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return screen;
	}

	/** Waits until from starts a screen of class cls (skipping others it started before) and brings it up. */
	private static <T extends Activity> T opened(Activity from, Class<T> cls) {
		Intent[] found = new Intent[1];
		waitFor("a " + cls.getSimpleName() + " from " + from.getClass().getSimpleName(), () -> {
			Intent next;
			while ((next = shadowOf(from).getNextStartedActivity()) != null) {
				// Implicit intents have no component and are skipped, and so are screens of other
				// classes.
				if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return launch(cls, found[0]);
	}

	/**
	 * Writes a solid bitmap of the given size as a JPEG under DCIM on external storage, so the app
	 * can read it back and the tests can compare dimensions.
	 */
	private static File picture(String name, int width, int height) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
		// The DCIM folder may not exist on a fresh Robolectric storage, and the write would fail
		// without it.
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return f;
	}

	/** Takes a shot with the camera app, which writes it where it was asked to, for a screen that asked for one. */
	private static void takeShot(Activity from, int width, int height) throws Exception {
		IntentForResult camera = startedForResult(from, MediaStore.ACTION_IMAGE_CAPTURE);
		// The app chose where the shot should go and passed it as EXTRA_OUTPUT; the copy puts the
		// picture exactly there.
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(picture("shot.jpg", width, height).toPath(), new File(shot.getPath()).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// A camera that was given an output path returns no data, so the result intent is null and
		// the app has to read the file it named.
		shadowOf(from).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	/**
	 * Picks a picture in the phone's gallery for a screen that asked for one. The gallery writes nothing where it
	 * was asked to: the app's camera folder is fixed in the storage of the first test that used it, so the shot it
	 * keeps there outlives the test (on a phone it is consumed), and is taken away here.
	 */
	private static void pickFromGallery(Activity from, File picture) {
		IntentForResult gallery = startedForResult(from, Intent.ACTION_GET_CONTENT);
		// The app passes an output path with the gallery request as well; deleting that file
		// leaves only the picked picture for the app to use.
		new File(((Uri) gallery.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
		// The picked picture comes back as the result's data Uri, the way a gallery app answers
		// ACTION_GET_CONTENT.
		shadowOf(from).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	private static GridView photos(MyhomepageAlbumDetailActivity detail) {
		// The pull-to-refresh wrapper holds the real GridView; its adapter and item clicks belong
		// to the inner view.
		return ((PullToRefreshGridView) detail.findViewById(R.id.myhomepage_album_detail_pic_plgv)).getRefreshableView();
	}

	/** The size of the picture stored for the album's i-th photo, as its address serves it back. */
	private static String servedSize(GridView photos, int i) {
		// Downloads the photo from the address the backend stored and decodes it, so the check
		// sees what was really uploaded. A shot made by takeShot(main, 200, 160) yields "200x160".
		try (InputStream in = new URL(((Photo) photos.getAdapter().getItem(i)).getPic()).openStream()) {
			Bitmap b = BitmapFactory.decodeStream(in);
			return b.getWidth() + "x" + b.getHeight();
		} catch (Exception e) {
			// Checked exceptions are wrapped because this runs inside runForResult's Consumer
			// lambda, which cannot throw them.
			throw new AssertionError(e);
		}
	}

	/** A user's album as the backend holds it, found by title; null if there is none. */
	private static JSONObject heldAlbum(String uid, String title) throws Exception {
		// Scans the backend's album list for the first album with this exact title. Returning null
		// lets a test assert that a deleted album is gone.
		JSONArray list = ok(AlbumControl.photoGetAlbumList(uid)).getJSONArray("data");
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("title").equals(title)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * Holds the flag's value from before the current test changed it; null means the test did not
	 * call phoneWithMemoryCard.
	 */
	private static Boolean cardAtStart;

	/** Robolectric's phone has no memory card, which the app looks for when it starts; these tests run on one that has. */
	private static void phoneWithMemoryCard() {
		// Saved before it is overwritten so that takeTheCardOut can put the earlier value back.
		cardAtStart = XDApplication.HAS_SDCARD;
		// Both the shadowed storage state and the app's cached flag are set, since the app reads
		// the flag it stored when it started.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		XDApplication.HAS_SDCARD = true;
	}

	@After
	public void takeTheCardOut() {
		// Restores only when this test changed the flag. The static would otherwise carry the card
		// into later tests in the same run.
		if (cardAtStart != null) {
			XDApplication.HAS_SDCARD = cardAtStart;
			cardAtStart = null;
		}
	}

	@Test
	public void createAPrivateAlbum() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "晓岚", "1");
		MyhomepageAlbumList albums = openMyAlbums(openMyHomepage(email), 2);
		GridView grid = grid(albums);
		// A new user starts with only the default album and the add tile.
		assertEquals(List.of("默认相册 (0)", "添加相册"), names(grid));

		// Position 1 is the add tile, which opens the create screen for a result.
		grid.performItemClick(null, 1, 0);
		runForResult(albums, MyHomepageAlbumCreateActivity.class, create -> {
			click(create, R.id.next_btn);
			// An empty name is refused with a toast, and the screen stays open.
			waitForToast("相册名称不能为空！");
			type(create, R.id.homepage_album_create_name_edt, "头像照");
			click(create, R.id.next_btn);
			waitForToast("相册名称不能为头像照");
			type(create, R.id.homepage_album_create_name_edt, "旅行");
			click(create, R.id.homepage_album_create_private_rb);
			// Choosing private reveals the field for the intimacy threshold.
			assertEquals(View.VISIBLE, create.findViewById(R.id.homepage_album_create_private_edt).getVisibility());
			type(create, R.id.homepage_album_create_private_edt, "50");
			click(create, R.id.next_btn);
		});
		// The new album is inserted before the add tile, which stays last.
		assertEquals(List.of("默认相册 (0)", "旅行 (0)", "添加相册"), names(grid));
		assertEquals("私密相册\n亲密度 50", text(cell(grid, 1), R.id.myhomepage_album_list_item_private_tv));
		JSONObject held = heldAlbum(me, "旅行");
		// The backend stores "2" for a private album and keeps the typed threshold as cohesion;
		// public albums are created with "1", as the next test does.
		assertEquals("2", held.getString("album_type"));
		assertEquals("50", held.getString("cohesion"));
	}

	@Test
	public void makeAnAlbumPrivateThenDeleteIt() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "云舒", "1");
		// Created through the backend, so the list shows three entries: default, this album and
		// the add tile.
		ok(AlbumControl.photoAddAlbum(me, "日常", "1", "0"));
		MyhomepageAlbumList albums = openMyAlbums(openMyHomepage(email), 3);
		GridView grid = grid(albums);
		grid.performItemClick(null, albumAt(grid, "日常"), 0);
		runForResult(albums, MyhomepageAlbumDetailActivity.class, detail -> {
			View page = detail.getWindow().getDecorView();
			assertEquals("日常", text(page, R.id.title_tv));
			assertEquals("属性：公开    可访问亲密度：0", text(page, R.id.myhomepage_album_detail_attribute_tv));
			click(detail, R.id.myhomepage_album_detail_update_tv);
			runForResult(detail, MyHomepageAlbumUpdateActivity.class, update -> {
				assertEquals("日常", text(update.getWindow().getDecorView(), R.id.homepage_album_create_name_edt));
				// The name cannot be changed on the update screen, only the privacy and threshold.
				assertFalse(update.findViewById(R.id.homepage_album_create_name_edt).isEnabled());
				click(update, R.id.homepage_album_create_private_rb);
				type(update, R.id.homepage_album_create_private_edt, "30");
				click(update, R.id.next_btn);
			});
			assertEquals("属性：私密    可访问亲密度：30", text(page, R.id.myhomepage_album_detail_attribute_tv));
			// Going back finishes the detail screen, which lets runForResult hand its result to
			// the list.
			click(detail, R.id.back_btn);
		});
		JSONObject held = heldAlbum(me, "日常");
		assertEquals("2", held.getString("album_type"));
		assertEquals("30", held.getString("cohesion"));
		// Back on the list, which reloads, the album shows as private.
		listReloaded();
		assertEquals("私密相册\n亲密度 30", text(cell(grid, albumAt(grid, "日常")), R.id.myhomepage_album_list_item_private_tv));

		// next_btn toggles edit mode, which hides the add tile and shows delete buttons, as the
		// two names that follow show.
		click(albums, R.id.next_btn);
		assertEquals(List.of("默认相册 (0)", "日常 (0)"), names(grid));
		cell(grid, 1).findViewById(R.id.myhomepage_album_list_item_del_tv).performClick();
		// In edit mode only the default album is left once the deletion goes through.
		waitFor("the album to go", () -> count(grid) == 1);
		assertEquals(null, heldAlbum(me, "日常"));
		// Leaving edit mode brings the add tile back.
		click(albums, R.id.next_btn);
		assertEquals(List.of("默认相册 (0)", "添加相册"), names(grid));
	}

	@Test
	public void uploadPhotosFromTheHomepageAndFromTheAlbum() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "小鹿", "1");
		// Set before the app starts, because the app checks for the card when it starts.
		phoneWithMemoryCard();
		XDMainActivity main = openMyHomepage(email);
		// "上传": a camera shot, through the filter, into the album I tap.
		click(main, R.id.myhomepage_pic_up_tv);
		// Item 0 of the upload chooser is the camera; item 1, used further down, is the phone's
		// gallery.
		chooseItem(0);
		takeShot(main, 200, 160);
		runForResult(main, SetImageFilterActivity.class, filter -> click(filter, R.id.confirm));
		// After the filter, the app opens the album picker as a plain start, not for a result.
		MyhomepageAlbumList pick = opened(main, MyhomepageAlbumList.class);
		GridView pickGrid = grid(pick);
		pickGrid.performItemClick(null, albumAt(pickGrid, "默认相册"), 0);
		// Tapping an album chooses the upload's target, and the picker closes itself.
		waitFor("the album picker to close", pick::isFinishing);
		assertEquals(1, heldAlbum(me, "默认相册").getInt("num"));

		// "+" in the album: a picture from the phone's gallery.
		MyhomepageAlbumList albums = openMyAlbums(main, 2);
		assertEquals("默认相册 (1)", names(grid(albums)).get(0));
		grid(albums).performItemClick(null, 0, 0);
		// The album detail page is opened for a result, so the list can reload when it closes.
		runForResult(albums, MyhomepageAlbumDetailActivity.class, detail -> {
			GridView photos = photos(detail);
			waitFor("the first photo", () -> count(photos) == 1);
			click(detail, R.id.next_btn);
			chooseItem(1);
			try {
				pickFromGallery(detail, picture("lake.jpg", 120, 90));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			runForResult(detail, SetImageFilterActivity.class, filter -> click(filter, R.id.confirm));
			waitFor("both photos", () -> count(photos) == 2);
			// The newest comes first; each is the picture it was made from.
			assertEquals("120x90", servedSize(photos, 0));
			assertEquals("200x160", servedSize(photos, 1));
			click(detail, R.id.back_btn);
		});
		// Back on the list, the reload must finish before the count in the name changes from 1 to
		// 2.
		listReloaded();
		assertEquals("默认相册 (2)", names(grid(albums)).get(0));
		assertEquals(2, heldAlbum(me, "默认相册").getInt("num"));
	}

	@Test
	public void putAnAlbumPhotoOnMyPhotoWall() throws Exception {
		String email = newEmail(), herEmail = newEmail();
		String me = registerUser(email, "secret1", "阿晴", "1");
		// Registered now, so the test can switch to this user further down without the setup
		// getting in the way.
		registerUser(herEmail, "secret1", "访客", "0");
		String album = heldAlbum(me, "默认相册").getString("id");
		// The url is kept because the wall and profile cells tag their images with it.
		String url = ok(AlbumControl.photoUpPic(picture(), me, "0", "2", album, "", "")).getJSONObject("data").getString("url");

		XDMainActivity main = openMyHomepage(email);
		GridView wall = (GridView) main.findViewById(R.id.myhomepage_pic_mgv);
		// Index 2 is the third wall slot, and tapping it opens the album list to pick a photo for
		// it.
		wall.performItemClick(null, 2, 0);
		runForResult(main, MyhomepageAlbumList.class, list -> {
			waitFor("my albums", () -> count(grid(list)) == 2);
			grid(list).performItemClick(null, 0, 0);
			runForResult(list, MyhomepageAlbumDetailActivity.class, detail -> {
				waitFor("the photo", () -> count(photos(detail)) == 1);
				// Tapping the photo picks it; the detail page finishes, and the list then finishes
				// on that result, so both runForResult calls return.
				photos(detail).performItemClick(null, 0, 0);
			});
		});
		assertTrue(cell(wall, 2).findViewWithTag(url) != null);
		// The backend's wall list has the photo as its first entry, although it fills the third
		// slot on screen.
		assertEquals(url, ((JSONObject) ok(UserControl.getUserInfo(me, me)).getJSONObject("data").getJSONArray("photo_wall").get(0)).getString("pic"));

		// Someone else opening my profile sees it in the third slot.
		OtherHomepageActivity mine = openProfile(switchTo(main, herEmail), me);
		GridView hisView = (GridView) mine.findViewById(R.id.otherhomepage_pic_mgv);
		// The profile grid always shows 8 cells, with the photo tagged in the third.
		waitFor("my wall on my profile", () -> count(hisView) == 8 && cell(hisView, 2).findViewWithTag(url) != null);
	}

	@Test
	public void browseLikeShareAndDeleteInMyAvatarAlbum() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "星野", "1");
		// Two avatars, one after the other: both are kept in the "头像照" album, the current one first.
		ok(UserControl.userUploadAvatar(me, picture("old.jpg", 60, 60).getPath()));
		// The second upload becomes the current avatar, and the first stays in the album as an
		// older photo.
		ok(UserControl.userUploadAvatar(me, picture("new.jpg", 80, 80).getPath()));
		XDMainActivity main = openMyHomepage(email);
		click(main, R.id.myhomepage_sina_tv);
		// Binding succeeds here, so the first share later in this test can go through.
		runForResult(main, SinaActivity.class, sina -> waitForToast("绑定成功"));

		MyhomepageAlbumList albums = openMyAlbums(main, 3);
		grid(albums).performItemClick(null, albumAt(grid(albums), "头像照"), 0);
		// Launched directly instead of through runForResult because this page stays open for the
		// steps after the gallery closes.
		MyhomepageAlbumDetailActivity detail = launch(MyhomepageAlbumDetailActivity.class,
				startedForResult(albums, MyhomepageAlbumDetailActivity.class.getName()).intent);
		GridView photos = photos(detail);
		waitFor("both avatars", () -> count(photos) == 2);
		assertEquals("当前头像照", text(cell(photos, 0), R.id.myhomepage_pic_item_from_tv));
		// Position 1 is the older avatar, so the gallery opens on page 2/2.
		photos.performItemClick(null, 1, 0);
		// Counting the requests already sent makes the check on them relative to this test.
		int sentToWeChat = WXAPIFactory.sentRequests().size();
		runForResult(detail, MyhomepagePicGalleryActivity.class, gallery -> {
			View page = gallery.getWindow().getDecorView();
			Gallery pages = (Gallery) gallery.findViewById(R.id.myhomepage_pic_gallery_Mpg);
			assertEquals("2/2", text(page, R.id.title_tv));
			pages.setSelection(0);
			waitFor("the current avatar", () -> "1/2".equals(text(page, R.id.title_tv)));
			click(gallery, R.id.next_btn);
			// The current avatar cannot be deleted from the gallery.
			waitForToast("头像照片不能删除！");

			click(gallery, R.id.myhomepage_pic_praise_ll);
			waitFor("the like", () -> "1".equals(text(page, R.id.myhomepage_pic_praise_tv)));
			click(gallery, R.id.myhomepage_pic_praise_ll);
			// A second like on the same photo is refused, and the count stays at 1.
			waitForToast("你已经赞过了");
			shareTo(gallery, 0);
			waitForToast("照片分享成功");
			shareTo(gallery, 0);
			// Sharing the same photo again at once is refused.
			waitForToast("不能短时间内重复分享同一张照片");
			shareTo(gallery, 2);
			waitFor("the picture to WeChat", () -> WXAPIFactory.sentRequests().size() == sentToWeChat + 1);

			pages.setSelection(1);
			waitFor("the older avatar", () -> "2/2".equals(text(page, R.id.title_tv)));
			// Likes belong to each photo: the older avatar still has none.
			assertEquals("0", text(page, R.id.myhomepage_pic_praise_tv));
			// On the older avatar, next_btn deletes the photo and closes the gallery.
			click(gallery, R.id.next_btn);
		});
		assertTrue(((SendMessageToWX.Req) WXAPIFactory.sentRequests().get(sentToWeChat)).message.mediaObject instanceof WXImageObject);
		// The detail page reloads after the gallery closes and keeps only the current avatar.
		waitFor("the album to reload", () -> count(photos) == 1);
		assertEquals(1, heldAlbum(me, "头像照").getInt("num"));

		// Opened again, the photo shows the like the backend kept. Tencent Weibo is not bound, so sharing there leads to binding it.
		photos.performItemClick(null, 0, 0);
		MyhomepagePicGalleryActivity again = launch(MyhomepagePicGalleryActivity.class,
				startedForResult(detail, MyhomepagePicGalleryActivity.class.getName()).intent);
		// Opened again, the gallery reads the like count back from the backend, which kept the one
		// like.
		assertEquals("1", text(again.getWindow().getDecorView(), R.id.myhomepage_pic_praise_tv));
		shareTo(again, 1);
		waitForToast("未绑定腾讯微博账号，请先绑定腾讯微博账号");
		opened(again, TencentActivity.class);
		// Going to bind the account also closes this gallery.
		assertTrue(again.isFinishing());
	}

	/** The gallery's share button and one of its choices: Sina Weibo, Tencent Weibo, WeChat moments. */
	private static void shareTo(Activity gallery, int which) {
		click(gallery, R.id.myhomepage_pic_share_tv);
		// Index 0 is Sina Weibo, 1 is Tencent Weibo and 2 is WeChat moments, the order given
		// above.
		chooseItem(which);
	}

	@Test
	public void saveAPhotoFromSomeonesWallToThePhone() throws Exception {
		String email = newEmail();
		registerUser(email, "secret1", "路人", "0");
		String her = registerUser(newEmail(), "secret1", "小雪", "1");
		String album = heldAlbum(her, "默认相册").getString("id");
		JSONObject photo = ok(AlbumControl.photoUpPic(picture(), her, "0", "2", album, "", "")).getJSONObject("data");
		// Slot "1" on the backend is the first wall cell, at index 0 in the grid.
		ok(AlbumControl.photoSetPicWall(her, photo.getString("id"), "1"));
		String url = photo.getString("url");
		// Saving writes to external storage, so the card is set before the app starts.
		phoneWithMemoryCard();

		OtherHomepageActivity profile = openProfile(startAs(email), her);
		GridView wall = (GridView) profile.findViewById(R.id.otherhomepage_pic_mgv);
		waitFor("her wall", () -> count(wall) == 8 && cell(wall, 0).findViewWithTag(url) != null);
		wall.performItemClick(null, 0, 0);
		MyhomepagePicGalleryActivity gallery = opened(profile, MyhomepagePicGalleryActivity.class);
		assertEquals("1/1", text(gallery.getWindow().getDecorView(), R.id.title_tv));
		// A visitor's gallery hides the myhomepage_pic_Ll row that the owner sees.
		assertEquals(View.GONE, gallery.findViewById(R.id.myhomepage_pic_Ll).getVisibility());
		// For someone else's photo, next_btn saves the picture to the phone instead of deleting
		// it.
		click(gallery, R.id.next_btn);
		String saved = "图片保存成功,保存地址为";
		// String.valueOf turns a missing toast into the text "null" instead of throwing, so the
		// wait just keeps polling.
		waitFor("the photo saved", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved));
		// The saved file's path is whatever the toast shows after its fixed prefix.
		File file = new File(ShadowToast.getTextOfLatestToast().substring(saved.length()));
		// Byte equality shows that the app saved the uploaded file as it is, without decoding and
		// re-encoding it.
		assertArrayEquals(Files.readAllBytes(new File(picture()).toPath()), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void commentOnSomeonesPhotoWithTextEmoticonVoiceAndAReply() throws Exception {
		String email = newEmail(), herEmail = newEmail();
		String me = registerUser(email, "secret1", "路人", "0");
		String her = registerUser(herEmail, "secret1", "小雪", "1");
		String him = registerUser(newEmail(), "secret1", "阿明", "0");
		String album = heldAlbum(her, "默认相册").getString("id");
		String pic = ok(AlbumControl.photoUpPic(picture(), her, "0", "2", album, "", "")).getJSONObject("data").getString("id");
		// His comment is seeded through the backend, so the photo starts with one comment.
		ok(AlbumControl.photoComment(new String[0], new String[0], him, pic, "", "欢迎评论", "", "", "", "", ""));
		// Voice recording writes into the app's cache on external storage.
		phoneWithMemoryCard();

		XDMainActivity main = startAs(email);
		OtherHomepageActivity profile = openProfile(main, her);
		click(profile, R.id.otherhomepage_album_tv);
		MyhomepageAlbumList albums = opened(profile, MyhomepageAlbumList.class);
		grid(albums).performItemClick(null, albumAt(grid(albums), "默认相册"), 0);
		MyhomepageAlbumDetailActivity detail = launch(MyhomepageAlbumDetailActivity.class,
				startedForResult(albums, MyhomepageAlbumDetailActivity.class.getName()).intent);
		waitFor("her photo", () -> count(photos(detail)) == 1);
		photos(detail).performItemClick(null, 0, 0);
		MyhomepagePicGalleryActivity gallery = launch(MyhomepagePicGalleryActivity.class,
				startedForResult(detail, MyhomepagePicGalleryActivity.class.getName()).intent);
		assertEquals("1", text(gallery.getWindow().getDecorView(), R.id.myhomepage_pic_comment_tv));

		click(gallery, R.id.myhomepage_pic_comment_tv);
		runForResult(gallery, MyHomepagePicCommentActivity.class, comments -> {
			ListView rows = ((PullToRefreshListView) comments.findViewById(R.id.activite_talk_lv)).getRefreshableView();
			waitFor("his comment", () -> comments(rows) == 1);
			click(comments, R.id.activite_talk_bottom_send_btn);
			waitForToast("发送内容不能为空");
			// A reply to his comment.
			comment(rows, 0).findViewById(R.id.activite_talk_item_answer_iv).performClick();
			assertEquals("回复/阿明:", text(comments.getWindow().getDecorView(), R.id.activite_talk_bottom_msg_edt));
			type(comments, R.id.activite_talk_bottom_msg_edt, "回复/阿明:拍得真好");
			click(comments, R.id.activite_talk_bottom_send_btn);
			waitForToast("评论成功");
			waitFor("the reply", () -> comments(rows) == 2);
			assertEquals("回复/阿明:拍得真好", text(comment(rows, 0), R.id.activite_talk_item_intro_tv));
			// The newest comment sits at the top and carries the next floor number, here "2楼".
			assertEquals("2楼", text(comment(rows, 0), R.id.activite_talk_item_floor_tv));

			// An emoticon from the face panel is sent as it is tapped.
			((CheckBox) comments.findViewById(R.id.activite_talk_bottom_more_cb)).setChecked(true);
			((AdapterView<?>) ((ViewGroup) comments.findViewById(R.id.chat_emo_mysl)).getChildAt(0)).performItemClick(null, 2, 2);
			waitFor("the emoticon", () -> comments(rows) == 3);
			assertEquals(View.VISIBLE, comment(rows, 0).findViewById(R.id.activite_talk_item_type_iv).getVisibility());

			// A voice comment: hold the record button for two seconds while speaking.
			((CheckBox) comments.findViewById(R.id.activite_talk_bottom_record_or_text_cb)).setChecked(true);
			View record = comments.findViewById(R.id.activite_talk_bottom_press_record_tv);
			// Pressing the button starts the recorder, which creates the .caf file that speak then
			// fills.
			record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
			speak();
			waitFor("two seconds", () -> text(comments.getWindow().getDecorView(), R.id.activite_talk_recording_tv).startsWith("2\""));
			// The up event's time is 2000 ms after the down event, matching the two seconds the
			// label showed.
			record.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 5, 5, 0));
			waitFor("the voice", () -> comments(rows) == 4);
			assertEquals("2''", text(comment(rows, 0), R.id.activite_talk_item_type_iv));
			click(comments, R.id.back_btn);
		});
		assertEquals("4", text(gallery.getWindow().getDecorView(), R.id.myhomepage_pic_comment_tv));
		// All four comments are on her photo, and three come from me: the reply, the emoticon and
		// the voice; the seeded one is his.
		assertEquals(3, backend.inbox(her).stream().filter(m -> m.get("type").equals("10") && m.get("from").equals(me)).count());
		// Only the reply went to him: the emoticon and voice after it are plain comments.
		assertEquals(1, backend.inbox(him).stream().filter(m -> m.get("intro").contains("回复了你")).count());

		// She finds them among her comment messages, which open the photo's comments.
		ContactDynamicActivity notices = openInbox(switchTo(main, herEmail), "10", ContactDynamicActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.contact_msg_fri_lv);
		waitFor("four notices", () -> count(list) == 4);
		// The newest notice comes first and is one of mine.
		assertTrue(text(list.getAdapter().getView(0, null, list), R.id.contact_fri_item_intro_tv).startsWith("路人评论了你的照片"));
		list.performItemClick(null, 0, 0);
		MyHomepagePicCommentActivity hers = opened(notices, MyHomepagePicCommentActivity.class);
		ListView herRows = ((PullToRefreshListView) hers.findViewById(R.id.activite_talk_lv)).getRefreshableView();
		waitFor("the comments", () -> comments(herRows) == 4);
	}

	private static int comments(ListView list) {
		// Pull-to-refresh adds header and footer rows to the adapter, so they are subtracted. No
		// adapter yet counts as 0 comments.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View comment(ListView list, int i) {
		// Offsets past the header rows so that i = 0 is the first real comment.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** The microphone fills the file the recorder was just given. */
	private static void speak() {
		File newest = null;
		// Looks in the app's cache folder for the newest .caf file, which is the one the recorder
		// was given.
		for (File f : new File(FileUtils.APP_BASE_PATH + FileUtils.FolderType.CACHE.getRelativeDir()).listFiles()) {
			// With >=, a file listed later that has the same modification time wins over an
			// earlier one.
			if (f.getName().endsWith(".caf") && (newest == null || f.lastModified() >= newest.lastModified())) {
				newest = f;
			}
		}
		try (FileOutputStream out = new FileOutputStream(newest)) {
			// Writes the string followed by 320 zero bytes, so the file is not empty when the
			// recorder stops.
			out.write("#!AMR\n".getBytes("US-ASCII"));
			out.write(new byte[320]);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void herPrivateAlbumOpensOnceMyIntimacyReachesItsThreshold() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "阿杰", "0");
		String her = registerUser(newEmail(), "secret1", "小薇", "1");
		// A private album with threshold 10, holding one photo, so the visitor's list names it "私密
		// (1)".
		String album = ok(AlbumControl.photoAddAlbum(her, "私密", "2", "10")).getJSONObject("data").getString("id");
		ok(AlbumControl.photoUpPic(picture(), her, "0", "2", album, "", ""));

		OtherHomepageActivity profile = openProfile(startAs(email), her);
		click(profile, R.id.otherhomepage_album_tv);
		MyhomepageAlbumList albums = opened(profile, MyhomepageAlbumList.class);
		GridView grid = grid(albums);
		int at = albumAt(grid, "私密");
		// A visitor's list has no add tile, only her two albums.
		assertEquals(List.of("默认相册 (0)", "私密 (1)"), names(grid));
		assertEquals("私密相册\n亲密度 10", text(cell(grid, at), R.id.myhomepage_album_list_item_private_tv));
		grid.performItemClick(null, at, 0);
		waitForToast("亲密度不够，快去送礼物增加亲密度！");
		// Drains everything the list started, to show that no album detail page was opened below
		// the threshold.
		for (Intent next; (next = shadowOf(albums).getNextStartedActivity()) != null;) {
			assertFalse(next.getComponent().getClassName().equals(MyhomepageAlbumDetailActivity.class.getName()));
		}

		// A rose (intimacy 10) bought with my sign-up coins brings me to her threshold.
		ok(ShopMallControl.buyGift(me, "3", "10", "玫瑰"));
		ok(GiftControl.giftSendGift(me, her, "3"));
		// The list is opened again so that it reads the new intimacy from the backend.
		click(albums, R.id.back_btn);
		click(profile, R.id.otherhomepage_album_tv);
		MyhomepageAlbumList again = opened(profile, MyhomepageAlbumList.class);
		grid(again).performItemClick(null, albumAt(grid(again), "私密"), 0);
		MyhomepageAlbumDetailActivity detail = launch(MyhomepageAlbumDetailActivity.class,
				startedForResult(again, MyhomepageAlbumDetailActivity.class.getName()).intent);
		assertEquals("私密", text(detail.getWindow().getDecorView(), R.id.title_tv));
		waitFor("her photo", () -> count(photos(detail)) == 1);
		photos(detail).performItemClick(null, 0, 0);
		MyhomepagePicGalleryActivity gallery = launch(MyhomepagePicGalleryActivity.class,
				startedForResult(detail, MyhomepagePicGalleryActivity.class.getName()).intent);
		assertEquals("1/1", text(gallery.getWindow().getDecorView(), R.id.title_tv));
	}

	@Test
	public void myAvatarAlbumStaysAndItsCurrentPhotoAndWallPhotosCannotFillAnotherSlot() throws Exception {
		String email = newEmail();
		String me = registerUser(email, "secret1", "青禾", "1");
		// Uploading an avatar creates the avatar album, so the list shows three entries.
		ok(UserControl.userUploadAvatar(me, picture("me.jpg", 60, 60).getPath()));
		String album = heldAlbum(me, "默认相册").getString("id");
		String onWall = ok(AlbumControl.photoUpPic(picture(), me, "0", "2", album, "", "")).getJSONObject("data").getString("id");
		// The photo takes wall slot 1, which the tap on index 1 below leaves alone.
		ok(AlbumControl.photoSetPicWall(me, onWall, "1"));

		XDMainActivity main = openMyHomepage(email);
		((GridView) main.findViewById(R.id.myhomepage_pic_mgv)).performItemClick(null, 1, 0);
		runForResult(main, MyhomepageAlbumList.class, list -> {
			waitFor("my albums", () -> count(grid(list)) == 3);
			for (String title : List.of("头像照", "默认相册")) {
				grid(list).performItemClick(null, albumAt(grid(list), title), 0);
				runForResult(list, MyhomepageAlbumDetailActivity.class, detail -> {
					waitFor("the photo", () -> count(photos(detail)) == 1);
					photos(detail).performItemClick(null, 0, 0);
					if (title.equals("头像照")) {
						waitForToast("当前头像照或视频认证照不能设置为照片墙");
					} else {
						// Already in slot 1: it is ticked, and tapping it does nothing.
						assertEquals(View.VISIBLE, cell(photos(detail), 0).findViewById(R.id.myhomepage_pic_item_check_tv).getVisibility());
					}
					// Neither photo was accepted, so the detail page is still open and the back
					// button must close it.
					assertFalse(detail.isFinishing());
					click(detail, R.id.back_btn);
				});
			}
			click(list, R.id.back_btn);
		});
		// The wall still holds only the photo placed in slot 1.
		assertEquals(1, ok(UserControl.getUserInfo(me, me)).getJSONObject("data").getJSONArray("photo_wall").length());

		// Drained so that opened in openMyAlbums matches the list that the 管理 tap starts, and not
		// an album list started earlier in this test.
		forgetStarted(main);
		MyhomepageAlbumList albums = openMyAlbums(main, 3);
		click(albums, R.id.next_btn);
		cell(grid(albums), albumAt(grid(albums), "头像照")).findViewById(R.id.myhomepage_album_list_item_del_tv).performClick();
		waitForToast("头像照相册不能删除");
		// In edit mode the two albums remain and the add tile is hidden, so the count is 2.
		assertEquals(2, count(grid(albums)));
		assertTrue(heldAlbum(me, "头像照") != null);
	}
}
