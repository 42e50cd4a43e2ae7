/*
 * Drives the nearby-users screen: it shows a page of users found around the device's coordinates,
 * together with a horizontal gallery of promoted ("focus") users placed as a header above the
 * results. initData runs the search and the focus-list request on a worker thread and stores the
 * parsed responses in mJson and mFocusJson. It then posts message 1 to MyHandler, which merges the
 * results into mUsersList and mFocusUsersList on the UI thread and calls setShow and setAdapter.
 * Two list views hold the same data, one with four users per row and one with a row per user, and
 * tapping the title switches between them. Filter choices come back through onResult and restart
 * loading from page 0, while pull-down and pull-up reload page 0 or fetch the next page.
 */
package com.belvarex.xd.main.recommend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.GuideDialogFunc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.XDNearByControl;
import com.belvarex.xd.myview.AlignLeftGallery;
import com.belvarex.xd.myview.ViewCache;
import com.belvarex.xd.ui.BaseUI;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: XDNearByUI
 * @Description: 附近
 */
public class XDNearByUI extends BaseUI implements OnClickListener,
		OnRefreshListener2 {

	/**
	 * Both are PullToRefreshListView; the "grid" one gets its four-per-row look from mGridAdapter.
	 * setShow keeps at most one of them visible, chosen by mNowListType.
	 */
	private PullToRefreshListView mPullToRefreshGridView, mPullToRefreshListView;
	/**
	 * Container in each header that holds the focus gallery; mFocusRl belongs to mHeadView (list
	 * mode) and mFocusRl2 to mHeadView2 (grid mode). Both are slid by move() and share the click
	 * id handled in onClick.
	 */
	private RelativeLayout mFocusRl, mFocusRl2;
	private AlignLeftGallery mGallery, mGallery2;
	private View mHeadView, mHeadView2;
	/**
	 * Written on worker threads and read by MyHandler. mJson is set back to null once the handler
	 * has used it, while mFocusJson keeps the last non-empty focus response.
	 */
	private MyJsonParser mJson, mFocusJson;
	private Dialog loadingDialog;
	/**
	 * Search filters sent with each request; the coordinates are re-read from StaticPool by
	 * initData, and the others are set from the filter screen's result in onResult.
	 */
	private String mX_pointStr = "", mY_pointStr = "", mSexStr = "", mIs_videoStr = "", mIs_onlineStr = "", mAddressStr = "", mConstellationsStr = "", mJobStr = "";// 筛选参数
	/**
	 * Touch-down point shared by both gallery touch listeners and reset to 0 on ACTION_UP; move()
	 * runs when a move strays more than 5 px from it on either axis.
	 */
	private int downX = 0, downY = 0;
	private AsyncImageLoader mAsyncImageLoader;
	/**
	 * Created during construction with the no-argument Handler constructor, so it is bound to the
	 * constructing thread's Looper, and the object must be built on a thread that has one.
	 */
	private Handler mHandler = new MyHandler(this);

	private final int TYPE_GRID = 0;
	private final int TYPE_LIST = 1;
	/**
	 * Page 0 makes MyHandler start a new user list; any higher page appends to it.
	 */
	private int mNowListType = TYPE_LIST, mPage = 0;
	private LinearLayout mNotFindUserLl;
	/**
	 * Stays null until a search response is accepted, and MyHandler skips rendering while it is
	 * null.
	 */
	private List<User> mUsersList = null;
	private List<User> mFocusUsersList = null;
	/**
	 * Order matters: setStar maps a constellation name's index in R.array.constellations_array,
	 * minus one, into this array.
	 */
	private int[] mStars = { R.drawable.xdnearby_star_aries,// 白羊座
			R.drawable.xdnearby_star_taurus, // 金牛座
			R.drawable.xdnearby_star_gemini, // 双子座
			R.drawable.xdnearby_star_cancer, // 巨蟹座
			R.drawable.xdnearby_star_leo, // 狮子座
			R.drawable.xdnearby_star_virgo, // 处女座
			R.drawable.xdnearby_star_libra, // 天枰座
			R.drawable.xdnearby_star_scorpio, // 天蝎座
			R.drawable.xdnearby_star_sagittarius, // 射手座
			R.drawable.xdnearby_star_capricorn, // 摩羯座
			R.drawable.xdnearby_star_aquarius, // 水瓶座
			R.drawable.xdnearby_star_pisces // 双鱼座
	};
	/**
	 * Indexed like mStars: setJob uses the name's index in R.array.job_array minus one.
	 */
	private int[] mJobs = { R.drawable.xdnearby_job_it, R.drawable.xdnearby_job_industry, R.drawable.xdnearby_job_bussiness, R.drawable.xdnearby_job_bank, R.drawable.xdnearby_job_culture, R.drawable.xdnearby_job_art,
			R.drawable.xdnearby_job_doctor, R.drawable.xdnearby_job_law, R.drawable.xdnearby_job_education, R.drawable.xdnearby_job_politics, R.drawable.xdnearby_job_student };

	/**
	 * initView must come before initData, because the message posted by initData's worker thread
	 * is handled by code that uses the views built in initView.
	 */
	public XDNearByUI(BaseCheckVersionActivity activity) {
		mActivity = activity;
		initView();
		initData();
		// isFirstTime clears the flag as it reads it, so the guide image appears only the first
		// time this screen is built.
		if(isFirstTime("is_first_nearby")){
			GuideDialogFunc.getInstance().showGuideDialog(mActivity, R.drawable.first_loading_nearby);
		}
		//头像空提示
		if(null!=StaticPool.user&&StringUtils.isEmpty(StaticPool.user.getAvatar())){
			// Warns the user when their avatar is empty, because other users cannot find them on
			// this screen without one.
			Toast.makeText(mActivity, "您的头像还未上传，别人无法在“附近”中找到你哦", Toast.LENGTH_SHORT).show();
		}
	}

	private void initView() {
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		mBase_Vw = LayoutInflater.from(mActivity).inflate(R.layout.xdnearby,
				null);
		getTopBar();
		mTitle_Tv.setText(R.string.main_item_nearby_user);
		mNext_Btn.setBackgroundResource(R.drawable.filter);
		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setOnClickListener(this);

		mNotFindUserLl = (LinearLayout) mBase_Vw.findViewById(R.id.xdnearby_no_msg_Ll);
		String pull_up_to_load_more = mActivity
				.getString(R.string.pull_up_to_load_more);
		String release_up_to_load_more = mActivity
				.getString(R.string.release_up_to_load_more);
		mPullToRefreshGridView = (PullToRefreshListView) mBase_Vw
				.findViewById(R.id.xdnearby_gv);
		// The (false, true) arguments pick only the end (footer) loading layout, so the pull-up
		// labels are set and the pull-down header keeps its defaults.
		ILoadingLayout footerLayout = mPullToRefreshGridView.getLoadingLayoutProxy(false, true);
		footerLayout.setPullLabel(pull_up_to_load_more);
		footerLayout.setReleaseLabel(release_up_to_load_more);

		mPullToRefreshListView = (PullToRefreshListView) mBase_Vw.findViewById(R.id.xdnearby_lv);
		footerLayout = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
		footerLayout.setPullLabel(pull_up_to_load_more);
		footerLayout.setReleaseLabel(release_up_to_load_more);

		// Each list needs its own header view, since a view can have only one parent, so the same
		// focus layout is inflated twice with a separate gallery in each.
		LayoutInflater inflater = mActivity.getLayoutInflater();
		mHeadView = inflater.inflate(
				R.layout.xdnearby_focus, null);
		mGallery = (AlignLeftGallery) mHeadView
				.findViewById(R.id.xdnearby_focus_gallery);

		// Returns false so the gallery still gets every event and can scroll; this listener only
		// watches for drags. Each MOVE event more than 5 px from the down point calls move()
		// again, which starts the slide animation afresh.
		mGallery.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == (MotionEvent.ACTION_MOVE)) {
					if (Math.abs(downX - event.getX()) > 5
							|| Math.abs(downY - event.getY()) > 5) {
						MyLog.v("xd", "touch move");
						move();
					}

				} else if (event.getAction() == (MotionEvent.ACTION_DOWN)) {
					MyLog.v("xd", "touch down");
					downX = (int) event.getX();
					downY = (int) event.getY();
				} else if (event.getAction() == (MotionEvent.ACTION_UP)) {
					MyLog.v("xd", "touch up");
					downX = 0;
					downY = 0;
				}
				return false;
			}
		});
		mFocusRl = (RelativeLayout) mHeadView
				.findViewById(R.id.xdnearby_focus_rl);

		LayoutInflater inflater2 = mActivity.getLayoutInflater();
		mHeadView2 = inflater2.inflate(R.layout.xdnearby_focus, null);
		mGallery2 = (AlignLeftGallery) mHeadView2
				.findViewById(R.id.xdnearby_focus_gallery);

		// Same drag detection as the first gallery, sharing downX and downY with it.
		mGallery2.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == (MotionEvent.ACTION_MOVE)) {
					if (Math.abs(downX - event.getX()) > 5
							|| Math.abs(downY - event.getY()) > 5) {
						MyLog.v("xd", "touch move");
						move();
					}

				} else if (event.getAction() == (MotionEvent.ACTION_DOWN)) {
					MyLog.v("xd", "touch down");
					downX = (int) event.getX();
					downY = (int) event.getY();
				} else if (event.getAction() == (MotionEvent.ACTION_UP)) {
					MyLog.v("xd", "touch up");
					downX = 0;
					downY = 0;
				}
				return false;
			}
		});
		mFocusRl2 = (RelativeLayout) mHeadView2
				.findViewById(R.id.xdnearby_focus_rl);
		// Both containers have the id xdnearby_focus_rl, so one case in onClick serves both
		// headers.
		mFocusRl.setOnClickListener(this);
		mFocusRl2.setOnClickListener(this);
		mPullToRefreshGridView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnRefreshListener(this);

		// The back button is wired only when the host is XDNearbyActivity, and it does nothing
		// unless mOnOpenListener has been set.
		if (mActivity instanceof XDNearbyActivity) {
			mBack_Btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnOpenListener != null) {
						MobclickAgent.onEvent(mActivity, "xd001");
						mOnOpenListener.open();
					}
				}
			});
		}
		// Gallery positions index mFocusUsersList directly, because the gallery has no header
		// rows.
		mGallery2
				.setOnItemClickListener(new AlignLeftGallery.IOnItemClickListener() {

					@Override
					public void onItemClick(int position) {
						IntentUtil.gotoOtherHomepage(mActivity, mFocusUsersList
								.get(position).getId());
					}
				});
		mGallery.setOnItemClickListener(new AlignLeftGallery.IOnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				IntentUtil.gotoOtherHomepage(mActivity, mFocusUsersList
						.get(position).getId());
			}
		});
		// ListView positions count header views, including mHeadView, so the header count is
		// subtracted first; with two headers, tapping the first user gives position 2, which maps
		// to mUsersList index 0.
		mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				int headerViewsCount = ((ListView) mPullToRefreshListView.getRefreshableView()).getHeaderViewsCount();
				position = position - headerViewsCount;

				IntentUtil.gotoOtherHomepage(mActivity, mUsersList.get(position).getId());
			}
		});

		// TYPE_GRID is 0, so list switches to grid and grid to list. Both adapters are kept up to
		// date, so switching needs only setShow and no new request.
		mTitle_Tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mActivity, "xd080");
				mNowListType = (mNowListType == 0) ? TYPE_LIST : TYPE_GRID;
				setShow();
			}
		});
	}

	/**
	 * Slides the visible mode's focus container 140 dp to the left over 600 ms at constant speed.
	 * The animation does not set fillAfter, so the view is drawn back at its place when the
	 * animation ends.
	 */
	private void move() {
		int dip2px = CommFuc.dip2px(mActivity, 140);
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -dip2px,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);

		mHiddenAction.setInterpolator(new LinearInterpolator());
		// 动画时间
		mHiddenAction.setDuration(600);
		mHiddenAction
				.setStartTime(AnimationUtils.currentAnimationTimeMillis());
		if (mNowListType == TYPE_GRID) {
			if (mFocusRl2 != null) {
				mFocusRl2.startAnimation(mHiddenAction);
			}
		} else if (mNowListType == TYPE_LIST) {
			if (mFocusRl != null) {
				mFocusRl.startAnimation(mHiddenAction);
			}
		}
	}

	/**
	 * Does nothing without a network connection, and then no dialog is shown and no message is
	 * sent. Otherwise the worker reads the filter fields and mPage as they are when it runs. It
	 * sends message 1 even when both responses are empty, so the dialog is dismissed and any
	 * refresh spinner stops.
	 */
	private void initData() {
		if (isNetworkConnected(true)) {
			mX_pointStr = StaticPool.longitude;
			mY_pointStr = StaticPool.latitude;
			loadingDialog = CommFuc.createLoadingDialog(mActivity);
			loadingDialog.show();
			new Thread() {

				@Override
				public void run() {
					super.run();
					// cacheAble is true only for the first load after construction; the worker
					// sets it to false before posting, so every later search and focus request
					// passes false.
					String result = XDNearByControl.xdNearBySearch(
							CommFuc.getUid(mActivity), mSexStr, mIs_videoStr,
							mIs_onlineStr, mAddressStr, mX_pointStr, mY_pointStr,
							mConstellationsStr, mJobStr, mPage, cacheAble);
					// mJson and mFocusJson are replaced only on a non-empty response. The handler
					// clears mJson once used, so an empty response adds no users.
					if (StringUtils.isNotEmpty(result)) {
						Long startTime = System.currentTimeMillis();
						mJson = new MyJsonParser(result);
						MyLog.v("time2", startTime - System.currentTimeMillis()
								+ "");
					}
					String resultFocus = XDNearByControl
							.xdNearByFocusUserList(CommFuc.getUid(mActivity),cacheAble);
					if (StringUtils.isNotEmpty(resultFocus)) {
						mFocusJson = new MyJsonParser(resultFocus, 32);
					}
					// Cleared only after both requests, so the first focus request also receives
					// true.
					cacheAble = false;
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
				}

			}.start();
		}
	}

	/**
	 * Passed to both XDNearByControl calls in initData and set to false after the first run.
	 */
	private boolean cacheAble = true;

	/**
	 * Reloads only the focus list, for example after returning from the buy screen. It sends the
	 * same message as initData, so the current user list is shown again as well.
	 */
	private void initFocusDate() {

		// Unlike initData, it checks no network, shows no loading dialog and calls the focus-list
		// overload without cacheAble. mJson is already null by then, so the handler adds no users
		// and only renders the lists again.
		new Thread() {

			@Override
			public void run() {
				super.run();
				String resultFocus = XDNearByControl
						.xdNearByFocusUserList(CommFuc.getUid(mActivity));
				if (StringUtils.isNotEmpty(resultFocus)) {
					mFocusJson = new MyJsonParser(resultFocus, 32);
				}
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}

		}.start();
	}
	
	/**
	 * Reads and writes the "iffirst" preferences file. For a given key it returns true once and
	 * stores false at once with commit, so every later call returns false.
	 */
	protected boolean isFirstTime(String temp) {  
		SharedPreferences preferences = mActivity.getSharedPreferences("iffirst",  
				Context.MODE_PRIVATE);  
		boolean isFirstTime = preferences.getBoolean(temp, true);  
		if (isFirstTime) {  
			SharedPreferences.Editor editor = preferences.edit();  
			editor.putBoolean(temp, false);  
			editor.commit();  
		}  
		return isFirstTime;  
	}  
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The filter screen's result arrives in onResult with request code 3.
		case R.id.next_btn:
			MobclickAgent.onEvent(mActivity, "xd079");
			Intent intent = new Intent(mActivity, XDNearbyCondtionActivity.class);
			mActivity.startActivityForResult(intent, 3);
			break;
		case R.id.xdnearby_focus_rl:
			MobclickAgent.onEvent(mActivity, "xd137");
			// A focus_Time of "0", null or blank means the user has no active focus slot, so the
			// buy screen opens (request 13); otherwise the success screen opens (request 14, which
			// onResult does not handle). "0".equals comes first and is null-safe, and the null
			// check stops trim() being called on null.
			if ("0".equals(StaticPool.focus_Time) || StaticPool.focus_Time == null || StaticPool.focus_Time.trim().length() == 0) {
				Intent intent2 = new Intent(mActivity, XDNearByFocusBuyActivity.class);
				mActivity.startActivityForResult(intent2, 13);
			} else {   
				Intent intent3 = new Intent(mActivity, XDNearByFocusSuccessActivity.class);
				mActivity.startActivityForResult(intent3, 14);
			} 
			break;
		default:
			break;
		}
	}

	/**
	 * Static, and holds the screen only through a WeakReference, so queued messages do not keep it
	 * alive; a message arriving after it has been collected is dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<XDNearByUI> xdNearbyUi;

		MyHandler(XDNearByUI activity) {
			xdNearbyUi = new WeakReference<XDNearByUI>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			XDNearByUI theXdNearby = xdNearbyUi.get();
			if (theXdNearby == null) {
				return;
			}
			// Runs for every message before the switch, so the loading dialog and both refresh
			// spinners end whatever the result.
			if (theXdNearby.loadingDialog != null && theXdNearby.loadingDialog.isShowing()) {
				theXdNearby.loadingDialog.dismiss();
			}
			if (theXdNearby.mPullToRefreshGridView.isRefreshing()) {
				theXdNearby.mPullToRefreshGridView.onRefreshComplete();
			}
			if (theXdNearby.mPullToRefreshListView.isRefreshing()) {
				theXdNearby.mPullToRefreshListView.onRefreshComplete();
			}
			switch (msg.what) {
			case 1:
				// The focus list is replaced only when the response passes CommFuc.parseResult. If
				// its first entry is the current user, that entry's focus time goes into
				// StaticPool.focus_Time; otherwise it becomes "0", which onClick and UsersAdapter
				// read as no active slot.
				if (theXdNearby.mFocusJson != null
						&& CommFuc.parseResult(theXdNearby.mActivity, "9004", theXdNearby.mFocusJson)) {
					theXdNearby.mFocusUsersList = new ArrayList<User>();
					theXdNearby.mFocusUsersList = theXdNearby.mFocusJson.getJsonFocusUserList();
					if (theXdNearby.mFocusUsersList != null
							&& theXdNearby.mFocusUsersList.size() > 0) {
						if (CommFuc.getUid(theXdNearby.mActivity).equals(theXdNearby.mFocusUsersList.get(0).getId())) {
							StaticPool.focus_Time = theXdNearby.mFocusUsersList.get(0).getFocus_time();
						} else {
							StaticPool.focus_Time = "0";
						}
					}
				}
				// Page 0 starts a new list and later pages append. For example, a first load of 20
				// users gives 20, and a pull-up (mPage 1) returning 20 more gives 40.
				if (theXdNearby.mJson != null
						&& CommFuc.parseResult(theXdNearby.mActivity, "9004", theXdNearby.mJson)) {
					if (theXdNearby.mPage == 0) {
						theXdNearby.mUsersList = new ArrayList<User>();
					}
					theXdNearby.mUsersList.addAll(theXdNearby.mJson.getJsonUserList());
				}
				// Cleared so a later message, for example from initFocusDate, cannot append the
				// same page again.
				theXdNearby.mJson = null;
				if (theXdNearby.mUsersList != null) {
					theXdNearby.setShow();
					theXdNearby.setAdapter();
				}
				break;
			}
		}

	}

	/**
	 * The title icon shows the mode the next tap switches to, so grid mode shows the list icon.
	 * With no users, both lists are hidden, header galleries included, and the empty-state layout
	 * is shown.
	 */
	private void setShow() {
		if (mNowListType == TYPE_GRID) {
			ImageUtils.setDrawable(2, mTitle_Tv, mActivity
					.getResources().getDrawable(R.drawable.xdnearby_list));
		} else {
			ImageUtils.setDrawable(2, mTitle_Tv, mActivity
					.getResources().getDrawable(R.drawable.xdnearby_grid));
		}
		if (mUsersList == null || mUsersList.size() == 0) {
			mNotFindUserLl.setVisibility(View.VISIBLE);
			mPullToRefreshGridView.setVisibility(View.GONE);
			mPullToRefreshListView.setVisibility(View.GONE);
		} else {
			mNotFindUserLl.setVisibility(View.GONE);
			if (mNowListType == TYPE_GRID) {
				mPullToRefreshGridView.setVisibility(View.VISIBLE);
				mPullToRefreshListView.setVisibility(View.GONE);
			} else if (mNowListType == TYPE_LIST) {
				mPullToRefreshListView.setVisibility(View.VISIBLE);
				mPullToRefreshGridView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Without a network, only the spinners are stopped. Otherwise the page goes back to 0, so
	 * MyHandler replaces the list instead of appending.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if (!isNetworkConnected(true)) {
			if (mPullToRefreshGridView.isRefreshing()) {
				mPullToRefreshGridView.onRefreshComplete();
			}
			if (mPullToRefreshListView.isRefreshing()) {
				mPullToRefreshListView.onRefreshComplete();
			}
		} else {
			mPage = 0;
			initData();
		}
	}

	/**
	 * mPage is raised before the request and is not lowered if the request brings back nothing.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (!isNetworkConnected(true)) {
			if (mPullToRefreshGridView.isRefreshing()) {
				mPullToRefreshGridView.onRefreshComplete();
			}
			if (mPullToRefreshListView.isRefreshing()) {
				mPullToRefreshListView.onRefreshComplete();
			}
		} else {
			mPage++;
			initData();
		}
	}

	/**
	 * Created on the first render and only notified afterwards. A gallery adapter can be created
	 * later, once focus users arrive.
	 */
	private BaseAdapter mListAdapter = null;
	private BaseAdapter mGallerAdapter = null;
	private BaseAdapter mGridAdapter = null;
	private BaseAdapter mGallerAdapter2 = null;

	/**
	 * Both adapters are refreshed on each render, whichever mode is visible, which is why
	 * switching mode can skip the request.
	 */
	private void setAdapter() {
		setGridAdapter();
		setListAdapter();
	}

	/**
	 * On the first call mHeadView2 is added as a header before setAdapter, the order a ListView
	 * needs for header views. Its gallery adapter is created only if focus users exist; later
	 * calls either notify it or create it once focus users appear.
	 */
	private void setGridAdapter() {
		if (mGridAdapter == null) {
			if (mGallerAdapter2 == null) {
				mPullToRefreshGridView.getRefreshableView().addHeaderView(
						mHeadView2);
				if (mFocusUsersList != null && mFocusUsersList.size() > 0) {
					mGallerAdapter2 = new UsersAdapter();
					mGallery2.setAdapter(mGallerAdapter2);
				}
			} else {
				mGallerAdapter2.notifyDataSetChanged();
			}
			// Each row holds four cells: row p shows users 4p to 4p+3.
			mGridAdapter = new BaseAdapter() {

				@Override
				public View getView(final int position, View convertView,
						ViewGroup parent) {
					View rowView = convertView;
					if (rowView == null) {
						LayoutInflater inflater = mActivity
								.getLayoutInflater();
						rowView = inflater.inflate(R.layout.xdnearby_gird_item, null);
					}
					RelativeLayout[] mRls = new RelativeLayout[4];
					mRls[0] = (RelativeLayout) rowView
							.findViewById(R.id.xdnearby_item_user_pic1);
					mRls[1] = (RelativeLayout) rowView
							.findViewById(R.id.xdnearby_item_user_pic2);
					mRls[2] = (RelativeLayout) rowView
							.findViewById(R.id.xdnearby_item_user_pic3);
					mRls[3] = (RelativeLayout) rowView
							.findViewById(R.id.xdnearby_item_user_pic4);
					View[] mPicViews = new View[4];
					mPicViews[0] = rowView
							.findViewById(R.id.xdnearby_item_user_pic1_vw);
					mPicViews[1] = rowView
							.findViewById(R.id.xdnearby_item_user_pic2_vw);
					mPicViews[2] = rowView
							.findViewById(R.id.xdnearby_item_user_pic3_vw);
					mPicViews[3] = rowView
							.findViewById(R.id.xdnearby_item_user_pic4_vw);

					// Each cell is a square a quarter of the screen width less 4 dp; if the screen
					// is 1080 px wide and 4 dp is 12 px, (1080 - 12) >> 2 = 267 px. The same
					// params object is given to all four cells.
					ViewGroup.LayoutParams params = mRls[0].getLayoutParams();
					params.width = ((CommFuc
							.getScreenWidthAndHeight(mActivity)[0] - CommFuc
							.dip2px(mActivity, 4)) >> 2);
					params.height = params.width;
					mRls[0].setLayoutParams(params);
					mRls[1].setLayoutParams(params);
					mRls[2].setLayoutParams(params);
					mRls[3].setLayoutParams(params);
					TextView[] mTvs = new TextView[4];
					mTvs[0] = (TextView) rowView
							.findViewById(R.id.xdnearby_item_length_tv1);
					mTvs[1] = (TextView) rowView
							.findViewById(R.id.xdnearby_item_length_tv2);
					mTvs[2] = (TextView) rowView
							.findViewById(R.id.xdnearby_item_length_tv3);
					mTvs[3] = (TextView) rowView
							.findViewById(R.id.xdnearby_item_length_tv4);
					ImageView[] mIvs = new ImageView[4];
					mIvs[0] = (ImageView) rowView
							.findViewById(R.id.xdnearby_item_isonline_iv1);
					mIvs[1] = (ImageView) rowView
							.findViewById(R.id.xdnearby_item_isonline_iv2);
					mIvs[2] = (ImageView) rowView
							.findViewById(R.id.xdnearby_item_isonline_iv3);
					mIvs[3] = (ImageView) rowView
							.findViewById(R.id.xdnearby_item_isonline_iv4);
					
					ImageView[] mVipIvs = new ImageView[4];
					mVipIvs[0] = (ImageView) rowView.findViewById(R.id.xdnearby_item_vip_pic_iv1);
					mVipIvs[1] = (ImageView) rowView.findViewById(R.id.xdnearby_item_vip_pic_iv2);
					mVipIvs[2] = (ImageView) rowView.findViewById(R.id.xdnearby_item_vip_pic_iv3);
					mVipIvs[3] = (ImageView) rowView.findViewById(R.id.xdnearby_item_vip_pic_iv4);

					// Cells past the end of the list are cleared and made INVISIBLE, not GONE, so
					// they keep their space in the row. With 10 users the last row (p = 2) shows
					// users 8 and 9 and hides cells 2 and 3.
					for (int i = 0; i < 4; i++) {
						// Reset first because a recycled row may have had cells hidden when it
						// last showed a short final row.
						mRls[i].setVisibility(View.VISIBLE);
						if (position * 4 + i < mUsersList.size()) {
							final User userInfo = mUsersList.get(position * 4
									+ i);
							// setBg tags the cell with the avatar URL so a late image can find the
							// cell again.
							setBg(userInfo.getAvatar(), mPullToRefreshGridView,
									mPicViews[i]);
							mTvs[i].setText(userInfo.getDistance() + "km");
							// isVip "1" shows the VIP badge; sex "0" picks the boy icon and any
							// other value the girl icon.
							mVipIvs[i].setVisibility(userInfo.getIsVip().equals("1") ? View.VISIBLE : View.GONE);
							mIvs[i].setBackgroundResource(userInfo.getSex()
									.equals("0") ? R.drawable.xdnearby_sex_boy
									: R.drawable.xdnearby_sex_girl);
							mRls[i].setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									IntentUtil.gotoOtherHomepage(mActivity, userInfo.getId());
								}
							});
						} else {
							mTvs[i].setText("");
							mIvs[i].setBackgroundDrawable(null);
							mVipIvs[i].setBackgroundDrawable(null);
							mRls[i].setOnClickListener(null);
							mRls[i].setVisibility(View.INVISIBLE);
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
					// Rows, not users: 9 users need ceil(9 / 4.0) = 3 rows.
					return (int) Math.ceil(mUsersList.size() / 4.0);
				}
			};
			mPullToRefreshGridView.setAdapter(mGridAdapter);
		} else {
			mGridAdapter.notifyDataSetChanged();
			if (mGallerAdapter2 != null) {
				mGallerAdapter2.notifyDataSetChanged();
			} else if (mFocusUsersList != null && mFocusUsersList.size() > 0) {
				mGallerAdapter2 = new UsersAdapter();
				mGallery2.setAdapter(mGallerAdapter2);
			}
		}
	}

	/**
	 * Mirrors setGridAdapter for list mode, using mHeadView, mGallery and mGallerAdapter.
	 */
	private void setListAdapter() {
		if (mListAdapter == null) {
			if (mGallerAdapter == null) {
				mPullToRefreshListView.getRefreshableView().addHeaderView(
						mHeadView);
				if (mFocusUsersList != null && mFocusUsersList.size() > 0) {
					mGallerAdapter = new UsersAdapter();
					mGallery.setAdapter(mGallerAdapter);
				}
			} else {
				mGallerAdapter.notifyDataSetChanged();
			}
			mListAdapter = new BaseAdapter() {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					// One user per row; the ViewCache kept in the row's tag holds the child views
					// so recycled rows skip findViewById.
					final User userInfo = mUsersList.get(position);
					View rowView = convertView;
					ViewCache viewCache;
					if (rowView == null) {
						LayoutInflater inflater = mActivity
								.getLayoutInflater();
						rowView = inflater.inflate(
								R.layout.xdnearby_list_item, null);
						viewCache = new ViewCache(rowView);
						rowView.setTag(viewCache);
					} else {
						viewCache = (ViewCache) rowView.getTag();
					}
					final String imageUrl = userInfo.getAvatar();
					ImageView imageView = viewCache.getxdnearbyAvatarImv();
					// The image view is tagged with the URL so the async callback finds it with
					// findViewWithTag. If the row has since been recycled for another user, the
					// tag no longer matches and the late image is not applied.
					imageView.setTag(imageUrl);
					Drawable cachedImage = mAsyncImageLoader.loadDrawable(
							imageUrl,
							new AsyncImageLoader.ImageCallback() {

								public void imageLoaded(Drawable imageDrawable,
										String imageUrl) {
									ImageView imageViewByTag = (ImageView) mPullToRefreshListView
											.findViewWithTag(imageUrl);
									if (imageViewByTag != null
											&& imageDrawable != null) {
										imageViewByTag.setImageBitmap(ImageUtils.toRoundCorner(ImageUtils.getBitmap(imageDrawable), 5));
									}
								}
							});
					// A cache hit is drawn straight away with corner radius 5; a miss shows the
					// loading placeholder until the callback runs.
					if (cachedImage == null) {
						imageView.setImageResource(R.drawable.recommend_pic_loading);
					} else {
						imageView.setImageBitmap(ImageUtils.toRoundCorner(ImageUtils.getBitmap(cachedImage), 5));
					}
					ImageView xdnearbyConstellations_Iv = viewCache
							.getXdnearbyConstellations_Iv();
					ImageView xdnearbyJobIv = viewCache.getXdnearbyJobIv();
					ImageView xdnearbyVoiceIv = viewCache.getXdnearbyVoiceIv();
					TextView usernameTv = viewCache.getxdnearbyUsernameTv();
					TextView isvideoTv = viewCache.getxdnearbyIsvideoTv();
					TextView isonlineTv = viewCache.getxdnearbyIsonlineTv();
					TextView sexTv = viewCache.getxdnearbySexTv();
					TextView ageTv = viewCache.getxdnearbyAgeTv();
					TextView distanceTv = viewCache.getxdnearbyDistanceTv();
					TextView moodTv = viewCache.getxdnearbyMoodTv();
					ImageView xdnearbyListVipIv = viewCache.getxdnearbyListVipIv();
					// The video label is hidden on every row.
					isvideoTv.setVisibility(View.GONE);
					xdnearbyListVipIv.setVisibility(userInfo.getIsVip().equals("1") ? View.VISIBLE : View.GONE);
					usernameTv.setText(userInfo.getUsername());
					ageTv.setText(userInfo.getAge() + "岁");
					distanceTv.setText(userInfo.getDistance() + "km");
					sexTv.setBackgroundResource(userInfo.getSex().equals("0") ? R.drawable.xdnearby_sex_boy : R.drawable.xdnearby_sex_girl);
					moodTv.setText(parseMood(userInfo));
					// Only the value "1" counts as online.
					if (userInfo.getIs_online().equals("1")) {
						isonlineTv.setVisibility(View.VISIBLE);
						isonlineTv.setText("在线");
					} else {
						isonlineTv.setVisibility(View.GONE);
					}

					String star = userInfo.getStar();
					String job = userInfo.getJob();
					String radioUrl = userInfo.getSlogan_radio_url();
					// A blank star hides the icon; a non-blank one shows it only when setStar
					// finds a drawable, that is a result above 0.
					if (star == null || star.trim().length() == 0) {
						xdnearbyConstellations_Iv.setVisibility(View.GONE);
					} else {
						if (setStar(star) > 0) {
							xdnearbyConstellations_Iv.setVisibility(View.VISIBLE);
							xdnearbyConstellations_Iv.setBackgroundResource(setStar(star));
						}
					}
					if (job == null || job.trim().length() == 0) {
						xdnearbyJobIv.setVisibility(View.GONE);
					} else {
						if (setJob(job) > 0) {
							xdnearbyJobIv.setVisibility(View.VISIBLE);
							xdnearbyJobIv.setBackgroundResource(setJob(job));
						}
					}
					// The voice icon only marks that a slogan recording URL exists.
					if (radioUrl == null || radioUrl.trim().length() == 0) {
						xdnearbyVoiceIv.setVisibility(View.GONE);
					} else {
						xdnearbyVoiceIv.setVisibility(View.VISIBLE);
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
					return mUsersList.size();
				}

			};
			mPullToRefreshListView.setAdapter(mListAdapter);
		} else {
			mListAdapter.notifyDataSetChanged();
			if (mGallerAdapter != null) {
				mGallerAdapter.notifyDataSetChanged();
			} else if (mFocusUsersList != null && mFocusUsersList.size() > 0) {
				mGallerAdapter = new UsersAdapter();
				mGallery.setAdapter(mGallerAdapter);
			}
		}
	}

	/**
	 * Shows the avatar as the view's background: the cached drawable if there is one, otherwise
	 * the placeholder. The view is tagged with the URL so the callback can look it up inside
	 * mListView later.
	 */
	private void setBg(String urlStr, PullToRefreshListView mListView, View view) {
		final String imageUrl = urlStr;
		view.setTag(imageUrl);
		Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl,
				new AsyncImageLoader.ImageCallback() {

					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						View imageViewByTag = mListView.findViewWithTag(imageUrl);
						if (imageViewByTag != null && imageDrawable != null) {
							imageViewByTag.setBackgroundDrawable(imageDrawable);
						}
					}
				});
		if (cachedImage == null) {
			view.setBackgroundResource(R.drawable.recommend_pic_loading);
		} else {
			view.setBackgroundDrawable(cachedImage);
		}
	}

	/**
	 * Serves both focus galleries from mFocusUsersList and reads the list at call time, so it
	 * picks up MyHandler replacing it once notified.
	 */
	public class UsersAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mFocusUsersList.size();
		}

		@Override
		public Object getItem(int position) {
			return mFocusUsersList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final User userInfo = mFocusUsersList.get(position);
			View rowView = convertView;
			ViewCache viewCache;
			if (rowView == null) {
				LayoutInflater inflater = mActivity.getLayoutInflater();
				rowView = inflater.inflate(R.layout.xdnearby_top_item, null);
				viewCache = new ViewCache(rowView);
				rowView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) rowView.getTag();
			}
			final String imageUrl = userInfo.getAvatar();
			ImageView headIamge = viewCache.getFocusUserHeadIv();
			headIamge.setTag(imageUrl);
			Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl,
					new AsyncImageLoader.ImageCallback() {

						// Looks up the tagged view in the gallery of the current mode, because
						// either gallery may have asked for the image.
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							ImageView imageViewByTag;
							if (mNowListType == TYPE_GRID) {
								imageViewByTag = (ImageView) mGallery2
										.findViewWithTag(imageUrl);
							} else {
								imageViewByTag = (ImageView) mGallery
										.findViewWithTag(imageUrl);
							}
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setBackgroundDrawable(imageDrawable);
							}
						}
					});
			if (cachedImage == null) {
				headIamge.setBackgroundResource(R.drawable.recommend_pic_loading);
			} else {
				headIamge.setBackgroundDrawable(cachedImage);
			}
			TextView orderTimeTv = viewCache.getfocusUserTimeTv();
			// A remaining-time label appears only on the first item, when that item is the current
			// user and focus_Time marks an active slot. Under 60 minutes it shows minutes;
			// otherwise hours rounded up, or, from 72 hours, days rounded up from those hours. For
			// example, 90 minutes gives 2 hours, and 4400 minutes gives 74 hours, which gives 4
			// days.
			if (position == 0) {
				if (CommFuc.getUid(mActivity).equals(userInfo.getId())) {
					if ("0".equals(StaticPool.focus_Time) || StaticPool.focus_Time == null || StaticPool.focus_Time.trim().length() == 0) {
						orderTimeTv.setVisibility(View.GONE);
					} else {
						orderTimeTv.setVisibility(View.VISIBLE);
						int minite = getMiniteLeft(userInfo.getFocus_time());
						if(minite>0){
							if(minite<60){ 
								orderTimeTv.setText("剩余"+minite+"分钟");
							}else{
								int hour = (int) Math.ceil(minite / 60.0);
								if(hour>0){
									if(hour<72){
										orderTimeTv.setText("剩余"+hour+"小时");
									}else{
										int ceil = (int) Math.ceil(hour / 24.0);
										orderTimeTv.setText("剩余"+ceil+"天");
									}
								}
							}
						}else{
							orderTimeTv.setVisibility(View.GONE);
						}
					}
				} else {
					// Rendering also updates shared state here: a first item that is not the
					// current user sets focus_Time to "0".
					StaticPool.focus_Time = "0";
					orderTimeTv.setVisibility(View.GONE);
				}
			} else {
				orderTimeTv.setVisibility(View.GONE);
			}
			// Same VIP rule as the lists: "1" shows the badge.
			ImageView isVip_Iv = viewCache.getfocusUserVipIv();
			isVip_Iv.setVisibility(userInfo.getIsVip().equals("1")?View.VISIBLE:View.GONE);
			return rowView;

		}

	}

	/**
	 * A positive numeric mood is a 1-based index into R.array.moods, so "3" picks moodsStr[2]. A
	 * mood that is not a number, or is 0 or less, falls back to the slogan text, or to the default
	 * "no mood" string when the slogan is empty.
	 */
	private String parseMood(User userinfo) {
		String mood = userinfo.getMood();
		String mdStr = mActivity.getResources().getString(
				R.string.xdnearby_nomood);
		int num = 0;
		try {
			num = Integer.parseInt(mood);
		} catch (Exception e) {
			
		}
		if (num > 0) {
			String[] moodsStr = mActivity.getResources().getStringArray(
					R.array.moods);
			mdStr = moodsStr[num - 1];
		} else {
			if(StringUtils.isNotEmpty(userinfo.getSlogan_text())){
				mdStr = userinfo.getSlogan_text();
			}
		}
		return mdStr;

	}

	/**
	 * Only RESULT_OK results count. Code 3 applies the filter extras and reloads from page 0; code
	 * 13 reloads only the focus list; other codes are ignored.
	 */
	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 3:
				mSexStr = data.getStringExtra("sexStr");
				mIs_videoStr = data.getStringExtra("is_videoStr");
				mIs_onlineStr = data.getStringExtra("is_onlineStr");
				mAddressStr = data.getStringExtra("address");
				mConstellationsStr = data.getStringExtra("constellations");
				mJobStr = data.getStringExtra("job");
				mPage = 0;
				initData();
				break;
			case 13:
				initFocusDate();
				break;
			}
		}
	}
	
	/**
	 * Index minus one: the entry at index 1 of constellations_array gives mStars[0]. An entry at
	 * index 0 or an unknown name (indexOf -1) gives a negative index, which throws, is caught, and
	 * leaves 0, meaning no icon.
	 */
	public int setStar(String star) {
		int resId=0;
		String[] stars = mActivity.getResources().getStringArray(
				R.array.constellations_array);
		
		try {
			resId=mStars[Arrays.asList(stars).indexOf(star) - 1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resId;
	}
	/**
	 * Same mapping as setStar, over R.array.job_array and mJobs; an unknown job also returns 0.
	 */
	public int setJob(String jobStr) {
		int resId=0;
		String[] jobs = mActivity.getResources().getStringArray(
				R.array.job_array);
		try {
			resId=mJobs[Arrays.asList(jobs).indexOf(jobStr) - 1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resId;
	}
	/**
	 * Returns the whole minutes from now until the end time; the result is negative once the end
	 * has passed, and 0 if parsing fails. For example, now 10:15 and end 12:00 on the same day
	 * give 105.
	 */
	public int getMiniteLeft(String endDataStr){
		String endData = CommFuc.parseTime(endDataStr, "yyyy-MM-dd HH:mm", "0000-00-00 00:00");
		MyLog.v("xd", "结束时间："+endData);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		long time1;
		long time2;

		Calendar cal = Calendar.getInstance();
		int minutite=0;
		Date dateCurrentTime = new Date();

		try {
			// Formatting and parsing the current time drops seconds and milliseconds, so both
			// times are whole minutes and the difference is an exact count of minutes.
			cal.setTime(sdf.parse(sdf.format(dateCurrentTime)));
			time1 = cal.getTimeInMillis();
			cal.setTime(sdf.parse(endData));
			time2 = cal.getTimeInMillis();
			// Milliseconds are divided by 60000 to give minutes; the long division cuts off any
			// remainder toward zero.
			long between_days = (time2 - time1) / (1000 * 60);
			minutite=Integer.parseInt(String.valueOf(between_days));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return  minutite;
	}
}
