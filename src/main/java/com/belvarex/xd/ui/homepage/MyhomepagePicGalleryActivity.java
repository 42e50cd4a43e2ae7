/*
 * Shows a swipeable full-screen gallery of the photos held in PicGalleryAdapter's static mPicList,
 * opening at the intent's index with an "n/total" counter and the shown photo's praise and comment
 * counts. When the "isself" extra is true the top-right button deletes the shown photo; otherwise
 * it saves the image to the camera folder. Delete, praise and weibo share requests run on worker
 * threads, store the parsed reply in a field, then send message 1, 2 or 3 to MyHandler, which
 * reads that field on the main thread. The selection listener keeps mPicIdStr and mSelectIndex in
 * step with the gallery, so later actions target the photo on screen.
 */
package com.belvarex.xd.ui.homepage;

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
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.AlbumControl;
import com.belvarex.xd.entity.control.WeiboControl;
import com.belvarex.xd.login.SinaActivity;
import com.belvarex.xd.login.TencentActivity;
import com.belvarex.xd.myview.MyPicGallery;
import com.belvarex.xd.share.WeChat;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 个人主页展示照片
 */
public class MyhomepagePicGalleryActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Its selected position picks the photo for delete, save, share and the praise update.
	 */
	private MyPicGallery gallery;

	private TextView mPraise_Tv;
	private TextView mComment_Tv;
	private TextView mShare_Tv;
	private ImageView mPraise_Iv;

	// 照片保存路径
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory()
			+ "/DCIM/Camera/";

	private AlertDialog.Builder mShareDialog;

	/**
	 * Read from the "isself" extra, defaulting to true; it chooses between the delete button and
	 * the save button.
	 */
	private boolean isself = true;

	private LinearLayout mPraise_Ll;
	private LinearLayout mComment_Ll;
	/**
	 * Set by the delete worker thread and read by MyHandler case 1.
	 */
	private MyJsonParser mJson;
	/**
	 * Set by the praise thread, or null on an empty reply, and read by MyHandler case 2.
	 */
	private MyJsonParser mPraiseJson;
	/**
	 * Set by the share thread and read by MyHandler case 3.
	 */
	private MyJsonParser mSharedJson;

	/**
	 * 0 means Sina, 1 means Tencent; MyHandler reads it to choose which bind screen to open when
	 * the account is not bound.
	 */
	private int mSharedType = 0;

	float beforeLenght = 0.0f; // 两触点距离
	float afterLenght = 0.0f; // 两触点距离

	/**
	 * Pinch state; GalleryChangeListener resets these so each newly selected photo starts at scale
	 * 1.
	 */
	boolean isScale = false;
	float currentScale = 1.0f;

	/**
	 * Id of the photo that praise, share, comment and delete act on.
	 */
	private String mPicIdStr = "";

	/**
	 * Index of the shown photo, used to write a new comment count back into the list.
	 */
	private int mSelectIndex = 0;

	/**
	 * A value of "4" hides the comment row.
	 */
	private String mType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhomepage_gallery);

		isself = getIntent().getBooleanExtra("isself", true);
		mType = getIntent().getStringExtra("type");
		mSelectIndex = getIntent().getIntExtra("index", 0);

		initView();
	}

	private void initView() {
		getTopBar();
		// With index 2 and ten photos the title reads "3/10".
		mTitle_Tv.setText((mSelectIndex + 1) + "/"
				+ PicGalleryAdapter.mPicList.size());
		mBack_Btn.setVisibility(View.VISIBLE);
		gallery = (MyPicGallery) this
				.findViewById(R.id.myhomepage_pic_gallery_Mpg);
		mPraise_Tv = (TextView) this
				.findViewById(R.id.myhomepage_pic_praise_tv);
		mComment_Tv = (TextView) this
				.findViewById(R.id.myhomepage_pic_comment_tv);
		mShare_Tv = (TextView) this
				.findViewById(R.id.myhomepage_pic_share_tv);
		mPraise_Iv = (ImageView) this
				.findViewById(R.id.myhomepage_pic_praise_iv);

		mPraise_Ll = (LinearLayout) this
				.findViewById(R.id.myhomepage_pic_praise_ll);

		mComment_Ll = (LinearLayout) this
				.findViewById(R.id.myhomepage_pic_Ll);
		this.findViewById(R.id.myhomepage_send_gift_rl).setVisibility(
				View.GONE);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setAdapter(new PicGalleryAdapter(this));
		gallery.setOnItemSelectedListener(new GalleryChangeListener());
		gallery.setSelection(getIntent().getIntExtra("index", 0));
		mShare_Tv.setOnClickListener(this);
		mPraise_Ll.setOnClickListener(this);
		mComment_Tv.setOnClickListener(this);
		mComment_Ll.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		if (isself) {
			mNext_Btn.setBackgroundResource(R.drawable.rubish);
			mNext_Btn.setVisibility(View.VISIBLE);
			mRightLine_Vw.setVisibility(View.VISIBLE);
			mNext_Btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Skips delete when the list is empty.
					if (PicGalleryAdapter.mPicList.size() > 0) {
						mPicIdStr = PicGalleryAdapter.mPicList.get(
								gallery.getSelectedItemPosition()).getId();
						initDelData();
					}
				}
			});

			mComment_Ll.setVisibility(View.VISIBLE);
		} else {
			mNext_Btn.setVisibility(View.VISIBLE);
			mNext_Btn.setBackgroundResource(R.drawable.image_show_save);
			mNext_Btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String picUrl = PicGalleryAdapter.mPicList.get(
							gallery.getSelectedItemPosition()).getPic();
					savePic(picUrl);
				}
			});
		}
		// The intent's index must be inside mPicList, because this reads it without a size check.
		mPicIdStr = PicGalleryAdapter.mPicList.get(getIntent().getIntExtra(
				"index", 0)).getId();
		setContent(getIntent().getIntExtra("index", 0));

		// Runs after the owner branch, so it decides the final visibility of the comment row.
		if ("4".equals(mType)) {
			mComment_Ll.setVisibility(View.GONE);
		} else {
			mComment_Ll.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 删除照片
	 *
	 */
	private void initDelData() {
		// getDelContent shows a toast for each failed check; only when all pass does a worker
		// thread call photoDelPic and post message 1.
		if (getDelContent()) {
			new Thread() {

				@Override
				public void run() {
					super.run();
					String delPicStr = AlbumControl.photoDelPic(
							CommFuc.getUid(MyhomepagePicGalleryActivity.this),
							mPicIdStr);
					// On an empty reply mJson keeps its earlier value, which is null before any
					// delete.
					if (StringUtils.isNotEmpty(delPicStr))
						mJson = new MyJsonParser(delPicStr);
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 matches the comment screen launched in onClick; its "size" extra is the
		// new comment count, stored in the list entry so swiping back shows it.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 2:
					int num = data.getIntExtra("size", 0);
					PicGalleryAdapter.mPicList.get(mSelectIndex).setComment(num + "");
					mComment_Tv.setText(num + "");
					break;
			}
		}
	}

	/**
	 * Checks do not stop at the first failure, so an empty id on a head photo shows two toasts;
	 * photo types "1" and "2" are refused before the network check.
	 */
	private boolean getDelContent() {
		boolean flag = true;
		if (StringUtils.isEmpty(mPicIdStr)) {
			showToast("删除的照片不能为空！");
			flag = false;
		}
		String shownType = PicGalleryAdapter.mPicList.get(gallery.getSelectedItemPosition()).getType();
		if ("1".equals(shownType)) {
			showToast("视频认证照片不能删除！");
			flag = false;
		} else if ("2".equals(shownType)) {
			showToast("头像照片不能删除！");
			flag = false;
		}

		return isNetworkConnected(flag);
	}

	/**
	 * 下载图片
	 *
	 * @param urlStr
	 */
	private void savePic(final String urlStr) {

		if (XDApplication.HAS_SDCARD) {
			new Thread() {
				@Override
				public void run() {
					// 形成文件名
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyyMMddHHmmss", Locale.getDefault());
					Date date = new Date();
					// The name is a 14-digit local timestamp followed by "xd.png", so saves in the
					// same second reuse a name.
					String filename = dateFormat.format(date) + "xd" + ".png";

					// 获取网络图片
					byte[] bytes = HttpUtil.getImageBytesFromCacheAndUrl(urlStr);
					String imageFullPath = FileUtils.saveFile(ALBUM_PATH,
							filename, bytes);
					String tipStr;
					// An empty path from saveFile counts as a failed save.
					if (StringUtils.isNotEmpty(imageFullPath)) {
						tipStr = "图片保存成功,保存地址为" + imageFullPath;
					} else {
						tipStr = "保存图片失败";
					}
					final String temp = tipStr;
					// Toasts need the main thread, so the result is posted through mHandler.
					mHandler.post(new Runnable() {
						public void run() {
							// 保存成功后弹出提示信息
							Toast.makeText(MyhomepagePicGalleryActivity.this,
									temp, Toast.LENGTH_SHORT).show();
							System.gc();// 回收
						}
					});
				}
			}.start();
		} else {
			// 弹出没有内存卡的提示信息
			Toast
					.makeText(this, "没有内存卡，不能保存图片", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Holds the activity through a WeakReference so a pending message does not keep a closed
	 * screen in memory; messages arriving after it is collected are dropped.
	 */
	static class MyHandler extends Handler {

		WeakReference<MyhomepagePicGalleryActivity> mHomepage;

		MyHandler(MyhomepagePicGalleryActivity activity) {
			mHomepage = new WeakReference<MyhomepagePicGalleryActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MyhomepagePicGalleryActivity theActivity = mHomepage.get();
			if (theActivity == null) {
				return;
			}
			switch (msg.what) {
				// Delete reply: on success the activity returns RESULT_OK and closes.
				case 1:
					if (theActivity.mJson != null)
						if (CommFuc.parseResult(theActivity, "9004",
								theActivity.mJson)) {
							theActivity.setResult(RESULT_OK);
							theActivity.finish();
						}
					break;
				case 2:
					// Makes the praise row clickable again; it was disabled when the praise
					// request began.
					theActivity.mPraise_Ll.setClickable(true);
					if (theActivity.mPraiseJson != null) {
						// On success the count is raised locally by reInitView; code "0012" with
						// state "0" means this user already praised the photo.
						if (CommFuc.parseResult("9004", theActivity.mPraiseJson)) {// 赞成功
							theActivity.reInitView();
						} else if ("0012".equals(theActivity.mPraiseJson
								.getCode())
								&& "0".equals(theActivity.mPraiseJson.getState())) {// 状态异常
							Toast.makeText(theActivity, "你已经赞过了",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				// Share reply: code "9004" with state "1" is success, state "0" with "0037" is a
				// repeat share too soon, and state "0" with "0012" is an unbound account.
				case 3:
					// 照片分享微博
					if (theActivity.mSharedJson != null) {
						if ("9004".equals(theActivity.mSharedJson.getCode())
								&& "1".equals(theActivity.mSharedJson
										.getState())) {// 照片分享成功
							Toast.makeText(theActivity, "照片分享成功",
									Toast.LENGTH_SHORT).show();
						} else if ("0".equals(theActivity.mSharedJson
								.getState())
								&& "0037".equals(theActivity.mSharedJson
										.getCode())) {// 该照片短时间内已分享
							Toast.makeText(theActivity,
									"不能短时间内重复分享同一张照片",
									Toast.LENGTH_SHORT).show();
						} else if ("0".equals(theActivity.mSharedJson
								.getState())
								&& "0012".equals(theActivity.mSharedJson
										.getCode())) {// 微播未绑定
							// Both bind methods open a bind screen and finish this activity.
							if (theActivity.mSharedType == 0) {// 新浪
								Toast.makeText(theActivity,
										"未绑定微博账号，请先绑定新浪微博账号",
										Toast.LENGTH_SHORT).show();
								theActivity.bindSina();
							} else if (theActivity.mSharedType == 1) {// QQ
								theActivity.bindQQ();
								Toast.makeText(theActivity,
										"未绑定腾讯微博账号，请先绑定腾讯微博账号",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(theActivity, "活动分享失败",
									Toast.LENGTH_LONG).show();

						}
					}
					break;
				default:

					break;
			}
		}
	}

	/**
	 * Created during construction on the main thread, so it uses the main looper and handleMessage
	 * runs there.
	 */
	private Handler mHandler = new MyHandler(this);

	/**
	 * 设置相关的信息
	 *
	 * @param position
	 */
	private void setContent(int position) {

		mPraise_Tv.setText(PicGalleryAdapter.mPicList.get(position).getPraise()
				+ "");
		mComment_Tv.setText(PicGalleryAdapter.mPicList.get(position)
				.getComment()
				+ "");

		String praiseFlag = PicGalleryAdapter.mPicList.get(position)
				.getPraiseFlag();

		if ("0".equals(praiseFlag)) {
			mPraise_Iv
					.setBackgroundResource(R.drawable.myhomepage_pic_gallert_praise_off);
		} else {
			mPraise_Iv
					.setBackgroundResource(R.drawable.myhomepage_pic_gallert_praise_on);
		}

	}

	private class GalleryChangeListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view,
								   int position, long id) {
			// Clears zoom state so the new photo is not drawn at the previous photo's scale.
			currentScale = 1.0f;
			isScale = false;
			beforeLenght = 0.0f; // 两触点距离
			afterLenght = 0.0f; // 两触点距离
			mPicIdStr = PicGalleryAdapter.mPicList.get(position).getId();
			mSelectIndex = position;
			mTitle_Tv.setText((position + 1) + "/"
					+ PicGalleryAdapter.mPicList.size());
			setContent(position);
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Pinch zoom: a second finger more than 5 pixels away starts scaling, and each move of more
	 * than 5 pixels in finger distance changes the scale by that change divided by 854. Fingers
	 * going from 200 to 285 apart give 85/854 ≈ 0.0995, so scale 1.0 becomes about 1.0995 and the
	 * selected view becomes 527 by 938.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		float gapLenght = 0.0f;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
				beforeLenght = spacing(event);
				if (beforeLenght > 5f) {
					isScale = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isScale) {
					afterLenght = spacing(event);
					if (afterLenght < 5f) {
						break;
					}
					gapLenght = afterLenght - beforeLenght;
					// A zero change would make an empty animation, so it is skipped.
					if (gapLenght == 0) {
						break;
					}

					if (Math.abs(gapLenght) > 5f) {
						float scaleRate = gapLenght / 854;
						Animation myAnimation_Scale = new ScaleAnimation(
								currentScale, currentScale + scaleRate,
								currentScale, currentScale + scaleRate,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						myAnimation_Scale.setDuration(100);// 设置动画持续的时间
						myAnimation_Scale.setFillAfter(true);
						myAnimation_Scale.setFillEnabled(true);

						currentScale += scaleRate;
						gallery.getSelectedView().setLayoutParams(
								new Gallery.LayoutParams((int) (480 * currentScale),
										(int) (854 * currentScale)));
						// Later moves are measured from this distance, so the scale grows step by
						// step.
						beforeLenght = afterLenght;
					}
					// Consumes the move while scaling, so the gallery does not also scroll.
					return true;
				}
				break;
			// Lifting a finger ends scaling but keeps currentScale.
			case MotionEvent.ACTION_POINTER_UP:
				isScale = false;
				break;
		}
		return false;
	}

	private void share() {

		mShareDialog = new AlertDialog.Builder(this);
		// The positions in this array are the which values handled below.
		String[] items = { "新浪微博", "腾讯微博", "微信朋友圈", "取消" };
		mShareDialog.setItems(items, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:// 新浪微博
						mSharedType = 0;
						sharedPhoto(0);
						break;
					case 1:// 腾讯微博
						mSharedType = 1;
						sharedPhoto(1);
						break;
					case 2:// 微信

						// WeChat sharing goes straight from the picture URL and needs no server
						// call or bound account.
						String picUrl = PicGalleryAdapter.mPicList.get(
								gallery.getSelectedItemPosition()).getPic();
						WeChat wc = new WeChat(MyhomepagePicGalleryActivity.this);
						wc.sendImangeToWXByUrl(picUrl, true);
						break;
					case 3:// 取消
						mShareDialog.setCancelable(true);
						break;

				}
			}

		});
		mShareDialog.show();
	}

	private void sharedPhoto(final int share_type) {

		// getContent needs a photo id and a logged-in uid, then the network check; unlike delete
		// it shows no toast itself.
		if (getContent()) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					String resultStr = "";
					if (share_type == 0) {// 新浪
						resultStr = WeiboControl.photoSinaShare(CommFuc
								.getUid(MyhomepagePicGalleryActivity.this),
								mPicIdStr, "");
					} else if (share_type == 1) {// QQ
						resultStr = WeiboControl.photoQQShare(CommFuc
								.getUid(MyhomepagePicGalleryActivity.this),
								mPicIdStr, "");
					}
					// The reply is always wrapped, even when empty, so MyHandler case 3 always
					// finds a parser.
					mSharedJson = new MyJsonParser(resultStr);
					Message msg = new Message();
					msg.what = 3;
					mHandler.sendMessage(msg);
				}

			}.start();
		}
	}

	/**
	 * Distance between the first two touch points; the event must carry at least two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.myhomepage_pic_praise_ll:// 赞
				parise();
				break;
			case R.id.myhomepage_pic_comment_tv:// 评论
				Intent picComment_intent = new Intent();
				picComment_intent.setClass(this,
						MyHomepagePicCommentActivity.class);
				picComment_intent.putExtra("pic_id", mPicIdStr);
				picComment_intent.putExtra("index", mSelectIndex);
				// Request code 2 is matched in onActivityResult to refresh the comment count.
				startActivityForResult(picComment_intent, 2);
				break;
			case R.id.myhomepage_pic_share_tv:// 分享
				share();
				break;
		}

	}

	/**
	 * 赞
	 */
	private void parise() {
		if (getContent()) {
			new Thread(new Runnable() {
				public void run() {
					// Disabled so repeated taps do not send duplicate praise requests before the
					// reply.
					mPraise_Ll.setClickable(false);
					String parise = AlbumControl.photoPraise(CommFuc
							.getUid(MyhomepagePicGalleryActivity.this),
							mPicIdStr);
					if (StringUtils.isNotEmpty(parise))
						mPraiseJson = new MyJsonParser(parise);
					else
						mPraiseJson = null;
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * 跳转到绑定新浪微博
	 *
	 */
	private void bindSina() {
		Intent invite_sina_intent = new Intent();
		invite_sina_intent.setClass(MyhomepagePicGalleryActivity.this,
				SinaActivity.class);
		// Passes 1 under "uid" to the bind screen.
		invite_sina_intent.putExtra("uid", 1);
		startActivity(invite_sina_intent);
		// Closes this gallery after opening the bind screen.
		finish();
	}

	/**
	 * 跳转到绑定腾信微博
	 *
	 */
	private void bindQQ() {
		Intent invite_qq_intent = new Intent();
		invite_qq_intent.setClass(this, TencentActivity.class);
		invite_qq_intent.putExtra("uid", 1);
		startActivity(invite_qq_intent);
		finish();
	}

	private boolean getContent() {
		boolean flag = true;
		if (StringUtils.isEmpty(mPicIdStr)) {
			flag = false;
		} else if (StringUtils.isEmpty(CommFuc.getUid(this))) {
			flag = false;
		}

		return isNetworkConnected(flag);
	}

	/**
	 * 赞成功后重新更新赞的数量与状态
	 *
	 */
	private void reInitView() {

		String praiseStr = PicGalleryAdapter.mPicList.get(
				gallery.getSelectedItemPosition()).getPraise();
		// The stored count must be a decimal string; "7" becomes "8" and the flag becomes "1",
		// then setContent redraws the shown photo.
		int praise = Integer.parseInt(praiseStr);
		PicGalleryAdapter.mPicList.get(gallery.getSelectedItemPosition())
				.setPraise((praise + 1) + "");
		PicGalleryAdapter.mPicList.get(gallery.getSelectedItemPosition())
				.setPraiseFlag("1");
		setContent(gallery.getSelectedItemPosition());
	}
}
