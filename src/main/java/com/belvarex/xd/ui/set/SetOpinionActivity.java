/*
 * Serves one edit screen in three modes picked by the "type" intent extra, defaulting to nickname
 * editing. In nickname and school mode the finish button hands the typed text back to the caller
 * as a "nickname" result extra with RESULT_OK. In feedback mode it posts the text to the server on
 * a worker thread. That thread stores the reply in mResultStr and then messages MyHandler, which
 * reads it on the handler's thread, shows a success toast and closes the screen when parseResult
 * accepts it with "9004".
 */
package com.belvarex.xd.ui.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.UserControl;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * 意见反馈界面
 */
public class SetOpinionActivity extends BaseActivity {

	private EditText mOpinion_Edt;
	/**
	 * Values of the "type" extra; any other value leaves the title and text box unset and makes
	 * the finish button do nothing.
	 */
	private static final int TYPE_OPNION = 0;
	private static final int TYPE_NICK_NAME = 1;
	private static final int TYPE_SCHOOL = 2;
	
	private int mtype = TYPE_NICK_NAME;
	
	/**
	 * Holds the prefilled value at start and is overwritten with the edit text on each finish
	 * click, before any check or submit.
	 */
	private String mContentStr = "";
	/**
	 * Written by the submit worker thread before it sends message 1, so it is set by the time the
	 * handler reads it.
	 */
	private String mResultStr = "";
	private Handler mHandler = new MyHandler(this);
	/**
	 * Holds the activity only weakly, so a reply arriving after the screen is gone is dropped
	 * instead of keeping the activity alive.
	 */
	static class MyHandler extends Handler {
		WeakReference<SetOpinionActivity> mOpinionRef;

		MyHandler(SetOpinionActivity activity) {
			mOpinionRef = new WeakReference<SetOpinionActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SetOpinionActivity theOpinion = mOpinionRef.get();
			if (theOpinion == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				// An empty reply shows nothing and leaves the screen open; a reply that
				// parseResult rejects also keeps it open.
				if (StringUtils.isNotEmpty(theOpinion.mResultStr)) {
					if(CommFuc.parseResult(theOpinion, "9004", theOpinion.mResultStr)){
						theOpinion.showToast("意见提交成功");
						theOpinion.finish();
					}
				}
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_opinion);
		mtype = getIntent().getIntExtra("type", TYPE_NICK_NAME);
		if(mtype != TYPE_OPNION){
			// Nickname and school mode both take their current value from the "nickname" extra.
			mContentStr = getIntent().getStringExtra("nickname");
		}
		initView();
	}

	private void initView() {
		getTopBar();
		mOpinion_Edt = (EditText) findViewById(R.id.set_opinion_edt);
		mOpinion_Edt.setBackgroundDrawable(null);
		mTitle_Tv = (TextView) findViewById(R.id.title_tv);
		if(mtype==TYPE_OPNION){
			MobclickAgent.onEvent(this, "xd033");
			mTitle_Tv.setText("意见反馈");
			mOpinion_Edt.setHint(getString(R.string.set_opition_content));
		}else if (mtype==TYPE_NICK_NAME) {
			mTitle_Tv.setText("修改昵称");
			if(StringUtils.isNotEmpty(mContentStr)){
				mOpinion_Edt.setText(mContentStr);
			}else{
				mOpinion_Edt.setHint("添加你的昵称");
			}
			
		}else if (mtype==TYPE_SCHOOL) {
			mTitle_Tv.setText("修改学校");
			if(StringUtils.isNotEmpty(mContentStr)){
				mOpinion_Edt.setText(mContentStr);
			}else{
				mOpinion_Edt.setHint("添加你的学校信息");
			}
			
		}
		mNext_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundResource(R.drawable.wancheng);
		mNext_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContentStr = mOpinion_Edt.getText().toString();
				if(mtype==TYPE_NICK_NAME){
					// Whitespace-only input is refused, but the untrimmed text is what gets
					// returned, e.g. " ab " comes back with its spaces.
					if(mContentStr.trim().length()>0){
						Intent intent = new Intent();
						intent.putExtra("nickname", mContentStr);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}else{
						Toast.makeText(SetOpinionActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
					}
					
				}else if(mtype==TYPE_SCHOOL){
					if(mContentStr.trim().length()>0){
						Intent intent = new Intent();
						// School text is also returned under the "nickname" key, so the caller
						// reads that key for both modes.
						intent.putExtra("nickname", mContentStr);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}else{
						Toast.makeText(SetOpinionActivity.this, "学校不能为空", Toast.LENGTH_SHORT).show();
					}
				}else if(mtype==TYPE_OPNION){
					submit();
				}
				
			}
		});

		mBack_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 提交意见反馈方法
	 */
	private void submit() {
		// Nothing is sent when getContent reports empty text; it has already shown the toast by
		// then.
		if (getContent()) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					mResultStr = UserControl.opnionUp(CommFuc.getUid(SetOpinionActivity.this), mContentStr);
					MyLog.v("xd", "SetOpinionActivity类submit方法中返回数据为：" + mResultStr);
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * 获取提交内容方法
	 * @return 内容不为空时返回true
	 */
	private boolean getContent() {
		boolean flag = true;
		if (StringUtils.isEmpty(mContentStr)) {
			flag = false;
			MyLog.v("xd", "SetOpinionActivity类getContent方法中mContentStr或uid为空！");
			showToast("反馈内容不能为空！");
		}
		return flag;
	}

}
