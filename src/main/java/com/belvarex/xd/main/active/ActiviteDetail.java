/*
 * Shows the detail screen of one activity, chosen by the "aid" intent extra, and lets the user
 * join it, comment on it with text or photos, add photos to its wall, invite friends and share it.
 * Network calls run on plain background threads. Each stores a parsed MyJsonParser in a field and
 * then posts a message whose what code (1 to 6) tells MyHandler which field to read on the UI
 * thread. Code 1 fills mActivite, and reinitView builds the countdown, winners or official photo
 * area, review preview and photo grid from it; the join, comment and upload paths later read and
 * change that same object. Picked pictures go through CameraTool and SetImageFilterActivity, and
 * mUploadLocalPic decides where the edited path ends up.
 */
package com.belvarex.xd.main.active;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CameraTool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Activite;
import com.belvarex.xd.entity.Photo;
import com.belvarex.xd.entity.Review;
import com.belvarex.xd.entity.Winner;
import com.belvarex.xd.entity.control.ActivtyControl;
import com.belvarex.xd.entity.control.WeiboControl;
import com.belvarex.xd.login.SinaActivity;
import com.belvarex.xd.login.TencentActivity;
import com.belvarex.xd.myview.MyGridView;
import com.belvarex.xd.myview.ViewCache;
import com.belvarex.xd.share.WeChat;
import com.belvarex.xd.ui.SetImageFilterActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 活动详情
 */
