/*
 * Shows one post (a Dynamic) fetched by id, with its paged comment list, and lets the user comment
 * with text, a tapped symbol or picture code, or a held-down voice clip; it also shares, reports
 * or deletes the post. Each server call runs on a new worker thread that stores its parsed
 * MyJsonParser in a field and posts a message code to MyHandler, which on the main thread reads
 * that field and updates the views. mPage, mDynamicCommentList and the reply fields (mreplyIdStr,
 * mIntroStr, mFilePath, mExpressionCodeStr) are shared between these paths, and reInitView resets
 * the reply fields after every render. onCreate must read the intent extras and run initView
 * before initData, because the handler relies on the views that initView finds. Voice input runs
 * as touch down, then startRecord, which starts a MediaRecorder, a one-second Timer and an
 * amplitude thread, then touch up, which calls stopRecord and sends only clips of at least two
 * counted seconds.
 */
package com.belvarex.xd.main.dynamic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.chat.ChatEmoAdapter;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.ChatEmo;
import com.belvarex.xd.entity.Dynamic;
import com.belvarex.xd.entity.Photo;
import com.belvarex.xd.entity.control.DynamicControl;
import com.belvarex.xd.entity.control.WeiboControl;
import com.belvarex.xd.login.SinaActivity;
import com.belvarex.xd.login.TencentActivity;
import com.belvarex.xd.main.active.ActivitePicAdater;
import com.belvarex.xd.main.active.ActivitePicWall;
import com.belvarex.xd.main.ui.giftshop.ExpressionDetailActivity;
import com.belvarex.xd.myview.PageControlView;
import com.belvarex.xd.myview.ScrollLayout;
import com.belvarex.xd.myview.TextViewSetImg;
import com.belvarex.xd.myview.ViewCache;
import com.belvarex.xd.share.WeChat;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The top-bar fields mTitle_Tv, mBack_Btn and mNext_Btn are not declared in this class, so they
 * come from BaseActivity through getTopBar. This activity is the click listener for those buttons
 * and the send button, and the refresh listener for the pull-to-refresh scroll view.
 */
public class DynamicDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2{
	
	private AsyncImageLoader mAsyncImageLoader;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private ImageView mHead_iv,mPic_iv;
	private TextView mVoice_Tv;
	private ImageView mSex_iv;
	private TextView mNoData_Tv;
	private TextView mUser_tv,mTime_tv,mContent_tv;
	private LinearLayout mPic_vic_Ll;
	private TextView mAge_Tv,mPoistion_tv,mVistoryNum_tv,mTalkNum_tv,mMore_tv;
	private Dialog loadingDialog;
	private LinearLayout mDynamic_item_comment_num_Ll,mDynamic_detail_message_Ll;
	private LinearLayout mDynamic_L1;//评论列表与评论模块。
	private LinearLayout mMainComment_Ll;//主评论区容器
	private ScrollView mScrollView;
	
	/*****评论部分模块*********/
	private RelativeLayout talkRecording_Rl;//录音提示模块(移动的模块)	Relative
	private CheckBox recordOrText_Cb;//录音or编辑切换
	private EditText msgEdit_Et;//评论编辑框
	private Button sendMsg_Btn;//评论发送按钮
	private TextView recordTv;//点击录音模块
	private TextView talk_RecordingVoice_Tv,talkRecording_Tv;//录音上滑，声音大小模块，录音取消模块
	private TextView mChat_bottom_msg_Tv;//回复模块更改文字框
	/**
	 * Screen bounds of talkRecording_Rl. They are captured on the first ACTION_MOVE that sees a
	 * positive on-screen location while xmin and xmax are still 0, and are not recomputed
	 * afterwards. pointinRect tests against them, and while they are all 0 no point can fall
	 * inside.
	 */
	private int xmin,xmax,ymin,ymax;
	
	private PageControlView		mPageControlView;		//表情小圆点
	private LinearLayout		mNewEmo_Ll;				//表情模块
	private RelativeLayout		emo_layout;		
	private LinearLayout		msmile_Ll;				//新表情父容器
	private RadioGroup			msmile_Rg;				//表情包类型
	private ScrollLayout		mScrollLayout1;			//表情容器
	private ScrollLayout 		mScrollLayout2;			//符号
	private ScrollLayout 		mScrollLayout3;			//大表情容器
	private CheckBox 			mMore_Cb;
	
	/**
	 * A Timer and task pair that adds one to mRecordTimeInt each second and posts message 4.
	 * stopRecord cancels the timer.
	 */
	private TimerTask mRecordTask;//录音计时
	private Timer mRecordTimer;
	/**
	 * A new recorder is built for each touch-down. It is released in stopRecord, or right away if
	 * prepare fails.
	 */
	private MediaRecorder mrecorder;//录音器
	/**录音文件路径*/
	private String mRecordPath = null;//语音路径
	
	/*dialog*/
	private Dynamic mDynamic;//头部的主信息
	/**
	 * Accumulated comments across pages. The handler replaces the list only when a page-0 reply
	 * parses, and appends to it for later pages.
	 */
	private List<Dynamic> mDynamicCommentList;//评论
	private AlertDialog.Builder mDynamicDialog;//头部右边的弹出dialog
	private AlertDialog.Builder mShareDialog;//分享弹出dialog
	private AlertDialog.Builder mReportDialog;//举报的dialog
	private AlertDialog.Builder mDeleteDialog;//删除dialog
	
	private WeChat wc;
	
	/**
	 * The page number sent with the next detail request. It resets to 0 on pull-down and after a
	 * successful comment, and advances only when a reply contained at least one comment.
	 */
	private int mPage = 0;
	private String dynamic_Id = "";
	private String mUid = "";
	/**
	 * "0" means the comment is not a reply. A tap on another user's comment puts their uid here, a
	 * tap on one's own comment sets it to "", and reInitView sets it back to "0".
	 */
	private String mreplyIdStr = "0";
	private String mIntroStr = "";
	private String mFilePath = "";
	private String mExpressionCodeStr = "";
	private String mPicUrlStr = "";
	private String mEmoId = "";
	private String mEmoUrl = "";
	private int mAddDynamicType=0;//普通输入=0,表情面板打开=1
	
	/**
	 * Stays 1 until the handler handles its first message. initData sends "1" to dynamicDetail
	 * while it is 1, and "0" after that.
	 */
	private int mIsFrist = 1;
	private int mRecordTimeInt = 0;//录制时间
	/**
	 * True while the finger is inside the cancel box. Message 4 uses it to choose which hint
	 * follows the seconds count.
	 */
	private boolean mIndel = true;//判断是否删除的标志位
	/**
	 * The loop condition of the amplitude thread started by getVoice. Touch up and touch cancel
	 * set it to false, which lets that thread end.
	 */
	private boolean istrue = false;//录制声音振幅标志位
	
	/*类*/
	private MyJsonParser mJson = null;
	/**
	 * Each parser field is written by a worker thread and then read by the handler case that
	 * matches the message that thread posts: mJson by 1, mAddJson by 2, mSharedJson by 5,
	 * mReportJson by 6 and mDeleteJson by 7.
	 */
	private MyJsonParser mSharedJson = null;
	private MyJsonParser mReportJson = null;
	private MyJsonParser mDeleteJson = null;
	private BaseAdapter mBaseAdapter = null;
	private MyJsonParser mAddJson = null;
	
	/**
	 * The share target last chosen in shareDialog, 0 or 1. Handler case 5 reads it to decide which
	 * account-binding screen to open.
	 */
	private int mSharedType = 0;
	private Handler mHandler = new MyHandler(this);
	/**
	 * Holds the activity only through a WeakReference. A message that arrives after the activity
	 * has been collected is dropped instead of keeping the activity alive.
	 */
	static class MyHandler extends Handler {  
		WeakReference<DynamicDetailActivity> mDynamicDetail;  
        MyHandler(DynamicDetailActivity activity) {  
        	mDynamicDetail = new WeakReference<DynamicDetailActivity>(activity);  
        }  
        
