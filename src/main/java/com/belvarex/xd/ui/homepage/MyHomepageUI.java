/*
 * Builds the signed-in user's own homepage screen and keeps it in step with server data and with
 * results from child screens. Views are found once in initView; initData then fetches the profile
 * and the gift list on a worker thread, stores the parsed results in fields and posts message 1 to
 * MyHandler. On the main thread, MyHandler copies the user and tags into StaticPool and then calls
 * reInitView, whose section builders read mJson and StaticPool. onResult receives the request
 * codes started from onClick and the grids and either patches the cached data and redraws one
 * section or reloads everything. mUploadPicType records whether an image flow is for the avatar
 * (1) or the photo wall (2), so the shared camera and filter result codes reach the right branch.
 */
package com.belvarex.xd.ui.homepage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.AsyncImageLoader.ImageCallback;
import com.belvarex.xd.common.CameraTool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Gift;
import com.belvarex.xd.entity.Photo;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.GiftControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.entity.control.WeiboControl;
import com.belvarex.xd.login.SinaActivity;
import com.belvarex.xd.login.TencentActivity;
import com.belvarex.xd.main.dynamic.DynamicActivity;
import com.belvarex.xd.myview.MyGridView;
import com.belvarex.xd.myview.TextViewSetImg;
import com.belvarex.xd.myview.ViewCache;
import com.belvarex.xd.ui.BaseUI;
import com.belvarex.xd.ui.SetImageFilterActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * Handles clicks for every view wired in initView and reInitView, and acts as the refresh listener
 * for the pull-to-refresh scroll view. A pull therefore runs the same load as construction.
 */
