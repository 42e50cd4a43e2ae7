/*
 * Shows and posts comments on one photo, whose id comes from the "pic_id" intent extra. onCreate
 * wires the views and then initData fetches the comment list on a worker thread. Each worker
 * stores its parsed reply in a field and sends a message code to MyHandler on the main thread: 1
 * for list loaded, 2 for comment posted, 3 for voice level and 4 for a recording second. A comment
 * is typed text (type 0), a picked expression code (type 1) or a press-and-hold voice recording
 * (type 2), and every type goes through addComment. A successful post reloads the list, and
 * leaving with a non-empty list returns its size as the result.
 */
package com.belvarex.xd.ui.homepage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.ChatEmo;
import com.belvarex.xd.entity.Dynamic;
import com.belvarex.xd.entity.control.AlbumControl;
import com.belvarex.xd.myview.MyScrollLayout;
import com.belvarex.xd.myview.ViewCache;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for the back and send buttons and as the pull-to-refresh listener
 * of the comment list.
 */
public class MyHomepagePicCommentActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2{

	private LinearLayout msmile_Ll;
	private MyScrollLayout mScrollLayout1,mScrollLayout2,mScrollLayout3;
	
	private Button sendBtn;
	private TextView recordTv;
	private CheckBox textRecordCb,moreCb;
	private EditText editEdt;
	
	/**
	 * mJson holds the parsed list reply and mAddJson the parsed post reply; each is written on a
	 * worker thread and read by MyHandler only after the matching message arrives.
	 */
	private MyJsonParser mJson,mAddJson;
	private String mPicIdStr="";
	/**
	 * Created during field initialisation, so the handler uses the looper of the thread that
	 * constructs the activity, which is the main thread.
	 */
	private MyHandler mHandler = new MyHandler(this);
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Replaced as a whole by MyHandler case 1; the adapter reads this field on every call, so
	 * rebinding shows the new list.
	 */
	private List<Dynamic> mPhotoList = new ArrayList<Dynamic>(); 
	private AsyncImageLoader asyncImageLoader;
	private BaseAdapter mPhotoAdapter=null;
	/**
	 * Uid of the commenter being replied to, set by a row's reply icon, sent with every comment
	 * and cleared after each reload.
	 */
	private String mUser_id="";
	private String mIntroStr="",mExpressionCodeStr="";
	private RelativeLayout mrecording_Rl; 
	private TextView mrecording_Tv,mvoice_height_Tv;
	private MediaRecorder mrecorder;
	/**
	 * Seconds counted by the recording timer task; sent as the voice duration, and a release under
	 * 2 seconds sends nothing.
	 */
	private int mRecordTimeInt=0;
	/**
	 * Kept across recordings and reused while the file still exists; cleared after each list
	 * reload.
	 */
	private String mRecordPath="";
	private Timer mRecordTimer;
	private TimerTask mRecordTask;
	/**
	 * True while the finger is inside the recording overlay, which means release discards; it
	 * selects the hint text that MyHandler case 4 shows each second.
	 */
	private boolean mIndel=true;
	/**
	 * 1 while the expression panel is open; the back key then closes the panel instead of
	 * finishing.
	 */
	private int mAddDynamicType=0;
	private RadioGroup msmile_Rg;
	
