/*
 * Shows a list of four date scenes, each row drawn with its own background picture and label.
 * Tapping a row opens the detail screen with that row's index, its required intimacy and the uid
 * this screen received. The tapped position is kept in mNowSelectIndex. When the detail screen
 * returns RESULT_OK, that position is handed back as "dateingIndex" and this screen closes.
 */
package com.belvarex.xd.chat.dating;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.myview.ViewCache;

/**
 * 约会场景
 */
public class DatingSceneActivity extends BaseActivity {

	private ListView mScene_Lv; 
	/**
	 * pics, contents and intimates are parallel arrays read by list position, and getCount uses
	 * pics.length, so all three must stay the same length (four).
	 */
	private int[] pics = {R.drawable.scene_list_cafe,R.drawable.scene_list_bar,
			R.drawable.scene_list_beach,R.drawable.scene_list_cinema};
	private String contents[] = {"浪漫咖啡厅（500亲密度）","夜色酒吧（800亲密度）",
			"梦幻海滩（1200亲密度）","情侣影院（2000）亲密度"};
	/**
	 * Threshold sent to the detail screen as "intimate"; tapping position 2, for example, sends
	 * 1200.
	 */
	private int[] intimates = {500,800,1200,2000};
	private String mUidStr = "";
	/**
	 * Lets onActivityResult tell the detail screen's result apart from others.
	 */
	private int mRequestCode = 122;
	/**
	 * Set on each tap before the detail screen starts, so onActivityResult can report which scene
	 * was confirmed.
	 */
	private int mNowSelectIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_msg_fri);
		
		// If the extra is absent, getStringExtra returns null, so mUidStr becomes null rather than
		// keeping "".
		try{
			mUidStr = getIntent().getStringExtra("uid");
		}catch(Exception e){}
		
		initView();
	}
	
	private void initView(){
		getTopBar();
		mBack_Btn.setVisibility(View.VISIBLE);
		mTitle_Tv.setText("约会场景");
		mScene_Lv = (ListView) findViewById(R.id.contact_msg_fri_lv);
		
		mBack_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mScene_Lv.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewCache viewCache = null;
				// New rows are inflated and tagged; recycled rows come back through convertView
				// with their tag attached.
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.dating_scene_item, null);
					viewCache = new ViewCache(view);
					view.setTag(viewCache);
				} else {
					viewCache = (ViewCache) view.getTag();
				}
				
				View main_rl = view.findViewById(R.id.dating_scene_item_main_rl);
				TextView intimateTV = (TextView) view.findViewById(R.id.dating_scene_item_content_tv);
				// The background is cleared before the drawable for this position is set on a
				// possibly recycled row.
				main_rl.setBackgroundDrawable(null);
				main_rl.setBackgroundResource(pics[position]);
				intimateTV.setText(contents[position]);
				return view;
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				// getItem and getItemId return fixed values, so rows are told apart only by
				// position.
				return pics.length;
			}
		});
		
		mScene_Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mNowSelectIndex = position;
				Intent i = new Intent(DatingSceneActivity.this, DatingScenenDetailActivity.class);
				i.putExtra("index", position);
				i.putExtra("intimate", intimates[position]);
				i.putExtra("uid", mUidStr);
				startActivityForResult(i, mRequestCode);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a success from this request is passed back; a cancel leaves this list open for
		// another pick.
		if(resultCode == RESULT_OK && requestCode == mRequestCode){
			Intent intent = new Intent();  
	        intent.putExtra("dateingIndex", mNowSelectIndex);  
	        setResult(RESULT_OK, intent);
	        finish();
		}
	}
}
