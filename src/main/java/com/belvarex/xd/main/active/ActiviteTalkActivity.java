/*
 * Shows the comment thread of one activity and lets the user post text, photo or voice comments,
 * or replies to a listed comment. Network calls run on plain background threads, and their results
 * come back as numbered messages to MyHandler on the UI thread. What = 1 carries the comment list,
 * 2 a post result, 3 a microphone level and 4 a once-per-second recording tick. Posting goes
 * through getsendContent, which fills the shared compose fields, and then through sendMsg. A
 * successful post resets the reply target and reloads the list through initData.
 */
package com.belvarex.xd.main.active;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.AsyncImageLoader.ImageCallback;
import com.belvarex.xd.common.CameraTool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.ActivityList;
import com.belvarex.xd.entity.Photo;
import com.belvarex.xd.entity.XDSysMsg;
import com.belvarex.xd.entity.control.ActivtyControl;
import com.belvarex.xd.model.Result;
import com.belvarex.xd.myview.ViewCache;
import com.belvarex.xd.ui.SetImageFilterActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles the back, send and "more" clicks itself and receives pull-to-refresh callbacks for the
 * list; only pull-down does anything.
 */
public class ActiviteTalkActivity extends BaseActivity implements OnClickListener, OnRefreshListener2 {

	private AsyncImageLoader asyncImageLoader;
	private String mAidStr = ""; // 活动id
	private String mCommentStr;
	private String mType = "0"; // 上传数据的类型
	private String mIntroStr = ""; // 发送的文本内容
	private String mFilePath = ""; // 文件路径
	private String mUser_id = "0"; // 留言回复人id 0代表活动

	/**
	 * Path of the current voice file; startRecord reuses it while the file still exists, and a
	 * successful list load clears it so the next recording gets a fresh file.
	 */
	private String mRecordPath = "";
	/**
	 * Path of the image to post; set in onActivityResult just before sendMsg(1) reads it through
	 * getsendContent.
	 */
	private String mImgPathStr = null;
	private MyJsonParser mCommentJson = null;//评论列表json
	private MyJsonParser mCommentAddJson = null;//发表评论返回json
	/**
	 * Loop flag for the amplitude-sampling thread started in getVoice; setting it to false on
	 * touch up or cancel ends that thread.
	 */
	private boolean istrue = false;
	/**
	 * Screen bounds of the recording overlay, used as the cancel box by pointinRect. They stay 0
	 * until the first qualifying ACTION_MOVE and are then latched once.
	 */
	private int xmin;
	private int xmax;
	private int ymin;
	private int ymax;
	/**
	 * Rows shown by the list adapter; replaced with a new list on each successful load instead of
	 * being appended to.
	 */
	private List<XDSysMsg> msgList = new ArrayList<XDSysMsg>();

	private EditText editEdt;
	private Button sendBtn;
	private TextView recordTv;
	private RelativeLayout mActivite_talk_Rl;
	private RelativeLayout mrecording_Rl;
	private TextView mrecording_Tv;
	private TextView mvoice_height_Tv;
	private CheckBox moreCb;
	private CheckBox textRecordCb;
	private View moreView;
	private PullToRefreshListView mtalk_Lv;
	private BaseAdapter mListAdapter = null;
	/**
	 * Counts the timer ticks, which are roughly seconds, since recording started; it is also sent
	 * as the voice duration.
	 */
	private int mRecordTimeInt = 0;//timer次数
	private TimerTask mRecordTask;
	private Timer mRecordTimer;
	private boolean mIndel = true;//在不在删除区域
	private CameraTool cameraTool;
	
	private MediaRecorder mrecorder;//语音对象
	/**
	 * The handler holds the activity only through a WeakReference, so a message that arrives after
	 * the activity is collected is dropped by the null check.
	 */
	private MyHandler mHandler = new MyHandler(this);//线程对象
	static class MyHandler extends Handler {
		WeakReference<ActiviteTalkActivity> mActivityPeople;

