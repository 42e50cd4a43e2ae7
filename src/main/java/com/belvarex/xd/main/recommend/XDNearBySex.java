/*
 * Builds a pull-to-refresh grid of users for the given sex string, for a host activity to embed
 * through getmMain. The constructor inflates the view and starts the first load. Each load parses
 * the response on a background thread and posts message 1 to MyHandler. On the UI thread,
 * MyHandler ends any refresh animation, starts or extends mUsersList, and then either shows the
 * empty view or builds or refreshes the grid adapter. Pulling down resets mPage to 0 and reloads,
 * and tapping a cell opens that user's homepage through the host activity.
 */
package com.belvarex.xd.main.recommend;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.NetUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.XDNearByControl;
import com.belvarex.xd.myview.ViewCache;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class XDNearBySex implements PullToRefreshBase.OnRefreshListener2<GridView> {

	private PullToRefreshGridView mPullToRefreshGridView;
	private View mNoData_Vw;

	/**
	 * Sent as the page parameter; page 0 makes the handler start a fresh list instead of
	 * appending.
	 */
	private int mPage = 0;

	private List<User> mUsersList = null;

	private MyJsonParser mJson;
	/**
	 * Holds this object only weakly, so messages arriving after it is collected are ignored.
	 */
	private Handler mHandler = new MyHandler(this);
	private BaseAdapter mGirdAdapter = null;
	private BaseActivity mActivity;
	/**
	 * Passed unchanged as the filter of every request.
	 */
	private String mSexStr = "";
	private int width = 0;
	private int height = 0;
	private View mMain;
	private AsyncImageLoader mAsyncImageLoader;
	
	public XDNearBySex(BaseActivity activity,String sexStr) {
		this.mActivity = activity;
		this.mSexStr = sexStr;
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		initView();
		initData();
	}
	
	private void initView() {
		mMain = mActivity.getLayoutInflater().inflate(R.layout.xdnearby_nologin_lv, null);
		// Four square cells per row after 20dp of margins: a 1080 px screen at 3x density gives
		// (1080 - 60) >> 2 = 255 px for both width and height.
		width = (CommFuc.getScreenWidthAndHeight(mActivity)[0] - CommFuc.dip2px(mActivity, 20f)) >> 2;
		height = width;
		mPullToRefreshGridView = (PullToRefreshGridView) mMain.findViewById(R.id.xdnearby_nologin_gv);
		mNoData_Vw = mMain.findViewById(R.id.no_data_tv);
		
		mPullToRefreshGridView.setOnRefreshListener(this);
		ILoadingLayout footerLayout = mPullToRefreshGridView.getLoadingLayoutProxy(false, true);
		String pull_up_to_load_more = mActivity.getString(R.string.pull_up_to_load_more);
		String release_up_to_load_more = mActivity.getString(R.string.release_up_to_load_more);
		footerLayout.setPullLabel(pull_up_to_load_more);
		footerLayout.setReleaseLabel(release_up_to_load_more);
		
		mPullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any exception while building or starting the intent is caught and only printed.
				try {
					SharedPreferences userShared = mActivity.getSharedPreferences("user_shared", 0);
					if (userShared.getString("username", "").length() > 0 && userShared.getString("password", "").length() > 0) {
						Intent intent = new Intent();
						intent.setClass(mActivity, OtherHomepageActivity.class);
						intent.putExtra("uid", mUsersList.get(position).getId());
						// The result goes to the host activity's onActivityResult, not to this
						// class.
						mActivity.startActivityForResult(intent, 11);
					} else {
						Intent intent = new Intent();
						intent.setClass(mActivity, OtherHomepageActivity.class);
						intent.putExtra("uid", mUsersList.get(position).getId());
						mActivity.startActivityForResult(intent, 11);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public View getmMain() {
		return mMain;
	}

	private void initData() {
		new Thread(){
			public void run() {
				// The page is sent as text, and message 1 is posted even for an empty response, so
				// on the first load the handler can see a null mJson.
				String resultStr = XDNearByControl.xdNearByNotLogin(mSexStr,mPage+"");
				if(StringUtils.isNotEmpty(resultStr)){
					mJson = new MyJsonParser(resultStr);
				}
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			};
		} .start();
	}

	private void setAdapter() {
		if (null == mGirdAdapter) {
			mGirdAdapter = new BaseAdapter() {
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					View rowView;
					ViewCache viewCache;
					// Recycled cells keep their ViewCache in the tag, so child lookups happen only
					// when a cell is first inflated.
					if (convertView == null) {
						rowView = mActivity.getLayoutInflater().inflate(R.layout.xdnearby_item, null);
						viewCache = new ViewCache(rowView);
						rowView.setTag(viewCache);
					} else {
						rowView = convertView;
						viewCache = (ViewCache) rowView.getTag();
					}
					// Every cell hides the video marker and head overlay and is sized to the
					// square computed in initView.
					viewCache.getgridisvideoImageView().setVisibility(View.GONE);
					viewCache.getHeadRl().setVisibility(View.GONE);
					LinearLayout headLl = viewCache.getLlView();
					ViewGroup.LayoutParams lp = headLl.getLayoutParams();
					lp.width = width;
					lp.height = height;
					headLl.setLayoutParams(lp);
					
					User userInfo = mUsersList.get(position);
					String headUrl = userInfo.getAvatar();
					// The avatar URL is stored as the cell's tag so the image callback can find
					// the cell by URL. If the cell has since been reused for another URL,
					// findViewWithTag misses it and the late image is not applied.
					headLl.setTag(headUrl);
					Drawable cachedImage = mAsyncImageLoader.loadDrawable(headUrl, new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							LinearLayout imageViewByTag = (LinearLayout) mPullToRefreshGridView.findViewWithTag(imageUrl);
							if (imageViewByTag != null && null != imageDrawable) {
								imageViewByTag.setBackgroundDrawable(imageDrawable);
							}
						}
					});
					// The placeholder is shown until the callback supplies the image.
					if (cachedImage == null) {
						headLl.setBackgroundResource(R.drawable.recommend_pic_loading);
					} else {
						headLl.setBackgroundDrawable(cachedImage);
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
			mPullToRefreshGridView.setAdapter(mGirdAdapter);
		} else {
			mGirdAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// With no network the refresh animation is stopped and nothing is loaded.
		if (!NetUtil.isNetworkConnected(mActivity)) {
			if (mPullToRefreshGridView.isRefreshing()) {
				mPullToRefreshGridView.onRefreshComplete();
			}
		} else {
			mPage = 0;
			initData();
		}
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
	}
	
	static class MyHandler extends Handler {
        WeakReference<XDNearBySex> xdNearbyMan;

        MyHandler(XDNearBySex activity) {
        	xdNearbyMan = new WeakReference<XDNearBySex>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
        	XDNearBySex theActvity = xdNearbyMan.get();
        	if (theActvity == null) {
        		return;
        	}
        	// Ends the refresh animation before handling any message, so it stops whether or not
        	// the load succeeded.
        	if (theActvity.mPullToRefreshGridView.isRefreshing()) {
				theActvity.mPullToRefreshGridView.onRefreshComplete();
			}
            switch (msg.what) {
            case 1:
            	boolean show = true;
    			if (null != theActvity.mJson) {
    				if(CommFuc.parseResult(theActvity.mActivity, "9004", theActvity.mJson)){
    					List<User> userList = theActvity.mJson.getJsonUserList();
    					// Page 0 starts a new list, and other pages append to it. If the first
    					// load fails, mUsersList stays null and the empty view is shown.
    					if (theActvity.mPage == 0) {
    						theActvity.mUsersList = new ArrayList<User>();
    					}
    					if (null != userList && userList.size() > 0) {
    						theActvity.mUsersList.addAll(userList);
    					}
    				}
    			}
    			// The empty view appears only when no users are held; otherwise the adapter is
    			// created or notified.
    			if (null != theActvity.mUsersList && theActvity.mUsersList.size() > 0) {
    				show = false;
    			}
    			if (show) {
    				theActvity.mNoData_Vw.setVisibility(View.VISIBLE);
    			} else {
    				theActvity.mNoData_Vw.setVisibility(View.GONE);
    				theActvity.setAdapter();
    			}
            	break;
            default:
                break;
            }
        }
	}
}