	//表情
	private int[] emo_bgs1=new int[]{//第一组
			R.drawable.emo_10001,R.drawable.emo_10002,R.drawable.emo_10003,
			R.drawable.emo_10004,R.drawable.emo_10005,R.drawable.emo_10006,
			R.drawable.emo_10007,R.drawable.emo_10008,R.drawable.emo_10009,
			R.drawable.emo_10010,R.drawable.emo_10011,R.drawable.emo_10012,
			R.drawable.emo_10013,R.drawable.emo_10014,R.drawable.emo_10015,
			R.drawable.emo_10016,R.drawable.emo_10017,R.drawable.emo_10018,
			R.drawable.emo_10019,R.drawable.emo_10020,R.drawable.emo_10021,
			R.drawable.emo_10022,R.drawable.emo_10023,R.drawable.emo_10024,
			R.drawable.emo_10025,R.drawable.emo_10026,R.drawable.emo_10027,
			R.drawable.emo_10028,R.drawable.emo_10029,R.drawable.emo_10030,
			R.drawable.emo_10031,R.drawable.emo_10032,R.drawable.emo_10033,
			R.drawable.emo_10034,R.drawable.emo_10035,R.drawable.emo_10036,
			R.drawable.emo_10037,R.drawable.emo_10038,R.drawable.emo_10039,
			R.drawable.emo_10040,R.drawable.emo_10041};
	/**
	 * Index i of each group array is the drawable for expression code group digit, "00", then i+1
	 * in two digits; setSmile builds codes this way and getBack maps a code back to the index.
	 */
	private int[] emo_bgs2=new int[]{//第二组
			R.drawable.emo_20001,R.drawable.emo_20002,R.drawable.emo_20003,
			R.drawable.emo_20004,R.drawable.emo_20005,R.drawable.emo_20006,
			R.drawable.emo_20007,R.drawable.emo_20008,R.drawable.emo_20009,
			R.drawable.emo_20010,R.drawable.emo_20011,R.drawable.emo_20012,
			R.drawable.emo_20013,R.drawable.emo_20014,R.drawable.emo_20015,
			R.drawable.emo_20016,R.drawable.emo_20017,R.drawable.emo_20018,
			R.drawable.emo_20019,R.drawable.emo_20020,R.drawable.emo_20021,
			R.drawable.emo_20022,R.drawable.emo_20023,R.drawable.emo_20024,
			R.drawable.emo_20025,R.drawable.emo_20026};
	private int[] emo_bgs3=new int[]{//第三组
			R.drawable.emo_30001,R.drawable.emo_30002,R.drawable.emo_30003,
			R.drawable.emo_30004,R.drawable.emo_30005,R.drawable.emo_30006,
			R.drawable.emo_30007,R.drawable.emo_30008,R.drawable.emo_30009,
			R.drawable.emo_30010,R.drawable.emo_30011,R.drawable.emo_30012,
			R.drawable.emo_30013,R.drawable.emo_30014,R.drawable.emo_30015,
			R.drawable.emo_30016,R.drawable.emo_30017,R.drawable.emo_30018,
			R.drawable.emo_30019,R.drawable.emo_30020};
	/**
	 * Filled once in setSmile; every grid page of a panel gets the same list together with its
	 * page index.
	 */
	private List<ChatEmo> memoList1=new ArrayList<ChatEmo>();
	private List<ChatEmo> 	memoList2=new ArrayList<ChatEmo>();
	private List<ChatEmo> 	memoList3=new ArrayList<ChatEmo>();
	
