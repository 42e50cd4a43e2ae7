/*
 * Lets the user change a background, either the personal homepage (type 1) or chat (type 2), from
 * a template screen, the camera or the gallery. A template pick comes back on request code 1 or 4
 * and is passed on unchanged. Camera and gallery need user level 4 or above. Their results on
 * request codes 100130/100131 go through CameraTool, whose cached image is sent to
 * SetImageFilterActivity on request 1001. The filtered path is then either uploaded on a worker
 * thread (type 1) or saved to "chat_bg" preferences (type 2). The upload result reaches the UI
 * through MyHandler, which reads the mJson field written by the worker.
 */
package com.belvarex.xd.ui.set;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.chat.SetChatActivity;
import com.belvarex.xd.common.CameraTool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.ui.SetImageFilterActivity;
import com.belvarex.xd.ui.homepage.MyhomepageBgSetActivity;

import java.lang.ref.WeakReference;

/** 
 * 更换背景页面
 */
public class SetAllBackActivity extends BaseActivity implements View.OnClickListener{

	private CameraTool cameraTool;
	private TextView mModel_Tv,mCamera_Tv,mGallery_Tv;
	/**
	 * Read from the "checked" extra (default 0) and forwarded unchanged to
	 * MyhomepageBgSetActivity.
	 */
	private int mChecked = 0;
	/** 设置背景类型1：个人背景2：聊天背景*/
	private int mBackSetType;
	private MyJsonParser mJson;
	/** 生成的图片路径*/
	private String mImgPathStr = "";
	/**
	 * Created during field initialisation, so it is bound to the thread building the activity, and
	 * handleMessage runs there.
	 */
	private Handler mHandler = new MyHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_back_all);
		// A missing "type" extra defaults to 1. A value other than 1 or 2 leaves the title unset
		// and makes the template row do nothing.
		mBackSetType = getIntent().getIntExtra("type", 1);
		mChecked = getIntent().getIntExtra("checked", 0);
		initView();
	}
	
	private void initView() {
		// Called first, since the inherited mBack_Btn and mTitle_Tv are used straight after it.
		getTopBar();
		mBack_Btn.setVisibility(View.VISIBLE);
		mModel_Tv = (TextView)findViewById(R.id.set_back_all_model_tv);
		mCamera_Tv = (TextView)findViewById(R.id.set_back_all_camera_tv);
		mGallery_Tv = (TextView)findViewById(R.id.set_back_all_gallery_tv);
		if (mBackSetType == 1) {
			mTitle_Tv.setText("个人主页背景设置");
			mModel_Tv.setText("选择个人主页背景模板 ");
		} else if (mBackSetType == 2) {
			mTitle_Tv.setText("聊天背景设置");
			mModel_Tv.setText("选择聊天背景模板");
		}
		mBack_Btn.setOnClickListener(this);
		mModel_Tv.setOnClickListener(this);
		mCamera_Tv.setOnClickListener(this);
		mGallery_Tv.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back_all_model_tv:
			if (mBackSetType == 1) {
				Intent intent = new Intent(SetAllBackActivity.this, MyhomepageBgSetActivity.class);
				intent.putExtra("checked", mChecked);
				// Request code 1 is used for homepage templates and 4 for chat templates.
				// onActivityResult treats both the same way.
				startActivityForResult(intent, 1);
			} else if (mBackSetType == 2) {
				Intent chat_bg_intent = new Intent();				
				chat_bg_intent.setClass(this, SetChatActivity.class);
				startActivityForResult(chat_bg_intent,4);
			}
			break;
			
		case R.id.set_back_all_camera_tv:
			// A level below 4, for example "3", shows a toast and returns before any CameraTool is
			// created.
			if (CommFuc.parseInt(StaticPool.user.getLevel(),0)<4) {
				showToast("等级达到四级后可以使用的功能");
				return;
			}
			// The CameraTool is created once and shared by the camera and gallery paths. Cropping
			// is switched off before each capture.
			if (cameraTool == null) {
				cameraTool = CameraTool.getInstance(SetAllBackActivity.this);
			}
			cameraTool.setCrop(false, 320, 320);
			cameraTool.takePicture();
			break;
			
		case R.id.set_back_all_gallery_tv:
			if (CommFuc.parseInt(StaticPool.user.getLevel(),0)<4) {
				showToast("等级达到四级后可以使用的功能");
				return;
			}
			
			if (cameraTool == null) {
				cameraTool = CameraTool.getInstance(SetAllBackActivity.this);
			}
			cameraTool.setCrop(false, 320, 320);
			cameraTool.getPictureFromGallery();
			break;
			
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}
	
	/* (non-Javadoc) 
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent) 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled child leaves this screen as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100130:
			case 100131:
				if (cameraTool != null) {
					// The result is forwarded to CameraTool before getCachePath is read. An empty
					// path starts no filter screen.
					cameraTool.onActivityResult(requestCode, resultCode, data);
					String path = cameraTool.getCachePath();
					if (StringUtils.isNotEmpty(path)) {
						Intent intent = new Intent(SetAllBackActivity.this, SetImageFilterActivity.class);
						intent.putExtra("IMAGE_PATH_KEY", path);
						startActivityForResult(intent,1001);
					}
				}			
				break;
			case 4:
			case 1:
				// The template screen's data is staged as this activity's result without
				// finishing, so the caller receives it whenever this screen closes.
				setResult(RESULT_OK,data);
				break;
				
			case 1001:
				// The filtered image path comes back under the same key it was sent with.
				mImgPathStr = data.getStringExtra("IMAGE_PATH_KEY");
				if (mBackSetType == 1) {
					setPersonalBg();
				} else if (mBackSetType == 2) {
					SharedPreferences chat_bg_share = getSharedPreferences("chat_bg", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = chat_bg_share.edit();
					// A chat background is stored as bg -1 plus the file path. The write is
					// committed synchronously before finishing with RESULT_OK and no data.
					edit.putInt("bg", -1);
					edit.putString("path", mImgPathStr);
					edit.commit();
					setResult(RESULT_OK);
					finish();
				}
				break;

			default:
				break;
			}
		}
	}
	
	/** 设置个人主页背景*/
	private void setPersonalBg() {
		// The upload starts only when isNetworkConnected(true) returns true; otherwise nothing
		// happens and the screen stays open.
		if (isNetworkConnected(true)) {
			new Thread(){
				public void run() {
					super.run();
					// Sends the uid with a single file field, "bfile", holding the filtered path.
					// An empty response leaves mJson as it was, and message 1 is posted anyway.
					String resultStr = UserControl.userSetHomeBg(CommFuc.getUid(SetAllBackActivity.this),new String[]{"bfile"},new String[]{mImgPathStr});
					MyLog.v("xd","SetAllBackActivity类"+"setPersonalBg方法"+"中得到返回值为:"+resultStr);
					if (StringUtils.isNotEmpty(resultStr)) {
						mJson = new MyJsonParser(resultStr,7);
					}
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);		
				}
			}.start();
		}
	}
	
	/**
	 * A static handler with a weak reference, so a queued message does not hold a closed activity.
	 * Messages arriving after the activity is collected are dropped.
	 */
	static class MyHandler extends Handler{
		WeakReference<SetAllBackActivity> mHomepage;

		MyHandler(SetAllBackActivity activity) {
			mHomepage = new WeakReference<SetAllBackActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			final SetAllBackActivity theActivity = mHomepage.get();
			if (theActivity == null) {
				return;
			}
			switch (msg.what) {
				case 1:
					if (theActivity.mJson != null) {
						// On a "9004" success, the user's background id and url are updated,
						// returned as "checkedid" and "url", and the screen finishes.
						if (CommFuc.parseResult(theActivity,"9004",theActivity.mJson)) {
							MyLog.v("xd","pic"+theActivity.mJson.getActiviteDetail().getPic()+"id"+theActivity.mJson.getActiviteDetail().getId());
							StaticPool.user.setBackground(theActivity.mJson.getActiviteDetail().getId());
							StaticPool.user.setBackground_url(theActivity.mJson.getActiviteDetail().getPic());
							Intent intent = new Intent();
							intent.putExtra("checkedid", theActivity.mJson.getActiviteDetail().getId());
							intent.putExtra("url",theActivity.mJson.getActiviteDetail().getPic());
							theActivity.setResult(RESULT_OK, intent);
							theActivity.finish();
						}								
					}
					break;

				default:
					break;
			}
		}
	}
}
