/*
 * Shows the photos in the static list ActivitePicAdater.mActivityPicList in a swipeable gallery,
 * starting at the "index" extra, with praise count, comment count, upload time and uploader under
 * the selected photo. Each selection change updates mSelect_index, mPicIdStr and mNowUidStr, which
 * the praise, share, comment, gift and save actions then read. Praise and Weibo sharing call the
 * server on worker threads, store the parsed reply in a field, and send message 1 or 2 to
 * MyHandler, which updates the UI on the main thread. Saving downloads the image on its own thread
 * and reports back through the plain handler. A two-finger pinch resizes the selected gallery
 * item.
 */
package com.belvarex.xd.main.active;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.ActivtyControl;
import com.belvarex.xd.entity.control.WeiboControl;
import com.belvarex.xd.login.SinaActivity;
import com.belvarex.xd.login.TencentActivity;
import com.belvarex.xd.myview.MyPicGallery;
import com.belvarex.xd.share.WeChat;
import com.belvarex.xd.ui.homepage.GiftChoseActivity;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivitePicWall extends BaseActivity implements View.OnClickListener{
	private MyPicGallery mGallery;
	private int mSelect_index = 0;
	private MyJsonParser mPraiseJson;
	private MyJsonParser mSharedJson;
	private TextView mPraise_Tv;
	private TextView mComment_Tv;
	private TextView mShare_Tv;
	private LinearLayout mPraise_Ll;
	private ImageView mPraise_Iv;
	private TextView mPicIntro_Tv;
	private AlertDialog.Builder mShareDialog;
	/**
	 * Built once when the class loads, from the external storage root; saved pictures go into its
	 * DCIM/Camera folder.
	 */
	private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
	
	/**
	 * beforeLenght is the finger spacing at the last applied scale step and afterLenght the
	 * current spacing; a selection change resets both.
	 */
	float beforeLenght = 0.0f; // 两触点距离
	float afterLenght = 0.0f; // 两触点距离
	boolean isScale = false;
	/**
	 * Cumulative scale factor of the selected view; 1 means unscaled.
	 */
	float currentScale = 1;
	/**
	 * When the value is "1", the bottom info bar and the intro text are shown; the equals check
	 * also copes with a null extra.
	 */
	private String mType = "";

	private TextView mSendGift_Tv;
	private String mPicIdStr = "";
	/**
	 * User id of the selected photo's uploader; it stays empty until onItemSelected first runs,
	 * and until then the gift button only shows an error toast.
	 */
	private String mNowUidStr = "";

	/**
	 * The handler holds the activity through a WeakReference and drops a message whose activity
	 * has already been collected.
	 */
	private Handler mHandler = new MyHandler(this);
	static class MyHandler extends Handler {
		WeakReference<ActivitePicWall> mHomepage;

		MyHandler(ActivitePicWall activity) {
			mHomepage = new WeakReference<ActivitePicWall>(activity);
		}

		public void handleMessage(Message msg) {
			ActivitePicWall theActivity = mHomepage.get();
			if (theActivity == null) {
				return;
			}
			switch (msg.what) {
			// Praise result: re-enables the praise row that parise disabled. Code 9004 counts as
			// success and bumps the count locally; otherwise the server's intro text is shown. A
			// null parser (empty reply) shows nothing.
			case 1:
				theActivity.mPraise_Ll.setClickable(true);
				if (theActivity.mPraiseJson != null) {
					if (CommFuc.parseResult("9004", theActivity.mPraiseJson)) {
						theActivity.reInitView();
					} else {
						Toast.makeText(theActivity, theActivity.mPraiseJson.getIntro(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// Share result: state 1 with code 9004 is success. State 0 with code 0012 means the
			// chosen Weibo account is not bound, and mSharedType picks which binding screen to
			// open; both binding methods also finish this activity.
			case 2:
				if (theActivity.mSharedJson != null) {
					if ("9004".equals(theActivity.mSharedJson.getCode())
							&& "1".equals(theActivity.mSharedJson.getState())) {
						Toast.makeText(theActivity, "照片分享成功", Toast.LENGTH_SHORT).show();
					} else if ("0".equals(theActivity.mSharedJson.getState())
							&& "0037".equals(theActivity.mSharedJson.getCode())) {
						Toast.makeText(theActivity, "不能短时间内重复分享同一张照片", Toast.LENGTH_SHORT).show();
					} else if ("0".equals(theActivity.mSharedJson.getState())
							&& "0012".equals(theActivity.mSharedJson.getCode())) {
						if (theActivity.mSharedType == 0) {
							Toast.makeText(theActivity, "未绑定微博账号，请先绑定新浪微博账号", Toast.LENGTH_SHORT).show();
							theActivity.bindSina();
						} else if (theActivity.mSharedType == 1) {
							theActivity.bindQQ();
							Toast.makeText(theActivity, "未绑定腾讯微博账号，请先绑定腾讯微博账号", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(theActivity, "活动分享失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Created as a field on the main thread, so savePic's worker thread can post its toast back to
	 * the UI thread through it.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Set in the share dialog before sharedPhoto runs, so the share result can tell which account
	 * to bind.
	 */
	private int mSharedType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhomepage_gallery);

		// The same index picks the first gallery item and the initial mPicIdStr; an index outside
		// the list makes the get below throw.
		mSelect_index = getIntent().getIntExtra("index", 0);
		try {
			mType = getIntent().getStringExtra("type");
		} catch (Exception e) {
		}
		// Set here so praise, share and comment work before any selection callback fills it.
		mPicIdStr = ActivitePicAdater.mActivityPicList.get(mSelect_index).getId();
		initView();
		mGallery.setSelection(mSelect_index);
	}

	private void initView() {
		getTopBar();
		mBack_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setVisibility(View.VISIBLE);
		// Clears the old background before the save icon is applied.
		mNext_Btn.setBackgroundDrawable(null);
		mNext_Btn.setBackgroundResource(R.drawable.image_show_save);
		mBack_Btn.setOnClickListener(this);
		mNext_Btn.setOnClickListener(this);
		mGallery = (MyPicGallery) findViewById(R.id.myhomepage_pic_gallery_Mpg);

		mGallery.setVerticalFadingEdgeEnabled(false);
		mGallery.setHorizontalFadingEdgeEnabled(false);
		mGallery.setAdapter(new ActivitePicAdater(this));
		mPraise_Tv = (TextView) findViewById(R.id.myhomepage_pic_praise_tv);
		mComment_Tv = (TextView) findViewById(R.id.myhomepage_pic_comment_tv);
		mShare_Tv = (TextView) findViewById(R.id.myhomepage_pic_share_tv);
		mPraise_Iv = (ImageView) findViewById(R.id.myhomepage_pic_praise_iv);
		mPicIntro_Tv = (TextView) findViewById(R.id.myhomepage_pic_intro_Tv);
		mPraise_Ll = (LinearLayout) findViewById(R.id.myhomepage_pic_praise_ll);

		// Has to follow the findViewById calls, because it writes into those views.
		setContent(mSelect_index);
		
		mShare_Tv.setOnClickListener(this);
		mPraise_Ll.setOnClickListener(this);
		mComment_Tv.setOnClickListener(this);
		
		if ("1".equals(mType)) {
			findViewById(R.id.myhomepage_pic_Ll).setVisibility(View.VISIBLE);// 显示底部图片信息
																				// 默认隐藏
			mPicIntro_Tv.setVisibility(View.VISIBLE);
		}
		mSendGift_Tv = (TextView) findViewById(R.id.myhomepage_send_gift_tv);
		mSendGift_Tv.setOnClickListener(this);
		mGallery.setOnItemSelectedListener(new GalleryChangeListener());
	}

	private class GalleryChangeListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int poistion, long id) {
			// Resets the pinch state, so scaling on the new picture starts from 1 with no stale
			// finger spacing.
			currentScale = 1;
			isScale = false;
			beforeLenght = 0.0f;
			afterLenght = 0.0f;
			mSelect_index = poistion;
			mPicIdStr = ActivitePicAdater.mActivityPicList.get(mGallery.getSelectedItemPosition()).getId();
			mNowUidStr = ActivitePicAdater.mActivityPicList.get(mGallery.getSelectedItemPosition()).getUsers_id();
			MyLog.v("xd", "uid:" + mNowUidStr);
			// The title is 1-based: position 2 of 10 shows "3/10".
			mTitle_Tv.setText(poistion + 1 + "/" + ActivitePicAdater.mActivityPicList.size());
			setContent(mSelect_index);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * flag becomes false when the picture id or the logged-in uid is empty, and
	 * isNetworkConnected, which receives that flag, gives the final answer that praise and share
	 * check before starting a thread.
	 */
	private boolean getContent() {
		boolean flag = true;
		if (StringUtils.isEmpty(mPicIdStr) || StringUtils.isEmpty(CommFuc.getUid(this))) {
			flag = false;
		}
		return isNetworkConnected(flag);
	}

	/**
	 * 两点的距离
	 */
	private float spacing(MotionEvent event) {
		// Straight-line distance between the first two pointers; callers only use it while a
		// second finger is down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Masking removes the pointer index bits, so a second finger's down and up arrive as
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			beforeLenght = spacing(event);
			// A spacing of 5 px or less counts as an accidental touch and does not start scaling.
			if (beforeLenght > 5f) {
				isScale = true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			isScale = false;
			break;
		case MotionEvent.ACTION_MOVE:
			Animation myAnimation_Scale = null;
			if (isScale) {
				afterLenght = spacing(event);
				if (afterLenght < 5f){
					break;
				}
				// Example: fingers spread from 200 to 285 px, so the gap is 85 and scaleRate is
				// 85/854 ≈ 0.0995. Scale goes from 1 to about 1.0995 and the layout becomes
				// 527x938. Changes of 5 px or less are ignored.
				float gapLenght = afterLenght - beforeLenght;
				if (gapLenght == 0) {
					break;
				} else if (Math.abs(gapLenght) > 5f) {
					float scaleRate = gapLenght / 854;
					myAnimation_Scale = new ScaleAnimation(currentScale, currentScale + scaleRate, currentScale, currentScale + scaleRate, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
							0.5f);
					myAnimation_Scale.setDuration(100);
					myAnimation_Scale.setFillAfter(true);
					myAnimation_Scale.setFillEnabled(true);
					currentScale += scaleRate;
					mGallery.getSelectedView().setLayoutParams(new Gallery.LayoutParams((int) (480 * currentScale), (int) (854 * currentScale)));
					// Re-basing on the current spacing makes each move scale by the change since
					// the last step, not since the pinch began.
					beforeLenght = afterLenght;
				}
				// Returning true consumes the move while a pinch is active; other events return
				// false.
				return true;
			}
			break;
		}
		return false;
	}

	private void savePic(final String urlStr) {
		new Thread() {
			@Override
			public void run() {
				// The name comes from the current time to the second, so two saves within the same
				// second get the same file name.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());// 获取当前时间，进一步转化为字符串
				Date date = new Date();
				String filename = dateFormat.format(date) + ".png";

				byte[] bytes = HttpUtil.getImageBytesFromCacheAndUrl(urlStr);
				String imageFullPath = FileUtils.saveFile(ALBUM_PATH, filename, bytes);
				String tipStr;
				// A non-empty path from FileUtils.saveFile counts as success and is shown to the
				// user; anything else reports failure.
				if (StringUtils.isNotEmpty(imageFullPath)) {
					tipStr = "图片保存成功," + "保存地址为" + imageFullPath;
				} else {
					tipStr = "保存图片失败";
				}
				final String temp = tipStr;
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActivitePicWall.this, temp, Toast.LENGTH_SHORT).show();
						System.gc();
					}
				});
			}
		}.start();
	}

	private void parise() {
		if (getContent()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Disables the praise row so repeated taps don't send more requests; MyHandler
					// case 1 enables it again.
					mPraise_Ll.setClickable(false);
					String resultStr = ActivtyControl.activityPhotoPraise(CommFuc.getUid(ActivitePicWall.this), mPicIdStr);
					// An empty reply leaves mPraiseJson null, and the handler then skips any
					// toast.
					if (StringUtils.isNotEmpty(resultStr)) {
						mPraiseJson = new MyJsonParser(resultStr);
					} else {
						mPraiseJson = null;
					}
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	private void sharedPhoto(final int share_type) {
		if (getContent()) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					String resultStr = "";
					// share_type 0 calls the Sina share and 1 the Tencent share; for any other
					// value resultStr stays empty and is still parsed and reported.
					if (share_type == 0) {
						resultStr = WeiboControl.photoSinaShare(CommFuc.getUid(ActivitePicWall.this), mPicIdStr, "1");
					} else if (share_type == 1) {
						resultStr = WeiboControl.photoQQShare(CommFuc.getUid(ActivitePicWall.this), mPicIdStr, "1");
					}
					mSharedJson = new MyJsonParser(resultStr);
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}
	
	private void share() {
		mShareDialog = new AlertDialog.Builder(this);
		// The item positions 0 to 3 match the which values below. The WeChat item sends the
		// picture URL straight to WeChat and does not call the server.
		mShareDialog.setItems(new String[] { "新浪微博", "腾讯微博", "微信朋友圈", "取消" }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					mSharedType = 0;
					sharedPhoto(0);
					break;
				case 1:
					mSharedType = 1;
					sharedPhoto(1);
					break;
				case 2:{
					String picUrl = ActivitePicAdater.mActivityPicList.get(mSelect_index).getPic();
					WeChat wc = new WeChat(ActivitePicWall.this);
					wc.sendImangeToWXByUrl(picUrl, true);
					break;
				}
				case 3:
					mShareDialog.setCancelable(true);
					break;
				}
			}
		});
		mShareDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myhomepage_pic_praise_ll:
			parise();
			break;
		case R.id.myhomepage_send_gift_tv:
			// A gift needs a known uploader who is not the logged-in user; only then does
			// GiftChoseActivity open with that uid.
			if (StringUtils.isEmpty(mNowUidStr)) {
				showToast("用户信息获取失败");
			} else {
				if (mNowUidStr.equals(CommFuc.getUid(this))) {
					showToast("不能给本人送礼物");
				} else {
					Intent send_gift_intent = new Intent(this, GiftChoseActivity.class);
					send_gift_intent.putExtra("uid", mNowUidStr);
					startActivity(send_gift_intent);
				}
			}
			break;
		case R.id.myhomepage_pic_comment_tv:
			Intent picComment_intent = new Intent();
			picComment_intent.setClass(this, ActivityPhotoComment.class);
			picComment_intent.putExtra("pic_id", mPicIdStr);
			picComment_intent.putExtra("index", mSelect_index);
			// Request code 2 is matched in onActivityResult, which rereads the comment count from
			// the shared list.
			startActivityForResult(picComment_intent, 2);
			break;
		case R.id.myhomepage_pic_share_tv:
			share();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.next_btn:
			// Without an SD card only a toast is shown and nothing is downloaded.
			if (XDApplication.HAS_SDCARD) {
				savePic(ActivitePicAdater.mActivityPicList.get(mGallery.getSelectedItemPosition()).getPic());
			}else{
				Toast.makeText(this, "没有内存卡，不能保存图片", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK refreshes the count; any other result leaves the view unchanged.
		if (resultCode == RESULT_OK){
			switch (requestCode) {
			case 2:
				mComment_Tv.setText(ActivitePicAdater.mActivityPicList.get(mSelect_index).getComment()+"");
				break;
			}
		}
	}
	
	private void setContent(int poistion) {
		// Every value is read from the shared list entry at the given position. The time falls
		// back to "00-00 00:00" when parseTime returns its default.
		mPraise_Tv.setText(ActivitePicAdater.mActivityPicList.get(poistion).getPraise()+"");
		mComment_Tv.setText(ActivitePicAdater.mActivityPicList.get(poistion).getComment()+"");
		mPicIntro_Tv.setText(CommFuc.parseTime(ActivitePicAdater.mActivityPicList.get(poistion).getAdd_time(), "MM-dd HH:mm", "00-00 00:00") + " 由 "
				+ ActivitePicAdater.mActivityPicList.get(poistion).getUsername() + " 上传");
		String praiseFlag = ActivitePicAdater.mActivityPicList.get(poistion).getPraiseFlag();
		// Only "0" shows the unpraised icon; any other value, null included, shows the praised
		// one.
		if ("0".equals(praiseFlag)) {
			mPraise_Iv.setBackgroundResource(R.drawable.myhomepage_pic_gallert_praise_off);
		} else {
			mPraise_Iv.setBackgroundResource(R.drawable.myhomepage_pic_gallert_praise_on);
		}
	}
	
	private void reInitView() {
		// Raises the praise count in the shared list entry by one (for example "7" becomes "8")
		// and marks it praised, so the gallery and this screen agree. A non-numeric count makes
		// parseInt throw.
		String praiseStr = ActivitePicAdater.mActivityPicList.get(mSelect_index).getPraise();
		int praise = Integer.parseInt(praiseStr);
		ActivitePicAdater.mActivityPicList.get(mSelect_index).setPraise(String.valueOf(praise + 1));
		ActivitePicAdater.mActivityPicList.get(mSelect_index).setPraiseFlag("1");
		setContent(mSelect_index);
	}
	
	/**
	 * 绑定新浪微博
	 */
	private void bindSina() {
		Intent invite_sina_intent = new Intent();
		invite_sina_intent.setClass(this, SinaActivity.class);
		invite_sina_intent.putExtra("uid", 1);
		startActivity(invite_sina_intent);
		// Finishing here closes the gallery, so leaving the binding screen does not return to this
		// activity.
		finish();
	}
	
	/**
	 * 绑定腾讯微博
	 */
	private void bindQQ() {
		Intent invite_qq_intent = new Intent();
		invite_qq_intent.setClass(this, TencentActivity.class);
		invite_qq_intent.putExtra("uid", 1);
		startActivity(invite_qq_intent);
		finish();
	}
}