		MyHandler(ActiviteTalkActivity activity) {
			mActivityPeople = new WeakReference<ActiviteTalkActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ActiviteTalkActivity theActivity = mActivityPeople.get();
			if (theActivity == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				// A pull-down refresh is finished here, on the result, so the spinner stays until
				// data arrives.
				if (theActivity.mtalk_Lv.isRefreshing()) {
					theActivity.mtalk_Lv.onRefreshComplete();
				}
				@SuppressWarnings("unchecked")
				Result<ActivityList> result = (Result<ActivityList>) msg.obj;
				try {
					if (result.getResultState().equals("1")) {
						// A new list is built each time, so a refresh shows exactly the server's
						// current comments.
						theActivity.msgList = new ArrayList<XDSysMsg>();
						List<XDSysMsg> list = result.getResultsModel().getCommentList();
						if (list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								theActivity.msgList.add(list.get(i));
							}
							// The adapter is rebuilt and the compose state cleared only when rows
							// came back; an empty or failed result keeps the old list and the
							// typed text.
							theActivity.setTalkAdapter();
							theActivity.mIntroStr = "";
							theActivity.mFilePath = "";
							theActivity.mRecordPath = "";
							theActivity.mImgPathStr = "";
							theActivity.editEdt.setText("");
						} else {
							Toast.makeText(theActivity, "暂无数据", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(theActivity, "暂无数据", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				// The null check covers a post thread that did not produce a parser. Only when
				// CommFuc.parseResult accepts the reply is the reply target reset to the activity
				// and the list reloaded.
				if (theActivity.mCommentAddJson != null &&CommFuc.parseResult(theActivity, "9004", theActivity.mCommentAddJson)) {
					theActivity.mUser_id = "0";
					theActivity.initData();//刷新
				} 
				break;
			case 3:
				// Level sampled by the getVoice thread, applied here because view layout must
				// change on the UI thread.
				theActivity.setVoiceHeight(msg.arg1);
				break;
			case 4:
				// The timer tick only refreshes the seconds label; the hint text follows whether
				// the finger is currently inside the cancel box.
				if(!theActivity.mIndel){
					theActivity.mrecording_Tv.setText(theActivity.mRecordTimeInt + "\"" + "\n向上滑动到框内取消");
				}else{
					theActivity.mrecording_Tv.setText(theActivity.mRecordTimeInt + "\"" + "\n松开取消");
				}
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activite_talk);
		try{
			// Both extras are optional; if one is absent or empty, the field keeps its default (an
			// empty aid, or a null comment mode).
			if(getIntent().getStringExtra("aid") != null && getIntent().getStringExtra("aid").length()>0){
				mAidStr = getIntent().getStringExtra("aid");
			}
			if(getIntent().getStringExtra("comment") != null && getIntent().getStringExtra("comment").length()>0){
				mCommentStr = getIntent().getStringExtra("comment");
			}
		}catch(Exception e){
			
		}
		
		
		// The loader must be set before initView and initData, because the list adapter uses it
		// for every row.
		asyncImageLoader = AsyncImageLoader.getInstance();
		initView();
		initData();
	}

	private void initView() {
		// Stores the display size in shared static fields for other code.
		StaticPool.screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		StaticPool.screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		getTopBar();
		mTitle_Tv.setText(getResources().getString(R.string.activity_detail_comment));
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);
		mActivite_talk_Rl = (RelativeLayout) findViewById(R.id.activite_talk_bottom_edit_rl);
		mrecording_Rl = (RelativeLayout) findViewById(R.id.activite_talk_recording_rl);
		mrecording_Tv = (TextView) findViewById(R.id.activite_talk_recording_tv);
		mvoice_height_Tv = (TextView) findViewById(R.id.activite_talk_recording_voice_height_tv);
		sendBtn = (Button) findViewById(R.id.activite_talk_bottom_send_btn);
		recordTv = (TextView) findViewById(R.id.activite_talk_bottom_press_record_tv);
		moreCb = (CheckBox) findViewById(R.id.activite_talk_bottom_more_cb);
		textRecordCb = (CheckBox) findViewById(R.id.activite_talk_bottom_record_or_text_cb);
		editEdt = (EditText) findViewById(R.id.activite_talk_bottom_msg_edt);
		moreView = findViewById(R.id.activite_talk_more_vw);
		mtalk_Lv = ((PullToRefreshListView) findViewById(R.id.activite_talk_lv));

		String pullLabel = getString(R.string.pull_up_to_load_more);
		String releaseLabel = getString(R.string.release_up_to_load_more);
		// (false, true) asks for the end loading layout only, so the custom labels apply to the
		// pull-up indicator.
		ILoadingLayout loadingLayoutProxy = mtalk_Lv.getLoadingLayoutProxy(false, true);
		// 设置上拉刷新文本
		loadingLayoutProxy.setPullLabel(pullLabel);
		loadingLayoutProxy.setReleaseLabel(releaseLabel);
		mtalk_Lv.setOnRefreshListener(this);

		sendBtn.setOnClickListener(this); // 发送按钮
		moreView.setOnClickListener(this);
		// Comment mode "1" hides the whole input bar, and setTalkAdapter hides the per-row reply
		// icon too, leaving the thread read-only.
		if ("1".equals(mCommentStr)) {
			mActivite_talk_Rl.setVisibility(View.GONE);
		} else {
			mActivite_talk_Rl.setVisibility(View.VISIBLE);
		}
		// Switches the input between the hold-to-record button (checked) and the text box
		// (unchecked); only one is visible at a time.
		textRecordCb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					recordTv.setVisibility(View.VISIBLE);
					editEdt.setVisibility(View.GONE);
				} else {
					editEdt.setVisibility(View.VISIBLE);
					recordTv.setVisibility(View.GONE);
				}
			}
		});
		moreCb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					moreView.setVisibility(View.VISIBLE);
				} else {
					moreView.setVisibility(View.GONE);
				}
			}
		});
		// Returning true for every event keeps the whole gesture on this view, so MOVE, UP and
		// CANCEL keep arriving after DOWN.
		recordTv.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Without external storage no recording starts and every touch only shows a toast.
				if (!XDApplication.HAS_SDCARD) {
					Toast.makeText(ActiviteTalkActivity.this, "未检测到内存卡", 0).show();
				} else {
					int i = event.getAction();
					switch (i) {
					case MotionEvent.ACTION_DOWN: // 按下
						recordTv.setBackgroundResource(R.drawable.chat_bottom_pressing_record_bg);
						recordTv.setTextColor(getResources().getColor(R.color.white_color));
						mrecording_Rl.setVisibility(View.VISIBLE);
						mrecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
						mrecording_Tv.setText("向上滑动取消");
						// The finger starts outside the cancel box; MOVE events update this and
						// the tick label reads it.
						mIndel = false;
						startRecord();
						break;
					case MotionEvent.ACTION_MOVE: // 滑动
						int[] location = new int[2];
						mrecording_Rl.getLocationOnScreen(location);
						// The overlay becomes visible on DOWN, but its screen position may not be
						// known yet. The first MOVE with a positive location records the box, and
						// later MOVEs test the finger against it.
						if (location[0] > 0 && location[1] > 0 && xmin == 0 && xmax == 0) {
							xmin = location[0];
							xmax = location[0] + mrecording_Rl.getWidth();
							ymin = location[1];
							ymax = location[1] + mrecording_Rl.getHeight();
						} else {
							if (pointinRect(event.getRawX(), event.getRawY())) {
								mrecording_Tv.setText(mRecordTimeInt + "\"" + "\n松开取消");
								mrecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_delete_bg);
								mIndel = true;
							} else {
								mrecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
								mrecording_Tv.setText(mRecordTimeInt + "\"" + "\n向上滑动到框内取消");
								mIndel = false;
							}
						}
						break;
					case MotionEvent.ACTION_UP: // 抬起
						// Clearing the flag stops the amplitude thread before the recorder is
						// stopped and released.
						istrue = false;
						recordTv.setBackgroundResource(R.drawable.chat_bottom_press_record_bg);
						recordTv.setTextColor(getResources().getColor(R.color.black_color));
						stopRecord();
						// Lifting outside the box keeps the recording: under 2 ticks it shows the
						// too-short state, otherwise it posts as voice. Example: lift after 3.5 s,
						// count is 3, so sendMsg(2) runs. Lifting inside the box discards it.
						if (!pointinRect(event.getRawX(), event.getRawY())) {
							// 不在取消框内进行处理
							if (mRecordTimeInt < 2) {
								mrecording_Tv.setText(mRecordTimeInt + "\"" + "\n您说话的时间太短啦");
								mrecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_toshort_bg);
							} else {
								mrecording_Tv.setText(mRecordTimeInt + "\"");
								mrecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
								sendMsg(2);
							}
							// The overlay stays up for one second so the final duration or
							// too-short message can be read.
							mrecording_Rl.postDelayed(new Runnable() {
								@Override
								public void run() {
									mrecording_Rl.setVisibility(View.GONE);
								}
							}, 1000);
						} else {
							mrecording_Rl.setVisibility(View.GONE);
						}
						break;
					// A cancelled gesture stops recording and sends nothing.
					case MotionEvent.ACTION_CANCEL:
						istrue = false;
						recordTv.setBackgroundResource(R.drawable.chat_bottom_press_record_bg);
						recordTv.setTextColor(getResources().getColor(R.color.black_color));
						stopRecord();
						mrecording_Rl.setVisibility(View.GONE);
						break;
					}
				}
				return true;
			}
		});
	}

	/**
	 * Loading needs a user id or an activity id; the request runs off the UI thread and the result
	 * goes back as message 1.
	 */
	private void initData() {
		if (getContent()) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					Result<ActivityList> resultList = ActivtyControl.activityCommentList(CommFuc.getUid(ActiviteTalkActivity.this), mAidStr);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = resultList;
					mHandler.sendMessage(msg);
				}
			}.start();
		}

	}

	/**
	 * 点是否在范围内
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean pointinRect(float x, float y) {
		// Bounds are strict, and until they are latched all four are 0, so every point tests as
		// outside.
		boolean flag = false;
		if (x > xmin && x < xmax && y > ymin && y < ymax) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * A null recorder means startRecord failed at prepare, so there is nothing to stop and no
	 * timer was created.
	 */
	private void stopRecord() {
		if (mrecorder == null) {
			return;
		}
		// MediaRecorder.stop throws a RuntimeException when stopped too soon after start. It is
		// caught so that release and timer cancel still run.
		try {
			mrecorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		mrecorder.release();
		mRecordTimer.cancel();
		mRecordTask.cancel();
	}

	@Override
	protected void onDestroy() {
		if (mRecordTimer != null) {
			mRecordTimer.cancel();
		}
		if (mRecordTask != null) {
			mRecordTask.cancel();
		}
		super.onDestroy();
	}

	/**
	 * The recorder is configured as MIC, 3GPP and AMR-NB in the order MediaRecorder requires:
	 * source, then format, then encoder, then output file, then prepare.
	 */
	private void startRecord() {
		mrecorder = new MediaRecorder();
		mrecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mrecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mrecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// A new UUID-named file in the cache folder is created only when no usable path is held
		// from before.
		if (StringUtils.isEmpty(mRecordPath) || !FileUtils.hasFile(mRecordPath)) {
			mRecordPath = FileUtils.createEmptyFile(FileUtils.FolderType.CACHE, StringUtils.getUUID() + ".caf");
		}
		mrecorder.setOutputFile(mRecordPath);
		// If prepare fails, the recorder is released and nulled and the count reset, and no timer
		// or amplitude thread starts; stopRecord then returns early.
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
		mrecorder.start();
		getVoice();
		// The count resets before the timer starts, so each recording's duration starts from zero.
		mRecordTimeInt = 0;
		// The timer runs on its own thread; it only increments the count and posts message 4,
		// leaving view changes to the handler.
		mRecordTask = new TimerTask() {
			@Override
			public void run() {
				mRecordTimeInt++;
				Message msg = new Message();
				msg.what = 4;
				mHandler.sendMessage(msg);
			}
		};
		mRecordTimer = new Timer(true);
		// First tick after 10 ms, then every 1000 ms. Example: after 2.5 s the count is 3 (ticks
		// at 0.01, 1.01 and 2.01 s).
		mRecordTimer.schedule(mRecordTask, 10, 1000);// 时间间隔
	}

	/**
	 * 响应方法
	 * 
	 * @param type
	 */
	private void sendMsg(final int type) {
		// Type 0 is text, 1 is image and 2 is voice; the fields read in the thread are filled by
		// getsendContent first.
		if (getsendContent(type)) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					// The reply target set by the row reply icon is kept only while the text still
					// starts with the three-character reply prefix. Example: "回复/Tom:hi" keeps it,
					// while "hello" or any text of 4 characters or fewer resets mUser_id to "0".
					if (mIntroStr.length() > 4) {
						String responseStr = mIntroStr.substring(0, 3);
						if (!"回复/".equals(responseStr)) {
							mUser_id = "0";
						}
					} else {
						mUser_id = "0";
					}
					String resultStr = "";
					// Text goes through the word-comment call. Image and voice go through the file
					// upload call with mFilePath and the current tick count as the duration
					// string.
					if (type == 0) {
						resultStr = ActivtyControl.activityWordComment(CommFuc.getUid(ActiviteTalkActivity.this), mUser_id, mAidStr,
								mIntroStr, mType);
					} else {
						resultStr = ActivtyControl.activityPicAndVoiceComment(CommFuc.getUid(ActiviteTalkActivity.this), mUser_id, mAidStr, mIntroStr, mType,
								mFilePath, mRecordTimeInt + "");
					}
					// The parsed response is stored on the activity for the handler's message-2
					// check.
					mCommentAddJson = new MyJsonParser(resultStr);
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * 判定数据
	 * 
	 * @return
	 */
	private boolean getContent() {
		// Fails only when both the user id and the activity id are empty; the final decision is
		// passed to isNetworkConnected.
		boolean flag = true;
		if (CommFuc.getUid(this).length() == 0 && mAidStr.length() == 0) {
			flag = false;
		}
		return isNetworkConnected(flag);
	}

	/**
	 * 判定数据
	 * 
	 * @return
	 */
	private boolean getsendContent(int type) {
		boolean flag = true;
		// mType is the numeric type as text, "0", "1" or "2", and is sent with the comment.
		mType = type + "";
		switch (type) {
		case 0:// 文本
			mIntroStr = editEdt.getText().toString();
			// Only text posts clear the box right away; image and voice posts send whatever text
			// is typed as their caption.
			editEdt.setText("");
			if (StringUtils.isEmpty(mIntroStr)) {
				Toast.makeText(this, "发送内容不能为空", 0).show();
				flag = false;
			}
			break;
		case 1:// 图片
			mIntroStr = editEdt.getText().toString();
			mFilePath = mImgPathStr;
			if (StringUtils.isEmpty(mFilePath)) {
				Toast.makeText(this, "没有找到该图片", 0).show();
				flag = false;
			}
			break;
		case 2:// 语音
			mIntroStr = editEdt.getText().toString();
			mFilePath = mRecordPath;
			if (StringUtils.isEmpty(mFilePath)) {
				Toast.makeText(this, "没有找到该语音", 0).show();
				flag = false;
			}
			break;
		}
		// Same id check as getContent; it can turn a valid payload into a refused send.
		if (CommFuc.getUid(this).length() == 0 && mAidStr.length() == 0) {
			flag = false;
		}
		return isNetworkConnected(flag);
	}

	private void getVoice() {
		istrue = true;
		new Thread() {// 新建一个线程，通过这个范围值的来大小显示音标大小
			public void run() {
				super.run();
				// Samples about every 50 ms until istrue is cleared.
				while (istrue) {
					float ratio = 0;
					try {
						// getMaxAmplitude returns the peak since the previous call, so dividing by
						// 32768 gives a ratio between 0 and just under 1.
						ratio = (float) mrecorder.getMaxAmplitude() / 32768;
					} catch (IllegalStateException e1) {
						e1.printStackTrace();
					}
					// Example: ratio 0.5 gives about 57, and ratio 1 gives about 114, which is
					// then capped at 100.
					float db = 114.23974F * ratio;
					if (db > 100) {
						db = 100;
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = new Message(); // Message类有公共的构造方法，只是建议通过Message.obtain()或者Handler.obtainMessage来获取Message实例
					msg.what = 3;
					try {
						msg.arg1 = (int) db;
					} catch (Exception e) {
						e.printStackTrace();
					}
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Without a network, the spinner is closed at once instead of starting a load.
		if(!isNetworkConnected(true)){
			if(mtalk_Lv.isRefreshing()){
				mtalk_Lv.onRefreshComplete();
			}
		}else{
			initData();
		}
	}

	/**
	 * Left empty, so pull-up shows its labels but loads nothing.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}

	/**
	 * A new adapter is created on each successful load, which resets the list to the new msgList.
	 */
	private void setTalkAdapter() {
		mListAdapter = new BaseAdapter() {
			public int getCount() {
				return msgList.size();
			}

			public Object getItem(int position) {
				return msgList.get(position);
			}

			// The row position is the id, since rows carry no stable key here.
			public long getItemId(int position) {
				return position;
			}

			public View getView(final int position, View convertView, ViewGroup parent) {

				// Uses the view-holder pattern: views are inflated once and later looked up from
				// the tag on recycled rows.
				final ViewCache viewCache;
				if (convertView == null) {
					LayoutInflater listContainer = ActiviteTalkActivity.this.getLayoutInflater();
					convertView = listContainer.inflate(R.layout.activite_talk_item, null);
					viewCache = new ViewCache(convertView);
					convertView.setTag(viewCache);
				} else {
					viewCache = (ViewCache) convertView.getTag();
				}

				XDSysMsg msgInfo = msgList.get(position);
				String imageUrl = msgInfo.getAvatar();
				ImageView talkImageAnswer_Iv = viewCache.gettalkImageAnswer_Iv();

				TextView talkFloor_Tv = viewCache.getActivite_talk_item_floor_tv();
				final ImageView imageView = viewCache.gettalkimg_IV();
				// The avatar view is tagged with its URL so the async callback can find it through
				// findViewWithTag. If the row has been recycled to another URL, the lookup misses
				// and the image is not painted.
				imageView.setTag(imageUrl);
				Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl, new ImageCallback() {
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						ImageView imageViewByTag = (ImageView) mtalk_Lv.findViewWithTag(imageUrl);
						if (imageViewByTag != null && imageDrawable != null) {
							imageViewByTag.setImageBitmap(ImageUtils.toRoundCorner(ImageUtils.getBitmap(imageDrawable), 5));// 设置圆角弧度,值越大，弧度越大
						}
					}
				});

				// A null return means the image is not cached yet; a placeholder shows until the
				// callback arrives.
				if (cachedImage == null) {
					imageView.setImageResource(R.drawable.recommend_pic_loading);
				} else { // 设置圆角弧度,值越大，弧度越大
					imageView.setImageBitmap(ImageUtils.toRoundCorner(ImageUtils.getBitmap(cachedImage), 5));
				}
				TextView msgTypeTv = viewCache.gettalktypeTv();
				TextView mgsTv = viewCache.gettalkintroTv();
				viewCache.gettalkUserNameTv().setText(msgInfo.getSend_name());
				viewCache.gettalkTimeTv().setText(CommFuc.parseTime(msgInfo.getAdd_time(), "MM-dd HH:mm", "01-01 00:00"));
				// Floors count down from the top. Example: with 10 comments, position 0 shows
				// floor 10 and the last row shows floor 1.
				talkFloor_Tv.setText((msgList.size()-position) + "楼");
				String introStr = ""; 
				introStr = msgInfo.getIntro();
				String picUrlStr = msgInfo.getUrl();
				// Text with no URL is shown as plain text; otherwise the type field picks the
				// image ("1") or voice ("2") layout.
				if (StringUtils.isNotEmpty(introStr) && StringUtils.isEmpty(picUrlStr)) {
					mgsTv.setText(introStr);
					msgTypeTv.setVisibility(View.GONE);
				} else if (msgInfo.getType().equals("1") && StringUtils.isNotEmpty(msgInfo.getUrl())) { // 图像类型type=1
					if (StringUtils.isNotEmpty(introStr)) {
						mgsTv.setText(introStr);
					} else {
						mgsTv.setText("[发送了一张图片]");
					}
					msgTypeTv.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams lp = msgTypeTv.getLayoutParams();
					lp.width = CommFuc.dip2px(ActiviteTalkActivity.this, 100);
					lp.height = CommFuc.dip2px(ActiviteTalkActivity.this, 100);
					String usgUrl = msgInfo.getUrl();
					msgTypeTv.setBackgroundDrawable(null);
					msgTypeTv.setText("");
					// The tag ties the box to this URL, so an image load that finishes after
					// recycling paints only a view that still carries that URL.
					if (usgUrl != null && usgUrl.trim().length() > 0) {
						msgTypeTv.setTag(usgUrl);
						Drawable cachedmsgImage = asyncImageLoader.loadDrawable(usgUrl, new ImageCallback() {
							
							public void imageLoaded(Drawable imageDrawable, String usgUrl) {
								TextView imageViewByTag = (TextView) mtalk_Lv.findViewWithTag(usgUrl);
								if (imageViewByTag != null && imageDrawable != null) {
									imageViewByTag.setBackgroundDrawable(imageDrawable);
								}
							}
						});
						if (cachedmsgImage == null) {
							msgTypeTv.setBackgroundResource(R.drawable.comment_default);
						} else {
							msgTypeTv.setBackgroundDrawable(cachedmsgImage);
						}
					} else {
						msgTypeTv.setVisibility(View.GONE);
						mgsTv.setText("");
					}
				} else if (msgList.get(position).getType().equals("2") && StringUtils.isNotEmpty(msgInfo.getUrl())) { // 语音类型type=2
					if (StringUtils.isNotEmpty(introStr)) {
						mgsTv.setText(introStr);
					} else {
						mgsTv.setText("[发送了一段语音]");
					}
					msgTypeTv.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams lp = msgTypeTv.getLayoutParams();
					lp.width = CommFuc.dip2px(ActiviteTalkActivity.this, 70);
					lp.height = CommFuc.dip2px(ActiviteTalkActivity.this, 35);
					// Clearing the tag stops a pending image callback from an earlier use of this
					// recycled view from painting over the voice badge.
					msgTypeTv.setTag(null);
					msgTypeTv.setBackgroundDrawable(null);
					msgTypeTv.setBackgroundResource(R.drawable.myhomepage_dynamic_sound_bg);
					msgTypeTv.setText(msgInfo.getRadio_time() + "\'\'");
				}

				// The type is read again at click time from msgList by position.
				msgTypeTv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("1".equals(msgList.get(position).getType())) {//图片
							String urlStr = msgList.get(position).getUrl();
							ArrayList<Photo> photoList = new ArrayList<Photo>();
							Photo photo = new Photo();
							photo.setPic(urlStr);
							photoList.add(photo);
							// The viewer reads its photos from this static list, so it is set just
							// before the viewer is started, here with one photo.
							ActivitePicAdater.mActivityPicList = photoList;
							Intent showpic = new Intent(ActiviteTalkActivity.this,ActivitePicWall.class);
							startActivity(showpic);
						} else if ("2".equals(msgList.get(position).getType())) {//语音
							CommFuc.startPlayingAudio(msgList.get(position).getUrl(), 1);
						}
					}
				});

				// Tapping the avatar opens that user's home page.
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						IntentUtil.gotoOtherHomepage(ActiviteTalkActivity.this, msgList.get(position).getUsers_id());
					}
				});

				// Matches the hidden input bar in comment mode "1"; INVISIBLE keeps the row layout
				// unchanged.
				if ("1".equals(mCommentStr)) {
					talkImageAnswer_Iv.setVisibility(View.INVISIBLE);
				} else {
					talkImageAnswer_Iv.setVisibility(View.VISIBLE);
				}
				talkImageAnswer_Iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Fills the box with the reply prefix and the sender's name and stores
						// their user id. sendMsg keeps that id only while the text still starts
						// with the prefix.
						editEdt.setText("回复/" + msgList.get(position).getSend_name() + ":");
						mUser_id = msgList.get(position).getUsers_id();
						CharSequence text = editEdt.getText();
						// Moves the cursor to the end so typing continues after the prefix.
						if (text instanceof Spannable) {
							Spannable spanText = (Spannable) text;
							Selection.setSelection(spanText, text.length());
						}
					}
				});

				return convertView;
			}
		};

		mtalk_Lv.setAdapter(mListAdapter);
	}

	/**
	 * Handles only RESULT_OK; the request code picks the image source, and every branch except the
	 * camera tool hand-off ends in sendMsg(1).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Code 2 takes the Bitmap in the "data" extra and saves it as a JPEG at quality 100.
			case 2:
				try {
					// 照相机返回的图片，保存后发送
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					// Every image branch writes to the same xd.jpg on external storage, so each
					// new image replaces the last one before it is sent.
					File f = new File(Environment.getExternalStorageDirectory().toString() + "/xd.jpg");
					FileOutputStream fOut = new FileOutputStream(f);
					bitmap.compress(CompressFormat.JPEG, 100, fOut);
					mImgPathStr = Environment.getExternalStorageDirectory().toString() + "/xd.jpg";
					sendMsg(1);// 发送
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Code 3 reads a picked image: the URI is queried, and column 1 of the first row is
			// opened as the file path.
			case 3:
				try {
					Uri uri = data.getData();
					ContentResolver resolver = getContentResolver();
					Cursor cursor = resolver.query(uri, null, null, null, null);
					cursor.moveToFirst();
					String imageFilePath = cursor.getString(1);
					FileInputStream fis = new FileInputStream(imageFilePath);
					// 优化
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					// inSampleSize 2 halves each side, so a 4000 by 3000 image decodes to 2000 by
					// 1500, a quarter of the pixels.
					options.inSampleSize = 2; // width，hight设为原来的二分之一

					System.gc();
					Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);

					File f = new File(Environment.getExternalStorageDirectory().toString() + "/xd.jpg");
					FileOutputStream fOut = new FileOutputStream(f);
					bitmap.compress(CompressFormat.JPEG, 100, fOut);
					mImgPathStr = Environment.getExternalStorageDirectory().toString() + "/xd.jpg";
					sendMsg(1);// 发送
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();

					// If decoding runs out of memory, the whole read runs again at sample size 4,
					// so a 4000 by 3000 image becomes 1000 by 750.
					try {// 内存溢出时以更小的尺寸重新加载，这里是2的2次方
						Uri uri = data.getData();
						ContentResolver resolver = getContentResolver();
						Cursor cursor = resolver.query(uri, null, null, null, null);
						cursor.moveToFirst();
						String imageFilePath = cursor.getString(1);
						FileInputStream fis = new FileInputStream(imageFilePath);
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						options.inSampleSize = 4; // width，hight设为原来的4分一

						System.gc();
						Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);

						File f = new File(Environment.getExternalStorageDirectory().toString() + "/xd.jpg");
						FileOutputStream fOut = new FileOutputStream(f);
						bitmap.compress(CompressFormat.JPEG, 100, fOut);
						mImgPathStr = Environment.getExternalStorageDirectory().toString() + "/xd.jpg";
						sendMsg(1);// 发送
					} catch (Exception e2) {
						e.printStackTrace();
					} catch (OutOfMemoryError e21) {
						e.printStackTrace();
						System.gc();
					}
				}
				break;
			// Code 1001 is the result of the filter activity started below; it returns the final
			// image path under IMAGE_PATH_KEY.
			case 1001:
				mImgPathStr = data.getStringExtra("IMAGE_PATH_KEY");
				sendMsg(1);
				break;
			// These codes are passed to cameraTool. If it then has a cached picture path, that
			// picture goes through SetImageFilterActivity, and its result comes back as 1001.
			case 100130:
			case 100131:
				if (cameraTool != null) {
					cameraTool.onActivityResult(requestCode, resultCode, data);
					String picturePath = cameraTool.getCachePath();
					if (StringUtils.isNotEmpty(picturePath)) {
						Intent intent = new Intent(this, SetImageFilterActivity.class);
						intent.putExtra("IMAGE_PATH_KEY", picturePath);
						startActivityForResult(intent, 1001);
					}
				}
				break;
			}
		}
		// The superclass is called for every result, including those not handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Maps a level from 0 to 100 onto the meter height. Example: 0 gives 72 dip, 50 gives 72 + 46
	 * = 118 dip and 100 gives 164 dip.
	 */
	private void setVoiceHeight(int i) {
		if (i > 100) {
			i = 100;
		}

		// Integer arithmetic: i * 92 / 100 drops fractions, so 1 maps to 0 extra dip.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				CommFuc.dip2px(ActiviteTalkActivity.this, 72 + (i * 92 / 100)));
		// New layout params each time: full width less 20 dip on each side, pinned to the parent
		// bottom so the meter grows upward.
		rlp.setMargins(CommFuc.dip2px(ActiviteTalkActivity.this, 20), 0, CommFuc.dip2px(ActiviteTalkActivity.this, 20), 0);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mvoice_height_Tv.setLayoutParams(rlp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.activite_talk_bottom_send_btn: // 发送留言
			sendMsg(0);
			break;
		// Tapping the panel closes it by unchecking moreCb, whose listener hides it, and then
		// opens the camera tool's picture chooser.
		case R.id.activite_talk_more_vw: // 更多按钮
			moreCb.setChecked(false);
		// The camera tool is created once and kept, because onActivityResult sends its request
		// codes back to this same instance.
		if (cameraTool == null) {
			cameraTool = CameraTool.getInstance(ActiviteTalkActivity.this);
		}
		// Cropping is turned off; 320 by 320 are passed as the crop size anyway.
		cameraTool.setCrop(false, 320, 320);
		cameraTool.chooseGetPictureWay();
			break;
		default:
			;
		}
	}
}