public class MyHomepageUI extends BaseUI implements OnClickListener,
		OnRefreshListener<ScrollView> {
	// header
	private ImageView mBack_Iv, mUserHead_Iv;
	private ImageView mGiftNo_Iv;
	private TextView mFriends_Tv, mInfo_Tv, mHeart_Tv, mGift_New_Tv, mGift_Tv;
	private TextView mUserName_Tv, mXdNum_Tv, mSexAgeStar_Tv, mLevel_Tv, mGiftNum_Tv;
	private TextView mMood_Tv, mMoodEdit_Tv, mRecord_Tv, mSettingLine, mMyLineFromTo;
	private MyGridView mVisitors_Mgv, mPics_Mgv, mTag_Mgv, mGift_Mgv;
	private TextView mQq_Tv, mSina_Tv, mManPic_Tv, mUpPic_Tv;
	private View noTag_Vw, noVisitor_Vw, mAddTag_Vw;
	private BaseAdapter mpicAdapter, mGiftAdapter;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	/**
	 * Created lazily by the first image flow that needs it and then reused. Results 100130 to
	 * 100134 are handled only while it is non-null.
	 */
	private CameraTool cameraTool;
	/**
	 * Zero-based index into bgs, computed by setBackGround. It is also passed to
	 * IntentUtil.gotoSetBack when the header image is tapped.
	 */
	private int back = 0;

	/**
	 * Worker threads assign these only when the response is non-empty, so an empty reply leaves
	 * the previous parse in place. MyHandler reads them only after the matching message arrives.
	 */
	private MyJsonParser mJson, mGiftJson, mHeadJson;
	private AsyncImageLoader mAsyncImageLoader;

	/**
	 * Replaced by each initData and uploadAvatar call. MyHandler dismisses whichever dialog is
	 * current when any message arrives.
	 */
	private Dialog loadingDialog;

	/**
	 * Zero-based grid slot last tapped on the photo wall. Result 7 stores the chosen photo under
	 * this value plus one.
	 */
	private int mNowSetPicPositionInt = 0;
	/**
	 * 0 means no flow, 1 means avatar and 2 means photo wall. The 1001 branch of onResult resets
	 * it to 0 after use.
	 */
	private int mUploadPicType = 0;
	/**
	 * Path returned under IMAGE_PATH_KEY. The uploadAvatar thread reads it, so it must be set
	 * before that call.
	 */
	private String mImgPathStr = "";
	/**
	 * "1" selects Sina and "2" selects Tencent, in both the confirm message and MyHandler case 3.
	 * The result string holds the raw unbind response.
	 */
	private String mUnbindTypeStr = "1", mUnbindResultStr = "";

	/**
	 * Eight drawables per sex, indexed by adapter position 0 to 7. The length must stay equal to
	 * the fixed count of 8 in setPic.
	 */
	private int[] mPicWallDefaultsBoy = { R.drawable.myhomepage_pic_wall_default_boy_1,
			R.drawable.myhomepage_pic_wall_default_boy_2, R.drawable.myhomepage_pic_wall_default_boy_3,
			R.drawable.myhomepage_pic_wall_default_boy_4, R.drawable.myhomepage_pic_wall_default_boy_5,
			R.drawable.myhomepage_pic_wall_default_boy_6, R.drawable.myhomepage_pic_wall_default_boy_7,
			R.drawable.myhomepage_pic_wall_default_boy_8 };

	private int[] mPicWallDefaultsGirl = { R.drawable.myhomepage_pic_wall_default_girl_1,
			R.drawable.myhomepage_pic_wall_default_girl_2, R.drawable.myhomepage_pic_wall_default_girl_3,
			R.drawable.myhomepage_pic_wall_default_girl_4, R.drawable.myhomepage_pic_wall_default_girl_5,
			R.drawable.myhomepage_pic_wall_default_girl_6, R.drawable.myhomepage_pic_wall_default_girl_7,
			R.drawable.myhomepage_pic_wall_default_girl_8 };

	/**
	 * Built-in header backgrounds. setBackGround maps background values 1 and 2 to index 0 and 1.
	 */
	private int[] bgs = { R.drawable.myhomepage_top_back_bg1, R.drawable.myhomepage_top_back_bg2 };

	// dynamic
	private RelativeLayout mDynamicMain_Rl;
	private TextView mDynamicIntro_Tv, mDynamicAudio_Tv, mDynamicPic_Tv, mDynamicTime_Tv, mMyIntimate;

	/**
	 * Set to true only by the "more" tag cell and never reset here, so once expanded, every later
	 * setTags call lists all tags.
	 */
	private boolean mShowAllTag = false;

	/**
	 * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
	 * that builds this object. The worker threads depend on that being the UI thread.
	 */
	private Handler mHandler = new MyHandler(this);

	/**
	 * initView must run before initData, because the handler's response writes into the views that
	 * initView looks up.
	 */
	public MyHomepageUI(BaseCheckVersionActivity activity) {
		mActivity = activity;

		MobclickAgent.onEvent(mActivity, "xd002");

		initView();

		initData();

	}

	/**
	 * Inflates into mBase_Vw and looks up views. Listeners that need loaded data, such as head,
	 * level, recording and mood edit, are attached later in reInitView.
	 */
	private void initView() {
		mBase_Vw = LayoutInflater.from(mActivity).inflate(R.layout.myhomepage, null);

		// header
		getTopBar();

		// If the stored other_uid is the user's own id, a toast saying a gift cannot be sent to
		// yourself is shown and the field is cleared.
		if (StaticPool.other_uid.equals(CommFuc.getUid(mActivity))) {
			Toast.makeText(mActivity, "不能给自己送礼物", Toast.LENGTH_SHORT).show();

			StaticPool.other_uid = "";
		}

		mUserName_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_username_tv);
		mXdNum_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_xd_number_tv);
		mSexAgeStar_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_sex_age_star_tv);
		mLevel_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_top_lv_tv);
		mMood_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_top_mood_tv);
		mMoodEdit_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_top_mood_edit_tv);
		mRecord_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_top_sound_tv);
		mSettingLine = (TextView) mBase_Vw.findViewById(R.id.myhomepage_myhome_line_setting);
		mInfo_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_menu_info_tv);
		mUserHead_Iv = (ImageView) mBase_Vw.findViewById(R.id.myhomepage_user_head_iv);

		mBack_Iv = (ImageView) mBase_Vw.findViewById(R.id.myhomepage_top_iv);
		// Header height is 0.59 times the screen width. For example, 720 px wide gives 0.59 × 720
		// = 424.8, cast to 424 px.
		int[] sizes = CommFuc.getScreenWidthAndHeight(mActivity);
		int width = sizes[0];
		int mtop_Rl_height = (int) (0.59 * width);
		mBack_Iv.getLayoutParams().height = mtop_Rl_height;
		mBack_Iv.setOnClickListener(this);

		mVisitors_Mgv = (MyGridView) mBase_Vw.findViewById(R.id.myhomepage_visitor_mgv);
		mPics_Mgv = (MyGridView) mBase_Vw.findViewById(R.id.myhomepage_pic_mgv);
		mTag_Mgv = (MyGridView) mBase_Vw.findViewById(R.id.myhomepage_tag_mgv);
		// Transparent selectors remove the default press highlight from the grid cells.
		mVisitors_Mgv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mPics_Mgv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mTag_Mgv.setSelector(new ColorDrawable(Color.TRANSPARENT));

		noTag_Vw = mBase_Vw.findViewById(R.id.myhomepage_no_tag_tv);
		noVisitor_Vw = mBase_Vw.findViewById(R.id.myhomepage_no_visitor_tv);
		mAddTag_Vw = mBase_Vw.findViewById(R.id.myhomepage_tag_add_vw);

		// Each weibo button either starts binding or asks to unbind in onClick, depending on
		// whether the matching uid is stored.
		mQq_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_tencent_tv);
		mSina_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_sina_tv);
		mQq_Tv.setOnClickListener(this);
		mSina_Tv.setOnClickListener(this);

		// menu
		mHeart_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_menu_heart_tv);
		mGift_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_menu_gift_tv);
		mFriends_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_menu_fri_tv);
		mInfo_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_menu_info_tv);

		mPullToRefreshScrollView = (PullToRefreshScrollView) mBase_Vw
				.findViewById(R.id.myhomepage_scroll_sv);
		mPullToRefreshScrollView.setOnRefreshListener(this);

		mHeart_Tv.setOnClickListener(this);
		mGift_Tv.setOnClickListener(this);
		mFriends_Tv.setOnClickListener(this);
		mInfo_Tv.setOnClickListener(this);
		mAddTag_Vw.setOnClickListener(this);

		mManPic_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_pic_manager_tv);
		mUpPic_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_pic_up_tv);
		mManPic_Tv.setOnClickListener(this);
		mUpPic_Tv.setOnClickListener(this);

		// dynamic

		mDynamicMain_Rl = (RelativeLayout) mBase_Vw.findViewById(R.id.myhomepage_dynamic_main_rl);
		mDynamicIntro_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_dynamic_text_tv);
		mDynamicAudio_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_dynamic_sound_tv);
		mDynamicPic_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_dynamic_pic_tv);
		mDynamicTime_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_dynamic_time_tv);
		mDynamicMain_Rl.setOnClickListener(this);

		// gift
		mGift_New_Tv = (TextView) mBase_Vw.findViewById(R.id.myhomepage_gift_new_num_tv);
		// vip头标识
		mBase_Vw.findViewById(R.id.myhomepage_vip_head_tag).setVisibility(
				StaticPool.user.getVip().equals("1") ? View.VISIBLE : View.GONE);
		mGift_Mgv = (MyGridView) mBase_Vw.findViewById(R.id.homepage_gift_mgv);
		mGiftNum_Tv = (TextView) mBase_Vw.findViewById(R.id.homepage_giftnumber_tv);
		mGiftNo_Iv = (ImageView) mBase_Vw.findViewById(R.id.myhomepage_no_gift_iv);
		mGift_Mgv.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// Opens the location-friend screen through IntentUtil. The route text below is refreshed
		// by results 16 and 17.
		mSettingLine.setOnClickListener(this);

		// intimate
		mMyIntimate = (TextView) mBase_Vw.findViewById(R.id.myhomepage_menu_gift_head_tv);
		mMyIntimate.setOnClickListener(this);
		mMyLineFromTo = (TextView) mBase_Vw.findViewById(R.id.myhomepage_myline_tv);
	}

	/**
	 * Dispatches on view id. The request codes used here come back through onResult: 2 recording,
	 * 4 mood, 5 info, 6 album pick for the avatar, 8 tags, 9 Sina, 10 Tencent and 11 dynamics.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.myhomepage_top_iv:
			IntentUtil.gotoSetBack(mActivity, 1, back, 1);
			break;

		case R.id.myhomepage_menu_gift_tv:
		// The gift menu and the intimacy header share this branch. Both open the glamour screen
		// with the user's own id.
		case R.id.myhomepage_menu_gift_head_tv:

			MobclickAgent.onEvent(mActivity, "xd133");

			Intent homepage_glamour_intent = new Intent(mActivity, MyGlamourActivity.class);
			homepage_glamour_intent.putExtra("uid", StaticPool.user.getId());
			mActivity.startActivity(homepage_glamour_intent);
			break;

		case R.id.myhomepage_top_sound_tv:

			MobclickAgent.onEvent(mActivity, "xd035");

			Intent homepage_radio_intent = new Intent(mActivity, HomepageRadioActivity.class);
			homepage_radio_intent.putExtra("url", StaticPool.user.getSlogan_radio_url());
			homepage_radio_intent.putExtra("time", StaticPool.user.getSlogan_radio_time());
			// Passes the current recording url and duration. Result 2 stores the returned pair
			// only when both values are non-empty.
			mActivity.startActivityForResult(homepage_radio_intent, 2);
			break;

		case R.id.myhomepage_top_mood_edit_tv:

			MobclickAgent.onEvent(mActivity, "xd034");

			Intent homepage_mood_intent = new Intent();
			homepage_mood_intent.setClass(mActivity, HomepageMoodEditActivity.class);
			mActivity.startActivityForResult(homepage_mood_intent, 4);
			break;

		case R.id.myhomepage_user_head_iv:
			// Set before the dialog opens, so it stays 1 even if the dialog is cancelled, until
			// another flow changes it.
			mUploadPicType = 1;
			new AlertDialog.Builder(mActivity).setItems(
					new String[] { "拍照", "从相册选择", "心动相册" },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								// Without an SD card, options 0 and 1 do nothing and no message is
								// shown.
								if (XDApplication.HAS_SDCARD) {
									if (cameraTool == null) {
										cameraTool = CameraTool.getInstance(mActivity);
									}
									// The avatar is cropped square, 320 by 320, for both camera
									// and gallery sources.
									cameraTool.setCrop(true, 320, 320);
									cameraTool.takePicture();
								}
								break;

							case 1:
								if (XDApplication.HAS_SDCARD) {
									if (cameraTool == null) {
										cameraTool = CameraTool.getInstance(mActivity);
									}
									cameraTool.setCrop(true, 320, 320);
									cameraTool.getPictureFromGallery();
								}
								break;

							case 2:
								Intent home_album_intent = new Intent();
								home_album_intent.setClass(mActivity, MyhomepageAlbumList.class);
								// Album list in type 4 mode with request 6. onResult then crops
								// the chosen url at 320 by 320.
								home_album_intent.putExtra("type", 4);
								mActivity.startActivityForResult(home_album_intent, 6);
								break;

							default:
								break;
							}
						}
					}).show();
			break;

		case R.id.myhomepage_top_lv_tv:
			Intent homepage_level_intent = new Intent(mActivity, MyhomepageLevelDetailActivity.class);
			mActivity.startActivity(homepage_level_intent);

			break;
		case R.id.myhomepage_menu_heart_tv:

			MobclickAgent.onEvent(mActivity, "xd134");

			// Clears the new-gift count in the cached parse and hides the badge. The null check is
			// needed because mJson stays null until the first non-empty response.
			if (mJson != null) {
				mJson.getJsonHomepage().setGift("");
				mGift_New_Tv.setVisibility(View.GONE);
			}
			Intent homepage_intimate_intent = new Intent(mActivity, MyIntimateActivity.class);
			mActivity.startActivity(homepage_intimate_intent);
			break;

		case R.id.myhomepage_menu_fri_tv:

			MobclickAgent.onEvent(mActivity, "xd030");

			Intent homepage_fri_intent = new Intent(mActivity, MyHomepageFriendActivity.class);
			mActivity.startActivity(homepage_fri_intent);
			break;

		case R.id.myhomepage_menu_info_tv:

			MobclickAgent.onEvent(mActivity, "xd031");

			Intent homepage_info_intent = new Intent(mActivity, MyhomepageBasic.class);
			if (mJson != null) {
				// Sends the completion percentage only once data is loaded. Result 5 reloads
				// everything.
				homepage_info_intent.putExtra("finished", mJson.getJsonHomepage().getVisitor_finish());
			}
			mActivity.startActivityForResult(homepage_info_intent, 5);
			break;

		case R.id.myhomepage_dynamic_main_rl:

			MobclickAgent.onEvent(mActivity, "xd032");

			Intent dynamic_intent = new Intent();
			dynamic_intent.setClass(mActivity, DynamicActivity.class);
			// Passes the user's own uid and name. Result 11 triggers a full reload.
			dynamic_intent.putExtra("find_uid", CommFuc.getUid(mActivity));
			dynamic_intent.putExtra("dynamicName", StaticPool.user.getUsername());
			mActivity.startActivityForResult(dynamic_intent, 11);

			break;

		case R.id.myhomepage_pic_up_tv:
			// The photo-wall flow uses no crop with 640 by 640 values. Its results are routed
			// through the mUploadPicType == 2 branches in onResult.
			mUploadPicType = 2;
			MobclickAgent.onEvent(mActivity, "xd037");

			if (XDApplication.HAS_SDCARD) {
				if (cameraTool == null) {
					cameraTool = CameraTool.getInstance(mActivity);
				}
				cameraTool.setCrop(false, 640, 640);
				cameraTool.chooseGetPictureWay();
			}
			break;

		case R.id.myhomepage_pic_manager_tv:
			MobclickAgent.onEvent(mActivity, "xd025");

			Intent home_album_intent = new Intent();
			home_album_intent.setClass(mActivity, MyhomepageAlbumList.class);
			mActivity.startActivity(home_album_intent);
			break;
		// This image gets its listener only in setGift, when the gift list is empty.
		case R.id.myhomepage_no_gift_iv:
			Intent homepage_gift_intent = new Intent(mActivity, GiftManageActivity.class);
			mActivity.startActivity(homepage_gift_intent);

			break;

		case R.id.myhomepage_myhome_line_setting:
			IntentUtil.gotoLocationFriend(mActivity);

			break;

		// Both the empty-tag hint and the add button open the tag editor. Result 8 redraws the
		// tags from StaticPool.tagsList.
		case R.id.myhomepage_no_tag_tv:
		case R.id.myhomepage_tag_add_vw:

			MobclickAgent.onEvent(mActivity, "xd036");

			Intent tag_intent = new Intent();
			tag_intent.setClass(mActivity, MyTagEditActivity.class);
			mActivity.startActivityForResult(tag_intent, 8);
			break;

		case R.id.myhomepage_sina_tv:
			// With no stored Sina uid, the login screen opens with request 9. Otherwise the unbind
			// type becomes "1" and a confirmation is shown.
			if (StringUtils.isEmpty(StaticPool.user.getSina_uid())) {
				MobclickAgent.onEvent(mActivity, "xd038");
				Intent home_sina_intent = new Intent();
				home_sina_intent.setClass(mActivity, SinaActivity.class);
				home_sina_intent.putExtra("uid", 2);
				mActivity.startActivityForResult(home_sina_intent, 9);
			} else {
				mUnbindTypeStr = "1";
				removeBind();
			}
			break;

		case R.id.myhomepage_tencent_tv:
			// Same pattern for Tencent, using request 10 and unbind type "2".
			if (StringUtils.isEmpty(StaticPool.user.getQq_uid())) {
				MobclickAgent.onEvent(mActivity, "xd039");
				Intent home_qq_intent = new Intent();
				home_qq_intent.setClass(mActivity, TencentActivity.class);
				home_qq_intent.putExtra("uid", 2);
				mActivity.startActivityForResult(home_qq_intent, 10);
			} else {
				mUnbindTypeStr = "2";
				removeBind();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * A pull reruns the full load. MyHandler calls onRefreshComplete when the message arrives.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		initData();
	}

	/**
	 * Shows a fresh loading dialog, then fetches the profile and the gifts one after the other on
	 * one thread, passing the user's own uid as both arguments. Message 1 is posted once, after
	 * both calls, even when both responses are empty.
	 */
	private void initData() {
		loadingDialog = CommFuc.createLoadingDialog(mActivity);
		loadingDialog.show();

		new Thread() {
			@Override
			public void run() {
				super.run();
				String resultStr = UserControl.getUserInfo(CommFuc.getUid(mActivity),
						CommFuc.getUid(mActivity));
				MyLog.v("xd", "MyHomepageUI类中initData中收到resultStr数据为：" + resultStr);
				if (StringUtils.isNotEmpty(resultStr)) {
					// Type 3 selects how MyJsonParser reads the profile response. An empty
					// response keeps the previous mJson.
					mJson = new MyJsonParser(resultStr, 3);
				}

				String giftResultStr = GiftControl.getFriGift(CommFuc.getUid(mActivity),
						CommFuc.getUid(mActivity));
				MyLog.v("xd", "HomepageActivity类中initData中收到giftResultStr数据为：" + giftResultStr);
				if (StringUtils.isNotEmpty(giftResultStr)) {
					mGiftJson = new MyJsonParser(giftResultStr, 2);
				}
				// The fields are written before sendMessage, so the handler sees them when it
				// runs.
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Redraws every data section. It dereferences mJson without checks, so it must run only after
	 * MyHandler has a parsed, accepted profile and has copied it into StaticPool.user.
	 */
	private void reInitView() {
		// header view
		mAsyncImageLoader = AsyncImageLoader.getInstance();

		mTitle_Tv.setText(StaticPool.user.getUsername());
		mUserName_Tv.setText(StaticPool.user.getUsername());
		mXdNum_Tv.setText("(" + StaticPool.user.getXd_number() + ")");
		// Shows age, the suffix 岁, two spaces and the star sign, with a sex icon added beside it
		// by ImageUtils.setDrawable.
		mSexAgeStar_Tv.setText(StaticPool.user.getAge() + "岁" + "  " + StaticPool.user.getStar());
		mGift_Tv.setText(StaticPool.user.getCharm() + "   ");
		// A sex value of "1" selects the girl icon. Any other value selects the boy icon.
		ImageUtils.setDrawable(
				0,
				mSexAgeStar_Tv,
				mActivity.getResources().getDrawable(
						StaticPool.user.getSex().equals("1") ? R.drawable.sex_girl_white
								: R.drawable.sex_boy_white));
		// For example, level 5 shows as "Lv5".
		mLevel_Tv.setText("Lv" + StaticPool.user.getLevel());

		// The order of these builders does not matter, because each one reads only mJson or
		// StaticPool and writes its own views.
		mMood_Tv.setText(parseMood());

		setInfo_finished();

		setVisitors();

		setPic();

		setTags();

		setWeibo();

		setBackGround();

		setDynamic();

		// 新礼物提示
		if (mJson.getJsonHomepage().getGift().equals("0")
				|| mJson.getJsonHomepage().getGift().equals("")) {
			// The badge is hidden for "0" or an empty string. Otherwise it shows the raw count
			// string, such as "3".
			mGift_New_Tv.setVisibility(View.GONE);
		} else {
			mGift_New_Tv.setVisibility(View.VISIBLE);
			mGift_New_Tv.setText(mJson.getJsonHomepage().getGift());
		}

		// Attached only here, so these views ignore taps until the first successful load.
		mLevel_Tv.setOnClickListener(this);
		mRecord_Tv.setOnClickListener(this);
		mUserHead_Iv.setOnClickListener(this);
		mMoodEdit_Tv.setOnClickListener(this);

		// A non-null return is drawn at once. Otherwise the placeholder is set, and the callback
		// rounds and draws the image when it arrives. Both paths use a corner radius of 30.
		Drawable cachedImage1 = mAsyncImageLoader.loadDrawable(StaticPool.user.getAvatar(),
				new ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						if (imageDrawable != null) {
							mUserHead_Iv.setImageBitmap(ImageUtils.toRoundCornerStroke(
									ImageUtils.getBitmap(imageDrawable), 30));
						}
					}
				});

		if (cachedImage1 != null) {
			mUserHead_Iv.setImageBitmap(ImageUtils.toRoundCornerStroke(
					ImageUtils.getBitmap(cachedImage1), 30));
		} else {
			mUserHead_Iv.setImageResource(R.drawable.myhomepage_user_headphoto);
		}

		// ScrollView scrolls a child into view when requestChildFocus is called, which brings the
		// rebuilt content back to the top. Any exception is only printed.
		try {
			mPullToRefreshScrollView.getRefreshableView().requestChildFocus(
					mPullToRefreshScrollView.getRefreshableView().getChildAt(0), null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Formats the route as start city and end city on one line, then start time and end time
		// on the next. Results 16 and 17 use the same format.
		if (StaticPool.user.isHasSetLine()) {
			mMyLineFromTo.setText(StaticPool.user.getLineInfo().getStartCity() + "———————"
					+ StaticPool.user.getLineInfo().getEndCity() + "\n"
					+ StaticPool.user.getLineInfo().getStartTime() + "———————"
					+ StaticPool.user.getLineInfo().getEndTime());
		} else {
			mMyLineFromTo.setText("你还没设置你的路线，赶快去设置吧!");
		}
	}

	/**
	 * A positive numeric mood picks moods[num - 1]; for example, mood "3" gives moods[2]. A
	 * non-numeric or non-positive mood falls back to the slogan text, and then to the edit prompt.
	 */
	private String parseMood() {
		String resultStr = "编辑你的个性签名！";
		int num = 0;
		try {
			num = Integer.parseInt(StaticPool.user.getMood());
		} catch (Exception e) {
			num = 0;
		}
		if (num > 0) {
			resultStr = mActivity.getResources().getStringArray(R.array.moods)[num - 1];
		} else if (StringUtils.isNotEmpty(StaticPool.user.getSlogan_text())) {
			resultStr = StaticPool.user.getSlogan_text();
		}
		return resultStr;
	}

	/**
	 * Shows the "no dynamics" text only when both the intro and the emoticon id are empty.
	 * Otherwise the intro goes to TextViewSetImg with 【 and 】 as delimiters.
	 */
	private void setDynamic() {
		// 动态模块
		if (StringUtils.isEmpty(mJson.getJsonDynamic().getIntro())
				&& StringUtils.isEmpty(mJson.getJsonDynamic().getEmo_id())) {
			mDynamicIntro_Tv.setText("暂无动态");
		} else {
			TextViewSetImg.setImgAndText(mJson.getJsonDynamic().getIntro(), "【", "】",
					mDynamicIntro_Tv, mActivity);

		}

		if (StringUtils.isNotEmpty(mJson.getJsonDynamic().getAudio())) {
			mDynamicAudio_Tv.setVisibility(View.VISIBLE);
			// Shows the recording time followed by a double quote mark; for example, 12 becomes
			// 12".
			mDynamicAudio_Tv.setText(mJson.getJsonDynamic().getRadio_time() + "\"");
		} else {
			mDynamicAudio_Tv.setVisibility(View.INVISIBLE);
		}
		// A picture takes priority over an emoticon url. INVISIBLE rather than GONE keeps the
		// layout space when neither is present.
		if (StringUtils.isNotEmpty(mJson.getJsonDynamic().getPicture())) {
			mDynamicPic_Tv.setVisibility(View.VISIBLE);

			Drawable cachedImage1 = mAsyncImageLoader.loadDrawable(mJson.getJsonDynamic().getPicture(),
					new ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {

							if (imageDrawable != null) {
								mDynamicPic_Tv.setBackgroundDrawable(imageDrawable);
							}
						}
					});

			if (cachedImage1 != null) {
				mDynamicPic_Tv.setBackgroundDrawable(cachedImage1);
			} else {
				mDynamicPic_Tv.setBackgroundResource(R.drawable.homepage_pic_loading_bg);
			}

		} else if (StringUtils.isNotEmpty(mJson.getJsonDynamic().getEmo_url())) {
			mDynamicPic_Tv.setVisibility(View.VISIBLE);

			Drawable cachedImage1 = mAsyncImageLoader.loadDrawable(mJson.getJsonDynamic().getEmo_url(),
					new ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {

							if (imageDrawable != null) {
								mDynamicPic_Tv.setBackgroundDrawable(imageDrawable);
							}
						}
					});

			if (cachedImage1 != null) {
				mDynamicPic_Tv.setBackgroundDrawable(cachedImage1);
			} else {
				mDynamicPic_Tv.setBackgroundResource(R.drawable.homepage_pic_loading_bg);
			}
		} else {
			mDynamicPic_Tv.setVisibility(View.INVISIBLE);
		}
		// The time is shown only when there is an intro. addtime is formatted with the pattern
		// MM-dd HH:mm.
		if (StringUtils.isNotEmpty(mJson.getJsonDynamic().getIntro())) {
			mDynamicTime_Tv.setVisibility(View.VISIBLE);
			mDynamicTime_Tv.setText(CommFuc.parseTime(mJson.getJsonDynamic().getAddtime(), "MM-dd HH:mm",
					"01-01 08:00"));
		} else {
			mDynamicTime_Tv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A completion of "100" shows the plain label. Any other value appends the percentage in an
	 * accent colour; for example, "80" shows as 资料(80%).
	 */
	private void setInfo_finished() {
		if (mJson != null) {
			if (mJson.getJsonHomepage().getVisitor_finish().equals("100")) {
				mInfo_Tv.setText(Html.fromHtml("<font color=#62676b>资料</font>"));
			} else {
				mInfo_Tv.setText(Html.fromHtml("<font color=#62676b>资料(</font><font color=#f65c2e>"
						+ mJson.getJsonHomepage().getVisitor_finish()
						+ "%</font><font color=#62676b>)</font>"));
			}
		}

	}

	/**
	 * Shows at most 7 cells. When there are more than 6 visitors, cell 6 becomes a "more" tile
	 * that opens the full visitor list. With 7 visitors you get 6 avatars and the tile; with 6
	 * visitors, all 6 avatars and no tile.
	 */
	private void setVisitors() {
		// 访客模块

		mAsyncImageLoader = AsyncImageLoader.getInstance();

		if (mJson.getJsonUserList().size() > 0) {
			noVisitor_Vw.setVisibility(View.GONE);
			mVisitors_Mgv.setVisibility(View.VISIBLE);
			mVisitors_Mgv.setAdapter(new BaseAdapter() {

				@Override
				public Object getItem(int position) {
					return mJson.getJsonUserList().get(position);
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {

					// Reuses convertView, with a ViewCache stored as its tag to avoid repeated
					// lookups.
					View rowView = convertView;
					ViewCache viewCache;
					if (rowView == null) {
						LayoutInflater inflater = mActivity.getLayoutInflater();
						rowView = inflater.inflate(R.layout.myhomepage_visitor_item, null);

						viewCache = new ViewCache(rowView);
						rowView.setTag(viewCache);
					} else {
						viewCache = (ViewCache) rowView.getTag();
					}
					final String imageUrl = ((User) mJson.getJsonUserList().get(position)).getAvatar();
					ImageView imageView = viewCache.getHomepageVisitorIv();
					if (position == 6 && mJson.getJsonUserList().size() > 6) {
						imageView.setBackgroundResource(R.drawable.myhomepage_visitor_more_bg);
					} else {
						// Tagging the view with its url lets the callback find it with
						// findViewWithTag. A recycled view that now shows another url is then not
						// overwritten.
						imageView.setTag(imageUrl);
						Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl,
								new ImageCallback() {

									@Override
									public void imageLoaded(Drawable imageDrawable, String imageUrl) {
										ImageView imageViewByTag = (ImageView) mVisitors_Mgv
												.findViewWithTag(imageUrl);
										if (imageViewByTag != null && imageDrawable != null) {
											imageViewByTag.setBackgroundDrawable(imageDrawable);
										}
									}
								});

						if (cachedImage == null) {
							imageView.setBackgroundResource(R.drawable.recommend_pic_loading);
						} else {
							imageView.setBackgroundDrawable(cachedImage);
						}
					}

					// The listener is rebound on every getView call, so it always captures the
					// current position.
					imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (position == 6 && mJson.getJsonUserList().size() > 6) {

								MobclickAgent.onEvent(mActivity, "xd023");

								Intent home_visitor_intent = new Intent(mActivity,
										MyhomepageVisitorActivity.class);
								mActivity.startActivity(home_visitor_intent);
							} else {

								MobclickAgent.onEvent(mActivity, "xd022");

								IntentUtil.gotoOtherHomepage(mActivity,
										((User) mJson.getJsonUserList().get(position)).getId());
							}
						}
					});

					return rowView;
				}

				@Override
				public int getCount() {
					// Returns the smaller of the visitor count and 7.
					return mJson.getJsonUserList().size() < 7 ? mJson.getJsonUserList().size() : 7;
				}
			});
			// Empty on purpose, because taps are handled by each image view's own listener.
			mVisitors_Mgv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});
		} else {
			noVisitor_Vw.setVisibility(View.VISIBLE);
			mVisitors_Mgv.setVisibility(View.GONE);
		}

	}

	/**
	 * Always shows 8 slots. Tile height is (screen width - 19dp) >> 2; for example, 720 px with
	 * 19dp = 38 px gives 682 >> 2 = 170 px. Width matches the grid column.
	 */
	private void setPic() {
		// 照片墙模块
		MyLog.v("xd", "个人主页照片墙长度" + mJson.getJsonPhotoWallMap().size());
		mAsyncImageLoader = AsyncImageLoader.getInstance();

		int[] sizes = CommFuc.getScreenWidthAndHeight(mActivity);
		int width = sizes[0];
		int itemImageWidth = (width - CommFuc.dip2px(mActivity, 19)) >> 2;
		final int itemImageHeight = itemImageWidth;
		mpicAdapter = new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View rowView = convertView;
				ViewCache viewCache;
				if (rowView == null) {
					LayoutInflater inflater = mActivity.getLayoutInflater();
					rowView = inflater.inflate(R.layout.myhomepage_pic_item, null);

					viewCache = new ViewCache(rowView);
					rowView.setTag(viewCache);
				} else {
					viewCache = (ViewCache) rowView.getTag();
				}
				ImageView imageView = viewCache.gethomepagePicIv();
				ViewGroup.LayoutParams lp = imageView.getLayoutParams();
				if (lp == null) {
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemImageHeight);
				} else {
					lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
					lp.height = itemImageHeight;
				}
				imageView.setLayoutParams(lp);
				MyLog.v("xd", "asdas" + lp.height);
				// The photo-wall map is keyed by the 1-based slot as a string, so position 0 looks
				// up "1".
				if (mJson.getJsonPhotoWallMap().get(position + 1 + "") != null) {
					final String imageUrl = ((Photo) mJson.getJsonPhotoWallMap().get(position + 1 + "")).getPic();
					imageView.setTag(imageUrl);
					MyLog.v("xd", "个人主页照片墙url为" + imageUrl + (position + 1));
					Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl, new ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							ImageView imageViewByTag = (ImageView) mPics_Mgv.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setBackgroundDrawable(imageDrawable);
							}
						}
					});
					if (cachedImage == null) {
						// A filled slot that is still loading shows the sex-specific default as
						// its background. An empty slot sets the same default as the image
						// instead.
						imageView.setBackgroundResource(StaticPool.user.getSex().equals("1") ? mPicWallDefaultsGirl[position]
								: mPicWallDefaultsBoy[position]);
					} else {
						imageView.setBackgroundDrawable(cachedImage);
					}
				} else {
					imageView
							.setImageResource(StaticPool.user.getSex().equals("1") ? mPicWallDefaultsGirl[position]
									: mPicWallDefaultsBoy[position]);
				}

				return rowView;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return 8;
			}
		};
		mPics_Mgv.setAdapter(mpicAdapter);

		// Records the slot and opens the album list in type 2 mode with the 1-based position.
		// Result 7 stores the chosen photo.
		mPics_Mgv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				MobclickAgent.onEvent(mActivity, "xd024");

				mNowSetPicPositionInt = position;
				Intent home_pic_wall_intent = new Intent();
				home_pic_wall_intent.setClass(mActivity, MyhomepageAlbumList.class);
				home_pic_wall_intent.putExtra("type", 2);
				home_pic_wall_intent.putExtra("position", position + 1);
				mActivity.startActivityForResult(home_pic_wall_intent, 7);
			}
		});
	}

	/**
	 * Shows the count as "(n份)". The adapter is built only on the first non-empty call and later
	 * just notified. Its methods read mGiftJson on each call, so a newer parse is picked up.
	 */
	private void setGift() {
		mGiftNum_Tv.setText("(" + mGiftJson.getJsonGiftList().size() + "份)");
		if (mGiftJson.getJsonGiftList().size() == 0) {
			mGiftNo_Iv.setVisibility(View.VISIBLE);
			mGiftNo_Iv.setOnClickListener(this);

			mGift_Mgv.setVisibility(View.GONE);
		} else {
			mGiftNo_Iv.setVisibility(View.GONE);
			mGift_Mgv.setVisibility(View.VISIBLE);

			if (mGiftAdapter == null) {
				int[] sizes = CommFuc.getScreenWidthAndHeight(mActivity);
				int width = sizes[0];
				// Tile side is (screen width - 40dp) >> 2; for example, 720 px with 80 px gives
				// 160 px. It is computed only when the adapter is first built.
				int itemImageWidth = (width - CommFuc.dip2px(mActivity, 40)) >> 2;
				final int itemImageHeight = itemImageWidth;
				mGiftAdapter = new BaseAdapter() {

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View rowView = convertView;
						ViewCache viewCache;
						if (rowView == null) {
							LayoutInflater inflater = mActivity.getLayoutInflater();
							rowView = inflater.inflate(R.layout.myhomepage_pic_item, null);

							viewCache = new ViewCache(rowView);
							rowView.setTag(viewCache);
						} else {
							viewCache = (ViewCache) rowView.getTag();
						}
						ImageView imageView = viewCache.gethomepagePicIv();
						ViewGroup.LayoutParams lp = imageView.getLayoutParams();
						if (lp == null) {
							lp = new ViewGroup.LayoutParams(itemImageHeight, itemImageHeight);
						} else {
							lp.width = itemImageHeight;
							lp.height = itemImageHeight;
						}
						imageView.setLayoutParams(lp);

						// The gift id is parsed with 1 as the fallback argument. Ids below 3 use
						// built-in drawables, with 1 as the flower and any other as the bear. Ids
						// of 3 and above load the gift picture from its url.
						final int i = CommFuc.parseInt(
								((Gift) mGiftJson.getJsonGiftList().get(position)).getGift_id(), 1);

						if (i < 3) {
							// Clearing the tag stops a late image callback for a url this recycled
							// view showed earlier from drawing over the built-in drawable.
							imageView.setTag(null);
							imageView.setBackgroundResource(i == 1 ? R.drawable.gift_flower
									: R.drawable.gift_bear);
						} else {
							final String imageUrl = ((Gift) mGiftJson.getJsonGiftList().get(position)).getPic();
							imageView.setTag(imageUrl);
							Drawable cachedImage = mAsyncImageLoader
									.loadDrawable(imageUrl, new ImageCallback() {

										@Override
										public void imageLoaded(Drawable imageDrawable, String imageUrl) {
											ImageView imageViewByTag = (ImageView) mGift_Mgv
													.findViewWithTag(imageUrl);
											if (imageViewByTag != null && imageDrawable != null) {
												imageViewByTag.setBackgroundDrawable(imageDrawable);
											}
										}
									});
							if (cachedImage == null) {
								imageView.setBackgroundResource(R.drawable.gift_chose_item_img_bg);
							} else {
								imageView.setBackgroundDrawable(cachedImage);
							}
						}
						return rowView;
					}

					@Override
					public long getItemId(int position) {
						return 0;
					}

					@Override
					public Object getItem(int position) {
						return null;
					}

					@Override
					public int getCount() {
						// Fewer than 9 gifts shows all of them; 9 or more shows 8, so the grid
						// never exceeds 8 cells.
						return mGiftJson.getJsonGiftList().size() < 9 ? mGiftJson.getJsonGiftList().size()
								: 8;
					}
				};
				mGift_Mgv.setAdapter(mGiftAdapter);
				mGift_Mgv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent homepage_gift_intent = new Intent(mActivity, GiftManageActivity.class);
						mActivity.startActivity(homepage_gift_intent);
					}
				});
			} else {
				mGiftAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reads StaticPool.tagsList. Collapsed, it shows up to 9 cells, and with more than 8 tags cell
	 * 8 becomes the "more tags" cell. With 12 tags, cells 0 to 7 show tags and cell 8 expands to
	 * all 12. Every cell is inflated fresh, with no recycling.
	 */
	private void setTags() {
		if (StaticPool.tagsList.size() == 0) {
			noTag_Vw.setVisibility(View.VISIBLE);
			mTag_Mgv.setVisibility(View.GONE);
			noTag_Vw.setOnClickListener(this);
		} else {
			noTag_Vw.setVisibility(View.GONE);
			mTag_Mgv.setVisibility(View.VISIBLE);

			mTag_Mgv.setAdapter(new BaseAdapter() {

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {

					LayoutInflater inflater = mActivity.getLayoutInflater();
					View rowView;

					if (mShowAllTag) {
						rowView = inflater.inflate(R.layout.myhomepage_tag_item, null);
						ViewCache viewCache = new ViewCache(rowView);
						viewCache.gethomepageTagTv().setText(StaticPool.tagsList.get(position).getTag());
					} else {
						if (position == 8 && StaticPool.tagsList.size() > 8) {
							rowView = inflater.inflate(R.layout.myhomepage_tag_item, null);
							ViewCache viewCache = new ViewCache(rowView);
							viewCache.gethomepageTagTv().setText("更多标签");

							rowView.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Setting the flag and rebuilding the adapter shows every tag.
									mShowAllTag = true;
									setTags();
								}
							});
						} else {
							rowView = inflater.inflate(R.layout.myhomepage_tag_item, null);
							ViewCache viewCache = new ViewCache(rowView);
							viewCache.gethomepageTagTv().setText(StaticPool.tagsList.get(position).getTag());
						}
					}

					return rowView;
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				@Override
				public Object getItem(int position) {
					return null;
				}

				@Override
				public int getCount() {
					int num = StaticPool.tagsList.size();
					if (!mShowAllTag) {

						num = StaticPool.tagsList.size() < 9 ? StaticPool.tagsList.size() : 9;
					}
					return num;
				}
			});
		}
	}

	/**
	 * Shows the checked background for each service whose uid is non-empty. It is called after
	 * load, after bind results 9 and 10, and after an unbind.
	 */
	private void setWeibo() {
		if (StringUtils.isNotEmpty(StaticPool.user.getQq_uid())) {
			mQq_Tv.setBackgroundResource(R.drawable.myhomepage_qq_checked_bg);
		} else {
			mQq_Tv.setBackgroundResource(R.drawable.myhomepage_qq_default_bg);
		}

		if (StringUtils.isNotEmpty(StaticPool.user.getSina_uid())) {
			mSina_Tv.setBackgroundResource(R.drawable.myhomepage_sina_checked_bg);
		} else {
			mSina_Tv.setBackgroundResource(R.drawable.myhomepage_sina_default_bg);
		}
	}

	/**
	 * The positive button only closes the dialog. The negative button starts the unbind for the
	 * service chosen by mUnbindTypeStr.
	 */
	private void removeBind() {
		AlertDialog.Builder builder_rem = new AlertDialog.Builder(mActivity);
		builder_rem.setTitle("提示");
		if (mUnbindTypeStr.equals("1")) {
			builder_rem.setMessage("你真的要解除与新浪微博的绑定吗？");
		} else {
			builder_rem.setMessage("你真的要解除与腾讯微博的绑定吗？");
		}
		builder_rem.setPositiveButton("我点错了", null);
		builder_rem.setNegativeButton("解除绑定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				remove();
			}
		});
		builder_rem.show();
	}

	/**
	 * Sends the user's uid and the unbind type, stores the raw response and posts message 3 for
	 * MyHandler to check.
	 */
	private void remove() {
		new Thread() {
			public void run() {
				super.run();
				mUnbindResultStr = WeiboControl.weiboUnbind(CommFuc.getUid(mActivity), mUnbindTypeStr);
				Message msg = new Message();
				msg.what = 3;
				mHandler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * The background value is parsed with 1 as the fallback argument, then reduced by one. "1"
	 * gives index 0 and "2" gives index 1, both built in. Any other result, such as "5" giving 4,
	 * loads background_url and shows bgs[0] until the image is available.
	 */
	private void setBackGround() {
		MyLog.v("xd", "shoduao" + StaticPool.user.getBackground());

		try {
			// If this throws, back keeps its previous value.
			back = CommFuc.parseInt(StaticPool.user.getBackground(), 1) - 1;
		} catch (Exception e) {
		}
		if (back > -1 && back < 2) {
			mBack_Iv.setImageResource(bgs[back]);
		} else {
			Drawable cachedImage = mAsyncImageLoader.loadDrawable(StaticPool.user.getBackground_url(),
					new ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							if (imageDrawable != null) {
								mBack_Iv.setImageDrawable(imageDrawable);
							}
						}
					});

			if (cachedImage != null) {
				mBack_Iv.setImageDrawable(cachedImage);
			} else {
				mBack_Iv.setImageResource(bgs[0]);
			}
		}
	}

	/**
	 * Static, and holds the UI only weakly, so queued messages do not keep it alive. If it has
	 * been collected, messages are dropped.
	 */
	static class MyHandler extends Handler {

		WeakReference<MyHomepageUI> mHomepage;

		MyHandler(MyHomepageUI activity) {
			mHomepage = new WeakReference<MyHomepageUI>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final MyHomepageUI theHomepage = mHomepage.get();
			if (theHomepage == null) {
				return;
			}
			// Runs for every message code, so any reply, including an avatar upload or an unbind,
			// ends both the loading dialog and the pull refresh.
			if (theHomepage.loadingDialog != null && theHomepage.loadingDialog.isShowing())
				theHomepage.loadingDialog.dismiss();

			if (theHomepage.mPullToRefreshScrollView.isRefreshing())
				theHomepage.mPullToRefreshScrollView.onRefreshComplete();

			switch (msg.what) {

			case 1:
				// The profile and the gifts are accepted independently. StaticPool.user and
				// tagsList must be replaced before reInitView, because the header and tags read
				// from them.
				if (theHomepage.mJson != null
						&& CommFuc.parseResult(theHomepage.mActivity,
								"9004", theHomepage.mJson)) {
					StaticPool.user = theHomepage.mJson.getJsonUser();
					StaticPool.tagsList = theHomepage.mJson.getJsonTagList();

					theHomepage.reInitView();

				}
				if (theHomepage.mGiftJson != null
						&& CommFuc.parseResult(theHomepage.mActivity,
								"9004", theHomepage.mGiftJson)) {
					theHomepage.setGift();

				}
				break;

			case 2:
				if (theHomepage.mHeadJson != null
						&& CommFuc.parseResult(theHomepage.mActivity,
								"9004", theHomepage.mHeadJson)) {
					// Only the avatar url is copied into StaticPool.user. The application object
					// is then sent code 1001.
					StaticPool.user.setAvatar(theHomepage.mHeadJson.getJsonUser().getAvatar());
					XDApplication.mDemoApp.sendMessage(1001, 0);

				}
				break;
			case 3:
				if (StringUtils.isNotEmpty(theHomepage.mUnbindResultStr)
						&& CommFuc.parseResult(theHomepage.mActivity,
								"9004", theHomepage.mUnbindResultStr)) {
					// Clears the uid of the unbound service so setWeibo shows it as unbound and
					// the next tap starts binding again.
					if (theHomepage.mUnbindTypeStr.equals("1")) {
						StaticPool.user.setSina_uid("");
					} else {
						StaticPool.user.setQq_uid("");
					}
					theHomepage.setWeibo();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Branches on requestCode. Most branches do not check resultCode.
	 */
	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		super.onResult(requestCode, resultCode, data);

		switch (requestCode) {

		case 1:

			MobclickAgent.onEvent(mActivity, "xd020");

			if (mJson != null) {
				// After a successful load, StaticPool.user is the same object as
				// mJson.getJsonUser(). Setting it here therefore changes what setBackGround reads.
				mJson.getJsonUser().setBackground(data.getStringExtra("checkedid"));
				mJson.getJsonUser().setBackground_url(data.getStringExtra("url"));
			}
			setBackGround();
			break;
		case 2:
			// Each extra is read in its own try block. Both must be non-empty before the recording
			// is stored.
			String url = "", time = "";
			try {
				url = data.getStringExtra("url");
			} catch (Exception e) {

			}
			try {
				time = data.getStringExtra("time");
			} catch (Exception e) {

			}
			if (StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(time)) {
				if (mJson != null) {
					mJson.getJsonUser().setSlogan_radio_url(url);
					mJson.getJsonUser().setSlogan_radio_time(time);
				}
				StaticPool.user.setSlogan_radio_url(url);
				StaticPool.user.setSlogan_radio_time(time);
			}
			break;
		case 4:
			mMood_Tv.setText(parseMood());
			break;

		case 5:
		case 11:
			// Info edits and dynamics can change several sections, so the full load is rerun.
			initData();
			break;

		case 6:
			String urlStr = data.getStringExtra("url");
			MyLog.v("xd", "MyHomepageUI类中得到url为" + urlStr);
			if (StringUtils.isNotEmpty(urlStr) && XDApplication.HAS_SDCARD) {
				if (cameraTool == null) {
					cameraTool = CameraTool.getInstance(mActivity);
				}
				cameraTool.setCrop(true, 320, 320);
				cameraTool.cropImageFromPath(urlStr);
			}

			break;

		case 7:
			// With no loaded data there is no map to update, so the result is ignored.
			if (mJson == null) {
				break;
			}
			Photo photo = new Photo();
			String photoUrl = "";
			try {
				photoUrl = data.getStringExtra("url");
			} catch (Exception e) {

			}
			// Uses the slot recorded when the tile was tapped; for example, slot 2 is stored under
			// key "3". The whole wall adapter is then rebuilt.
			photo.setPosition(String.valueOf(mNowSetPicPositionInt + 1));
			photo.setPic(photoUrl);
			mJson.getJsonPhotoWallMap().put(String.valueOf(mNowSetPicPositionInt + 1), photo);

			setPic();
			break;

		case 8:
			setTags();
			break;
		case 9:
			setWeibo();
			break;

		case 10:

			setWeibo();

			break;

		case 16:
		case 17:
			if (StaticPool.user.isHasSetLine()) {
				mMyLineFromTo.setText(StaticPool.user.getLineInfo().getStartCity() + "———————"
						+ StaticPool.user.getLineInfo().getEndCity() + "\n"
						+ StaticPool.user.getLineInfo().getStartTime() + "———————"
						+ StaticPool.user.getLineInfo().getEndTime());
			} else {
				mMyLineFromTo.setText("你还没设置你的路线，赶快去设置吧!");
			}
			break;

		case 1001:
			// Path of the filtered image. Type 1 shows a rounded local preview and uploads it.
			// Type 2 passes the path to the album list in type 1 mode without waiting for a
			// result. Both reset the upload type.
			mImgPathStr = data.getStringExtra("IMAGE_PATH_KEY");

			// 头像
			if (mUploadPicType == 1) {

				MobclickAgent.onEvent(mActivity, "xd021");

				Bitmap bitmap = ImageUtils.getBitmap(FileUtils.getFileBytes(mImgPathStr));
				if (bitmap != null) {
					mUserHead_Iv.setImageDrawable(new BitmapDrawable(ImageUtils.toRoundCornerStroke(bitmap,
							30)));

				} else {
					mUserHead_Iv.setImageResource(R.drawable.recommend_pic_loading);
				}

				// Runs after mImgPathStr is set, because the upload thread reads that field.
				uploadAvatar();

				mUploadPicType = 0;

			}// 照片
			else if (mUploadPicType == 2) {
				mUploadPicType = 0;
				Intent home_select_album_intent = new Intent();
				home_select_album_intent.setClass(mActivity, MyhomepageAlbumList.class);
				home_select_album_intent.putExtra("type", 1);
				home_select_album_intent.putExtra("mImgPath", mImgPathStr);
				mActivity.startActivity(home_select_album_intent);
			}

			break;

		// Camera results are passed to cameraTool. For the photo wall, a non-empty cache path is
		// then sent to the filter screen, whose result returns as 1001.
		case 100130:
		case 100131:
			MyLog.v("takepiccut", "takepiccuttakepicback");
			if (cameraTool != null) {
				MyLog.v("takepiccut", "takepiccuttakepicback not null");
				// 头像
				if (mUploadPicType == 1) {
					cameraTool.onActivityResult(requestCode, resultCode, data);

				}// 照片
				else if (mUploadPicType == 2) {
					cameraTool.onActivityResult(requestCode, resultCode, data);
					String path = cameraTool.getCachePath();
					if (StringUtils.isNotEmpty(path)) {
						Intent intent = new Intent(mActivity, SetImageFilterActivity.class);
						intent.putExtra("IMAGE_PATH_KEY", path);
						mActivity.startActivityForResult(intent, 1001);
						// Exits the switch, the same as the outer break.
						break;

					}

				}

			}
			break;
		// These codes carry the image path in the "data" extra. It is sent to the filter screen
		// the same way.
		case 100132:
		case 100133:
		case 100134:

			if (cameraTool != null && data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					String path = extras.getString("data");
					Log.v("path", String.valueOf(path));
					if (StringUtils.isNotEmpty(path)) {
						Intent intent = new Intent(mActivity, SetImageFilterActivity.class);
						intent.putExtra("IMAGE_PATH_KEY", path);
						mActivity.startActivityForResult(intent, 1001);
						break;
					}

				}
			}

			break;
		}
	}

	/**
	 * Runs only when isNetworkConnected(true) passes; otherwise the preview stays but nothing is
	 * uploaded. The response is parsed with the single-argument MyJsonParser and reported as
	 * message 2.
	 */
	private void uploadAvatar() {
		if (isNetworkConnected(true)) {
			loadingDialog = CommFuc.createLoadingDialog(mActivity);
			loadingDialog.show();
			new Thread() {
				@Override
				public void run() {
					super.run();
					String resultStr = UserControl
							.userUploadAvatar(CommFuc.getUid(mActivity), mImgPathStr);
					MyLog.v("xd", "MyHomepageUI类中uploadAvatar中收到resultStr数据为：" + resultStr);
					if (StringUtils.isNotEmpty(resultStr)) {
						mHeadJson = new MyJsonParser(resultStr);
					}
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}
}
