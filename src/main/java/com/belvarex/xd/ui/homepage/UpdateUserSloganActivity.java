/*
 * Lets the user edit their own signature and send it to the server. The edit field starts from the
 * cached user's slogan in StaticPool; the confirm button hides the keyboard and calls submit,
 * which copies the text into msloganStr and sends it on a background thread. MyHandler receives 1
 * for an accepted reply, updating the cached user and finishing with RESULT_OK, or 2 for an empty
 * or rejected reply, showing a failure toast.
 */
package com.belvarex.xd.ui.homepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.UserControl;

import java.lang.ref.WeakReference;

public class UpdateUserSloganActivity extends BaseActivity{
	private Dialog mLoadingDialog;
	private EditText mSlogan_Edt;
	/**
	 * Written by getContent on the main thread before the worker starts, then read by the worker
	 * and, on success, by the handler, so the cached user gets the same text that was sent.
	 */
	private String msloganStr="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_opinion);
		initView();
	}

	private void initView(){
		//头部布局
		getTopBar();
		//内容区的方法
		mSlogan_Edt=(EditText)findViewById(R.id.set_opinion_edt);
		mSlogan_Edt.setHint("");
		mSlogan_Edt.setText(StaticPool.user.getSlogan_text());
		mTitle_Tv.setText("设置个性签名");
		mNext_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setVisibility(View.VISIBLE);
		//返回
		mBack_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommFuc.downKeyboard(UpdateUserSloganActivity.this);
				finish();
			}
		});
		//完成
		mNext_Btn.setBackgroundDrawable(null);
		mNext_Btn.setBackgroundResource(R.drawable.set_confrim_btn);
		mNext_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommFuc.downKeyboard(UpdateUserSloganActivity.this);
				submit();
			}
		});
	}
	
//	发送请求修改
	private void submit(){
		if(getContent()){
			mLoadingDialog = CommFuc.createLoadingDialog(UpdateUserSloganActivity.this);
			mLoadingDialog.show();
			new Thread(){
				
				@Override
				public void run() {
					super.run();
					String reuslt=UserControl.userSloganEdit(CommFuc.getUid(UpdateUserSloganActivity.this), msloganStr);
					MyLog.v("xd", "UpdateUserSloganActivity类submit方法中返回数据为："+reuslt);
					Message msg=new Message();
					// Defaults to failure; only a non-empty reply that parseResult accepts turns
					// it into 1.
					msg.what=2;
					if(StringUtils.isNotEmpty(reuslt)){
						if(CommFuc.parseResult("9004", reuslt)){
							msg.what=1;
						}
					}
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}

	
	private boolean getContent(){
		boolean flag =true;
		msloganStr=mSlogan_Edt.getText().toString();
		MyLog.v("xd", "UpdateUserSloganActivity类getContent方法中得msloganStr值："+msloganStr);
		isNetworkConnected(flag);
		return flag;
	}
	
	@SuppressLint("HandlerLeak")  
	private Handler mHandler = new MyHandler(UpdateUserSloganActivity.this); 
	
	static class MyHandler extends Handler {
		WeakReference<UpdateUserSloganActivity> mHomepage;

		MyHandler(UpdateUserSloganActivity activity) {
			mHomepage = new WeakReference<UpdateUserSloganActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			UpdateUserSloganActivity theActivity = mHomepage.get();
			if (theActivity == null) {
				return;
			}
			if (theActivity.mLoadingDialog != null
					&& theActivity.mLoadingDialog.isShowing()) {
				theActivity.mLoadingDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// The cached user changes only after the server accepted the text, and its mood is
				// reset to "0" at the same time.
				StaticPool.user.setSlogan_text(theActivity.msloganStr);
				StaticPool.user.setMood("0");
				theActivity.setResult(Activity.RESULT_OK);
				theActivity.finish();
				break;
				
			case 2:
				Toast.makeText(theActivity, "设置个性签名失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	}
}
