/*
 * Shows another user's homepage, for the user id passed in the "uid" intent extra, and lets the
 * viewer act on that user. Each server call runs on a new thread, stores its raw reply in a field
 * and posts a Message whose what code picks a branch in MyHandler on the main thread. That handler
 * first dismisses the loading dialog and the pull-to-refresh indicator, then checks the reply with
 * CommFuc.parseResult before changing mJson or any view. reInitView repaints the whole page from
 * mJson and calls the section painters (photo wall, tags, friend button, latest post, gifts, close
 * friends). Pull-to-refresh, a successful gift result and a finished login all run initData again,
 * and audio-signature playback drives its progress bar with timer ticks sent through the same
 * handler.
 */
package com.belvarex.xd.ui.homepage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.chat.ChatActivity;
import com.belvarex.xd.chat.ChatReportActivity;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.ImageShowActivity;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Gift;
import com.belvarex.xd.entity.Intimate;
import com.belvarex.xd.entity.Photo;
import com.belvarex.xd.entity.Tag;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.DynamicControl;
import com.belvarex.xd.entity.control.FriendControl;
import com.belvarex.xd.entity.control.MessageControl;
import com.belvarex.xd.entity.control.MoneyControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.main.dynamic.DynamicActivity;
import com.belvarex.xd.myview.MyGridView;
import com.belvarex.xd.myview.RoundProgressBar;
import com.belvarex.xd.myview.TextViewSetImg;
import com.belvarex.xd.myview.ViewCache;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Single click listener for every tappable view on the page, with onClick choosing the action by
 * view id; also the refresh listener of the pull-down scroll view, so a pull reloads the profile.
 */
