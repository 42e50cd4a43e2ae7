/*
 * Holds the mail and mobile registration forms as two tabs of a TabActivity and switches them with
 * a RadioGroup. initView sets up the back button and registers the RadioGroup listener. It then
 * adds a "mail" tab running RegistMailActivty and a "mobile" tab running RegistMobileActivty, and
 * selects "mail". For each radio id, the listener selects the tab with that tag, records an
 * analytics event, and changes the group's background and the chosen button's text color. Back, by
 * key or by button, goes to the guide screen unless StaticPool.login_type is 3, and then closes
 * this one.
 */
package com.belvarex.xd.login;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.util.IntentUtil;
import com.umeng.analytics.MobclickAgent;

public class RegistActivity extends TabActivity implements View.OnClickListener {
	private TextView mTitle_Tv;
	private TabHost mtabhost;
	private RadioGroup mRegist_rgp;
	private RadioButton mMailReg, mPhoneReg;
	private Button mBack_Btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
		initView();
	}

	/**
	 * 设置topbar
	 */
	private void initView() {
		// This class extends TabActivity rather than BaseActivity, so the title and the back
		// button are looked up here directly.
		mTitle_Tv = (TextView) findViewById(R.id.title_tv);
		mBack_Btn = (Button) findViewById(R.id.back_btn);
		mTitle_Tv.setText(getString(R.string.guideregistlogin_regist_btn));
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);
		mtabhost = (TabHost) findViewById(android.R.id.tabhost);
		mMailReg = (RadioButton) this.findViewById(R.id.regist_mailregist_rb);
		mPhoneReg = (RadioButton) this.findViewById(R.id.regist_mobileregist_rb);
		mRegist_rgp = (RadioGroup) findViewById(R.id.regist_regist_rgp);
		mRegist_rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.regist_mailregist_rb:
					MobclickAgent.onEvent(RegistActivity.this, "xd096");
					mtabhost.setCurrentTabByTag("mail");
					mRegist_rgp
							.setBackgroundResource(R.drawable.regist_mail_checked);
					try {
						// The color lookup is inside try: if the color resource is missing, only a
						// stack trace is printed, and the tab has already switched.
						mMailReg.setTextColor(getResources().getColor(
								R.color.set_retister_color_choosed));
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}
					break;
				case R.id.regist_mobileregist_rb:
					MobclickAgent.onEvent(RegistActivity.this, "xd101");
					mtabhost.setCurrentTabByTag("mobile");
					try {
						mPhoneReg.setTextColor(getResources().getColor(
								R.color.set_retister_color_choosed));
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}
					mRegist_rgp
							.setBackgroundResource(R.drawable.regist_mobile_cheecked);
					break;
				default:
					break;
				}
			}
		});

		// The tags "mail" and "mobile" are the keys the radio listener passes to
		// setCurrentTabByTag, so renaming a tag means changing it in both places.
		mtabhost.addTab(mtabhost.newTabSpec("mail")
				.setIndicator(getString(R.string.regist_mail), null)
				.setContent(new Intent(this, RegistMailActivty.class)));

		mtabhost.addTab(mtabhost.newTabSpec("mobile")
				.setIndicator(getString(R.string.regist_mobile), null)
				.setContent(new Intent(this, RegistMobileActivty.class)));

		// Selecting the mail tab here does not call the radio listener, so the group's background
		// and the button colors stay as the layout sets them until the user picks a button.
		mtabhost.setCurrentTabByTag("mail");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unless StaticPool.login_type is 3, back first opens the guide screen; in every case this
		// activity then closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (StaticPool.login_type != 3) {
				IntentUtil.gotoGuideRegistLogin(this);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				if (StaticPool.login_type != 3) {
					IntentUtil.gotoGuideRegistLogin(this);
				}
				finish();
				break;
		}
	}
}
