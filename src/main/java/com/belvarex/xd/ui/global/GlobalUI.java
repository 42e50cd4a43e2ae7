/*
 * Shows a paged list of users with avatars and time labels. The first three users fill a header
 * and every later user fills one of four cells per list row. The constructor builds the views and,
 * when a network is present, shows a loading dialog and calls initData. initData fetches one page
 * on a worker thread, stores the parsed JSON in mJson and posts message 1 to MyHandler. The
 * handler clears the dialog and the refresh state, merges the page into mUsersList and redraws.
 * Pulling down, or an OK result for request 15, reloads from page 0; pulling up loads the next
 * page.
 */
package com.belvarex.xd.ui.global;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.XDNearByControl;
import com.belvarex.xd.ui.BaseUI;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GlobalUI extends BaseUI implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2{
	private PullToRefreshListView mPullToRefreshGridView;
	/**
	 * The handler keeps only a weak reference to this object, so a queued message does not keep it
	 * reachable; if it has been collected, the message is dropped.
	 */
	private Handler mHandler = new MyHandler(this);
	private BaseAdapter mGridAdapter = null;
	private AsyncImageLoader mAsyncImageLoader;
	private MyJsonParser mJson;
	/**
	 * Stays null until a response is accepted. Indexes 0 to 2 go to the header and index 3 onward
	 * go to the list rows.
	 */
	private List<User> mUsersList = null;
	/**
	 * Index of the next page to request. It grows only when a response adds users and is set back
	 * to 0 by a pull-down or a result for request 15.
	 */
	private int page = 0 ;
	private View mHeadView;
	private ImageView mFirstIv;
	private ImageView mLeftIv;
	private ImageView mRightIv;
	private RelativeLayout mSecondRl;
	private RelativeLayout mThridRl;
	private RelativeLayout mFirstRl;
	private TextView mFirstTv;
	private TextView mLeftTv;
	private TextView mRightTv;
	/**
	 * Set in initView to a quarter of the screen width less 20dp. For example, a 1080 px screen
	 * where 20dp is 60 px gives (1080 - 60) >> 2 = 255.
	 */
	private int width = 0 ;
	private int height = 0 ;

	private RelativeLayout mTimeFirstRl;	//时间
	private RelativeLayout mTimeSecondRl;
	private RelativeLayout mTimeThridRl;

	/**
	 * Passed to the fetch as true only on the first request; the worker thread clears it after
	 * that call, so every later request passes false.
	 */
	private boolean cacheAble=true;

	private Dialog loadingDialog;
	
	static class MyHandler extends Handler {
		WeakReference<GlobalUI> xdGlobalUi;

		MyHandler(GlobalUI activity) {
			xdGlobalUi = new WeakReference<GlobalUI>(activity);
		}

		/**
		 * The dialog and the pull-to-refresh state are cleared before msg.what is checked, so a
		 * failed or empty fetch still stops both spinners.
		 */
		public void handleMessage(android.os.Message msg) {
			final GlobalUI theActivty = xdGlobalUi.get();
			if (theActivty == null) {
				return;
			}
			if (theActivty.loadingDialog != null && theActivty.loadingDialog.isShowing()) {
				theActivty.loadingDialog.dismiss();
			}
			if (theActivty.mPullToRefreshGridView.isRefreshing()) {
				theActivty.mPullToRefreshGridView.onRefreshComplete();
			}
			switch (msg.what) {
			case 1:
				// Users are merged only when mJson was parsed and parseResult accepts it. When
				// page is 0 the list is replaced rather than appended to.
				if (theActivty.mJson != null && CommFuc.parseResult(theActivty.mActivity, "9004", theActivty.mJson)) {
					if(theActivty.page == 0) {
						theActivty.mUsersList = new ArrayList<User>();
					}
					List<User> usersList = theActivty.mJson.getJsonUserList();
					// An empty page leaves page unchanged, so the next pull-up asks for the same
					// page again.
					if(usersList != null && usersList.size() > 0) {

						theActivty.mUsersList.addAll(usersList);
						theActivty.page++;
					}
				}
				// If no response has ever been accepted, the list is still null and nothing is
				// drawn or shown.
				if(theActivty.mUsersList != null) {
					if(theActivty.mUsersList.size() >0) {
						theActivty.reInitView();
					} else {
						Toast.makeText(theActivty.mActivity, "暂无数据", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	public GlobalUI(BaseCheckVersionActivity aty) {
		mActivity = aty;
		initView();
		// Without a network there is no dialog and no fetch, and the list stays empty until the
		// user pulls.
		if (isNetworkConnected(true)) {
			loadingDialog=CommFuc.createLoadingDialog(mActivity);
			loadingDialog.show();
			initData();
		}
	}

	private void initView() {
		width = (CommFuc.getScreenWidthAndHeight(mActivity)[0] - CommFuc.dip2px(mActivity, 20))>>2;
		height = width;
		mBase_Vw = LayoutInflater.from(mActivity).inflate(R.layout.global_focus, null);
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		getTopBar();
		mTitle_Tv.setText("全球焦点");

		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundDrawable(null);
		mNext_Btn.setBackgroundResource(R.drawable.global_focus_buy);
		mNext_Btn.setOnClickListener(this);
		mPullToRefreshGridView = (PullToRefreshListView)mBase_Vw.findViewById(R.id.global_focus_gv);

		String pullLabel = mActivity.getString(R.string.pull_up_to_load_more);
		String releaseLabel = mActivity.getString(R.string.release_up_to_load_more);
		// The proxy for (false, true) covers only the pull-up end, so only the load-more labels
		// change.
		ILoadingLayout l = mPullToRefreshGridView.getLoadingLayoutProxy(false, true);
		l.setPullLabel(pullLabel);
		l.setReleaseLabel(releaseLabel);

		mHeadView = mActivity.getLayoutInflater().inflate(R.layout.global_focus_top_item, null);
		mFirstIv = (ImageView) mHeadView.findViewById(R.id.global_focus_top_head_Iv);
		mFirstTv = (TextView) mHeadView.findViewById(R.id.global_focus_top_head_time_tv);
		mLeftIv = (ImageView) mHeadView.findViewById(R.id.global_focus_second_left_iv);
		mLeftTv = (TextView) mHeadView.findViewById(R.id.global_focus_second_left_time_tv);
		mRightIv = (ImageView) mHeadView.findViewById(R.id.global_focus_third_right_iv);
		mRightTv = (TextView) mHeadView.findViewById(R.id.global_focus_third_right_time_tv);
		mFirstRl = (RelativeLayout) mHeadView.findViewById(R.id.global_focus_first_rl);
		mSecondRl = (RelativeLayout) mHeadView.findViewById(R.id.global_focus_second_left_rl);
		mThridRl = (RelativeLayout) mHeadView.findViewById(R.id.global_focus_third_right_rl);

		mTimeFirstRl = (RelativeLayout) mHeadView.findViewById(R.id.global_focus_first_time_rl);
		mTimeSecondRl = (RelativeLayout) mHeadView.findViewById(R.id.global_focus_second_time_rl);
		mTimeThridRl = (RelativeLayout) mHeadView.findViewById(R.id.global_focus_third_time_rl);

		// Until data arrives these clicks go to onClick, which reacts only to next_btn.
		// reInitHeadView later replaces these listeners with one listener per user.
		mFirstIv.setOnClickListener(this);
		mLeftIv.setOnClickListener(this);
		mRightIv.setOnClickListener(this);
		mPullToRefreshGridView.setOnRefreshListener(this);
	}

	private void initData() {
		// Each call starts a new thread, which reads page and cacheAble at the moment it runs.
		new Thread() {
			public void run() {
				super.run();
				String resultStr = XDNearByControl.globalFocusList(CommFuc.getUid(mActivity),page, cacheAble);
				MyLog.v("xd", "全球焦点: " + "页码:"+ page + " 返回:" + resultStr);
				cacheAble = false;
				if (StringUtils.isNotEmpty(resultStr)) {
					mJson = new MyJsonParser(resultStr);
				} else {
					mJson = null;
				}
				// The message is posted whether or not a result came back, so the handler always
				// runs and clears the loading state.
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/** 设置头像 圆角*/
	private void setImage(String urlStr, final ImageView mImageView) {
		// loadDrawable returns a cached drawable at once, or null and later calls the callback.
		// Meanwhile the placeholder is shown, and either path rounds the corners with radius 5.
		Drawable cachedImage = mAsyncImageLoader.loadDrawable(urlStr, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable,
					String imageUrl) {
				if(imageDrawable!=null) {
					mImageView.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.toRoundCorner(ImageUtils.getBitmap(imageDrawable), 5)));
				}
			}
		});
		if (cachedImage == null) {
			mImageView.setBackgroundResource(R.drawable.recommend_pic_loading);
		} else {
			mImageView.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.toRoundCorner(ImageUtils.getBitmap(cachedImage), 5)));
		}
	}

	/** 设置背景 */
	private void setBg(String urlStr, final PullToRefreshListView mListView,View view) {
		// The view is tagged with its URL so the late callback can find the view still showing
		// that URL. If a recycled row now carries another URL, the lookup misses and the old image
		// is not applied.
		view.setTag(urlStr);
		Drawable cachedImage = mAsyncImageLoader.loadDrawable(urlStr, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable,
					String imageUrl) {
				View imageViewByTag = mListView.findViewWithTag(imageUrl);
				if(imageViewByTag!=null&&imageDrawable!=null){
					imageViewByTag.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.toRoundCorner(ImageUtils.getBitmap(imageDrawable), 5)));
				}
			}
		});
		if (cachedImage == null) {
			view.setBackgroundResource(R.drawable.recommend_pic_loading);
		} else {
			view.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.toRoundCorner(ImageUtils.getBitmap(cachedImage), 5)));
		}
	}

	/**
	 * Formatting and re-parsing the current time cuts it to whole minutes, the same precision as
	 * the end time. The difference is then divided by 60000, so now 10:00 and end 11:30 give 90. A
	 * ParseException returns 0.
	 */
	public int getMinitesLeft(String endDataStr){
		int minite=0;
		String endData = CommFuc.parseTime(endDataStr,
				"yyyy-MM-dd HH:mm", "0000-00-00 00:00");
		MyLog.v("xd", "结束时间：" + endData);
		String pattern = "yyyy-MM-dd HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Calendar cal = Calendar.getInstance();
		Date dateCurrentTime = new Date();
		try {
			cal.setTime(sdf.parse(sdf.format(dateCurrentTime)));
			long time1 = cal.getTimeInMillis();
			cal.setTime(sdf.parse(endData));
			long time2 = cal.getTimeInMillis();
			long between_days = (time2 - time1) / (1000 * 60);
			minite=Integer.parseInt(String.valueOf(between_days));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return minite;
	}

	/**
	 * The header is filled before the adapter is set or notified.
	 */
	private void reInitView() {
		reInitHeadView();
		setAdapter();
	}

	private void reInitHeadView() {
		RelativeLayout[] reLayouts = {mFirstRl, mSecondRl, mThridRl};
		RelativeLayout[] reTimeLayouts = {mTimeFirstRl, mTimeSecondRl, mTimeThridRl};
		ImageView[] imageLs = {mFirstIv, mLeftIv, mRightIv};
		TextView[] textViews = {mFirstTv, mLeftTv, mRightTv};
		// Slot i of each array belongs to user i. Slots past the list size are hidden, so with two
		// users the third slot is gone.
		for(int i = 0; i < 3; i++) {
			if(i < mUsersList.size()) {
				reLayouts[i].setVisibility(View.VISIBLE);
				final User userInfo = mUsersList.get(i);
				setImage(userInfo.getAvatar(), imageLs[i]);
				// minite / 60 is integer division done before Math.ceil, so 90 minutes shows 1小时
				// and 59 shows 59分钟. For zero or less the time layout is still shown and its text
				// is left as it was.
				int minite=getMinitesLeft(userInfo.getGlobal_time());
				if(minite>0){
					reTimeLayouts[i].setVisibility(View.VISIBLE);
					if(minite >= 60 )
						textViews[i].setText((int) Math.ceil(minite / 60) + "小时");
					else
						textViews[i].setText(minite + "分钟");
				}
				else{
					reTimeLayouts[i].setVisibility(View.VISIBLE);
				}
				
				
				
				// The listener captures this slot's user, so each avatar opens that user's
				// homepage by id.
				imageLs[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IntentUtil.gotoOtherHomepage(mActivity,userInfo.getId());
					}
				});
			} else {
				textViews[i].setText("");
				imageLs[i].setOnClickListener(null);
				reLayouts[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * On the first call the header is added before setAdapter, which ListView requires on older
	 * Android. Later calls only notify the existing adapter.
	 */
	private void setAdapter() {
		if (mGridAdapter == null) {
			mPullToRefreshGridView.getRefreshableView().addHeaderView(mHeadView);
			mGridAdapter = new BaseAdapter() {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View rowView = convertView;
					if (rowView == null) {
						LayoutInflater inflater = mActivity.getLayoutInflater();
						rowView = inflater.inflate(R.layout.global_focus_item, null);
						LinearLayout ll = (LinearLayout) rowView.findViewById(R.id.global_focus_layout);
						ll.getLayoutParams();
					}
					ImageView imageL1 = (ImageView) rowView.findViewById(R.id.global_focus_first_iv);
					ImageView imageL2 = (ImageView) rowView.findViewById(R.id.global_focus_second_iv);
					ImageView imageL3 = (ImageView) rowView.findViewById(R.id.global_focus_third_iv);
					ImageView imageL4 = (ImageView) rowView.findViewById(R.id.global_focus_forth_iv);

					TextView textView1=(TextView) rowView.findViewById(R.id.global_focus_first_time_tv);
					TextView textView2=(TextView) rowView.findViewById(R.id.global_focus_second_time_tv);
					TextView textView3=(TextView) rowView.findViewById(R.id.global_focus__third_time_tv);
					TextView textView4=(TextView) rowView.findViewById(R.id.global_focus_forth_time_tv);
					RelativeLayout relayout1=(RelativeLayout) rowView.findViewById(R.id.global_focus_first_rl);
					RelativeLayout relayout2=(RelativeLayout) rowView.findViewById(R.id.global_focus_second_rl);
					RelativeLayout relayout3=(RelativeLayout) rowView.findViewById(R.id.global_focus_third_rl);
					RelativeLayout relayout4=(RelativeLayout) rowView.findViewById(R.id.global_focus_forth_rl);

					RelativeLayout layout1 = (RelativeLayout) rowView.findViewById(R.id.global_loayout_focus_first_iv);
					RelativeLayout layout2 = (RelativeLayout) rowView.findViewById(R.id.global_loayout_focus_second_iv);
					RelativeLayout layout3 = (RelativeLayout) rowView.findViewById(R.id.global_loayout_focus_third_iv);
					RelativeLayout layout4 = (RelativeLayout) rowView.findViewById(R.id.global_loayout_focus_forth_iv);


					ViewGroup.LayoutParams lp = layout1.getLayoutParams();
					// Each cell is made square at a quarter of the screen width. One LayoutParams
					// object is shared by all four cells.
					lp.width = CommFuc.getScreenWidthAndHeight(mActivity)[0]>>2;
					lp.height = lp.width;
					layout1.setLayoutParams(lp);
					layout2.setLayoutParams(lp);
					layout3.setLayoutParams(lp);
					layout4.setLayoutParams(lp);

					ImageView[] imageLs = {imageL1, imageL2, imageL3, imageL4};
					TextView[] textViews={textView1,textView2,textView3,textView4};
					RelativeLayout[] reLayouts={relayout1,relayout2,relayout3,relayout4};
					for(int i = 0; i < 4; i++) {
						// Row position covers users position*4 + 3 through position*4 + 6, so row
						// 0 shows users 3 to 6 and row 1 shows users 7 to 10.
						if(position*4 + (i + 3) < mUsersList.size()) {
							imageLs[i].setVisibility(View.VISIBLE);
							final User userInfo = mUsersList.get(position*4 + (i + 3));
							setBg(userInfo.getAvatar(), mPullToRefreshGridView, imageLs[i]);
							int minite=getMinitesLeft(userInfo.getGlobal_time());
							if(minite>0){
								reLayouts[i].setVisibility(View.VISIBLE);
								if(minite < 60)
									textViews[i].setText(minite+"分钟");
								else
									textViews[i].setText(((int) Math.ceil(minite / 60))+"小时");
							}
							else{
								reLayouts[i].setVisibility(View.VISIBLE);
							}
							imageLs[i].setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									IntentUtil.gotoOtherHomepage(mActivity,userInfo.getId());
								}
							});
						}else {
							// A cell past the end of the list is hidden, along with its time
							// layout.
							imageLs[i].setVisibility(View.GONE);
							reLayouts[i].setVisibility(View.GONE);
						}
					}
					return rowView;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					return mUsersList.get(position);
				}

				@Override
				public int getCount() {
					// Rows are ceil((n - 3) / 4): 10 users give ceil(1.75) = 2 rows. Three users
					// give 0, and with fewer than three, ceil of a value between -1 and 0 is -0.0,
					// which casts to 0.
					return (int) Math.ceil((((double) mUsersList.size()) - 3 )/ 4);
				}
			};
			mPullToRefreshGridView.setAdapter(mGridAdapter);
		} else {
			mGridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		// Request code 15 matches the buy screen started from onClick; an OK result reloads from
		// page 0.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 15:
				page = 0;
				initData();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// With no network, a pull only ends the refresh animation and nothing is fetched.
		if (!isNetworkConnected(true)) {
			if(mPullToRefreshGridView.isRefreshing())
				mPullToRefreshGridView.onRefreshComplete();
		} else {
			page = 0 ;
			initData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (!isNetworkConnected(true)) {
			if(mPullToRefreshGridView.isRefreshing())
				mPullToRefreshGridView.onRefreshComplete();
		} else {
			// No reset here, so the fetch uses page, the index after the last page that added
			// users.
			initData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_btn:
			Intent buyfocus = new Intent(mActivity, GlobalBuyActivity.class);
			mActivity.startActivityForResult(buyfocus, 15);
		default:
			break;
		}
	}
}
