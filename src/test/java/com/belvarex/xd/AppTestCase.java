/*
 * Base for the Robolectric tests. One backend server is started once per JVM, and the session
 * statics are reset before each test. Every activity brought up through launch is recorded, so
 * that closeScreens can pause, stop and destroy it afterwards. Tests drive the UI with type and
 * click, then use waitFor (and follow, waitForToast and returnResult, which are built on it) to
 * idle the main looper until the app's worker threads have posted their results. registerUser
 * creates users through the app's controls directly, without going through the UI.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.RegistControl;
import com.belvarex.xd.entity.control.UserControl;

import xdbackend.BackendServer;

/**
 * Runs the app under Robolectric against the backend replacement, which one JVM-wide server serves.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Static and assigned only while null, so every test class in the JVM shares one server
	 * instead of starting one per class.
	 */
	protected static BackendServer backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		if (backend == null) {
			backend = BackendServer.start(BackendServer.DEFAULT_PORT);
		}
	}

	/** The app keeps its session in static fields, which outlive one test: start each test logged out. */
	@Before
	public void resetSession() {
		StaticPool.uid = "";
		StaticPool.password = "";
		StaticPool.loginToken = "";
		StaticPool.login_type = 0;
		StaticPool.user = new User();
		StaticPool.longitude = "";
		StaticPool.latitude = "";
		StaticPool.area = "";
		StaticPool.address = "";
		StaticPool.other_uid = "";
		StaticPool.regist_send_gift = "";
		// Resets the app's shared player, so that playback from an earlier test does not carry
		// into this one.
		CommFuc.getMediaPlayer().reset();
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Lets the main thread run what the app's worker threads posted, until cond holds. */
	protected static void waitFor(String what, BooleanSupplier cond) {
		// A 30-second deadline: with 20 ms sleeps the condition is checked roughly 1500 times
		// before the test fails.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// The looper is idled before each check, so a condition met by work that was already
			// posted passes on the first pass.
			ShadowLooper.idleMainLooper();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag instead of dropping it; the loop still runs on until
				// the deadline.
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting for " + what);
	}

	protected static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(app(), cls));
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// setup() takes the activity through creation up to resumed and visible, so its views are
		// laid out when the test touches them.
		ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
		screens.add(screen);
		return screen.get();
	}

	/**
	 * Static and shared across tests; closeScreens empties it after each test.
	 */
	private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	/** Closes the test's screens, as leaving the app would, so that their timers stop. */
	@After
	public void closeScreens() {
		for (ActivityController<?> screen : screens) {
			// A failure is ignored for each controller on its own, so one screen that has already
			// finished cannot keep the rest from being closed.
			try {
				screen.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
			}
		}
		screens.clear();
	}

	/** Waits until from starts another screen, checks it is cls, and brings it up. */
	protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// A one-element array lets the lambda pass the found intent out, because captured locals
		// must be effectively final.
		Intent[] next = new Intent[1];
		waitFor("a screen after " + from.getClass().getSimpleName(), () -> {
			next[0] = shadowOf(from).getNextStartedActivity();
			return next[0] != null;
		});
		// Compares class names, so a start of the wrong screen fails here instead of being
		// launched as cls.
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		return launch(cls, next[0]);
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String newEmail() {
		// The first eight characters of a random UUID give a fresh address on each call, so runs
		// against the same long-lived server do not collide.
		return "u" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
	}

	/** Registers and completes a user through the app's own controls; returns its uid. */
	protected static String registerUser(String email, String password, String nickname, String sex) throws Exception {
		JSONObject reply = new JSONObject(RegistControl.registByMail(email, password));
		String uid = reply.getString("uid");
		// The registration token is set only for the profile upload and cleared right after, so
		// the caller is still logged out; optString gives an empty token if the reply has none.
		StaticPool.loginToken = reply.getJSONObject("data").optString("login_token");
		UserControl.userUploadUserInfo(uid, nickname, sex, "19950101", "", "test-device", "");
		StaticPool.loginToken = "";
		return uid;
	}

	/** Waits until the screen child finishes, then hands its result to parent, as Android does. */
	protected static void returnResult(Activity child, Activity parent) {
		waitFor(child.getClass().getSimpleName() + " to finish", child::isFinishing);
		// The child's own start intent is passed as the request, so this suits screens started
		// without a particular request code.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}
}
