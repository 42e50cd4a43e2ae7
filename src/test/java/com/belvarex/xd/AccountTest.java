/*
 * Robolectric end-to-end tests of account flows against a test backend. They cover mobile
 * registration and its refusals, a gallery avatar passing through crop and filter, password reset
 * and change, a Sina sign-up that invites an already bound friend, and video verification. The
 * tests drive screens with inherited helpers (launch, type, click, follow, waitFor, waitForToast,
 * backend) and with the local helpers at the end. Robolectric only records started activities, so
 * the helpers read each started Intent from the shadow, launch the target by hand, and feed
 * results back with callOnActivityResult.
 */
package com.belvarex.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;

import com.belvarex.xd.common.ImageCutActivity;
import com.belvarex.xd.entity.control.RegistControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.login.ConnectYourfriendsActivity;
import com.belvarex.xd.login.ForgetPasswordActivity;
import com.belvarex.xd.login.GuideRegistLogin;
import com.belvarex.xd.login.SinaActivity;
import com.belvarex.xd.login.LoginActivity;
import com.belvarex.xd.login.PasswordModifyActivity;
import com.belvarex.xd.login.RegistActivity;
import com.belvarex.xd.login.RegistMobileActivty;
import com.belvarex.xd.login.RegistPasswordSetActivity;
import com.belvarex.xd.login.RegistPrefectActivity;
import com.belvarex.xd.login.validate.VaildateVideoCompeleteActivty;
import com.belvarex.xd.login.validate.ValidateManagerActivity;
import com.belvarex.xd.login.validate.ValidateVideoActivity;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.ui.homepage.MyhomepageBasic;
import com.belvarex.xd.ui.SetImageFilterActivity;

/** Registration by mobile, the profile's avatar, forgotten and changed passwords, Weibo/QQ, verification. */
public class AccountTest extends AppTestCase {

	/**
	 * "138" plus eight zero-padded random digits: a draw of 4021 gives 13800004021, so each run
	 * most likely uses an unregistered number.
	 */
	private static String newMobile() {
		return "138" + String.format("%08d", new Random().nextInt(100000000));
	}

