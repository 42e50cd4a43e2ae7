/*
 * Final step of phone registration. Takes the number forwarded under phonenumber, asks for a
 * password and agreement, and sends both through RegistControl.registMobliePasswordSet on a
 * background thread. The worker keeps the parsed reply in mJson and posts what 1. On success
 * MyHandler stores the uid, saved credentials and login token, then opens RegistPrefectActivity.
 * Leaving by the back button or the back key calls IntentUtil.gotoGuideRegistLogin unless
 * StaticPool.login_type is 3, then finishes.
 */
package com.belvarex.xd.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.RegistControl;
import com.belvarex.xd.ui.set.SetWebView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * 注册  设置密码界面
 * 
 * 
 */
public class RegistPasswordSetActivity extends BaseActivity implements
		View.OnClickListener {
	private Button mRegist_btn;//注册按钮
	private TextView mAgree_tv;//同意协议
	private EditText mMobilepassword_edt;//输入密码
	private CheckBox mShowpassword_cbx,mAgree_cbx;//显示和同意协议按钮
	/**
	 * The empty number only lasts until initView; getStringExtra sets it to null if the caller
	 * supplied no phonenumber extra.
	 */
	private String mMobileNumber="",mMobilePassword=""; //手机号，密码
	/**
	 * Tracks the toggle itself rather than reading the checkbox. It flips on each click, so the
	 * first click sets input type 144 and the next sets 129.
	 */
	private boolean mIshow=false;
	private MyJsonParser mJson;//结果
	private Dialog mLoading_dialog;// 加载进度框
	
	private MyHandler mHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_passwordset);
		initView();
	}

	private void initView() {
		// Called before mTitle_Tv and mBack_Btn are used; this class never assigns those fields
		// itself.
		getTopBar();
		mTitle_Tv.setText("设置密码");
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);
		mRegist_btn = (Button) findViewById(R.id.regist_passwordset_regist_btn);
		mRegist_btn.setOnClickListener(this);
		mAgree_tv = (TextView) findViewById(R.id.regist_agreement_tv);
		mAgree_tv.setOnClickListener(this);
		mMobilepassword_edt = (EditText) findViewById(R.id.regist_passwordset_edt);
		mShowpassword_cbx=(CheckBox) findViewById(R.id.regist_passwordset_showpassword_cb);
		mShowpassword_cbx.setOnClickListener(this);
		mAgree_cbx=(CheckBox) findViewById(R.id.regist_agreement_cb);
		mMobileNumber = getIntent().getStringExtra("phonenumber");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_agreement_tv:
			// 跳转到协议界面
			Intent set_webview_intent = new Intent();
			set_webview_intent.setClass(this, SetWebView.class);
			set_webview_intent.putExtra("type", 1);
			startActivity(set_webview_intent);
			break;
		case R.id.regist_passwordset_showpassword_cb:
			
			mIshow=mIshow?false:true;
			if(mIshow){
				mMobilepassword_edt.setInputType(144);
			}else{
				mMobilepassword_edt.setInputType(129);
			}
			
			break;
		case R.id.regist_passwordset_regist_btn:
			MobclickAgent.onEvent(RegistPasswordSetActivity.this, "xd099");
			regist();
			break;
		case R.id.back_btn:
			// The back key in onKeyDown repeats this same login_type check and finish.
			if(StaticPool.login_type!=3){
				IntentUtil.gotoGuideRegistLogin(this);
			}
			finish();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(StaticPool.login_type!=3){
				IntentUtil.gotoGuideRegistLogin(this);
			}
			finish();
		}
		// After finish, the key still goes to the superclass, so the default back handling also
		// runs.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 手机 注册方法
	 */
	private void regist(){
		if(getContent()){
			mLoading_dialog=CommFuc.createLoadingDialog(this);
			mLoading_dialog.show();
			new Thread(){
				public void run() {
					super.run();
					
					String mResultStr=RegistControl.registMobliePasswordSet(mMobileNumber, mMobilePassword);
					// Assigned on the worker thread before the reply is examined, so it holds the
					// entered password whatever the outcome.
					StaticPool.password = mMobilePassword;
					Message msg=new Message();
					// An empty reply leaves mJson as it was; if there was no earlier reply it
					// stays null, and the handler only dismisses the dialog.
					if(StringUtils.isNotEmpty(mResultStr)){
						mJson=new MyJsonParser(mResultStr);
					}
					msg.what=1;
					mHandler.sendMessage(msg);
									
				};
				
			}.start();
		}
	
	}
	
	/**
	 * 判断各项内容是否合法
	 * @return true 表示内容合法
	 */
	private boolean getContent(){
		// Only the agreement box and a non-empty trimmed password are required, with no length
		// limit: "   " trims to empty and is refused.
		boolean flag=true;
		mMobilePassword=mMobilepassword_edt.getText().toString().trim();
		if(mAgree_cbx.isChecked()){
			if (mMobilePassword.length() == 0) {
				flag = false;
				Toast.makeText(this, "密码不能为空！", Toast.LENGTH_LONG).show();
			}
			
		}else{
			flag = false;
			Toast.makeText(this, "请勾选同意心动用户协议按钮", Toast.LENGTH_LONG)
			.show();
		}
		// The flag is passed through the inherited isNetworkConnected, and regist acts on its
		// return.
		return isNetworkConnected(flag);
	}
	
	/**
	 * The weak reference stops queued replies from holding a finished activity; a collected
	 * activity simply drops the message.
	 */
	static class MyHandler extends Handler {
		WeakReference<RegistPasswordSetActivity> mActivity;

		MyHandler(RegistPasswordSetActivity activity) {
			mActivity = new WeakReference<RegistPasswordSetActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final RegistPasswordSetActivity theActivity = mActivity
					.get();
			if (theActivity == null) {
				return;
			}
			// Cleared first, so a failed or empty reply still releases the dialog.
			if (theActivity.mLoading_dialog != null
					&& theActivity.mLoading_dialog.isShowing()) {
				theActivity.mLoading_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				if (theActivity.mJson != null) {
					// Failure has no branch, leaving the user on the form. Success stores the uid
					// and credentials here on the UI thread, whereas the email screen does it on
					// its worker thread.
					if (CommFuc.parseResult(theActivity,
							"9003", theActivity.mJson)) {
						MobclickAgent.onEvent(theActivity, "xd100");
						CommFuc.setUid(theActivity, theActivity.mJson.getUid());
						CommFuc.saveUerShared(theActivity.mMobileNumber,
								theActivity.mMobilePassword,theActivity);
						StaticPool.loginToken = theActivity.mJson.getJsonUser()
								.getLogin_token();

						Toast.makeText(theActivity, "注册成功",
								Toast.LENGTH_LONG).show();
						Intent set_prefect_intent = new Intent();
						set_prefect_intent.setClass(theActivity,
								RegistPrefectActivity.class);
						// Passes this activity's result target on to RegistPrefectActivity before
						// this screen finishes.
						set_prefect_intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
						theActivity.startActivity(set_prefect_intent);
						theActivity.finish();
					}

				}

				break;
			}
		}
	}
	
}