	/**
	 * Keeps the amplitude polling thread in getVoice looping; it is cleared on finger release or
	 * cancel so that the thread ends.
	 */
	private boolean istrue=false;
	/**
	 * On-screen bounds of the recording overlay, captured on the first usable move event; while
	 * all are zero, pointinRect returns false.
	 */
	private int xmin=0,xmax=0,ymin=0,ymax=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activite_talk);
		// Read before initView and initData, because getContent refuses to load when this id is
		// empty.
		mPicIdStr=getIntent().getStringExtra("pic_id");
		asyncImageLoader=AsyncImageLoader.getInstance();
		// The views must exist before initData, because the reply handler writes to the list view
		// and the input box.
		initView();
		initData();
	}

	private void initView() {
		getTopBar();
		mTitle_Tv.setText("相片评论");
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);
		mPullToRefreshListView =(PullToRefreshListView) findViewById(R.id.activite_talk_lv);
		mrecording_Rl=(RelativeLayout) findViewById(R.id.activite_talk_recording_rl);
		mrecording_Tv=(TextView) findViewById(R.id.activite_talk_recording_tv);
		mvoice_height_Tv=(TextView) findViewById(R.id.activite_talk_recording_voice_height_tv);
		
		sendBtn=(Button) findViewById(R.id.activite_talk_bottom_send_btn);
		recordTv=(TextView) findViewById(R.id.activite_talk_bottom_press_record_tv);
		textRecordCb=(CheckBox) findViewById(R.id.activite_talk_bottom_record_or_text_cb);
		editEdt=(EditText) findViewById(R.id.activite_talk_bottom_msg_edt);
		msmile_Ll=(LinearLayout) findViewById(R.id.chat_smile_ll);
		mScrollLayout1=(MyScrollLayout) findViewById(R.id.chat_emo_mysl);
		mScrollLayout2=(MyScrollLayout) findViewById(R.id.chat_emo_symbolsl);
		mScrollLayout3=(MyScrollLayout) findViewById(R.id.chat_emo_picsl);

		moreCb=(CheckBox) findViewById(R.id.activite_talk_bottom_more_cb);
		moreCb.setBackgroundDrawable(null);
		moreCb.setBackgroundResource(R.drawable.dynamic_simle);	
		String pullLabel = getString(R.string.pull_up_to_load_more);
		String releaseLabel = getString(R.string.release_up_to_load_more);
		// The proxy for the end (pull-up) loading layout only, so these labels apply to the bottom
		// indicator.
		ILoadingLayout l2 = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
		l2.setPullLabel(pullLabel);
		l2.setReleaseLabel(releaseLabel);
		mPullToRefreshListView.setOnRefreshListener(this);
		sendBtn.setOnClickListener(this);
		moreCb.setOnClickListener(this);

		// The check state of the smile toggle drives both panel visibility and mAddDynamicType,
		// which the back key reads.
		moreCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mAddDynamicType=1;
					msmile_Ll.setVisibility(View.VISIBLE);
				}else {
					mAddDynamicType=0;
					msmile_Ll.setVisibility(View.GONE);
				}
			}
		});
		setSmile();
		// Switches the bottom bar between the press-to-record label and the text box.
		textRecordCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					recordTv.setVisibility(View.VISIBLE);
					editEdt.setVisibility(View.GONE);
				}else {
					editEdt.setVisibility(View.VISIBLE);
					recordTv.setVisibility(View.GONE);
				}
			}
		});
		setRecord();
	}
	/**
	 * Fetches only when getContent passes. Message 1 is sent even for an empty reply, so the
	 * handler still ends a running refresh and rebinds the adapter; mJson is replaced only by a
	 * non-empty reply.
	 */
	private void initData() {
		if(getContent()){
			new Thread(new Runnable() {
				@Override
				public void run() {
					String json=AlbumControl.photoCommentList(CommFuc.getUid(MyHomepagePicCommentActivity.this),mPicIdStr);
					if(StringUtils.isNotEmpty(json)){
						mJson=new MyJsonParser(json,19);
					}
					Message msg=new Message();
					msg.what=1;
					mHandler.sendMessage(msg);
				}
			}).start();
		}
	}
	/**
	 * Hides the keyboard, lets getsendContent copy and check the input, then posts on a worker
	 * thread. The three types differ only in the extras: type 1 adds the expression code, and type
	 * 2 uploads the recording under the form field "afile" with its duration in seconds.
	 */
	private void addComment(int type){
		CommFuc.downKeyboard(this);
		if(getsendContent(type)){
			new Thread(){
				@Override
				public void run() {
					super.run();
					String json="";
					if(type==0){
						json=AlbumControl.photoComment(new String[]{}, new String[]{}, CommFuc.getUid(MyHomepagePicCommentActivity.this),mPicIdStr,mUser_id,mIntroStr,
								StaticPool.longitude, StaticPool.latitude,StaticPool.area,"","");
					}else if(type==1){
						json=AlbumControl.photoComment(new String[]{}, new String[]{}, CommFuc.getUid(MyHomepagePicCommentActivity.this),mPicIdStr,mUser_id,mIntroStr,
								StaticPool.longitude, StaticPool.latitude,StaticPool.area,mExpressionCodeStr,"");
					}else if(type==2){
						json=AlbumControl.photoComment(new String[]{"afile"}, new String[]{mRecordPath}, CommFuc.getUid(MyHomepagePicCommentActivity.this),mPicIdStr,mUser_id,
								mIntroStr,StaticPool.longitude, StaticPool.latitude,StaticPool.area,"",mRecordTimeInt+"");
					}
					// An empty reply sets mAddJson to null, so the handler shows no success toast
					// and does not reload.
					if(StringUtils.isNotEmpty(json)){
						mAddJson=new MyJsonParser(json);
					}else{
						mAddJson=null;
					}
					Message msg=new Message();
					msg.what=2;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			if(mAddDynamicType==1){
				msmile_Ll.setVisibility(View.GONE);
				mAddDynamicType=0;
			}else{
				if(mPhotoList!=null&&mPhotoList.size()>0){
					Intent intent = new Intent();
					intent.putExtra("size", mPhotoList.size());
					setResult(RESULT_OK,intent);
				}
				this.finish();
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}  
		// Back is reported as handled; other keys get the default handling.
		return true; 
	}  
     public void setSmile() {

		 for (int i = 0; i < emo_bgs1.length; i++) {
				// Code = group prefix + index padded to two digits: i=0 gives "10001", i=9 gives
				// "10010", i=40 gives "10041".
				ChatEmo smile = new ChatEmo(emo_bgs1[i],"100"+(i+1>9?""+(i+1):"0"+(i+1)));
				memoList1.add(smile);
	     }
		// Three six-column pages for group 1; ChatEmoAdapter receives the whole list and the page
		// index.
		for (int linshi = 0; linshi < 3; linshi++) {
			GridView appPage = new GridView(this);
			appPage.setAdapter(new ChatEmoAdapter(this, memoList1, linshi));
			appPage.setNumColumns(6);
			appPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					ChatEmo smile = (ChatEmo) parent.getItemAtPosition(position);
					mExpressionCodeStr=smile.getId();
					// Picking an expression posts at once as type 1, together with whatever text
					// is in the box.
					addComment(1);
				}
			});
			mScrollLayout1.addView(appPage);
	     }
		for (int i = 0; i < emo_bgs2.length; i++) {
			ChatEmo smile = new ChatEmo(emo_bgs2[i],"200"+(i+1>9?""+(i+1):"0"+(i+1)));
			memoList2.add(smile);
		}
		// Four four-column pages for group 2 with different item layouts; the extra ranges 12–20,
		// 20–24 and 24–26 follow one another and end at 26, the length of emo_bgs2.
		for (int linshi = 0; linshi < 4; linshi++) {
			GridView appPage = new GridView(this);
			switch(linshi){
			case 0:

				appPage.setAdapter(new ChatEmoAdapter(this, memoList2, linshi,12,R.layout.chat_emo_symbol_little_item));
				appPage.setNumColumns(4);
				break;
			case 1:
				appPage.setAdapter(new ChatEmoAdapter(this, memoList2, linshi,8,R.layout.chat_emo_symbol_middle_item,12,20));
				appPage.setNumColumns(4);
				break;
			case 2:
				appPage.setAdapter(new ChatEmoAdapter(this, memoList2, linshi,4,R.layout.chat_emo_symbol_high_item,20,24));
				appPage.setNumColumns(4);
				break;
			case 3:
				appPage.setAdapter(new ChatEmoAdapter(this, memoList2, linshi,4,R.layout.chat_emo_symbol_high_item,24,26));
				appPage.setNumColumns(4);
				break;
			}
			appPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					ChatEmo smile = (ChatEmo) parent
							.getItemAtPosition(position);
					mExpressionCodeStr=smile.getId();
					addComment(1);
				}
			});
			mScrollLayout2.addView(appPage);
		}	
	     for (int i = 0; i < emo_bgs3.length; i++) {
				ChatEmo smile = new ChatEmo(emo_bgs3[i],"300"+(i+1>9?""+(i+1):"0"+(i+1)));
				memoList3.add(smile);
	     }
		 // Two five-column pages for the 20 entries of group 3.
		 for (int linshi = 0; linshi < 2; linshi++) {
				GridView appPage = new GridView(this);
				appPage.setAdapter(new ChatEmoAdapter(this, memoList3, linshi,10,R.layout.chat_emo_pic_item));
				appPage.setNumColumns(5);
				appPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						ChatEmo smile = (ChatEmo) parent
								.getItemAtPosition(position);
						mExpressionCodeStr=smile.getId();
						addComment(1);
					}
				});
				mScrollLayout3.addView(appPage);
			}	
		 msmile_Rg = (RadioGroup) findViewById(R.id.chat_smlie_top_rg);
		msmile_Rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.chat_smlie_emo_rb:
					mScrollLayout2.setVisibility(View.GONE);
					mScrollLayout3.setVisibility(View.GONE);
					mScrollLayout1.setVisibility(View.VISIBLE);
					break;
				case R.id.chat_smlie_symbol_rb:
					// The symbol tab opens only when StaticPool.level is above 2. Otherwise a
					// toast shows and the emo tab is checked again, which runs this listener once
					// more through the emo case.
					if(StaticPool.level>2){
						mScrollLayout1.setVisibility(View.GONE);
						mScrollLayout3.setVisibility(View.GONE);
						mScrollLayout2.setVisibility(View.VISIBLE);
					}else{
						Toast.makeText(MyHomepagePicCommentActivity.this, "此为LV3等级用户特权，快快积累您的经验值，使用趣味符号表情", Toast.LENGTH_SHORT).show();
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
     }
   	/**
   	 * Handles press-and-hold voice comments. Down starts recording and shows the overlay. Up stops
   	 * it and sends a take of 2 or more seconds unless released inside the overlay. Cancel stops it
   	 * and discards. Move captures the overlay bounds once and then updates the cancel hint.
   	 */
   	public void setRecord() {
		recordTv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Without a memory card only a toast shows, yet the touch is still consumed.
					if(!XDApplication.HAS_SDCARD){
						Toast.makeText(MyHomepagePicCommentActivity.this, "未检测到内存卡", Toast.LENGTH_SHORT).show();
					}else{
					int action = event.getAction();
					switch (action) {
							case MotionEvent.ACTION_DOWN:
								recordTv.setBackgroundResource(R.drawable.chat_bottom_pressing_record_bg);
								recordTv.setTextColor(getResources().getColor(R.color.white_color));
								mrecording_Rl.setVisibility(View.VISIBLE);
								mrecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
								mrecording_Tv.setText("向上滑动取消");
								mIndel=false;
								startRecord();
								break;
							case MotionEvent.ACTION_UP:
								// istrue is cleared before stopRecord. The poller checks it under
								// the same lock that stopRecord holds while releasing, so once the
								// lock is released the poller exits instead of reading the
								// recorder.
								istrue=false;
								recordTv.setBackgroundResource(R.drawable.chat_bottom_press_record_bg);
								recordTv.setTextColor(getResources().getColor(R.color.black_color));
								stopRecord();
								if(!pointinRect(event.getRawX(), event.getRawY())){
									// Released outside the overlay at 1 second, the take shows the
									// too-short message and is not sent; at 3 seconds it is sent
									// as type 2. Either way the overlay hides after 1000 ms.
									if(mRecordTimeInt<2){
										mrecording_Tv.setText(mRecordTimeInt+"\"\n您说话的时间太短啦");
										mrecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_toshort_bg);
									}else {
										mrecording_Tv.setText(mRecordTimeInt+"\"");
										mrecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
										addComment(2);
									}
									mrecording_Rl.postDelayed(new Runnable() {
										
										@Override
										public void run() {
											mrecording_Rl.setVisibility(View.GONE);
										}
									}, 1000);
								}else {
									mrecording_Rl.setVisibility(View.GONE);
								}
								break;
							case MotionEvent.ACTION_CANCEL:
								istrue=false;
								recordTv.setBackgroundResource(R.drawable.chat_bottom_press_record_bg);
								recordTv.setTextColor(getResources().getColor(R.color.black_color));
								stopRecord();
								mrecording_Rl.setVisibility(View.GONE);
								break;
							case MotionEvent.ACTION_MOVE:
								int[] location=new int[2]; 
								mrecording_Rl.getLocationOnScreen(location); //获取在屏幕上的绝对坐标
								// Bounds are taken only once the overlay reports a positive screen
								// position, and they are then kept for the life of the activity.
								if((location[0]>0)&&(location[1]>0)&&(xmin==0)&&(xmax==0)){//第一次获得窗口显示是需要获得且只需要获得一次；
							   		xmin=location[0];
							   		xmax=location[0]+mrecording_Rl.getWidth();
							   		ymin=location[1];
							   		ymax=location[1]+mrecording_Rl.getHeight();
								}else{
									if (pointinRect(event.getRawX(), event.getRawY())) {
										mrecording_Tv.setText(mRecordTimeInt+"\"\n松开取消");
										mrecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_delete_bg);
										mIndel=true;
									} else {
										mrecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
										mrecording_Tv.setText(mRecordTimeInt+"\"\n向上滑动到框内取消");
										mIndel=false;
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
   	 * Uses strict comparisons, so a point exactly on an edge counts as outside.
   	 */
   	private boolean pointinRect(float x, float y) {
   		boolean i=false;
		 if(((x>xmin)&&(x<xmax)&&(y>ymin)&&(y<ymax))){
			 i=true;
		 }else {
			 i=false;
		 }
		 return i;    
	 }
   	/**
   	 * Returns early when startRecord aborted and nulled the recorder. stop() on a MediaRecorder
   	 * throws RuntimeException when no valid audio was captured; it is caught so release still runs
   	 * before both timer objects are cancelled.
   	 */
   	private void stopRecord()  
   	{  
   		if (mrecorder == null) {
   			return;
   		}
   		synchronized (this) {
   			try {
   				mrecorder.stop();  
   			} catch (RuntimeException e) {
   				e.printStackTrace();
   			}
   			mrecorder.release();  
   		}
   		mRecordTimer.cancel();
   		mRecordTask.cancel();
   	}  
   	@Override
   		protected void onDestroy() {
   			if (mRecordTimer != null) {
   				mRecordTimer.cancel();// 定时器销毁
   			}
   			if (mRecordTask != null) {
   				mRecordTask.cancel();// 定时器中执行的任务销毁
   			}
   			super.onDestroy();
   		}
   	/**
   	 * Sets up an AMR_NB recording from the microphone, reusing mRecordPath when its file exists or
   	 * creating an empty cache file with a UUID name. A failed prepare releases the recorder and
   	 * returns before the poller or the timer starts.
   	 */
   	private void startRecord()  
   	{  
   		mrecorder=new MediaRecorder(); 
       	mrecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置录入源  
       	mrecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 设置输出格式  
       	mrecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 设置编码格式
   		if (!(StringUtils.isEmpty(mRecordPath)) && FileUtils.hasFile(mRecordPath)) {
   		} else {
   			mRecordPath = FileUtils.createEmptyFile(FileUtils.FolderType.CACHE,StringUtils.getUUID()+".caf");
   		}
       	mrecorder.setOutputFile(mRecordPath);  
        try  
        {  
        	mrecorder.prepare();  
        }catch (IllegalStateException e)  
        {  
	     	e.printStackTrace();  
	     	abortRecord();
	     	return;
        } catch (IOException e) {
			e.printStackTrace();
			abortRecord();
			return;
		}
        mrecorder.start();
    	getVoice();
    	// Reset before scheduling, so each take counts from zero.
    	mRecordTimeInt=0;
		mRecordTask = new TimerTask() {
			@Override
			public void run() {
				mRecordTimeInt+=1;
				Message msg=new Message();
				msg.what=4;
				mHandler.sendMessage(msg);
			}
		};
		mRecordTimer = new Timer(true);
		// The first tick runs after 10 ms and then every 1000 ms, so a 2.5-second press sees ticks
		// at 10, 1010 and 2010 ms and reports 3.
		mRecordTimer.schedule(mRecordTask, 10, 1000); // 开始计时
    }  
	/**
	 * Nulling the recorder makes the later stopRecord return early.
	 */
	private void abortRecord() {
		mrecorder.release();
		mrecorder = null;
		mRecordTimeInt = 0;
	}
	/**
	 * Polls the recorder every 50 ms and posts the level as message 3. For example, an amplitude
	 * of 16384 gives 114.23974 × 0.5 ≈ 57.1, sent as 57; 32767 gives about 114.2, capped to 100.
	 */
	private void getVoice(){
		istrue=true;
		new Thread(){
			public void run() {
				super.run();
				while (istrue) {
					float level;
					synchronized (MyHomepagePicCommentActivity.this) {
						if (!istrue)
							break;
						level = 114.23974F * mrecorder.getMaxAmplitude() / 32768F;
					}
					if (level > 100F)
						level = 100F;
					try {
						Thread.sleep(50L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.what = 3;
					int i = (int) level;
					try {
						msg.arg1 = i;
					} catch (Exception e) {
						e.printStackTrace();
					}
					mHandler.sendMessage(msg);
				}
			};
		}.start();
	}
	/**
	 * Sets the bar height to 72 + 92 × height / 100 dp with integer division: 50 gives 118 dp and
	 * 100 gives 164 dp. The bar is bottom-aligned with 20 dp side margins.
	 */
	private void setVoiceHeight(int height){
		if(height>100){
			height=100;
		}
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, CommFuc.dip2px(this,
						72 + ((92 * height) / 100)));
		layout.setMargins(CommFuc.dip2px(this, 20),0,CommFuc.dip2px(this, 20),0);
		layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mvoice_height_Tv.setLayoutParams(layout);
	}
	/**
	 * The adapter is created once and bound again on every reload; it reads mPhotoList on every
	 * call, so the replaced list shows after rebinding.
	 */
	private void setAdapter(){
		if(mPhotoAdapter==null){
		mPhotoAdapter=new BaseAdapter() {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View rowView=convertView;
				ViewCache viewCache=null;
				// New rows get a ViewCache in their tag; recycled rows reuse it.
				if (rowView == null) {
					LayoutInflater inflater =getLayoutInflater();
					rowView = inflater.inflate(R.layout.activite_talk_item, null);
					viewCache = new ViewCache(rowView);
					rowView.setTag(viewCache);
				}else {
					viewCache = (ViewCache) rowView.getTag();
				}
				
			final Dynamic msgInfo=mPhotoList.get(position);
			final String imageUrl=msgInfo.getAvatar();
			final ImageView talkImageAnswer_Iv=viewCache.gettalkImageAnswer_Iv();
			final TextView talkFloor_Tv=viewCache.getActivite_talk_item_floor_tv();
			ImageView imageView=viewCache.gettalkimg_IV();
			// The URL tag lets the load callback find the view only while it still shows that URL;
			// a recycled row with another tag is not found and is left alone.
			imageView.setTag(imageUrl);
			Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Drawable imageDrawable,String imageUrl) {
					ImageView imageViewByTag = (ImageView) mPullToRefreshListView.findViewWithTag(imageUrl);
					if (imageViewByTag != null && imageDrawable != null) {
						imageViewByTag.setImageBitmap(ImageUtils.toRoundCorner(
								ImageUtils.getBitmap(imageDrawable),5));
					}
				}
			});
			// A null return means the image is not cached yet, so a placeholder shows until the
			// callback sets the rounded bitmap.
			if (cachedImage == null) {
				imageView.setImageResource(R.drawable.recommend_pic_loading);
			} else {
				imageView.setImageBitmap(ImageUtils.toRoundCorner(
						ImageUtils.getBitmap(cachedImage),5));
			}
				
			TextView msgTypeTv=viewCache.gettalktypeTv();
			TextView mgsTv=viewCache.gettalkintroTv();
			viewCache.gettalkUserNameTv().setText(msgInfo.getUsername());
			viewCache.gettalkTimeTv().setText(CommFuc.parseTime(msgInfo.getAddtime(), "MM-dd HH:mm", "01-01 00:00"));
			
			// Floors count down from the top: with 5 comments, row 0 shows 5 and the last row
			// shows 1.
			talkFloor_Tv.setText((mPhotoList.size()-position)+"楼");
			if(StringUtils.isNotEmpty(msgInfo.getIntro().trim())){
				mgsTv.setVisibility(View.VISIBLE);
				mgsTv.setText(msgInfo.getIntro());
				msgTypeTv.setVisibility(View.GONE);
			}
			// An expression takes precedence over audio; its drawable comes from getBack, sized to
			// wrap content.
			if(StringUtils.isNotEmpty(msgInfo.getExpression().trim())){
				if(StringUtils.isNotEmpty(msgInfo.getIntro().trim())){
					mgsTv.setVisibility(View.VISIBLE);
					mgsTv.setText(msgInfo.getIntro());
				}else{
					mgsTv.setVisibility(View.GONE);
				}
				msgTypeTv.setVisibility(View.VISIBLE);
				msgTypeTv.setBackgroundDrawable(null);
				ViewGroup.LayoutParams layoutParams = msgTypeTv.getLayoutParams();
				layoutParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
				layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
				String expressionStr=msgInfo.getExpression();
				msgTypeTv.setBackgroundResource(getBack(expressionStr));
			}else if(StringUtils.isNotEmpty(msgInfo.getAudio().trim())){
				if(StringUtils.isNotEmpty(msgInfo.getIntro().trim())){
					mgsTv.setVisibility(View.VISIBLE);
					mgsTv.setText(msgInfo.getIntro());
				}else{
					mgsTv.setVisibility(View.GONE);
				}
				msgTypeTv.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams layoutParams = msgTypeTv.getLayoutParams();
				layoutParams.width=CommFuc.dip2px(MyHomepagePicCommentActivity.this, 70);
				layoutParams.height=CommFuc.dip2px(MyHomepagePicCommentActivity.this,35);
				msgTypeTv.setBackgroundResource(R.drawable.myhomepage_dynamic_sound_bg);
				msgTypeTv.setText(msgInfo.getRadio_time()+"''");
			}
			
			msgTypeTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tap plays only rows that carry an audio value.
					if(StringUtils.isNotEmpty(msgInfo.getAudio().trim())){
						CommFuc.startPlayingAudio(mPhotoList.get(position).getAudio(),1);
					}
				}
			});
			
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					IntentUtil.gotoOtherHomepage(MyHomepagePicCommentActivity.this, mPhotoList.get(position).getUid());
					}
				});
			talkImageAnswer_Iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Prefills the box with a reply prefix, records the target uid in mUser_id and
					// moves the cursor to the end so typing continues after the prefix.
					editEdt.setText("回复/"+mPhotoList.get(position).getUsername().trim()+":");
					mUser_id=mPhotoList.get(position).getUid();
					CharSequence text = editEdt.getText();
			        if (text instanceof Spannable) {
			            Spannable spanText = (Spannable)text;
			            Selection.setSelection(spanText, text.length());

			        }
				}
			});
			return rowView;
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public Object getItem(int position) {
				return mPhotoList.get(position);
			}
			@Override
			public int getCount() {
				return mPhotoList.size();
			}
		};
		} 
		mPullToRefreshListView.setAdapter(mPhotoAdapter);
	}
	/**
	 * Copies the box text into mIntroStr for every type. Type 0 clears the box and rejects empty
	 * text, type 1 accepts any text and type 2 requires a recording path. The result then passes
	 * through isNetworkConnected.
	 */
	private boolean getsendContent(int type) {
		boolean content=true;
		switch (type) {
		case 0:
			mIntroStr=editEdt.getText().toString();
			editEdt.setText("");
			if (StringUtils.isEmpty(mIntroStr)) {
				content = false;
				Toast.makeText(this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:	
			mIntroStr=editEdt.getText().toString();
			break;
		case 2:	
			mIntroStr=editEdt.getText().toString();
			if (StringUtils.isEmpty(mRecordPath)) {
				content = false;
				Toast.makeText(this, "没有找到语音文件", Toast.LENGTH_SHORT).show();;
			}
			
			break;
		}
		// Fails here only when both the uid and the photo id are empty.
		if(CommFuc.getUid(this).length()==0&&mPicIdStr.length()==0){
			content=false;
		}
		return isNetworkConnected(content);
	}
	
	/**
	 * "20013": char 3 is '1', so substring 3–5 is "13", giving index 12 in emo_bgs2. "10005": char
	 * 3 is '0', so "5" gives index 4 in emo_bgs1. If parsing fails, index 0 is used, and any first
	 * digit other than 3 or 2 selects group 1.
	 */
	private int getBack(String imgCode){
		int back=0;
		int position=0;
		try {
			if(imgCode.substring(3, 4).equals("0")){
				
				position=Integer.parseInt(imgCode.substring(4, 5))-1;
			}else{
				position=Integer.parseInt(imgCode.substring(3, 5))-1;
			}
		} catch (Exception e) {
		}
		if(imgCode.substring(0, 1).equals("3")){
			back=emo_bgs3[position];
		}else if(imgCode.substring(0, 1).equals("2")){
			back=emo_bgs2[position];
			
		}else{
			
			back=emo_bgs1[position];  
		}
		return back;
	}	

	/**
	 * Loading needs both a photo id and a uid; the result then passes through isNetworkConnected.
	 */
	private boolean getContent() {
		boolean content = true;
		if (StringUtils.isEmpty(mPicIdStr)||StringUtils.isEmpty(CommFuc.getUid(this))) {
			content = false;
		}
		return isNetworkConnected(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				if(mPhotoList!=null&&mPhotoList.size()>0){
					Intent intent = new Intent();
					intent.putExtra("size", mPhotoList.size());
					setResult(RESULT_OK,intent);
				}
				this.finish();
			break;
			case R.id.activite_talk_bottom_send_btn:
				addComment(0);
			break;
		}
	}
	/**
	 * The weak reference lets the activity be collected while messages are queued; messages that
	 * arrive afterwards are dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<MyHomepagePicCommentActivity> mPicComment;

		MyHandler(MyHomepagePicCommentActivity activity) {
			mPicComment = new WeakReference<MyHomepagePicCommentActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			MyHomepagePicCommentActivity theActivity = mPicComment.get();
			if(theActivity == null) {
				return;
			}
			// Any message, including level and timer ticks, ends a running pull refresh.
			if(theActivity.mPullToRefreshListView.isRefreshing()) {
				theActivity.mPullToRefreshListView.onRefreshComplete();
			}
			switch (msg.what) {
				case 1:
					// The list is replaced only when the reply parses as "9004". Otherwise the
					// previous list stays, but the adapter is still re-set. After a reload the
					// draft fields, the reply target and the input box are cleared.
					if(theActivity.mJson!=null&&CommFuc.parseResult("9004",theActivity.mJson)){
						theActivity.mPhotoList=theActivity.mJson.getPhotoCommentList();
					}
					theActivity.setAdapter();
					theActivity.mUser_id="";
					theActivity.mIntroStr="";
					theActivity.mExpressionCodeStr="";
					theActivity.mRecordPath="";
					theActivity.editEdt.setText("");
					break;
				case 2:
					// On success a toast shows and initData reloads the list; case 1 then clears
					// the draft fields.
					if(theActivity.mAddJson!=null&&CommFuc.parseResult(theActivity,"9004",theActivity.mAddJson)){
						Toast.makeText(theActivity, "评论成功", Toast.LENGTH_SHORT).show();
						theActivity.initData();
					}
					break;
				case 3:
					theActivity.setVoiceHeight(msg.arg1);
					break;
				case 4:
					// Picks the hint for the current finger position, refreshed with the latest
					// second count.
					if(!theActivity.mIndel){
						theActivity.mrecording_Tv.setText(theActivity.mRecordTimeInt+"\"\n向上滑动到框内取消");
					}else {
						theActivity.mrecording_Tv.setText(theActivity.mRecordTimeInt+"\"\n松开取消");
					}
					break;
			}
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// When offline, the refresh indicator is ended at once; initData still runs, and
		// getContent decides whether to fetch.
		if(!isNetworkConnected(true)&&mPullToRefreshListView.isRefreshing()){
			mPullToRefreshListView.onRefreshComplete();	
			}
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		
	}
}
