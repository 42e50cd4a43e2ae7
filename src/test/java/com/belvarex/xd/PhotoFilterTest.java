/*
 * Drives a photo from the post screen's camera choice through the filter screen and into an
 * uploaded post, checking pixels at every stage. Before each test a storage card is mounted and
 * the application's card flag is set; after it, the flag is put back. A generated 40x30 PNG is
 * written where the camera intent asks. The displayed bitmap is then read back pixel by pixel and
 * compared across filters and rotations. Last, it is compared with the file the screen returns and
 * with the bytes the server serves.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.main.dynamic.DynamicAddActivity;
import com.belvarex.xd.ui.SetImageFilterActivity;

/** The filter screen every photo upload passes through: five filters, rotation, and the file it hands back. */
public class PhotoFilterTest extends SocialTestCase {

	/**
	 * The photo is wider than tall, so a quarter turn shows as swapped sizes: 40x30 becomes 30x40.
	 */
	private static final int W = 40, H = 30;

	/**
	 * Boxed and saved before the flag is changed, so the after-method can restore whatever value
	 * the flag held at the start.
	 */
	private Boolean cardAtStart;

	/** Robolectric's phone has no memory card, which the camera needs; this one has, for this test only. */
	@Before
	public void insertTheCard() {
		cardAtStart = XDApplication.HAS_SDCARD;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		XDApplication.HAS_SDCARD = true;
	}

	@After
	public void takeTheCardOut() {
		// Restores the static flag so later tests in the same run see the value they started with.
		XDApplication.HAS_SDCARD = cardAtStart;
	}

	@Test
	public void filtersChangeThePixelsRotateAndTheProcessedFileIsUploaded() throws Exception {
		String meMail = newEmail();
		String me = registerUser(meMail, "secret1", "小薇", "1");
		XDMainActivity main = startAs(meMail);
		click(main, R.id.main_item_nearby_dynamic_rl);
		click(main, R.id.next_btn);
		DynamicAddActivity add = follow(main, DynamicAddActivity.class);
		type(add, R.id.dynamic_add_Et, "新拍的照片");
		click(add, R.id.dynamic_add_pic_Iv);
		// Item 0 of the picture dialog starts the camera; the started intent below carries the
		// output location.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(add).getNextStartedActivity();
		// The camera intent names its output file through EXTRA_OUTPUT, and the fake photo is
		// written exactly there.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		takePhoto(shot);
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent());
		SetImageFilterActivity filter = follow(add, SetImageFilterActivity.class);
		ImageView shown = (ImageView) filter.findViewById(R.id.imageView);
		// The screen shows the photo it was handed (the camera helper's copy of the shot).
		String handed = filter.getIntent().getStringExtra(SetImageFilterActivity.IMAGE_PATH_KEY);
		// The pixels of the handed file are the reference that every later result is compared
		// against.
		int[] original = pixels(BitmapFactory.decodeFile(handed));
		assertEquals(W, bitmap(shown).getWidth());
		assertArrayEquals(original, pixels(shown));

		// Each filter gives a picture of its own; "original" brings the photo back.
		int[][] results = new int[5][];
		// Filters two to six are tried in order and stored at index i, so filter k ends up in
		// results[k-2].
		int[] filters = { R.id.filter2, R.id.filter3, R.id.filter4, R.id.filter5, R.id.filter6Txt };
		for (int i = 0; i < filters.length; i++) {
			Bitmap before = bitmap(shown);
			click(filter, filters[i]);
			// The wait compares object identity, so it ends as soon as the view holds a new Bitmap
			// object, not when the pixels change.
			waitFor("the filtered picture", () -> bitmap(shown) != before);
			results[i] = pixels(shown);
			assertFalse("filter " + (i + 2) + " left the pixels as they were", Arrays.equals(original, results[i]));
			for (int j = 0; j < i; j++) {
				assertFalse(Arrays.equals(results[j], results[i]));
			}
		}
		click(filter, R.id.filter1Txt);
		assertArrayEquals(original, pixels(shown));

		// Turned left, back right, and right again (Robolectric's bitmaps keep the turned size, not the pixels).
		click(filter, R.id.filter4Txt);
		// Filter four is results[2]. Pixel equality is awaited here, since the shown bitmap may be
		// replaced more than once.
		waitFor("the warm tone", () -> Arrays.equals(results[2], pixels(shown)));
		click(filter, R.id.rotateLeft);
		// assertSize takes width, then height: after one left turn the 40x30 photo must read
		// 30x40.
		assertSize(H, W, bitmap(shown));
		click(filter, R.id.rotateRight);
		assertSize(W, H, bitmap(shown));
		click(filter, R.id.rotateRight);
		assertSize(H, W, bitmap(shown));
		// Another filter starts again from the photo as it came, upright.
		Bitmap turned = bitmap(shown);
		click(filter, R.id.filter5Txt);
		waitFor("the scene filter", () -> bitmap(shown) != turned);
		// Filter five is results[3]. An exact match shows the turn was dropped and filtering
		// restarted from the upright photo.
		assertArrayEquals(results[3], pixels(shown));

		click(filter, R.id.confirm);
		assertTrue(filter.isFinishing());
		String path = shadowOf(filter).getResultIntent().getStringExtra(SetImageFilterActivity.IMAGE_PATH_KEY);
		// The confirmed image goes to a new path while the handed copy stays as it was, as the
		// next two asserts check.
		assertNotEquals(handed, path);
		assertArrayEquals(results[3], pixels(BitmapFactory.decodeFile(path)));
		assertArrayEquals(original, pixels(BitmapFactory.decodeFile(handed)));

		// The post uploads the processed file as it is.
		shadowOf(add).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		click(add, R.id.next_btn);
		waitForAnyToast("发送动态成功");
		String url = ok(UserControl.getUserInfo(me, me)).getJSONObject("data").getJSONObject("dynamic").getString("picture");
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(Files.readAllBytes(new File(path).toPath()), in.readAllBytes());
		}
	}

	/** The camera app writes a photo of four coloured quarters with a gradient where it was asked to. */
	private static void takePhoto(File f) throws Exception {
		Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < H; y++) {
			for (int x = 0; x < W; x++) {
				// Red splits at x=20 (200 left, 40 right) and green at y=15 (180 top, 60 bottom).
				// Blue grows 4 per column and 2 per row, reaching at most 4*39+2*29=214, so it
				// never spills into the green byte.
				int r = x < W / 2 ? 200 : 40, g = y < H / 2 ? 180 : 60, blue = 4 * x + 2 * y;
				b.setPixel(x, y, 0xFF000000 | r << 16 | g << 8 | blue);
			}
		}
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// PNG is lossless, so the decoded pixels equal the ones set here.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void assertSize(int width, int height, Bitmap b) {
		assertEquals(width + "x" + height, b.getWidth() + "x" + b.getHeight());
	}

	private static Bitmap bitmap(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	private static int[] pixels(ImageView v) {
		return pixels(bitmap(v));
	}

	/**
	 * Copies row by row with a stride equal to the width; a 40x30 bitmap gives 1200 ints.
	 */
	private static int[] pixels(Bitmap b) {
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}
}
