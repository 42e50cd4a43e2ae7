/*
 * Builds the settings screen from the set layout and sends each tapped row to another activity, a
 * dialog, or an action run in place. Clearing the cache runs on a background thread. That thread
 * measures three cache folders, deletes them when anything is found, and posts a result code to
 * MyHandler, which closes the loading dialog and shows a toast. The loading dialog field is shared
 * between the click callback that creates it and the handler that dismisses it. Switching account
 * resets login state in StaticPool and shared preferences, stops the chat service and returns to
 * the login screen.
 */
package com.belvarex.xd.ui.set;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.chat.ChatService;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.login.LoginActivity;
import com.belvarex.xd.login.PasswordModifyActivity;
import com.belvarex.xd.ui.BaseUI;
import com.belvarex.xd.ui.homepage.HomepagePhoneInviteActivity;
import com.belvarex.xd.ui.homepage.HomepageQqInviteActivity;
import com.belvarex.xd.ui.homepage.HomepageSinaInviteActivity;

import java.lang.ref.WeakReference;

/**
 *&emsp;设置界面
 */
public class SetUI extends BaseUI implements View.OnClickListener {

	/**
	 * Each row is looked up in initView and gets this object as its click listener; onClick tells
	 * them apart by view id.
	 */
	private TextView mInvite_Tv,// 邀请好友
	mChatPush_Tv,// 推送
	mChatSound_Tv,// 音效
	mRecommend_Tv,// 推荐心动给好友
	mOpinion_Tv,// 意见反馈
	mXdhelp_Tv,// 心动帮助
	mProtocol_Tv,// 用户协议
	mVersion_Tv,// 版本
	mAbout_Tv,mBountyMission_Tv,// 心动赏任务
	mClearCache_Tv;//清除缓存

	private TextView mPassowrdModify_Tv;

	private Button mExit_Btn;

	/**
	 * Assigned when the cache-clear confirmation is accepted and dismissed by MyHandler once the
	 * worker thread reports back; null until the first clear.
	 */
	private Dialog mLoading_dialog;
	
	/**
	 * Created when SetUI is constructed, so messages are handled on the looper of the constructing
	 * thread, which lets the worker thread hand its result back for toasts and dialog dismissal.
	 */
	private Handler mHandler = new MyHandler(this);
	
	static class MyHandler extends Handler {
		/**
		 * Holds the screen weakly so a pending message does not keep it alive; handleMessage drops
		 * the message if the screen has been collected.
		 */
		WeakReference<SetUI> mActivity;

