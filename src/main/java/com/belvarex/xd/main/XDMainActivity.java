/*
 * Hosts the app's main screen: a FlipperLayout holding a Desktop menu view plus one content view
 * (mNowUi, a BaseUI) that slides over it. When a menu entry is picked, Desktop calls onChangeView
 * with the current and next index; that swaps mNowUi, rewires its listeners and closes the layout
 * onto the new view. On creation it also starts background services, posts the device model with
 * an MD5 checksum, registers for push and polls for new message counts every 30 seconds, handing
 * them to the application object. Activity results go either to the Desktop or to the current
 * content view, chosen by the isDesktop flag, which is cleared after each result.
 */
package com.belvarex.xd.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.Constants;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.chat.ChatService;
import com.belvarex.xd.chat.FriendMessageUI;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.entity.control.XDSysMsgControl;
import com.belvarex.xd.location.LocationFriendUi;
import com.belvarex.xd.location.LocationGoWithMeUi;
import com.belvarex.xd.main.active.ActiviteListUI;
import com.belvarex.xd.main.dynamic.DynamicMain;
import com.belvarex.xd.main.recommend.XDNearByUI;
import com.belvarex.xd.main.ui.giftshop.GiftShopMainUi;
import com.belvarex.xd.myview.FlipperLayout;
import com.belvarex.xd.push.Utils;
import com.belvarex.xd.score.HeartBeatUI;
import com.belvarex.xd.score.ImageScoringUI;
import com.belvarex.xd.service.SystemSendFlowerService;
import com.belvarex.xd.show.ShowUI;
import com.belvarex.xd.ui.BaseUI;
import com.belvarex.xd.ui.contact.ContactSysMsgUI;
import com.belvarex.xd.ui.global.GlobalUI;
import com.belvarex.xd.ui.homepage.MyHomepageUI;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;
import com.belvarex.xd.ui.money.MoneyDetailUI;
import com.belvarex.xd.ui.set.SetRecommendMainUI;
import com.belvarex.xd.ui.set.SetUI;
import com.belvarex.xd.vip.VipUI;

import java.util.Timer;
import java.util.TimerTask;

public class XDMainActivity extends BaseCheckVersionActivity implements FlipperLayout.OnOpenListener {
	/**
	 * Request codes used when content views start activities; onActivityResult forwards results
	 * with these codes to mNowUi.
	 */
	public static final int RES_BG = 1;//设置背景
	public static final int RES_AUDIO = 2;//录音完成
	public static final int RES_XDNEARBY_CHOICE = 3;//选择界面返回值
	public static final int RES_MOOD = 4;//心情返回值
	public static final int RES_BASIC_INFO = 5;//基本信息
	public static final int RES_ALBUM_HEAD = 6;//相册返回值
	public static final int RES_PIC_WALL = 7;//晒照片查看评论
	public static final int RES_TAG = 8;//个人标签返回值
	public static final int RES_SINA = 9;//新浪绑定返回
	public static final int RES_QQ = 10;//qq绑定返回
	public static final int RES_DYNAMIC = 11;//动态详情返回值
	public static final int RES_VIP = 12;//VIP返回值
	public static final int XDNEARBY_FOCUS_BUY = 13;//周边关注时，弹出是否购买会员
	public static final int XDNEARBY_FOCUS_SUCCESS = 14;//周边关注成功
	public static final int RES_GLOBAL_BUY = 15;//环球配对成功
	/**
	 * These three views are created once and reused, so their state survives menu switches; most
	 * other content views are rebuilt on each switch.
	 */
	private BaseUI mHomeUi;
	private BaseUI mShowUi;
	private BaseUI mActiviteUi;
	/**
	 * Set to true by whoever starts an activity on the Desktop's behalf; the next result goes to
	 * mDesktop and the flag is reset whatever the result code.
	 */
	public boolean isDesktop = false;
	private Desktop mDesktop;
	private FlipperLayout mRoot;
	private BaseUI mNowUi;
	/**
	 * Drives the periodic new-message poll set up in getNew and cancelled in onDestroy.
	 */
	private TimerTask task;

