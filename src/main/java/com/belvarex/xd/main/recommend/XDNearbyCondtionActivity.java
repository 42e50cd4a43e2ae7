/*
 * Lets the user pick filters for nearby people. The three yes/no choices come from radio groups,
 * while area, constellation and job are chosen in list dialogs and kept in string fields, and
 * showChoice refreshes their labels after each pick. The confirm button packs all six values into
 * result extras and finishes; the back button returns RESULT_CANCELED.
 */
package com.belvarex.xd.main.recommend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.Constants;
import com.belvarex.xd.R;

/**
 * 附近的人筛选条件：性别、视频认证、是否在线、地区、星座、职业。
 * 确定后按 XDNearByUI 读取的 extra 返回，"不限" 为空串。
 */
public class XDNearbyCondtionActivity extends BaseActivity implements View.OnClickListener {

	private RadioGroup mSex_Rgp, mVideo_Rgp, mOnline_Rgp;
	private TextView mArea_Tv, mStar_Tv, mJob_Tv;
	/** 地区："省" 或 "省 市"，与个人资料里的地址写法相同 */
	private String mAddressStr = "";
	/**
	 * Empty means no limit, as with mAddressStr and mJobStr.
	 */
	private String mStarStr = "";
	private String mJobStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xdnearby_choisecondtion);
		initView();
	}

	private void initView() {
		getTopBar();
		mTitle_Tv.setText(getString(R.string.xdnearby_choice));
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);
		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundResource(R.drawable.set_confrim_btn);
		mNext_Btn.setOnClickListener(this);

		mSex_Rgp = (RadioGroup) findViewById(R.id.xnearby_sexchoise_rgp);
		mVideo_Rgp = (RadioGroup) findViewById(R.id.xnearby_videoauthencation_rgp);
		mOnline_Rgp = (RadioGroup) findViewById(R.id.xnearby_onlineornot_rgp);
		mArea_Tv = (TextView) findViewById(R.id.xdnearby_area_tv);
		mStar_Tv = (TextView) findViewById(R.id.xdnearby_constellatory_tv);
		mJob_Tv = (TextView) findViewById(R.id.xdnearby_industry_tv);
		mArea_Tv.setOnClickListener(this);
		mStar_Tv.setOnClickListener(this);
		mJob_Tv.setOnClickListener(this);
		// All three labels start as no limit because the three fields start empty.
		showChoice();
	}

	private void showChoice() {
		String nolimit = getString(R.string.xdnearby_choice_nolimte);
		// Each label shows the name, a full-width colon, then either the value or the no-limit
		// text.
		mArea_Tv.setText(getString(R.string.xdnearby_choice_area) + "：" + (mAddressStr.length() > 0 ? mAddressStr : nolimit));
		mStar_Tv.setText(getString(R.string.xdnearby_choice_star) + "：" + (mStarStr.length() > 0 ? mStarStr : nolimit));
		mJob_Tv.setText(getString(R.string.xdnearby_choice_job) + "：" + (mJobStr.length() > 0 ? mJobStr : nolimit));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.next_btn:
			Intent data = new Intent();
			int sexId = mSex_Rgp.getCheckedRadioButtonId();
			// When no button is checked (-1) or any other button is, the value is "", meaning no
			// limit; male gives "0" and female gives "1".
			data.putExtra("sexStr", sexId == R.id.xnearby_male_rbn ? "0" : sexId == R.id.xnearby_female_rbn ? "1" : "");
			// Only the pass button sends "1"; every other state sends "".
			data.putExtra("is_videoStr", mVideo_Rgp.getCheckedRadioButtonId() == R.id.xnearby_authencationpass_rbn ? "1" : "");
			data.putExtra("is_onlineStr", mOnline_Rgp.getCheckedRadioButtonId() == R.id.xnearby_isonline_rbn ? "1" : "");
			// Area, constellation and job are sent exactly as stored, with an empty string for no
			// limit.
			data.putExtra("address", mAddressStr);
			data.putExtra("constellations", mStarStr);
			data.putExtra("job", mJobStr);
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.xdnearby_area_tv:
			chooseProvince();
			break;
		case R.id.xdnearby_constellatory_tv:
			// 第 0 项为 "不限"
			final String[] stars = getResources().getStringArray(R.array.constellations_array);
			new AlertDialog.Builder(this).setTitle(R.string.xdnearby_choice_star)
					.setItems(stars, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Index 0 is stored as "" rather than as its text, so the result extra
							// means no limit.
							mStarStr = which == 0 ? "" : stars[which];
							showChoice();
						}
					}).show();
			break;
		case R.id.xdnearby_industry_tv:
			final String[] jobs = getResources().getStringArray(R.array.job_array);
			new AlertDialog.Builder(this).setTitle(R.string.xdnearby_choice_job)
					.setItems(jobs, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Index 0 of the job list is treated the same way and stored as "".
							mJobStr = which == 0 ? "" : jobs[which];
							showChoice();
						}
					}).show();
			break;
		}
	}

	/**
	 * 先选省(第一项不限)，再选市(第一项为全省)
	 */
	private void chooseProvince() {
		final String[] provinces = getResources().getStringArray(R.array.areas_provinces);
		// The list is shifted by one to make room for the no-limit entry, so choice which maps to
		// provinces[which - 1]; for example, which 3 is provinces[2].
		String[] items = new String[provinces.length + 1];
		items[0] = getString(R.string.xdnearby_choice_nolimte);
		System.arraycopy(provinces, 0, items, 1, provinces.length);
		// Dismissing the dialog without a pick leaves mAddressStr unchanged.
		new AlertDialog.Builder(this).setTitle(R.string.xdnearby_choice_area)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// Clearing the area needs no second dialog.
							mAddressStr = "";
							showChoice();
						} else {
							// Constants.CITIES must be in the same order as areas_provinces,
							// because one index picks both the province name and its city list.
							chooseCity(provinces[which - 1], Constants.CITIES[which - 1]);
						}
					}
				}).show();
	}

	private void chooseCity(final String province, final String[] cities) {
		String[] items = new String[cities.length + 1];
		// Entry 0 selects the whole province and stores the bare province name.
		items[0] = "全" + province;
		System.arraycopy(cities, 0, items, 1, cities.length);
		new AlertDialog.Builder(this).setTitle(province)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Example: which 2 stores province + " " + cities[1]; the space matches
						// the "省 市" form.
						mAddressStr = which == 0 ? province : province + " " + cities[which - 1];
						showChoice();
					}
				}).show();
	}
}
