/*
 * Shows a logged-out screen with two tabs and buttons that lead to login or registration. Each tab
 * swaps a shared container between two listing views; each view is built once and then cached.
 * onCreate sets StaticPool.login_type to 3, wires the tab group, then shows the tab built with
 * "1". Both buttons clear two StaticPool fields, set login_type to 0, start their target screen
 * and close this one.
 */
package com.belvarex.xd.main.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.login.LoginActivity;
import com.belvarex.xd.login.RegistActivity;

public class XDNearbyMainActivity extends BaseActivity implements View.OnClickListener {
	private Button mLogin_Btn,mRegist_Btn;
	private RadioButton mWoman_Btn;
	private RadioGroup mTabMain_Rg;
	private RelativeLayout mMainRl;
	private View mMan,mWoman;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xdnearby_nologin);
		StaticPool.login_type=3;
		initView();//初始化ui
		// setView empties the container before adding, so calling it here is harmless even if
		// setChecked in initView already fired the listener; the same cached view is simply added
		// again.
		setView(R.id.xdnearby_woman_btn);
	}
	
	private void initView(){
		getTopBar();
		mTitle_Tv.setText("喜欢TA们吗");		
		
		mTabMain_Rg=(RadioGroup)findViewById(R.id.xdnearby_main_top_rg);
		mWoman_Btn=(RadioButton) findViewById(R.id.xdnearby_woman_btn);
		
		mLogin_Btn=(Button) findViewById(R.id.xdnearby_login_btn);
		mRegist_Btn=(Button) findViewById(R.id.xdnearby_regist_btn);
		mMainRl=(RelativeLayout)findViewById(R.id.xdnearby_nologin_main_rl);
		
		mTabMain_Rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setView(checkedId);
			}
		});
		// Checking happens after the listener is attached, so if this changes the checked state it
		// also runs setView.
		mWoman_Btn.setChecked(true);
		mLogin_Btn.setOnClickListener(this);
		mRegist_Btn.setOnClickListener(this);
	}

	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xdnearby_login_btn:
			StaticPool.regist_send_gift="";
			StaticPool.other_uid="";
			Intent login=new Intent(XDNearbyMainActivity.this,LoginActivity.class);
			StaticPool.login_type=0;
			startActivity(login);
			// Finishing removes this screen, so backing out of login or registration does not
			// return here.
			finish();
			break;
		case R.id.xdnearby_regist_btn:
			StaticPool.regist_send_gift="";
			StaticPool.other_uid="";
			Intent regist=new Intent(XDNearbyMainActivity.this,RegistActivity.class);
			StaticPool.login_type=0;
			startActivity(regist);
			finish();
			break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Clears the container, then shows the view for the checked tab, creating it on first use and
	 * reusing it afterwards; an unknown id leaves the container empty.
	 */
	private void setView(int checkedId){
		mMainRl.removeAllViews();
		ViewGroup.LayoutParams param=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		switch (checkedId) {
		case R.id.xdnearby_woman_btn:
			mTabMain_Rg.setBackgroundResource(R.drawable.gift_manage_tab_other);
			if(mWoman==null){
				mWoman=new XDNearBySex(XDNearbyMainActivity.this,"1").getmMain();
			}
			mMainRl.addView(mWoman, param);
			break;
		case R.id.xdnearby_man_btn:
			mTabMain_Rg.setBackgroundResource(R.drawable.gift_manage_tab_sys);
			if(mMan==null){
				mMan=new XDNearBySex(XDNearbyMainActivity.this,"0").getmMain();
			}
			mMainRl.addView(mMan, param);
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(StringUtils.isNotEmpty(CommFuc.getUid(this))){
			CommFuc.getUid(this).equals("0");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
