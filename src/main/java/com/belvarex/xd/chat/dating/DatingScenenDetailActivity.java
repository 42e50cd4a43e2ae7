/*
 * Shows one scene's picture and text, chosen by the "index" extra, and fetches on a worker thread
 * whether the current user and the given uid are dating and what their summed intimacy is. The
 * worker stores the parsed reply in mJson and posts message 1 to MyHandler. On the main thread,
 * MyHandler dismisses the loading dialog and copies the values into nowIntimate and hasDate.
 * Tapping the set view then offers a date request, offers the gift screen to raise intimacy, or
 * confirms the scene with RESULT_OK. An OK from the gift screen repeats the fetch.
 */
package com.belvarex.xd.chat.dating;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.DatingControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.ui.homepage.GiftChoseActivity;

import java.lang.ref.WeakReference;

public class DatingScenenDetailActivity extends BaseActivity{
	private View mMain_Vw;
	private TextView mContent_Tv;
	private View mSet_Vw;
	/**
	 * index and intimate come from the intent; index picks from scene_details and contents, so it
	 * must be 0 to 3.
	 */
	private int index=0;
	private int intimate=0;
	/**
	 * nowIntimate and hasDate are written only in MyHandler and start at 0 and false, so a tap
	 * before the fetch finishes shows the date-request prompt.
	 */
	private int nowIntimate=0;
	private String mNowUid="";
	private boolean hasDate=false;
	private int[] scene_details = {R.drawable.scene_detail_cafe,
			R.drawable.scene_detail_bar,R.drawable.scene_detail_beach,
			R.drawable.scene_detail_cinema};
	/**
	 * Built during construction on the main thread, so messages are handled on the main looper.
	 */
	private Handler mHandler = new MyHandler(this);
	private MyJsonParser mJson;
	private Dialog mLoadingDialog;
	static class MyHandler extends Handler{
		/**
		 * Holds the activity weakly, and a message arriving after the activity is collected is
		 * dropped.
		 */
		WeakReference<DatingScenenDetailActivity> nowActivity;
		MyHandler(DatingScenenDetailActivity activity) {
			nowActivity = new WeakReference<DatingScenenDetailActivity>(activity);
		}
		public void handleMessage(Message msg) {
			// 在这里处理消息
			DatingScenenDetailActivity theActivity = nowActivity.get();
			if (theActivity == null) {
				return;
			}
			// The loading dialog is closed for every message, whatever its what value, before
			// results are applied.
			if (theActivity.mLoadingDialog != null) {
				if (theActivity.mLoadingDialog.isShowing()) {
					theActivity.mLoadingDialog.dismiss();
				}
			}
			switch (msg.what) {
			case 1:
				// mJson stays null when the reply string was empty, which leaves both fields
				// unchanged; hasDate becomes true only when is_date equals "1".
				if(theActivity.mJson != null && CommFuc.parseResult(theActivity, "9004", theActivity.mJson)){
					theActivity.nowIntimate = CommFuc.parseInt(theActivity.mJson.getmJsonMyIntimate().getSumCohesion(), 0);
					theActivity.hasDate = theActivity.mJson.getmJsonMyIntimate().getIs_date().equals("1")?true:false;
				}
				break;
			default:
				break;
			}
		}
	}
	private String[] contents={
			"CAFE浪漫咖啡厅（亲密度：500）\n悠扬的钢琴声，温暖的灯光穿梭于微隙的气息，热气的爱心咖啡将爱情的热气缓缓溢出",
			"夜色酒吧（亲密度：800）\n昏暗灯光下，富有感染力的歌声缓缓地流淌，空气中弥漫着红酒的味道，犹如恋爱——醇香，诱人",
			"梦幻海滩（亲密度：1200）\n迎着轻柔的海风，细沙亲吻着脚板，暖暖的，痒痒的，激起心底最幸福的浪花",
			"情侣影院（亲密度：2000）\n柔和的灯光洒在房间里，白色的布艺沙发松软厚实，这是独享的私密空间，爱情在慢慢生根、发芽"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dating_scene_detail);
		initView();
		initData();
	}
	
	private void initView(){
		getTopBar();
		mBack_Btn.setVisibility(View.VISIBLE);
		mTitle_Tv.setText("场景详情");
		mBack_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Intent intent = getIntent();
		try{
			mNowUid = intent.getStringExtra("uid");
		}catch(Exception exception){}
		
		index = intent.getIntExtra("index", 0);
		intimate = intent.getIntExtra("intimate", 0);

		
		mMain_Vw = findViewById(R.id.dating_scene_detail_main_rl);
		// index is used directly as an array index with no range check.
		mMain_Vw.setBackgroundResource(scene_details[index]);
		mContent_Tv = (TextView) findViewById(R.id.dating_scene_detail_content_tv);
		mContent_Tv.setText(contents[index]);
		mSet_Vw = findViewById(R.id.dating_scene_detail_set_vw);
		
		mSet_Vw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setDatingScene();
			}
		});
	}
	
	private void initData(){
		// With no network no fetch runs, so hasDate stays false.
		if (isNetworkConnected(true)) {
			
			mLoadingDialog = CommFuc.createLoadingDialog(this);
			mLoadingDialog.show();
			new Thread(){
				@Override
				public void run() {
					super.run();
					String uid = CommFuc.getUid(DatingScenenDetailActivity.this);
					String str = DatingControl.isDating(uid, mNowUid);
					if(StringUtils.isNotEmpty(str)){
						// Written on the worker thread and read by the handler after the message
						// it posts next.
						mJson = new MyJsonParser(str, 34);
					}
					
					Message msg =new Message();
					msg.what = 1; 				
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}
	
	private void setDatingScene(){
		// Dating status is checked first, then intimacy with a strict less-than; with intimate
		// 1200, nowIntimate 900 shows the intimacy dialog, while 1200 confirms.
		if (!hasDate) {
			showDatingDia();
		} else {
			if (nowIntimate < intimate) {
				showIntimateDia();
			} else {
				showToast("约会场景设置成功");
				// No data is attached; the list screen supplies the chosen index itself.
				setResult(RESULT_OK);
				finish();
			}
		}
	}
	
	private void showDatingDia(){
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setMessage("抱歉，你们还没有达到约会状态，是否向TA发起约会？");
		ad.setPositiveButton("发起约会", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			
				new Thread(){
					@Override
					public void run() {
						super.run();
						String uid = CommFuc.getUid(DatingScenenDetailActivity.this);
						// The request is fired without waiting for a reply, and the toast below
						// shows at once.
						UserControl.userAppointment(uid, mNowUid);
					}
				}.start();
				showToast("约会消息已发送，等待TA的回应吧");
			}
		});
		ad.setNegativeButton("取消", null);
		ad.show();
	}
	
	private void showIntimateDia(){
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setMessage("抱歉，你们的亲密度还没达到"+intimate+"，不能使用该场景");
		ad.setPositiveButton("提高亲密度", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			
				new Thread(){
					@Override
					public void run() {
						super.run();
						Intent intent = new Intent(DatingScenenDetailActivity.this, GiftChoseActivity.class);
						intent.putExtra("uid", mNowUid);
						// 111 is the code onActivityResult checks before refetching.
						startActivityForResult(intent, 111);
					}
				}.start();
			}
		});
		ad.setNegativeButton("取消", null);
		ad.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK from the gift screen reruns initData so nowIntimate reflects any new intimacy
		// before the next tap.
		if(resultCode == RESULT_OK && requestCode == 111){
			initData();
		}
	}
	
}