	private Timer timer;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The unread total and login type are reset each time the main screen is created.
		StaticPool.allMessageNum = 0;
		StaticPool.login_type = 2;
		try{
			//将键盘退下去
			CommFuc.downKeyboard(this);
		}catch(Exception e){
			e.printStackTrace();
		}
		//显示桌面并绑定监听者
		mRoot = new FlipperLayout(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mRoot.setLayoutParams(params);
		mDesktop = new Desktop(this, this);
		mNowUi = new XDNearByUI(this);
		// Must run after mDesktop and mNowUi exist, because it dereferences both.
		setListener();
		
		mRoot.addView(mDesktop.getView(), params);
		// The content view is added after the desktop, so it is the later child stacked above the
		// menu.
		mRoot.addView(mNowUi.getView(), params);

		setContentView(mRoot);
		//重新开启送花的定时服务
		startService(new Intent(this, SystemSendFlowerService.class));
		// The chat service is started from a separate thread instead of the UI thread.
		Thread mConnectThread = new Thread(new Runnable() {
			public void run() {
				//启动通信服务
				startService(ChatService.getIntent());
			}
		});
		mConnectThread.start();
		saveMobileType();
		getNew();
		MyLog.v("xd","tingzhi"+PushManager.isConnected(this));
		// Push work is started only when the push manager reports no connection, so a restart of
		// this screen does not register twice.
		if(!PushManager.isConnected(this)){
			PushManager.startWork(getApplicationContext(), 
					0, 
                 Utils.getMetaValue(this, "api_key"));
		}
		UserControl.userAddToken(this);
		MyLog.v("xd","绑定百度main");
	}
   private void setListener(){
	   mNowUi.setOnOpenListener(this);
		mNowUi.getView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the screen state is 0 the listener returns true, which consumes the touch
				// before the content view's own handling sees it; in any other state touches pass
				// through.
				return mRoot.getScreenState() == 0;
			}
		});
		//绑定界面改变监听
		mDesktop.setOnChangeViewListener(new Desktop.onChangeViewListener() {
			@Override
			public void onChangeView(int curIndex, int nextIndex) {
				// The pair (-1, -1) asks the current view to refresh itself through onResult
				// instead of switching, and the layout is not closed.
				if(curIndex==-1&&nextIndex==-1){
					mNowUi.onResult(-1, -1, null);
				}else{
					// For most indexes a new view is built only when the index changes, so picking
					// the current entry again keeps the same instance. Indexes 0, 5 and 6 reuse
					// cached views, and index 1 is rebuilt every time. An unknown index leaves
					// mNowUi unchanged, but the code below still closes onto it.
					switch (nextIndex) {
					case 11:
						if (curIndex != nextIndex) {
							mNowUi = new SetUI(XDMainActivity.this);
						}
						break;
					case 2:
						if (curIndex != nextIndex) {
							mNowUi = new ContactSysMsgUI(XDMainActivity.this);
						}
						break;
					case 6:
						if (curIndex != nextIndex) {
							if(mShowUi==null){
								mShowUi = new ShowUI(XDMainActivity.this);
							}
							mNowUi = mShowUi;
						}
						break;
					case 5:
						if (curIndex != nextIndex) {
							if(mActiviteUi==null){
								mActiviteUi = new ActiviteListUI(XDMainActivity.this);
							}
							mNowUi=mActiviteUi;
						}
						break;
					case 0:
						if (curIndex != nextIndex) {
							if(mHomeUi==null){
								mHomeUi = new MyHomepageUI(XDMainActivity.this);
							}
							mNowUi=mHomeUi;
						}
						break;
					case 3:
						if (curIndex != nextIndex) {
							mNowUi = new XDNearByUI(XDMainActivity.this);
						}
						break;
					//好友消息，每次都重新创建
					case 1:
						mNowUi = new FriendMessageUI(XDMainActivity.this);
						break;
					//动态
					case 4:
						if (curIndex != nextIndex) {
							mNowUi = new DynamicMain(XDMainActivity.this,"");
						}
						break;
					//照片评分
					case 7:
						if (curIndex != nextIndex) {
							mNowUi = new ImageScoringUI(XDMainActivity.this);
						}
						break;
					//心跳
					case 8:
						if (curIndex != nextIndex) {
							mNowUi = new HeartBeatUI(XDMainActivity.this);
						}
						break;
					//心动币
					case 9:
						if (curIndex != nextIndex) {
							mNowUi = new MoneyDetailUI(XDMainActivity.this);
						}
						break;
					//兑换礼品
					case 10:
						if (curIndex != nextIndex) {
							mNowUi = new GiftShopMainUi(XDMainActivity.this);
						}
						break;
					case 12:
						if (curIndex != nextIndex) {
							mNowUi = new SetRecommendMainUI(XDMainActivity.this);
						}
						break;
					case 13:
						if (curIndex != nextIndex) {
							mNowUi = new VipUI(XDMainActivity.this);
						}
						break;
					case 14:
						if (curIndex != nextIndex) {
							mNowUi = new GlobalUI(XDMainActivity.this);
						}
						break;
					case 15:
						if (curIndex != nextIndex) {
							mNowUi = new LocationFriendUi(XDMainActivity.this);
						}
						break;
					case 16:
						if (curIndex != nextIndex) {
							mNowUi = new LocationGoWithMeUi(XDMainActivity.this);
						}
						break;
					default:
						break;
					}
					// The new view needs the open and touch listeners again; this also registers a
					// fresh Desktop listener, replacing the one running now.
					setListener();
					mRoot.close(mNowUi.getView());
				}
			}
		});
   }
	
	public Desktop getmDesktop() {
		return mDesktop;
	}

	public void setmDesktop(Desktop mDesktop) {
		this.mDesktop = mDesktop;
	}

	@Override
	public void open() {
		// Opening is requested only from screen state 0, so a second call while already in another
		// state does nothing.
		if (mRoot.getScreenState() == 0) {
			mRoot.open();
		}
	}

	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * always show it.
	 */
	private Long time = 0L;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//如果滑动界面处于关闭状态，则打开
			if (mRoot.getScreenState() == 0) {
				mRoot.open();
			} else {
				// Example: a press at 10000 ms shows the hint and stores 10000; a press at 12000
				// ms is 2000 ms later, so the app exits; a press at 14000 ms instead would be 4000
				// ms later and would only show the hint again.
				Long timeNow = System.currentTimeMillis();
				if (timeNow - time > 3000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					time = timeNow;
				} else {
					CommFuc.exitSys(this);
				}
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	//临时属性，记录当然的用户ID
	private String mOtherUserId;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled or failed result only clears isDesktop, so the flag never leaks into the
		// next result.
		if (resultCode == RESULT_OK) {
			if (isDesktop) {
				isDesktop = false;
				// Only the album code and the listed literal codes reach the Desktop; any other
				// code is dropped, though the flag is still cleared.
				switch (requestCode) {
				case RES_ALBUM_HEAD:
				case 1001:
				case 100130:
				case 100131:
				case 100132:
				case 100133:
				case 100134:
					mDesktop.onResult(requestCode, resultCode, data);
					break;
				}
			} else {
				switch (requestCode) {
				case RES_BG:       		//选择背景返回小小地址
				case RES_QQ:       		 //更新qq头像
				case RES_AUDIO:     	 //录是声音返回
				case RES_XDNEARBY_CHOICE:	//选择界面返回
				case RES_MOOD:				//心情返回
				case RES_BASIC_INFO:		 //更新资料并刷新界面
				case RES_ALBUM_HEAD:		//更新相册
				case RES_PIC_WALL:			//添加照片，更新邻居
				case RES_TAG:				//添加标签，删除标签
				case RES_SINA:				//新浪绑定
				case RES_DYNAMIC:  //动态详情返回值
				case RES_VIP://VIP返回值
				case XDNEARBY_FOCUS_BUY://购买VIP
				case XDNEARBY_FOCUS_SUCCESS://周边
				case RES_GLOBAL_BUY://环球
				case 16:
				case 17:
				case 1001:
				case 100130:
				case 100131:
				case 100132:
				case 100133:
				case 100134:
					mNowUi.onResult(requestCode, resultCode, data);
					// Basic info changes also rebuild the Desktop view, in addition to the current
					// content view's update.
					if(requestCode==RES_BASIC_INFO){
						mDesktop.reInitView();
					}
					break;
				}

			}
		} else {
			isDesktop = false;
		}
	}
	
	/**
	 * Ids passed to showDialog and resolved in onCreateDialog.
	 */
	private static final int DIALOG_ALERT_SCORE = 1;//分数不足提示
	private static final int DIALOG_CONSUME_MONEY = 2;//消费心动币提示
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		//分数不足提示
		case DIALOG_ALERT_SCORE:
			dialog = new AlertDialog.Builder(this).setMessage(R.string.alert_min_score).setNegativeButton(R.string.confirm, null).create();
			break;
		//消费心动币提示
		case DIALOG_CONSUME_MONEY:
			// StaticPool.user and its Is_video value must be non-null here. A value of "1" lets
			// confirm open the other user's homepage with consumeMoney set; any other value makes
			// confirm only show a toast.
			if(StaticPool.user.getIs_video().equals("1")){
				dialog = new AlertDialog.Builder(this).setTitle(R.string.tip)
						.setMessage(R.string.consume_money_to_view_user_info)
						.setNeutralButton(R.string.cancel, null)
						.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								Intent intent = new Intent();
								intent.setClass(XDMainActivity.this, OtherHomepageActivity.class);
								intent.putExtra("uid", mOtherUserId);
								intent.putExtra("consumeMoney", true);
								startActivity(intent);
							}
						})
						.create();
			}else{
				dialog = new AlertDialog.Builder(this).setTitle(R.string.tip)
						.setMessage(R.string.consume_money_to_view_user_info)
						.setNeutralButton(R.string.cancel, null)
						.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								XDMainActivity.this.showToast("当前心动币账户处于冻结状态，去视频认证，激活账户!");
								
							}
						})
						.create();
			}
			break;
		}
		return dialog;
	}
	
	/**
	 * 提示消费心动币
	 * @param otherUserId 查看资料用户ID
	 */
	public void resetDialog(String otherUserId) {
		// The id must be stored before showDialog, because the confirm handler reads it from this
		// field.
		this.mOtherUserId = otherUserId;
		showDialog(DIALOG_CONSUME_MONEY);
	}
	

	@Override
	protected void isLastedVerion() {
		super.isLastedVerion();
		Toast.makeText(this, "当前是最新版本", Toast.LENGTH_SHORT).show();
	}
	/**
	 * 请求保存手机型号
	 */
	private void saveMobileType(){
		// Seconds since the epoch as text; the same string is both sent and hashed, so the two
		// must stay identical.
		final String time = System.currentTimeMillis()/1000+"";
		String downKey = "CHECKSUM_KEY_PLACEHOLDER";		//校验密钥
		// Checksum input in order: key, time, the literal action name, uid, then manufacturer, a
		// space and device. The mobile_type parameter repeats that same manufacturer and device
		// string.
		String str = downKey + time + "Userssavemobiletype" + CommFuc.getUid(this)+Build.MANUFACTURER+" "+Build.DEVICE;
		final String checksum = EncodeUtil.getEncode("MD5", str).toUpperCase();
		// The request runs on its own thread, and its result is only logged.
		Thread mConnectThread = new Thread() {
			public void run() {
				super.run();
				String result = HttpUtil.downMessageByPost(XDMainActivity.this, Constants.SAVE_MOBILE_TYPE_URL, 
						new String[] { "uid", "mobile_type", "time", "checksum" },
						new String[] { CommFuc.getUid(XDMainActivity.this),Build.MANUFACTURER+" "+Build.DEVICE, time, checksum });
				MyLog.v("xd","保存机型"+result);
			}
		};
		mConnectThread.start();
	}
	private void getNew(){
		task = new TimerTask() {
			public void run() {
				 
                 // Runs on the Timer's thread, not the UI thread, so results are handed on through
                 // the application's sendMessage instead of touching views.
                 String str = XDSysMsgControl.getNewMsg(CommFuc.getUid(XDMainActivity.this));
                 MyLog.v("xd","shoudao"+str); 
                 if(StringUtils.isNotEmpty(str)){
                      MyJsonParser json = new MyJsonParser(str,13);
                      // Counts are forwarded only when parseResult accepts the reply for "9004".
                      // Message 1002 carries new messages and 1003 new activities, and text that
                      // cannot be parsed becomes 0.
                      if(CommFuc.parseResult("9004",json)){
                    	  MyLog.v("xd","shoudao"+json.getJsonMainNewMsg().getNewMessage()); 
                    	  XDApplication.mDemoApp.sendMessage(1002, CommFuc.parseInt(json.getJsonMainNewMsg().getNewMessage(), 0));
                    	  XDApplication.mDemoApp.sendMessage(1003, CommFuc.parseInt(json.getJsonMainNewMsg().getNewActivity(), 0));
                      }
                 }
			}};
			// A daemon Timer; the first poll runs after 1 second, then every 30 seconds.
			timer = new Timer(true);
			timer.schedule(task, 1000, 30000);
	}

	@Override
	protected void onDestroy() {
		// The poll and the activities carousel stop with the screen that started them.
		timer.cancel();
		// The activities view is created lazily, so it may still be null; the cast holds because
		// this field is only ever assigned an ActiviteListUI.
		if (mActiviteUi != null) {
			((ActiviteListUI) mActiviteUi).cancelTimerTask();
		}
		super.onDestroy();
	}
}
