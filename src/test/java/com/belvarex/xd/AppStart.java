/*
 * Walks the app screen by screen from its launch intent. Each screen is brought up through the
 * shared launch helper. The main looper is then idled for up to eight seconds, until that screen
 * starts another activity, whose intent becomes the next step. After the wait, the screen's
 * visible texts are printed depth-first and its decor view is drawn into a PNG named by step
 * number and class name. The walk ends when a screen starts nothing in time, or after twenty
 * steps.
 */
package com.belvarex.xd;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's start, run by the README's start command (not part of the test suite): launches the manifest's
 * launcher activity, follows each activity it starts, prints the texts each screen shows and writes a PNG of
 * each screen under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

	@Test
	public void start() throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		Intent next = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// The cap of 20 bounds a chain of screens that keep starting each other; a null intent
		// ends the walk at once.
		for (int n = 1; next != null && n <= 20; n++) {
			Activity screen = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
			// Cleared here so that the wait loop below can tell whether this screen has started
			// another one.
			next = null;
			long end = System.currentTimeMillis() + 8000;
			while (next == null && System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper();
				next = shadowOf(screen).getNextStartedActivity();
				Thread.sleep(50);
			}
			View root = screen.getWindow().getDecorView();
			System.out.println("== " + n + " " + screen.getClass().getSimpleName());
			printTexts(root);
			File png = new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png");
			// Math.max(1, …) keeps createBitmap from getting a zero size when the decor view has
			// no layout: a 0x0 view becomes a 1x1 image instead of an exception.
			Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			try (FileOutputStream out = new FileOutputStream(png)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   screen: " + png.getPath());
		}
	}

	/**
	 * Recurses depth-first and prints only TextViews with non-empty text; a view that is not
	 * VISIBLE is skipped together with its whole subtree.
	 */
	private static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("   " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
