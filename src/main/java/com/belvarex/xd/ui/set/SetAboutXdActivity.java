/*
 * Shows the about screen: it inflates the layout, reveals the back button, sets the title, and
 * writes the installed package's versionName into the version line. Two buttons both open
 * WeiboActivty, and an int "type" extra tells them apart. The activity itself is the single click
 * listener, and it sorts the three buttons by view id.
 */
package com.belvarex.xd.ui.set;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;

/**
 * 名称：SetAboutXdActivity.java<br>
 * 功能：设定“关于心动”界面的类<br>
 * 
 * 类 ：SetAboutXdActivity extends BaseActivity<br>
 * 实现接口：View.OnClickListener
 */
public class SetAboutXdActivity extends BaseActivity implements View.OnClickListener{

	private Button mreback_Btn;

	private TextView mtitle_Tv;
	private TextView mCode_Tv;
	private Button msina_Btn;
	private Button mtengxun_Btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_about_xd);
		initView();
	}
   
	/** 
	 * 名称：initView()<br>
	 * 功能：初始化布局信息<br>
	 */
	private void initView(){
		mreback_Btn = (Button)findViewById(R.id.back_btn);
		msina_Btn = (Button)findViewById(R.id.set_about_xd_sina_btn);
		mtengxun_Btn = (Button)findViewById(R.id.set_about_xd_tengxun_btn);
		mtitle_Tv = (TextView)findViewById(R.id.title_tv);
		mCode_Tv = (TextView)findViewById(R.id.set_code_tv);
		mreback_Btn.setVisibility(View.VISIBLE);
		mtitle_Tv.setText("关于心动");
		// The version is read from this app's own package with flags 0. For versionName "2.1" the
		// line reads "for Android V2.1".
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String version = info.versionName;
		mCode_Tv.setText("for Android V"+version);
		
		
		// Listeners are attached only after every view has been looked up, because onClick
		// compares against these ids.
		mreback_Btn.setOnClickListener(this);
		msina_Btn.setOnClickListener(this);
		mtengxun_Btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back only finishes. The sina button sends "type" 1 and the tengxun button sends "type"
		// 2, so WeiboActivty can tell which one was pressed.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.set_about_xd_sina_btn:
			Intent sinaweibo = new Intent(SetAboutXdActivity.this,WeiboActivty.class);
			sinaweibo.putExtra("type",1);
			startActivity(sinaweibo);
			break;
		case R.id.set_about_xd_tengxun_btn:
			Intent tengxunweibo = new Intent(SetAboutXdActivity.this,WeiboActivty.class);
			tengxunweibo.putExtra("type",2);
			startActivity(tengxunweibo);
			break;	
		default:
			break;
		}
	}
}