public class OtherHomepageActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
	private TextView mGlamour_Tv,mInvitePicUp_Tv,mAlbum_Tv,mInviteTag_Tv,mDynamicIntro_Tv,mDynamicAudio_Tv;
	private TextView mDynamicTime_Tv,mDynamicPic_Tv,mIntimate_Tv,mSoundPlay_Tv,mBasicInfo_Tv,mXdNum_Tv,mLevel_Tv;
	private TextView mGiftNum_Tv,mIntimateNum_Tv,mUserName_Tv,mSexAgeStar_Tv,mMood_Tv;
	private BaseAdapter mTagAdapter,mPicAdapter,mGiftAdapter,mIntimateAdapter;
	private MyGridView mTag_Mgv,mPic_Mgv,mGift_Mgv,mIntimate_Mgv;
	private ImageView mUserHead_Iv,mBack_Iv,mGiftNo_Iv,mIntitmateNo_Iv,mIsVip_Iv;
	private RelativeLayout mDynamicMain_Rl;
	private RoundProgressBar mMatch_Rpb;
	private RelativeLayout mMatch_Rl;
	private View mBlack_Vw;
	private TextView mMatch_Tv;
	private ProgressBar mRadio_Pb;
	
	//底部
	private TextView mBottomFri_Tv,mBottomScore_Tv,mBottomChat_Tv,mBottomGift_Tv;
	
	/**
	 * Parsed profile reply that every painter reads. It stays null until the first non-empty reply
	 * arrives, which is why many click branches check it first, and initData replaces it as a
	 * whole object on each reload.
	 */
	private MyJsonParser mJson;
	/**
	 * Id of the user being viewed, taken from the intent; every server call and every started
	 * screen uses it as the target.
	 */
	private String mUidStr="";
	/**
	 * Set again each time the top-right menu opens. It is true only when a blacklist relation
	 * exists and the current user is its sender, and it decides whether the first menu item adds
	 * or removes the blacklist entry.
	 */
	private boolean ifSendBlack=false;//判断能否解除黑名单
	/**
	 * The first getUserInfo call passes true; initData then sets it to false so that later
	 * refreshes pass false.
	 */
	private boolean canUseCache=true;//首次加载时允许使用缓存
	private String mCohesion = "0";
	/**
	 * Copied from the homepage data in reInitView. It stays empty until the first load, so until
	 * then the bottom intimacy button does nothing, and the value "1" switches that button's
	 * label.
	 */
	private String mIs_date="";
	//为true时调用扣费接口
	private boolean needConsumeMoney=false;
	
	// 上下拉刷新的scrollview
	private PullToRefreshScrollView mPullToRefreshScrollView;
	
	/**
	 * Placeholder pictures indexed by photo-wall position 0 to 7, one for each of the 8 cells the
	 * photo adapter reports; the girl set is used when the user's sex is "1".
	 */
	private int[] mPicWallDefaultsBoy={ R.drawable.myhomepage_pic_wall_default_boy_1,
			R.drawable.myhomepage_pic_wall_default_boy_2,
			R.drawable.myhomepage_pic_wall_default_boy_3,
			R.drawable.myhomepage_pic_wall_default_boy_4,
			R.drawable.myhomepage_pic_wall_default_boy_5,
			R.drawable.myhomepage_pic_wall_default_boy_6,
			R.drawable.myhomepage_pic_wall_default_boy_7,
			R.drawable.myhomepage_pic_wall_default_boy_8};
	
	private int[] mPicWallDefaultsGirl={ R.drawable.myhomepage_pic_wall_default_girl_1,
			R.drawable.myhomepage_pic_wall_default_girl_2,
			R.drawable.myhomepage_pic_wall_default_girl_3,
			R.drawable.myhomepage_pic_wall_default_girl_4,
			R.drawable.myhomepage_pic_wall_default_girl_5,
			R.drawable.myhomepage_pic_wall_default_girl_6,
			R.drawable.myhomepage_pic_wall_default_girl_7,
			R.drawable.myhomepage_pic_wall_default_girl_8};
	
	/**
	 * Built-in header backgrounds chosen by the user's background value 0 or 1; setBackGround
	 * loads values of 2 or more from a URL instead.
	 */
	private int[] bgs={
			R.drawable.myhomepage_top_back_bg1,
			R.drawable.myhomepage_top_back_bg2
			};
	
	
	/**
	 * Playback progress state: mrecord_timeInt counts seconds since playback was prepared and time
	 * holds the signature length in seconds. Each tick sends both values to MyHandler as arg1 and
	 * arg2.
	 */
	private Timer mrecordTimer;
	private TimerTask mrecordTask;
	private int mrecord_timeInt=0;
	private int time=0;
	private AsyncImageLoader mAsyncImageLoader;
	/**
	 * Set once the photo-upload invite has been sent, so a second tap on this screen only shows
	 * the already-sent toast; hasInviteAdd does the same for the tag invite.
	 */
	private boolean hasInviteUp=false;
	private boolean showAllTag = false;
	private boolean hasInviteAdd=false;
	/**
	 * Raw replies written by the worker threads in addFri, delFri, addBlack, urep and delBlack,
	 * and read by handler cases 3, 4, 5, 6 and 7 in that order.
	 */
	private String mAddFriResultStr="";
	private String mDelFriResultStr="";
	private String mAddBlackStr="";
	private String mUrepResultStr="";
	private String mDelBlaResultStr="";
	/**
	 * Each action creates a new loading dialog and stores it here, and the handler dismisses
	 * whichever one is current when any message arrives.
	 */
	private Dialog mLoadingDialog;
	private Dialog nologinDialog;
	private View.OnClickListener nologinOnclickListener;//未登录用户点击引导注册对话框内的监听
	/**** 亲密度相关 ****/
	private MyJsonParser mAppointmentJson;
	
	/**
	 * Built during field setup on the main thread, so every message posted by worker threads or
	 * the timer is handled on the UI thread.
	 */
	private Handler mHandler=new MyHandler(this);

	/**
	 * Keeps only a weak reference to the activity, so queued messages do not keep a closed page
	 * alive. Codes: 1 profile loaded, 2 playback tick, 3 friend request, 4 friend removed, 5
	 * blacklist added, 6 report, 7 blacklist removed, 8 appointment request.
	 */
	static class MyHandler extends Handler {
		WeakReference<OtherHomepageActivity> mHomepage;

		MyHandler(OtherHomepageActivity activity) {
			mHomepage = new WeakReference<OtherHomepageActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			OtherHomepageActivity theHomepage = mHomepage.get();
			// The activity has already been collected, so the message is dropped.
			if (theHomepage == null) {
				return;
			}
			// This runs for every message, including the once-a-second playback ticks, so a tick
			// also closes a loading dialog that is still open.
			if(theHomepage.mLoadingDialog !=null && theHomepage.mLoadingDialog.isShowing()){
				theHomepage.mLoadingDialog.dismiss();
			}
			if(theHomepage.mPullToRefreshScrollView.isRefreshing()){
				theHomepage.mPullToRefreshScrollView.onRefreshComplete();
			}
			switch (msg.what) {
			// The page is repainted only when a profile was parsed and parseResult accepts it. If
			// the reply was empty, mJson keeps its earlier value, or stays null on a first load,
			// and nothing is repainted.
			case 1:
				if(theHomepage.mJson!=null && CommFuc.parseResult(theHomepage, "9004", theHomepage.mJson)){
					theHomepage.reInitView();
					// After a login that began from a gift prompt, other_uid still holds the
					// target. The gift chooser is opened once and other_uid is cleared, so the
					// next refresh does not open it again.
					if(StaticPool.login_type==1 && StaticPool.other_uid.trim().length()>0
							&& StringUtils.isNotEmpty(CommFuc.getUid(theHomepage))){
						Intent choiceGift = new Intent(theHomepage,
								GiftChoseActivity.class);
						choiceGift.putExtra("uid", StaticPool.other_uid);
						StaticPool.other_uid="";
						theHomepage.startActivity(choiceGift);
					}
				}
				
				
				
				break;
			case 2:
				// arg1 is elapsed seconds and arg2 is the total. For example 3 of 10 seconds gives
				// 30 percent. When the length is 0, the first tick has arg1 = 1 > 0 and goes
				// straight to the finish branch, so the division never sees a zero.
				if(msg.arg1 <= msg.arg2) {  
					theHomepage.mRadio_Pb.setProgress(msg.arg1 * 100 / msg.arg2); 
				}
				else{
					theHomepage.mrecord_timeInt = 0;
					// Setting 100 and then 0 before hiding the bar leaves it empty for the next
					// playback.
					theHomepage.mRadio_Pb.setProgress(100); 
					theHomepage.mRadio_Pb.setProgress(0);
					theHomepage.mRadio_Pb.setVisibility(View.GONE);
					theHomepage.mrecordTimer.cancel(); 
				}
				break;
				
			case 3:
				//添加好友返回 
				if(StringUtils.isNotEmpty(theHomepage.mAddFriResultStr) && CommFuc.parseResult(theHomepage, "9004", theHomepage.mAddFriResultStr)){
					theHomepage.showToast("添加好友请求已发送");
				}
				break;
				
			case 4:
				if(StringUtils.isNotEmpty(theHomepage.mDelFriResultStr) && CommFuc.parseResult(theHomepage, "9004", theHomepage.mDelFriResultStr)){
					theHomepage.showToast("删除好友成功");
					// The local friend flag is updated and only the friend button is repainted,
					// without a reload.
					theHomepage.mJson.getJsonHomepage().setFriends("0");
					theHomepage.setFri();
					
				}
				break;
				
			//添加黑名单
			case 5:
				if(StringUtils.isNotEmpty(theHomepage.mAddBlackStr) && CommFuc.parseResult(theHomepage, "9004", theHomepage.mAddBlackStr)){
					theHomepage.showToast("添加黑名单成功");
					// Records the new relation locally, with the current user as sender and the
					// viewed user as receiver. reInitView then shows the blocking overlay, and the
					// next menu offers removal. Nothing changes if mJson already marks a
					// blacklist.
					if(theHomepage.mJson!=null && !theHomepage.mJson.getJsonHomepage().getBlack().equals("1")){
						theHomepage.mJson.getJsonHomepage().setBlack("1");
						theHomepage.mJson.getJsonHomepage().setBlack_send(CommFuc.getUid(theHomepage));
						theHomepage.mJson.getJsonHomepage().setBlack_get(theHomepage.mUidStr);
						theHomepage.reInitView();
					}
				}
				break;
				
			//举报
			case 6:
				if(StringUtils.isNotEmpty(theHomepage.mUrepResultStr)){
					// The report reply is checked with its own code and the server's intro text is
					// shown as the toast.
					MyJsonParser mJson=new MyJsonParser(theHomepage.mUrepResultStr);
					if(CommFuc.parseResult(theHomepage, "0039", theHomepage.mUrepResultStr)){
						theHomepage.showToast(mJson.getIntro());
					}
				}
				break;
				
			case 7:
					//解除黑名单
				if(StringUtils.isNotEmpty(theHomepage.mDelBlaResultStr) && CommFuc.parseResult(theHomepage, "9004", theHomepage.mDelBlaResultStr)){
					theHomepage.showToast("解除黑名单成功");
					// The local flag is reset only when the current user sent the blacklist entry;
					// a relation started by the other side is left as it is.
					if(theHomepage.mJson!=null && theHomepage.mJson.getJsonHomepage().getBlack().equals("1") && 
							theHomepage.mJson.getJsonHomepage().getBlack_send().equals(CommFuc.getUid(theHomepage))){
						theHomepage.mJson.getJsonHomepage().setBlack("0");
						theHomepage.reInitView();
					}
				}
				break;
				
			case 8:
				//发起约会请求返回
				if(theHomepage.mAppointmentJson!=null && CommFuc.parseResult(theHomepage,"9004",theHomepage.mAppointmentJson)){
						theHomepage.showToast("发起约会请求成功");
				}
				break;
				
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		// getIntentData must run first, because initView and initData both use mUidStr and
		// mAsyncImageLoader.
		super.onCreate(paramBundle);
		setContentView(R.layout.otherhomepage);
		getIntentData();
		initView();
		initData();
	}
	
	/**
	 * An empty or missing uid shows a toast and finishes the screen. When the caller sets the
	 * "consumeMoney" extra, a charge call starts on a background thread.
	 */
	private void getIntentData(){
		try{
			mUidStr=getIntent().getStringExtra("uid");
		}catch(Exception e){}
		if(StringUtils.isEmpty(mUidStr)){
			showToast("用户id不能为空！");
			finish();
		}
		needConsumeMoney = getIntent().getBooleanExtra("consumeMoney", false);
		if(needConsumeMoney){
			payMoney();
		}
		mAsyncImageLoader=AsyncImageLoader.getInstance();
	}
	
	
	
	private void initView(){
		getTopBar();
		// Screen size is stored in the shared StaticPool for other screens to read.
		StaticPool.screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		StaticPool.screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		mPullToRefreshScrollView.setOnRefreshListener(this);
		
		mBack_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundResource(R.drawable.other_nav_more);
		mBack_Btn.setOnClickListener(this);
		mNext_Btn.setOnClickListener(this);
		mUserHead_Iv=(ImageView)findViewById(R.id.otherhomepage_user_head_iv);
		
		mBack_Iv=(ImageView)findViewById(R.id.otherhomepage_top_iv);
		// The header image is 59 percent of the screen width tall. For example, a 720 px wide
		// screen gives 720 * 0.59 = 424.8, cut to 424 px.
		int screenWidth = CommFuc.getScreenWidthAndHeight(this)[0];
		int mtop_Rl_height=(int)(screenWidth*0.59);
		mBack_Iv.getLayoutParams().height = mtop_Rl_height;
		
		mUserName_Tv=(TextView)findViewById(R.id.otherhomepage_username_tv);
		mXdNum_Tv=(TextView)findViewById(R.id.otherhomepage_xd_number_tv);
		mLevel_Tv=(TextView)findViewById(R.id.otherhomepage_top_lv_tv);
		mMood_Tv=(TextView)findViewById(R.id.otherhomepage_top_mood_tv);
		mSexAgeStar_Tv=(TextView)findViewById(R.id.otherhomepage_sex_age_star_tv);
		mSoundPlay_Tv=(TextView)findViewById(R.id.otherhomepage_top_sound_tv);
		mGlamour_Tv=(TextView)findViewById(R.id.otherhomepage_menu_gift_tv);
		mIntimate_Tv=(TextView)findViewById(R.id.otherhomepage_intimate_tv);
		mRadio_Pb=(ProgressBar)findViewById(R.id.otherhomepage_radio_progressbar);
		mBottomFri_Tv=(TextView)findViewById(R.id.otherhomepage_bottom_addfri_tv);
		mBottomScore_Tv=(TextView)findViewById(R.id.otherhomepage_bottom_intimate_tv);
		mBottomChat_Tv=(TextView)findViewById(R.id.otherhomepage_bottom_chat_tv);
		mBottomGift_Tv=(TextView)findViewById(R.id.otherhomepage_bottom_gift_tv);
		mIsVip_Iv=(ImageView)findViewById(R.id.otherhomepage_vip_head_tag);
		mBottomFri_Tv.setOnClickListener(this);
		mBottomScore_Tv.setOnClickListener(this);
		mBottomChat_Tv.setOnClickListener(this);
		mBottomGift_Tv.setOnClickListener(this);
		mGlamour_Tv.setOnClickListener(this);
		mIntimate_Tv.setOnClickListener(this);
		
		mMatch_Rl=(RelativeLayout)findViewById(R.id.userMath_rl);
		mMatch_Rpb=(RoundProgressBar)findViewById(R.id.userMath);
		mMatch_Tv=(TextView)findViewById(R.id.userMathNumber);
		
		mBasicInfo_Tv=(TextView)findViewById(R.id.otherhomepage_basic_info_tv);
		
		mPic_Mgv=(MyGridView)findViewById(R.id.otherhomepage_pic_mgv);
		mPic_Mgv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mInvitePicUp_Tv=(TextView)findViewById(R.id.otherhomepage_invite_uppic_tv);
		mAlbum_Tv=(TextView)findViewById(R.id.otherhomepage_album_tv);
		mInvitePicUp_Tv.setOnClickListener(this);
		mAlbum_Tv.setOnClickListener(this);
		
		mGift_Mgv=(MyGridView)findViewById(R.id.otherhomepage_gift_mgv);
		mGiftNum_Tv=(TextView)findViewById(R.id.otherhomepage_giftnumber_tv);
		mGiftNo_Iv=(ImageView)findViewById(R.id.otherhomepage_no_gift_iv);
		mGift_Mgv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		mIntimate_Mgv=(MyGridView)findViewById(R.id.otherhomepage_intimate_mgv);
		mIntimateNum_Tv=(TextView)findViewById(R.id.otherhomepage_intimatenumber_tv);
		mIntitmateNo_Iv=(ImageView)findViewById(R.id.otherhomepage_no_intimate_iv);
		mIntimate_Mgv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		mInviteTag_Tv=(TextView)findViewById(R.id.otherhomepage_invite_addtag_tv);
		mTag_Mgv=(MyGridView)findViewById(R.id.otherhomepage_tag_mgv);
		mTag_Mgv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mInviteTag_Tv.setOnClickListener(this);
		
		mDynamicMain_Rl=(RelativeLayout)findViewById(R.id.otherhomepage_dynamic_main_rl);
		mDynamicIntro_Tv=(TextView)findViewById(R.id.otherhomepage_dynamic_text_tv);
		mDynamicAudio_Tv=(TextView)findViewById(R.id.otherhomepage_dynamic_sound_tv);
		mDynamicPic_Tv=(TextView)findViewById(R.id.otherhomepage_dynamic_pic_tv);
		mDynamicTime_Tv=(TextView)findViewById(R.id.otherhomepage_dynamic_time_tv);
		mDynamicMain_Rl.setOnClickListener(this);
		mUserHead_Iv.setOnClickListener(this);
		
		mBlack_Vw=findViewById(R.id.otherhomepage_black_vw);
		// The overlay consumes every touch. reInitView shows it when a blacklist relation exists,
		// so content underneath cannot be tapped.
		mBlack_Vw.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		
		mMyLineFromTo = (TextView) findViewById(R.id.otherhomepage_otherline_tv);
		mOtherLine = (TextView) findViewById(R.id.otherhomepage_other_line_setting);
		mOtherLine.setOnClickListener(this);
		mLine_Bg = findViewById(R.id.otherhome_line_setting_bg);
		
		mMyintimate = (TextView) findViewById(R.id.myhomepage_menu_gift_head_tv);
		mMyintimate.setOnClickListener(this);

	}
	
	private TextView mMyLineFromTo,mOtherLine;
	private View mLine_Bg;
	private TextView mMyintimate;
	/**
	 * Any key press clears the pending gift state. Back with login_type 1 goes to the main screen
	 * instead of just closing this one.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		StaticPool.regist_send_gift="";
		StaticPool.other_uid="";
		boolean b=false;
		if(keyCode==KeyEvent.KEYCODE_BACK&&StaticPool.login_type==1){
			IntentUtil.gotoXDMain(this);
			b=true;
		}else{
			b=super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	/**
	 * Registration prompt for viewers with login_type 3. The listener and the dialog are built
	 * once and reused on later refreshes. It reads the avatar from mJson, so it must only run
	 * after a load. Choosing register stores the target in other_uid, so handler case 1 can open
	 * the gift chooser after login.
	 */
	private void sendGiftDialog() {
		if (nologinOnclickListener == null) {
			// 对话框内按钮的监听
			nologinOnclickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					// 注册并完善个人信息
					case R.id.notice_send_tv:
						MobclickAgent.onEvent(OtherHomepageActivity.this, "xd139");
						nologinDialog.cancel();
						StaticPool.other_uid = mUidStr;
						CommFuc.registOrLoginDialog(OtherHomepageActivity.this, 0);
						
						break;
					// 不注册
					case R.id.notice_refuse_tv:
					MobclickAgent.onEvent(OtherHomepageActivity.this, "xd138");
						nologinDialog.cancel();
						break;
					}
				}
			};
		}
		if (nologinDialog == null) {
			View view = getLayoutInflater()
					.inflate(R.layout.nologin_dialog, null);
			final ImageView userHeadIv = (ImageView) view.findViewById(R.id.notice_head_Iv);
			view.findViewById(R.id.notice_send_tv).setOnClickListener(
					nologinOnclickListener);
			view.findViewById(R.id.notice_refuse_tv).setOnClickListener(
					nologinOnclickListener);
			String headUrl = mJson.getJsonUser()
					.getAvatar();
			// loadDrawable returns a cached drawable at once or null, and calls the callback when
			// the download finishes; both paths turn the image into a round bitmap. The
			// add-picture image shows until then.
			Drawable cachedImage = mAsyncImageLoader.loadDrawable(headUrl, new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String headUrl) {
					if (imageDrawable != null) {
						Bitmap drawableToBitmap = ImageUtils.getBitmap(imageDrawable);
						Bitmap roundBitmap = ImageUtils.toRoundBitmap(drawableToBitmap);
						Drawable drawable = ImageUtils.getDrawable(roundBitmap);
						userHeadIv.setImageDrawable(drawable);
					}
				}
			});
			if (cachedImage != null) {
				Bitmap drawableToBitmap = ImageUtils.getBitmap(cachedImage);
				Bitmap roundBitmap = ImageUtils.toRoundBitmap(drawableToBitmap);
				Drawable drawable = ImageUtils.getDrawable(roundBitmap);
				userHeadIv.setImageDrawable( drawable);
			}else{
				userHeadIv.setImageResource(R.drawable.dynamic_pic_add);
			}
			nologinDialog = new Dialog(this, R.style.loading_dialog);
			// Only the two buttons close the prompt; a touch outside it does nothing.
			nologinDialog.setCanceledOnTouchOutside(false);
			nologinDialog.setContentView(view, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		}
		// reInitView calls this on every refresh, so the dialog is shown only when it is not
		// already on screen.
		if (nologinDialog != null && !nologinDialog.isShowing()) {
			nologinDialog.show();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// reInitView registers this listener only when the user has an audio URL. The prepared
		// listener is set on the shared player before playback starts. It shows the progress bar,
		// reads the length in seconds and schedules a daemon timer that ticks at once and then
		// every 1000 ms; any earlier timer is cancelled first so two timers never overlap.
		case R.id.otherhomepage_top_sound_tv:
			String userAudioUrl = mJson.getJsonUser().getSlogan_radio_url();
			if(StringUtils.isNotEmpty(userAudioUrl)){
				
				CommFuc.getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer arg0) {
						mRadio_Pb.setVisibility(View.VISIBLE);
						MyLog.v("xd", "otherhomepage中录音长度为"+mJson.getJsonUser().getSlogan_radio_time());
						time = CommFuc.parseInt(mJson.getJsonUser().getSlogan_radio_time(), 0);
						mrecordTask = new TimerTask() {  
				 
				            @Override  
				            public void run() {  
				                ++mrecord_timeInt;  
				                Message message = new Message();  
				                message.what = 2;  
				                message.arg1 = mrecord_timeInt; 
				                message.arg2 = time;
				                mHandler.sendMessage (message);  
				            }  
				        };  
				        if(mrecordTimer != null){
				        	mrecordTimer.cancel();
				        }
				        mrecord_timeInt = 0;
				        mrecordTimer = new Timer(true);  
				        mrecordTimer.schedule(mrecordTask, 0, 1000);   
					}
				});
				CommFuc.startPlayingAudio(userAudioUrl,1);
			}else{
				showToast("用户没有音频签名");
			}
			break;
		// reInitView registers this only when the match area is shown. It opens the match report
		// with the target's id, name, avatar and degree.
		case R.id.userMath_rl:
			MobclickAgent.onEvent(this, "xd051");
			Intent homepage_report_intent=new Intent();
			if(mJson==null){
				showToast("用户数据获取失败");
				break;
			}
			homepage_report_intent.setClass(this, HomepageMatchReportNew.class);
			homepage_report_intent.putExtra("users_id", mUidStr);
			homepage_report_intent.putExtra("username", mJson.getJsonUser().getUsername());
			homepage_report_intent.putExtra("avatar", mJson.getJsonUser().getAvatar());
			homepage_report_intent.putExtra("score", mJson.getJsonHomepage().getDegree());
			startActivity(homepage_report_intent);
			break;
		case R.id.otherhomepage_user_head_iv:
			if(mJson==null){
				showToast("用户数据获取失败");
				break;
			}
			Intent img_show_intent=new Intent(this,ImageShowActivity.class);
			img_show_intent.putExtra("url", mJson.getJsonUser().getAvatar());
			startActivity(img_show_intent);
			
			break;
		case R.id.otherhomepage_dynamic_main_rl:
			MobclickAgent.onEvent(this, "xd043");
			if(mJson==null){
				showToast("用户数据获取失败");
				break;
			}
			Intent dynamic_intent=new Intent();
			dynamic_intent.setClass(this, DynamicActivity.class);
			dynamic_intent.putExtra("find_uid", mUidStr);
			dynamic_intent.putExtra("dynamicName", mJson.getJsonUser().getUsername());
			startActivity(dynamic_intent);
			break;
		case R.id.otherhomepage_basic_info_tv:
			if(mJson!=null)
				IntentUtil.goToOtherHomepageBasicInfo(mJson.getJsonUser(), this);
			
			break;
			
		case R.id.otherhomepage_intimate_tv:
			MobclickAgent.onEvent(this, "xd135");
			if(mJson==null){
				showToast("用户数据获取失败");
				break;
			}
			intent = new Intent(this, OtherIntimateActivity.class);
			intent.putExtra("id", mUidStr).
			putExtra("avatar", mJson.getJsonUser().getAvatar()).
			putExtra("name", mJson.getJsonUser().getUsername());
			startActivity(intent);
			break;
			
		// login_type 1 or 2 counts as logged in; any other value gets the register-or-login
		// dialog. The flag is set before the invite thread starts, so repeated taps send it only
		// once.
		case R.id.otherhomepage_invite_uppic_tv:
			MobclickAgent.onEvent(this, "xd040");
			if(StaticPool.login_type != 2 && StaticPool.login_type != 1){
				CommFuc.registOrLoginDialog(this, 1);
			}else{
				if(!hasInviteUp){
					hasInviteUp=true;
					showToast("邀请上传图片成功");
					invite("邀请您上传更多照片");
				}else{
					showToast("已经发送过邀请");
				}
			}
			break;
			
		case R.id.otherhomepage_album_tv:
			if(mJson!=null){
				Intent home_pic_wall_intent=new Intent();
					home_pic_wall_intent.setClass(this, MyhomepageAlbumList.class);
					home_pic_wall_intent.putExtra("type", 3);
					home_pic_wall_intent.putExtra("id", mUidStr);
					home_pic_wall_intent.putExtra("cohesion", CommFuc.parseInt(mJson.getJsonUser().getTo_him_cohesion(), 0));
					startActivity(home_pic_wall_intent);
			}else{
				showToast("初始化尚未完成");
			}
			
			break;
			
		// Unlike the other invites, this one has no login check and no once-only flag.
		case R.id.otherhomepage_other_line_setting://邀请设置线路
			invite("邀请设置线路");
			showToast("邀请TA设置线路成功！");
			break;
		
		case R.id.otherhomepage_invite_addtag_tv:
			MobclickAgent.onEvent(this, "xd041");
			if(StaticPool.login_type != 2 && StaticPool.login_type != 1){
				CommFuc.registOrLoginDialog(this, 1);
			}else{
				if(!hasInviteAdd){
					hasInviteAdd=true;
					showToast("邀请添加标签成功");
					invite("邀请您添加更多标签");
				}else{
					showToast("已经发送过邀请");
				}
			}
			break;
			
		// The bottom gift button and both empty-section images share this path. A viewer who is
		// not logged in has the target stored in other_uid, so the gift chooser opens after login
		// through handler case 1.
		case R.id.otherhomepage_bottom_gift_tv:
		case R.id.otherhomepage_no_gift_iv:
		case R.id.otherhomepage_no_intimate_iv:
			MobclickAgent.onEvent(this, "xd046");
			if(StaticPool.login_type != 2 && StaticPool.login_type != 1){
				StaticPool.other_uid = mUidStr;
				CommFuc.registOrLoginDialog(this, 0);
			}else{
				Intent send_gift_intent = new Intent(this,
						GiftChoseActivity.class);
				send_gift_intent.putExtra("uid", mUidStr);
				startActivity(send_gift_intent);
			}
			break;
			
		case R.id.otherhomepage_bottom_intimate_tv:
			// Nothing happens until a load has filled mIs_date.
			if(StringUtils.isNotEmpty(mUidStr) && StringUtils.isNotEmpty(mIs_date)){
				Intent i = new Intent(this, IntimateDetailActivity.class);
				i.putExtra("uid", mUidStr);
				i.putExtra("is_date", mIs_date);
				startActivity(i);
			}
			break;
			
		case R.id.otherhomepage_bottom_chat_tv:
			if(StaticPool.login_type != 2 && StaticPool.login_type != 1){
				CommFuc.registOrLoginDialog(this, 1);
			}else{
				if(mJson!=null){
					MobclickAgent.onEvent(this, "xd045");
						ChatActivity.invoke(this, mUidStr, mJson.getJsonUser().getAvatar(), mJson.getJsonUser().getUsername(), CommFuc.parseInt(mJson.getJsonUser().getSex(),0));
				}else{
					showToast("用户数据不完整！");
				}
				
			}
			
			break;
		case R.id.next_btn:
			
			// Decides which label and action the first menu item gets. A blacklist started by the
			// other user counts as not sent, so the item offers to add one.
			if(mJson!=null && mJson.getJsonHomepage().getBlack().equals("1") && mJson.getJsonHomepage().getBlack_send().equals(CommFuc.getUid(this))){
				ifSendBlack=true;//自己拉黑了对方
			}else{
				ifSendBlack=false;
			}
			
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this)
			.setItems(
					new String[] { ifSendBlack?"解除黑名单":"加入黑名单", "举报" },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							switch (which) {
							case 0:
								// Both menu items repeat the logged-in check and otherwise show
								// the register-or-login dialog.
								if (StaticPool.login_type == 2
										|| StaticPool.login_type == 1) {
									if(!ifSendBlack){
										MobclickAgent.onEvent(OtherHomepageActivity.this, "xd049");
										addBlack();
									}else{
										delBlack();
									}
									
								}else{
									CommFuc.registOrLoginDialog(OtherHomepageActivity.this, 1);
								}
								break;
							case 1:
								if (StaticPool.login_type == 2
										|| StaticPool.login_type == 1) {
									MobclickAgent.onEvent(OtherHomepageActivity.this, "xd050");
									showUrepDialog();
									
								}else{
									CommFuc.registOrLoginDialog(OtherHomepageActivity.this, 1);
								}
								break;
							}
						}
					});
			builder1.create().show();
			break;
			
		case R.id.back_btn:
			// The pending gift state is cleared only when a uid is stored for the current user.
			if(!StringUtils.isEmpty(CommFuc.getUid(this))){
				StaticPool.regist_send_gift="";
				StaticPool.other_uid = "";
			}
			if(StaticPool.login_type==1)
				IntentUtil.gotoXDMain(this);
			else
				finish();
		    break;
		case R.id.myhomepage_menu_gift_head_tv:
		case R.id.otherhomepage_menu_gift_tv:
			
			MobclickAgent.onEvent(this, "xd136");
			// 点击礼物墙逻辑，进入到礼物墙
			if (mJson != null) {
				Intent homepage_glamour_intent = new Intent(this,
						MyGlamourActivity.class);
				homepage_glamour_intent.putExtra("uid",
						mJson.getJsonUser().getId());
				startActivity(homepage_glamour_intent);
			} else {
				showToast("初始化未完成");
				break;
			}
			break;
			
		case R.id.otherhomepage_bottom_addfri_tv:
			if(StaticPool.login_type == 2 || StaticPool.login_type == 1){
			
				if(mJson!=null){
					// Friends flag "1" asks for confirmation and then removes the friend; any
					// other value sends a friend request at once.
					if(mJson.getJsonHomepage().getFriends().equals("1")){
						//删除好友
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage("确定删除此好友吗？");
						builder.setTitle("提示");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										delFri();
									}
								});
						builder.setNegativeButton("取消", null);
						builder.create().show();
					}else{
						MobclickAgent.onEvent(this, "xd044");
						//加好友
						addFri();
					}
				}else{
					showToast("数据获取失败！");
				}
			}else{
				CommFuc.registOrLoginDialog(this, 1);
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Sends an appointment request for the viewer and the target and always posts code 8, even
	 * when the reply is empty.
	 */
	private void intimateData(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String resultStr = UserControl.userAppointment(CommFuc.getUid(OtherHomepageActivity.this), mUidStr);
				if(StringUtils.isNotEmpty(resultStr))
					mAppointmentJson = new MyJsonParser(resultStr);
				
				Message msg=new Message();
				msg.what=8;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * The positive button opens the gift chooser with request code 1, so a successful gift brings
	 * the result back through onActivityResult and reloads the page.
	 */
	private void IntimateNoDialog(){
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this).setMessage("对不起，你跟TA的亲密度还不够，还不能发起约会,你跟TA的亲密度超过500才能约会").setPositiveButton("提高亲密度", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent choiceGift = new Intent(
						OtherHomepageActivity.this,
						GiftChoseActivity.class);
				choiceGift.putExtra("uid", mUidStr);
				startActivityForResult(choiceGift, 1);
			}
		}).setNegativeButton("取消约会", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder1.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK for request code 1, the gift chooser, reloads the profile.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
				case 1:
					//表示送礼物成功
					initData();
					break;

				default:
					break;
			}
		}
	}


	
	/**
	 * Reasons come from the chat_report array. Index 3 sends that item's text as a report straight
	 * away; any other index opens the report screen with the index as intro and type 1.
	 */
	private void showUrepDialog(){
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this).setItems(getResources().getStringArray(R.array.chat_report),new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which==3){
					urep(getResources().getStringArray(R.array.chat_report)[which]);
				}else{
					Intent report_intent=new Intent();
					report_intent.setClass(OtherHomepageActivity.this, ChatReportActivity.class);
					report_intent.putExtra("uid", mUidStr);
					report_intent.putExtra("intro", which);
					report_intent.putExtra("type", 1);
					startActivity(report_intent);
				}
			}
		});
		builder2.create().show();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A pull reloads everything; MyHandler ends the refresh animation when the reply arrives.
		initData();
	}
	
	
	/**
	 * Shows a new loading dialog and fetches the profile off the main thread. The cache flag is
	 * true only on the first call. A non-empty reply replaces mJson; code 1 is always posted so
	 * the dialog and refresh indicator close even after a failure.
	 */
	private void initData(){
		mLoadingDialog = CommFuc.createLoadingDialog(this);
		mLoadingDialog.show();
		new Thread() {
			public void run() {
				super.run();
				String resultStr = UserControl.getUserInfo(
						CommFuc.getUid(OtherHomepageActivity.this), mUidStr,
						canUseCache);
				canUseCache = false;
				MyLog.v("xd", "OtherHomepageActivity类中initData中收到resultStr数据为："
						+ resultStr);
				if(StringUtils.isNotEmpty(resultStr)){
					mJson = new MyJsonParser(resultStr,3);
				}
				Message msg = new Message();
				msg.what = 1;
				
				mHandler.sendMessage(msg);
			};
		}.start();
	}
	
	
	 /**
	  * Needs a loaded mJson. Each painter reads its own part of the same parsed reply, and
	  * adapters built on earlier loads are refreshed rather than created again.
	  */
	 private void reInitView(){
		if(mJson.getJsonHomepage().getBlack().equals("1")){
			//1代表存在黑名单关系
			mBlack_Vw.setVisibility(View.VISIBLE);
		}else{
			mBlack_Vw.setVisibility(View.GONE);
		}
		
		User mNowUser = mJson.getJsonUser();
		mCohesion = mJson.getJsonHomepage().getTo_him_cohesion();
		mIs_date = mJson.getJsonHomepage().getIs_date();
		// Copies be_visitor_finish into the User's reason field, so the User object later passed
		// to the basic-info page carries it.
		mJson.getJsonUser().setReason(mJson.getJsonHomepage().getBe_visitor_finish());
		
		mTitle_Tv.setText(mNowUser.getUsername());
		mGlamour_Tv.setText(mNowUser.getCharm()+"   ");
		mUserName_Tv.setText(mNowUser.getUsername());
		mXdNum_Tv.setText("("+mNowUser.getXd_number()+")");
		mLevel_Tv.setText("Lv"+mNowUser.getLevel());
		mMood_Tv.setText(UserControl.parseMood(this, mNowUser, "我正在酝酿一个特色的个性签名ing..."));
		mSexAgeStar_Tv.setText(mNowUser.getAge()+"岁  "+mNowUser.getStar());
		
		if("1".equals(mJson.getJsonUser().getVip())) {
			mIsVip_Iv.setVisibility(View.VISIBLE);
		}else{
			mIsVip_Iv.setVisibility(View.GONE);
		}
		// Sex "1" puts the white girl icon beside the age and star sign; any other value uses the
		// boy icon.
		ImageUtils.setDrawable(0, mSexAgeStar_Tv, getResources().getDrawable(
				mNowUser.getSex().equals("1")?R.drawable.sex_girl_white:R.drawable.sex_boy_white));
		
		// The dated label is only set here and is never put back, even if a later load clears
		// is_date.
		if("1".equals(mIs_date)){
			mBottomScore_Tv.setText("已约会");
		}
		
		// With no audio URL the button gets the no-sound background and no click listener, so
		// tapping it does nothing.
		if(StringUtils.isEmpty(mNowUser.getSlogan_radio_url())){
			mSoundPlay_Tv.setBackgroundResource(R.drawable.otherhomepage_sound_no_bg);
		}else{
			mSoundPlay_Tv.setOnClickListener(this);
		}
		// login_type 3 viewers get the registration prompt on every repaint.
		if(StaticPool.login_type == 3){
			sendGiftDialog();
		}

		// The avatar is drawn with rounded corners and a stroke, with 30 passed as the corner
		// value, whether it comes from the cache or from the later callback; the default head
		// photo shows until then.
		Drawable cachedImage = mAsyncImageLoader.loadDrawable(mJson.getJsonUser().getAvatar(), new AsyncImageLoader.ImageCallback() {
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                if (imageDrawable != null) {
                	Bitmap mBitMap=ImageUtils.getBitmap(imageDrawable);
                	mBitMap=ImageUtils.toRoundCornerStroke(mBitMap,30);
                	mUserHead_Iv.setImageBitmap(mBitMap);
                } 
            }
        });
        if (cachedImage != null) {
			Bitmap mBitMap=ImageUtils.getBitmap(cachedImage);
        	mBitMap=ImageUtils.toRoundCornerStroke(mBitMap,30);
        	mUserHead_Iv.setImageBitmap(mBitMap);
		}else{
			mUserHead_Iv.setImageResource(R.drawable.myhomepage_user_headphoto);
		}
        setUserMatch(mNowUser);
        setBackGround();
        setPic();
        setTags();
        setFri();
        setDynamic();
        setGift();
        setIntimate();
        mBasicInfo_Tv.setOnClickListener(this);
        // Gives focus to the first child of the scroll content; any exception is printed and
        // ignored.
        try{
			mPullToRefreshScrollView.getRefreshableView().requestChildFocus(
					mPullToRefreshScrollView.getRefreshableView().getChildAt(0), null);
        }catch(Exception e){
        	e.printStackTrace();
        }
        	
        	
        	// When the user has set a route, the start and end cities and times are shown.
        	// Otherwise a prompt is shown, the invite button is made visible and the route
        	// background is hidden.
        	if(mNowUser.isHasSetLine()){
        		//这个人已经设置线路
        		mMyLineFromTo.setText(mNowUser.getLineInfo().getStartCity() + "———————" + mNowUser.getLineInfo().getEndCity() 
         			+ "\n" + mNowUser.getLineInfo().getStartTime() + "———————" + mNowUser.getLineInfo().getEndTime());
        	}else{
        		mMyLineFromTo.setText("TA还设有置路线，邀请TA设置路线吧!");
        		mOtherLine.setOnClickListener(this);
        		mOtherLine.setVisibility(View.VISIBLE);
        		mLine_Bg.setVisibility(View.GONE);
        	}
	 }
	 
	 private void setBackGround(){
		 // An unparseable value counts as 0. For example "1" shows bgs[1], while "5" loads
		 // background_url and shows bgs[0] until that image is cached.
		 int back = CommFuc.parseInt(mJson.getJsonUser().getBackground(), 0);
		 if(back < 2){
			 mBack_Iv.setImageResource(bgs[back]);
		 }else{
			 Drawable cachedImage = mAsyncImageLoader.loadDrawable(mJson.getJsonUser().getBackground_url(), new AsyncImageLoader.ImageCallback() {
		            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
		                if (imageDrawable != null) {
		                	mBack_Iv.setImageDrawable(imageDrawable);
		                } 
		            }
		        });
		        if (cachedImage != null) {
		        	mBack_Iv.setImageDrawable(cachedImage);
		        }else{
		        	mBack_Iv.setImageResource(bgs[0]);
		        }
		 }
	}
	 
	private void setUserMatch(User user){
		// Shown only when the viewed user's sex differs from the logged-in user's sex and a degree
		// is present. A degree of "87.5" gives progress 87 and the text "87.5". A parse failure
		// leaves the progress as it was, and the area is never hidden again once shown.
		if(!user.getSex().equals(StaticPool.user.getSex())	//只有匹配度不为空和不是同性才显示
 			&& StringUtils.isNotEmpty(mJson.getJsonHomepage().getDegree())){
			//---此部分代码为获取匹配度的数据-----
			mMatch_Rl.setVisibility(View.VISIBLE);
			mMatch_Rl.setOnClickListener(this);
			try{
				mMatch_Rpb.setProgress((int)Double.parseDouble(mJson.getJsonHomepage().getDegree()));  
			}catch(Exception e){}
			mMatch_Tv.setText(mJson.getJsonHomepage().getDegree());
		}
	}
	
	/**
	 * 照片墙
	 * **/
	private void setPic() {
		// The adapter is built once, and later calls just notify it, because getView reads mJson
		// every time. Cell height is a quarter of the screen width minus 19 dp. For example, 720
		// px with 19 dp = 38 px gives (720 - 38) >> 2 = 170 px.
		if (mPicAdapter == null) {
			int screenWidth = CommFuc.getScreenWidthAndHeight(this)[0];
			int itemImageWidth=(screenWidth-CommFuc.dip2px(this, 19))>>2;
			int itemImageHeight=itemImageWidth;
			mPicAdapter = new BaseAdapter() {
				@Override
				public View getView(final int position, View v, ViewGroup paramViewGroup) {
					final View rowView;
					if (v == null) {
						rowView = getLayoutInflater().inflate(R.layout.myhomepage_pic_item, null);
						ViewCache viewCache = new ViewCache(rowView);
						rowView.setTag(viewCache);
					} else {
						rowView = v;
					}
					ViewCache cache = (ViewCache) rowView.getTag();
					ImageView imageView = cache.gethomepagePicIv();
					ViewGroup.LayoutParams lp = imageView.getLayoutParams();
					if (lp == null) {
						lp = new ViewGroup.LayoutParams(-1, itemImageHeight);
					} else {
						lp.width = -1;
						lp.height = itemImageHeight;
					}
					imageView.setLayoutParams(lp);
					MyLog.v("xd", "asdas"+lp.height);
					// Photo-wall entries are keyed by 1-based position strings "1" to "8"; an
					// empty slot shows the placeholder for its position, chosen by sex.
					if(mJson.getJsonPhotoWallMap().get((position+1)+"")==null){
						//如果数据为空，则倒的默认图片
						imageView.setImageResource(mJson.getJsonUser().getSex().equals("1")?mPicWallDefaultsGirl[position]:mPicWallDefaultsBoy[position]);
					}else{
						String imageUrl=mJson.getJsonPhotoWallMap().get((position+1)+"").getPic();
						
						// The URL is stored as the view's tag so the async callback can look up
						// the view still showing that URL; a recycled view that now shows another
						// URL is not overwritten.
						imageView.setTag(imageUrl);
						Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
		                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
		                    	ImageView imageViewByTag = (ImageView) mPic_Mgv.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									if(imageDrawable !=null){
		        						imageViewByTag.setImageDrawable(imageDrawable);
		        					}
								}
		                    }
		                });
		                if (cachedImage == null) {
		                	imageView.setImageResource(mJson.getJsonUser().getSex().equals("1")?mPicWallDefaultsGirl[position]:mPicWallDefaultsBoy[position]);
		        		} else {
		        			imageView.setImageDrawable(cachedImage);
		        		}
					}
					
					return rowView;
				}

				@Override
				public long getItemId(int arg0) {
					return 0;
				}

				@Override
				public Object getItem(int arg0) {
					return null;
				}

				@Override
				public int getCount() {
					// Always 8 cells, matching the 8 placeholder pictures for each sex.
					return 8;
				}
			};
			mPic_Mgv.setAdapter(mPicAdapter);
			mPic_Mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// Only filled slots open the gallery. The list holds filled slots in order and
					// the index is taken inside that list. For example, with slots 2 and 5 filled,
					// tapping slot 5 passes index 1. The list is handed over through a static
					// field on PicGalleryAdapter.
					if (mJson.getJsonPhotoWallMap().get((arg2 + 1) + "") != null) {
						MobclickAgent.onEvent(
								OtherHomepageActivity.this, "xd042");
						ArrayList<Photo> photoList = new ArrayList<Photo>();
						for (int i = 0; i < 8; i++) {
							if (mJson.getJsonPhotoWallMap().get((i + 1) + "") != null) {
								photoList.add(mJson.getJsonPhotoWallMap().get((i + 1) + ""));
							}
						}
						PicGalleryAdapter.mPicList = photoList;
						Intent detail_gallery = new Intent();
						detail_gallery.setClass(OtherHomepageActivity.this,
								MyhomepagePicGalleryActivity.class);
						detail_gallery.putExtra("index",
								photoList.indexOf(mJson.getJsonPhotoWallMap().get((arg2 + 1) + "")));
						detail_gallery.putExtra("isself", false);// 是否自己页面
						detail_gallery.putExtra("type", "4");
						startActivity(detail_gallery);
					}
				}
			});
		} else {
			mPicAdapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Sends the invite text to the viewed user with type "8". No message is posted and the reply
	 * is ignored.
	 */
	private void invite(final String inviteStr){
		new Thread(){
			public void run() {
				super.run();
				MessageControl.messageSendInviteMsg(CommFuc.getUid(OtherHomepageActivity.this), mUidStr, "8", inviteStr);
			};
		}.start();
	}
	
	/**
	 * Adds the viewed user to the current user's blacklist; handler case 5 checks the stored reply
	 * and updates the local flags.
	 */
	private void addBlack(){
		mLoadingDialog = CommFuc.createLoadingDialog(this);
		mLoadingDialog.show();
		new Thread(){
			public void run() {
				super.run();
				mAddBlackStr = FriendControl.friAddBlack(
						CommFuc.getUid(OtherHomepageActivity.this), mUidStr);
				
				Message msg=new Message();
				msg.what=5;
				mHandler.sendMessage(msg);
			};
		}.start();
	}
	
	/**
	 * Removes the blacklist entry; handler case 7 resets the local flag only when the current user
	 * was its sender.
	 */
	private void delBlack(){
		mLoadingDialog = CommFuc.createLoadingDialog(this);
		mLoadingDialog.show();
		new Thread(){
			public void run() {
				super.run();
				mDelBlaResultStr = FriendControl.friDelBlack(
						CommFuc.getUid(OtherHomepageActivity.this), mUidStr);
				
				Message msg=new Message();
				msg.what=7;
				mHandler.sendMessage(msg);
			};
		}.start();
	}
	
	
	/**
	 * Sends a report on the viewed user with the chosen reason text; handler case 6 shows the
	 * server's reply text.
	 */
	private void urep(final String introStr){
		mLoadingDialog = CommFuc.createLoadingDialog(this);
		mLoadingDialog.show();
		new Thread(){
			public void run() {
				super.run();
				mUrepResultStr = DynamicControl.userUrep(
						new String[] {}, new String[] {},
						CommFuc.getUid(OtherHomepageActivity.this), mUidStr,
						introStr,"", "1");
				
				Message msg=new Message();
				msg.what=6;
				mHandler.sendMessage(msg);
			};
		}.start();
	}
	
	
	
	/**
	 * Sends a friend request with a fixed greeting; handler case 3 only shows a toast, and the
	 * friend button does not change until a reload.
	 */
	private void addFri(){
		mLoadingDialog = CommFuc.createLoadingDialog(this);
		mLoadingDialog.show();
		new Thread() {
			public void run() {
				super.run();
				// friAddFriend(String users_id, String to_id,String content)
				mAddFriResultStr = FriendControl.friAddFriend(
						CommFuc.getUid(OtherHomepageActivity.this), mUidStr,
						"添加您为好友");
				Message msg=new Message();
				msg.what=3;
				mHandler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Runs only after the confirmation dialog; handler case 4 sets the local friends flag to "0"
	 * and repaints the button.
	 */
	private void delFri(){
		mLoadingDialog = CommFuc.createLoadingDialog(this);
		mLoadingDialog.show();
		new Thread() {
			public void run() {
				super.run();
				mDelFriResultStr = FriendControl.friDelFri(
						CommFuc.getUid(OtherHomepageActivity.this), mUidStr);
				Message msg=new Message();
				msg.what=4;
				mHandler.sendMessage(msg);
			};
		}.start();
	}
	
	
	
	/**
	 * 礼物
	 * **/
	private void setGift(){
		// The count shows every gift, but getCount limits the grid to 8. For example, 12 gifts
		// show "(12份)" and 8 cells. With no gifts, the empty image is shown and opens the gift
		// flow.
		mGiftNum_Tv.setText("("+mJson.getJsonGiftList().size()+"份)");
		if(mJson.getJsonGiftList().size()==0){
			mGiftNo_Iv.setVisibility(View.VISIBLE);
			mGiftNo_Iv.setOnClickListener(this);
			mGift_Mgv.setVisibility(View.GONE);
		}else{
			mGiftNo_Iv.setVisibility(View.GONE);
			mGift_Mgv.setVisibility(View.VISIBLE);
			if (mGiftAdapter == null) {
				int screenWidth = CommFuc.getScreenWidthAndHeight(this)[0];
				int itemImageWidth=(screenWidth-CommFuc.dip2px(this, 19))>>2;
				final int itemImageHeight=itemImageWidth;
				mGiftAdapter = new BaseAdapter() {
					@Override
					public View getView(final int position, View v, ViewGroup paramViewGroup) {
						final View rowView;
						if (v == null) {
							rowView = getLayoutInflater().inflate(R.layout.myhomepage_pic_item, null);
							ViewCache viewCache = new ViewCache(rowView);
							rowView.setTag(viewCache);
						} else {
							rowView = v;
						}
						ViewCache cache = (ViewCache) rowView.getTag();
						ImageView imageView = cache.gethomepagePicIv();
						ViewGroup.LayoutParams lp = imageView.getLayoutParams();
						if (lp == null) {
							lp = new ViewGroup.LayoutParams(itemImageHeight, itemImageHeight);
						} else {
							lp.width = itemImageHeight;
							
							lp.height = itemImageHeight;
						}
						imageView.setLayoutParams(lp);
						// An unparseable gift id counts as 1. Ids below 3 use built-in images: 1
						// shows the flower and any other id in that range shows the bear. A null
						// tag keeps late image callbacks from reaching this recycled view.
						int i=CommFuc.parseInt(mJson.getJsonGiftList().get(position).getGift_id(),1);
						//此处进行默认礼物的图片显示
						if(i<3){
							imageView.setTag(null);
							imageView.setBackgroundResource(i==1?R.drawable.gift_flower:R.drawable.gift_bear);
						}else{
							String imageUrl = mJson.getJsonGiftList().get(position).getPic();
							imageView.setTag(imageUrl);
							Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
			                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
			                    	ImageView imageViewByTag = (ImageView) mGift_Mgv.findViewWithTag(imageUrl);
									if (imageViewByTag != null) {
										if(imageDrawable !=null){
			        						// Gift images are drawn as the view background, so the
			        						// fallback image also goes to the background.
			        						imageViewByTag.setBackgroundDrawable(imageDrawable);
			        					}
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
					public long getItemId(int arg0) {
						return 0;
					}

					@Override
					public Object getItem(int arg0) {
						return null;
					}

					@Override
					public int getCount() {
						return mJson.getJsonGiftList().size()<9?mJson.getJsonGiftList().size():8;
					}
				};
				mGift_Mgv.setAdapter(mGiftAdapter);
				// Any cell opens the viewed user's full gift list.
				mGift_Mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
							long arg3) {
						Intent gift_list_intent=new Intent(OtherHomepageActivity.this, ShowOtherGiftActivity.class);
						gift_list_intent.putExtra("name", mJson.getJsonUser().getUsername());
						gift_list_intent.putExtra("uid",mUidStr);
						startActivity(gift_list_intent);
					}
				});
			} else {
				mGiftAdapter.notifyDataSetChanged();
			}
		}
		
	}
	
	
	private void setIntimate(){
		// Same layout as the gift section but with 40 dp taken off before the width is split by
		// four; at most 8 close friends are shown, and with none the empty image opens the gift
		// flow.
		mIntimateNum_Tv.setText("("+mJson.getmJsonIntimateList().size()+"个亲密好友)");
		if(mJson.getmJsonIntimateList().size()==0){
			mIntitmateNo_Iv.setVisibility(View.VISIBLE);
			mIntitmateNo_Iv.setOnClickListener(this);
			mIntimate_Mgv.setVisibility(View.GONE);
		}else{
			mIntitmateNo_Iv.setVisibility(View.GONE);
			mIntimate_Mgv.setVisibility(View.VISIBLE);
			if (mIntimateAdapter == null) {
				int screenWidth = CommFuc.getScreenWidthAndHeight(this)[0];
				int itemImageWidth=(screenWidth-CommFuc.dip2px(this, 40))>>2;
				final int itemImageHeight=itemImageWidth;
				mIntimateAdapter = new BaseAdapter() {
					@Override
					public View getView(final int position, View v, ViewGroup paramViewGroup) {
						final View rowView;
						if (v == null) {
							rowView = getLayoutInflater().inflate(R.layout.myhomepage_pic_item, null);
							ViewCache viewCache = new ViewCache(rowView);
							rowView.setTag(viewCache);
						} else {
							rowView = v;
						}
						ViewCache cache = (ViewCache) rowView.getTag();
						ImageView imageView = cache.gethomepagePicIv();
						ViewGroup.LayoutParams lp = imageView.getLayoutParams();
						if (lp == null) {
							lp = new ViewGroup.LayoutParams(itemImageHeight, itemImageHeight);
						} else {
							lp.width = itemImageHeight;
							
							lp.height = itemImageHeight;
						}
						imageView.setLayoutParams(lp);
						
						String imageUrl = mJson.getmJsonIntimateList().get(position).getAvatar();
						imageView.setTag(imageUrl);
						Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
		                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
		                    	// Matches by the avatar URL set as the tag, so a recycled cell now
		                    	// showing another avatar keeps its own image.
		                    	ImageView imageViewByTag = (ImageView) mIntimate_Mgv.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									if(imageDrawable !=null){
		        						imageViewByTag.setBackgroundDrawable(imageDrawable);
		        					}
								}
		                    }
		                });
		                if (cachedImage == null) {
		                	imageView.setBackgroundResource(R.drawable.homepage_pic_loading_bg);
		        		} else {
		        			imageView.setBackgroundDrawable(cachedImage);
		        		}

						return rowView;
					}

					@Override
					public long getItemId(int arg0) {
						return 0;
					}

					@Override
					public Object getItem(int arg0) {
						return null;
					}

					@Override
					public int getCount() {
						return mJson.getmJsonIntimateList().size()<9?mJson.getmJsonIntimateList().size():8;
					}
				};
				mIntimate_Mgv.setAdapter(mIntimateAdapter);
				mIntimate_Mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
							long arg3) {
						// Every cell opens the same close-friend list for the viewed user instead
						// of that friend's page.
						MobclickAgent.onEvent(OtherHomepageActivity.this, "xd135");
						startActivity(new Intent(OtherHomepageActivity.this, OtherIntimateActivity.class).
								putExtra("id", mUidStr).
								putExtra("avatar", mJson.getJsonUser().getAvatar()).
								putExtra("name", mJson.getJsonUser().getUsername()));
					}
				});
			} else {
				mIntimateAdapter.notifyDataSetChanged();
			}
		}
		
	}
	
	
	
	/** 设置标签 **/
	private void setTags() {
		//超过9个tag时，第9个tag显示为更多标签
		if (mTagAdapter == null) {
			// With more than 9 tags and the full list not yet asked for, only 9 cells show, and
			// cell 8 becomes a "more tags" button. For example, 12 tags show tags 0 to 7 plus the
			// button, and tapping it shows all 12. Exactly 9 tags show all nine. Each cell is
			// inflated new every time, without reuse.
			mTagAdapter = new BaseAdapter() {
				@Override
				public View getView(final int position, View v,
						ViewGroup paramViewGroup) {
					View rowView;
					if(!showAllTag && mJson.getJsonTagList().size() > 9 && position==8){
							LayoutInflater inflaterMore = getLayoutInflater();
							rowView = inflaterMore.inflate(
									R.layout.myhomepage_tag_item, null);
							TextView textView = (TextView) rowView.findViewById(R.id.myhomepage_tag_item_tv);
							textView.setText("更多标签");
							textView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									showAllTag = true;
									// Dropping the adapter forces setTags to rebuild it with the
									// full tag count.
									mTagAdapter = null;
									setTags();
								}
							});
					}else{
						LayoutInflater inflater2 = getLayoutInflater();
						rowView = inflater2.inflate(
								R.layout.myhomepage_tag_item, null);
						TextView textView = (TextView) rowView.findViewById(R.id.myhomepage_tag_item_tv);
						textView.setText(mJson.getJsonTagList().get(position).getTag());
					}
					
					return rowView;
				}

				@Override
				public long getItemId(int arg0) {
					return 0;
				}

				@Override
				public Object getItem(int arg0) {
					return null;
				}

				@Override
				public int getCount() {
					return (showAllTag || mJson.getJsonTagList().size() <= 9) ? mJson.getJsonTagList().size() : 9;
				}

			};
			mTag_Mgv.setAdapter(mTagAdapter);
		} else {
			// An existing adapter reads the current tag count on each refresh.
			mTagAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 动态
	 * ***/
	private void setDynamic() {
		// "No posts" is shown only when both the text and the emoji URL are empty; otherwise the
		// text goes through TextViewSetImg, which uses the 【 and 】 markers.
		if(StringUtils.isEmpty(mJson.getJsonDynamic().getIntro())&&StringUtils.isEmpty(mJson.getJsonDynamic().getEmo_url())){
			mDynamicIntro_Tv.setText("暂无动态");
		}else{
			TextViewSetImg.setImgAndText(mJson.getJsonDynamic().getIntro(), "【", "】", mDynamicIntro_Tv, this);
		}
				
		
		if(StringUtils.isNotEmpty(mJson.getJsonDynamic().getAudio())){
			mDynamicAudio_Tv.setVisibility(View.VISIBLE);
			// Shows the audio length with a seconds mark, for example 12 becomes 12".
			mDynamicAudio_Tv.setText(mJson.getJsonDynamic().getRadio_time()+"\"");
		}else{
			mDynamicAudio_Tv.setVisibility(View.INVISIBLE);
		}
		
		
		
		// A picture takes priority over the emoji image; either one is drawn as the view
		// background, with the loading image until it is cached.
		if(StringUtils.isNotEmpty(mJson.getJsonDynamic().getPicture())){
			mDynamicPic_Tv.setVisibility(View.VISIBLE);
			Drawable cachedImage = mAsyncImageLoader.loadDrawable(mJson.getJsonDynamic().getPicture(), new AsyncImageLoader.ImageCallback() {
	            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
	                if (imageDrawable != null) {
	                	mDynamicPic_Tv.setBackgroundDrawable(imageDrawable);
	                } 
	            }
	        });
	        if (cachedImage != null) {
	        	mDynamicPic_Tv.setBackgroundDrawable(cachedImage);
	        }else{
	        	mDynamicPic_Tv.setBackgroundResource(R.drawable.homepage_pic_loading_bg);
	        }
		}else if(StringUtils.isNotEmpty(mJson.getJsonDynamic().getEmo_url())){
			mDynamicPic_Tv.setVisibility(View.VISIBLE);
			Drawable cachedImage = mAsyncImageLoader.loadDrawable(mJson.getJsonDynamic().getEmo_url(), new AsyncImageLoader.ImageCallback() {
	            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
	                if (imageDrawable != null) {
	                	mDynamicPic_Tv.setBackgroundDrawable(imageDrawable);
	                } 
	            }
	        });
	        if (cachedImage != null) {
	        	mDynamicPic_Tv.setBackgroundDrawable(cachedImage);
	        }else{
	        	mDynamicPic_Tv.setBackgroundResource(R.drawable.homepage_pic_loading_bg);
	        }
		}else{
			mDynamicPic_Tv.setVisibility(View.INVISIBLE);
		}
		
		
		if(StringUtils.isNotEmpty(mJson.getJsonDynamic().getIntro())){
			mDynamicTime_Tv.setVisibility(View.VISIBLE);
			// The time is shown only when the post has text, formatted as month-day hour:minute,
			// with "01-01 08:00" passed as parseTime's fallback.
			mDynamicTime_Tv.setText(CommFuc.parseTime(mJson.getJsonDynamic().getAddtime(), "MM-dd HH:mm", "01-01 08:00"));
		}else{
			mDynamicTime_Tv.setVisibility(View.INVISIBLE);
		}
	}
	
	
	private void setFri(){
		// Flag "1" shows the remove-friend label and icon; any other value shows the add-friend
		// ones.
		if(mJson.getJsonHomepage().getFriends().equals("1")){
			mBottomFri_Tv.setText("删除好友");
			Drawable drawable=getResources().getDrawable(R.drawable.otherhomepage_bottom_del_fri);
			ImageUtils.setDrawable(1, mBottomFri_Tv, drawable);
		}else{
			mBottomFri_Tv.setText("加好友");
			Drawable drawable=getResources().getDrawable(R.drawable.otherhomepage_bottom_addfri_bg);
			ImageUtils.setDrawable(1, mBottomFri_Tv, drawable);
		}
	}
	
	
	/**
	 * Charges the current user with consume type "11" for the viewed user on a background thread.
	 * If parseResult accepts the reply, message 1004 with 10 is sent to the application, and the
	 * page itself does not change.
	 */
	private void payMoney(){
		new Thread(){
			@Override
			public void run() {
				super.run();
				String result = MoneyControl.moneyConsume(CommFuc.getUid(OtherHomepageActivity.this), "11", mUidStr);
				MyLog.v("xd", "付费" + result);
				if (CommFuc.parseResult("9004", result)) {
					XDApplication.mDemoApp.sendMessage(1004, 10);
				}
				
			}
		}.start();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the playback timer so its ticks do not outlive the screen.
		if(mrecordTimer != null){
			mrecordTimer.cancel();
		}
	}
	
	/**
	 * After a login finishes: viewing your own id goes to the main screen. Any other id clears the
	 * pending gift state when the gift flag is "1" and reloads the page, which can then open the
	 * gift chooser through handler case 1.
	 */
	@Override
	protected void loginReturn() {
		super.loginReturn();
		if(mUidStr.equals(CommFuc.getUid(this))){
			//若点进了自己的主页，调用系统框架，刷新我的主页
			IntentUtil.gotoXDMain(this);
		}else{
			//用户在赠送礼物更改资料登录完成后,自动跳入选择礼物界面.
			if(StaticPool.regist_send_gift=="1"){
				StaticPool.regist_send_gift="";
				StaticPool.other_uid = "";
				if(StaticPool.login_type == 1)
					showToast("礼物赠送成功，亲密度+1,再送一个吧");
			}
			initData();
		}
		
	}

}
