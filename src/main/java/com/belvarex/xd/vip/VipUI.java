/*
 * Builds the VIP screen's content view for a host activity. The constructor inflates the layout
 * and sizes the header, loads the avatar, then fills a fixed privilege list from a string array.
 * The buy button starts VipBuyActivity with request code 12. When the host passes that result back
 * through onResult, the label and expiry text are refreshed from StaticPool, which the purchase
 * screen updates. getDaysLeft turns an expiry date into a years, months and days phrase.
 */
package com.belvarex.xd.vip;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.myview.MyListView;
import com.belvarex.xd.myview.ViewCache;
import com.belvarex.xd.ui.BaseUI;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VipUI extends BaseUI implements View.OnClickListener{

	private MyListView mVipRuleLv;
	private TextView mVipTv,mVipTimeLeftTv;
	private ImageView mVipBackIv;
	private RelativeLayout mVipBackRl;
	private AsyncImageLoader mAsyncImageLoader;
	/**
	 * mActivity must be set first because inflating uses it; reInitView needs mVipBackIv from
	 * initView, and setAdapter needs mVipRuleLv.
	 */
	public VipUI(BaseCheckVersionActivity activity){
		mActivity = activity;
		initView();
		reInitView();
		setAdapter();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		mBase_Vw = LayoutInflater.from(mActivity).inflate(R.layout.activity_vip,null);
		getTopBar();
		mTitle_Tv.setText("VIP");
		// Only a VipActivity host gets a back button that finishes the activity.
		if (mActivity instanceof VipActivity) {
			mBack_Btn.setBackgroundResource(R.drawable.back_bg);
			mBack_Btn.setOnClickListener(null);
			mBack_Btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.finish();
				}
			});
		}
		mVipRuleLv = (MyListView) mBase_Vw.findViewById(R.id.activity_vip_lv);
		mVipTv = (TextView) mBase_Vw.findViewById(R.id.activity_vip_Tv);
		mVipTimeLeftTv = (TextView) mBase_Vw.findViewById(R.id.actvity_vip_timeleft_tv);
		mVipBackIv = (ImageView) mBase_Vw.findViewById(R.id.activity_vip_head_Iv);
		mVipBackRl = (RelativeLayout) mBase_Vw.findViewById(R.id.activity_vip_Rl);
		mVipBackRl.setBackgroundResource(R.drawable.vip_back);
		// The header is as wide as the screen and 0.43 of that high, e.g. 1080 wide gives (int)
		// 464.4 = 464.
		ViewGroup.LayoutParams picLp = mVipBackRl.getLayoutParams();
		int width = CommFuc.getScreenWidthAndHeight(mActivity)[0];
		picLp.width = width;
		picLp.height = (int) (0.43 * width);
		mVipBackRl.setLayoutParams(picLp);
		// For a current VIP the button offers to extend, and the expiry from StaticPool is shown
		// through CommFuc.parseTime with the yyyy-MM-dd pattern.
		if (StaticPool.user.getVip().equals("1")) {
			mVipTv.setText("延长VIP的时间");
			mVipTimeLeftTv.setText("到期时间: "+CommFuc.parseTime(StaticPool.vipTime, "yyyy-MM-dd", "0000-00-00"));
		}
		mVipTv.setOnClickListener(this);
	}

	/**
	 * VIP特权列表适配器
	 */
	private void setAdapter() {
		
		// Every call reads the privilege array again; with 5 entries, row 0 is a header that shows
		// no array text, rows 1 to 3 use the middle background with a divider, and row 4 uses the
		// bottom background.
		mVipRuleLv.setAdapter(new BaseAdapter() {

			public View getView(int position, View convertView, ViewGroup parent) {
				ViewCache viewCache;
				// Rows are recycled through ViewCache, so each branch below sets every visibility
				// and background again.
				if (convertView == null) {
					convertView = mActivity.getLayoutInflater().inflate(R.layout.activity_vip_item, null);
					viewCache = new ViewCache(convertView);
					convertView.setTag(viewCache);
				} else {
					viewCache = (ViewCache) convertView.getTag();
				}
				RelativeLayout vip_Rl = viewCache.getVip_Rl();
				TextView vipPrivilege_Tv = viewCache.getVipPrivilege_Tv();
				TextView vipPrivateTop_Tv = viewCache.getVipPrivateTop_Tv();
				View  lineVw = (View) convertView.findViewById(R.id.activity_vip_line_Vw);
				String[] vipInfo = mActivity.getResources().getStringArray(R.array.vip_privilege);
				if (position == 0) {
					vipPrivateTop_Tv.setVisibility(View.VISIBLE);
					vipPrivateTop_Tv.setBackgroundResource(R.drawable.vip_item_top);
					vip_Rl.setVisibility(View.GONE);
					lineVw.setVisibility(View.GONE);
				} else if(position == vipInfo.length-1) {
					vipPrivateTop_Tv.setVisibility(View.GONE);
					vip_Rl.setVisibility(View.VISIBLE);
					vip_Rl.setBackgroundResource(R.drawable.dynamic_item_bottom);
					vipPrivilege_Tv.setText(vipInfo[position]);
					lineVw.setVisibility(View.GONE);
				}else{
					vipPrivateTop_Tv.setVisibility(View.GONE);
					vip_Rl.setVisibility(View.VISIBLE);
					lineVw.setVisibility(View.VISIBLE);
					vipPrivilege_Tv.setText(vipInfo[position]);
					vip_Rl.setBackgroundResource(R.drawable.dynamic_item_mid);
				}
				return convertView;
			}

			public long getItemId(int position) {
				return position;
			}

			public Object getItem(int position) {
				return mActivity.getResources().getStringArray(R.array.vip_privilege)[position];
			}

			public int getCount() {
				return mActivity.getResources().getStringArray(R.array.vip_privilege).length;

			}
		});
		try {
			// Sizes the list from its rows once the adapter is set; any exception is only printed,
			// and construction goes on.
			CommFuc.setListViewHeightBasedOnChildren(mVipRuleLv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 刷新界面
	 */
	public void reInitView(){
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		// A cached avatar comes back at once and is drawn with a corner radius of 5; otherwise the
		// placeholder shows until the callback delivers one.
		Drawable cachedImage = mAsyncImageLoader.loadDrawable(
				StaticPool.user.getAvatar(),
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						// A null drawable from the loader leaves the placeholder in place.
						if (imageDrawable != null) {
							mVipBackIv.setImageBitmap(ImageUtils
									.toRoundCorner(
											ImageUtils.getBitmap(imageDrawable),
											5));
						}
					}
				});
		if (cachedImage != null) {
			mVipBackIv
					.setImageBitmap(ImageUtils.toRoundCorner(
							ImageUtils.getBitmap(cachedImage), 5));
		} else {
			mVipBackIv.setImageResource(R.drawable.recommend_pic_loading);
		}
	}
	/**
	 * 根据到期时间计算剩余时间的描述
	 */
	public String getDaysLeft(String endDataStr){
		String leftDataStr = "";
		int day = 0;
			String endData = CommFuc.parseTime(endDataStr, "yyyy-MM-dd", "0000-00-00");
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	        Calendar cal = Calendar.getInstance();
	        Date dateCurrentTime = new Date();
	        try {
				// Today is formatted and parsed again to drop the time of day, so both dates count
				// from midnight.
				cal.setTime(sdf.parse(sdf.format(dateCurrentTime)));
				long time1  = cal.getTimeInMillis();
		        cal.setTime(sdf.parse(endData));
		        long time2 = cal.getTimeInMillis();
		        // Whole days by integer division, e.g. 75 days and some hours gives 75.
		        long between_days=(time2-time1)/(1000*3600*24);
		        // After a ParseException day stays 0, giving "还剩0天".
		        day = Integer.parseInt(String.valueOf(between_days));
			} catch (ParseException e) {
				e.printStackTrace();
			}  
	        // From 30 to 364 days the phrase is months plus days, e.g. 75 gives "还剩2个月零15天" and 60
	        // gives "还剩2个月".
	        if (day >= 30 && day < 365) {
	        	if ((day % 30) > 0) {
	        		leftDataStr = "还剩"+day/30+"个月"+"零"+day%30+"天";
				}else if ((day % 30) == 0) {
					leftDataStr = "还剩"+day/30+"个月";
				}
			}else if(day < 30){
				leftDataStr = "还剩"+day+"天";
			}else if(day >= 365){
				if ((day % 365) >= 0) {
					int dayLeft = day%365;
					if (dayLeft == 0) {
						leftDataStr = "还剩"+day/365+"年";
					}else if( dayLeft > 0){
						if (dayLeft > 30) {
							leftDataStr = "还剩"+day/365+"年"+"零"+dayLeft/30+"个月";
						}else{
							leftDataStr = "还剩"+day/365+"年"+"零"+dayLeft+"天";
						}
					}
				}
		}
		return leftDataStr;
	}
	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		// Only request 12 is handled; if the user is still not a VIP nothing changes, and the
		// result is then passed on to BaseUI.
		switch (requestCode) {
		case 12:
			if (StaticPool.user.getVip().equals("1")) {
				MobclickAgent.onEvent(mActivity, "xd130");
				mVipTv.setText("延长VIP的时间");
				mVipTimeLeftTv.setText("到期时间: "+CommFuc.parseTime(StaticPool.vipTime, "yyyy-MM-dd", "0000-00-00"));
			}
			break;
		default:
			break;
		}
		super.onResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_vip_Tv:
			MobclickAgent.onEvent(mActivity, "xd129");
			Intent vipbuy = new Intent(mActivity, VipBuyActivity.class);
			// The host starts the activity, so its result reaches VipActivity.onActivityResult,
			// which forwards it to onResult here.
			mActivity.startActivityForResult(vipbuy, 12);
			break;
		default:
			break;
		}
	}
}
