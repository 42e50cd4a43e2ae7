/*
 * Completion screen for video validation, whose finish button leaves in one of two ways depending
 * on the integer "type" extra. It reports an analytics event through MobclickAgent when created.
 */
package com.belvarex.xd.login.validate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.main.XDMainActivity;
import com.umeng.analytics.MobclickAgent;

public class VaildateVideoCompeleteActivty extends BaseActivity implements
		android.view.View.OnClickListener {
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validate_video_complete);
		initView();
		type = getIntent().getIntExtra("type", 0);
		MobclickAgent.onEvent(this, "xd105");
	}

	private void initView() {
		getTopBar();
		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundResource(R.drawable.wancheng);
		mNext_Btn.setOnClickListener(this);
		mTitle_Tv.setText("视频认证");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_btn: {
			// A type of 1 opens the main screen and closes this one. Any other value, including
			// the default 0, returns RESULT_OK to the caller instead.
			if (type == 1) {
				Intent tomain = new Intent(VaildateVideoCompeleteActivty.this,
						XDMainActivity.class);
				startActivity(tomain);
				finish();
			} else {
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
		}
	}

}