public class ActiviteDetail extends BaseActivity implements View.OnClickListener {
	/**
	 * Tag passed to MyLog when the raw detail response is logged.
	 */
	private final static String COND="xd";
	/**
	 * Sent as the activity id with every request and intent extra; getContent and getSubmitContent
	 * call length() on it.
	 */
	private String mAidStr="";// 活动号
	private String mActiviteType="";	//活动类型
	private String mPicnumStr="";	//活动照片数量
	/**
	 * Name and phone are filled from the offline dialog just before joinActivite and cleared by
	 * the code 2 handler after a successful join, so the other join types send them empty.
	 */
	private String mUserNameStr="";		//离线活动姓名
	private String mUserPhoneStr="";	//离线活动电话号码
	private String mIntroStr="";		//文字评论上传的内容
	/**
	 * Each parser field is written by one background thread and read by MyHandler under the
	 * matching code: mJson 1, mJoinJson 2, mPhotoJson 3, mSharedJson 4, mWordCommentJson 5.
	 */
	private MyJsonParser mJson=null;
	private MyJsonParser mSharedJson=null;
	private MyJsonParser mJoinJson=null;
	private MyJsonParser mWordCommentJson=null;
	private MyJsonParser mPhotoJson=null;
	private Dialog loadingDialog;
	private Dialog noticeDialog=null;
	private Dialog wordscommentDialog=null;// 文字评论输入框
	private Dialog piccommentDialog = null;// 图片评论增加框
	/**
	 * The handler holds this activity only weakly, so a message that arrives after the activity is
	 * gone is dropped.
	 */
	private MyHandler mHandler=new MyHandler(this);
	/**
	 * Replaced on each successful code 1 message; the handlers, adapters and click paths all read
	 * it directly.
	 */
	private Activite mActivite;
	private WebView mWebview_Wv;// 活动介绍的网页
	private TextView mPeople_Tv;// 活动有多少人参加
	private TextView mTalk_Tv;// 活动的评论数量
	private TextView mJoin_Tv;// 参加活动的按钮
	private TextView mInvite_Tv;// 邀请活动的按钮
	private RelativeLayout mImg_Rl;// 活动图片链接
	private TextView mTimeleft_Tv;// 活动还剩余天数
	/**
	 * Starts at -1, so the join button refuses until a detail load has set the real value through
	 * getDaysLeft; a negative value means the end date has passed.
	 */
	private int mDayLeft=-1;// 活动还剩余天数
	private RelativeLayout mWinners_Ll;// 获奖者区域的整块区域
	private LinearLayout mWinnnersPic_Ll;// 获奖者区域
	private TextView mWinnners_num_Tv;// 获奖者人的数量
	private TextView mWinners_title_Tv;// 获奖者区域的类型，有获奖者，活动当前照片墙，还有活动历史照片墙
	private TextView mActivite_pics_num_Tv;// 活动照片的数量
	private TextView mAwrad_talk_Tv;// 活动评论的标题
	private ListView mAwrad__talk_Lv;// 活动评论的列表
	private Button mAwrad_talkmore_Btn;// 查看更多评论
	private ImageView mNextWinnerPic_Iv;// 获奖者头像的箭头
	private ScrollView mScrollView;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private TextView mHistory_pics_Tv;// 活动历史照片墙的标题
	private RelativeLayout mDaysleft_Rl;// 显示现在已经结束、已经发奖等的背景图片
	private LinearLayout mWinnersPic_Ll;// 获奖者区域和照片墙的列表的区域
	private LinearLayout mAwardTalkMore_Ll;// 评论区域
	private LinearLayout mMessageHave_Ll;// 活动是否存在的消息区域
	private TextView mNoMsg_Tv;// 显示是否没有活动
	private MyGridView mPic_Mgv;// 活动照片墙
	private MyGridView mWinnerpic_Mgv;// 获奖者或活动照片墙
	private MyGridView mPiccommentMgv;// 图片评论中的本地照片
	private ImageView mPicaddIv;// 活动添加图片的标志
	/**
	 * Local file paths picked for a photo comment, capped at three by the add button and cleared
	 * on cancel or after the upload batch reports.
	 */
	private List<String> mPicsList;// 本地照片墙链接数组
	private EditText mUsername_Edt;// 参加离线活动填写姓名的输入框
	private EditText mUsername_Phone;// 参加离线活动填写电话的输入框
	private EditText mWordscomment_edt;// 文字评论上传的输入框
	private AsyncImageLoader mWinner_pics_asyncImageLoader;// 获奖者照片异步加载器
	private AsyncImageLoader mTalk_asyncImageLoader;// 评论图片异步加载器
	private AsyncImageLoader mPics_asyncImageLoader;// 活动照片墙异步加载器
	private AsyncImageLoader mAsyncImageLoader;// 异步加载器
	private AsyncImageLoader mActivites_asyncImageLoader;// 活动照片异步加载器
	private View.OnClickListener mNoticeOnClickListener;// 参加离线活动填写信息的监听器
	private View.OnClickListener mWordscomment_onclicklistener;// 文字评论上传的监听器
	private View.OnClickListener mPiccomment_onclicklistener;// 添加图片上传的监听器
	private List<Review> mReviewsList;
	private List<Review> mReviewsShowList;// 需要显示的评论列表
	private List<String> mActivitePicsList;// 需要显示的官方照片列表
	private List<Winner> mWinnersList;
	private String mAwardsStr="";
	/**
	 * Number of reviews reinitView copies into mReviewsShowList for the inline list.
	 */
	private int mReviewShowCount=3;// 需要显示的评论列表的数量
	private BaseAdapter mMlocalgvAdapter = null;// 本地照片墙适配器
	private BaseAdapter mMgvAdapter = null;// 服务器端照片墙适配器
	private BaseAdapter mWinnerAdpter = null;// 获奖者适配器
	private BaseAdapter mTalkAdapter = null;// 评论适配器
	private BaseAdapter mActivitesAdapter = null;// 活动照片适配器
	private File mFolder;// 活动评论用的二级文件夹
	/**
	 * Built once when the instance is created; setCommentPicsDialog creates the folder whenever it
	 * is not yet a directory.
	 */
	private String mLocaImagePath = Environment.getExternalStorageDirectory().toString() + "/commentPic";// 评论照片的缓存文件夹地址
	private CameraTool mCameraTool;// 照片选取工具
	/**
	 * Reset to 0 by any key press, by cancel in the photo dialog and after a batch upload, so the
	 * wall is the default target.
	 */
	private int mUploadLocalPic=0;// 0 上传到活动照片墙，1 评论添加照片，用于识别ActivityForResult返回的结果需要处理到哪个区域
	private AlertDialog.Builder mShareDialog;// 分享用的选择框
	/**
	 * Read by the code 4 handler to pick which binding screen to open when the server reports code
	 * 0012.
	 */
	private int mSharedType=0;// 分享微博的类型，0 新浪微博，1腾讯微博
	/**
	 * Incremented on the upload thread for each picture the server accepts, then compared with
	 * mPicsList.size() and reset to 0 by the code 6 handler.
	 */
	private int mUploaded=0;// 评论上传过的图片数量
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activite_detail);
		// Must run before initData, because the detail request needs mAidStr.
		getParameters();
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		// Binds the views the handler touches, so it has to precede initData, whose else branch
		// posts message 1 right away.
		initView();
		initData();
		MobclickAgent.onEvent(this,"xd083");
	}
	
	/**
	 * 用于界面控件的点击事件，包括查看活动参与人、往期活动、查看照片墙以及获奖者，参与活动，邀请好友，新浪（腾讯）微博及微信朋友圈分享
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_activite_detail_action_people_tv:// 查看谁参加了活动
			Intent detail_people_intent = new Intent();
			detail_people_intent.setClass(this, ActivitePeopleList.class);
			detail_people_intent.putExtra("aid", mAidStr);
			startActivity(detail_people_intent);
			break;
		case R.id.new_activite_detail_action_talk_tv:// 查看活动评论
			MobclickAgent.onEvent(this,"xd086");
			Intent detail_talk_intent = new Intent();
			detail_talk_intent.setClass(this, ActiviteTalkActivity.class);
			detail_talk_intent.putExtra("aid", mAidStr);
			detail_talk_intent.putExtra("comment", mActivite.getComment());
			startActivity(detail_talk_intent);
			break;
		case R.id.new_activite_detail_action_join_tv:// 参与活动
			MobclickAgent.onEvent(this,"xd084");
			// Only a past end date, or a screen not yet loaded, gives a negative value, so an
			// activity ending today (0) can still be joined.
			if(mDayLeft<0){
				Toast.makeText(this, "这次活动已经结束了，不能再参加了", Toast.LENGTH_SHORT).show();
				break;
			}
			// Joined is compared with the string "1"; any other value counts as not joined.
			if("1".equals(mActivite.getJoined())){
				Toast.makeText(this, "您已经参加了此活动", Toast.LENGTH_SHORT).show();
				break;
			}
			// The type picks the join flow: 1 joins directly, 2 asks for name and phone first, 3
			// and 4 join and then open a text or photo comment dialog, and any other type does
			// nothing.
			if(mActivite.getType().equals("1")){
				joinActivite();
				break;
			}
			// The offline dialog calls joinActivite only after getSubmitContent accepts the name
			// and phone.
			if("2".equals(mActivite.getType())){//离线活动
				setOfflineDialog();
				break;
			}
			// For types 3 and 4 the join request is sent and the comment dialog opens without
			// waiting for the join result.
			if("3".equals(mActivite.getType())){
				joinActivite();
				setCommentWordsDialog();//文字评论
				break;
			}
			if("4".equals(mActivite.getType())){
				joinActivite();
				setCommentPicsDialog();//照片评论
				break;
			}
			break;
		case R.id.new_activite_detail_action_invite_tv:// 邀请活动
			MobclickAgent.onEvent(this,"xd085");
			// Inviting needs at least one whole day left; an activity ending today (0) gets the
			// ended toast.
			if(mDayLeft>0){
				Intent detail_invite_intent = new Intent();
				detail_invite_intent.setClass(this, ActiviteInviteActivity.class);
				detail_invite_intent.putExtra("aid", mAidStr);
				startActivity(detail_invite_intent);
				break;
			}
			Toast.makeText(this, "活动已经结束，不能邀请好友", Toast.LENGTH_SHORT).show();
			break;
		case R.id.new_activite_detail_awrad_winner_next_iv:
			Intent winnersIntent=new Intent(this,ActiviteDetail_Winners.class);
			winnersIntent.putExtra("aid", mAidStr);
			startActivity(winnersIntent);
			break;
		case R.id.new_activite_detail_history_pics_tv://查看历史活动照片墙
			// Opens the history wall with no extras.
			Intent history_activitepic=new Intent(this,Activite_NowAndHistory_PicWall.class);
			startActivity(history_activitepic);
			break;
		case R.id.new_activite_detail_awrad_winner_talkmore_btn:// 查看所有评论
			Intent talkIntent=new Intent(this,ActiviteDetail_Talkdetail.class);
			// Passes the full review list rather than the short preview, so the detail screen can
			// show every review.
			talkIntent.putExtra("talkdetail", (Serializable)mReviewsList);
			startActivity(talkIntent);
			break;
		case R.id.back_btn:// 退出
			finish();
			break;
		case R.id.next_btn:// 分享活动
			
			// A new builder is made on each tap; items 0 and 1 record mSharedType before the
			// request so the code 4 handler knows which service to bind on failure.
			mShareDialog=new AlertDialog.Builder(this);
			mShareDialog.setItems(new String[]{"新浪微博","腾讯微博","微信朋友圈","取消"}, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch(which){
					case 0://新浪微博
						mSharedType=0;
						sharedActivite(0);
						break;
					case 1://腾讯微博
						mSharedType=1;
						sharedActivite(1);
						break;
					case 2://分享到微信朋友圈
						// WeChat sharing sends the activity page URL and a bundled icon straight
						// to the client and never goes through MyHandler.
						String activityUrl = mActivite.getWebpage_url();
						WeChat wc = new WeChat(ActiviteDetail.this);
						Bitmap bmp = ImageUtils.getBitmapFromRecource(ActiviteDetail.this, R.drawable.xindong, 1);
						wc.sendUrlToWx("心动-活动分享", "有惊喜哦", bmp, activityUrl, true);
						break;
					case 3://取消
						mShareDialog.setCancelable(true);
						break;
					}
				}

			});
			mShareDialog.show();
			break;

		}

	}

	/**
	 * 初始化活动控件
	 */
	private void initView() {
		// Stores the display size in the shared StaticPool fields on every creation.
		StaticPool.screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		StaticPool.screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		// getTopBar from BaseActivity must run before the title and the two top buttons are
		// touched below.
		getTopBar();
		mTitle_Tv.setText(getResources().getString(R.string.activity_detail_title));
		mNext_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundResource(R.drawable.activite_shareweibo_new_btn);
		mNext_Btn.setOnClickListener(this);
		mBack_Btn.setOnClickListener(this);
		
		mImg_Rl = (RelativeLayout) findViewById(R.id.new_activite_detail_img_rl);
		mPeople_Tv = (TextView) findViewById(R.id.new_activite_detail_action_people_tv);
		mTalk_Tv = (TextView) findViewById(R.id.new_activite_detail_action_talk_tv);
		mJoin_Tv = (TextView) findViewById(R.id.new_activite_detail_action_join_tv);
		mInvite_Tv = (TextView) findViewById(R.id.new_activite_detail_action_invite_tv);
		mTimeleft_Tv = (TextView) findViewById(R.id.new_activite_detail_daysleft_tv);

		mWinnnersPic_Ll = (LinearLayout) findViewById(R.id.new_activite_detail_winnners_ll);
		mActivite_pics_num_Tv = (TextView) findViewById(R.id.new_activite_detail_pics_num_tv);
		mWinnners_num_Tv = (TextView) findViewById(R.id.new_activite_detail_winnners_num_tv);
		mWinners_title_Tv = (TextView) findViewById(R.id.new_activite_detail_winners_title_tv);
		mNextWinnerPic_Iv = (ImageView) findViewById(R.id.new_activite_detail_awrad_winner_next_iv);
		mWinners_Ll = (RelativeLayout) findViewById(R.id.new_activite_detail_awrad_winners_ll);

		mHistory_pics_Tv = (TextView) findViewById(R.id.new_activite_detail_history_pics_tv);
		mAwrad_talk_Tv = (TextView) findViewById(R.id.new_activite_detail_awrad_talk_tv);
		mAwrad__talk_Lv = (ListView) findViewById(R.id.new_activite_detail_awrad_winner_talk_lv);
		mAwrad_talkmore_Btn = (Button) findViewById(R.id.new_activite_detail_awrad_winner_talkmore_btn);
		mDaysleft_Rl =(RelativeLayout) findViewById(R.id.activite_detail_statue_rl);
		mWinnersPic_Ll = (LinearLayout) findViewById(R.id.new_activite_detail_winner_back_ll);
		mAwardTalkMore_Ll = (LinearLayout) findViewById(R.id.new_activite_detail_award_talk_Ll);
		mMessageHave_Ll = (LinearLayout) findViewById(R.id.activite_detail_havemessage_Ll);
		mNoMsg_Tv = (TextView) findViewById(R.id.no_data_tv);
		mAwrad_talkmore_Btn.setOnClickListener(this);
		mHistory_pics_Tv.setOnClickListener(this);
		
		mWebview_Wv = (WebView) findViewById(R.id.new_activite_detail_webview_wv);
		mPic_Mgv = (MyGridView) findViewById(R.id.new_activite_detail_pics_mgv);
		mWinnerpic_Mgv = (MyGridView) findViewById(R.id.new_activite_detail_awrad_winners_pics_mgv);
		// The pull-to-refresh wrapper supplies the inner ScrollView that reinitView scrolls back
		// to the top; pulling reruns initData, and MyHandler ends the refresh state on any
		// message.
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.new_activite_detail_scroll_sv);
		mScrollView = mPullToRefreshScrollView.getRefreshableView();
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}

		});
		mPeople_Tv.setOnClickListener(this);
		mTalk_Tv.setOnClickListener(this);
		mJoin_Tv.setOnClickListener(this);
		mInvite_Tv.setOnClickListener(this);
		mNextWinnerPic_Iv.setOnClickListener(this);
	}

	/**
	 * 异步加载initData()函数的内容，利用Message来和线程交互，其中联网请求是在Thread内实现的
	 * 使用ActivtyControl的activityDetail()函数联网获得服务器返回的数据
	 */
	private void initData() {
		// When getContent fails it has already shown a toast; message 1 is still posted, which
		// ends any pull-to-refresh, and the handler decides what to show from whatever mJson
		// currently holds.
		if (getContent()) {
			loadingDialog = CommFuc.createLoadingDialog(this);
			loadingDialog.show();
			new Thread() {
				@Override
				public void run() {
					super.run();
					String resultStr = ActivtyControl.activityDetail(CommFuc.getUid(ActiviteDetail.this), mAidStr);
					MyLog.v(COND , "ActiviteDetail类initData中收到resultStr数据为：" + resultStr);
					if (StringUtils.isNotEmpty(resultStr)) {
						// Parsed with the same two-argument form used for photo uploads; the
						// handler reads the result through getActiviteDetail.
						mJson = new MyJsonParser(resultStr, 7);
					}
					// Views may only be touched on the UI thread, so the thread hands the result
					// to mHandler instead of updating the screen itself.
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}.start();
		} else {
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 请求参加活动，同时联网上传联系方式
	 */
	private void joinActivite() {
		// No loading dialog is shown for a join; the name and phone fields are empty unless the
		// offline dialog set them.
		if (getContent()) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					String resultStr = ActivtyControl.activityJoin(CommFuc.getUid(ActiviteDetail.this), mAidStr, mUserNameStr, mUserPhoneStr);
					
					if (StringUtils.isNotEmpty(resultStr)) {
						mJoinJson = new MyJsonParser(resultStr);
					}
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}
	
	/**
	 * 联网上传文字评论
	 */
	private void sendWordCommentMsg(){
		if (getContent()) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					// Apart from the uid, the aid and the text in mIntroStr, the arguments are
					// fixed literals.
					String resultStr = ActivtyControl.activityWordComment(CommFuc.getUid(ActiviteDetail.this), "0", mAidStr, mIntroStr, "");
					
					// Cleared before parsing so that an empty response leaves null and the handler
					// skips the success branch instead of reusing an earlier result.
					mWordCommentJson = null;
					if (StringUtils.isNotEmpty(resultStr)) {
						mWordCommentJson = new MyJsonParser(resultStr);
					}
					Message msg = new Message();
					msg.what = 5;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * 上传一个图片到服务器
	 * @param picturePath
	 */
	private void addActivitePhoto(final String picturePath) {
		// getAddPicContent rejects an empty path, uid or aid with a toast and also checks the
		// network; only then is the loading dialog shown, and the handler dismisses it on message
		// 3.
		if (getAddPicContent(picturePath)) {
			loadingDialog = CommFuc.createLoadingDialog(this);
			loadingDialog.show();
			new Thread() {
				@Override
				public void run() {
					super.run();

					String resultStr = ActivtyControl.activityUpLoadPic(CommFuc.getUid(ActiviteDetail.this), mAidStr, picturePath);

					mPhotoJson = null;
					if (StringUtils.isNotEmpty(resultStr)) {
						mPhotoJson = new MyJsonParser(resultStr, 7);
					}
					Message msg = new Message();
					msg.what = 3;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * 其他页面返回数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; a cancelled camera, filter or join screen leaves the
		// state unchanged.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			// Request code 1 is treated as a successful join reported by the launched screen, and
			// the count is bumped locally instead of reloading.
			case 1:	//刷新参与人数和参加状态
				if (!mActivite.getJoined().equals("1")) {
					int num = 0;
					try {
						// A missing or non-numeric join count falls back to 0, so the label then
						// shows 1; "12" becomes "13".
						num = Integer.parseInt(mActivite.getJoin_num());
					} catch (Exception e) {
					}
					num++;
					mActivite.setJoin_num(num+"");
					mActivite.setJoined("1");
					mPeople_Tv.setText(mActivite.getJoin_num());
					mJoin_Tv.setText("已参加");
				}
				break;
			// Both codes are handed to CameraTool, which keeps the chosen or captured picture; its
			// cache path is then sent to SetImageFilterActivity under request 1001.
			case 100130:
			case 100131:
				if(mCameraTool != null){
					mCameraTool.onActivityResult(requestCode, resultCode, data);
					String picturePath = mCameraTool.getCachePath();
					if(StringUtils.isNotEmpty(picturePath)){
						Intent intent = new Intent(this,SetImageFilterActivity.class);
						intent.putExtra("IMAGE_PATH_KEY", picturePath);
						startActivityForResult(intent, 1001);
					}
				}
				break;
			case 1001:	//从编辑图片页面返回的数据
				// The edited path is routed by mUploadLocalPic: 0 uploads straight to the photo
				// wall, and 1 adds it to the comment grid only when an SD card is present.
				String mImgPath = data.getStringExtra("IMAGE_PATH_KEY");
				
				if(mUploadLocalPic == 0){
					addActivitePhoto(mImgPath);
				}else if (mUploadLocalPic==1 && XDApplication.HAS_SDCARD){
					mPicsList.add(mImgPath);
					// setLocalAdpter also attaches the adapter to mPiccommentMgv, so the photo
					// comment dialog must already have been built.
					BaseAdapter adapter = setLocalAdpter();
					adapter.notifyDataSetChanged();
				}
			
				break;
			}
		}
	}
	
	/**
	 * 从上一个页面获取跳转数据，用于页面数据重新加载
	 */
	private void getParameters() {

		try {
			// getStringExtra returns null when the extra is absent, which replaces the empty
			// default; the catch only covers exceptions from the lookup itself.
			mAidStr = getIntent().getStringExtra("aid");
		} catch (Exception e) {
		}

	}
	
	/**
	 * 异步联网上传微博分享信息到服务器，获得微博分享结果
	 * @param share_type
	 */
	private void sharedActivite(final int share_type){
		if (getContent()) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					String resultStr = "";
					// share_type 0 and 1 pick the Sina or Tencent endpoint; for any other value
					// resultStr stays empty.
					if (share_type==0) {
						resultStr=WeiboControl.activitySinaShared(CommFuc.getUid(ActiviteDetail.this), mAidStr);
					}else if (share_type==1) {
						resultStr=WeiboControl.activityQQShared(CommFuc.getUid(ActiviteDetail.this), mAidStr);
					}
					// The handler reads getCode and getState from this parser directly rather than
					// calling parseResult.
					mSharedJson=new MyJsonParser(resultStr);
					Message msg = new Message();
					msg.what = 4;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * 开启线程，依次上传本地评论照片，使用ActivtyControl的activityUpLoadPic()函数联网获得服务器返回的数据，
	 * 上传完后在Handler中显示Toast，更新照片墙
	 */
	private void updateAcivitiePics(){
		// Does nothing on a null or empty list, so no message 6 is sent and the dialog stays open.
		if(mPicsList != null && !mPicsList.isEmpty()){
			loadingDialog = CommFuc.createLoadingDialog(this);
			loadingDialog.show();
			// While the batch runs, touching outside cannot dismiss the dialog.
			loadingDialog.setCanceledOnTouchOutside(false);
			new Thread() {
				@Override
				public void run() {
					super.run();
					// Photos upload one after another on this thread; each accepted one is
					// inserted at the front of the activity's photo list and counted in mUploaded,
					// and failures are only derived later as the difference.
					for(String acitivitePath : mPicsList){ 
						if (getAddPicContent(acitivitePath)) {

							String resultStr = ActivtyControl.activityUpLoadPic(CommFuc.getUid(ActiviteDetail.this), mAidStr, acitivitePath);
							MyJsonParser resultJson = new MyJsonParser(resultStr, 7);
							if(resultJson != null && CommFuc.parseResult(ActiviteDetail.this, "9004", resultJson)){
								mActivite.getPhotoList().add(0, resultJson.getActiviteDetail().getUrl());
								mUploaded++;
							}
						}
					}
					
					// A single message 6 follows the whole batch, so the toast reports totals: 3
					// picked and 2 accepted reads as 2 uploaded and 1 failed.
					Message msg = new Message();
					msg.what = 6;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}
	
	/**
	 * 根据联网获取的数据，重新加载页面内容
	 */
	private void reinitView() {
		// HEAD 以下内容需要根据活动详情返回结果，重新加载里面的所有内容

		mPeople_Tv.setText(mActivite.getJoin_num());
		mTalk_Tv.setText(mActivite.getReview_num());
		// The awards flag, type and photo count are cached in fields for setWinnerVisable and for
		// the handlers' later count updates.
		mAwardsStr=mActivite.getAwards();
		String endTime=mActivite.getEnd_time();
		mActiviteType=mActivite.getType();
		mPicnumStr=mActivite.getPhoto_num();
		// Whole days from today's date to the end date; an end date two days ahead gives 2.
		mDayLeft=getDaysLeft(endTime);

		// Taken only for negative values: the awards flag "1" shows the awarded label, anything
		// else the ended label, both on the ended background.
		if(mDayLeft<=0&&mDayLeft!=0){
			if ("1".equals(mAwardsStr)) {//有奖品但已经结束了的状态
				mTimeleft_Tv.setText("已发奖");
			}else{
				mTimeleft_Tv.setText("已结束");
			}
			mDaysleft_Rl.setBackgroundResource(R.drawable.activite_detail_ended);
		}else{
			mDaysleft_Rl.setBackgroundResource(R.drawable.activite_detail_item_hot);
			if (mDayLeft==0) {
				mTimeleft_Tv.setText("今天结束");
			}else if (mDayLeft>0) {
				// mDayLeft is an int, so the ceil call leaves it unchanged and 5 prints as 5 days.
				mTimeleft_Tv.setText((int)Math.ceil(mDayLeft)+"天后结束");
			}	
		}
		mJoin_Tv.setText(mActivite.getJoined().equals("1") ? "已参加" : "我要参加");
		String actviteUrl = mActivite.getPic();
		// loadDrawable returns a cached Drawable at once when it has one and otherwise delivers it
		// later through the callback, so both paths set the banner background.
		Drawable cachedImage = mAsyncImageLoader.loadDrawable(actviteUrl, new AsyncImageLoader.ImageCallback(){
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if(imageDrawable != null){
					mImg_Rl.setBackgroundDrawable(imageDrawable);
				}
			}
		});
		if(cachedImage != null){
			mImg_Rl.setBackgroundDrawable(cachedImage);
		}
		
		// The history wall link is shown only for offline (type 2) activities; the body section
		// below may hide it again.
		if (mActivite.getType().equals("2")) {
			mHistory_pics_Tv.setVisibility(View.VISIBLE);
		}else{
			mHistory_pics_Tv.setVisibility(View.GONE);
		}
		
		// A null or empty count becomes "0" and hides the label, so the handlers' Integer.parseInt
		// on mPicnumStr gets a number.
		if(mPicnumStr==null||"".equals(mPicnumStr)){
			mPicnumStr="0";
			mActivite_pics_num_Tv.setVisibility(View.GONE);
		}else{
			mActivite_pics_num_Tv.setVisibility(View.VISIBLE);
			mActivite_pics_num_Tv.setText("("+mPicnumStr+")");
		}
		// The photo grid adapter is rebuilt on every load, so its cell count and first cell follow
		// the current upload flag.
		setPicAdapter();

		// BODY 以下内容需要根据活动类型修改页面文字的显示内容

		if ("2".equals(mActiviteType)) {// 离线活动
			// Only activities with days still left hide the area; one ending today (0) goes to the
			// ended branch.
			if (mDayLeft>0) {//未结束的活动，显示历史照片墙
				mHistory_pics_Tv.setVisibility(View.VISIBLE);
				mWinners_title_Tv.setVisibility(View.GONE);
				mWinnnersPic_Ll.setVisibility(View.GONE);
				mWinners_Ll.setVisibility(View.GONE);
			}else{//已经结束的活动
				// A missing or empty official list hides the whole area through
				// setWinnerDisviable, which also hides the review widgets; the review section
				// below turns the list back on when reviews exist.
				mActivitePicsList=mActivite.getOfficialphotoList();
				if (mActivitePicsList!=null) {
					if (mActivitePicsList.size()>0) {
						mWinnners_num_Tv.setVisibility(View.VISIBLE);
						mWinners_Ll.setVisibility(View.VISIBLE);
						mWinnnersPic_Ll.setVisibility(View.VISIBLE);
						mWinnersPic_Ll.setVisibility(View.VISIBLE);
						mWinners_title_Tv.setText(getResources().getString(R.string.activity_detail_current_picwall));
						mNextWinnerPic_Iv.setVisibility(View.GONE);
						mAwrad_talk_Tv.setVisibility(View.GONE);
						mHistory_pics_Tv.setVisibility(View.GONE);
						// The count shows the full official list size, although the grid displays
						// at most four.
						mWinnners_num_Tv.setText("("+mActivite.getOfficialphotoList().size()+")");
						setActivitesPicAdapter();
					}else{
						setWinnerDisviable();
					}
				}
				else{
					setWinnerDisviable();
				}
			}
		}
		else{
			// Winner avatars appear only when the list is non-empty and, inside setWinnerVisable,
			// only when the awards flag is "1".
			mWinnersList=mActivite.getWinnersList();
			if (mWinnersList!=null) {
				if (mWinnersList.size()>0) {//有获奖者时显示
					mWinnersPic_Ll.setVisibility(View.VISIBLE);
					setWinnerVisable();
					mWinners_title_Tv.setText("获奖者");
					mWinnners_num_Tv.setText("("+mWinnersList.size()+")");
					setWinnersPicAdapter();
				}else{
					setWinnerDisviable();
				}
			}else{
				setWinnerDisviable();
			}
		}

		// MORE 以下内容无论何种类型，服务器都会返回，或者为空，仅决定其显示隐藏

		mReviewsList=mActivite.getReviewList();
		if (mReviewsList!=null) {
			if (mReviewsList.size()>0) {//根据具体情况设置可视性
				mAwardTalkMore_Ll.setVisibility(View.VISIBLE);
				// The list is cut to the first mReviewShowCount entries and the more button
				// offered only when there are more reviews than that. Example: 5 reviews show 3
				// plus the button, while 1 to 3 reviews show the full list without it.
				if (mReviewsList.size()>=mReviewShowCount+1) {
					mReviewsShowList=new ArrayList<Review>();
					for (int i = 0; i < mReviewShowCount; i++) {
						mReviewsShowList.add(mReviewsList.get(i));
					}
					mAwrad__talk_Lv.setVisibility(View.VISIBLE);
					mAwrad_talkmore_Btn.setVisibility(View.VISIBLE);
				}else{
					// With three or fewer reviews the same list object is shown directly.
					mReviewsShowList=mReviewsList;
					mAwrad__talk_Lv.setVisibility(View.VISIBLE);
					mAwrad_talkmore_Btn.setVisibility(View.GONE);
				}
				setTalkAdpter();
			}else{
				// With an empty list the title and the more button are hidden; the list view keeps
				// whatever visibility the winners section gave it.
				mAwrad_talkmore_Btn.setVisibility(View.GONE);
				mAwrad_talk_Tv.setVisibility(View.GONE);
			}
		}else{//没有评论列表
			mAwrad_talkmore_Btn.setVisibility(View.GONE);
		}

		try {
			// After the content is rebuilt, the scroll view is asked to bring its first child into
			// view; any exception is ignored.
			mScrollView.requestChildFocus(mScrollView.getChildAt(0), null);
		} catch (Exception e) {

		}
	}
	
	/**
	 * 获奖者区域可视性决定
	 */
	private void setWinnerVisable(){
		// The awards flag "1" reveals the winners area together with the review title, list and
		// more button, and any other value hides all of them; the review section of reinitView
		// runs afterwards and settles the list and button.
		if ("1".equals(mAwardsStr)) {
			mWinnners_num_Tv.setVisibility(View.VISIBLE);
			mWinners_Ll.setVisibility(View.VISIBLE);
			mAwrad_talk_Tv.setVisibility(View.VISIBLE);
			mAwrad__talk_Lv.setVisibility(View.VISIBLE);
			mAwrad_talkmore_Btn.setVisibility(View.VISIBLE);
			mWinnnersPic_Ll.setVisibility(View.VISIBLE);
		}else {
			setWinnerDisviable();
		}
	}
	
	/**
	 * 对获奖者区域可视性设为不可视
	 */
	private void setWinnerDisviable(){
		// The review title, list and more button are hidden along with the winners widgets because
		// they share this block.
		mWinnners_num_Tv.setVisibility(View.GONE);
		mWinners_Ll.setVisibility(View.GONE);
		mAwrad_talk_Tv.setVisibility(View.GONE);
		mAwrad__talk_Lv.setVisibility(View.GONE);
		mAwrad_talkmore_Btn.setVisibility(View.GONE);
		mWinnnersPic_Ll.setVisibility(View.GONE);
	}
	
	/**
	 * 对活动pic进行异步加载
	 */
	private void setPicAdapter() {
		mPics_asyncImageLoader = AsyncImageLoader.getInstance();
		mMgvAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// At most five cells. With the upload flag "1" the cells are just photos;
				// otherwise cell 0 is the add button, so 2 photos give 3 cells, and 7 photos give
				// 5 cells whose last one shows the fourth photo.
				int i=5;
				String uploadType=mActivite.getUpload();
				if("1".equals(uploadType)){//展示类型
					i = mActivite.getPhotoList().size()<5 ? mActivite.getPhotoList().size() : i;
				}else{//其他类型，第一格为添加照片
					i = mActivite.getPhotoList().size()<5 ? mActivite.getPhotoList().size() + 1 : i;
				}
				return i;
			}

			@Override
			public Object getItem(int position) {
				return mActivite.getPhotoList().get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled through a ViewCache tag so inflation and view lookups happen
				// once per row view.
				View rowView = convertView;
				ViewCache viewCache = null;
				if (rowView == null) {
					LayoutInflater inflater = getLayoutInflater();
					rowView = inflater.inflate(R.layout.activity_img_item, null);
					viewCache = new ViewCache(rowView);
					rowView.setTag(viewCache);
				} else {
					viewCache = (ViewCache) rowView.getTag();
				}

				ImageView imageView = viewCache.getActivity_img_item_Iv();
				String uploadType=mActivite.getUpload();
				if ("1".equals(uploadType)) {//展示类型
					String imageUrl_head = mActivite.getPhotoList().get(position);
					// The URL tag lets the callback find, through findViewWithTag, the cell that
					// still shows this URL, so a recycled cell now holding another URL is not
					// overwritten.
					imageView.setTag(imageUrl_head);
					Drawable cachedImage = mPics_asyncImageLoader.loadDrawable(imageUrl_head, new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							ImageView imageViewByTag = (ImageView) mPic_Mgv.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setBackgroundDrawable(imageDrawable);
							}
						}
					});
					if (cachedImage == null) {
						imageView.setBackgroundResource(R.drawable.new_activite_detail_acivite_defalut_back);
					} else {
						imageView.setBackgroundDrawable(cachedImage);
					}
				}else{
					// Position 0 is the add button, so photo indexes are shifted down by one.
					if(position == 0){
						imageView.setBackgroundResource(R.drawable.homepage_album_item_addphoto_bg);
					}else{
						String imageUrl = mActivite.getPhotoList().get(position - 1);
						imageView.setTag(imageUrl);
						Drawable cachedImage = mPics_asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable, String imageUrl) {
								ImageView imageViewByTag = (ImageView) mPic_Mgv.findViewWithTag(imageUrl);
								if (imageViewByTag != null && imageDrawable != null) {
									imageViewByTag.setBackgroundDrawable(imageDrawable);
								}
							}
						});
						if (cachedImage == null) {
							imageView.setBackgroundResource(R.drawable.new_activite_detail_acivite_defalut_back);
						} else {
							imageView.setBackgroundDrawable(cachedImage);
						}
					}
				}
				return rowView;
			}

		};

		mPic_Mgv.setAdapter(mMgvAdapter);

		mPic_Mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// With the upload flag "1" every cell opens the photo list; otherwise cell 0
				// starts a camera or gallery pick and the other cells open the list.
				if (position == 0) {
					if ("1".equals(mActivite.getUpload())) {
						Intent detail_pic_intent = new Intent();
						detail_pic_intent.setClass(ActiviteDetail.this, ActivitePics.class);
						detail_pic_intent.putExtra("aid", mAidStr);
						startActivity(detail_pic_intent);
					} else {
						MobclickAgent.onEvent(ActiviteDetail.this,"xd087");
						// 添加活动图片
						mUploadLocalPic = 0;
						// mUploadLocalPic was just set to 0 so that onActivityResult uploads the
						// edited picture straight to the wall; the CameraTool is created on first
						// use and reused.
						if (mCameraTool == null) {
							mCameraTool = CameraTool.getInstance(ActiviteDetail.this);
						}
						mCameraTool.setCrop(false, 320, 320);
						mCameraTool.chooseGetPictureWay();
					}
				} else {
					Intent detail_pic_intent = new Intent();
					detail_pic_intent.setClass(ActiviteDetail.this, ActivitePics.class);
					detail_pic_intent.putExtra("aid", mAidStr);
					startActivity(detail_pic_intent);
				}
			}

		});
	}

	/**
	 * 活动照片墙的适配器
	 */
	private void setActivitesPicAdapter() {
		mActivites_asyncImageLoader = AsyncImageLoader.getInstance();
		// Created once and then only notified; it reads the mActivitePicsList field on every call,
		// and reinitView reassigns that field before calling here.
		if (mActivitesAdapter == null) {
			mActivitesAdapter = new BaseAdapter() {
				@Override
				public int getCount() {

					// The wall is capped at four cells, so 6 official photos show 4.
					return mActivitePicsList.size()<=4?mActivitePicsList.size():4;
				}

				@Override
				public Object getItem(int position) {
					return mActivitePicsList.get(position);
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					View rowView = convertView;
					ViewCache viewCache = null;
					if (rowView == null) {
						LayoutInflater inflater = getLayoutInflater();
						rowView = inflater.inflate(R.layout.activity_img_item, null);
						viewCache = new ViewCache(rowView);
						rowView.setTag(viewCache);
					} else {
						viewCache = (ViewCache) rowView.getTag();
					}

					ImageView imageView = viewCache.getActivity_img_item_Iv();

					String imageUrl = mActivitePicsList.get(position);
					imageView.setTag(imageUrl);
					Drawable cachedImage = mActivites_asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							// The callbacks search mWinnerpic_Mgv because the official wall shares
							// that grid with the winners adapter.
							ImageView imageViewByTag = (ImageView) mWinnerpic_Mgv.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setBackgroundDrawable(imageDrawable);
							}
						}
					});
					if (cachedImage == null) {
						imageView.setBackgroundResource(R.drawable.new_activite_detail_acivite_defalut_back);
					} else {
						imageView.setBackgroundDrawable(cachedImage);
					}

					return rowView;
				}

			};

			mWinnerpic_Mgv.setAdapter(mActivitesAdapter);
		} else {
			mActivitesAdapter.notifyDataSetChanged();
		}
		// Any cell opens the full wall, with the list passed in a Bundle under "activitepics".
		mWinnerpic_Mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int poistion, long arg3) {
				Intent detail_pic_intent = new Intent();
				detail_pic_intent.setClass(ActiviteDetail.this, Activite_NowAndHistory_PicWall.class);
				Bundle bundle=new Bundle();
				bundle.putParcelableArrayList("activitepics", (ArrayList)mActivitePicsList);
				detail_pic_intent.putExtras(bundle);
				startActivity(detail_pic_intent);
			}
		});
	}

	/**
	 * 获奖者头像的适配器
	 */
	private void setWinnersPicAdapter() {
		mWinner_pics_asyncImageLoader = AsyncImageLoader.getInstance();
		// Rebuilt on every load, unlike the official wall adapter, and shows at most four winner
		// avatars.
		mWinnerAdpter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mWinnersList.size()<=4?mWinnersList.size():4;
			}

			@Override
			public Object getItem(int position) {
				return mWinnersList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View rowView = convertView;
				ViewCache viewCache = null;
				if (rowView == null) {
					LayoutInflater inflater = getLayoutInflater();
					rowView = inflater.inflate(R.layout.activity_img_item, null);
					viewCache = new ViewCache(rowView);
					rowView.setTag(viewCache);
				} else {
					viewCache = (ViewCache) rowView.getTag();
				}

				ImageView imageView = viewCache.getActivity_img_item_Iv();

				String imageUrl = mWinnersList.get(position).getAvatar();
				imageView.setTag(imageUrl);
				Drawable cachedImage = mWinner_pics_asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						ImageView imageViewByTag = (ImageView) mWinnerpic_Mgv.findViewWithTag(imageUrl);
						if (imageViewByTag != null && imageDrawable != null) {
							imageViewByTag.setBackgroundDrawable(imageDrawable);
						}
					}
				});
				if (cachedImage == null) {
					imageView.setBackgroundResource(R.drawable.new_activite_detail_acivite_defalut_back);
				} else {
					imageView.setBackgroundDrawable(cachedImage);
				}

				return rowView;
			}

		};

		mWinnerpic_Mgv.setAdapter(mWinnerAdpter);
		mWinnerpic_Mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int poistion, long arg3) {
				// The position maps straight into mWinnersList because this grid has no extra
				// cell.
				IntentUtil.gotoOtherHomepage(ActiviteDetail.this,mWinnersList.get(poistion).getId());
			}

		});

	}

	/**
	 * 获取评论图片的适配器
	 */
	private void setTalkAdpter() {
		mTalk_asyncImageLoader = AsyncImageLoader.getInstance();
		// Reads mReviewsShowList, the preview list reinitView chose.
		mTalkAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return mReviewsShowList.size();
			}

			@Override
			public Object getItem(int position) {
				return mReviewsShowList.size();
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View rowView = convertView;
				ViewCache viewCache = null;
				if (rowView == null) {
					LayoutInflater inflater = getLayoutInflater();
					rowView = inflater.inflate(R.layout.activite_detail_talk_item, null);
					viewCache = new ViewCache(rowView);
					rowView.setTag(viewCache);
				} else {
					viewCache = (ViewCache) rowView.getTag();
				}
				ImageView imageViewHead = viewCache.getWinnerHeadIv();
				String imageUrl = mReviewsShowList.get(position).getAvatar();
				imageViewHead.setTag(imageUrl);
				Drawable cachedImage = mTalk_asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						ImageView imageViewByTag = (ImageView) mAwrad__talk_Lv.findViewWithTag(imageUrl);
						if (imageViewByTag != null && imageDrawable != null) {
							imageViewByTag.setBackgroundDrawable(imageDrawable);
						}
					}
				});
				if (cachedImage == null) {
					imageViewHead.setBackgroundResource(R.drawable.new_activite_detail_awrad_winner_talkhead_back);
				} else {
					imageViewHead.setBackgroundDrawable(cachedImage);
				}
				ImageView imageViewTalk = viewCache.getWinnnerTalkIv();
				TextView introTv = viewCache.getWinnerIntroTv();//评论的内容
				TextView talkTime = viewCache.getTalktime_Tv();//评论的时间
				viewCache.getWinnerNameTv().setText(mReviewsShowList.get(position).getUsername());//评论者姓名
				talkTime.setText(CommFuc.parseTime(mReviewsShowList.get(position).getAdd_time(), "MM-dd HH:mm", "01-01 00:00"));

				// Type "1" reviews are photo comments: a placeholder text replaces the intro and
				// the picture loads into the second image view; other types hide that view and
				// show the text.
				if ("1".equals(mReviewsShowList.get(position).getType())) {
					imageViewTalk.setVisibility(View.VISIBLE);
					introTv.setText("[发了一张照片]");
					String imagetalkUrl = mReviewsShowList.get(position).getPic();
					imageViewTalk.setTag(imagetalkUrl);
					Drawable cachedtalkImage = mTalk_asyncImageLoader.loadDrawable(imagetalkUrl, new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							ImageView imageViewByTag = (ImageView) mAwrad__talk_Lv.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setBackgroundDrawable(imageDrawable);
							}
						}
					});
					if (cachedtalkImage == null) {
						imageViewTalk.setBackgroundResource(R.drawable.new_activite_detail_awrad_winner_talkdefault_back);
					} else {
						imageViewTalk.setBackgroundDrawable(cachedtalkImage);
					}
				} else {
					imageViewTalk.setVisibility(View.GONE);
					introTv.setText(mReviewsShowList.get(position).getIntro());
				}

				// Both listeners capture the final position and are set again each time a row is
				// bound, so a recycled row always points at the review it currently shows.
				imageViewHead.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						IntentUtil.gotoOtherHomepage(ActiviteDetail.this,
								mReviewsShowList.get(position).getUsers_id());
					}
				});
				imageViewTalk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ArrayList<Photo> photoList = new ArrayList<Photo>();
						Photo photo = new Photo();
						photo.setPic(mReviewsShowList.get(position).getPic());
						photoList.add(photo);
						// The photo viewer takes its data from the static
						// ActivitePicAdater.mActivityPicList, so it has to be assigned before the
						// screen starts.
						ActivitePicAdater.mActivityPicList = photoList;
						Intent showpic = new Intent(ActiviteDetail.this,ActivitePicWall.class);
						startActivity(showpic);
					}
				});

				return rowView;
			}
		};
		mAwrad__talk_Lv.setAdapter(mTalkAdapter);
		// The list sits inside a scroll view, so its height is set from its rows once the adapter
		// is attached.
		CommFuc.setListViewHeightBasedOnChildren(mAwrad__talk_Lv);
	}

	/**
	 * 获取本地活动图片的适配器
	 */
	private BaseAdapter setLocalAdpter(){
		// Created once and reused; every call attaches it to the current mPiccommentMgv, so
		// setCommentPicsDialog must have run first.
		if(mMlocalgvAdapter == null){
			mMlocalgvAdapter = new BaseAdapter() {
				@Override
				public int getCount() {
					return mPicsList.size();
				}

				@Override
				public Object getItem(int position) {
					return mPicsList.get(position);
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View rowView = convertView;
					ViewCache viewCache = null;
					if (rowView == null) {
						LayoutInflater inflater = getLayoutInflater();
						rowView = inflater.inflate(R.layout.activity_img_item, null);
						viewCache = new ViewCache(rowView);
						rowView.setTag(viewCache);
					} else {
						viewCache = (ViewCache) rowView.getTag();
					}

					ImageView imageView = viewCache.getActivity_img_item_Iv();
					// Entries are local file paths, not URLs, and they are decoded synchronously
					// inside getView.
					String imageUrl = mPicsList.get(position);
					try {
						FileInputStream fis = new FileInputStream(imageUrl);
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						// A sample size of 4 decodes a quarter of each side, a sixteenth of the
						// pixels, so 1280x960 becomes 320x240.
						options.inSampleSize = 4;
						System.gc();
						Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
						if (bitmap != null) {
							imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
						} else {
							// A file that exists but cannot be decoded shows the loading
							// placeholder; a missing file only logs the exception and leaves the
							// recycled view's old background.
							imageView.setBackgroundResource(R.drawable.recommend_pic_loading);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					return rowView;
				}
			};
		}
		mPiccommentMgv.setAdapter(mMlocalgvAdapter);
		return mMlocalgvAdapter;
	}
	
	/**
	 * 点击我要参加时候出现的输入姓名和手机号码窗口
	 */
	private void setOfflineDialog() {
		// The listener and dialog are built once and reused, so the text fields keep their content
		// between openings unless cancel cleared them.
		if (mNoticeOnClickListener == null) {
			mNoticeOnClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.activite_edit_cancel_bn:
						mUserNameStr = "";
						mUserPhoneStr = "";
						mUsername_Edt.setText("");
						mUsername_Phone.setText("");
						noticeDialog.cancel();
						break;
					case R.id.activite_edit_confrim_bn:
						// The trimmed values go into the fields joinActivite sends; the dialog
						// stays open until the code 2 handler cancels it once a response has been
						// parsed.
						mUserNameStr = mUsername_Edt.getText().toString().trim();
						mUserPhoneStr = mUsername_Phone.getText().toString().trim();
						if (getSubmitContent()) {
							joinActivite();
						}
						break;
					default:
						break;
					}

				}
			};
		}
		if (noticeDialog == null) {
			View view = getLayoutInflater().inflate(R.layout.activite_edit, null);

			view.findViewById(R.id.activite_edit_cancel_bn).setOnClickListener(mNoticeOnClickListener);
			view.findViewById(R.id.activite_edit_confrim_bn).setOnClickListener(mNoticeOnClickListener);
			mUsername_Edt = (EditText) view.findViewById(R.id.activite_edit_username_edt);
			mUsername_Phone = (EditText) view.findViewById(R.id.activite_edit_usermobile_edt);
			noticeDialog = new Dialog(this, R.style.loading_dialog);
			// Touching outside does not close the dialog; only cancel or a join response does.
			noticeDialog.setCanceledOnTouchOutside(false);
			// -1 is MATCH_PARENT for both width and height.
			noticeDialog.setContentView(view, new LinearLayout.LayoutParams(-1, -1));
		}
		if (noticeDialog != null && !noticeDialog.isShowing()) {
			noticeDialog.show();
		}
	}

	/**
	 * 点击文字评论按钮，对应的弹出对话框
	 */
	public void setCommentWordsDialog() {
		if (mWordscomment_onclicklistener == null) {
			mWordscomment_onclicklistener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.activite_detail_dialog_mycomment_edt_cancel_bn:
						mIntroStr = "";
						mWordscomment_edt.setText("");
						wordscommentDialog.cancel();
						break;
					case R.id.activite_detail_dialog_mycomment_edt_confrim_bn:
						// An empty trimmed comment is rejected with a toast and the dialog stays
						// open; a duration of 1 is Toast.LENGTH_LONG.
						mIntroStr = mWordscomment_edt.getText().toString().trim();
						if(mIntroStr.length() == 0){
							Toast.makeText(ActiviteDetail.this, "评论不能为空", 1).show();
							break;
						}
						
						// The dialog closes and the field clears only after the code 5 handler
						// sees a successful response.
						sendWordCommentMsg();
						
						break;
					default:
						break;
					}

				}
			};
		}
		if (wordscommentDialog == null) {
			View view = getLayoutInflater().inflate(R.layout.activite_detail_comment_edt, null);

			view.findViewById(R.id.activite_detail_dialog_mycomment_edt_cancel_bn).setOnClickListener(mWordscomment_onclicklistener);
			view.findViewById(R.id.activite_detail_dialog_mycomment_edt_confrim_bn).setOnClickListener(mWordscomment_onclicklistener);
			mWordscomment_edt = (EditText) view.findViewById(R.id.activite_detail_dialog_mycomment_edt);
			wordscommentDialog = new Dialog(this, R.style.loading_dialog);
			wordscommentDialog.setCanceledOnTouchOutside(false);
			wordscommentDialog.setContentView(view, new LinearLayout.LayoutParams(-1, -1));
		}
		if (wordscommentDialog != null && !wordscommentDialog.isShowing()) {
			wordscommentDialog.show();
		}
	}

	/**
	 * 初始化自定义对话框控件
	 */
	public void setCommentPicsDialog() {

		if (mPiccomment_onclicklistener == null) {
			mPiccomment_onclicklistener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.new_activite_detail_addpics_iv:// 添加图片
						// Adding needs an SD card and fewer than three picked paths; the edited
						// picture comes back through onActivityResult with mUploadLocalPic set to
						// 1.
						if (XDApplication.HAS_SDCARD){
							if (mPicsList == null) {
								mPicsList = new ArrayList<String>(3);
							}
							if (mPicsList.size()<3) {
								mUploadLocalPic = 1;
								if (mCameraTool == null) {
									mCameraTool = CameraTool.getInstance(ActiviteDetail.this);
								}
								mCameraTool.setCrop(false, 320, 320);
								mCameraTool.chooseGetPictureWay();
							}else{
								Toast.makeText(ActiviteDetail.this, "你最多只能上传3张图片", Toast.LENGTH_SHORT).show();
							}
						}
						break;
					case R.id.new_activite_detail_addpics_cancel_bn:
						// Cancel drops the picked paths and resets the routing, so later picks go
						// to the photo wall.
						mUploadLocalPic = 0;
						if (mPicsList != null && !mPicsList.isEmpty()) {
							mPicsList.clear();
						}
						piccommentDialog.cancel();
						break;
					case R.id.new_activite_detail_addpics_confrim_bn:
						if (mPicsList != null && !mPicsList.isEmpty()) {
							updateAcivitiePics();
						}else{
							Toast.makeText(ActiviteDetail.this, "请最少上传一张图片", Toast.LENGTH_LONG).show();
						}
						break;
					default:
						break;
					}

				}
			};
		}
		View view = getLayoutInflater().inflate(R.layout.activite_detail_addpics, null);

		view.findViewById(R.id.new_activite_detail_addpics_cancel_bn).setOnClickListener(mPiccomment_onclicklistener);
		view.findViewById(R.id.new_activite_detail_addpics_confrim_bn).setOnClickListener(mPiccomment_onclicklistener);
		mPiccommentMgv = (MyGridView) view.findViewById(R.id.new_activite_detail_addpics_mgv);
		mPicaddIv = (ImageView) view.findViewById(R.id.new_activite_detail_addpics_iv);
		if (piccommentDialog == null) {
			mPicaddIv.setOnClickListener(mPiccomment_onclicklistener);
			piccommentDialog = new Dialog(this, R.style.loading_dialog);
			piccommentDialog.setCanceledOnTouchOutside(false);
			piccommentDialog.setContentView(view, new LinearLayout.LayoutParams(-1, -1));
		}
		// The cache folder is created on demand each time the dialog opens.
		mFolder=new File(mLocaImagePath);
		if(!mFolder.isDirectory()) {
			mFolder.mkdirs();
		}

		// Previously picked paths are shown again only when storage is available and the list is
		// non-empty.
		if (XDApplication.HAS_SDCARD && mPicsList != null && !mPicsList.isEmpty()) {
			setLocalAdpter();
		}

		if (piccommentDialog != null && !piccommentDialog.isShowing()) {
			piccommentDialog.show();
		}
	}

	/**
	 * 进行新浪微博帐号绑定
	 */
	private void bindSina() {
		// Opens the Sina binding screen with an integer "uid" extra of 1 and finishes this
		// activity.
		Intent invite_sina_intent = new Intent();
		invite_sina_intent.setClass(this, SinaActivity.class);
		invite_sina_intent.putExtra("uid", 1);
		startActivity(invite_sina_intent);
		finish();
	}

	/**
	 * 进行腾讯微博帐号绑定
	 */
	private void bindQQ() {
		// Same flow as bindSina, for the Tencent binding screen.
		Intent invite_qq_intent = new Intent();
		invite_qq_intent.setClass(this, TencentActivity.class);
		invite_qq_intent.putExtra("uid", 1);
		startActivity(invite_qq_intent);
		finish();
	}

	/**
	 * 获取活动距离结束的天数
	 * @param endDataStr
	 * @return
	 */
	public int getDaysLeft(String endDataStr) {
		// Both dates are cut to midnight by formatting and reparsing with yyyy-MM-dd, so the time
		// of day does not matter, and the millisecond difference divided by 86,400,000 gives whole
		// days: an end three days ahead gives 3 and yesterday gives -1. A ParseException leaves
		// day at 0, which reads as ending today.
		int day=0;
		String endData = CommFuc.parseTime(endDataStr, "yyyy-MM-dd", "00000-00-00");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		Date dateCurrentTime = new Date();
		try {
			cal.setTime(sdf.parse(sdf.format(dateCurrentTime)));
			long time1 = cal.getTimeInMillis();
			cal.setTime(sdf.parse(endData));
			long time2 = cal.getTimeInMillis();
			long between_days = (time2 - time1) / (1000 * 3600 * 24);
			day=Integer.parseInt(String.valueOf(between_days));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	/**
	 * 返回键操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Any key press, not only back, resets the routing flag to photo-wall uploads before the
		// default handling.
		mUploadLocalPic = 0;

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 检查用户和活动信息是否完整，以及网络是否可用
	 * @return
	 */
	private boolean getContent(){
		boolean flag = true;
		// An empty uid or aid shows a toast and passes false on; the result comes from
		// isNetworkConnected, which receives that flag.
		if(CommFuc.getUid(this) == null || CommFuc.getUid(this).length() == 0 || mAidStr.length() == 0){
			flag = false;
			Toast.makeText(this, "信息获取失败", Toast.LENGTH_LONG).show();
		}
		
		return isNetworkConnected(flag);
	}
	
	/**
	 * 检查提交的姓名和手机号码格式是否正确，以及网络是否可用
	 * @return
	 */
	private boolean getSubmitContent(){
		boolean flag = true;
		if(mUserNameStr.length() == 0 || mUserPhoneStr.length() == 0 || mAidStr.length() == 0){
			Toast.makeText(this, "姓名和电话号码不能为空！", Toast.LENGTH_LONG).show();
			flag = false;
		}else if(!mUserPhoneStr.matches("^13[0-9]{1}[0-9]{8}$|15[0-9]{1}[0-9]{8}$|18[0-9]{1}[0-9]{8}")){
			flag = false;
			Toast.makeText(this, "手机号码格式不正确或者位数不够", Toast.LENGTH_LONG).show();
		}
		return isNetworkConnected(flag);
	}

	/**
	 * Used both for single uploads and for each path of a batch; the empty-photo toast also covers
	 * a missing uid or aid.
	 */
	private boolean getAddPicContent(String path){
		boolean flag = true;
		if(StringUtils.isEmpty(path) || StringUtils.isEmpty(CommFuc.getUid(this)) || StringUtils.isEmpty(mAidStr)){
			flag = false;
			Toast.makeText(this, "相片不能为空！", Toast.LENGTH_LONG).show();
		}
		
		return isNetworkConnected(flag);
	}
	
	/**
	 *  自定义Handler
	 */
	static class MyHandler extends Handler {
		WeakReference<ActiviteDetail> mActivityDetail;

		MyHandler(ActiviteDetail activity) {
			mActivityDetail = new WeakReference<ActiviteDetail>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ActiviteDetail theActivity = mActivityDetail.get();
			if (theActivity == null) {
				return;
			}
			// Every message dismisses the loading dialog and ends pull-to-refresh, whatever its
			// code.
			if(theActivity.loadingDialog != null && theActivity.loadingDialog.isShowing()){
				theActivity.loadingDialog.dismiss();
			}
			if (theActivity.mPullToRefreshScrollView.isRefreshing()) {
				theActivity.mPullToRefreshScrollView.onRefreshComplete();
			}
			switch (msg.what) {
			case 1:
				// The no-message view is the default; it is replaced only when mJson parses as a
				// success and yields a non-null activity.
				boolean show = true;
				if(theActivity.mJson != null){
					if (CommFuc.parseResult(theActivity , "9004" , theActivity.mJson)) {
						theActivity.mActivite = theActivity.mJson.getActiviteDetail();
						if (theActivity.mActivite != null) {
							show = false;
						}
					}
				}
				if (show) {
					theActivity.mNoMsg_Tv.setVisibility(View.VISIBLE);
					theActivity.mMessageHave_Ll.setVisibility(View.GONE);
					theActivity.mNoMsg_Tv.setText(theActivity.getResources().getString(R.string.no_message));
				} else {
					theActivity.mNoMsg_Tv.setVisibility(View.GONE);
					theActivity.mMessageHave_Ll.setVisibility(View.VISIBLE);
					theActivity.reinitView();
					// The web page loads after reinitView has filled the native parts; an initial
					// scale of 150 is a percentage.
					theActivity.mWebview_Wv.loadUrl(theActivity.mActivite.getWebpage_url());
					theActivity.mWebview_Wv.setInitialScale(150);//设置初始缩放为150%
				}
				break;
			case 2://参加活动
				// The count and label change only when parseResult accepts the response, while the
				// offline dialog closes whenever a response was parsed.
				if(theActivity.mJoinJson != null){
					if (CommFuc.parseResult(theActivity , "9004" , theActivity.mJoinJson)) {
						int num = 0;
						try {
							num = Integer.parseInt(theActivity.mActivite.getJoin_num());
						} catch (Exception e) {
						}
						// Name and phone are cleared after success so that a later join of another
						// type does not resend them.
						if  (theActivity.mUserNameStr != null && theActivity.mUserNameStr.length() > 0) {
							theActivity.mUserNameStr = ""; // 刷新清空姓名电话
						}
						if  (theActivity.mUserPhoneStr != null && theActivity.mUserPhoneStr.length() > 0) {
							theActivity.mUserPhoneStr = ""; // 刷新清空姓名电话
						}
						num++;
						Toast.makeText(theActivity, "成功参加该活动", Toast.LENGTH_SHORT).show();
						theActivity.mActivite.setJoined("1");
						theActivity.mActivite.setJoin_num(num+"");
						theActivity.mPeople_Tv.setText(theActivity.mActivite.getJoin_num());
						theActivity.mJoin_Tv.setText("已参加");
					}
					if(theActivity.noticeDialog != null){
						theActivity.noticeDialog.cancel();
					}
				}
				break;
			// The new URL goes to the front so it becomes the first photo cell, and the count
			// parsed from mPicnumStr goes up by one: "4" becomes "5".
			case 3:
				if(theActivity.mPhotoJson != null      
						&& CommFuc.parseResult(theActivity , "9004" , theActivity.mPhotoJson)){
					Toast.makeText(theActivity, "上传活动照片成功", Toast.LENGTH_SHORT).show();
					theActivity.mActivite.getPhotoList().add(0, theActivity.mPhotoJson.getActiviteDetail().getUrl());
					theActivity.mMgvAdapter.notifyDataSetChanged();
					theActivity.mPicnumStr=(Integer.parseInt(theActivity.mPicnumStr)+1)+"";
					theActivity.mActivite_pics_num_Tv.setText("("+theActivity.mPicnumStr+")");
				}
				break;
			case 4:
				if(theActivity.mSharedJson != null ){

					// Code and state are matched in pairs: 9004 with state 1 is success, 0037 or
					// 0012 with state 0 are specific failures, and anything else shows the generic
					// failure toast.
					if ("9004".equals(theActivity.mSharedJson.getCode()) && "1".equals(theActivity.mSharedJson.getState())) {
						Toast.makeText(theActivity, "活动分享成功", Toast.LENGTH_SHORT).show();
					}else if ("0".equals(theActivity.mSharedJson.getState()) && "0037".equals(theActivity.mSharedJson.getCode())) {
						Toast.makeText(theActivity, "不能短时间内重复分享同一个活动", Toast.LENGTH_SHORT).show();
					}else if ("0".equals(theActivity.mSharedJson.getState()) && "0012".equals(theActivity.mSharedJson.getCode())) {
						// Both binding paths finish this activity, so the detail screen closes
						// after the toast.
						if (theActivity.mSharedType==0) {
							Toast.makeText(theActivity, "未绑定微博账号，请先绑定新浪微博账号", Toast.LENGTH_SHORT).show();
							theActivity.bindSina();
						}else if (theActivity.mSharedType==1) {
							theActivity.bindQQ();
							Toast.makeText(theActivity, "未绑定腾讯微博账号，请先绑定腾讯微博账号", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(theActivity, "活动分享失败", Toast.LENGTH_LONG).show();
					}
				}
				
				break;
			case 5://添加文字评论
				if(theActivity.mWordCommentJson != null      
						&& CommFuc.parseResult(theActivity , "9004" , theActivity.mWordCommentJson)){//文字备注
					Toast.makeText(theActivity, "评论成功", Toast.LENGTH_LONG).show();
					// The review count goes up by one locally; a non-numeric count restarts at 1.
					int num = 0;
					try {
						num = Integer.parseInt(theActivity.mActivite.getReview_num());
					} catch (Exception e) {
					}
					num++;
					theActivity.mActivite.setReview_num(num+"");
					theActivity.mTalk_Tv.setText(theActivity.mActivite.getReview_num());
					if(theActivity.wordscommentDialog != null){
						theActivity.wordscommentDialog.cancel();
					}
					theActivity.mIntroStr="";
					theActivity.mWordscomment_edt.setText("");
				}
				break;
			case 6:
				if(theActivity.mPicsList != null && !theActivity.mPicsList.isEmpty()){
					// The grid is only notified here, because the batch thread already inserted
					// the accepted URLs into the photo list; the count adds mUploaded, so "4" plus
					// 2 gives "6".
					if(theActivity.mUploaded == theActivity.mPicsList.size()){
						Toast.makeText(theActivity, "上传了"+theActivity.mUploaded+"张活动照片", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(theActivity, "上传了"+theActivity.mUploaded+"张活动照片，上传失败"+(theActivity.mPicsList.size()-theActivity.mUploaded)+"张", Toast.LENGTH_LONG).show();
					}
					theActivity.mPicsList.clear();
					if(theActivity.piccommentDialog != null){
						theActivity.piccommentDialog.cancel();
					}
					theActivity.mMgvAdapter.notifyDataSetChanged();
					theActivity.mPicnumStr=(Integer.parseInt(theActivity.mPicnumStr)+theActivity.mUploaded)+"";
					theActivity.mActivite_pics_num_Tv.setText("("+theActivity.mPicnumStr+")");
					// Counters and routing are reset so that the next batch starts from zero and
					// later picks go to the wall.
					theActivity.mUploaded = 0;
					theActivity.mUploadLocalPic = 0;
				}
				break;
			}
		}

	}
}
