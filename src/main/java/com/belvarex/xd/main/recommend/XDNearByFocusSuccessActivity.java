/*
 * Confirms a finished focus purchase by showing the user's avatar with rounded corners and the
 * time left. onCreate sets RESULT_OK at once, so the buying screen closes when this one returns.
 * The time left comes from StaticPool.focus_Time, which the buying screen stores before opening
 * this one. getMinitesLeft turns it into whole minutes, and reinitView formats them.
 */
package com.belvarex.xd.main.recommend;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.util.ImageUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class XDNearByFocusSuccessActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private ImageView mUser_Iv;
	private AsyncImageLoader mAsyncImageLoader;
	private TextView mIntro_Tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xdneaeby_buy_focus_success);
		setResult(RESULT_OK);
		initView();
		reinitView();
	}

	private void initView() {
		getTopBar();
		mTitle_Tv.setText("我要成为焦点");
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);
		mUser_Iv = (ImageView) findViewById(R.id.xdnearby_buy_focus_success_iv);
		mIntro_Tv = (TextView) findViewById(R.id.xdnearby_buy_focus_success_tv);

	}

	private void reinitView() {
		// Under 60 minutes shows minutes. Under 72 hours shows hours plus leftover minutes, so 135
		// becomes 2小时15分钟. Longer times show days rounded up: 4380 minutes is 73 hours, and 73/24
		// rounds up to 4天. Zero or a negative value leaves the text as laid out.
		int minite = getMinitesLeft(StaticPool.focus_Time);
		if (minite > 0) {
			if (minite < 60) {
				mIntro_Tv.setText(minite + "分钟");
			} else {
				int hour = (int) Math.ceil(minite /60);
				if (hour < 72) {// 少于3天显示小时数
					int minuteLeft = minite % 60;
					if(minuteLeft > 0){
						mIntro_Tv.setText(hour + "小时"+minuteLeft+"分钟");
					}else{
						mIntro_Tv.setText(hour + "小时");
					}
					
				} else {// 否则显示为天数
					double c = (double) hour / (double) 24;
					int day = (int) Math.ceil(c);
					mIntro_Tv.setText(day + "天");
				}
			}
		}
		
		
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		// A drawable returned right away is used at once. Otherwise a placeholder is shown, and
		// the callback replaces it if it later delivers a non-null drawable.
		Drawable cachedImage = mAsyncImageLoader.loadDrawable(StaticPool.user.getAvatar(), new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (null != imageDrawable) {
					mUser_Iv.setImageBitmap(ImageUtils.toRoundCorner(ImageUtils.getBitmap(imageDrawable), 2));
				}
			}
		});
		if (null != cachedImage) {
			mUser_Iv.setImageBitmap(ImageUtils.toRoundCorner(ImageUtils.getBitmap(cachedImage), 2));
		} else {
			mUser_Iv.setImageResource(R.drawable.recommend_pic_loading);
		}
	}
	
	// 计算剩余多少分钟
	public int getMinitesLeft(String endDataStr) {
		int minite = 0;
		// Both times go through the same minute-precision pattern, so their difference is a whole
		// number of minutes; for example, now 10:00 and end 12:30 on the same day gives 150. An
		// end time that cannot be parsed leaves the result at 0.
		String endData = CommFuc.parseTime(endDataStr, "yyyy-MM-dd HH:mm", "0000-00-00 00:00");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar cal = Calendar.getInstance();
		Date dateCurrentTime = new Date(System.currentTimeMillis());
		try {
			cal.setTime(sdf.parse(sdf.format(dateCurrentTime)));
			long time1 = cal.getTimeInMillis();
			cal.setTime(sdf.parse(endData));
			long time2 = cal.getTimeInMillis();
			long between_days = (long) ((time2 - time1) / (1000 * 60));
			// A difference outside the int range makes parseInt throw NumberFormatException, which
			// the catch below does not handle.
			minite = Integer.parseInt(String.valueOf(between_days));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return minite;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}
}
