/*
 * Collects the rest of a new user's profile (nickname, gender, birthday, invitation code and
 * avatar) and sends it to the server. Intent extras prefill the form, and loadHeadImage may fetch
 * a remote avatar and save it as a local file. A picked picture goes through CameraTool, then
 * SetImageFilterActivity (request 1001), and uploadPhotoAvatar then uploads it on a worker thread,
 * setting mIsHavePhoto to 1 on success. The next button runs getContent validation, which needs
 * that flag, then uploadBasicInfo on a worker thread, which stores the reply in mJson and posts
 * message 1 to MyHandler to navigate onward.
 */
package com.belvarex.xd.login;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CameraTool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.ui.SetImageFilterActivity;
import com.belvarex.xd.ui.set.SetWebView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Handles all of its own view clicks in onClick, switching on the view id.
 */
public class RegistPrefectActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton mAlechecked_ibn,mFemalechecked_ibn;
	private EditText mNickname_edt,mInvitationcode_edt;
	private TextView mBirthday_tv, mAgreeMent_tv;
	private CheckBox mAgree_cb;
	private Dialog mBirthDay_dialog;
	private ImageView mUploadphoto_iv;
	/**
	 * Set to "0" by the male button and "1" by the female button; empty means no gender is chosen
	 * yet.
	 */
	private String mSex_str;
	/**
	 * mBirthday is replaced in getContent by the trimmed text of the birthday view, so the
	 * displayed text is what gets uploaded.
	 */
	private String mBirthday = "",nNickname = "",mInvite_number = "", mDeviceID = "",avavtar = "";	
	/**
	 * mType comes from the "type" extra with default 0; values 1 and 2 show and require the
	 * agreement checkbox and lead to ConnectYourfriendsActivity after a successful upload.
	 * mIsHavePhoto becomes 1 only after an avatar upload succeeds.
	 */
	private int mType = 0, mIsHavePhoto = 0;

	private AsyncImageLoader mAsyncImageLoader;
	private CameraTool mCameraTool;
	/**
	 * Path of the local avatar image, set from the filter screen result or by saveBitmap; empty
	 * means no avatar.
	 */
	private String mLocalAvatar = "";
	/**
	 * Written by the worker thread in uploadBasicInfo and read by MyHandler on the main thread.
	 */
	private MyJsonParser mJson;
	private Dialog mLoading_dialog;
	
	private Handler mHandler = new MyHandler(this);
	/**
	 * Holds the activity weakly so a queued message does not keep a finished activity alive;
	 * messages arriving after it is collected are dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<RegistPrefectActivity> mActivity;

		MyHandler(RegistPrefectActivity activity) {
			mActivity = new WeakReference<RegistPrefectActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			RegistPrefectActivity theActivity = mActivity.get();
			if (theActivity == null)
				return;
			// The loading dialog is dismissed for every message, including message 2 from the
			// avatar upload, before the switch on msg.what.
			if (theActivity.mLoading_dialog != null && theActivity.mLoading_dialog.isShowing())
				theActivity.mLoading_dialog.dismiss();
			switch (msg.what) {
				case 1:{
					// mJson is cleared on an empty result, so nothing is parsed and the screen stays.
					if (theActivity.mJson != null && CommFuc.parseResult(theActivity, "9004", theActivity.mJson)) {
						if (theActivity.mType != 1 && theActivity.mType != 2) {//从个人资料页面过来不需要 加友列表页面
							IntentUtil.gotoXDMain(theActivity);
						} else {
							Intent prefect_validate_intent = new Intent();
							prefect_validate_intent.setClass(theActivity, ConnectYourfriendsActivity.class);
							prefect_validate_intent.putExtra("type", theActivity.mType);
							theActivity.startActivity(prefect_validate_intent);
						}
					}
				}break;
			}
		}
	}

	/**
	 * Cache directory and file name under which loadHeadImage saves a downloaded avatar.
	 */
	private String mImageDir = FileUtils.APP_BASE_PATH + FileUtils.FolderType.CACHE.getRelativeDir();
	private String mAvatar = "avatar.png";
	/**
	 * True until either gender button is first tapped, so the gender notice dialog appears only
	 * once.
	 */
	private boolean isFirst = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_prefect);
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		initView();
		
		Toast.makeText(this, "快速交友第一招：上传自己最满意的照片作为头像照，建立良好的第一印象",Toast.LENGTH_LONG).show();
		// Depends on avavtar, which initView reads from the intent, so it must run after initView.
		loadHeadImage();//加载图片
	}

	/**
	 * 初始化控件
	 */
	private void initView() {


		// Extras may be missing; the null checks turn missing values into "" so later length() and
		// equals() calls on them do not throw.
		Intent getIntent = getIntent();
		try {
			mSex_str = getIntent.getStringExtra("sex");
			mBirthday = getIntent.getStringExtra("birthday");
			nNickname = getIntent.getStringExtra("nickname");
			avavtar = getIntent.getStringExtra("avavtar");
			mType = getIntent().getIntExtra("type", 0);

			if (mSex_str == null) {
				mSex_str = "";
			}
			if (mBirthday == null) {
				mBirthday = "";
			}
			if (avavtar == null) {
				avavtar = "";
			}
			if (mBirthday == null) {
				mBirthday = "";
			}
			if (mBirthday == null) {
				mBirthday = "";
			}
		} catch (Exception e) {
		}

		//设置titlebar
		getTopBar();
		mTitle_Tv.setText("完善个人资料");
		mBack_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundDrawable(null);
		mNext_Btn.setBackgroundResource(R.drawable.set_confrim_btn);
		mBack_Btn.setOnClickListener(this);
		mNext_Btn.setOnClickListener(this);
		//同意心动用户协议
		mAgree_cb = (CheckBox) findViewById(R.id.regist_agreement_cb);
		mAgreeMent_tv = (TextView) findViewById(R.id.regist_agreement_tv);
		mAgreeMent_tv.setOnClickListener(this);
		if (mType == 1 || mType == 2) {
			mAgree_cb.setVisibility(View.VISIBLE);
			mAgreeMent_tv.setVisibility(View.VISIBLE);
		} else {
			mAgree_cb.setVisibility(View.GONE);
			mAgreeMent_tv.setVisibility(View.GONE);
		}
		//加载视图
		mUploadphoto_iv = (ImageView) findViewById(R.id.regist_prefect_uploadphoto_iv);
		mUploadphoto_iv.setOnClickListener(this);
		mAlechecked_ibn = (ImageButton) findViewById(R.id.registprefect_male_ibn);
		mAlechecked_ibn.setOnClickListener(this);
		mFemalechecked_ibn = (ImageButton) findViewById(R.id.registprefect_female_ibn);
		mFemalechecked_ibn.setOnClickListener(this);
		mNickname_edt = (EditText) findViewById(R.id.registprefect_nickname_edt);
		mBirthday_tv = (TextView) findViewById(R.id.registprefect_birthday_edt);
		mBirthday_tv.setOnClickListener(this);
		mInvitationcode_edt = (EditText) findViewById(R.id.registprefect_invitationcode_edt);
		mNickname_edt.setText(nNickname);
		// A birthday from the extras is shown only when non-empty, reformatted through
		// CommFuc.parseTime.
		if (mBirthday.length() > 0) {
			mBirthday_tv.setText(CommFuc.parseTime(mBirthday, "yyyy-mm-dd", "0000-00-00"));
		}
		// Any value other than "0" or "1" leaves both gender buttons in their layout default.
		if ("0".equals(mSex_str)) {
			mAlechecked_ibn.setBackgroundResource(R.drawable.male_checked);
			mFemalechecked_ibn.setBackgroundResource(R.drawable.female_default);
		}else if("1".equals(mSex_str)){
			mFemalechecked_ibn.setBackgroundResource(R.drawable.female_checked);
			mAlechecked_ibn.setBackgroundResource(R.drawable.male_defaulf);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unless StaticPool.login_type is 3, the guide/login screen is opened before this screen
		// finishes; the key is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(StaticPool.login_type!=3){
				IntentUtil.gotoGuideRegistLogin(this);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_agreement_tv:
			Intent set_webview_intent1 = new Intent();
			set_webview_intent1.setClass(this, SetWebView.class);
			set_webview_intent1.putExtra("type", 1);
			startActivity(set_webview_intent1);
			break;
		case R.id.regist_prefect_uploadphoto_iv:
			// Picture picking only starts when XDApplication.HAS_SDCARD is set; CameraTool is
			// created once and asked for a 320 by 320 crop.
			if (XDApplication.HAS_SDCARD) {
				if (mCameraTool == null)
					mCameraTool = CameraTool.getInstance(this);
				mCameraTool.setCrop(true, 320, 320);
				mCameraTool.chooseGetPictureWay();
			}
			break;
		case R.id.registprefect_male_ibn:
			if (isFirst) {
				setGenderDialog();
			}
			isFirst = false;
			// The selection takes effect even on the first tap; the dialog is only a notice.
			mAlechecked_ibn.setBackgroundResource(R.drawable.male_checked);
			mFemalechecked_ibn.setBackgroundResource(R.drawable.female_default);
			mSex_str = "0";
			break;
		case R.id.registprefect_female_ibn:
			if (isFirst) {
				setGenderDialog();
			}
			isFirst = false;
			mFemalechecked_ibn.setBackgroundResource(R.drawable.female_checked);
			mAlechecked_ibn.setBackgroundResource(R.drawable.male_defaulf);
			mSex_str = "1";
			break;
		case R.id.registprefect_birthday_edt:
			// A fresh dialog is built on each tap, opening at 1990-01-01 since month index 0 is
			// January.
			mBirthDay_dialog = onCreateDialog(1);
			mBirthDay_dialog.show();
			break;
		case R.id.back_btn:
			if(StaticPool.login_type!=3){
				IntentUtil.gotoGuideRegistLogin(this);
			}
			finish();
			break;
		case R.id.next_btn:
			uploadBasicInfo();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, so cancelled picks leave the avatar unchanged.
		if (resultCode == RESULT_OK) {
			
			switch (requestCode) {
			//开启裁切图片绑定界面
			case 1001:
				
				// Result from the filter screen: the image is shown with a corner radius of 30, or
				// the placeholder if it cannot be decoded, and the upload starts either way.
				mLocalAvatar = data.getStringExtra("IMAGE_PATH_KEY");
				Bitmap b1 = ImageUtils.getBitmap(FileUtils.getFileBytes(mLocalAvatar));
				if(b1 != null){
					mUploadphoto_iv.setImageDrawable(new BitmapDrawable(ImageUtils.toRoundCornerStroke(b1, 30)));
				}else{
					mUploadphoto_iv.setImageResource(R.drawable.headphoto);
				}
				uploadPhotoAvatar();
				break;
			// These request codes are forwarded unchanged to mCameraTool.
			case 100130:
			case 100131:
				if (mCameraTool != null) {
					mCameraTool.onActivityResult(requestCode, resultCode, data);
				}
				break;
			// A non-empty path in the "data" extra is sent on to SetImageFilterActivity with
			// request 1001, which returns into the case above.
			case 100132:
			case 100133:
				if (mCameraTool != null && data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						String path = bundle.getString("data");
						Log.v("path",String.valueOf(path));
						if (StringUtils.isNotEmpty(path)) {
							Intent intent = new Intent(this, SetImageFilterActivity.class);
							intent.putExtra("IMAGE_PATH_KEY", path);
							this.startActivityForResult(intent, 1001);
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Reads the form and device id, requires the agreement checkbox when mType is 1 or 2, applies
	 * isAllowLogin, and finally passes the flag through isNetworkConnected.
	 */
	private boolean getContent() {
		boolean flag = true;
		mInvite_number = mInvitationcode_edt.getText().toString().trim();
		nNickname = mNickname_edt.getText().toString().trim();
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mBirthday = mBirthday_tv.getText().toString().trim();
		mDeviceID = tm.getDeviceId();
		if (mType == 1 || mType == 2) {
			if (mAgree_cb.isChecked()) {
				flag = isAllowLogin(flag);
			} else {
				flag = false;
				Toast.makeText(this, "请勾选同意心动用户协议按钮",Toast.LENGTH_LONG).show();
			}
		} else {
			flag = isAllowLogin(flag);
		}
		return isNetworkConnected(flag);
	}

	/**
	 * Checks every field rather than stopping at the first failure, so several toasts can queue;
	 * the passed-in flag is returned unchanged when all checks pass. When an avatar path exists
	 * but its upload never succeeded, the path and image are reset so the user must pick a photo
	 * again.
	 */
	public boolean isAllowLogin(boolean flag) {
		if (nNickname.length() == 0) {
			flag = false;
			Toast.makeText(this, "昵称不能为空！",Toast.LENGTH_LONG).show();
		}
		if (mBirthday.length() == 0) {
			flag = false;
			Toast.makeText(this, "生日不能为空！",Toast.LENGTH_LONG).show();
		}
		if (mSex_str.equals("") || mSex_str == null) {
			flag = false;
			Toast.makeText(this, "请选择性别！",Toast.LENGTH_LONG).show();
		}
		if (mLocalAvatar.equals("") || mLocalAvatar == null) {
			flag = false;
			Toast.makeText(this, "头像不能为空！",Toast.LENGTH_LONG).show();
		} else {
			if (mIsHavePhoto != 1) {
				flag = false;
				mLocalAvatar = "";
				mUploadphoto_iv.setImageResource(R.drawable.headphoto);
				Toast.makeText(this, "头像上传失败请重新上传头像！",Toast.LENGTH_LONG).show();
			}

		}
		return flag;
	}

	/**
	 * Only id 1 yields a dialog; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 1:
				dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// The month is zero-based, so it is incremented and zero-padded like the
						// day; for year 1990, monthOfYear 0 and dayOfMonth 5 the view shows
						// "1990-01-05" and mBirthday becomes "19900105".
						mBirthday_tv.setText(year + "-" + (((monthOfYear + 1)) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-" + (dayOfMonth < 10 ? "0" + (dayOfMonth) : (dayOfMonth)));
						mBirthday = (String.valueOf(year) + (((monthOfYear + 1)) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + (dayOfMonth < 10 ? "0" + (dayOfMonth) : (dayOfMonth)));
					}
				}, 1990, 0, 1);
				break;
			default:
				break;
		}
		return dialog;
	}

	/**
	 * A single-button notice that gender cannot be changed once confirmed; it does not block the
	 * selection.
	 */
	private void setGenderDialog() {
		AlertDialog.Builder sexDialog = new AlertDialog.Builder(this);
		sexDialog.setMessage("性别一旦确定，便不可修改");
		sexDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = sexDialog.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	/**
	 * 关联用户登点信息
	 */
	private void uploadBasicInfo() {
		// When validation fails nothing is sent; the toasts from getContent explain why.
		if (getContent()) {
			mLoading_dialog = CommFuc.createLoadingDialog(this);
			mLoading_dialog.show();
			new Thread() {
				@Override
				public void run() {
					String result = "";
					//送钞票地盾
					if ("1".equals(StaticPool.regist_send_gift)) {
						result = UserControl.userUploadUserInfo(CommFuc.getUid(RegistPrefectActivity.this), nNickname, mSex_str, mBirthday, mInvite_number, mDeviceID,StaticPool.other_uid);
					}else{
						result = UserControl.userUploadUserInfo(CommFuc.getUid(RegistPrefectActivity.this), nNickname, mSex_str, mBirthday, mInvite_number, mDeviceID, "");
					}
					if (StringUtils.isNotEmpty(result)) {
						mJson = new MyJsonParser(result);
					} else {
						mJson = null;
					}
					// Message 1 makes MyHandler dismiss the loading dialog and, on a successful
					// result, navigate away.
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}.start();
		}

	}

	/**
	 * 更新用户头像
	 */
	private void uploadPhotoAvatar() {
		// Requires a uid, checked by getAvaterContent; otherwise only a failure toast is shown.
		if (getAvaterContent()) {
			mLoading_dialog = CommFuc.createLoadingDialog(this);
			mLoading_dialog.show();
			new Thread() {
				@Override
				public void run() {
					super.run();
					String string = "";
					// With a blank path no request is made, the result stays empty and
					// mIsHavePhoto is left unchanged.
					if (mLocalAvatar.trim().length() > 0)
						string = UserControl.userUploadAvatar(CommFuc.getUid(RegistPrefectActivity.this), mLocalAvatar);
					if (StringUtils.isNotEmpty(string)) {
						if (CommFuc.parseResult("9004", string)) {
							mIsHavePhoto = 1;
						}
					}
					// Message 2 has no case in MyHandler, so it only dismisses the loading dialog.
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			}.start();
		} else {
			Toast.makeText(this, "上传头像失败！",Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Asks AsyncImageLoader for the avavtar image; a drawable returned at once is shown
	 * immediately, while one delivered later through the callback is shown and also saved to the
	 * cache file, setting mLocalAvatar to its path or to "" if saving fails.
	 */
	public void loadHeadImage() {
		Drawable cacheImage = mAsyncImageLoader.loadDrawable(avavtar,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null) {
							Bitmap b1 = drawableToBitmap(imageDrawable);
							//现存对象
							mUploadphoto_iv.setImageDrawable(new BitmapDrawable(ImageUtils.toRoundCornerStroke(b1, 30)));
							//保存图片
							File mAvatarFile = new File(mImageDir, mAvatar);
							mLocalAvatar = saveBitmap(b1,mAvatarFile.getAbsolutePath());
						}
					}
				});
		if (cacheImage != null) {
			Bitmap b1 = ImageUtils.getBitmap(cacheImage);
			mUploadphoto_iv.setImageBitmap(ImageUtils.toRoundCornerStroke(b1, 30));
		}
	}

	/**
	 * Draws the drawable into a bitmap of its intrinsic size, using ARGB_8888 when it is not
	 * opaque and the smaller RGB_565 when it is; the drawable needs a positive intrinsic size,
	 * since createBitmap rejects non-positive dimensions.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	// 将Bitmap保存为JPEG文件，返回文件路径
	private String saveBitmap(Bitmap bm, String path) {
		String filename = "";
		File myCaptureFile = new File(path);

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			bm.compress(Bitmap.CompressFormat.JPEG, 98, bos);

			bos.flush();
			filename = myCaptureFile.getAbsolutePath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}

		return filename;
	}
	
	/**
	 * Fails when no uid is stored, then passes the flag through isNetworkConnected.
	 */
	private boolean getAvaterContent() {
		boolean flag = true;
		if (StringUtils.isEmpty(CommFuc.getUid(this))) {
			flag = false;
		}
		return isNetworkConnected(flag);
	}

}
