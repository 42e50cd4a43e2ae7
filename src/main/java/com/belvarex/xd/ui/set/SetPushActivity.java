/*
 * Shows a single push-notification toggle whose state lives in the "ifpush" flag of the "push"
 * shared preferences, defaulting to on. Each tap flips the in-memory flag, commits it, records an
 * analytics event and redraws the checkbox icon to match.
 */
package com.belvarex.xd.ui.set;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 通知设置界面
 *
 */
public class SetPushActivity extends BaseActivity implements View.OnClickListener{
	private SharedPreferences mPush_sp;
	private boolean ifPush = true;
	
	private TextView mPush_Tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_push);
		// Mode 0 is Context.MODE_PRIVATE.
		mPush_sp = getSharedPreferences("push", 0);
		ifPush = mPush_sp.getBoolean("ifpush", true);
		initView();
	}

	private void initView() {
		getTopBar();
		mBack_Btn.setVisibility(View.VISIBLE);
		mTitle_Tv.setText("通知设置");
		mPush_Tv = (TextView) findViewById(R.id.set_push_push_tv);
		
		setTrueOrFalse(mPush_Tv, ifPush);
		
		mPush_Tv.setOnClickListener(this);
		mBack_Btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_push_push_tv:
			ifPush = !ifPush;
			SharedPreferences.Editor editor = mPush_sp.edit();
			editor.putBoolean("ifpush", ifPush);
			// commit writes synchronously, so the new value is stored before the icon changes.
			editor.commit();
			MobclickAgent.onEvent(this, "xd082");
			setTrueOrFalse(mPush_Tv, ifPush);
			break;
			
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void setTrueOrFalse(TextView tv, boolean ifTrue){
		Drawable width_drawable;
		if (ifTrue) {
			width_drawable = this.getResources().getDrawable(R.drawable.contact_heart_checkbox_checked);
		} else {
			width_drawable = this.getResources().getDrawable(R.drawable.contact_heart_checkbox_default);
		}
		// setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
		// size first; without bounds it would draw nothing.
		width_drawable.setBounds(0, 0, width_drawable.getMinimumWidth(),
				width_drawable.getMinimumHeight());
		tv.setCompoundDrawables(null, null, width_drawable, null);
	}

}
