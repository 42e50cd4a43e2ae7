/*
 * Shows the details of a match report passed in through the launching intent as a serializable
 * "report" extra. onCreate reads the report, and only when it is present does initView set up the
 * top bar and a list adapter. The adapter reads the report's content list every time it is called,
 * and each row shows the "title" and "intro" values of one map entry. Tapping the back button
 * closes the screen.
 */
package com.belvarex.xd.ui.homepage;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.entity.HeartTestReport;
import com.belvarex.xd.myview.MyListView;

/**
 * 匹配度报告详情
 */
public class HomepageReportDetail extends BaseActivity implements View.OnClickListener{
	private MyListView mList_Mlv;
	/**
	 * Stays null when the extra is missing or is not a HeartTestReport, because the cast failure
	 * is caught below.
	 */
	private HeartTestReport mHeartTestReport=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_match_report_detail);
		try {
			mHeartTestReport=(HeartTestReport)getIntent().getSerializableExtra("report");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Without a report the top bar and list are never bound, so only the bare layout shows.
		if (mHeartTestReport!=null) {
			initView();
		}
	}
	private void initView(){
		// Runs before the inherited mBack_Btn and mTitle_Tv are used below.
		getTopBar();
		mBack_Btn.setVisibility(View.VISIBLE);
		mTitle_Tv.setText("匹配度报告");
		mBack_Btn.setOnClickListener(this);
		mList_Mlv=(MyListView)findViewById(R.id.homepage_match_report_detail_mlv);
		
		mList_Mlv.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return  mHeartTestReport.getContentList().size();
			}

			@Override
			public Object getItem(int position) {
				return mHeartTestReport.getContentList().get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The row view is reused when one is given, but both TextViews are looked up again
				// on every call.
				if (convertView==null) {
					convertView=getLayoutInflater().inflate(R.layout.homepage_match_report_detail_item, null);
				}
				TextView mTitle_Tv=(TextView)convertView.findViewById(R.id.homepage_match_report_detail_item_title_tv);
				TextView mIntro_Tv=(TextView)convertView.findViewById(R.id.homepage_match_report_detail_item_intro_tv);
				// Each content entry is a map read by its "title" and "intro" keys.
				mTitle_Tv.setText(mHeartTestReport.getContentList().get(position).get("title"));
				mIntro_Tv.setText(mHeartTestReport.getContentList().get(position).get("intro"));
				
				return convertView;
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Only the back button is handled; any other id falls through.
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;

		default:
			break;
		}
	}
}
