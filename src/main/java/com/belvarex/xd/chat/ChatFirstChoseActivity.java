/*
 * Shows a list of ice-breaking opening lines and returns the chosen one to the caller. The "sex"
 * intent extra decides which string array is listed. Tapping an entry sends its position back
 * under "result" with RESULT_OK and closes the screen. The back button closes the screen without
 * setting a result.
 */
package com.belvarex.xd.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;

/**
 * 
 * **********************************************************************<br>
 * 类 描 述: 进入聊天后, 第一条选择聊天的记录<br>
 * <br>
 * 
 * <br>
 * 开发环境: android<br>
 ***********************************************************************<br>
 */
public class ChatFirstChoseActivity extends BaseActivity {

	private LinearLayout mtop_bar_Ll;
	private TextView mtitle_Tv;
	private Button mreback_Btn;
	private ListView mfirst_Lv;
	private String msex = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_msg_fri);
		
		// If the extra is absent, temp is null and length() throws, which the catch swallows. In
		// that case, or for an empty string, msex stays "0".
		try {
			String temp = getIntent().getStringExtra("sex");
			if (temp.length() > 0) {
				msex = temp;
			}
		} catch (Exception e) {
		}
		
		initView();
	}

	private void initView() {
		mtitle_Tv = (TextView) findViewById(R.id.title_tv);
		mtitle_Tv.setText("试试这个");
		
		mreback_Btn = (Button) findViewById(R.id.back_btn);
		mreback_Btn.setVisibility(View.VISIBLE);
		findViewById(R.id.back_line_vw).setVisibility(View.VISIBLE);
		mfirst_Lv = (ListView) findViewById(R.id.contact_msg_fri_lv);
		
		mreback_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No setResult is called here, so the caller gets Android's default
				// RESULT_CANCELED.
				finish();
			}
		});
		
		// Only "1" selects the woman array. Any other value, including the default "0", selects
		// the man array.
		mfirst_Lv.setAdapter(new ArrayAdapter<String>(this,
				R.layout.chat_chose_first_item,
				R.id.chat_chose_first_item_content_tv, getResources()
						.getStringArray(msex.equals("1") ? R.array.break_ice_woman_array : R.array.break_ice_man_array)));
		
		mfirst_Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				// The caller receives the int index into the same string array, not the text, so
				// it must resolve the index against that array.
				intent.putExtra("result", arg2);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

}