		@Override
		public void handleMessage(Message msg) {
			DynamicDetailActivity theActivity = mDynamicDetail.get();
			if (theActivity == null) {
				return;
			}
			
			// These steps run for every message code, including the frequent codes 3 and 4. So any
			// reply dismisses the loading dialog, ends a running refresh, and clears mIsFrist.
			if (theActivity.loadingDialog != null && theActivity.loadingDialog.isShowing()) {
				theActivity.loadingDialog.dismiss();
			}
			if(theActivity.mPullToRefreshScrollView.isRefreshing()){theActivity.mPullToRefreshScrollView.onRefreshComplete();}
			theActivity.mIsFrist = 0;
			
			switch (msg.what) {
			// Result of a detail fetch. arg1 is 1 only when the worker got a non-empty reply;
			// otherwise the views are redrawn from the post that is already loaded, if any.
			case 1:
				boolean show =true;
				String showMessageStr = " 暂无数据,请稍后刷新！";
				List<Dynamic> dynamicCommentList = null;
				if(theActivity.mJson!=null&&msg.arg1==1){
					if(CommFuc.parseResult("9004", theActivity.mJson)){
						theActivity.mDynamic = theActivity.mJson.getJsonDynamicDetail();
						dynamicCommentList = theActivity.mDynamic.getComment_list();
						theActivity.mUid = theActivity.mDynamic.getUid();
						// Page 0 starts a fresh list. For example, page 0 returning [a, b, c]
						// becomes [c, b, a] after the reverse below, and page 1 returning [d, e]
						// is appended unreversed, giving [c, b, a, d, e].
						if(theActivity.mPage==0){
							theActivity.mDynamicCommentList = new ArrayList<Dynamic>();
						}
						if((dynamicCommentList==null||dynamicCommentList.size()==0)&&theActivity.mPage>0)Toast.makeText(theActivity, "没有更多评论", Toast.LENGTH_SHORT).show();
						for (Dynamic dynamic : dynamicCommentList) {
							theActivity.mDynamicCommentList.add(dynamic);
						}
						if(theActivity.mPage==0)Collections.reverse(theActivity.mDynamicCommentList); 
					}else if("9001".equals(theActivity.mJson.getCode())){
						showMessageStr = theActivity.mJson.getIntro();
					}
				}
				// mDynamic is assigned only from a parsed detail reply and never cleared. So the
				// empty state shows only until the first successful load, and a failed refresh
				// later keeps the old content on screen.
				if(theActivity.mDynamic!=null){show = false;
				}
				theActivity.mTitle_Tv.setText(theActivity.getResources().getString(
									R.string.dynamic_detail));
				if(show){
					theActivity.mDynamic_detail_message_Ll.setVisibility(View.GONE);
					theActivity.mNoData_Tv.setVisibility(View.VISIBLE);
					theActivity.mNoData_Tv.setText(showMessageStr);
					theActivity.mNext_Btn.setVisibility(View.GONE);
				}else{
					theActivity.mNoData_Tv.setVisibility(View.GONE);
					theActivity.mDynamic_detail_message_Ll.setVisibility(View.VISIBLE);
					theActivity.mNext_Btn.setVisibility(View.VISIBLE);
					// reInitView runs before mPage is advanced below. Its scroll choice therefore
					// sees the page that was just loaded, not the next one.
					theActivity.reInitView();
				}
				// The page advances only when the reply had comments, so a pull-up that returns
				// nothing asks for the same page again next time.
				if(dynamicCommentList!=null&&dynamicCommentList.size() > 0)theActivity.mPage++;
				break;
			// After an accepted comment, the whole list is reloaded from page 0. reInitView then
			// clears the composer and the reply target.
			case 2://回复成功
				if(theActivity.mAddJson!=null){
					if(CommFuc.parseResult(theActivity,"9004", theActivity.mAddJson)) {
						Toast.makeText(theActivity, "评论成功", Toast.LENGTH_SHORT).show();
						theActivity.mPage = 0;
						theActivity.initData();
					}
				}
				break;
			// arg1 is the level computed in getVoice, already capped at 100.
			case 3://声波
				theActivity.setVoiceHeight(msg.arg1);
				break;
			// Posted each second by the record timer. It redraws the counted seconds with the hint
			// that matches whether the finger is inside the cancel box.
			case 4:
				if(!theActivity.mIndel){
					theActivity.talkRecording_Tv.setText(theActivity.mRecordTimeInt+"\""+"\n向上滑动到框内取消");
				}else{
					theActivity.talkRecording_Tv.setText(theActivity.mRecordTimeInt+"\""+"\n松开取消");
				}
				break;
			case 5:
				if(theActivity.mSharedJson!=null){
					if("9004".equals(theActivity.mSharedJson.getCode())&&"1".equals(theActivity.mSharedJson.getState())){
						Toast.makeText(theActivity, "动态分享成功", Toast.LENGTH_SHORT).show();
					}else if("0".equals(theActivity.mSharedJson.getState())&&"0037".equals(theActivity.mSharedJson.getCode())){
						Toast.makeText(theActivity, "不能短时间内重复分享同一个动态", Toast.LENGTH_SHORT).show();
					}else if("0".equals(theActivity.mSharedJson.getState())&&"0012".equals(theActivity.mSharedJson.getCode())){
						// This code and state mean the chosen account is not usable for sharing.
						// The bind helpers open the Sina or Tencent screen and finish this
						// activity.
						if(theActivity.mSharedType==0){
							Toast.makeText(theActivity, "未绑定微博账号，请先绑定新浪微博账号", Toast.LENGTH_SHORT).show();
							theActivity.bindSina();
						}else if(theActivity.mSharedType==1){
							theActivity.bindQQ();
							Toast.makeText(theActivity, "未绑定腾讯微博账号，请先绑定腾讯微博账号", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(theActivity, "动态分享失败", Toast.LENGTH_LONG).show();
					}
				}
				break;
			case 6:
				if(theActivity.mReportJson!=null){
					if(CommFuc.parseResult("0039", theActivity.mReportJson)) {
						//弹出 举报成功
						Toast.makeText(theActivity, theActivity.mReportJson.getIntro(), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(theActivity, "举报失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// After a delete is accepted, the activity returns RESULT_OK to whoever started it and
			// closes, because the post no longer exists.
			case 7:
				if(theActivity.mDeleteJson!=null){
					if(CommFuc.parseResult("9004", theActivity.mDeleteJson)) {
						//弹出 删除成功
						Toast.makeText(theActivity, "成功删除该动态", Toast.LENGTH_SHORT).show();
						Intent resultIntent = new Intent();
						theActivity.setResult(Activity.RESULT_OK, resultIntent);
						theActivity.finish();
					}else{
						Toast.makeText(theActivity, "删除该动态失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;

			default:
				break;
			}
		}
	}
    /**背景数组*/  
	private int[] emo_bgs1 = new int[] { 
			  R.drawable.emo_10001
			, R.drawable.emo_10002
			, R.drawable.emo_10003
			, R.drawable.emo_10004
			, R.drawable.emo_10005
			, R.drawable.emo_10006
			, R.drawable.emo_10007
			, R.drawable.emo_10008
			, R.drawable.emo_10009
			, R.drawable.emo_10010
			, R.drawable.emo_10011
			, R.drawable.emo_10012
			, R.drawable.emo_10013
			, R.drawable.emo_10014
			, R.drawable.emo_10015
			, R.drawable.emo_10016
			, R.drawable.emo_10017
			, R.drawable.emo_10018
			, R.drawable.emo_10019
			, R.drawable.emo_10020
			, R.drawable.emo_10021
			, R.drawable.emo_10022
			, R.drawable.emo_10023
			, R.drawable.emo_10024
			, R.drawable.emo_10025
			, R.drawable.emo_10026
			, R.drawable.emo_10027
			, R.drawable.emo_10028
			, R.drawable.emo_10029
			, R.drawable.emo_10030
			, R.drawable.emo_10031
			, R.drawable.emo_10032
			, R.drawable.emo_10033
			, R.drawable.emo_10034
			, R.drawable.emo_10035
			, R.drawable.emo_10036
			, R.drawable.emo_10037
			, R.drawable.emo_10038
			, R.drawable.emo_10039
			, R.drawable.emo_10040
			, R.drawable.emo_10041
			};
	/**
	 * Symbol drawables, 26 of them. Index i matches code "200" plus the two-digit i+1, so index 11
	 * is "20012"; getBack turns such a code back into an entry of emo_bgs1, emo_bgs2 or emo_bgs3.
	 */
	private int[] emo_bgs2 = new int[] { 
			  R.drawable.emo_20001
			, R.drawable.emo_20002
			, R.drawable.emo_20003
			, R.drawable.emo_20004
			, R.drawable.emo_20005
			, R.drawable.emo_20006
			, R.drawable.emo_20007
			, R.drawable.emo_20008
			, R.drawable.emo_20009
			, R.drawable.emo_20010
			, R.drawable.emo_20011
			, R.drawable.emo_20012
			, R.drawable.emo_20013
			, R.drawable.emo_20014
			, R.drawable.emo_20015
			, R.drawable.emo_20016
			, R.drawable.emo_20017
			, R.drawable.emo_20018
			, R.drawable.emo_20019
			, R.drawable.emo_20020
			, R.drawable.emo_20021
			, R.drawable.emo_20022
			, R.drawable.emo_20023
			, R.drawable.emo_20024
			, R.drawable.emo_20025
			, R.drawable.emo_20026
			};
	/**
	 * Picture drawables, 20 of them, with codes "30001" through "30020" built the same way.
	 */
	private int[] emo_bgs3 = new int[] { 
			  R.drawable.emo_30001
			, R.drawable.emo_30002
			, R.drawable.emo_30003
			, R.drawable.emo_30004
			, R.drawable.emo_30005
			, R.drawable.emo_30006
			, R.drawable.emo_30007
			, R.drawable.emo_30008
			, R.drawable.emo_30009
			, R.drawable.emo_30010
			, R.drawable.emo_30011
			, R.drawable.emo_30012
			, R.drawable.emo_30013
			, R.drawable.emo_30014
			, R.drawable.emo_30015
			, R.drawable.emo_30016
			, R.drawable.emo_30017
			, R.drawable.emo_30018
			, R.drawable.emo_30019
			, R.drawable.emo_30020
			};
	/** 表情键合集*/ 
	private List<ChatEmo> 	memoList1 = new ArrayList<ChatEmo>();
	/**
	 * Lists of ChatEmo filled in initView from the three drawable arrays in order, so a list
	 * position equals its array index.
	 */
	private List<ChatEmo> 	memoList2 = new ArrayList<ChatEmo>();
	private List<ChatEmo> 	memoList3 = new ArrayList<ChatEmo>();
	
	/**
	 * Reads the post id and owner uid from the intent, then builds the views and shows the loading
	 * dialog before the first fetch. The handler dismisses that dialog on the fetch's reply.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_detail);
		
		try {
			Intent intent = getIntent();
			// Blank or absent extras leave the defaults "" in place. An empty dynamic_Id later
			// makes getContent refuse every request, and any exception while reading extras is
			// ignored.
			if(intent.getStringExtra("id")!=null&&intent.getStringExtra("id").length() > 0){dynamic_Id = intent.getStringExtra("id");}
			if(intent.getStringExtra("uid")!=null&&intent.getStringExtra("uid").length() > 0){mUid = intent.getStringExtra("uid");}
		} catch (Exception e) {}
		
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		
		initView();
        loadingDialog = CommFuc.createLoadingDialog(this);
		loadingDialog.show();
		
		initData();
	}
	
	private void initView() {
		
		getTopBar();
		mBack_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundDrawable(null);
		
		mBack_Btn.setOnClickListener(this);
		mNext_Btn.setOnClickListener(this);
		mNext_Btn.setBackgroundResource(R.drawable.myhomepage_tag_more_add_more_bg);
		
		// The screen size is stored in StaticPool, where other code can read it.
		StaticPool.screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		StaticPool.screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		
		String pull_up_to_load_more = getString(R.string.pull_up_to_load_more);
		String release_up_to_load_more = getString(R.string.release_up_to_load_more);
		
		mHead_iv = (ImageView) findViewById(R.id.dynamic_item_head_iv);
		mPic_iv = (ImageView) findViewById(R.id.dynamic_item_pic_iv);
		mVoice_Tv = (TextView) findViewById(R.id.dynamic_item_voice_iv);
		mSex_iv = (ImageView) findViewById(R.id.dynamic_item_sex_iv);
		mNoData_Tv = (TextView) findViewById(R.id.no_data_tv);
		mUser_tv = (TextView) findViewById(R.id.dynamic_item_username_tv);
		mTime_tv = (TextView) findViewById(R.id.dynamic_item_time_tv);
		mContent_tv = (TextView) findViewById(R.id.dynamic_item_content_tv);
		mPic_vic_Ll = (LinearLayout) findViewById(R.id.dynamic_item_pic_vic_rl);
		mAge_Tv = (TextView) findViewById(R.id.dynamic_item_age_tv);
		mPoistion_tv = (TextView) findViewById(R.id.dynamic_item_poistion_tv);
		mVistoryNum_tv = (TextView) findViewById(R.id.dynamic_item_vistory_num_tv);
		mTalkNum_tv = (TextView) findViewById(R.id.dynamic_item_talk_num_tv);
		mMore_tv = (TextView)findViewById(R.id.dynamic_item_more_tv);
		
		talkRecording_Rl = (RelativeLayout)findViewById(R.id.dynamic_talk_recording_rl);
		recordOrText_Cb = (CheckBox)findViewById(R.id.chat_bottom_record_or_text_cb);
		msgEdit_Et = (EditText)findViewById(R.id.chat_bottom_msg_edt);
		sendMsg_Btn = (Button)findViewById(R.id.chat_bottom_send_btn);
		talk_RecordingVoice_Tv = (TextView)findViewById(R.id.dynamic_talk_recording_voice_height_tv);
		talkRecording_Tv=(TextView)findViewById(R.id.dynamic_talk_recording_tv);
		recordTv = (TextView)findViewById(R.id.chat_bottom_press_record_tv);
		mChat_bottom_msg_Tv = (TextView)findViewById(R.id.chat_bottom_msg_tv);
		mDynamic_item_comment_num_Ll = (LinearLayout)findViewById(R.id.dynamic_item_comment_num_Ll);
		mDynamic_detail_message_Ll = (LinearLayout)findViewById(R.id.dynamic_detail_message_Ll);
		mDynamic_L1 = (LinearLayout)findViewById(R.id.dynamic_detail_ll1);
		
		mDynamic_detail_message_Ll.setVisibility(View.GONE);
		mMainComment_Ll = (LinearLayout)findViewById(R.id.dynamic_detail_ll);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.dynamic_detail_scroll_sv);
		// The proxy from getLoadingLayoutProxy(false, true) covers only the end (pull-up) loading
		// layout, so only the footer labels change.
		ILoadingLayout footerLayout = mPullToRefreshScrollView.getLoadingLayoutProxy(false, true);
		footerLayout.setPullLabel(pull_up_to_load_more);// 刚上拉时，显示的提示
		footerLayout.setReleaseLabel(release_up_to_load_more);// 上拉达到一定距离时，显示的提示
		mNext_Btn.setOnClickListener(this);
		
		mPullToRefreshScrollView.setOnRefreshListener(this);
		mScrollView =  mPullToRefreshScrollView.getRefreshableView();
		
		sendMsg_Btn.setOnClickListener(this);
		
		emo_layout = (RelativeLayout)findViewById(R.id.chat_emo_relativelayout);
		mNewEmo_Ll = (LinearLayout)findViewById(R.id.chat_addnew_emo_layout);
		msmile_Ll = (LinearLayout)findViewById(R.id.chat_smile_ll);
		mScrollLayout1 = (ScrollLayout)findViewById(R.id.chat_emo_mysl);
		mScrollLayout2 = (ScrollLayout)findViewById(R.id.chat_emo_symbolsl);
		mScrollLayout3 = (ScrollLayout)findViewById(R.id.chat_emo_picsl);
		mMore_Cb = (CheckBox)findViewById(R.id.chat_bottom_more_cb);
		mPageControlView = (PageControlView)findViewById(R.id.chat_new_pageControl);

		// The more checkbox opens the emoji panel. mAddDynamicType records that it is open so the
		// back key can close the panel first.
		mMore_Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mAddDynamicType=1;
					msmile_Ll.setVisibility(View.VISIBLE);
				}else{
					mAddDynamicType=0;
					msmile_Ll.setVisibility(View.GONE);
				}
			}
		});
        
        //初始化表情
        for (int i = 0; i < emo_bgs1.length; i++) {
			// Builds a five-character code from the index. For i = 4, i + 1 = 5 is not above 9, so
			// the code is "100" + "05" = "10005"; for i = 11 it is "100" + "12" = "10012".
			ChatEmo myemo = new ChatEmo(emo_bgs1[i], "100" + (i + 1 > 9 ? i + 1 : "0" + (i + 1)));
			memoList1.add(myemo);
		}
		mScrollLayout1.reset();
        mPageControlView.reset();
		// Three grid pages of 6 columns, all backed by memoList1. The page index i is passed to
		// ChatEmoAdapter.
		for (int i = 0; i < 3; i++) {
			GridView appPage = new GridView(this);
			appPage.setAdapter(new ChatEmoAdapter(this, memoList1, i));
			appPage.setNumColumns(6);
			appPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ChatEmo myemo = (ChatEmo) parent.getItemAtPosition(position);
					// Tapping inserts text instead of sending. "10012" % 10000 = 12, so element 11
					// of R.array.emo is appended to the edit box, and that array must list the
					// emojis in the same order as emo_bgs1.
					int bgid = Integer.parseInt(myemo.getId()) % 10000;
					msgEdit_Et.append(getResources().getStringArray(R.array.emo)[bgid - 1]);
				}
			});
			mScrollLayout1.addView(appPage);
        	mPageControlView.bindScrollViewGroup(mScrollLayout1);
        	bindScrollViewGroup(mScrollLayout1);
		}
		
		for (int i = 0; i < emo_bgs2.length; i++) {
			ChatEmo myemo = new ChatEmo(emo_bgs2[i], "200" + (i + 1 > 9 ? i + 1 : "0" + (i + 1)));
			memoList2.add(myemo);
		}
		// Four symbol pages, all in 4 columns. Each passes ChatEmoAdapter its own item count,
		// layout and, from page 1 on, a pair of numbers.
		for (int i = 0; i < 4; i++) {
			GridView appPage = new GridView(this);
			switch (i) {
			case 0:
				appPage.setAdapter(new ChatEmoAdapter(this, memoList2, i, 12, R.layout.chat_emo_symbol_little_item));
				appPage.setNumColumns(4);
				break;
			case 1:
				appPage.setAdapter(new ChatEmoAdapter(this, memoList2, i, 8, R.layout.chat_emo_symbol_middle_item,12,20));
				appPage.setNumColumns(4);
				break;
			case 2:
				appPage.setAdapter(new ChatEmoAdapter(this, memoList2, i, 4, R.layout.chat_emo_symbol_high_item,20,24));
				appPage.setNumColumns(4);
				break;
			case 3:
				appPage.setAdapter(new ChatEmoAdapter(this, memoList2, i, 4, R.layout.chat_emo_symbol_high_item,24,26));
				appPage.setNumColumns(4);
				break;
			}

			appPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ChatEmo myemo = (ChatEmo) parent.getItemAtPosition(position);
					// Unlike the first panel, a symbol tap sends a comment at once through
					// sendMsg(1) with the symbol's code.
					mExpressionCodeStr = myemo.getId();
					sendMsg(1);
				}
			});
			mScrollLayout2.addView(appPage);
        	mPageControlView.bindScrollViewGroup(mScrollLayout2);
        	bindScrollViewGroup(mScrollLayout2);
		}
		
		for (int i = 0; i < emo_bgs3.length; i++) {
			ChatEmo myemo = new ChatEmo(emo_bgs3[i], "300" + (i + 1 > 9 ? i + 1 : "0" + (i + 1)));
			memoList3.add(myemo);
		}
		
		// Two picture pages of 5 columns, each given 10 and the picture item layout. A tap sends
		// at once, like a symbol tap.
		for (int i = 0; i < 2; i++) {
			GridView appPage = new GridView(this);
				appPage.setAdapter(new ChatEmoAdapter(this, memoList3, i, 10, R.layout.chat_emo_pic_item));
				appPage.setNumColumns(5);
		
			appPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ChatEmo myemo = (ChatEmo) parent.getItemAtPosition(position);
					mExpressionCodeStr = myemo.getId();
					sendMsg(1);
				}
			});
			mScrollLayout3.addView(appPage);
        	mPageControlView.bindScrollViewGroup(mScrollLayout3);
        	bindScrollViewGroup(mScrollLayout3);
		}
		
		msmile_Rg = (RadioGroup)findViewById(R.id.chat_smlie_top_rg);
		msmile_Rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.chat_smlie_emo_rb:
					mScrollLayout2.setVisibility(View.GONE);
					mScrollLayout3.setVisibility(View.GONE);
					mScrollLayout1.setVisibility(View.VISIBLE);
					break;
				case R.id.chat_smlie_symbol_rb:
					// The symbol tab opens only when StaticPool.level is above 2. Otherwise a
					// toast explains the level rule, and checking the emoji button makes this
					// listener switch back to the emoji panel.
					if(StaticPool.level>2){
						mScrollLayout1.setVisibility(View.GONE);
						mScrollLayout3.setVisibility(View.GONE);
						mScrollLayout2.setVisibility(View.VISIBLE);
					}else {
						Toast.makeText(DynamicDetailActivity.this, "此为LV3等级用户特权，快快积累您的经验值，使用趣味符号表情", Toast.LENGTH_SHORT).show();
						msmile_Rg.check(R.id.chat_smlie_emo_rb);
					}
					break;
				case R.id.chat_smlie_pic_rb:
					mScrollLayout1.setVisibility(View.GONE);
					mScrollLayout2.setVisibility(View.GONE);
					mScrollLayout3.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
        
        // Checked shows the press-to-record bar, and unchecked shows the text box.
        recordOrText_Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					recordTv.setVisibility(View.VISIBLE);
					msgEdit_Et.setVisibility(View.GONE);
				}else{
					msgEdit_Et.setVisibility(View.VISIBLE);
					recordTv.setVisibility(View.GONE);
				}
			}
		});
        
        // Returns true for every event, so the view keeps getting MOVE and UP for the same
        // gesture. Without an SD card it shows a toast and records nothing.
        recordTv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(!XDApplication.HAS_SDCARD){
					Toast.makeText(DynamicDetailActivity.this, "未检测到内存卡", Toast.LENGTH_SHORT).show();
				}else{
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					recordTv.setBackgroundResource(R.drawable.chat_bottom_pressing_record_bg);
					recordTv.setTextColor(getResources().getColor(R.color.white_color));
					talkRecording_Rl.setVisibility(View.VISIBLE);
					talkRecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
					talkRecording_Tv.setText("向上滑动取消");
					// Recording starts outside the cancel box. mIndel becomes true only when a
					// later move enters it.
					mIndel = false;
					startRecord();
					break;
				// Stops the recorder before deciding what to do with the clip. Releasing inside
				// the cancel box hides the overlay and sends nothing.
				case MotionEvent.ACTION_UP:
					istrue = false;
					recordTv.setBackgroundResource(R.drawable.chat_bottom_press_record_bg);
					recordTv.setTextColor(getResources().getColor(R.color.black_color));
					stopRecord();
					//判断是否移除当前view
					if(pointinRect(event.getRawX(),event.getRawY())){
						talkRecording_Rl.setVisibility(View.GONE);
					}else{
					// The timer first fires 10 ms after start and then every 1000 ms. A 1.5 s hold
					// has counted 2 ticks and is sent, while a 0.9 s hold has counted 1 and is
					// rejected as too short.
					if(mRecordTimeInt<2){
						talkRecording_Tv.setText(mRecordTimeInt+"\""+"\n您说话的时间太短啦");
						talkRecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_toshort_bg);
					}else{
						talkRecording_Tv.setText(mRecordTimeInt+"\"");
						talkRecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
						sendMsg(2);//发送语音
					}
					// The overlay hides one second later, so the seconds count or the too-short
					// notice stays readable.
					talkRecording_Rl.postDelayed(new Runnable() {
						@Override
						public void run() {
							talkRecording_Rl.setVisibility(View.GONE);
						}
					}, 1000);
					}
					break;
				// A cancelled gesture stops and hides the recording without sending it.
				case MotionEvent.ACTION_CANCEL:
					istrue = false;
					recordTv.setBackgroundResource(R.drawable.chat_bottom_press_record_bg);
					recordTv.setTextColor(getResources().getColor(R.color.black_color));
					stopRecord();
					talkRecording_Rl.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_MOVE:
					
					int[] location = new int[2];
					talkRecording_Rl.getLocationOnScreen(location);
					// The first usable move only records the box bounds and does not test the
					// finger. Only later moves update mIndel and the hint.
					if(location[0]>0&&location[1]>0&&xmin==0&&xmax==0){
						xmin = location[0];
						xmax = location[0]+talkRecording_Rl.getWidth();
						ymin = location[1];
						ymax = location[1]+talkRecording_Rl.getHeight();
					}else{
						if(pointinRect(event.getRawX(),event.getRawY())){
							mIndel = true;
							talkRecording_Tv.setText(mRecordTimeInt+"\""+"\n松开取消");
							talkRecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_delete_bg);
						}else{
							mIndel = false;
							talkRecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
							talkRecording_Tv.setText(mRecordTimeInt+"\""+"\n向上滑动到框内取消");
						}
					}
					break;
					
				default:
					break;
				}
				}
				return true;
			}
		});
	}
	
	/**
	 * Sends each screen change of the given ScrollLayout to generatePageControl with the new
	 * index.
	 */
	private void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
		scrollViewGroup.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
			
			@Override
			public void onScreenChange(int currentIndex) {
				generatePageControl(currentIndex);
			}
		});
	}
	
	private void generatePageControl(int currentIndex) {
	}
	
	/**
	 * getContent decides whether to fetch at all. If it refuses, message 1 is posted with arg1 0,
	 * so the handler redraws whatever is already loaded or the empty state.
	 */
	private void initData() {
		if(getContent()){
		new Thread() {
			@Override
			public void run() {
				super.run();
				
				String resultStr = "";
				if(mIsFrist==1){
				   resultStr = DynamicControl.dynamicDetail(CommFuc.getUid(DynamicDetailActivity.this), dynamic_Id,"1",mPage);
				}else{
					resultStr = DynamicControl.dynamicDetail(CommFuc.getUid(DynamicDetailActivity.this), dynamic_Id,"0",mPage);
				}

				if (StringUtils.isNotEmpty(resultStr)) {
					// The parser is replaced only when the reply is non-empty. An empty reply
					// keeps the old mJson, but the handler ignores it because arg1 stays 0.
					DynamicDetailActivity.this.mJson = new MyJsonParser(resultStr,26);
				}
				
				Message msg = new Message();
				msg.what = 1;
				if (StringUtils.isNotEmpty(resultStr)) msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		}.start();
		}else{
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * A pull-down restarts at page 0. When offline, it only ends the refresh animation.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if(isNetworkConnected(true)){
			mPage = 0;
			initData();
		} else {
			if(mPullToRefreshScrollView!=null&&mPullToRefreshScrollView.isRefreshing())mPullToRefreshScrollView.onRefreshComplete();
		}
	}

	/**
	 * Loading more needs a non-empty comment list from an earlier fetch, and mPage already names
	 * the next page to request. In every other case the refresh animation is ended right away.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		
		if(isNetworkConnected(true)){
			if(mDynamicCommentList!=null&&mDynamicCommentList.size() != 0){
				initData();
			} else {
				if(mPullToRefreshScrollView!=null&&mPullToRefreshScrollView.isRefreshing())mPullToRefreshScrollView.onRefreshComplete();
			}
		} else {
			if(mPullToRefreshScrollView!=null&&mPullToRefreshScrollView.isRefreshing())mPullToRefreshScrollView.onRefreshComplete();
		}
	
	}
	
	/**
	 * Uses strict inequalities, so a point exactly on an edge of the box counts as outside.
	 */
	private boolean pointinRect(float touchX, float touchY){
		boolean flag = false;
		if(touchX>xmin&&touchX<xmax&&touchY>ymin&&touchY<ymax){
			flag = true;
		}
		return flag; 
	}

	/**
	 * stop throws a RuntimeException when the recorder captured nothing, for example after a very
	 * short press. It is caught so that release and the timer cancel still run.
	 */
	private void stopRecord(){

		if(mrecorder==null)return;
		try {
			mrecorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		mrecorder.release();
		mRecordTimer.cancel();
	}
	/**
	 * Audio is recorded as AMR narrowband into the cached file path. If prepare fails, the
	 * recorder is released and nulled and the count reset, and it returns before the amplitude
	 * thread or the timer start.
	 */
	private void startRecord() {
		mrecorder = new MediaRecorder();
		mrecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mrecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mrecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		if(StringUtils.isEmpty(mRecordPath)||!FileUtils.hasFile(mRecordPath))mRecordPath = FileUtils.createEmptyFile(FileUtils.FolderType.CACHE, StringUtils.getUUID()+".caf");
		mrecorder.setOutputFile(mRecordPath);
		try {
			mrecorder.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			mrecorder.release();
			mrecorder = null;
			mRecordTimeInt = 0;
			return;
		} catch (IOException e) {
			e.printStackTrace();
			mrecorder.release();
			mrecorder = null;
			mRecordTimeInt = 0;
			return;
		}
		mrecorder.start();//开始录制
		getVoice();
		
		mRecordTimeInt = 0;
		mRecordTask=new TimerTask() {
			@Override
			public void run() {
				mRecordTimeInt++;
				Message msg = new Message();
				msg.what = 4;
				mHandler.sendMessage(msg);
			}
		};
		// A daemon timer whose first tick comes after 10 ms, then one each second.
		mRecordTimer = new Timer(true);
		mRecordTimer.schedule(mRecordTask, 10, 1000);

	}
	
	/**
	 * Type 0 sends edit-box text, type 1 sends the code in mExpressionCodeStr, and type 2 uploads
	 * the recorded file with its length in seconds. getsendContent runs first on the calling
	 * thread, so the text is copied before the caller clears the edit box.
	 */
	private void sendMsg(final int type) {
		if(getsendContent(type)){
		new Thread() {
			@Override
			public void run() {
				super.run();
				String resultStr = "";
				if(type==0){
					// Type 1 differs only in that mExpressionCodeStr fills the expression
					// argument. Type 2 passes the file under the field name "afile" and the
					// counted seconds as the duration.
					resultStr = DynamicControl.dynamicAdd(new String[]{}, new String[]{}, CommFuc.getUid(DynamicDetailActivity.this), dynamic_Id, mreplyIdStr, mIntroStr, "",StaticPool.longitude,StaticPool.latitude, "0", "0",StaticPool.area,"","","");
				}else if(type==1){
					resultStr = DynamicControl.dynamicAdd(new String[]{}, new String[]{}, CommFuc.getUid(DynamicDetailActivity.this), dynamic_Id, mreplyIdStr, mIntroStr, "",StaticPool.longitude,StaticPool.latitude, "0", "0",StaticPool.area,mExpressionCodeStr,"","");
				}else if(type==2){
					resultStr = DynamicControl.dynamicAdd(new String[]{"afile"}, new String[]{mFilePath}, CommFuc.getUid(DynamicDetailActivity.this), dynamic_Id, mreplyIdStr, mIntroStr, mRecordTimeInt+"",StaticPool.longitude,StaticPool.latitude, "0", "0",StaticPool.area, "","","");				
				}
				
				if (StringUtils.isNotEmpty(resultStr)) {
					// mAddJson is set to null on an empty reply, so handler case 2 shows nothing
					// instead of judging an old result again.
					DynamicDetailActivity.this.mAddJson = new MyJsonParser(resultStr);
				} else {
					DynamicDetailActivity.this.mAddJson = null;
				}
				
				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}.start();
		}
	}
	
	private void getVoice() {
    	// The level loop runs about every 50 ms until ACTION_UP or ACTION_CANCEL clears istrue.
    	istrue=true;
		new Thread() {

			@Override
			public void run() {
				super.run();
    			while (istrue) {
    				// getMaxAmplitude reports up to 32768, so the full scale maps to about 114 and
    				// the check below caps it at 100. For example, an amplitude of 16384 gives about
    				// 57.
    				float voiceValue = 0;
    				try {
    					voiceValue = ((float) 114.23974 * (mrecorder.getMaxAmplitude()) / 32768);//振幅换算为音量值
    				} catch (IllegalStateException e1) {
    					e1.printStackTrace();
    				}
    				if (voiceValue>100) {voiceValue = 100;}//当振幅大于最大值，则为最大值
    				try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
    				// One level message is posted for each pass of the loop, so the level bar
    				// updates about twenty times a second while recording.
    				Message msg = new Message();
    				msg.what = 3;
    				try {msg.arg1 = (int) voiceValue;} catch (Exception e) {
    					e.printStackTrace();
					}
    				mHandler.sendMessage(msg);
    			}
			}
		}.start();

    }
	
	/**
	 * <p>方法说明：  获得发送的消息 </p>
	 * @return 是否可以发送
	 */
	private boolean getsendContent(int send_type) {
		// Sets mIntroStr to the reply label (for example "回复/name:") followed by any typed text,
		// which is how a reply carries its target's name. For type 0 the typed part alone must be
		// non-empty, so a label with no typed text is refused.
		boolean flag = true;
		switch (send_type) {
		case 0:
			String edtIntroStr = msgEdit_Et.getText().toString();
			mIntroStr = mChat_bottom_msg_Tv.getText().toString()+edtIntroStr;
			if(StringUtils.isEmpty(edtIntroStr)){
				flag = false;
				Toast.makeText(this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			mIntroStr = mChat_bottom_msg_Tv.getText().toString();
			break;
		case 2:
			mIntroStr = mChat_bottom_msg_Tv.getText().toString();
			mFilePath = mRecordPath;//获得录音文件路径
			if(StringUtils.isEmpty(mFilePath)){
				flag = false;
				Toast.makeText(this, "没有找到该语音", Toast.LENGTH_SHORT).show();
			}
			break;
			
		default:
			break;
		}
		// This check refuses only when both the uid and the post id are empty, while getContent
		// refuses when either one is. The result then goes through isNetworkConnected.
		if(CommFuc.getUid(DynamicDetailActivity.this).length() == 0&& dynamic_Id.length() == 0)flag = false;
		return isNetworkConnected(flag);
	}
	
	/**
	 * The second item is delete when the post's uid matches the current user and report otherwise.
	 * The same comparison runs again on click to choose which dialog follows.
	 */
	public void showDynamicDetailDialog() {
		
		String dialog_itemStr = "举报";
		if(!mUid.equals(CommFuc.getUid(DynamicDetailActivity.this)))dialog_itemStr = "举报";else dialog_itemStr = "删除";
		mDynamicDialog = new AlertDialog.Builder(this);
		mDynamicDialog.setItems(new String[]{"分享动态",dialog_itemStr,"取消"}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					shareDialog();
					break;
				case 1:
					if(!mUid.equals(CommFuc.getUid(DynamicDetailActivity.this)))reportDialog();else deleteDialog();
					break;
				case 2:
					mDynamicDialog.setCancelable(true);
					break;

				default:
					break;
				}
			}
		});
		mDynamicDialog.show();
	}
	
	/**分享dialog*/
	public void shareDialog() {
		// The first two items ask the server to share and record the choice in mSharedType for
		// handler case 5. The third shares locally through WeChat: a link with the bundled app
		// icon when the post has a picture URL, and the post's intro text otherwise.
		mShareDialog = new AlertDialog.Builder(this);
		mShareDialog.setItems(new String[]{"新浪微博","腾讯微博","微信朋友圈","取消"}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:mSharedType = 0;sharedDynamic(0);break;
				case 1:mSharedType = 1;sharedDynamic(1);break;
				case 2:
					wc = new WeChat(DynamicDetailActivity.this);
					if(StringUtils.isNotEmpty(mPicUrlStr.trim())){
						MyLog.v("分享到微信朋友圈 图片URL", mPicUrlStr.trim());
						Bitmap bmp = ImageUtils.getBitmapFromRecource(DynamicDetailActivity.this,
								R.drawable.xindong, 1);
						wc.sendUrlToWx("心动-活动分享", "有惊喜哦", bmp,mPicUrlStr,true);
					}else {
						wc.sendTextToWx(mDynamic.getIntro(), true);
						MyLog.v("分享到微信朋友圈 图片"+"    word",mDynamic.getIntro());
					}
					break;
				case 3:
					mShareDialog.setCancelable(true);
					break;

				default:
					break;
				}
			}
		});
		mShareDialog.show();
	}
	
	/**举报dialog*/
	public void reportDialog() {
		// Only the first four entries of R.array.report are offered. The chosen entry's text is
		// sent as the report reason.
		final String[] reports = getResources().getStringArray(R.array.report);
		
		mReportDialog = new AlertDialog.Builder(this);
		mReportDialog.setItems(new String[]{reports[0],reports[1],reports[2],reports[3],"取消"}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:reportDynamic(reports[0]);break;
				case 1:reportDynamic(reports[1]);break;
				case 2:reportDynamic(reports[2]);break;
				case 3:reportDynamic(reports[3]);break;
				case 4:mReportDialog.setCancelable(true);break;

				default:
					break;
				}
			}
		});
		mReportDialog.show();
	}

	/**删除dialog*/
	public void deleteDialog() {
		// The delete request is sent only after the positive button confirms it.
		mDeleteDialog = new AlertDialog.Builder(this);
		mDeleteDialog.setMessage("确认删除该动态？");
		mDeleteDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteDynamic();
			}
		});
		mDeleteDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDeleteDialog.setCancelable(true);
			}
		});
		mDeleteDialog.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The send needs mJson, which exists only after a non-empty detail reply. The edit box is
		// cleared either way, after sendMsg has already copied its text.
		case R.id.chat_bottom_send_btn:
				MobclickAgent.onEvent(this, "xd127");
				if(mJson!=null){sendMsg(0);}
			msgEdit_Et.setText("");
			break;
		case R.id.back_btn:finish();break;
		// The menu opens only once a detail reply has been parsed, because the owner test needs
		// mUid from that reply.
		case R.id.next_btn:if(mJson!=null){showDynamicDetailDialog();};break;
		default:
			break;
		}
	}
	
	/**
	 * Both the current uid and the post id must be non-empty. The final answer comes from
	 * isNetworkConnected with that flag.
	 */
	public boolean getContent(){
		boolean flag = true;
		if(CommFuc.getUid(DynamicDetailActivity.this).length() == 0 || dynamic_Id.length() == 0)flag = false;
		return isNetworkConnected(flag);
	}

	private void reportDynamic(final String introStr) {
		if(getContent()){
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Sends the reporter's uid, the post owner's uid in mUid, the chosen reason, the
				// post id and "2".
				String resultStr = DynamicControl.userUrep(new String[]{}, new String[]{}, CommFuc.getUid(DynamicDetailActivity.this), mUid, introStr, dynamic_Id, "2");

				if (StringUtils.isNotEmpty(resultStr)) {
					DynamicDetailActivity.this.mReportJson = new MyJsonParser(resultStr);
				}

				Message msg = new Message();
				msg.what = 6;
				mHandler.sendMessage(msg);
			}
		}.start();
		}
	}

	private void deleteDynamic() {
		if(getContent()){
		new Thread() {
			@Override
			public void run() {
				super.run();
				String resultStr = DynamicControl.deleteDynamic(CommFuc.getUid(DynamicDetailActivity.this), dynamic_Id);

				if (StringUtils.isNotEmpty(resultStr)) {
					DynamicDetailActivity.this.mDeleteJson = new MyJsonParser(resultStr);
				}

				Message msg = new Message();
				msg.what = 7;
				mHandler.sendMessage(msg);
			}
		}.start();
		}else {
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

	private void sharedDynamic(final int share_type) {
		if(getContent()){
		new Thread() {
			@Override
			public void run() {
				super.run();
				String resultStr = "";
				// share_type 0 calls the Sina share and 1 the QQ share. Any other value leaves
				// resultStr empty, so no parser is stored.
				if(share_type == 0){resultStr = WeiboControl.dynamicSinaShare(CommFuc.getUid(DynamicDetailActivity.this), dynamic_Id);
				}else if(share_type == 1){resultStr = WeiboControl.dynamicQQShare(CommFuc.getUid(DynamicDetailActivity.this), dynamic_Id);}

				if (StringUtils.isNotEmpty(resultStr)) {
					DynamicDetailActivity.this.mSharedJson = new MyJsonParser(resultStr);
				}

				Message msg = new Message();
				msg.what = 5;
				mHandler.sendMessage(msg);
			}
		}.start();
		}
	}

	/**
	 * <p>
	 * 方法说明：设置信息
	 * </p>
	 */
	public void reInitView() {
		
		// Renders mDynamic into the header, then rebuilds the comment views and clears the
		// composer. The media area is hidden only when the audio, picture and emo URLs are all
		// blank, and a picture URL takes precedence over an emo URL.
		String headUrlStr = mDynamic.getAvatar();
		final String videoUrlStr = mDynamic.getAudio();
		mPicUrlStr = mDynamic.getPicture();
		
		mEmoId = mDynamic.getEmo_id();
		mEmoUrl = mDynamic.getEmo_url();
		
		if(videoUrlStr.trim().length() == 0&&mPicUrlStr.trim().length() == 0&&mEmoUrl.trim().length() == 0){
			mPic_vic_Ll.setVisibility(View.GONE);
		}else{
			if(videoUrlStr.trim().length() > 0)mVoice_Tv.setVisibility(View.VISIBLE);
			// The picture view is shown when either URL is present, but the emo check uses the
			// untrimmed length while the picture check trims.
			if(mPicUrlStr.trim().length() > 0||mEmoUrl.length() > 0)mPic_iv.setVisibility(View.VISIBLE);
			if(mPicUrlStr.trim().length() > 0){
				ViewGroup.LayoutParams lp = mPic_iv.getLayoutParams();
				lp.width = CommFuc.dip2px(this , 100);
				lp.height = CommFuc.dip2px(this , 100);
				mPic_iv.setLayoutParams(lp);
				// setDrawable loads and sets the image first, and the direct load below sets it
				// again. So a cached image ends up with the toRoundCornerStroke version, and a
				// loading image gets both callbacks.
				setDrawable(mPic_iv, mPicUrlStr);
				Drawable cachedImage = mAsyncImageLoader.loadDrawable(mPicUrlStr,
						new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable, String imageUrl) {
								if (imageDrawable != null)mPic_iv.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(imageDrawable), 15));
							}
						});
				if (cachedImage == null) {
					mPic_iv.setImageResource(R.drawable.recommend_pic_loading);
				}else{
					mPic_iv.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(cachedImage), 15));
				}
			}else if(mEmoUrl.length() > 0){
				ViewGroup.LayoutParams lp = mPic_iv.getLayoutParams();
				lp.width = CommFuc.dip2px(this , 100);
				lp.height = CommFuc.dip2px(this , 100);
				mPic_iv.setLayoutParams(lp);
				setDrawable(mPic_iv, mEmoUrl);
				Drawable cachedImage = mAsyncImageLoader.loadDrawable(mEmoUrl,
						new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable, String imageUrl) {
								if (imageDrawable != null){
									mPic_iv.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(imageDrawable), 15));
								}
							}
						});
				if (cachedImage == null) {
					mPic_iv.setImageResource(R.drawable.recommend_pic_loading);
				}else{
					mPic_iv.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(cachedImage), 15));
				}
			};
		}
		// The duration label and play listener are set even when the voice view stays hidden
		// because there is no audio.
		mVoice_Tv.setText(mDynamic.getRadio_time()+"''");
		mVoice_Tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommFuc.startPlayingAudio(videoUrlStr,1);
			}
		});
		msmile_Ll.setVisibility(View.GONE);//新表情
		
		// A cached avatar is drawn at once. Otherwise a placeholder shows until the callback sets
		// the rounded bitmap.
		Drawable cachedImage = mAsyncImageLoader.loadDrawable(headUrlStr,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						if (imageDrawable != null) {
							mHead_iv.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(imageDrawable), 15));
						}
					}
				});
		if (cachedImage == null) {
			mHead_iv.setImageResource(R.drawable.recommend_pic_loading);
		}else{
			mHead_iv.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(cachedImage), 15));
		}
		
		mUser_tv.setText(mDynamic.getUsername());
		mAge_Tv.setText(mDynamic.getAge()+"岁");
		mTime_tv.setText(CommFuc.parseTime(mDynamic.getAddtime(),"MM-dd HH:mm", "00-00 00:00"));
		TextViewSetImg.setImgAndText(mDynamic.getIntro(), "【","】", mContent_tv, this);
		mPoistion_tv.setText(mDynamic.getAddress());
		mVistoryNum_tv.setText(mDynamic.getView_count());
		mTalkNum_tv.setText(mDynamic.getComment_count());
		mSex_iv.setBackgroundResource("0".equals(mDynamic.getSex())?R.drawable.xdnearby_sex_boy:R.drawable.xdnearby_sex_girl);

		// All comment views are removed and rebuilt from the full list each time, so loading page
		// 2 inflates every earlier comment again.
		if(mMainComment_Ll!=null)mMainComment_Ll.removeAllViews();
		if(mDynamicCommentList!=null){
			if(mDynamicCommentList.size()>0){
				mDynamic_item_comment_num_Ll.setVisibility(View.VISIBLE);
				// The header count shows the server's comment_count, not the number of comments
				// loaded so far.
				mMore_tv.setText("所有"+mDynamic.getComment_count()+"条评论");
			addView();
			}else{
				mDynamic_item_comment_num_Ll.setVisibility(View.GONE);
				mTalkNum_tv.setText("0");
			}
		}else{
			mDynamic_item_comment_num_Ll.setVisibility(View.GONE);
			mTalkNum_tv.setText("0");
		}
		
		mHead_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {IntentUtil.gotoOtherHomepage(DynamicDetailActivity.this, mDynamic.getUid());}
		});
		mPic_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mEmoUrl.length() > 0){
					Intent intent = new Intent(DynamicDetailActivity.this,ExpressionDetailActivity.class);
					intent.putExtra("index", -1);
					intent.putExtra("emoid", mEmoId);
					startActivity(intent);
	            }else{
					String urlStr = mDynamic.getPicture();
					ArrayList<Photo> photoList = new ArrayList<Photo>();
					Photo photo = new Photo();
					photo.setPic(urlStr);
					photoList.add(photo);
					ActivitePicAdater.mActivityPicList = photoList;
					Intent showpic = new Intent(DynamicDetailActivity.this, ActivitePicWall.class);
					startActivity(showpic);
	            }
			}
		});
		// mPage still holds the page just loaded. Page 0 scrolls to the top, and later pages
		// scroll down. Both are posted so the scroll runs after the new views are laid out.
		if(mPage==0){
			try {//刷新ScrollView到最开始
				mPullToRefreshScrollView.getRefreshableView().post(new Runnable() {
				    @Override
				    public void run() {
				        ((ScrollView)mPullToRefreshScrollView.getRefreshableView()).scrollTo(0, 0);//滚动至顶部
				    }
				});
			} catch (Exception e) {e.printStackTrace();}
		} else if(mPage>0){
			
			try {//滚动到新加载的评论处
				mPullToRefreshScrollView.getRefreshableView().post(new Runnable() {
				    @Override
				    public void run() {
				        ((ScrollView)mPullToRefreshScrollView.getRefreshableView()).scrollTo(0, mScrollView.getHeight()+(int)(mDynamic_L1.getHeight()*1.5));//滚动至距底部一条评论
				    }
				});
			} catch (Exception e) {e.printStackTrace();}
		}
		// Clears the composer after each refresh, including the reply prefix text and its target.
		mIntroStr = "";
		mFilePath = "";
		mExpressionCodeStr = "";
		mreplyIdStr = "0";
		msgEdit_Et.setText("");
		mChat_bottom_msg_Tv.setText("");
	}
	
	/**
	 * Inflates one comment row per list entry and appends it to mMainComment_Ll. The row shape
	 * depends on which of intro, audio and expression are non-empty.
	 */
	private void addView() {
		if(mDynamicCommentList != null){
			for (int i = 0; i < mDynamicCommentList.size(); i++) {
				LayoutInflater inflater = getLayoutInflater();
				View childview = inflater.inflate(R.layout.dynamic_comment_item, null);
				final ViewCache viewCache = new ViewCache(childview);

				ImageView dynamic_comment_item_head_iv = viewCache.getdynamic_comment_item_head_iv();
				
				ImageView dynamic_comment_item_pic_iv = viewCache.getdynamic_comment_item_pic_iv();
				TextView dynamic_comment_item_voice_tv = viewCache.getdynamic_comment_item_voice_Tv();
				
				ImageView dynamic_comment_item_comment_iv = viewCache.getdynamic_comment_item_comment_iv();
				RelativeLayout dynamic_comment_item_pic_vic_rl = viewCache.getdynamic_comment_item_pic_vic_rl();
				TextView dynamic_comment_item_commenter_tv = viewCache.getdynamic_comment_item_commenter_tv();
				TextView dynamic_comment_item_time_tv = viewCache.getdynamic_comment_item_time_tv();
				TextView dynamic_comment_item_content_tv = viewCache.getdynamic_comment_item_content_tv();

				final Dynamic dynamicInfo = mDynamicCommentList.get(i);

				String headUrlStr = dynamicInfo.getAvatar();
				final String voiceUrlStr = dynamicInfo.getAudio();
				String expressionStr = dynamicInfo.getExpression();
				
				dynamic_comment_item_commenter_tv.setText(dynamicInfo.getUsername());
				Drawable cachedImage = mAsyncImageLoader.loadDrawable(headUrlStr,
						new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable, String imageUrl) {
								if (imageDrawable != null)dynamic_comment_item_head_iv.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(imageDrawable), 15));
							}
						});
				if (cachedImage == null) {
					dynamic_comment_item_head_iv.setImageResource(R.drawable.recommend_pic_loading);
				}else{
					dynamic_comment_item_head_iv.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(cachedImage), 15));
				}
				dynamic_comment_item_time_tv.setText(CommFuc.parseTime(dynamicInfo.getAddtime(),"MM-dd HH:mm", "00-00 00:00"));
				
				// Only plain text is parsed by TextViewSetImg for 【】-delimited images. The mixed
				// text branches below use setText unchanged.
				if(StringUtils.isNotEmpty(dynamicInfo.getIntro().trim())&&
						StringUtils.isEmpty(voiceUrlStr.trim())&&StringUtils.isEmpty(expressionStr.trim())){
					dynamic_comment_item_content_tv.setVisibility(View.VISIBLE);
					dynamic_comment_item_pic_vic_rl.setVisibility(View.GONE);
					TextViewSetImg.setImgAndText(dynamicInfo.getIntro(), "【","】", dynamic_comment_item_content_tv, this);
				}else if(StringUtils.isNotEmpty(voiceUrlStr.trim())&&StringUtils.isEmpty(dynamicInfo.getIntro().trim())){
					dynamic_comment_item_content_tv.setVisibility(View.GONE);
					dynamic_comment_item_pic_vic_rl.setVisibility(View.VISIBLE);
					dynamic_comment_item_pic_iv.setVisibility(View.GONE);
					dynamic_comment_item_voice_tv.setVisibility(View.VISIBLE);
					dynamic_comment_item_voice_tv.setText(dynamicInfo.getRadio_time()+"''");
				}else if(StringUtils.isNotEmpty(expressionStr.trim())&&StringUtils.isEmpty(dynamicInfo.getIntro().trim())){
					dynamic_comment_item_content_tv.setVisibility(View.GONE);
					dynamic_comment_item_pic_vic_rl.setVisibility(View.VISIBLE);
					dynamic_comment_item_pic_iv.setVisibility(View.VISIBLE);
					dynamic_comment_item_pic_iv.setBackgroundDrawable(null);
					dynamic_comment_item_voice_tv.setVisibility(View.GONE);
					ViewGroup.LayoutParams lp = dynamic_comment_item_pic_iv.getLayoutParams();
					lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					dynamic_comment_item_pic_iv.setLayoutParams(lp);
					// getBack turns the expression code into one of the three drawable arrays.
					dynamic_comment_item_pic_iv.setBackgroundResource(getBack(expressionStr));
				}else if(StringUtils.isNotEmpty(dynamicInfo.getIntro().trim())&&StringUtils.isNotEmpty(voiceUrlStr.trim())){
					dynamic_comment_item_content_tv.setVisibility(View.VISIBLE);
					dynamic_comment_item_content_tv.setText(dynamicInfo.getIntro());
					dynamic_comment_item_pic_iv.setVisibility(View.GONE);
					dynamic_comment_item_voice_tv.setVisibility(View.VISIBLE);
					dynamic_comment_item_voice_tv.setText(dynamicInfo.getRadio_time()+"''");
				}else if(StringUtils.isNotEmpty(dynamicInfo.getIntro().trim())&&StringUtils.isNotEmpty(expressionStr.trim())){
					dynamic_comment_item_content_tv.setVisibility(View.VISIBLE);
					dynamic_comment_item_content_tv.setText(dynamicInfo.getIntro());
					dynamic_comment_item_pic_vic_rl.setVisibility(View.VISIBLE);
					dynamic_comment_item_pic_iv.setVisibility(View.VISIBLE);
					dynamic_comment_item_pic_iv.setBackgroundDrawable(null);
					dynamic_comment_item_voice_tv.setVisibility(View.GONE);
					ViewGroup.LayoutParams lp = dynamic_comment_item_pic_iv.getLayoutParams();
					lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					dynamic_comment_item_pic_iv.setLayoutParams(lp);
					dynamic_comment_item_pic_iv.setBackgroundResource(getBack(expressionStr));
				}

				dynamic_comment_item_voice_tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CommFuc.startPlayingAudio(dynamicInfo.getAudio(),1);
					}
				});
				dynamic_comment_item_comment_iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						msgEdit_Et.setVisibility(View.VISIBLE);
						recordTv.setVisibility(View.GONE);
						// Tapping one's own comment clears the reply target to "" and the label,
						// and shows a toast. Tapping someone else's comment stores their uid and
						// shows "回复/name:", which getsendContent prepends to the next comment.
						if(dynamicInfo.getUid().equals(CommFuc.getUid(DynamicDetailActivity.this))){mreplyIdStr = "";mChat_bottom_msg_Tv.setText("");Toast.makeText(DynamicDetailActivity.this, "自己不能回复自己的发表的评论", Toast.LENGTH_SHORT).show();} else{MobclickAgent.onEvent(DynamicDetailActivity.this, "xd128");mreplyIdStr = dynamicInfo.getUid();mChat_bottom_msg_Tv.setText("回复/"+dynamicInfo.getUsername()+":");}
					}
				});
				dynamic_comment_item_head_iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						IntentUtil.gotoOtherHomepage(DynamicDetailActivity.this, dynamicInfo.getUid());
					}
				});
				mMainComment_Ll.addView(childview);
			}
		}
	}
	
	/**
	 * The view is tagged with its URL, and the callback looks the view up by that tag in the given
	 * ListView. A row that has been reused for another URL by the time the image arrives is
	 * therefore not painted.
	 */
	public void loadPic(String commentUrl,View view,final ListView listview){
		view.setTag(commentUrl);
		Drawable commentImage = mAsyncImageLoader.loadDrawable(commentUrl,new AsyncImageLoader.ImageCallback() {
			
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				ImageView imageViewByTag = (ImageView) listview.findViewWithTag(imageUrl);
				if (imageViewByTag != null && imageDrawable != null) {
					imageViewByTag.setBackgroundDrawable(new BitmapDrawable(ImageUtils.toRoundCornerStrokeNew(ImageUtils.getBitmap(imageDrawable), 15,getResources().getColor(R.color.dynamic_comment_item))));
				}
			}
		});
		if (commentImage == null) {
			view.setBackgroundResource(R.drawable.recommend_pic_loading);
		}else{
			view.setBackgroundDrawable(commentImage);
		}
	}

	/**
	 * Char 0 picks the array: '3' gives emo_bgs3, '2' gives emo_bgs2 and anything else gives
	 * emo_bgs1. Chars 3 and 4 give the 1-based index. "20012" has '1' at char 3, so id = 12 - 1 =
	 * 11; "10005" has '0' there, so id = 5 - 1 = 4. A parse failure leaves id at 0.
	 */
	private int getBack(String expStr){
		int back = emo_bgs1[0];
		int id = 0;
		try {
			if(expStr.substring(3, 4).equals("0")){
				id = Integer.parseInt(expStr.substring(4, 5))-1;
			}else {
				id = Integer.parseInt(expStr.substring(3, 5))-1;
			}
		} catch (Exception e) {}
		if(expStr.substring(0, 1).equals("3")){
			back = emo_bgs3[id];
		}else if(expStr.substring(0, 1).equals("2")){
			back = emo_bgs2[id];
		}else{
			back = emo_bgs1[id];
		}
		return back;
	}
	
	/**
	 * The height in dp is 72 + height*92/100 in integer math, so level 0 gives 72 dp, level 57
	 * gives 72 + 5244/100 = 124 dp and level 100 gives 164 dp. The bar stays bottom-aligned with
	 * 20 dp side margins.
	 */
	private void setVoiceHeight(int height){
		
		height=height>100?100:height;
		//设置模块高度
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, CommFuc.dip2px(DynamicDetailActivity.this, 72+height*92/100));
		rlp.setMargins(CommFuc.dip2px(DynamicDetailActivity.this, 20), 0, CommFuc.dip2px(DynamicDetailActivity.this, 20), 0);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		talk_RecordingVoice_Tv.setLayoutParams(rlp);
	}
	 /**
	  * Shows the cached image at once, rounded with the dynamic_item color stroke. Otherwise it
	  * shows the loading placeholder until the callback supplies the drawable.
	  */
	 private void setDrawable(final ImageView imageView, String imageUrl) {
		Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(
					Drawable imageDrawable,
					String imageUrl) {
				if(imageDrawable!=null){
					imageView.setImageBitmap(ImageUtils.toRoundCornerStrokeNew(ImageUtils.getBitmap(imageDrawable), 15,getResources().getColor(R.color.dynamic_item)));
				}
			}
		});
		if (cachedImage == null) {
			imageView.setImageResource(R.drawable.recommend_pic_loading);
		}else{
			imageView.setImageBitmap(ImageUtils.toRoundCornerStrokeNew(ImageUtils.getBitmap(cachedImage), 15,getResources().getColor(R.color.dynamic_item)));
		}
	}
	 
	private void bindSina() {
		// Opens the binding screen with an int extra "uid" of 1 and finishes this activity, so the
		// user does not come back to this post afterwards.
		Intent invite_sina_intent = new Intent();
		invite_sina_intent.setClass(this, SinaActivity.class);
		invite_sina_intent.putExtra("uid", 1);
		startActivity(invite_sina_intent);
		this.finish();
	}
	
	private void bindQQ() {
		Intent invite_qq_intent = new Intent();
		invite_qq_intent.setClass(this, TencentActivity.class);
		invite_qq_intent.putExtra("uid", 1);
		startActivity(invite_qq_intent);
		this.finish();
	}
	/**
	 * Back is reported as handled and other keys get the default handling. Back first closes an
	 * open emoji panel and only finishes the activity when the panel is already closed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){ 
	    switch (keyCode){ 
	    case KeyEvent.KEYCODE_BACK: 
	        	// mAddDynamicType is 1 only while the more checkbox has opened the panel.
	        	if(mAddDynamicType == 1){
	        	msmile_Ll.setVisibility(View.GONE);
	        	mAddDynamicType=0;
	        	}else{
	        	finish(); 
	        	}
	         break; 
	    default:
	        return super.onKeyDown(keyCode, event);
	    } 
	    return true; 
	} 
}