	@Test
	public void registerByMobileWithTheTextedCode() throws Exception {
		RegistActivity tabs = launch(RegistActivity.class);
		click(tabs, R.id.regist_mobileregist_rb);
		assertEquals("mobile", ((TabHost) tabs.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		// Robolectric does not run a TabHost's activities, so the mobile tab's activity is brought up as the tab would.
		RegistMobileActivty mobile = launch(RegistMobileActivty.class);
		String phone = newMobile();
		type(mobile, R.id.mobileregist_mobilenumber_edt, phone);
		click(mobile, R.id.mobileregist_getcode_btn);
		waitForToast("验证码已发送，请注意查收短信");
		// Reads the code the backend issued for this number.
		String code = backend.latestCode(phone);
		// Types a code certain to differ from the real one: 000000, or 111111 when the real code
		// happens to be 000000.
		type(mobile, R.id.mobileregist_mobilecode_edt, code.equals("000000") ? "111111" : "000000");
		click(mobile, R.id.mobileregist_nextstep_btn);
		waitForToast("验证码错误或已过期");
		type(mobile, R.id.mobileregist_mobilecode_edt, code);
		click(mobile, R.id.mobileregist_nextstep_btn);

		// Each step hands on the result a guest's screen may wait for (see ShellTest's guest prompt).
		RegistPasswordSetActivity password = forwarding(mobile, RegistPasswordSetActivity.class);
		type(password, R.id.regist_passwordset_edt, "secret1");
		click(password, R.id.regist_passwordset_regist_btn);
		RegistPrefectActivity prefect = forwarding(password, RegistPrefectActivity.class);
		// Checked once the profile screen exists, because the toast comes as the password step
		// hands over to it.
		assertTrue(ShadowToast.showedToast("注册成功"));
		fillProfile(prefect, "阿福", R.id.registprefect_male_ibn);
		chooseFilteredAvatar(prefect, "face.jpg");
		// chooseFilteredAvatar waits for the upload, so the backend already holds an avatar here.
		assertNotEquals("", backend.user(phone).get("avatar"));
		click(prefect, R.id.next_btn);

		follow(prefect, XDMainActivity.class);
		assertEquals("阿福", backend.user(phone).get("username"));
		// The male button must store sex "0".
		assertEquals("0", backend.user(phone).get("sex"));
	}

	@Test
	public void mobileRegistrationRefusesBadNumbersTakenNumbersAndBadPasswords() throws Exception {
		RegistMobileActivty mobile = launch(RegistMobileActivty.class);
		// Five digits fail the format check before any code is requested.
		type(mobile, R.id.mobileregist_mobilenumber_edt, "12345");
		click(mobile, R.id.mobileregist_getcode_btn);
		waitForToast("手机号码格式不正确！");

		String taken = newMobile();
		type(mobile, R.id.mobileregist_mobilenumber_edt, taken);
		click(mobile, R.id.mobileregist_getcode_btn);
		waitForToast("验证码已发送，请注意查收短信");
		type(mobile, R.id.mobileregist_mobilecode_edt, backend.latestCode(taken));
		click(mobile, R.id.mobileregist_nextstep_btn);
		// Uses follow here because this test only checks which screen comes next, not the
		// forwarded-result flag.
		RegistPasswordSetActivity password = follow(mobile, RegistPasswordSetActivity.class);
		CheckBox agree = (CheckBox) password.findViewById(R.id.regist_agreement_cb);
		// The agreement box starts ticked. With it unticked, the agreement message comes before
		// the password length check.
		agree.performClick(); // untick
		type(password, R.id.regist_passwordset_edt, "12345");
		click(password, R.id.regist_passwordset_regist_btn);
		waitForToast("请勾选同意心动用户协议按钮");
		agree.performClick();
		// Now ticked, the five-character password runs into the length rule.
		click(password, R.id.regist_passwordset_regist_btn);
		waitForToast("密码长度应为6-16位");
		type(password, R.id.regist_passwordset_edt, "secret1");
		click(password, R.id.regist_passwordset_regist_btn);
		follow(password, RegistPrefectActivity.class);

		// The number registered above is refused as soon as a code is requested.
		RegistMobileActivty again = launch(RegistMobileActivty.class);
		type(again, R.id.mobileregist_mobilenumber_edt, taken);
		click(again, R.id.mobileregist_getcode_btn);
		waitForToast("该手机号已被注册");
	}

	/** A phone with its SD card mounted, which the app checks once at start before it offers camera or gallery. */
	public static class PhoneWithSdCard extends XDApplication {
		@Override
		public void onCreate() {
			// Must come before super.onCreate; set later, the app's start-up check would already
			// have read the default storage state.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			super.onCreate();
		}
	}

	@Test
	@Config(application = PhoneWithSdCard.class)
	public void avatarFromTheGalleryIsCroppedFilteredAndShownInTheMenu() throws Exception {
		String email = newEmail();
		// Registered directly through RegistControl with no profile, so logging in leads to the
		// profile step.
		RegistControl.registByMail(email, "secret1");
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_username_edt, email);
		type(login, R.id.login_password_edt, "secret1");
		click(login, R.id.login_btn);
		RegistPrefectActivity prefect = forwarding(login, RegistPrefectActivity.class);
		ShadowActivity prefectShadow = shadowOf(prefect);

		click(prefect, R.id.regist_prefect_uploadphoto_iv);
		AlertDialog way = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(way).clickOnItem(1); // 手机相册
		ShadowActivity.IntentForResult pick = startedForResult(prefect);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The picker's reply is a file URI to a 96 x 128 JPEG from pictureFile.
		prefectShadow.callOnActivityResult(pick.requestCode, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(pictureFile("gallery.jpg", 96, 128)))));

		// Each result makes the profile screen start its next step, crop and then filter. Each
		// step is read with startedForResult, run by hand and answered back.
		ShadowActivity.IntentForResult crop = startedForResult(prefect);
		ImageCutActivity cut = launch(ImageCutActivity.class, crop.intent);
		click(cut, R.id.confirm);
		prefectShadow.callOnActivityResult(crop.requestCode, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());

		ShadowActivity.IntentForResult filterStart = startedForResult(prefect);
		SetImageFilterActivity filter = launch(SetImageFilterActivity.class, filterStart.intent);
		click(filter, R.id.confirm);
		prefectShadow.callOnActivityResult(filterStart.requestCode, shadowOf(filter).getResultCode(),
				shadowOf(filter).getResultIntent());
		waitForUpload();
		// Captured after the upload so the menu check below can compare against it.
		String avatar = String.valueOf(backend.user(email).get("avatar"));

