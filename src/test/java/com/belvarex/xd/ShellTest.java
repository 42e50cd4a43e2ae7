package com.belvarex.xd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.belvarex.xd.main.XDMainActivity;

/** The app shell: update, main menu, sign-in, notice, guest prompt, logout, push, system flowers, crash log. */
public class ShellTest extends AppTestCase {

	@Test
	public void checkVersionFromTheSettingsThenUpdateByPatch() throws Exception {
		String email = newEmail();
		registerUser(email, "secret1", "新版", "0");
		XDMainActivity main = AccountTest.logIn(email, "secret1");
		click(main, R.id.main_bottom_set_tv);
		click(main, R.id.set_set_version_tv);
		waitForShownToast("当前是最新版本");

		byte[] installed = Files.readAllBytes(new File(app().getApplicationInfo().sourceDir).toPath());
		byte[] newer = Arrays.copyOf(installed, installed.length + 3);
		newer[installed.length / 2] ^= 0x5A;
		backend.publishRelease("1.1", "修复了一些问题", newer, installed);
		try {
			click(main, R.id.set_set_version_tv);
			AlertDialog offer = waitForDialog("发现新版本1.1");
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			AlertDialog noWifi = waitForDialog("");
			assertEquals("没有检测到wifi网络是否更新？", shadowOf(noWifi).getMessage().toString());
			noWifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

			Intent[] install = new Intent[1];
			waitFor("the installer", () -> {
				Intent next = shadowOf(main).getNextStartedActivity();
				if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
					install[0] = next;
				}
				return install[0] != null;
			});
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			assertArrayEquals(newer, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
		} finally {
			backend.withdrawRelease();
		}
	}

	/** Waits for a toast, which later toasts may already have covered. */
	static void waitForShownToast(String text) {
		waitFor("toast " + text, () -> ShadowToast.showedToast(text));
	}

	/** Waits for an alert dialog with that title to be showing. */
	private static AlertDialog waitForDialog(String title) {
		AlertDialog[] found = new AlertDialog[1];
		waitFor("dialog " + title, () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			CharSequence t = d == null ? null : shadowOf(d).getTitle();
			if (d != null && d.isShowing() && title.equals(t == null ? "" : t.toString())) {
				found[0] = d;
			}
			return found[0] != null;
		});
		return found[0];
	}
}
