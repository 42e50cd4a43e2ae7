/*
 * Runs a one-to-one chat screen for the partner named in the launching Intent: it loads that
 * partner's last ten stored messages and sends text, voice, photo, location, gift and mini-game
 * messages. Every send fills fields on the one shared chatMsg object and passes it to sendMsg,
 * which gives it to ChatTransactionMessage and appends the returned view. Network calls for
 * uploads, blacklist, report and the dating check run on short-lived threads and post their Result
 * to mHandler under a fixed what code, so all view changes happen on the thread that created the
 * handler. Voice recording follows touch events on the record button: down starts MediaRecorder,
 * an amplitude poller and a seconds timer, and up stops them and then uploads or cancels depending
 * on where the finger lifted. Pull-down paging grows the database query by ten rows per page, and
 * StaticPool.chatuid holds this partner's id from onCreate and onResume until onDestroy clears it.
 */
package com.belvarex.xd.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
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
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.db.DBChatMsgInfoDAO;
import com.belvarex.xd.entity.Gift;
import com.belvarex.xd.entity.control.ChartControl;
import com.belvarex.xd.entity.control.ChatDattingControl;
import com.belvarex.xd.model.Black;
import com.belvarex.xd.model.ChatMsg;
import com.belvarex.xd.model.Result;
import com.belvarex.xd.myview.ScrollLayout;
import com.belvarex.xd.ui.SetImageFilterActivity;
import com.belvarex.xd.ui.homepage.GiftChoseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ChatActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2{
	/**
	 * Request code for the dating-scene picker; onActivityResult matches it to store the chosen
	 * scene for this partner.
	 */
	private static final int CHATSETTINGCHATBG = 15;
	/**
	 * Page size for history: getMsgFromDb loads this many rows, paging asks for mPage times this
	 * many, and sendMsg trims the message list to this many child views.
	 */
	private static final int CHAT_PAGENUM = 10;
	private Button mnext_Btn,mreback_Btn,msend_Btn,mfirst_try_btn;
	private TextView msmile_Tv,mpic_Tv,mlocation_Tv,mrecord_Tv,mgift_Tv,mgame_Tv;
	private TextView mvoice_height_Tv,mrecording_Tv,mtitle_Tv;
	private CheckBox mmore_Cb,mtext_record_Cb;
	private PullToRefreshScrollView mscroll_Sv;
	private EditText medit_Edt;
	private LinearLayout mmore_Ll,mMain_Ll,mFirst_Ll,mNewEmo_Ll;
	private RelativeLayout mrecording_Rl,emo_layout;
	private Context mContext;
	private CameraTool cameraTool;
	private ChatMsg chatMsg;
	private ChatTransactionMessage ChatTransactionMsg;
	private String uid;
	/**
	 * Built-in chat backgrounds, indexed by the "bg" value in the chat_bg preferences when it is
	 * 0, 1 or 2.
	 */
	private int[] bgs = new int[]{R.drawable.chat_bg_big_moren,//默认背景
									  R.drawable.chat_bg_big_huainian, // 怀念 背景 
									  R.drawable.chat_bg_big_keai //可爱 背景  
								  };
	private boolean istrue = false; //是否正在录音标志
	private MediaRecorder mrecorder;
	private String mAudioPath = null;
	/**
	 * mVisableType records the open bottom panel (0 none, 1 more, 2 emoji) for the back key;
	 * timerMark indexes alertMessage and alertTimer and runs from 0 to 4 inside dattingAlert.
	 */
	private int mrecord_timeInt = 0,mPage = 1,mVisableType = 0,datingSceneBg = -1,timerMark = 0;
	/**
	 * mIndel is true while the finger is inside the recording panel, so lifting there cancels the
	 * voice message; isComing stays true until updateChatMsgByUserId reports success.
	 */
	private boolean mIndel = false,isComing = true,isBlack = false;
	private String blackMessage = "加入黑名单";
	private Timer timer;
	private TimerTask mrecordTask;
	private Timer mrecordTimer;
	/**
	 * Stay 0 until the first ACTION_MOVE that finds the panel on screen; while all are 0,
	 * pointinRect returns false for every point.
	 */
	private int xmin=0,xmax=0,ymin=0,ymax=0;// 录音布局的上下左右坐标
	private ChatNewEmo chatNewEmo;
	private DBChatMsgInfoDAO chatMsgDao;
	private Dialog mgame_dialog;
	private PopupWindow mPopupWindow;// 标题栏弹出菜单
	//控件
	private RadioButton emotion,Emoticons,mapXpression;
	private String ChatUserId;
	private AsyncImageLoader mAsyncImageLoader;
	private SharedPreferences chatScene;
	/**
	 * Parallel to alertTimer: entry i is shown as a toast, then the alert thread waits
	 * alertTimer[i] ms before moving to i+1.
	 */
	private String[] alertMessage = new String[]{"约会成功啦，送个礼物表示下！","聊得不错哦，发张私照，深入了解下！","约会不能只是聊天哦，来个小游戏，感受下心有灵犀！","听说很多人跟Ta约会哦，赶快送个别墅俘获TA的真心吧！"};
	private long[] alertTimer = new long[]{30*1000,120*1000,180*1000,300*1000};
	/**
	 * Holds the rows from the latest database query; paging compares its size with mPage *
	 * CHAT_PAGENUM to decide whether older rows remain.
	 */
	private List<ChatMsg> chatMsgList = new ArrayList<ChatMsg>();
	/**
	 * Created with the no-argument constructor, so it handles messages on the thread that builds
	 * the activity; worker threads post here to touch views.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Posted by setChatMsg for each incoming message that ChatFuc delivers; the view is
			// appended and the list scrolled to the end.
			case 1://接受的消息
				MyLog.v("是不是当前的聊天对象handleMessage", chatMsg.getUserId()+"");
				mMain_Ll.addView(ChatTransactionMsg.addGetMsg((ChatMsg)msg.obj));
				scrollToBottom(mscroll_Sv, mMain_Ll);
				break;
			case 2:
				// The amplitude poller in getVoice posts a 0 to 100 level in arg1 roughly every 50
				// ms while recording.
				setVoiceHeight(msg.arg1);
				break;
			// Reached through uploadingChatImage, where what = msgType + 3, so a voice message
			// (type 1) lands here as 4.
			case 4://上传语音聊天返回数据（发给服务器）
				Result<ChatMsg> resultVoice = (Result<ChatMsg>)msg.obj;  
				// The message is sent only when the code is "9004" and the state is "1"; any other
				// result is dropped without a toast, unlike the image case below.
				if(resultVoice.getResultCode().equals("9004")){//成功
					if(resultVoice.getResultState().equals("1")){
						chatMsg.setMsgType(1);
						chatMsg.setMsgBody("[语音]");
						// mrecord_timeInt still holds the seconds counted by the last recording,
						// since nothing resets it until the next startRecord.
						chatMsg.setVoicTime(mrecord_timeInt+"");
						chatMsg.setUrl(resultVoice.getResultsModel().getUrl());
						chatMsg.setAddTime(System.currentTimeMillis()/1000+"");
						sendMsg(chatMsg);
					}
				}
				break;
			// Image uploads use message type 2, so 2 + 3 routes them here.
			case 5://上传图片聊天返回数据（发给服务器）
					Result<ChatMsg> result = (Result<ChatMsg>)msg.obj; 
					if(result.getResultCode().equals("9004") && result.getResultState().equals("1")){//成功
						chatMsg.setMsgType(2);
						chatMsg.setMsgBody("[照片]");
						chatMsg.setUrl(result.getResultsModel().getUrl());
						chatMsg.setAddTime(System.currentTimeMillis()/1000+"");
						sendMsg(chatMsg);
					}else{
						Toast.makeText(ChatActivity.this, result.getResultMsg(), Toast.LENGTH_SHORT).show();
					}
				break;
			case 7:
				//解除黑名单
				Result<Void> putOffBlack = (Result<Void>)msg.obj;
				// On success the flag and menu label switch to the not-blacklisted state; any
				// other state shows the server's message.
				if(!putOffBlack.getResultState().equals("1")){
					Toast.makeText(ChatActivity.this, putOffBlack.getResultMsg(),Toast.LENGTH_LONG).show();
				}else{
					isBlack = false;
					blackMessage = "加入黑名单";
					Toast.makeText(ChatActivity.this, "解除黑名单成功", Toast.LENGTH_LONG).show();
				}
				break;
			case 8:
				//加入黑名单
				Result<Void> resultAddBlack = (Result<Void>)msg.obj;
				if(!resultAddBlack.getResultState().equals("1")){
					Toast.makeText(ChatActivity.this, resultAddBlack.getResultMsg(), Toast.LENGTH_LONG).show();
				}else{
					isBlack = true;
					blackMessage = "解除黑名单";
					Toast.makeText(ChatActivity.this, "加入黑名单成功", Toast.LENGTH_LONG).show();
				}
				break;
			case 9:
				Result<Void> resultUserReport=(Result<Void>)msg.obj;
				if(!resultUserReport.getResultState().equals("1")){
					Toast.makeText(ChatActivity.this, resultUserReport.getResultMsg(), Toast.LENGTH_LONG).show();
				}else{
					showToast("举报成功！");
				}
				
				break;
			case 10:
				Result<Black> chatBlack = (Result<Black>)msg.obj;
				if(!chatBlack.getResultState().equals("1")){
					Toast.makeText(ChatActivity.this, chatBlack.getResultMsg(), Toast.LENGTH_LONG).show();
				}else{
					// Only a flag of "1" sets isBlack; other flags leave the default false in
					// place.
					if(((Black)chatBlack.getResultsModel()).getFlag().equals("1")){
						isBlack = true;
					}
				}
				break;
			// Posted by onPullDownToRefresh after it reloads a larger page; the list is rebuilt
			// from scratch so older rows appear above newer ones.
			case 11:
				if(mscroll_Sv.isRefreshing()){
					mscroll_Sv.onRefreshComplete();
				}
				// chatMsgList is the same list whose size was just checked for paging, so an empty
				// result here means the query returned nothing at all.
				if(chatMsgList.size()>0){
					mMain_Ll.removeAllViews();
					for (ChatMsg cmsg: chatMsgList){
						// userType 0 marks messages this user sent (sendMsg sets it), so they are
						// drawn as sent views, everything else as received views.
						if(cmsg.getUserType()==0){
							mMain_Ll.addView(ChatTransactionMsg.addSendMsg(cmsg,false));
						}else{
							mMain_Ll.addView(ChatTransactionMsg.addGetMsg(cmsg));
						}
					}
				}else{
					Toast.makeText(ChatActivity.this, "没有更多聊天记录", 0).show();
				}
				// 继续执行约会提示
			case 12:
				// The bound check guards the array read: timerMark reaches 4 once the alert loop
				// ends, and at that point no toast is shown.
				if(timerMark < 4 && timerMark > -1){
					Toast.makeText(ChatActivity.this, alertMessage[timerMark], Toast.LENGTH_LONG).show();
				}
				break;
			case 13:
				// Posted by isDattingFriend; the alert sequence starts only when both the state
				// and the returned model equal "1".
				Result<String> resultDatting = (Result<String>)msg.obj;
				if(resultDatting.getResultState().equals("1")){
					if(resultDatting.getResultsModel().equals("1")){
						dattingAlert();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Puts the four extras that initChatMsg reads back; sex is stored as an int and read with a
	 * default of 0.
	 */
	public static void invoke(Context mContext,String userid, String avatar,String username,int sex){
		Intent intent=new Intent();
		intent.putExtra("userid", userid);
		intent.putExtra("avatar", avatar);
		intent.putExtra("username", username);
		intent.putExtra("sex", sex);
		intent.setClass(mContext, ChatActivity.class);
		mContext.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		mContext = this;
		// The DAO is bound to the logged-in user's id, so history queries stay inside this
		// account's records.
		chatMsgDao = new DBChatMsgInfoDAO(mContext, CommFuc.getUid(mContext));
		repArrayStr=getResources().getStringArray(R.array.chat_report);//举报字符串数组
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Routes playback through the speaker and raises the voice-call stream to its maximum,
		// with flag 0 so no volume UI is shown.
		audioManager.setSpeakerphoneOn(true);
		audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
									 audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
									 0);

		
		// Views must be found before initListener attaches to them, and ChatTransactionMsg must
		// exist before initDate, because getMsgFromDb builds message views through it.
		initView();
		initListener();
		ChatTransactionMsg = new ChatTransactionMessage(mContext, mMain_Ll);
		initDate();
	}
	private void initListener(){
		mreback_Btn.setOnClickListener(this);
		mnext_Btn.setOnClickListener(this);
		msmile_Tv.setOnClickListener(this);
		mpic_Tv.setOnClickListener(this);
		mlocation_Tv.setOnClickListener(this);
		mgift_Tv.setOnClickListener(this);
		mgame_Tv.setOnClickListener(this);
		msend_Btn.setOnClickListener(this);
		mfirst_try_btn.setOnClickListener(this);
		// Touching the message list hides the keyboard; returning false lets the scroll view still
		// handle the touch.
		mscroll_Sv.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				try {
					CommFuc.downKeyboard(ChatActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
		medit_Edt.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Tapping the input hides the emoji panel and clears mVisableType so the back key
				// no longer treats a panel as open.
				emo_layout.setVisibility(View.GONE);
				mVisableType = 0;
				return false;
			}
		});
		
		mmore_Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Opening the more panel also hides the emoji panel, so at most one of the two is
				// visible and mVisableType names it.
				if(isChecked){
					mmore_Ll.setVisibility(View.VISIBLE);
					emo_layout.setVisibility(View.GONE);
					mVisableType = 1;
				}else{
					mmore_Ll.setVisibility(View.GONE);
					mVisableType = 0;
				}
			}
		});
		mtext_record_Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked swaps the text input and send button for the press-to-record button;
				// unchecked restores the text input.
				if(isChecked){//录音
					mrecord_Tv.setVisibility(View.VISIBLE);
					msend_Btn.setVisibility(View.GONE);
					medit_Edt.setVisibility(View.GONE);
				}else{//文字
					medit_Edt.setVisibility(View.VISIBLE);
					medit_Edt.setFocusable(true);
					mrecord_Tv.setVisibility(View.GONE);
					msend_Btn.setVisibility(View.VISIBLE);
				}
			}
		});
		// The handler consumes every event by returning true, so the button gets DOWN, MOVE and UP
		// in order; without a storage card it only shows a toast.
		mrecord_Tv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(!XDApplication.HAS_SDCARD){
					Toast.makeText(ChatActivity.this, "未检测到内存卡",	Toast.LENGTH_SHORT).show();
				}else{
					int action = event.getAction();
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						mrecord_Tv.setBackgroundResource(R.drawable.chat_bottom_pressing_record_bg);
						mrecord_Tv.setTextColor(getResources().getColor(R.color.white_color));
						mrecording_Rl.setVisibility(View.VISIBLE);
						mrecording_Tv.setBackgroundResource(R.drawable.myhomepage_new_radio_recording_main_bg);
						mrecording_Tv.setText("松开结束");
						startRecord();//开始录音
						break;
					case MotionEvent.ACTION_UP:
						// Clearing istrue first lets the amplitude thread leave its loop before
						// the recorder is stopped and released.
						istrue = false; //停止录音
						mrecord_Tv.setBackgroundResource(R.drawable.chat_bottom_press_record_bg);
						mrecord_Tv.setTextColor(getResources().getColor(R.color.black_color));
						stopRecord();
						// Lifting the finger inside the recording panel's bounds cancels; anywhere
						// else the take is kept.
						if(!pointinRect(event.getRawX(), event.getRawY())){//判断是否取消发送
							MyLog.v("chatActivity", "chatActivity mAudioPath"+mAudioPath);
							// Copies the bytes of the reused recording file into a new file with a
							// fresh UUID name, so the next recording can overwrite mAudioPath
							// without touching this one.
							String audioStr = FileUtils.saveFile(FileUtils.FolderType.AUDIO_URL, StringUtils.getUUID()+".cache", FileUtils.getFileBytes(mAudioPath));
							if(audioStr==null||audioStr.length()==0){
								Toast.makeText(ChatActivity.this, "录音不能为空", Toast.LENGTH_LONG).show();
								break;
							}else{
								MobclickAgent.onEvent(mContext, "xd70");
								chatMsg.setMsgBody("[语音]");
								chatMsg.setVoicTime(mrecord_timeInt+"");
								chatMsg.setMsgType(1);
								chatMsg.setUrl(audioStr);
								chatMsg.setAddTime(System.currentTimeMillis()/1000+"");
								chatMsg.setLocalUrl(mAudioPath);
								// The voice file is uploaded first; the handler's case 4 sends the
								// chat message only after the server returns its URL.
								uploadingChatImage(chatMsg);
							}
							
						}
						mrecording_Rl.setVisibility(View.GONE);
						mIndel = false;
						break;
					case MotionEvent.ACTION_MOVE:
						int []s = new int[2];
						mrecording_Rl.getLocationOnScreen(s);
						// The first MOVE that finds the panel at positive screen coordinates
						// records its bounds once; later MOVEs use those bounds to decide between
						// the cancel and keep prompts.
						if(s[0]>0&&s[1]>0&&xmin==0&&xmax==0){
							xmin = s[0];
							xmax = s[0]+mrecording_Rl.getWidth();
							ymin = s[1];
							ymax = s[1]+mrecording_Rl.getHeight();
						}else{
							if(pointinRect(event.getRawX(), event.getRawY())){
								mIndel = true;
								mrecording_Tv.setText(mrecord_timeInt+"\""+"\n"+"松开取消");
								mrecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_delete_bg);
							}else{
								mIndel = false;
								mrecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
								mrecording_Tv.setText(mrecord_timeInt+"\""+"\n"+"向上滑动到框内取消");
							}
						}
						break;
					}
				}
				return true;
			}
		});
		
	}
	/**
	 * Order matters: initChatMsg must fill chatMsg before the blacklist query, unread count,
	 * history load and scene lookup all read its user id.
	 */
	private void initDate(){
		initChatMsg();
		// Registers this screen as the receiver for incoming messages; each one is passed to the
		// handler through setChatMsg.
		ChatFuc.setmSetchat(new ChatFuc.Setchat() {
					
					@Override
					public void onMsg(ChatMsg mChatMsg) {
						MyLog.v("是不是当前的聊天对象onMsg", mChatMsg.getUserId()+"");
							setChatMsg(mChatMsg);
					}
				});
		queryBlack();
		int noReadMsg=chatMsgDao.getPrivateMsgNum(chatMsg);
		getMsgFromDb(chatMsg.getUserId());
		// The unread count for this partner is read before getMsgFromDb marks the rows, and the
		// global count minus it is passed to the application with code 1000.
		XDApplication.mDemoApp.sendMessage(1000, StaticPool.nowMessageNumber-noReadMsg);
		chatScene = getSharedPreferences("scenebg", 0);
		// The dating scene is stored per partner under "scenebg" + user id, with -1 meaning no
		// scene was chosen.
		datingSceneBg = chatScene.getInt("scenebg"+chatMsg.getUserId(), -1);
		setDtingScene(datingSceneBg);//设置约会场景
		// With no dating scene, the general chat background from the chat_bg preferences is
		// applied instead.
		if(datingSceneBg<0){
			setBack();//设置普通聊天场景
		}
		mtitle_Tv.setText(chatMsg.getUserName());
		isDattingFriend();
	}
	private void initChatMsg(){
		ChatUserId = getIntent().getStringExtra("userid");
		chatMsg = new ChatMsg();
		chatMsg.setUserId(ChatUserId);
		chatMsg.setUserName(getIntent().getStringExtra("username"));
		chatMsg.setUserAvatar(getIntent().getStringExtra("avatar")); 
		chatMsg.setUserGender(getIntent().getIntExtra("sex", 0));
		uid = CommFuc.getUid(this);
		// Marks this partner as the open conversation; onDestroy resets it to an empty string and
		// onResume sets it again.
		StaticPool.chatuid = ChatUserId;
	}
	private void initView(){
		mreback_Btn = (Button) findViewById(R.id.back_btn);
		mreback_Btn.setVisibility(View.VISIBLE);
		msend_Btn = (Button) findViewById(R.id.chat_bottom_send_btn);
		mfirst_try_btn = (Button) findViewById(R.id.chat_msg_first_btn);
		mnext_Btn = (Button) findViewById(R.id.next_btn);
		mnext_Btn.setVisibility(View.VISIBLE);
		mscroll_Sv = (PullToRefreshScrollView) findViewById(R.id.chat_scroll_sv);
		emo_layout = (RelativeLayout) findViewById(R.id.chat_emo_relativelayout);
		mtitle_Tv = (TextView) findViewById(R.id.title_tv);
		mmore_Ll = (LinearLayout) findViewById(R.id.chat_bottom_edit_more_ll);
		mMain_Ll = (LinearLayout) findViewById(R.id.chat_main_ll);
		mFirst_Ll = (LinearLayout) findViewById(R.id.chat_msg_first_ll);
		mNewEmo_Ll = (LinearLayout) findViewById(R.id.chat_addnew_emo_layout);
		medit_Edt = (EditText) findViewById(R.id.chat_bottom_msg_edt);
		mrecord_Tv = (TextView) findViewById(R.id.chat_bottom_press_record_tv);
		msmile_Tv = (TextView) findViewById(R.id.chat_bottom_more_smile_tv);
		mpic_Tv = (TextView) findViewById(R.id.chat_bottom_more_pic_tv);
		mlocation_Tv = (TextView) findViewById(R.id.chat_bottom_more_location_tv);
		mgift_Tv = (TextView) findViewById(R.id.chat_gift_tv);
		mgame_Tv = (TextView) findViewById(R.id.chat_game_tv);
		mrecording_Rl = (RelativeLayout) findViewById(R.id.chat_recording_rl);
		mrecording_Tv = (TextView) findViewById(R.id.chat_recording_tv);
		mvoice_height_Tv = (TextView) findViewById(R.id.chat_recording_voice_height_tv);
		mmore_Cb = (CheckBox) findViewById(R.id.chat_bottom_more_cb);
		mtext_record_Cb = (CheckBox) findViewById(R.id.chat_bottom_record_or_text_cb);
		emotion = (RadioButton) findViewById(R.id.chat_smlie_emo_rb);
		Emoticons = (RadioButton) findViewById(R.id.chat_smlie_symbol_rb);
		mapXpression = (RadioButton) findViewById(R.id.chat_smlie_pic_rb);
		// Pull-down events come back to onPullDownToRefresh on this activity.
		mscroll_Sv.setOnRefreshListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Request code 11 brings back the index of an ice-breaker line, which onActivityResult
		// puts into the input box.
		case R.id.chat_msg_first_btn://首次发送按钮监听
			MobclickAgent.onEvent(this, "xd061");// 次事件统计
			Intent chat_first_intent=new Intent();
			chat_first_intent.setClass(this, ChatFirstChoseActivity.class);
			chat_first_intent.putExtra("sex", chatMsg.getUserGender() + "");
			startActivityForResult(chat_first_intent, 11);
			break;
		case R.id.chat_game_tv:
			MobclickAgent.onEvent(this, "xd65");// 次事件统计
			mmore_Cb.setChecked(false);
			// The dialog is built once and reused; its two options get new click listeners every
			// time it opens.
			if(mgame_dialog == null){
				mgame_dialog = new Dialog(this,R.style.loading_dialog);
				mgame_dialog.setContentView(R.layout.gift_send_dialog);
			}
			TextView mgameTit_Tv=(TextView) mgame_dialog.findViewById(R.id.gift_send_dialog_title_tv);
			mgameTit_Tv.setText("选择游戏:");
			TextView guess_Tv=(TextView) mgame_dialog.findViewById(R.id.gift_send_dialog_flower_tv);
			guess_Tv.setVisibility(View.VISIBLE);
			guess_Tv.setText("猜猜看");
			setShow(guess_Tv,R.drawable.chat_game_guess_bg);
			guess_Tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(ChatActivity.this.mContext, "xd66");// 次事件统计
					Random r= new Random();
					mgame_dialog.dismiss();
					// Both numbers are drawn from 1 to 10 and the loop redraws right until it
					// differs, e.g. left 4 and right 4 forces another draw.
					int left=r.nextInt(10)+1;
					int right;
					do{
						right = r.nextInt(10)+1;
					}while(right==left);
					chatMsg.setMsgBody("[猜猜看小游戏]");
					chatMsg.setGameResult(2);
					chatMsg.setGameLeft(left);
					chatMsg.setGameRight(right);
					chatMsg.setGameType(1);
					chatMsg.setMsgType(13);
					chatMsg.setAddTime(System.currentTimeMillis()/1000+"");
					sendMsg(chatMsg);
				}
			});	
			TextView true_Tv=(TextView) mgame_dialog.findViewById(R.id.gift_send_dialog_bear_tv);
			true_Tv.setVisibility(View.VISIBLE);
			true_Tv.setText("真心话");
			setShow(true_Tv,R.drawable.chat_game_true_bg);
			true_Tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(ChatActivity.this.mContext, "xd68");// 次事件统计
					mgame_dialog.dismiss();
					// Gender 1 selects the women's question list and any other value the men's;
					// one entry is chosen at random and appended to the body.
					String []contonts=getResources().getStringArray(chatMsg.getUserGender()==1?R.array.chat_game_true_women_array:R.array.chat_game_true_man_array);
					int index=new Random().nextInt(contonts.length);
					chatMsg.setMsgBody("[真心话小游戏]"+contonts[index]);
					chatMsg.setGameResult(2);
					chatMsg.setGameType(2);
					chatMsg.setMsgType(12);
					chatMsg.setAddTime(System.currentTimeMillis()/1000+"");
					sendMsg(chatMsg);
				}
			});	
			if(!mgame_dialog.isShowing()){
				mgame_dialog.show();
			}
			break;
		case R.id.chat_gift_tv:
			MobclickAgent.onEvent(this, "xd062");// 次事件统计
			mmore_Cb.setChecked(false);
			Intent chat_gift_chose_intent=new Intent();
			chat_gift_chose_intent.setClass(this, GiftChoseActivity.class);
			chat_gift_chose_intent.putExtra("uid", chatMsg.getUserId());
			startActivityForResult(chat_gift_chose_intent, 12);
			break;
		case R.id.chat_bottom_more_pic_tv:
			mmore_Cb.setChecked(false);
			// Without a storage card the tap only closes the more panel; otherwise cameraTool is
			// created once and asked for an uncropped 320 by 320 setting.
			if(FileUtils.SdcardExsit()){
				if (null == cameraTool) {
					cameraTool = CameraTool.getInstance(this);
				}
				cameraTool.setCrop(false, 320, 320);
				cameraTool.chooseGetPictureWay();
			}
			break;
		case R.id.chat_bottom_more_smile_tv:
			MobclickAgent.onEvent(mContext, "xd77");// 次事件统计
			mmore_Cb.setChecked(false);
			emo_layout.setVisibility(View.VISIBLE);
			mVisableType = 2;
			// A new ChatNewEmo is built each time the emoji panel opens and replaces the previous
			// view in mNewEmo_Ll.
			chatNewEmo = new ChatNewEmo(mContext, chatMsg, mMain_Ll, mFirst_Ll, mscroll_Sv, medit_Edt);
			mNewEmo_Ll.removeAllViews();
			mNewEmo_Ll.addView(chatNewEmo.getmView());
			CommFuc.downKeyboard(this);
			break;
		case R.id.chat_bottom_more_location_tv:
			/**
			 * 得到当前位置信息并发送
			 */
			String mmsgStr = StaticPool.address;
			String mx_pointStr = StaticPool.longitude;
			String my_pointStr = StaticPool.latitude;
			MyLog.v("xd", "ChatActivity类getContent方法中得mmsgStr值："+mmsgStr);
			MyLog.v("xd", "ChatActivity类getContent方法中得mx_pointStr值："+mx_pointStr);
			MyLog.v("xd", "ChatActivity类getContent方法中得my_pointStr值："+my_pointStr);
			// Any empty address, longitude or latitude in StaticPool blocks the send; all three
			// must be present.
			if(0==mmsgStr.length()||0==mx_pointStr.length()||0==my_pointStr.length()){
				Toast.makeText(this, "暂无位置信息", Toast.LENGTH_LONG).show();
			}else{
				mmore_Cb.setChecked(false);
				//封装信息发送地理位置
				chatMsg.setMsgBody(mmsgStr);
				chatMsg.setLatitude(my_pointStr);
				chatMsg.setLongitude(mx_pointStr);
				chatMsg.setMsgType(3);
				chatMsg.setAddTime(System.currentTimeMillis()/1000+"");
				sendMsg(chatMsg);
			}
			break;
		case R.id.chat_bottom_send_btn:
			MobclickAgent.onEvent(mContext, "xd71");// 次事件统计
			String msg = medit_Edt.getText().toString();
			MyLog.v("xd", "ChatActivity类getContent方法中得mmsgStr值："+msg);
			// Only a zero-length string is refused, so input made of spaces is still sent.
			if(msg.length()==0){
				Toast.makeText(this, "发送消息内容不能为空", Toast.LENGTH_LONG).show();
			}else{
				medit_Edt.setText("");
				//封装信息发送文字消息
				chatMsg.setMsgBody(msg);
				chatMsg.setMsgType(0);
				chatMsg.setAddTime(System.currentTimeMillis()/1000+"");
				sendMsg(chatMsg);
			}
			break;
		case R.id.chat_title_cating_scene_tv:
			IntentUtil.gotoDatingSceneSet(this, ChatUserId, CHATSETTINGCHATBG);
			mPopupWindow.dismiss();
			break;
		case R.id.chat_title_background_tv:
			// Request code 4 comes back to onActivityResult, which reapplies the chat background.
			IntentUtil.gotoSetBack(this, 2, 0, 4);
			mPopupWindow.dismiss();
			break;
		case R.id.chat_title_blank_tv:
			// The menu item toggles: it removes the partner from the blacklist when isBlack is
			// set, otherwise it adds them.
			if(isBlack){
				putOffBlack();
			}else{
				addBlack();
			}
			mPopupWindow.dismiss();
			break;
		case R.id.chat_title_report_tv:


				new AlertDialog.Builder(this)

				.setItems(repArrayStr, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Report reason index 3 is submitted straight away; every other reason
						// opens ChatReportActivity with the index as intro and type 3.
						if (which==3) {

							userRep(which);

						}

						else{

							Intent report_intent = new Intent();

							report_intent.setClass(ChatActivity.this, ChatReportActivity.class);

							report_intent.putExtra("uid", chatMsg.getUserId());

							report_intent.putExtra("intro", which);
							
							report_intent.putExtra("type", 3);

							startActivity(report_intent);

						}

					}

				}).show();


				mPopupWindow.dismiss();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.next_btn:
			showWindow(mtitle_Tv);
			break;
		default:
			break;
		}
	
	}
	/**
	 * Called with the shared chatMsg, so fields set by an earlier send (URL, game values and so
	 * on) stay on it unless the caller overwrites them.
	 */
	private void sendMsg(ChatMsg chatMsg){
		if(mFirst_Ll.getVisibility()==View.VISIBLE){
			mFirst_Ll.setVisibility(View.GONE);
		}
		// userType 0 marks the message as sent by this user, which is how the history rebuild
		// picks sent views.
		chatMsg.setUserType(0);
		/**
		 * 上传数据
		 */
		if(ChatTransactionMsg.sendMsgToFriend(chatMsg)){
			mMain_Ll.addView(ChatTransactionMsg.addSendMsg(chatMsg,true));
			// Keeps at most CHAT_PAGENUM children: with 12 views, removeViews(0, 2) drops the two
			// oldest from the top.
			int n=mMain_Ll.getChildCount();
	        if (n>CHAT_PAGENUM) {
	        	mMain_Ll.removeViews(0, n-CHAT_PAGENUM);
	        }
		}
		scrollToBottom(mscroll_Sv, mMain_Ll);
		// After a send the message list is back to the latest page, so the next pull-down starts
		// paging again from page 1.
		mPage = 1;
	}
	/**
	 * 解析聊天界面传回来的时间
	 * @param timeStr
	 * @return
	 */
	private String parseTime(String timeStr){
		MyLog.v("xd", "ChatActivity类parseTime方法中得到数据为："+timeStr);
		String result="00:00";
		try {
			// Appending "000" turns seconds into milliseconds, e.g. "60" becomes 60000; a
			// non-numeric string keeps the "00:00" result.
			Date msg_Date = new Date(Long.parseLong(timeStr+"000"));
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			result=format1.format(msg_Date);
		} catch (NumberFormatException e) {
			MyLog.v("xd", "ChatActivity类parseTime方法中解析时间失败");
			e.printStackTrace();
		}
		MyLog.v("xd", "ChatActivity类parseTime方法中返回数据为："+result);
		return result;
	}
	
	
	/**
	 * The "bg" preference picks the source: -1 loads a local image file from "path", 0 to 2 use
	 * bgs, and larger values load "path" through AsyncImageLoader.
	 */
	private void setBack() {
		//获得背景类型
		int checked = getSharedPreferences("chat_bg", 0).getInt("bg",0);
		String path  = getSharedPreferences("chat_bg", 0).getString("path", "");
		if(checked==-1){
			Drawable bt=null;
			try {
				// A missing or unreadable file leaves the current background unchanged, because
				// the exception is swallowed and bt stays null.
				bt = ImageUtils.getDrawable(FileUtils.getFileBytes(path));
			} catch (Exception e) {
			}
			if(bt != null){
				mscroll_Sv.setBackgroundDrawable(bt);
			}
		}else if(checked<bgs.length){
			mscroll_Sv.setBackgroundResource(bgs[checked]);
		}else{
			// A cached drawable is applied at once; otherwise the default background shows until
			// the callback delivers the image.
			Drawable cachedImage =  mAsyncImageLoader.loadDrawable(path,new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable,String imageUrl) {
					if (imageDrawable !=null ) {
						mscroll_Sv.setBackgroundDrawable(imageDrawable);
					}
				}
			});
			if(cachedImage != null){
				mscroll_Sv.setBackgroundDrawable(cachedImage);
			}else{
				mscroll_Sv.setBackgroundResource(bgs[0]);
			}
		}
	}
	/**
	 * Dating-scene backgrounds indexed by the stored scene number.
	 */
	private int[] scene_details = {R.drawable.scene_detail_cafe,
			   R.drawable.scene_detail_bar,
			   R.drawable.scene_detail_beach,
			   R.drawable.scene_detail_cinema};
	/**
	 * 设置约会场景
	 */
	private void setDtingScene(int witchScene){
		// Any value above -1 is used as an index into scene_details; -1 removes the background so
		// setBack can supply one.
		if(witchScene > -1){
			mscroll_Sv.setBackgroundResource(scene_details[witchScene]);
		}else{
			mscroll_Sv.setBackgroundDrawable(null);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
		// Only RESULT_OK is handled; cancelled results skip straight to the superclass call.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 4:
				MobclickAgent.onEvent(this, "xd081");// 次事件统计	
				setBack();
				break;
			case CHATSETTINGCHATBG:
				// The returned scene is saved only when it is valid and differs from the value
				// read at start, but it is applied to the screen either way.
				int whichbg = data.getIntExtra("dateingIndex", 0);
				if(whichbg > -1 && datingSceneBg != whichbg){
					SharedPreferences.Editor edit = chatScene.edit();
					edit.putInt("scenebg"+chatMsg.getUserId(),whichbg);
					edit.commit();
				}
				setDtingScene(whichbg);
				break;
			case 13:
				String emoKindId=data.getStringExtra("emoKindId");
				// Codes 13 and 14 refresh the emoji panel; both rely on chatNewEmo having been
				// built when the panel was opened.
				chatNewEmo.resetDate(emoKindId);
				break;
			case 14:
				chatNewEmo.resetKindDate();
				break;
			case 100130:
			case 100131:
				// The camera and gallery results go to cameraTool, which exposes the chosen
				// image's cache path; a non-empty path opens the filter screen with request code
				// 1001.
				if (null != cameraTool) {
					cameraTool.onActivityResult(requestCode, resultCode, data);
					String path = cameraTool.getCachePath();
					if (StringUtils.isNotEmpty(path)) {
						Intent intent = new Intent(this, SetImageFilterActivity.class);
						intent.putExtra("IMAGE_PATH_KEY", path);
						startActivityForResult(intent, 1001);
					}
				}
				break;
			case 1001:
				/**
				 * 上传聊天图片				
				 */

				String murlStr = data.getStringExtra("IMAGE_PATH_KEY");
				// An empty path from the filter screen returns early with a toast, so the
				// superclass call at the end is skipped in that case.
				if(murlStr.length()==0){
					Toast.makeText(this, "图片不能为空", Toast.LENGTH_LONG).show();
					return;
				}else{
					chatMsg.setLocalUrl(murlStr);
					chatMsg.setMsgBody("[照片]");
					chatMsg.setMsgType(2);
					chatMsg.setAddTime(System.currentTimeMillis()/1000+"");
					// Only the local path is set here; the server URL is added in the handler's
					// case 5 once the upload returns.
					uploadingChatImage(chatMsg);
				}
				break;
			case 11:
				// The result extra indexes the ice-breaker array for the partner's gender, with
				// index 0 when it is missing.
				medit_Edt.setText(getResources().getStringArray(chatMsg.getUserGender()==1?R.array.break_ice_woman_array:R.array.break_ice_man_array)[data.getIntExtra("result", 0)]);
				break;
			case 12:
				try {
					// Each selected gift becomes its own message; any error while reading the list
					// is ignored and nothing further is sent.
					ArrayList<Gift> giftList=(ArrayList<Gift>)data.getSerializableExtra("giftList");
					if(giftList.size()>0){
						for(Gift gift:giftList){
							chatMsg.setMsgBody("[礼物信息]");
							chatMsg.setUrl(gift.getPic());
							chatMsg.setGiftDode(gift.getGift_id());
							chatMsg.setMsgType(11);
							chatMsg.setAddTime(System.currentTimeMillis()/1000+"");
							sendMsg(chatMsg);
						}
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void uploadingChatImage(final ChatMsg chatMsg){
		MyLog.v("chatActivity", "chatActivity"+chatMsg.getLocalUrl());
		// The type is copied before the thread starts because chatMsg is shared and may be changed
		// by another send before the upload finishes.
		final int type = chatMsg.getMsgType();
		new Thread(){
			public void run() {
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				ChartControl control = new ChartControl();
				// The local file path is the only upload item; the result is posted as what = type
				// + 3, so voice (1) goes to case 4 and image (2) to case 5.
				Result<ChatMsg> result =  control.getChatMessageList(new String[]{chatMsg.getLocalUrl()}, uid, chatMsg.getUserId(), type+"","0");
				Message msg = new Message();
				msg.what = type+3;
				msg.obj = result;
				mHandler.sendMessage(msg);
			};
		}.start();
	}
	private void startRecord()//开始录音方法
	{
		mrecorder = new MediaRecorder();
		mrecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mrecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mrecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// The same cache file is reused for each take; it is created again only when the path is
		// unset or the file no longer exists.
		if(StringUtils.isEmpty(mAudioPath) || !FileUtils.hasFile(mAudioPath)){
			mAudioPath = FileUtils.createEmptyFile(FileUtils.FolderType.CACHE, "audio.caf");
		}
		mrecorder.setOutputFile(mAudioPath);
		try {
			mrecorder.prepare();
			mrecorder.start();
			getVoice();
			
			// The counter restarts at 0 and the timer first ticks after 10 ms, then every second;
			// a 2.5 second press ticks at 10, 1010 and 2010 ms and reports 3 seconds.
			mrecord_timeInt = 0;
			mrecordTask = new TimerTask(){
				@Override
				public void run() {
					mrecord_timeInt++;
				}
			};
			// A daemon timer, so it does not keep the process alive; stopRecord cancels it.
			mrecordTimer = new Timer(true);
			mrecordTimer.schedule(mrecordTask, 10, 1000);
			
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	private void getVoice() {
			istrue = true;
			new Thread() {
			public void run() {
				try {
					while (istrue) {
						// Scales the amplitude and caps it at 100; e.g. an amplitude of 16384
						// gives about 57.1, posted as 57.
						float voiceHeight = 114.23974f * mrecorder.getMaxAmplitude() / 32768f;
						if(voiceHeight>100){
							voiceHeight=100;
						}
						// The 50 ms sleep sets the rate of level updates; the loop ends once
						// ACTION_UP clears istrue.
						sleep(50);
						Message msg = new Message();
						msg.what = 2;
						msg.arg1=(int) voiceHeight;
						mHandler.sendMessage(msg);
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	private void stopRecord()//结束录音
	{
		try {
			// stop can throw when nothing valid was recorded, for example after a very short
			// press; the exception is caught so release and the timer cancel still run.
			mrecorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		mrecorder.release();
		if(mrecordTimer!=null){
			mrecordTimer.cancel();
		}

	}
	@Override
	protected void onDestroy() {
		if(timer!=null){
			timer.cancel();
		}
		StaticPool.chatuid="";
		finish();
		System.gc();
		super.onDestroy();
	}
	private String[] repArrayStr=new String[0];
	/**
	 * Posting the scroll lets the view finish laying out the new child first, so the measured
	 * heights include it.
	 */
	private void scrollToBottom(final PullToRefreshScrollView scroll, final View inner) {
		final View mcroll = scroll.getRefreshableView();
		mcroll.post(new Runnable() { 
			public void run() { 
				if (mcroll== null || inner == null) { 
					return; 
				} 
				// Scrolls so the bottom of the content meets the bottom of the viewport, e.g.
				// inner 1800 px and viewport 1200 px give offset 600; shorter content gives 0.
				int offset = inner.getMeasuredHeight() - mcroll.getHeight(); 
				MyLog.v("xd", "offset="+offset);
				if (offset < 0) { 
					offset = 0; 
				} 
				mcroll.scrollTo(0, offset); 
				
			} 
		}); 

	}
	/**
	 * 从数据库得到数据
	 */
	private void getMsgFromDb(String userId){
		// Loads the newest CHAT_PAGENUM rows for this partner and keeps them in chatMsgList, which
		// paging later compares against.
		chatMsgList = chatMsgDao.getChatMsgByUserId(userId, CHAT_PAGENUM);
		if(isComing){
			// isComing stays true until the DAO reports the update succeeded, so the update runs
			// again only if an earlier call failed.
			isComing = !chatMsgDao.updateChatMsgByUserId(userId);
		}
		// With no history, the first-message panel is shown along with a warning toast.
		if(chatMsgList.size()==0){
			if(mFirst_Ll.getVisibility()==View.GONE){
				mFirst_Ll.setVisibility(View.VISIBLE);
			}
			Toast.makeText(ChatActivity.this, "严禁发送色情、诈骗等骚扰信息，如被举报核实，立即封号！当您收到色情、诈骗等相关信息时，请立即举报!", 0).show();
		}
		for (ChatMsg cmsg: chatMsgList){
			if(cmsg.getUserType()==0){
				mMain_Ll.addView(ChatTransactionMsg.addSendMsg(cmsg ,false));
			}else{
				mMain_Ll.addView(ChatTransactionMsg.addGetMsg(cmsg));
			}
		}
		scrollToBottom(mscroll_Sv, mMain_Ll);
	}
	private int[] cards_bgs = new int[]{R.drawable.chat_game_guess_default_bg,R.drawable.chat_game_guess_1_bg,R.drawable.chat_game_guess_2_bg,
			R.drawable.chat_game_guess_3_bg,R.drawable.chat_game_guess_4_bg,R.drawable.chat_game_guess_5_bg,R.drawable.chat_game_guess_6_bg,
			R.drawable.chat_game_guess_7_bg,R.drawable.chat_game_guess_8_bg,R.drawable.chat_game_guess_9_bg,R.drawable.chat_game_guess_10_bg};
	/**
	 * setCompoundDrawables draws nothing without bounds, so the drawable is sized to its minimum
	 * width and height and placed above the text.
	 */
	private void setShow(TextView tv,int drawableNum){
		Drawable drawable=getResources().getDrawable(drawableNum);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv.setCompoundDrawables(null, drawable, null, null);
	}
	/**
	 * 发送手机推送
	 */
	private void push(){
		new Thread(){
			public void run() {
				ChartControl control = new ChartControl();
				control.phonePush(uid,chatMsg.getUserId());
			};
		}.start();
	}
	/**
	 * Posts the server's answer as what 7, where success clears isBlack and switches the menu
	 * label.
	 */
	private void putOffBlack(){
		new Thread(){
			public void run() {
				ChartControl control = new ChartControl();
				Result<Void> putOffBlack = control.friDelBlack(uid, chatMsg.getUserId());
				Message msg = new Message();
				msg.what = 7;
				msg.obj = putOffBlack;
				mHandler.sendMessage(msg);
			};
		}.start();
	}
	private void addBlack(){
		// Both ids must be non-empty; otherwise no request is made and a failure toast is shown.
		if(uid.length()>0&&chatMsg.getUserId().length()>0){
			new Thread(){
				public void run() {
					Result<Void> addChatBlack= new ChartControl().addChatBlack(uid,chatMsg.getUserId());
					Message msg = new Message();
					msg.obj = addChatBlack;
					msg.what = 8;
					mHandler.sendMessage(msg);
				};
			}.start();
		}else{
			Toast.makeText(this, "添加黑名单失败", Toast.LENGTH_LONG).show();
		}
	}
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	        	// Back closes an open panel first (1 more, 2 emoji) and leaves only when none is
	        	// open. Back returns true; other keys get the default handling.
	        	if(mVisableType==1){//更多
	        		mmore_Ll.setVisibility(View.GONE);
	        		mVisableType = 0; 
	        	}else if(mVisableType==2){//表情
	        		emo_layout.setVisibility(View.GONE);
	        		mVisableType = 0;
	        	}else{//返回
	        		finish();
	        	}
	            break;

	        default:
	            return super.onKeyDown(keyCode, event);
	        }
	        return true;
	    }

	private void queryBlack(){
		// Runs only with both ids present; the result comes back as what 10 and can only set
		// isBlack to true.
		if(uid.length()>0&&chatMsg.getUserId().length()>0){
			new Thread(){
				public void run() {
					Result<Black> ChatBlack= new ChartControl().isBlack(uid,chatMsg.getUserId());
					Message msg = new Message();
					msg.obj = ChatBlack;
					msg.what = 10;
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}
	private void userRep(final int which){
		if(uid.length() > 0&&chatMsg.getUserId().length() > 0){
			new Thread(){
				public void run() {
					// Sends the text of the chosen reason with empty file arrays and type "3"; the
					// handler's case 9 shows the outcome.
					Result<Void> userReport=new ChartControl().userUrep(new String[]{}, new String[]{}, uid,chatMsg.getUserId(), repArrayStr[which], "","3");
					Message msg = new Message();
					msg.what = 9;
					msg.obj = userReport;
					mHandler.sendMessage(msg);
				};
			}.start();
		}else{
			Toast.makeText(this, "举报用户失败", Toast.LENGTH_LONG).show();
		}
	}
	private void setVoiceHeight(int height){
		MyLog.v("xd", "ChatActivity类setVoiceHeight方法中得到height为"+height);
		// The poller already caps at 100; this cap keeps the height formula within range for any
		// caller.
		if(height>100)
		   height=100;

		// Height in dp is height*92/100+72, so 0 gives 72 dp, 57 gives 52+72 = 124 dp and 100
		// gives 164 dp.
		RelativeLayout.LayoutParams rlp =  new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, CommFuc.dip2px(this,height*92/100+72)); 
		rlp.setMargins(CommFuc.dip2px(this,20.0F), 0, CommFuc.dip2px(this,20.0F), 0); 
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mvoice_height_Tv.setLayoutParams(rlp);
		// Refreshes the seconds shown with the prompt that matches whether the finger is inside
		// the cancel area.
		if(!mIndel){
			mrecording_Tv.setText(mrecord_timeInt+"\""+"\n"+"向上滑动到框内取消");
		}else{
			mrecording_Tv.setText(mrecord_timeInt+"\""+"\n"+"松开取消");
		}
	}
    
    private boolean pointinRect(float x,float y){
    	MyLog.v("xd", "ChatActivity类pointinRect方法中收到参数x为"+x);
    	MyLog.v("xd", "ChatActivity类pointinRect方法中收到参数y为"+y);
    	MyLog.v("xd", "ChatActivity类pointinRect方法中收到参数xmin为"+xmin);
    	MyLog.v("xd", "ChatActivity类pointinRect方法中收到参数xmax为"+xmax);
    	MyLog.v("xd", "ChatActivity类pointinRect方法中收到参数ymin为"+ymin);
    	MyLog.v("xd", "ChatActivity类pointinRect方法中收到参数ymax为"+ymax);
    	// All bounds are strict, so a point on the edge counts as outside, and with unset bounds
    	// (all 0) no point can be inside.
    	if(x>xmin&&x<xmax&&y>ymin&&y<ymax)
			return true;
		else
			return false;
    }
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	/**
	 * Registers a screen-change listener whose callback does nothing.
	 */
	private void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
		scrollViewGroup.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
			@Override
			public void onScreenChange(int currentIndex) {
			}
		});
	}
	
	/**
	 * Wraps an incoming message as what 1 so the handler adds its view on the handler's thread.
	 */
	private void setChatMsg(ChatMsg chatMsg) {
		MyLog.v("是不是当前的聊天对象setChatMsghandle", chatMsg.getUserId()+"");
		Message handlerMsg = new Message();
		handlerMsg.obj = chatMsg;
		handlerMsg.what = 1;
		mHandler.sendMessage(handlerMsg);
	}
	
	@Override
	protected void onResume() {
		//修改ChatId
		StaticPool.chatuid = ChatUserId;
		super.onResume();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if(chatMsgList!=null){
			// Fewer rows than mPage * CHAT_PAGENUM means the last query returned everything: e.g.
			// on page 2 a query for 20 that returned 14 stops paging.
			if(chatMsgList.size()<mPage*CHAT_PAGENUM){
				if(mscroll_Sv.isRefreshing()){
					mscroll_Sv.onRefreshComplete();
				}
				Toast.makeText(ChatActivity.this, "没有更多聊天记录", 0).show();
			}else{
				// Otherwise the page grows and the query asks for mPage * CHAT_PAGENUM rows; the
				// rebuild and the end of the refresh happen in the handler's case 11.
				mPage++;
				chatMsgList.clear();
				chatMsgList = chatMsgDao.getChatMsgByUserId(chatMsg.getUserId(), mPage*CHAT_PAGENUM);
				Message msg = new Message();
				msg.what=11;
				mHandler.sendMessage(msg);
			}
		}else{
			if(mscroll_Sv.isRefreshing()){
				mscroll_Sv.onRefreshComplete();
			}
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		
	}
	private void showWindow(View parent) {
		// The menu is inflated once; the blacklist item's background reflects isBlack as it was on
		// that first open.
		if (mPopupWindow == null) {
			LayoutInflater layoutInflater  = LayoutInflater.from(this);
			View view = layoutInflater.inflate(R.layout.chat_title_item, null);
			mPopupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			
			TextView blankText = (TextView) view.findViewById(R.id.chat_title_blank_tv);
			view.findViewById(R.id.chat_title_background_tv).setOnClickListener(this);
			blankText.setOnClickListener(this);
			view.findViewById(R.id.chat_title_cating_scene_tv).setOnClickListener(this);
			view.findViewById(R.id.chat_title_report_tv).setOnClickListener(this);
			if(isBlack){
				blankText.setBackgroundResource(R.drawable.chat_title_unblank);
			}else{
				blankText.setBackgroundResource(R.drawable.chat_title_blank);
			}
		}
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable together with outside-touchable lets a tap outside the popup
		// dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager wm = getWindowManager();
		int screenWidth = wm.getDefaultDisplay().getWidth();
		mPopupWindow.showAsDropDown(findViewById(R.id.chat_title),
									0, 0);

	}
	private void dattingAlert(){
		new Thread(){
			public void run() {
				try {
					// Shows alert i and then sleeps alertTimer[i], so the four toasts appear at
					// about 0, 30, 150 and 330 seconds, and the loop ends 300 seconds after the
					// last one with timerMark at 4.
					while(timerMark <= 3 && timerMark >= 0){
						Message msg = new Message();
						msg.what = 12;
						mHandler.sendMessage(msg);
						sleep(alertTimer[timerMark]);
						timerMark++;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
		
	}
	private void isDattingFriend(){
		new Thread(){
			public void run() {
				// Checks on a worker thread whether the partner counts as a dating friend; the
				// handler's case 13 starts dattingAlert when it does.
				Result<String> result = new ChatDattingControl().isDattingFriend(uid,ChatUserId);
				Message msg = new Message();
				msg.what = 13;
				msg.obj = result;
				mHandler.sendMessage(msg);
			};
		}.start();
	}
}
