/*
 * Loads the current user's level details on a background thread and, through a Handler that holds
 * the activity weakly, fills in the screen. It shows the name, the current level and experience, a
 * progress bar, the next level's threshold, and rows of level-specific text taken from string
 * arrays. reInitView depends on mJson, so the handler calls it only when mJson exists and is
 * accepted. A tap on the upgrade label opens SetWebView with type 2.
 */
package com.belvarex.xd.ui.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.ui.set.SetWebView;

import java.lang.ref.WeakReference;

public class MyhomepageLevelDetailActivity extends BaseActivity {
	private TextView mname_Tv;
	private TextView mnowExp_Tv;
	private TextView mnow_Level_Tv;
	private TextView mnext_Level_Tv;
	
	private TextView mLevel_upgrade_Tv;
	private TextView mbar_Tv;
	
	private LinearLayout mmain_Ll;
    
	private MyJsonParser mJson;// 用于初始化
	
	/**
	 * String-array resources indexed by level minus one; levels outside 1..6 add no rows.
	 */
	private int[] levels = {R.array.level1_array,R.array.level2_array,R.array.level3_array,R.array.level4_array,R.array.level5_array,R.array.level6_array};
	/**
	 * Created on the UI thread, so reInitView runs there.
	 */
	private Handler mHandler = new MyHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_detail);
		this.initView();

		this.initData();
	}
	
	private void initView(){
		this.getTopBar();
		mTitle_Tv.setText("等级详情");
		this.mBack_Btn.setVisibility(View.VISIBLE);
		this.mBack_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyhomepageLevelDetailActivity.this.finish();
			}
		});
		this.mname_Tv = (TextView)this.findViewById(R.id.level_detail_name_tv);
		this.mnowExp_Tv = (TextView)this.findViewById(R.id.level_detail_level_tv);
		this.mnow_Level_Tv = (TextView)this.findViewById(R.id.level_detail_now_level_tv);
		this.mnext_Level_Tv = (TextView)this.findViewById(R.id.level_detail_next_level_tv);
		this.mLevel_upgrade_Tv = (TextView)this.findViewById(R.id.level_detail_level_upgrade_tv);
		this.mbar_Tv = (TextView)this.findViewById(R.id.level_detail_level_bar_tv);
		this.mmain_Ll = (LinearLayout)this.findViewById(R.id.level_detail_main_ll);
		// 点击升级打开网页
		this.mLevel_upgrade_Tv.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent set_webview_intent = new Intent();
				set_webview_intent
						.setClass(MyhomepageLevelDetailActivity.this, SetWebView.class);
				set_webview_intent.putExtra("type", 2);
				startActivity(set_webview_intent);
			}
		});
		
	}
	
	private void initData(){
		if(this.isNetworkConnected(true)){
				new Thread(){
				@Override
				public void run() {
					super.run();
					String result = UserControl.userLevelDetail(CommFuc.getUid(MyhomepageLevelDetailActivity.this));
					// An empty response leaves mJson null, so the handler does nothing.
					if (StringUtils.isNotEmpty(result)) {
						mJson = new MyJsonParser(result);
					}
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}.start();
			
			
		}
	}
	
	private void reInitView(){
		this.mname_Tv.setText(StaticPool.user.getUsername());
		this.mnowExp_Tv.setText(Html.fromHtml("<font color=#000000>当前等级&nbsp</font><font color=#f65c2e>Lv"+mJson.getJsonUser().getLevel()+"&nbsp</font><font color=#000000>("+mJson.getJsonUser().getExp_now()+"经验值)</font>"));
		try {
			// The bar width is now / (now + need) × 290 dp converted to pixels; with now 30 and
			// need 70 the bar is 87 dp wide. Non-numeric values throw and leave the bar's width
			// unchanged.
			this.mbar_Tv.setLayoutParams(new RelativeLayout.LayoutParams((int)CommFuc.dip2px(this, Float.parseFloat(mJson.getJsonUser().getExp_now())/(Float.parseFloat(mJson.getJsonUser().getExp_now())+Float.parseFloat(mJson.getJsonUser().getExp_need()))*290), android.view.ViewGroup.LayoutParams.FILL_PARENT));
		} catch (NumberFormatException e2) {
			e2.printStackTrace();
		}
		// 升级提示
		try {
			this.mnow_Level_Tv.setText("Lv"+mJson.getJsonUser().getLevel()+"\n("+mJson.getJsonUser().getLastLoginTime()+"经验值)");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			// The next level is level + 1 and its threshold is now + need; level 3 with now 30 and
			// need 70 gives "Lv4" and "(100经验值)".
			this.mnext_Level_Tv.setText("Lv"+(Integer.parseInt(mJson.getJsonUser().getLevel())+1)+"\n("+(Integer.parseInt(mJson.getJsonUser().getExp_now())+Integer.parseInt(mJson.getJsonUser().getExp_need()))+"经验值)");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// If the level can't be parsed, i stays 1 and the level-1 rows are shown.
		int i = 1;
		try {
			i = Integer.parseInt(mJson.getJsonUser().getLevel());
		} catch (Exception e) {
		}
		
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		
		// Only levels from 1 through levels.length pick an array; each string in it becomes one
		// inflated row appended to mmain_Ll.
		if(i > 0){
			if(i <=levels.length)
			for (int j = 0; j < this.getResources().getStringArray(levels[i-1]).length; j++) {
				View view = inflater.inflate(R.layout.level_detail_item, null);
				TextView name_Tv= (TextView)view.findViewById(R.id.level_detail_item_name_tv);
				name_Tv.setText(this.getResources().getStringArray(levels[i-1])[j]);
				mmain_Ll.addView(view);
			}
		}
		
		
	}
	
	static class MyHandler extends Handler{
		WeakReference<MyhomepageLevelDetailActivity> mHomepage;
		
		MyHandler(MyhomepageLevelDetailActivity activity){
			mHomepage = new WeakReference<MyhomepageLevelDetailActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			MyhomepageLevelDetailActivity theActivity = mHomepage.get();
			if (theActivity == null) {
				return;
			}
			
			switch (msg.what) {
			case 1:
				// reInitView runs only when a response exists and parseResult accepts it.
				if (theActivity.mJson != null &&CommFuc.parseResult("9004", theActivity.mJson)) {
					theActivity.reInitView();
				}
				break;
			default:
				break;
			}
		
		}
	}
}