		fillProfile(prefect, "青禾", R.id.registprefect_female_ibn);
		click(prefect, R.id.next_btn);
		XDMainActivity main = follow(prefect, XDMainActivity.class);
		ImageView head = (ImageView) main.findViewById(R.id.main_user_head_iv);
		// The 96 x 128 picture was cropped square, so the menu's 96 x 96 head is the uploaded one.
		waitFor("the menu to show the uploaded avatar", () -> avatar.equals(StaticPool.user.getAvatar())
				&& head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 96
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getHeight() == 96);
	}

	@Test
	public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
		String email = newEmail();
		registerUser(email, "oldpass1", "忘川", "1");
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.login_forget_password_tv);
		ForgetPasswordActivity forget = follow(login, ForgetPasswordActivity.class);
		type(forget, R.id.password_find_first_edt, email);
		click(forget, R.id.password_find_getcode_btn);
		waitForToast("验证码已发送，请注意查收");
		type(forget, R.id.password_find_second_edt, backend.latestCode(email));
		click(forget, R.id.password_find_action_btn);
		// The same screen becomes the new-password step: the first field is cleared and the code
		// button is hidden.
		waitFor("the new-password step", () -> text(forget.getWindow().getDecorView(), R.id.password_find_first_edt).isEmpty()
				&& forget.findViewById(R.id.password_find_getcode_btn).getVisibility() == View.GONE);
		type(forget, R.id.password_find_first_edt, "newpass1");
		type(forget, R.id.password_find_second_edt, "newpass2");
		click(forget, R.id.password_find_action_btn);
		waitForToast("两次输入的密码不相同！");
		type(forget, R.id.password_find_second_edt, "newpass1");
		click(forget, R.id.password_find_action_btn);
		// Closing the screen is the only success signal here; the logins below prove the reset.
		waitFor("the reset screen to close", forget::isFinishing);

		LoginActivity again = launch(LoginActivity.class);
		type(again, R.id.login_username_edt, email);
		type(again, R.id.login_password_edt, "oldpass1");
		click(again, R.id.login_btn);
		waitForToast("用户名或密码错误");
		type(again, R.id.login_password_edt, "newpass1");
		click(again, R.id.login_btn);
		follow(again, XDMainActivity.class);
	}

	@Test
	public void passwordIsChangedFromTheSettings() throws Exception {
		String email = newEmail();
		registerUser(email, "oldpass1", "改改", "0");
		XDMainActivity main = logIn(email, "oldpass1");
		click(main, R.id.main_bottom_set_tv);
		click(main, R.id.set_set_passwordmodify_tv);
		PasswordModifyActivity modify = follow(main, PasswordModifyActivity.class);
		type(modify, R.id.password_modify_old_edt, "wrongold");
		type(modify, R.id.password_modify_new_edt, "newpass1");
		type(modify, R.id.password_modify_repeat_edt, "newpass1");
		click(modify, R.id.next_btn);
		waitForToast("原密码错误");
		type(modify, R.id.password_modify_old_edt, "oldpass1");
		click(modify, R.id.next_btn);
		waitForToast("修改密码成功");
		assertTrue(modify.isFinishing());
		// Both the saved password in "user_shared" and a fresh backend login must reflect the
		// change.
		assertEquals("newpass1", app().getSharedPreferences("user_shared", 0).getString("password", ""));
		assertEquals("9000", new JSONObject(UserControl.userLogin(email, "newpass1")).getString("code"));
	}

	@Test
	public void newSinaAccountCompletesItsProfileAndInvitesWeiboFriends() throws Exception {
		// A friend already on 心动 has bound the same Weibo circle from another phone.
		String friend = registerUser(newEmail(), "secret1", "老友", "1");
		// Makes the friend the current user before the binding screen runs with extra uid 1, so
		// the binding lands on the friend's account.
		StaticPool.uid = friend;
		SinaActivity bind = launch(SinaActivity.class, new Intent(app(), SinaActivity.class).putExtra("uid", 1));
		waitFor("the friend's binding", bind::isFinishing);
		assertTrue(ShadowToast.showedToast("绑定成功"));
		app().getSharedPreferences("sina_weibo_standin", 0).edit().clear().commit(); // this phone's own account
		resetSession();

		GuideRegistLogin guide = launch(GuideRegistLogin.class);
		click(guide, R.id.guideregist_login_sina_btn);
		SinaActivity sina = follow(guide, SinaActivity.class);
		RegistPrefectActivity prefect = follow(sina, RegistPrefectActivity.class);
		// Read after the Sina sign-in, which has put the new account's uid in StaticPool.uid.
		String uid = StaticPool.uid;
		assertEquals(View.VISIBLE, prefect.findViewById(R.id.regist_agreement_cb).getVisibility());
		fillProfile(prefect, "微微", R.id.registprefect_female_ibn);
		chooseFilteredAvatar(prefect, "sina.jpg");
		click(prefect, R.id.next_btn);

		ConnectYourfriendsActivity connect = follow(prefect, ConnectYourfriendsActivity.class);
		GridView grid = (GridView) connect.findViewById(R.id.conect_yourfridengs_mgv);
		// A one-element array lets the lambda hand the found cell back to the test.
		View[] cell = new View[1];
		waitFor("the friend among the Weibo friends", () -> {
			for (int i = 0; i < grid.getChildCount(); i++) {
				if ("老友".equals(text(grid.getChildAt(i), R.id.connect_yourfriend_name_tv))) {
					cell[0] = grid.getChildAt(i);
				}
			}
			return cell[0] != null;
		});
		// With no friend ticked the invite fails; after ticking the friend's checkbox it succeeds
		// and the main screen opens.
		click(connect, R.id.next_btn);
		waitForToast("邀请好友失败");
		cell[0].findViewById(R.id.conect_yourfridends_item_checkbox_cb).performClick();
		click(connect, R.id.next_btn);
		follow(connect, XDMainActivity.class);
		assertTrue(ShadowToast.showedToast("邀请好友成功"));
		assertEquals("微微", backend.user(uid).get("username"));
		assertNotEquals("", backend.user(uid).get("sina_uid"));
	}

	/** The phone's front camera: Robolectric's camera hands back no picture data, this one a real JPEG still. */
	@Implements(Camera.class)
	public static class FrontCamera extends ShadowCamera {
		@RealObject
		private Camera camera;

		@Override
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			// A blank 160 x 120 bitmap compressed as JPEG at quality 90 goes straight to the jpeg
			// callback; the shutter and raw callbacks are never called.
			Bitmap face = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			face.compress(Bitmap.CompressFormat.JPEG, 90, out);
			jpeg.onPictureTaken(out.toByteArray(), camera);
		}
	}

	@Test
	@Config(application = PhoneWithSdCard.class, shadows = FrontCamera.class)
	public void videoVerificationUploadsAStillAndTheProfileShowsItPending() throws Exception {
		String email = newEmail();
		String uid = registerUser(email, "secret1", "镜中", "1");
		// Uploaded directly, so the account already has an avatar before verification starts.
		UserControl.userUploadAvatar(uid, pictureFile("me.jpg", 64, 64));
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Camera 0 is registered as front-facing, and the camera feature is declared, so the
		// device reports a front camera.
		ShadowCamera.addCameraInfo(0, front);
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);

		XDMainActivity main = logIn(email, "secret1");
		click(main, R.id.main_user_head_iv);
		waitFor("my homepage", () -> "镜中".equals(text(main.getWindow().getDecorView(), R.id.myhomepage_username_tv)));
		click(main, R.id.myhomepage_menu_info_tv);
		ShadowActivity.IntentForResult toBasic = startedForResult(main);
		MyhomepageBasic basic = launch(MyhomepageBasic.class, toBasic.intent);
		click(basic, R.id.myhomepage_basic_isvideo_tv);
		ShadowActivity.IntentForResult toManage = startedForResult(basic);
		ValidateManagerActivity manage = launch(ValidateManagerActivity.class, toManage.intent);
		GridView verified = (GridView) manage.findViewById(R.id.validate_manage_gv);
		waitFor("the grid of verified users", () -> verified.getAdapter() != null);
		click(manage, R.id.validate_manage_but);

		// The verification screens pass the result on to the profile, as the system does for FLAG_ACTIVITY_FORWARD_RESULT.
		// She leaves the video screen while it counts down and comes back after its shot was due.
		Intent toVideo = shadowOf(manage).getNextStartedActivity();
		// The flag lets the video screen's result pass through to MyhomepageBasic, which started
		// the manage screen.
		assertTrue((toVideo.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		// setup creates, starts and resumes the screen, and pause then leaves it before its
		// countdown is over.
		ActivityController<ValidateVideoActivity> shooting = Robolectric.buildActivity(ValidateVideoActivity.class, toVideo).setup().pause();
		// Eleven real seconds pass the countdown, and idling the main looper runs what came due
		// while paused.
		Thread.sleep(11000);
		ShadowLooper.idleMainLooper();
		// Resuming after the due time must still take the still and move on to the complete
		// screen.
		ValidateVideoActivity video = shooting.resume().get();
		VaildateVideoCompeleteActivty complete = forwarding(video, VaildateVideoCompeleteActivty.class);
		assertTrue(ShadowToast.showedToast("视频认证已提交审核"));
		assertEquals("3", backend.user(uid).get("is_video"));
		click(complete, R.id.next_btn);
		assertTrue(complete.isFinishing());
		// Uses toManage's request code because the forwarded result belongs to the screen that
		// started the manage screen; no data is needed.
		shadowOf(basic).callOnActivityResult(toManage.requestCode, shadowOf(complete).getResultCode(), null);
		assertEquals("待审核", text(basic.getWindow().getDecorView(), R.id.myhomepage_basic_isvideo_tv));

		backend.approveVideo(uid);
		GridView again = (GridView) launch(ValidateManagerActivity.class, toManage.intent).findViewById(R.id.validate_manage_gv);
		// After approval the grid must list exactly this user, matched by the "id" key of its
		// single item map.
		waitFor("me in the grid of verified users", () -> again.getAdapter() != null && again.getAdapter().getCount() == 1
				&& uid.equals(((Map<?, ?>) again.getAdapter().getItem(0)).get("id")));
	}

	/** The screen a started for a result; Robolectric also lists it among plain starts, which follow reads. */
	static ShadowActivity.IntentForResult startedForResult(Activity a) {
		// Also drains the plain-start queue, so a later follow or getNextStartedActivity does not
		// pick up this same intent again.
		ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
		while (shadowOf(a).getNextStartedActivity() != null) {
			// drop it there
		}
		return next;
	}

	/** Like follow, for a screen that must hand its result on to whoever waits for the one before it. */
	static <T extends Activity> T forwarding(Activity from, Class<T> cls) {
		Intent[] next = new Intent[1];
		// Polls until a start is recorded; the array carries the intent out of the lambda.
		waitFor("a screen after " + from.getClass().getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		// Fails unless the intent carries FLAG_ACTIVITY_FORWARD_RESULT.
		assertTrue(cls.getSimpleName() + " forwards the result", (next[0].getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		return launch(cls, next[0]);
	}

	/** Logs in through the login screen and returns the main screen it opens. */
	static XDMainActivity logIn(String account, String password) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_username_edt, account);
		type(login, R.id.login_password_edt, password);
		click(login, R.id.login_btn);
		return follow(login, XDMainActivity.class);
	}

	/** The filter screen's result, as in FirstScreensTest; the gallery test runs the screens before it. */
	static void chooseFilteredAvatar(RegistPrefectActivity prefect, String name) throws Exception {
		// Answers request 1001 with RESULT_OK and IMAGE_PATH_KEY pointing at a 64 x 64 JPEG, which
		// skips the gallery, crop and filter screens.
		shadowOf(prefect).callOnActivityResult(1001, Activity.RESULT_OK,
				new Intent().putExtra("IMAGE_PATH_KEY", pictureFile(name, 64, 64)));
		waitForUpload();
	}

	/** The profile screen's loading dialog closes when the avatar upload has been answered. */
	private static void waitForUpload() {
		// Taken at once, before the upload's answer can close it; the latest dialog is taken to be
		// the profile's loading dialog.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor("the avatar upload", () -> !loading.isShowing());
	}

	static void fillProfile(RegistPrefectActivity prefect, String nickname, int sexButton) {
		type(prefect, R.id.registprefect_nickname_edt, nickname);
		click(prefect, sexButton);
		click(prefect, R.id.registprefect_birthday_edt);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so the month argument 2 is the third month.
		date.updateDate(1995, 2, 8);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper(); // the dialog hands the click on through the main looper
	}

	static String pictureFile(String name, int width, int height) throws Exception {
		// Written into the app's cache directory so the app can open it by path.
		File f = new File(app().getCacheDir(), name);
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getPath();
	}
}
