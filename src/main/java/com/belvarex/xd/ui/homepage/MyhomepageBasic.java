/*
 * Shows and edits the current user's basic profile. reInitView fills the text views from the
 * shared StaticPool.user, and taps open list, date, address or photo pickers or other screens.
 * Each edit is sent from a background thread (updateExtend, setBirthday or uploadAvatar) while a
 * loading dialog shows. The result comes back to MyHandler on the main thread, which dismisses the
 * dialog. Successful birthday and avatar changes call initData to refetch the profile, whose
 * message 3 replaces StaticPool.user and redraws the screen. hasUpdate records any accepted
 * change, so both back paths finish with RESULT_OK.
 */
package com.belvarex.xd.ui.homepage;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.Constants;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CameraTool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.login.validate.ValidateManagerActivity;
import com.belvarex.xd.ui.SetImageFilterActivity;
import com.belvarex.xd.ui.contact.ContactScoreDetailActivity;
import com.belvarex.xd.ui.money.MoneyDetailActivity;
import com.belvarex.xd.ui.set.SetOpinionActivity;

import java.lang.ref.WeakReference;

/**
 * 个人基础资料
 */
public class MyhomepageBasic extends BaseActivity implements
		View.OnClickListener {
	private static final int REQUEST_CODE_VIDEO_VALIDATE = 1;// 视频验证界面的请求码
	/**
	 * Request codes for the SetOpinionActivity edits of the nickname and the school;
	 * onActivityResult routes on these.
	 */
	private static final int REQUEST_CODE_BASE_INFO = 2;
	private static final int REQUEST_CODE_SCHOOL_INFO = 3;
	/**
	 * Set to StaticPool.user by reInitView. The pickers write into it before updateExtend reads
	 * it.
	 */
	private User mUser;
	private TextView mIsVideo_Tv, mHead_Tv, mNickname_Tv, mLevel_Tv,
			mMoney_Tv, mSex_Tv, mAge_Tv, mAddress_Tv, mLookScore_Tv,
			mHeight_Tv, mBlood_Tv, mMarry_Tv, mJob_Tv, mSalary_Tv, mSchool_Tv;
	private CameraTool cameraTool;
	/**
	 * mHeadJson holds the avatar upload reply. mJson holds the refetched profile, written by
	 * initData's thread and read by MyHandler case 3.
	 */
	private MyJsonParser mHeadJson, mJson;
	/**
	 * Replaced on each request; MyHandler dismisses whichever one is current when any message
	 * arrives.
	 */
	private Dialog mLoadingDialog;
	private String finished = "";

	private String mImgPath = ""; // 头像照片地址
	/**
	 * Set after a server-accepted edit; the back button and the back key then return RESULT_OK.
	 */
	private boolean hasUpdate = false;
	/**
	 * Row i lists the cities for province i of R.array.areas_provinces, and setAddress relies on
	 * the two staying aligned.
	 */
	private String[][] mcities = Constants.CITIES;
	/**
	 * Must stay in zero-padded yyyy-MM-dd form, because showDateDialog reads the picker's start
	 * date from fixed character positions.
	 */
	private String mBirthStr = "1990-01-01";

	/**
	 * Holds the activity only weakly, so messages queued by worker threads do not keep a finished
	 * activity alive; if it is gone, the message is dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<MyhomepageBasic> mHomepage;

		MyHandler(MyhomepageBasic activity) {
			mHomepage = new WeakReference<MyhomepageBasic>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MyhomepageBasic theActivity = mHomepage.get();
			if (theActivity == null)
				return;
			// Every message, including the failure codes 4 and 100 that fall to default, closes
			// the loading dialog first.
			if (theActivity.mLoadingDialog != null
					&& theActivity.mLoadingDialog.isShowing())
				theActivity.mLoadingDialog.dismiss();
			switch (msg.what) {
			case 2:// 修改完个人扩展资料，更新本地静态数据
				// The nickname is taken from the text view and not from the reply, because
				// onActivityResult puts the new name only there before updateExtend runs.
				theActivity.mUser
						.setUsername(theActivity.mNickname_Tv.getText()
								.toString());
				StaticPool.user = theActivity.mUser;
				theActivity.hasUpdate = true;
				break;
			case 3:
				// Only a reply that parseResult accepts for "9004" replaces the shared user;
				// otherwise the screen keeps its old values.
				if (theActivity.mJson != null
						&& CommFuc.parseResult("9004", theActivity.mJson)) {
					StaticPool.user = theActivity.mJson.getJsonUser();
					theActivity.reInitView();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Created during construction on the main thread, so its messages are handled there and may
	 * touch views.
	 */
	private Handler mHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhomepage_basic);
		// initView must run first, because reInitView writes into the views that it looks up.
		initView();
		reInitView();
	}

	private void initView() {
		getTopBar();
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);
		mTitle_Tv.setText("个人基本资料");
		mIsVideo_Tv = (TextView) findViewById(R.id.myhomepage_basic_isvideo_tv);
		mHead_Tv = (TextView) findViewById(R.id.myhomepage_basic_head_tv);
		mNickname_Tv = (TextView) findViewById(R.id.myhomepage_basic_nickname_tv);
		mLevel_Tv = (TextView) findViewById(R.id.myhomepage_basic_level_tv);
		mMoney_Tv = (TextView) findViewById(R.id.myhomepage_basic_money_tv);
		mHead_Tv.setOnClickListener(this);
		mSex_Tv = (TextView) findViewById(R.id.myhomepage_basic_sex_tv);
		mAge_Tv = (TextView) findViewById(R.id.myhomepage_basic_age_tv);
		mAddress_Tv = (TextView) findViewById(R.id.myhomepage_basic_address_tv);
		mLookScore_Tv = (TextView) findViewById(R.id.myhomepage_basic_look_score_tv);
		mHeight_Tv = (TextView) findViewById(R.id.myhomepage_basic_height_tv);
		mBlood_Tv = (TextView) findViewById(R.id.myhomepage_basic_blood_tv);
		mMarry_Tv = (TextView) findViewById(R.id.myhomepage_basic_marry_tv);
		mJob_Tv = (TextView) findViewById(R.id.myhomepage_basic_job_tv);
		mSalary_Tv = (TextView) findViewById(R.id.myhomepage_basic_salary_tv);
		mSchool_Tv = (TextView) findViewById(R.id.myhomepage_basic_school_tv);
	}

	/**
	 * Refetches the profile off the main thread and posts message 3 even when the reply is empty,
	 * so the loading dialog left open by setBirthday or uploadAvatar is still dismissed.
	 */
	private void initData() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				String resultStr = UserControl.getUserInfo(
						CommFuc.getUid(MyhomepageBasic.this), "0");
				MyLog.v("xd", "MyHomepageUI类initData中收到resultStr数据为：" + resultStr);
				// An empty reply leaves mJson as it was, so handler case 3 then sees the previous
				// parse or null.
				if (StringUtils.isNotEmpty(resultStr))
					mJson = new MyJsonParser(resultStr, 3);
				Message msg = new Message();
				msg.what = 3;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	private void reInitView() {
		// Rebinds to the current shared user each time, so after a refetch the views show the new
		// object.
		mUser = StaticPool.user;

		try {
			String temp = getIntent().getStringExtra("finished");
			if (StringUtils.isNotEmpty(temp)) {
				finished = temp;
			}
		} catch (Exception e) {

		}

		try {
			AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInstance();
			// loadDrawable returns an already cached image at once, or null. With null, the
			// placeholder shows and the callback later swaps in the loaded image; both paths round
			// the corners with radius 10.
			Drawable cachedImage = asyncImageLoader.loadDrawable(
					mUser.getAvatar(), new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageDrawable != null) {
								mHead_Tv.setBackgroundDrawable(ImageUtils
										.getDrawable(ImageUtils
												.toRoundCorner(ImageUtils
														.getBitmap(imageDrawable),
														10)));
							}
						}

					});
			if (cachedImage != null) {
				mHead_Tv.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils
						.toRoundCorner(ImageUtils.getBitmap(cachedImage), 10)));
			} else {
				mHead_Tv.setBackgroundResource(R.drawable.recommend_pic_loading);
			}

		} catch (Exception e) {
			// Image failures, including running out of memory while decoding, leave the background
			// as it was; the text fields below are still filled.
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		// 设置昵称、等级和心动币
		mNickname_Tv.setText(mUser.getUsername());
		// For example, level 3 with 120 experience shows "LV3 (120经验值)".
		mLevel_Tv.setText("LV" + mUser.getLevel() + " ("
				+ mUser.getExp_now() + "经验值)");
		mMoney_Tv.setText(mUser.getMoney() + "心动币 ");
		mIsVideo_Tv.setOnClickListener(this);
		mNickname_Tv.setOnClickListener(this);
		mLevel_Tv.setOnClickListener(this);
		mMoney_Tv.setOnClickListener(this);

		// Only "1" shows female; any other value shows male.
		mSex_Tv.setText(mUser.getSex().equals("1") ? "女" : "男");
		mAge_Tv.setText(mUser.getAge() + "岁" + " " + mUser.getStar());
		mAddress_Tv.setText(mUser.getAddress());
		mLookScore_Tv.setText(mUser.getAvg_score() + "分");
		mAge_Tv.setOnClickListener(this);
		mAddress_Tv.setOnClickListener(this);
		mLookScore_Tv.setOnClickListener(this);

		mHeight_Tv.setText(mUser.getHeight());
		// The 型 suffix is added here and in the blood picker, so both paths display the same way.
		mBlood_Tv.setText(mUser.getBoold_type() + "型");
		mMarry_Tv.setText(mUser.getMarital_status());
		mJob_Tv.setText(mUser.getJob());
		mSalary_Tv.setText(mUser.getSalary());
		mSchool_Tv.setText(mUser.getSchool());
		mHeight_Tv.setOnClickListener(this);
		mBlood_Tv.setOnClickListener(this);
		mMarry_Tv.setOnClickListener(this);
		mJob_Tv.setOnClickListener(this);
		mSalary_Tv.setOnClickListener(this);
		mSchool_Tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// Same exit rule as onKeyDown.
			if (hasUpdate) {
				setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.myhomepage_basic_isvideo_tv:
			// Nothing happens when is_video is already "1". Otherwise validation starts only if an
			// avatar exists, since the prompt says the check is made against the avatar photo.
			if (!mUser.getIs_video().equals("1")) {
				// 如果不满足头像的要求，就要提示先上传头像
				if (StringUtils.isNotEmpty(mUser.getAvatar())) {
					Intent isvalidate_intent = new Intent();
					isvalidate_intent.setClass(this,
							ValidateManagerActivity.class);
					startActivityForResult(isvalidate_intent,
							REQUEST_CODE_VIDEO_VALIDATE);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("视频认证是对您的头像照的真实性进行认证，您还没有头像照，请先上传");
					builder.setTitle("提示");
					builder.setNegativeButton("上传头像照",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									showUpAvgDialog();
									dialog.dismiss();
								}
							});

					builder.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			}
			break;
		case R.id.myhomepage_basic_head_tv:
			showUpAvgDialog();
			break;
		case R.id.myhomepage_basic_nickname_tv:
			// The editor gets the current name and returns the new one under "nickname"; see
			// REQUEST_CODE_BASE_INFO in onActivityResult.
			Intent home_opinion_intent = new Intent();
			home_opinion_intent.setClass(this, SetOpinionActivity.class);
			home_opinion_intent.putExtra("type", 1);
            home_opinion_intent.putExtra("nickname", mUser.getUsername());
			startActivityForResult(home_opinion_intent,
					REQUEST_CODE_BASE_INFO);
			break;
		case R.id.myhomepage_basic_level_tv:
			Intent basic_level_intent = new Intent();
			basic_level_intent.setClass(this, MyhomepageLevelDetailActivity.class);
			startActivity(basic_level_intent);
			break;
		case R.id.myhomepage_basic_money_tv:
			Intent money_detail_intent = new Intent(MyhomepageBasic.this, MoneyDetailActivity.class);
			startActivity(money_detail_intent);
			break;
		case R.id.myhomepage_basic_age_tv:
			showDateDialog();
			break;
		case R.id.myhomepage_basic_address_tv:
			setAddress();
			break;
		case R.id.myhomepage_basic_look_score_tv:
			Intent score_detail_intent = new Intent(MyhomepageBasic.this, ContactScoreDetailActivity.class);
			startActivity(score_detail_intent);
			break;
		case R.id.myhomepage_basic_height_tv:
			// Each list picker below writes the chosen entry into mUser and the view first,
			// because updateExtend sends the whole extended profile from mUser.
			new AlertDialog.Builder(this)
					.setItems(
							getResources().getStringArray(R.array.height_array),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {// which从0开始
									// which indexes the same resource array shown in the list; for
									// example, the third row gives height_array[2].
									mUser.setHeight(getResources()
											.getStringArray(R.array.height_array)[which]);
									mHeight_Tv.setText(mUser.getHeight());
									updateExtend();
								}
							}).show();
			break;
		case R.id.myhomepage_basic_blood_tv:
			new AlertDialog.Builder(this)
					.setItems(
							getResources().getStringArray(
									R.array.blood_type_array),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									mUser.setBoold_type(getResources()
											.getStringArray(
													R.array.blood_type_array)[which]);
									mBlood_Tv
											.setText(mUser.getBoold_type() + "型");
									updateExtend();
								}
							}).show();
			break;
		case R.id.myhomepage_basic_marry_tv:
			new AlertDialog.Builder(this)
					.setItems(
							getResources().getStringArray(R.array.marry_array),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									mUser.setMarital_status(getResources()
											.getStringArray(R.array.marry_array)[which]);
									mMarry_Tv.setText(mUser.getMarital_status());
									updateExtend();
								}
							}).show();
			break;
		case R.id.myhomepage_basic_job_tv:
			new AlertDialog.Builder(this)
					.setItems(
							getResources().getStringArray(R.array.job_array),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									mUser.setJob(getResources()
											.getStringArray(R.array.job_array)[which]);
									mJob_Tv.setText(mUser.getJob());
									updateExtend();
								}
							}).show();
			break;
		case R.id.myhomepage_basic_salary_tv:
			new AlertDialog.Builder(this)
					.setItems(
							getResources().getStringArray(R.array.salary_array),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									mUser.setSalary(getResources()
											.getStringArray(R.array.salary_array)[which]);
									mSalary_Tv.setText(mUser.getSalary());
									updateExtend();
								}
							}).show();
			break;
		case R.id.myhomepage_basic_school_tv:
			Intent home_school_opinion_intent = new Intent();
			home_school_opinion_intent.setClass(this,
					SetOpinionActivity.class);
			home_school_opinion_intent.putExtra("type", 2);
			// The school editor reuses the "nickname" extra key for both its input and its result.
			home_school_opinion_intent.putExtra("nickname", mUser.getSchool());
			startActivityForResult(home_school_opinion_intent,
					REQUEST_CODE_SCHOOL_INFO);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Treats the back key like the back button, returning RESULT_OK only after a change.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hasUpdate) {
				setResult(RESULT_OK);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 方法描述：弹出上传形象照方式选择框
	 */
	private void showUpAvgDialog() {
		// Rows 0 and 1 start the camera or the gallery through one shared CameraTool, created on
		// first use; both do nothing without an SD card.
		new AlertDialog.Builder(this).setItems(
				new String[] { "拍照", "从相册选择", "心动相册" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							if (XDApplication.HAS_SDCARD) {
								if (cameraTool == null) {
									cameraTool = CameraTool.getInstance(MyhomepageBasic.this);
								}
								// Asks for a 320 by 320 crop; the results come back through
								// onActivityResult, which forwards them to this same cameraTool.
								cameraTool.setCrop(true, 320, 320);
								cameraTool.takePicture();
							}
							break;
						case 1:
							if (XDApplication.HAS_SDCARD) {
								if (cameraTool == null) {
									cameraTool = CameraTool.getInstance(MyhomepageBasic.this);
								}
								cameraTool.setCrop(true, 320, 320);
								cameraTool.getPictureFromGallery();
							}
							break;
						default:
							break;
						}
					}
				}).show();
	}

	/**
	 * 更新资料
	 */
	private void updateExtend() {
		// When offline, nothing is sent and no dialog is shown; values already written to mUser
		// and the views stay.
		if (isNetworkConnected(true)) {
			mLoadingDialog = CommFuc.createLoadingDialog(this);
			mLoadingDialog.show();
			// 修改个人扩展资料
			new Thread() {
				@Override
				public void run() {
					super.run();
					// Sends every extended field together, with the nickname read from the text
					// view.
					String result = UserControl.userRestInfo(CommFuc
							.getUid(MyhomepageBasic.this), mNickname_Tv.getText()
							.toString(), mUser.getJob(), mUser.getHeight(),
							mUser.getSalary(), mUser.getMarital_status(),
							mUser.getBoold_type(), mUser.getHome(),
							mUser.getAddress(), mUser.getSchool(), "");
					Message msg = new Message();
					// 4 marks failure and reaches the handler's default branch, which only closes
					// the dialog.
					msg.what = 4;
					if (StringUtils.isNotEmpty(result)) {
						if (CommFuc.parseResult("9004", result)) {
							msg.what = 2;
						}
					}
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * Example: mBirthStr "1990-01-01" gives year 1990. Char 5 is '0', so the month is
	 * parseInt("1") - 1 = 0, the zero-based January the picker expects. Char 8 is '0', so the day
	 * is parseInt("1") = 1.
	 */
	private void showDateDialog() {
		DatePickerDialog dateDialog = new DatePickerDialog(MyhomepageBasic.this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// The picker month is zero-based. After adding one, months and days under
						// 10 get a leading zero; for example, 2001 with index 2 and day 7 becomes
						// "2001-03-07".
						monthOfYear++;
						if (monthOfYear >= 10) {
							if (dayOfMonth >= 10) {
								mBirthStr = year + "-" + monthOfYear + "-"
										+ dayOfMonth;
							} else {
								mBirthStr = year + "-" + monthOfYear + "-0" + dayOfMonth;
							}
						} else {
							if (dayOfMonth >= 10) {
								mBirthStr = year + "-0" + monthOfYear + "-"
										+ dayOfMonth;
							} else {
								mBirthStr = year + "-0" + monthOfYear + "-0"
										+ dayOfMonth;
							}
						}
						setBirthday();
						MyLog.v("xd", "MyhomepageBasic类showDateDialog方法中设置的日期为：" + mBirthStr);
					}

				}, Integer.parseInt(mBirthStr.substring(0, 4)),
				new String(mBirthStr.charAt(5) + "").equals("0") ? Integer
						.parseInt(mBirthStr.substring(6, 7)) - 1 : Integer
						.parseInt(mBirthStr.substring(5, 7)) - 1,
				new String(mBirthStr.charAt(8) + "").equals("0") ? Integer
						.parseInt(mBirthStr.substring(9, 10)) : Integer
						.parseInt(mBirthStr.substring(8, 10)));
		dateDialog.show();

	}

	/**
	 * On success, hasUpdate is set and initData is chained without posting a message, so the
	 * loading dialog stays up until the refetch's message 3. Failures post 100, which only
	 * dismisses the dialog.
	 */
	private void setBirthday() {
		if (isNetworkConnected(true)) {
			mLoadingDialog = CommFuc.createLoadingDialog(this);
			mLoadingDialog.show();
			// 修改生日
			new Thread() {
				@Override
				public void run() {
					super.run();
					String result = UserControl.userUpBirth(
							CommFuc.getUid(MyhomepageBasic.this), mBirthStr);
					Message msg = new Message();
					msg.what = 100;
					if (StringUtils.isNotEmpty(result)) {
						if (CommFuc.parseResult("9004", result)) {
							MyhomepageBasic.this.hasUpdate = true;
							initData();
						} else {
							mHandler.sendMessage(msg);
						}
					} else {
						mHandler.sendMessage(msg);
					}
				}
			}.start();
		}
	}

	private void setAddress() {

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.addressdialog);

		final Spinner pro_Sp, city_Sp;

		pro_Sp = (Spinner) dialog.findViewById(R.id.addressdialog_province_sp);
		city_Sp = (Spinner) dialog.findViewById(R.id.addressdialog_city_sp);

		pro_Sp.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_dropdown_item_1line,
				getResources().getStringArray(R.array.areas_provinces)));
		// Each province selection swaps in that province's row of mcities as the city list.
		pro_Sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				city_Sp.setAdapter(new ArrayAdapter(MyhomepageBasic.this,
						android.R.layout.simple_dropdown_item_1line,
						mcities[arg2]));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		// Seeds the city spinner with the first province's cities, to match the province spinner's
		// starting position 0.
		city_Sp.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_dropdown_item_1line, mcities[0]));

		Button sureBtn = (Button) dialog.findViewById(R.id.addressdialog_sure_btn);
		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores "province city" joined by a space; for example, positions 2 and 1 give
				// areas_provinces[2] + " " + mcities[2][1].
				mUser.setAddress(getResources().getStringArray(
						R.array.areas_provinces)[pro_Sp
						.getSelectedItemPosition()]
						+ " "
						+ mcities[pro_Sp.getSelectedItemPosition()][city_Sp
								.getSelectedItemPosition()]);
				mAddress_Tv.setText(mUser.getAddress());
				dialog.dismiss();
				updateExtend();
			}
		});

		Button cancleBtn = (Button) dialog
				.findViewById(R.id.addressdialog_cancle_btn);
		cancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_VIDEO_VALIDATE:
				// Set only locally; updateExtend does not send is_video.
				mUser.setIs_video("3");
				mIsVideo_Tv.setText("待审核");
				break;
			case REQUEST_CODE_BASE_INFO:
				// Only a changed name triggers an upload. The name goes to the text view, and
				// mUser picks it up in MyHandler case 2 after the server accepts it.
				if (!mUser.getUsername().equals(
						data.getStringExtra("nickname"))) {
					mNickname_Tv.setText(data.getStringExtra("nickname"));
					updateExtend();
				}
				break;
			case REQUEST_CODE_SCHOOL_INFO:
				// Unlike the nickname, the school is written to mUser at once, because
				// updateExtend reads it from there.
				if (!mUser.getSchool().equals(data.getStringExtra("nickname"))) {
					mUser.setSchool(data.getStringExtra("nickname"));
					mSchool_Tv.setText(mUser.getSchool());
					updateExtend();
				}
				break;
			case 100130:
			case 100131: {// 拍照或相册选图后返回
				// cameraTool exists only if showUpAvgDialog ran in this instance; otherwise the
				// result is dropped.
				if (cameraTool != null) {
					cameraTool.onActivityResult(requestCode, resultCode, data);
				}
				break;
			}
			case 100132:
			case 100133: {// 剪切后返回
				if (cameraTool != null) {
					cameraTool.onActivityResult(requestCode, resultCode, data);
					// After cropping, the cached image goes to the filter screen, whose result
					// comes back as request 1001.
					String path = cameraTool.getCachePath();
					if (StringUtils.isNotEmpty(path)) {
						Intent intent = new Intent(this,
								SetImageFilterActivity.class);
						intent.putExtra("IMAGE_PATH_KEY", path);
						startActivityForResult(
								intent,
								1001);
					}
				}
				break;
			}
			case 1001: {// 美图返回
				// The filtered file at mImgPath is previewed right away, or the placeholder shows
				// if it cannot be decoded, and it is uploaded either way.
				mImgPath = data.getStringExtra("IMAGE_PATH_KEY");
				Bitmap bitmap = ImageUtils.getBitmap(FileUtils
						.getFileBytes(mImgPath));
				if (bitmap != null) {
					mHead_Tv.setBackgroundDrawable(ImageUtils
							.getDrawable(ImageUtils.toRoundCorner(bitmap, 10)));
				} else {
					mHead_Tv.setBackgroundResource(R.drawable.recommend_pic_loading);
				}
				uploadAvatar();
				break;
			}
			}
		}
	}

	/**
	 * 上传头像
	 */
	private void uploadAvatar() {
		// Success sets hasUpdate and refetches the profile through initData, whose message 3
		// closes the dialog and redraws. An empty or rejected reply posts 100, which only closes
		// the dialog.
		if (isNetworkConnected(true)) {
			mLoadingDialog = CommFuc.createLoadingDialog(this);
			mLoadingDialog.show();
			new Thread() {
				@Override
				public void run() {
					super.run();
					// Reads mImgPath on the worker thread, so it must be set before this method is
					// called.
					String resultStr = UserControl.userUploadAvatar(
							CommFuc.getUid(MyhomepageBasic.this), mImgPath);
					MyLog.v("xd", "MyhomepageBasic类uploadAvatar中收到resultStr数据为："
							+ resultStr);
					Message msg = new Message();
					msg.what = 100;
					if (StringUtils.isNotEmpty(resultStr)) {
						mHeadJson = new MyJsonParser(resultStr);
						if (CommFuc.parseResult("9004", mHeadJson)) {
							hasUpdate = true;
							// 上传成功后重新获取个人资料
							initData();
						} else {
							mHandler.sendMessage(msg);
						}
					} else {
						mHandler.sendMessage(msg);
					}
				}
			}.start();
		}
	}

}
