/*
 * Shows a paged, pull-to-refresh list of users on the same route. Pages are fetched by initData on
 * a worker thread, which stores the parsed response in mJson and posts message 1 to MyHandler. The
 * handler then dismisses the loading dialog and ends any refresh. It replaces the list for page 0
 * or appends to it, and then calls setAdapter. Pull-down resets mPage to 0 and pull-up advances
 * it, and results 16 and 17 from onResult reload from page 0.
 */
package com.belvarex.xd.location;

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
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import com.belvarex.xd.entity.control.LineControl;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.myview.ViewCache;
import com.belvarex.xd.ui.BaseUI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LocationGoWithMeUi extends BaseUI implements PullToRefreshBase.OnRefreshListener2<ListView> , View.OnClickListener
{
	private PullToRefreshListView	   mPullToRefreshListView;
	private MyJsonParser	   mJson;
	/**
	 * A zero-based page index, sent as a decimal string; page 0 means the handler replaces the
	 * list instead of appending.
	 */
	private int	 mPage	= 0;
	private Dialog	      mLoadingDialog;
	/**
	 * Null until the first successful load; setAdapter and getCount run only after the handler has
	 * created it.
	 */
	private List<User>	   mUserList;
	private BaseAdapter mAdapter;
	/**
	 * Created at field initialisation, so it runs messages on the Looper of the thread that
	 * constructs this UI. It holds the UI only weakly.
	 */
	private Handler		mHandler	= new MyHandler(this);
	private AsyncImageLoader mAsyncImageLoader;

	public LocationGoWithMeUi(BaseCheckVersionActivity activity)
	{
		mActivity = activity;
		// The loader must exist before initData, because rows built later use it.
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		initView();
		initData();
	}

	private void initView()
	{
		mBase_Vw = LayoutInflater.from(mActivity).inflate(R.layout.head_foot_pull_list, null);
		getTopBar();
		mTitle_Tv.setText("跟你同路的人");
		mPullToRefreshListView = (PullToRefreshListView) mBase_Vw.findViewById(R.id.head_foot_pull_list_plv);
		mPullToRefreshListView.setOnRefreshListener(this);
		
		mNext_Btn.setBackgroundResource(R.drawable.buy);
		// The right button opens the location-friend screen through onClick.
		mNext_Btn.setOnClickListener(this);
		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundResource(R.drawable.set_line_bg);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back_btn:
			// Inside XDMainActivity the back button deliberately leaves the activity open.
			if (!(mActivity instanceof XDMainActivity))
			{
				mActivity.finish();
			}
			break;
		case R.id.next_btn:
			IntentUtil.gotoLocationFriend(mActivity);
			break;
		}
	}

	private void initData()
	{
		// When offline nothing is fetched and no dialog is shown; the refresh callbacks end the
		// spinner themselves.
		if (isNetworkConnected(true))
		{
			mLoadingDialog = CommFuc.createLoadingDialog(mActivity);
			mLoadingDialog.show();
			new Thread()
			{

				@Override
				public void run()
				{
					super.run();
					String data = LineControl.getGoWithMe(CommFuc.getUid(mActivity), mPage + "");
					// Reset first so that an empty response leaves mJson null, and the handler
					// then keeps the current list unchanged.
					mJson = null;
					if (StringUtils.isNotEmpty(data))
					{
						mJson = new MyJsonParser(data, 1);
					}
					Message msg = new Message();
					// 1 is the only message code the handler acts on.
					msg.what = 1;
					mHandler.sendMessage(msg);
				}

			}.start();
		}
	}

	private void setAdapter()
	{
		if (mUserList.size() == 0)
		{
			mBase_Vw.findViewById(R.id.head_foot_no_data_tv).setVisibility(View.VISIBLE);
		} else
		{
			mBase_Vw.findViewById(R.id.head_foot_no_data_tv).setVisibility(View.GONE);
		}
		// The adapter is built once and reads the mUserList field live, so a list replaced on page
		// 0 is picked up by notifyDataSetChanged.
		if (mAdapter == null)
		{
			mAdapter = new BaseAdapter()
			{

				@SuppressWarnings("deprecation")
				@Override
				public View getView(final int position, View convertView, ViewGroup parent)
				{
					View rowView = convertView;
					ViewCache viewCache;

					if (rowView == null)
					{
						rowView = mActivity.getLayoutInflater().inflate(R.layout.myhomepage_heartme_item, null);
						viewCache = new ViewCache(rowView);
						rowView.setTag(viewCache);
					} else
					{
						viewCache = (ViewCache) rowView.getTag();
					}

					String imageUrl = mUserList.get(position).getAvatar();
					ImageView imageView = viewCache.gethomepageHeartHead_Iv();
					// The view is tagged with its URL so the async callback can find the view
					// still showing that URL. A recycled row gets a new tag, so a late image is
					// not drawn into the wrong row.
					imageView.setTag(imageUrl);
					Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback()
					{

						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl)
						{
							// This returns null if the row has since scrolled away or been rebound
							// to another URL.
							ImageView imageViewByTag = (ImageView) mPullToRefreshListView.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable != null)
							{
								imageViewByTag.setImageBitmap(ImageUtils.toRoundCorner(ImageUtils.getBitmap(imageDrawable),5));
							}
						}
					});

					// Null means not cached yet: a placeholder shows until the callback sets the
					// image.
					if (cachedImage == null)
					{
						imageView.setImageResource(R.drawable.recommend_pic_loading);
					} else
					{
						imageView.setImageBitmap(ImageUtils.toRoundCorner(ImageUtils.getBitmap(cachedImage),5));
					}
					viewCache.gethomepageHeartVip_Iv().setVisibility(View.GONE);
					viewCache.gethomepageHeartName_Tv().setText(mUserList.get(position).getUsername());
					viewCache.gethomepageHeartAge_Tv().setVisibility(View.GONE);
					viewCache.gethomepageHeartIntro_Tv().setText("站点："+mUserList.get(position).getLineInfo().getStartCity()+" -- "+mUserList.get(position).getLineInfo().getEndCity());
					viewCache.gethomepageHeartSex_Iv().setVisibility(View.GONE);
					viewCache.gethomepageHeartTime_Tv().setText("时间："+mUserList.get(position).getLineInfo().getStartTime()+" 至 "+mUserList.get(position).getLineInfo().getEndTime());

					rowView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The user is looked up at click time from the current list, by the
							// row's bound position.
							IntentUtil.gotoOtherHomepage(mActivity, mUserList.get(position).getId());
						}
					});

					return rowView;
				}

				@Override
				public long getItemId(int position)
				{
					return 0;
				}

				@Override
				public Object getItem(int position)
				{
					return null;
				}

				@Override
				public int getCount()
				{
					return mUserList.size();
				}
			};
			mPullToRefreshListView.setAdapter(mAdapter);
		} else
		{
			mAdapter.notifyDataSetChanged();
		}
	}

	static class MyHandler extends Handler
	{
		WeakReference<LocationGoWithMeUi>	mUi;

		MyHandler(LocationGoWithMeUi activity)
		{
			mUi = new WeakReference<LocationGoWithMeUi>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			LocationGoWithMeUi theUi = mUi.get();
			// If the UI has already been collected, the message is dropped.
			if (theUi == null)
			{
				return;
			}
			// The dialog and refresh state are cleared for every message, even when the fetch
			// produced no data.
			if (theUi.mLoadingDialog != null && theUi.mLoadingDialog.isShowing())
			{
				theUi.mLoadingDialog.dismiss();
			}
			if (theUi.mPullToRefreshListView.isRefreshing())
			{
				theUi.mPullToRefreshListView.onRefreshComplete();
			}
			switch (msg.what)
			{
			case 1:
				if (theUi.mJson != null)
				{
					// For example, page 0 with 10 users gives a list of 10, and a pull-up that
					// fetches page 1 with 10 more gives 20.
					if (theUi.mPage == 0 || theUi.mUserList == null)
					{
						theUi.mUserList = new ArrayList<User>();
					}
					theUi.mUserList.addAll(theUi.mJson.getJsonUserList());
					MyLog.d("xd", "aaaaa" + theUi.mUserList.size());
					theUi.setAdapter();
				}
				break;
			}
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Resetting to 0 makes the next result replace the list.
		mPage = 0;
		if (!isNetworkConnected(true))
		{
			// No handler message will come, so the spinner is ended here.
			if (mPullToRefreshListView.isRefreshing())
			{
				mPullToRefreshListView.onRefreshComplete();
			}
		}else
		{
			initData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Advanced before fetching, because the worker reads mPage when it runs.
		mPage = mPage + 1;
		if (!isNetworkConnected(true))
		{
			if (mPullToRefreshListView.isRefreshing())
			{
				mPullToRefreshListView.onRefreshComplete();
			}
		}else
		{
			initData();
		}
	}
	@Override
	public void onResult(int requestCode, int resultCode, Intent data)
	{
		super.onResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			// Both results reload the list from the first page.
			case 16:
			case 17:
				mPage=0;
				initData();
				break;
			}
		}
	}
}
