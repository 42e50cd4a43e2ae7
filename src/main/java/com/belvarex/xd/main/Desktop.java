/*
 * Builds the main menu panel from R.layout.main and connects its entries to page switches, message
 * badges and the user's profile header. The constructor registers the panel's handler with the
 * application, wires clicks, and starts worker threads that fetch user info, the friend-message
 * count and, on the day's first login, a notice. Each thread reports back by posting a numbered
 * message to MyHandler, which updates the views on the handler's thread. Clicks report (previous
 * index, new index) to an onChangeViewListener and keep curIndex and the highlighted entry in
 * step. Shared state lives in StaticPool, and a new avatar passes through several onResult steps
 * before it is uploaded.
 */
package com.belvarex.xd.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.Constants;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.AsyncImageLoader.ImageCallback;
import com.belvarex.xd.common.CameraTool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Notice;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.FriendMessageControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.main.active.ActiviteDetail;
import com.belvarex.xd.main.dynamic.DynamicAddActivity;
import com.belvarex.xd.ui.SetImageFilterActivity;
import com.belvarex.xd.ui.homepage.MyhomepageAddFriActivity;
import com.belvarex.xd.ui.homepage.MyhomepageAlbumList;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class Desktop implements OnClickListener{

	private Context mContext;

	private View mDesktop;

	private onChangeViewListener mOnChangeViewListener;
	private XDMainActivity mActivity;

	/**
	 * Index of the page currently shown. It starts at 3, the same index the nearby-people entry
	 * reports in onClick, and each switch passes it as oldNum before it is overwritten.
	 */
	private int curIndex = 3;

	private View mFriMsg_Vw;
	private View mSet_Vw;
	private View mSysMsg_Vw;
	private View mSign_Vw;
	private View mShopMall_Vw;
	private View mImageScoring_Vw;
	private View mShow_Vw;
	private View mXDNearby_Vw;
	private View mDynamic_Vw;
	private View mSearch_Vw;
	private View mXDMoney_Vw;
	private View mAddDynamic_Vw;
	private View mHeartBeat_Vw;
	private View mActivite_Vw;
	private View mNewActivite_Vw;
	private View mGlobal_Vv;
	private View mAppRecommend_Vw;
	private View mVip_Vw;
	private View mLocationFri_Vw;

	private ImageView mHead_Iv;

	private TextView mUserName_Tv;

	private TextView mIsVideo_Tv;
	private TextView mMoney_Tv;
	private TextView mSysMsgNum_Tv;
	private TextView mFriMsg_Tv;

	/**
	 * Entry that currently has the clicked background, so the next highlight can reset it; null
	 * when nothing is highlighted.
	 */
	private View mOldView;

	private TextView mGrade_tv;

	private AsyncImageLoader mAsyncImageLoader;
	private CameraTool cameraTool;
	/**
	 * Path of the filtered avatar image, set in onResult for request 1001 and read by the upload
	 * thread in uploadAvatar.
	 */
	String mImgPathStr = "";

	/**
	 * Balance parsed from the user's money string in reInitView; setMoney subtracts from it and
	 * the sign-in success path adds mSignMoenyInt to it.
	 */
	private int mMoneyInt = 0;
	private int mSignMoenyInt = 10;
	/**
	 * Last system-message count passed to setSysMsgNum, kept so both badge setters can recompute
	 * StaticPool.allMessageNum.
	 */
	private int mXdMsgNum = 0;
	private Dialog loadDialog;
	private Dialog signDialog;
	private Dialog noticeDialog;
	private OnClickListener signNoticeOnclickListener;
	private OnClickListener noticeOnClickListener;
	/**
	 * Written by the sign-in worker thread (null when the reply is empty) and read by MyHandler
	 * case 2 after message 2 arrives.
	 */
	private MyJsonParser mSignJson;
	private MyJsonParser mNoticeJson;
	private String mNoticeStr;

	/**
	 * Inflates the panel, then hands mHandler to the application so other code can post badge and
	 * balance messages. mHandler is already non-null here because field initializers run before
	 * the constructor body. The three fetches run on their own threads and only reach the views
	 * through the handler.
	 */
	@SuppressWarnings("deprecation")
	public Desktop(XDMainActivity activity, Context context) {
		this.mContext = context;
		this.mActivity = activity;
		mDesktop = LayoutInflater.from(context).inflate(R.layout.main, null);

		XDApplication.mDemoApp.setMmsgHandler(mHandler);
		initView();
		setNewActivite(1);
		getUserInfo();
		getFriendMessageNum();
		getNotice();
	}

	private void initView(){
		mFriMsg_Vw = mDesktop.findViewById(R.id.main_msg_fri_tv);
		mSysMsg_Vw = mDesktop.findViewById(R.id.main_msg_sys_tv);
		mSet_Vw = mDesktop.findViewById(R.id.main_bottom_set_tv);
		mXDNearby_Vw = mDesktop.findViewById(R.id.main_item_nearby_user_rl);
		mShopMall_Vw = mDesktop.findViewById(R.id.main_item_mall_tv);
		mActivite_Vw = mDesktop.findViewById(R.id.main_item_activite_tv);
		mHeartBeat_Vw = mDesktop.findViewById(R.id.main_item_heart_meet_tv);
		mImageScoring_Vw = mDesktop.findViewById(R.id.main_item_look_score_tv);
		mXDMoney_Vw = mDesktop.findViewById(R.id.main_item_my_money_ll);
		mShow_Vw = mDesktop.findViewById(R.id.main_item_talent_tv);
		mDynamic_Vw = mDesktop.findViewById(R.id.main_item_nearby_dynamic_rl);
		mSearch_Vw = mDesktop.findViewById(R.id.main_item_search_tv);
		mAddDynamic_Vw = mDesktop.findViewById(R.id.main_item_add_dynamic_tv);
		mNewActivite_Vw = mDesktop.findViewById(R.id.main_item_new_activite_tv);
		mGlobal_Vv = mDesktop.findViewById(R.id.main_item_nearby_global_tv);
		mSign_Vw = mDesktop.findViewById(R.id.main_bottom_is_sign_rl);
		mAppRecommend_Vw = mDesktop.findViewById(R.id.main_item_app_recommend_tv);
		mVip_Vw = mDesktop.findViewById(R.id.main_item_vip_tv);
		mLocationFri_Vw = mDesktop.findViewById(R.id.main_item_location_friend_tv);

		mHead_Iv = (ImageView) mDesktop.findViewById(R.id.main_user_head_iv);
		mUserName_Tv = (TextView) mDesktop.findViewById(R.id.main_username_tv);
		mIsVideo_Tv = (TextView) mDesktop.findViewById(R.id.main_bottom_is_video_tv);
		mMoney_Tv = (TextView) mDesktop.findViewById(R.id.main_item_my_money_tv);
		mSysMsgNum_Tv = (TextView) mDesktop.findViewById(R.id.main_msg_sys_num_tv);
		mFriMsg_Tv = (TextView) mDesktop.findViewById(R.id.main_msg_fri_num_tv);

		mGrade_tv = (TextView) mDesktop.findViewById(R.id.main_username_lev);

		mFriMsg_Vw.setOnClickListener(this);
		mSet_Vw.setOnClickListener(this);
		mSysMsg_Vw.setOnClickListener(this);
		mHead_Iv.setOnClickListener(this);
		mUserName_Tv.setOnClickListener(this);
		mSign_Vw.setOnClickListener(this);
		mXDNearby_Vw.setOnClickListener(this);
		mShopMall_Vw.setOnClickListener(this);
		mActivite_Vw.setOnClickListener(this);
		mHeartBeat_Vw.setOnClickListener(this);
		mImageScoring_Vw.setOnClickListener(this);
		mShow_Vw.setOnClickListener(this);
		mDynamic_Vw.setOnClickListener(this);
		mSearch_Vw.setOnClickListener(this);
		mAddDynamic_Vw.setOnClickListener(this);
		mMoney_Tv.setOnClickListener(this);
		mAppRecommend_Vw.setOnClickListener(this);
		mVip_Vw.setOnClickListener(this);
		mGlobal_Vv.setOnClickListener(this);
		mLocationFri_Vw.setOnClickListener(this);
	}

	/**
	 * Asks the server for the current user's own profile, repeating the call up to three times
	 * while the reply is empty. On success code "9004" it stores the parsed user and level in
	 * StaticPool and posts message 1 so reInitView runs on the handler thread. If all three
	 * replies are empty, nothing is posted and the header keeps its layout defaults.
	 */
	private void getUserInfo(){
		new Thread(){
			public void run() {
				String resultStr = "";
				int num = 0;
				while (num < 3 && StringUtils.isEmpty(resultStr)) {
					num ++;
					resultStr = UserControl.getUserInfo(CommFuc.getUid(mContext), 
							CommFuc.getUid(mContext));
					MyLog.v("xd", "Desktop类getUserInfo中收到resultStr数据为："+resultStr);
				}
				if (StringUtils.isNotEmpty(resultStr)) {
					MyJsonParser myJson = new MyJsonParser(resultStr, 3);
					if (CommFuc.parseResult("9004", myJson)) {
						StaticPool.user = myJson.getJsonUser();
						StaticPool.level = Integer.valueOf(StaticPool.user.getLevel());
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
						MyLog.v("xd","dasfasdfasdf" +StaticPool.user.getXd_number() + StaticPool.user.getAvatar());
					}
				}
			};
		}.start();
	}

	/**
	 * Shows the loading dialog on the calling thread, then sends the sign-in request on a worker
	 * thread. Message 2 is posted even when the reply is empty, so the handler always dismisses
	 * the loading dialog; mSignJson is null in that case and the result branch is skipped.
	 */
	private void userSign(){
		loadDialog = CommFuc.createLoadingDialog(mActivity);
		loadDialog.show();
		new Thread(){
			public void run() {
				String resultStr = UserControl.userSign(CommFuc.getUid(mContext));
				if (StringUtils.isNotEmpty(resultStr)) {
					mSignJson = new MyJsonParser(resultStr);
				} else {
					mSignJson = null;
				}
				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Counts friend messages on a worker thread and posts message 1000 only for a positive count.
	 * A zero count leaves the badge and StaticPool.nowMessageNumber untouched.
	 */
	private void getFriendMessageNum(){
		new Thread(){
			public void run() {
				FriendMessageControl control = new FriendMessageControl(mContext);
				int messagesNumber = control.getFriendMessages();
				if (messagesNumber > 0) {
					Message msg = new Message();
					msg.what = 1000;
					msg.arg1 = messagesNumber;
					mHandler.sendMessage(msg);
				}
				MyLog.v("xd", "getFriendMessageNum"+messagesNumber);
			};
		}.start();
	}
	
	@Override
	public void onClick(View v) {
		// With no listener set, every click is ignored, including the sign-in and launch entries.
		if (mOnChangeViewListener != null) {
			switch (v.getId()) {
			case R.id.main_msg_fri_tv://消息
				MobclickAgent.onEvent(mActivity, "xd003");
				// The listener receives the old index before curIndex is updated. For example,
				// from the nearby page (3) this call is onChangeView(3, 1), and after it curIndex
				// becomes 1.
				mOnChangeViewListener.onChangeView(curIndex, 1);
				curIndex = 1;
				// Entries outside the item list pass null, which only clears the previous
				// highlight.
				setChoseBackground(null);
				break;

			case R.id.main_user_head_layout://个人信息
			case R.id.main_user_head_iv:
			case R.id.main_username_tv:
			case R.id.main_username_lev:
				mOnChangeViewListener.onChangeView(curIndex, 0);
				curIndex = 0;
				setChoseBackground(null);
				break;
			case R.id.main_msg_sys_tv:
				MobclickAgent.onEvent(mActivity, "xd004");
				mOnChangeViewListener.onChangeView(curIndex, 2);
				curIndex = 2;
				setChoseBackground(null);
				break;
			case R.id.main_bottom_set_tv://设置
				MobclickAgent.onEvent(mActivity, "xd016");
				mOnChangeViewListener.onChangeView(curIndex, 11);
				curIndex = 11;
				setChoseBackground(null);
				break;
				
			case R.id.main_item_nearby_user_rl://附近的人
				MobclickAgent.onEvent(mActivity, "xd005");
				mOnChangeViewListener.onChangeView(curIndex, 3);
				curIndex = 3;
				setChoseBackground(mXDNearby_Vw);
				break;

			case R.id.main_item_nearby_dynamic_rl:// 动态
				MobclickAgent.onEvent(mActivity, "xd007");
				mOnChangeViewListener.onChangeView(curIndex, 4);
				curIndex = 4;
				setChoseBackground(mDynamic_Vw);
				break;
			case R.id.main_item_activite_tv:// 活动
				MobclickAgent.onEvent(mActivity, "xd009");
				mOnChangeViewListener.onChangeView(curIndex, 5);
				curIndex = 5;
				setChoseBackground(mActivite_Vw);
				break;
			case R.id.main_item_talent_tv:// 才艺秀
				MobclickAgent.onEvent(mActivity, "xd010");
				mOnChangeViewListener.onChangeView(curIndex, 6);
				curIndex = 6;
				setChoseBackground(mShow_Vw);
				break;
			case R.id.main_item_look_score_tv:// 看颜值
				MobclickAgent.onEvent(mActivity, "xd012");
				mOnChangeViewListener.onChangeView(curIndex, 7);
				curIndex = 7;
				setChoseBackground(mImageScoring_Vw);
				break;
			case R.id.main_item_heart_meet_tv:// 心动见面
				MobclickAgent.onEvent(mActivity, "xd011");
				mOnChangeViewListener.onChangeView(curIndex, 8);
				curIndex = 8;
				setChoseBackground(mHeartBeat_Vw);
				break;

			case R.id.main_item_my_money_tv:// 我的余额
				mOnChangeViewListener.onChangeView(curIndex, 9);
				curIndex = 9;
				setChoseBackground(mXDMoney_Vw);
				break;
			case R.id.main_item_mall_tv:// 商城
				MobclickAgent.onEvent(mActivity, "xd014");
				mOnChangeViewListener.onChangeView(curIndex, 10);
				curIndex = 10;
				setChoseBackground(mShopMall_Vw);
				break;

			// The add-dynamic and search entries start their own activities and leave curIndex
			// unchanged.
			case R.id.main_item_add_dynamic_tv:// 发动态
				Intent add_dynaimic_intet = new Intent();
				add_dynaimic_intet.setClass(mContext, DynamicAddActivity.class);
				mContext.startActivity(add_dynaimic_intet);
				setChoseBackground(null);
				break;

			case R.id.main_item_search_tv:// 查找
				Intent intent = new Intent(mContext, MyhomepageAddFriActivity.class);
				mContext.startActivity(intent);
				setChoseBackground(null);
				break;

			// 非常用功能
			case R.id.main_item_nearby_global_tv:// 全球
				MobclickAgent.onEvent(mActivity, "xd132");
				mOnChangeViewListener.onChangeView(curIndex, 14);
				curIndex = 14;

				setChoseBackground(mGlobal_Vv);
				break;

			case R.id.main_item_app_recommend_tv:// appRecommend
				MobclickAgent.onEvent(mActivity, "xd017");
				mOnChangeViewListener.onChangeView(curIndex, 12);
				curIndex = 12;
				setChoseBackground(mAppRecommend_Vw);
				break;

			case R.id.main_item_vip_tv:// vip图标
				MobclickAgent.onEvent(mActivity, "xd018");
				mOnChangeViewListener.onChangeView(curIndex, 13);
				curIndex = 13;
				setChoseBackground(mVip_Vw);
				break;
				
			case R.id.main_item_location_friend_tv:// 位置共享
				int num;
				// Index 16 is used when the user has a line set and 15 otherwise, so one entry
				// leads to two different pages.
				if (StaticPool.user.isHasSetLine()) {
					num = 16;
				}else {
					num = 15;
				}
				mOnChangeViewListener.onChangeView(curIndex, num);
				setChoseBackground(mLocationFri_Vw);
				curIndex = num;
				break;

			case R.id.main_bottom_is_video_tv://签到
			case R.id.main_bottom_is_sign_rl:
				// A sign value of "1" means the user has already signed in today, so a toast
				// refuses the repeat; otherwise the sign-in reward dialog opens.
				if (StaticPool.user.getSign().equals("1")) {
					Toast.makeText(mContext, "不能重复签到", Toast.LENGTH_SHORT).show();
				}else {
					showNoticeSign();
				}
				setChoseBackground(null);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Moves the clicked background from the previous entry to the given one and remembers it.
	 * Passing null resets the previous entry and leaves nothing highlighted.
	 */
	private void setChoseBackground(View view){
		if (mOldView != null) {
			mOldView.setBackgroundResource(R.drawable.main_item_defult);
		}
		if (view != null) {
			view.setBackgroundResource(R.drawable.main_item_clicked);
		}
		mOldView = view;
	}

	/**
	 * 更新个人信息
	 */
	public void reInitView(){
		//头像
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		// A cached avatar comes back at once and is used below. Otherwise the callback sets the
		// rounded bitmap when the download finishes, and the placeholder shows until then.
		Drawable imageDrawable = mAsyncImageLoader.loadDrawable(StaticPool.user.getAvatar(), new ImageCallback() {

			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageDrawable != null) {
					mHead_Iv.setImageBitmap(
							ImageUtils.toRoundCorner(
									ImageUtils.getBitmap(imageDrawable), 5));
				}
			}
		});

		if (imageDrawable != null) {
			mHead_Iv.setImageBitmap(ImageUtils.toRoundCorner(ImageUtils.getBitmap(imageDrawable),5));
		}else {

			mHead_Iv.setImageResource(R.drawable.recommend_pic_loading);
		}
		//用户名
		mUserName_Tv.setText(StaticPool.user.getUsername());
		//用户等级
		mGrade_tv.setText("LV"+StaticPool.user.getLevel());
		// The VIP tag is only ever added here; a user whose flag is not "1" does not have it
		// removed.
		if (StaticPool.user.getVip().equals("1")) {
			ImageUtils.setDrawable(0, mGrade_tv,mActivity.getResources().getDrawable(R.drawable.vip_tag_min));
		}
		//小点点
		mMoney_Tv.setText(StaticPool.user.getMoney());
		// Keeps the numeric balance in step with the displayed text, so later setMoney and sign-in
		// arithmetic start from the server value.
		mMoneyInt = CommFuc.parseInt(StaticPool.user.getMoney(), 0);
		//是否签到
		if (StaticPool.user.getSign().equals("1")) {
			ImageUtils.setDrawable(2, mIsVideo_Tv,mActivity.getResources().getDrawable(R.drawable.sign_tag));
		}else {
			ImageUtils.setDrawable(2, mIsVideo_Tv,mActivity.getResources().getDrawable(R.drawable.unsign_tag));
		}
		// The sign-status text gets its click listener here rather than in initView, so it only
		// responds after the first reInitView.
		mIsVideo_Tv.setOnClickListener(this);
	}
	
	public void setSysMsgNum(int num){
		if (num > 0) {
			mXdMsgNum = num;
			mSysMsgNum_Tv.setVisibility(View.VISIBLE);
			mSysMsgNum_Tv.setText(String.valueOf(num));
		}else {
			mXdMsgNum = 0;
			mSysMsgNum_Tv.setVisibility(View.GONE);
		}
		
		// The combined total is friend messages (StaticPool.nowMessageNumber) plus system
		// messages. For example, 4 friend and 2 system messages give 6. A "num" broadcast then
		// tells receivers to reread it.
		StaticPool.allMessageNum = StaticPool.nowMessageNumber + mXdMsgNum;
		sendBroadcast();
	}

	/**
	 * Deducts a spent amount and clamps at zero. For example, a balance of 30 minus 50 gives -20,
	 * which is stored as 0. The result is written to both the label and StaticPool.user.
	 */
	public void setMoney(int money){
		mMoneyInt -= money;
		if (mMoneyInt <= 0) {
			mMoneyInt = 0;
		}
		mMoney_Tv.setText(mMoneyInt+"");

		StaticPool.user.setMoney(mMoneyInt+"");
	}
	/**
	 * num is not read here; every call makes the new-activity marker visible.
	 */
	public void setNewActivite(int num){
			mNewActivite_Vw.setVisibility(View.VISIBLE);
	}
	/**
	 * Handler case 1000 sets StaticPool.nowMessageNumber before calling this, so the recomputed
	 * total already includes the new friend count.
	 */
	public void setFriendMsgNum(int num){
		if (num > 0) {
			if (mFriMsg_Tv.getVisibility() == View.GONE) {
				mFriMsg_Tv.setVisibility(View.VISIBLE);
			}
			mFriMsg_Tv.setText(num+"");
		}else {
			mFriMsg_Tv.setVisibility(View.GONE);
		}
		StaticPool.allMessageNum = StaticPool.nowMessageNumber + mXdMsgNum;
		sendBroadcast();
	}

	public void sendBroadcast(){
		final Intent intent = new Intent();  
		intent.setAction("num");
		mActivity.sendBroadcast(intent);
	}


	public View getView(){
		return mDesktop;
	}

	public void setOnChangeViewListener(onChangeViewListener onChangeViewListener){
		this.mOnChangeViewListener = onChangeViewListener;
	}

	/**
	 * 更改页面的接口
	 */
	public interface onChangeViewListener{
		/**
		 * oldNum is the index that was showing and num the index to show. MyHandler case 1006
		 * passes -1 for both.
		 */
		public void onChangeView(int oldNum, int num);
	}

	public onChangeViewListener getOnChangeViewListener() {
		return mOnChangeViewListener;
	}

	/**上传头像**/
	private void showUpAvgDialog(){
		// The three items are take photo, choose from album and the app's own album. The first two
		// need external storage and crop to 320 by 320. The third opens MyhomepageAlbumList with
		// request code 6, which onResult continues.
		new AlertDialog.Builder(mContext).setItems(
				new String[] { "拍照", "从相册选择", "心动相册"}, 
				new DialogInterface.OnClickListener() {
					@SuppressWarnings("static-access")
					public void onClick(DialogInterface dialog, int which) {
						// Set before any picker starts. onResult clears it on entry and sets it
						// again only when it starts another step of the avatar flow.
						mActivity.isDesktop = true;
						switch (which) {
						case 0:
							if (XDApplication.HAS_SDCARD) {
								if (cameraTool == null) {
									// getInstance is static, so calling it through the still-null
									// field does not dereference it.
									cameraTool  = cameraTool.getInstance(mActivity);
								}
								//可以根据需要设定要裁剪的尺寸
								cameraTool.setCrop(true, 320, 320);
								cameraTool.takePicture();									
							}
							break;
						case 1:
							if (XDApplication.HAS_SDCARD) {
								if (cameraTool == null) {
									cameraTool  = cameraTool.getInstance(mActivity);
								}
								cameraTool.setCrop(true, 320, 320);
								cameraTool.getPictureFromGallery();
							}
							break;
						case 2:
							final Intent home_album_intent = new Intent();
							home_album_intent.setClass(mActivity,
									MyhomepageAlbumList.class);
							home_album_intent.putExtra("type", 4);
							mActivity.startActivityForResult(home_album_intent, 6);
							break;
						default:
							break;
						}
					}
				}).show();
	}

	@SuppressWarnings("static-access")
	public void onResult(int requestCode, int resultCode, Intent data) {
		mActivity.isDesktop = false;
		switch (requestCode) {

		case 6:
			// data is dereferenced without a check in this branch and in 1001; the 10013x branches
			// are the ones guarded by data and cameraTool checks.
			final String urlStr = data.getStringExtra("url");
			MyLog.v("xd", "MyHomepageUI类中得到url为"+ urlStr);
			if (StringUtils.isNotEmpty(urlStr)) {
				if (XDApplication.HAS_SDCARD) {
					mActivity.isDesktop = true;
					if (cameraTool == null) {
						cameraTool  = cameraTool.getInstance(mActivity);
					}
					cameraTool.setCrop(true, 320, 320);
					cameraTool.cropImageFromPath(urlStr);
				}
			}
			break;
		case 1001:
			mImgPathStr = data.getStringExtra("IMAGE_PATH_KEY");
			byte[] bis = FileUtils.getFileBytes(mImgPathStr);
			// If the file cannot be decoded, the placeholder is shown but the upload below still
			// runs with the same path.
			Bitmap bitmap = ImageUtils.getBitmap(bis);
			if (bitmap != null) {
				mHead_Iv.setImageBitmap(bitmap);
			} else {
				mHead_Iv.setImageResource(R.drawable.recommend_pic_loading);
			}
			uploadAvatar();
			break;
		case 100130:
		case 100131:
			if (cameraTool != null) {
				mActivity.isDesktop = true;
				cameraTool.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 100132:
		case 100133:
		case 100134:
			if (cameraTool != null) {
				mActivity.isDesktop = true;
				if (data != null) {
					Bundle extras = data.getExtras();
					if(extras!=null){
						String path = extras.getString("data");
						Log.v("path",String.valueOf(path));
						if(StringUtils.isNotEmpty(path)){
							Intent intent = new Intent(mActivity, SetImageFilterActivity.class);
							intent.putExtra("IMAGE_PATH_KEY", path);
							mActivity.startActivityForResult(intent, 1001);
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Static and holding the panel through a WeakReference, so queued messages do not keep the
	 * Desktop alive; messages that arrive after it is collected are dropped.
	 */
	static class MyHandler extends Handler  
	{  
		WeakReference<Desktop> mDesktop ;  

		MyHandler(Desktop activity) {  
			mDesktop = new WeakReference<Desktop>(activity);  
		}  
		@Override  
		public void handleMessage(Message msg)   
		{  
			Desktop theDesktop = mDesktop.get(); 
			if (theDesktop == null) {
				return;
			}
			// Any message, not only the sign-in reply, dismisses a showing loading dialog.
			// Exceptions from dismiss are swallowed so the message is still handled.
			if (theDesktop.loadDialog != null
			&& theDesktop.loadDialog.isShowing()) {
				try {
					theDesktop.loadDialog.dismiss();
				} catch (Exception e) {
				}
			}
			
			switch (msg.what) {
			case 1:
				if (StaticPool.user != null) {
					theDesktop.reInitView();
				}
				break;
			// Sign-in reply. Both the notice dialog and the sign dialog are closed whichever one
			// started the request.
			case 2:
				if (theDesktop.mSignJson != null) {
					if (theDesktop.noticeDialog != null
							&& theDesktop.noticeDialog.isShowing()) {
						theDesktop.noticeDialog.dismiss();
					}
					if (theDesktop.signDialog != null
							&& theDesktop.signDialog.isShowing()) {
						theDesktop.signDialog.dismiss();
					}
					
					if (CommFuc.parseResult("9004", theDesktop.mSignJson)) {
						StaticPool.user.setSign("1");
						// The reward is added locally rather than read from the reply. For
						// example, a balance of 25 gives "35", and reInitView then re-parses that
						// into mMoneyInt and switches the sign icon.
						StaticPool.user.setMoney((theDesktop.mMoneyInt + theDesktop.mSignMoenyInt)+"");
						theDesktop.reInitView();
					}else if ("0051".equals(theDesktop.mSignJson.getCode())
							&& "0".equals(theDesktop.mSignJson.getState())) {
						Toast.makeText(theDesktop.mContext, theDesktop.mSignJson.getIntro(), Toast.LENGTH_SHORT)
						.show();
					}
				}
				break;
				
			case 3:
				// Parses the notice reply in mode 23; showNoticeDialog returns without showing
				// anything when the list is null or empty.
				theDesktop.mNoticeJson = new MyJsonParser(theDesktop.mNoticeStr, 23);
				theDesktop.showNoticeDialog();
				break;

				
			case 1000:{
				int messagesNumber = msg.arg1;
				StaticPool.nowMessageNumber = messagesNumber;
				theDesktop.setFriendMsgNum(messagesNumber);
				break;
			}
			// Messages 1002–1006 are not posted in this class; they arrive through the handler
			// registered with the application, and most are ignored until a user is loaded.
			case 1002:// 系统消息数量
				if (StaticPool.user != null) {
					theDesktop.setSysMsgNum(msg.arg1);
				}
				break;
			case 1003:// 设置活动是否为新的
				if (StaticPool.user != null) {
					theDesktop.setNewActivite(msg.arg1);
				}
				break;
			case 1004:
				if (StaticPool.user != null) {
					theDesktop.setMoney(msg.arg1);
				}
				break;
			case 1005:
				User fuser = StaticPool.user;
				break;
			case 1006:
				if (StaticPool.user != null) {
					if (theDesktop.mOnChangeViewListener != null) {
						theDesktop.mOnChangeViewListener.onChangeView(-1,-1);
					}
				}
				break;
			case 1001:
				if (StaticPool.user != null) {
					theDesktop.reInitView();
				}
				break;
			}  
		}  
	}  

	/**
	 * Uploads only when the activity reports a connection; otherwise the avatar is shown locally
	 * but not sent. The server reply is only logged.
	 */
	private void uploadAvatar(){
		if (mActivity.isNetworkConnected(true)) {//联网成功
			new Thread(){
				public void run() {
					super.run();
					String resultStr = UserControl.userUploadAvatar(CommFuc.getUid(mActivity), mImgPathStr);
					MyLog.v("xd", "MyHomepageUI类uploadAvatar中收到resultStr数据为："+resultStr);
				};
			}.start();
		}
	}

	/**
	 * Created by a field initializer, so it is bound to the Looper of the thread that constructs
	 * the Desktop.
	 */
	private Handler mHandler = new MyHandler(this);

	private void getNotice() {
		// Runs only on the day's first login. Message 3 is posted whatever the reply, so parsing
		// and the empty-list check in showNoticeDialog handle a failed download.
		if (StaticPool.TOADY_FIRST_LOGIN) {
			new Thread(){
				public void run() {
					String time = String.valueOf(System.currentTimeMillis() / 1000);
					String userId = CommFuc.getUid(mActivity);
					// The checksum is an upper-case MD5 hex digest of a fixed prefix, the current
					// time in seconds, the literal "SettinggetNotice" and the user id. The same
					// time string is also sent, so both sides work from the same value.
					String checkSum = EncodeUtil.getEncode("MD5", "123456" + time + "SettinggetNotice" + userId).toUpperCase();
					mNoticeStr = HttpUtil.downMessageByPost(mActivity, Constants.NOTICE_URL, new String[] { "uid", "time",
							"checksum" }, new String[] { userId, time, checkSum });
					Message msg = new Message();
					msg.what = 3;
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}
	
/**
 * The listener and dialog are built on the first call and reused afterwards. The reward button
 * starts userSign and the close areas cancel. The dialog can't be dismissed by back or an outside
 * touch, and -1 sizes are MATCH_PARENT.
 */
private void showNoticeSign() {
	if (signNoticeOnclickListener == null) {
		signNoticeOnclickListener = new OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.recive_money:
					userSign();
					break;
				case R.id.noticeCloseArea:
				case R.id.noticeClose:
					signDialog.cancel();
					break;
				}
			}
		};
	}
	if (signDialog == null) {
		View view = mActivity.getLayoutInflater().inflate(R.layout.notice, null);
		view.findViewById(R.id.noticeClose).setOnClickListener(signNoticeOnclickListener);
		view.findViewById(R.id.noticeCloseArea).setOnClickListener(signNoticeOnclickListener);
		view.findViewById(R.id.recive_money).setOnClickListener(signNoticeOnclickListener);
		view.findViewById(R.id.noticeLayout).setBackgroundResource(R.drawable.welcome_notice_notitle_bg);
		((TextView) view.findViewById(R.id.noticeTip)).setText("");
		TextView contentTv = ((TextView) view.findViewById(R.id.content));
		contentTv.setText("签到奖励");
		contentTv.setTextSize(24);
		contentTv.setTextColor(mActivity.getResources().getColor(R.color.homepage_5s_color));
		signDialog = new Dialog(mActivity, R.style.loading_dialog);
		signDialog.setCancelable(false);
		signDialog.setCanceledOnTouchOutside(false);
		signDialog.setContentView(view, new LinearLayout.LayoutParams(-1, -1));
	}
	if (signDialog != null && !signDialog.isShowing()) {
		signDialog.show();
	}
}

/**
 * Shows only the first notice. Its text is filled in when the dialog is first built, while the
 * click handler reads mNoticeJson at click time for the activity id passed to ActiviteDetail.
 */
private void showNoticeDialog() {
	if (mNoticeJson.getNoticeList() == null || mNoticeJson.getNoticeList().isEmpty()) {
		return;
	}
	if (noticeOnClickListener == null) {
		noticeOnClickListener = new OnClickListener() {
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.noticeContent:
					Intent intent = new Intent();
					intent.setClass(mActivity, ActiviteDetail.class);
					intent.putExtra("aid", ((Notice) mNoticeJson.getNoticeList().get(0)).getAid());
					mActivity.startActivity(intent);
					noticeDialog.cancel();
					break;
				// The notice layout also carries the reward button, so a sign-in can start from
				// here; handler case 2 closes this dialog when the reply arrives.
				case R.id.recive_money:
					userSign();
					break;
				case R.id.noticeCloseArea:
				case R.id.noticeClose:
					noticeDialog.cancel();
					break;
				}
			}
		};
	}
	if (noticeDialog == null) {
		String noticeContent = ((Notice) mNoticeJson.getNoticeList().get(0)).getContent();
		View view = mActivity.getLayoutInflater().inflate(R.layout.notice, null);
		view.findViewById(R.id.noticeClose).setOnClickListener(noticeOnClickListener);
		view.findViewById(R.id.noticeCloseArea).setOnClickListener(noticeOnClickListener);
		view.findViewById(R.id.recive_money).setOnClickListener(noticeOnClickListener);
		TextView noticeContentText = ((TextView) view.findViewById(R.id.noticeContent));
		noticeContentText.setText(noticeContent);
		noticeContentText.setOnClickListener(noticeOnClickListener);
		noticeDialog = new Dialog(mActivity, R.style.loading_dialog);
		noticeDialog.setCancelable(false);
		noticeDialog.setCanceledOnTouchOutside(false);
		noticeDialog.setContentView(view, new LinearLayout.LayoutParams(-1, -1));
	}
	if (noticeDialog != null && !noticeDialog.isShowing()) {
		noticeDialog.show();
	}
}

public int getCurIndex() {
	return curIndex;
}

/**
 * Lets the host keep curIndex in step when it switches pages without a click on this panel, so the
 * next click reports the correct oldNum.
 */
public void setCurIndex(int curIndex) {
	this.curIndex = curIndex;
}
}