		MyHandler(SetUI activity) {
			mActivity = new WeakReference<SetUI>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SetUI theActivity = mActivity.get();
			if (theActivity == null) {
				return;
			}
			// Runs before the switch, so the loading dialog closes for every message, including
			// unknown codes.
			if (theActivity.mLoading_dialog != null && theActivity.mLoading_dialog.isShowing()){
				theActivity.mLoading_dialog.dismiss();
			}
			
			switch (msg.what) {
			case 1:
				// Code 1 carries the number of bytes removed, boxed as an Integer by the worker
				// thread; for example obj 3548 is formatted by FileUtils and shown in the success
				// toast.
				int totalLength = (Integer) msg.obj;
				
				String fileSizeStr = FileUtils.FormetFileSize(totalLength);
				Toast.makeText(theActivity.mActivity, "成功清除"+fileSizeStr+"缓存", Toast.LENGTH_SHORT).show();
				
				break;
			case 2:
				// Code 2 means the three folders summed to zero bytes and nothing was deleted.
				Toast.makeText(theActivity.mActivity, "没有需要清楚的缓存", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}
	}
	
	/**
	 * The view tree is built right away, so mBase_Vw and every row field are ready once the
	 * constructor returns.
	 */
	public SetUI(BaseCheckVersionActivity mActivity) {
		super();
		this.mActivity = mActivity;
		initView();
	}

	private void initView() {
		mBase_Vw = LayoutInflater.from(mActivity).inflate(R.layout.set, null);

		// Runs after inflation and before mTitle_Tv is used on the next line.
		getTopBar();
		mTitle_Tv.setText("设置");

		mBountyMission_Tv = (TextView) mBase_Vw.findViewById(R.id.set_set_bounty_mission_tv);

		mInvite_Tv = (TextView) mBase_Vw.findViewById(R.id.set_set_invite_tv);
		mChatPush_Tv = (TextView) mBase_Vw.findViewById(R.id.set_set_chat_push_tv);
		mChatSound_Tv = (TextView) mBase_Vw.findViewById(R.id.set_chat_sound_brivate_tv);
		mPassowrdModify_Tv = (TextView) mBase_Vw.findViewById(R.id.set_set_passwordmodify_tv);
		mClearCache_Tv = (TextView) mBase_Vw.findViewById(R.id.set_set_clear_cache_tv);
		mRecommend_Tv = (TextView) mBase_Vw.findViewById(R.id.set_set_recommend_tv);
		mOpinion_Tv = (TextView) mBase_Vw.findViewById(R.id.set_set_opinion_tv);
		mXdhelp_Tv = (TextView) mBase_Vw.findViewById(R.id.set_set_xdhelp_tv);
		mProtocol_Tv = (TextView) mBase_Vw.findViewById(R.id.set_set_protocol_tv);
		mVersion_Tv = (TextView) mBase_Vw.findViewById(R.id.set_set_version_tv);
		mAbout_Tv = (TextView) mBase_Vw.findViewById(R.id.set_set_about_tv);

		mExit_Btn = (Button) mBase_Vw.findViewById(R.id.set_set_exit_btn);

		mExit_Btn.setOnClickListener(this);

		mBountyMission_Tv.setOnClickListener(this);
		mInvite_Tv.setOnClickListener(this);
		mChatPush_Tv.setOnClickListener(this);
		mChatSound_Tv.setOnClickListener(this);
		mRecommend_Tv.setOnClickListener(this);
		mOpinion_Tv.setOnClickListener(this);
		mXdhelp_Tv.setOnClickListener(this);
		mProtocol_Tv.setOnClickListener(this);
		mVersion_Tv.setOnClickListener(this);
		mAbout_Tv.setOnClickListener(this);
		mPassowrdModify_Tv.setOnClickListener(this);
		mClearCache_Tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The rows and the exit button share this one listener; an id not listed here falls
		// through with no effect.
		switch (v.getId()) {
		case R.id.set_set_bounty_mission_tv:
			Intent set_bounty_intent = new Intent();
			set_bounty_intent.setClass(mActivity, SetBountyActivity.class);
			mActivity.startActivity(set_bounty_intent);
			break;
		case R.id.set_set_invite_tv:
			// 邀请好友
			new AlertDialog.Builder(mActivity).setItems(new String[] { "通讯录", "新浪微博", "腾讯QQ" },
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the index of the tapped list item: 0 contacts, 1 Sina
							// Weibo, 2 QQ, each opening its matching invite activity.
							switch (which) {
							case 0:
								Intent home_phone_intent = new Intent();
								home_phone_intent.setClass(mActivity, HomepagePhoneInviteActivity.class);
								mActivity.startActivity(home_phone_intent);
								break;
							case 1:
								Intent home_sina_intent = new Intent();
								home_sina_intent.setClass(mActivity, HomepageSinaInviteActivity.class);
								mActivity.startActivity(home_sina_intent);
								break;
							case 2:
								Intent home_qq_intent = new Intent();
								home_qq_intent.setClass(mActivity, HomepageQqInviteActivity.class);
								mActivity.startActivity(home_qq_intent);
								break;
							default:
								break;
							}
						}
					}).show();

			break;
		case R.id.set_set_chat_push_tv:
			Intent set_push_intent = new Intent();
			set_push_intent.setClass(mActivity, SetPushActivity.class);
			mActivity.startActivity(set_push_intent);
			break;
		case R.id.set_chat_sound_brivate_tv:
			Intent set_sound_intent = new Intent();
			set_sound_intent.setClass(mActivity, SetSoundActivity.class);
			mActivity.startActivity(set_sound_intent);
			break;
		case R.id.set_set_recommend_tv:
			Intent set_recommend_intent = new Intent();
			set_recommend_intent.setClass(mActivity, SetRecommendActivity.class);
			mActivity.startActivity(set_recommend_intent);
			break;
		case R.id.set_set_passwordmodify_tv:
			// When the stored password equals this fixed string, a toast says the password cannot
			// be changed and the modify screen is not opened.
			if (StaticPool.password.equals("2C9PpPsUjDlHaU1c")) {
				Toast.makeText(mActivity, "您是微博登录用户不能修改密码", Toast.LENGTH_LONG).show();
			} else {
				Intent set_password_modify_intent = new Intent();
				set_password_modify_intent.setClass(mActivity, PasswordModifyActivity.class);
				mActivity.startActivity(set_password_modify_intent);
			}
			break;
		case R.id.set_set_clear_cache_tv:
			
			// Clearing only starts from the positive button; the negative button just closes the
			// dialog and leaves files untouched.
			AlertDialog.Builder clearDialog = new AlertDialog.Builder(mActivity);
			clearDialog.setMessage("确定要清除缓存?");
			clearDialog.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 清除缓存时的加载框
							mLoading_dialog = CommFuc.createLoadingDialog(mActivity);
							// The dialog is shown on the UI thread before the worker starts, and
							// MyHandler dismisses it when the result arrives.
							mLoading_dialog.show();
							
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									// The three folder sizes are measured before anything is
									// deleted, so the toast can report how much was freed.
									double imageByte = FileUtils.getFileOrFileLength(FileUtils.FolderType.IMAGE_URL, 1);
									double audioByte = FileUtils.getFileOrFileLength(FileUtils.FolderType.AUDIO_URL, 1);
									double homgeByte = FileUtils.getFileOrFileLength(FileUtils.FolderType.HOMEPAGE_URL, 1);
									
									Message msg = new Message();
									double totalDouble = imageByte + audioByte + homgeByte;
									// The sum is truncated to whole bytes; for example 1500.0 +
									// 0.0 + 2048.0 gives 3548 and takes the delete branch, while a
									// total below one byte counts as empty.
									long totalLon = new Double(totalDouble).longValue();
									if (totalLon > 0){
										FileUtils.FormetFileSize(totalLon);
										
										FileUtils.deleteFolder(FileUtils.FolderType.IMAGE_URL);
										FileUtils.deleteFolder(FileUtils.FolderType.AUDIO_URL);
										FileUtils.deleteFolder(FileUtils.FolderType.HOMEPAGE_URL);
										
										msg.what = 1;
										msg.obj = (int)totalLon;
									} else {
										msg.what = 2;
									}
									// Sent from both branches, so the loading dialog is dismissed
									// whether or not anything was deleted.
									mHandler.sendMessage(msg);
								}
							}).start();
						}
					});
			clearDialog.setNegativeButton("取消", null);
			clearDialog.show();
			
			break;
		case R.id.set_set_opinion_tv:
			Intent set_opinion_intent = new Intent();
			set_opinion_intent.setClass(mActivity, SetOpinionActivity.class);
			// Passes type 0 to the feedback screen as an intent extra.
			set_opinion_intent.putExtra("type", 0);
			mActivity.startActivity(set_opinion_intent);
			break;
		case R.id.set_set_xdhelp_tv:
			Intent set_webview_intent = new Intent();
			set_webview_intent.setClass(mActivity, SetWebView.class);
			// type selects the page SetWebView shows: 0 here for help, 1 below for the user
			// agreement.
			set_webview_intent.putExtra("type", 0);
			mActivity.startActivity(set_webview_intent);
			break;
		case R.id.set_set_protocol_tv:
			Intent set_webview_intent1 = new Intent();
			set_webview_intent1.setClass(mActivity, SetWebView.class);
			set_webview_intent1.putExtra("type", 1);
			mActivity.startActivity(set_webview_intent1);
			break;
		case R.id.set_set_version_tv:
			// 获取版本信息
			mActivity.getVersion();
			break;
		case R.id.set_set_about_tv:
			Intent set_about_xd_intent = new Intent(mActivity, SetAboutXdActivity.class);
			mActivity.startActivity(set_about_xd_intent);
			break;
		case R.id.set_set_exit_btn:
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setMessage("您是否要切换心动账号?");
			builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Login state is cleared in shared preferences and in StaticPool before
					// anything else, so the login screen opens with no active user; uid and
					// focus_Time fall back to "0" rather than empty.
					CommFuc.clearUerShared(mActivity);
					StaticPool.loginToken = "";
					StaticPool.regist_send_gift = "";

					StaticPool.other_uid = "";
					StaticPool.focus_Time= "0";
					StaticPool.uid = "0";
					// 停止消息接收和退出程序
					Intent intent = new Intent();
					intent.setAction("ExitApp");
					mActivity.sendBroadcast(intent);

					// 关闭服务
					try {
						// A failure while stopping the chat service is only logged, so the account
						// switch still reaches the login screen.
						mActivity.stopService(ChatService.getIntent());
					} catch (Exception e) {
						e.printStackTrace();
					}

					Intent to_login_intent = new Intent();
					to_login_intent.setClass(mActivity, LoginActivity.class);
					mActivity.startActivity(to_login_intent);

					// Finishing the host activity after starting LoginActivity takes the settings
					// screen off the back stack.
					mActivity.finish();
				}
			});
			builder.setNegativeButton("取消", null);
			builder.show();
			break;
		}
	}
}
