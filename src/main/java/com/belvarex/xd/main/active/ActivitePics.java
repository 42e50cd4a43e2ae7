/*
 * Shows a paged grid of activity photos, with pull-down to reload and pull-up to load the next
 * page. initData runs ActivtyControl.activityPic on a worker thread, stores the parsed reply in
 * mJson, and posts message 1 to MyHandler. On the main thread, MyHandler replaces or extends
 * mUsersList and mPhotoList and then calls setAdapter. mIspullrefreshtype and mpage are shared by
 * the pull callbacks and the handler: the callbacks set them before a request, and the handler
 * reads them, rolls mpage back when a page comes back empty, and resets the type to 0. Tapping a
 * cell passes mPhotoList through a static field of ActivitePicAdater and opens ActivitePicWall at
 * that position.
 */
package com.belvarex.xd.main.active;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Activite;
import com.belvarex.xd.entity.Photo;
import com.belvarex.xd.entity.control.ActivtyControl;
import com.belvarex.xd.myview.ViewCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivitePics extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2 {
	private AsyncImageLoader asyncImageLoader;
	private PullToRefreshGridView mPullToRefreshGirdView;
	/**
	 * Stays empty unless the intent carries a non-empty "aid"; getContent checks this emptiness.
	 */
	private String mAidStr = "";
	private String mActivityStr = "";
	/**
	 * Zero-based season index; the title shows mSelect_id + 1, so 0 gives "第1季活动".
	 */
	private int mSelect_id = 0;
	/**
	 * Filled in the same loop as mPhotoList, so index i in both lists is the same photo and the
	 * same grid position.
	 */
	private List<String> mUsersList = null;// 图片地址列表
	private List<Photo> mPhotoList = null;

	/**
	 * 0 is the first load, 1 is pull-down and 2 is pull-up; the handler resets it to 0 after each
	 * reply.
	 */
	private int mIspullrefreshtype = 0;
	private int mpage = 0;
	/**
	 * Written by the worker thread and read by the handler; it is null when the reply string was
	 * empty.
	 */
	private MyJsonParser mJson = null;
	private BaseAdapter mAdapter = null;
	// 多线程处理
	private MyHandler mHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activite_pic_detail);
		asyncImageLoader = AsyncImageLoader.getInstance();
		// Any exception while reading the extra is swallowed, and mAidStr keeps its empty default.
		try {
			if (getIntent().getStringExtra("aid") != null
					&& getIntent().getStringExtra("aid").length() > 0) {
				mAidStr = getIntent().getStringExtra("aid");
			}
		} catch (Exception e) {
		}
		mActivityStr = getIntent().getStringExtra("activitye");
		mSelect_id = getIntent().getIntExtra("selectid", 0);

		initView();
		initData();
	}

	private void initView() {
		getTopBar();
		// The screen size is stored in the shared StaticPool for other code to read.
		StaticPool.screenWidth = this.getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();
		StaticPool.screenHeight = this.getWindow().getWindowManager()
				.getDefaultDisplay().getHeight();
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);
		if ("Activite_NowAndHistory_PicWall".equals(mActivityStr)) {
			mTitle_Tv.setText("第" + (mSelect_id + 1) + "季活动");
		} else {
			mTitle_Tv.setText("活动照片墙");
		}
		mPullToRefreshGirdView = (PullToRefreshGridView) findViewById(R.id.activity_pic_wall_gv);
		String pull_up_to_load_more = getString(R.string.pull_up_to_load_more);
		String release_up_to_load_more = getString(R.string.release_up_to_load_more);
		// The arguments (false, true) select only the pull-up loading layout, so only the
		// load-more labels change.
		ILoadingLayout l1 = mPullToRefreshGirdView.getLoadingLayoutProxy(false, true);
		l1.setPullLabel(pull_up_to_load_more);
		l1.setReleaseLabel(release_up_to_load_more);
		mPullToRefreshGirdView.setOnRefreshListener(this);
		mPullToRefreshGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int poistion, long arg3) {
						// Because the lists are filled together, the clicked position also indexes
						// this photo list in the next screen.
						ActivitePicAdater.mActivityPicList = mPhotoList;
						Intent detail_pic_intent = new Intent();
						detail_pic_intent.setClass(ActivitePics.this,
								ActivitePicWall.class);
						detail_pic_intent.putExtra("index", poistion);
						if (!"Activite_NowAndHistory_PicWall"
								.equals(mActivityStr)) {
							// "type" is set only when the screen was not opened from the
							// now-and-history picture wall.
							detail_pic_intent.putExtra("type", "1");
						}
						startActivity(detail_pic_intent);
					}
				});
	}

	/**
	 * 加载数据，请求并解析json，然后显示
	 */
	private void initData() {
		// No request is made when both the user id and aid are empty, or when the network check
		// returns false.
		if (getContent()) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					// This is a blocking call, kept off the UI thread; the page goes as a string,
					// so mpage 2 is sent as "2".
					String resultStr = ActivtyControl.activityPic(
							CommFuc.getUid(ActivitePics.this), mAidStr, mpage
									+ "");
					Message msg = new Message();
					if (StringUtils.isNotEmpty(resultStr)) {
						mJson = new MyJsonParser(resultStr, 6);
					} else {
						mJson = null;
					}
					// Message 1 is sent even for an empty reply, so the handler always stops the
					// refresh spinner.
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		default:
			break;
		}
	}

	private boolean getContent() {
		boolean flag = true;
		if (CommFuc.getUid(ActivitePics.this).length() == 0
				&& mAidStr.length() == 0) {
			flag = false;
		}
		return isNetworkConnected(flag);
	}

	/**
	 * 下拉刷新
	 */
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		mIspullrefreshtype = 1;
		// A pull-down always starts again from page 0.
		mpage = 0;
		if (!isNetworkConnected(true)) {
			if (mPullToRefreshGirdView.isRefreshing()) {
				mPullToRefreshGirdView.onRefreshComplete();
			}
		} else {
			initData();
		}
	}

	/**
	 * 上拉加载更多，下一页数据
	 */
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		mIspullrefreshtype = 2;
		// The page number is raised before the fetch. It is lowered again here when there is no
		// network, and by the handler when the page is empty. For example, at page 2 an empty page
		// 3 puts mpage back to 2, so the next pull asks for page 3 again.
		mpage += 1;
		if (!isNetworkConnected(true)) {
			mpage -= 1;
			if (mPullToRefreshGirdView.isRefreshing()) {
				mPullToRefreshGirdView.onRefreshComplete();
			}
		} else {
			initData();
		}
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		// The adapter is created on the first parsed reply. Later it is only notified, even after
		// a failed reply, because the handler may have replaced the lists.
		if (mJson != null || mAdapter != null) {
			if (mAdapter == null) {
				mAdapter = new BaseAdapter() {
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View rowView = convertView;
						ViewCache viewCache;
						if (rowView == null) {
							rowView = getLayoutInflater().inflate(
									R.layout.pic_wall_item, null);
							viewCache = new ViewCache(rowView);
							rowView.setTag(viewCache);
						} else {
							viewCache = (ViewCache) rowView.getTag();
						}
						String imageUrl = mUsersList.get(position);
						LinearLayout imageLl = viewCache.getpicwall_pic_Ll();
						// The URL tag lets the image callback find the cell still showing this
						// URL. A recycled cell gets a new tag, so a late image for an old URL does
						// not land on it.
						imageLl.setTag(imageUrl);
						Drawable cachedImage = asyncImageLoader.loadDrawable(
								imageUrl,
								new AsyncImageLoader.ImageCallback() {
									public void imageLoaded(
											Drawable imageDrawable,
											String imageUrl) {
										LinearLayout imageViewByTag = (LinearLayout) mPullToRefreshGirdView
												.findViewWithTag(imageUrl);
										if (imageViewByTag != null
												&& imageDrawable != null) {
											imageViewByTag
													.setBackgroundDrawable(imageDrawable);
										}
									}
								});
						// A null result means the image is not cached yet. The placeholder stays
						// until the callback sets the image.
						if (cachedImage == null) {
							imageLl.setBackgroundResource(R.drawable.recommend_pic_loading);
						} else {
							imageLl.setBackgroundDrawable(cachedImage);
						}
						return rowView;
					}

					public long getItemId(int position) {
						return position;
					}

					public Object getItem(int position) {
						return mUsersList.get(position);
					}

					public int getCount() {
						return mUsersList.size();
					}
				};
				mPullToRefreshGirdView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	static class MyHandler extends Handler {
		WeakReference<ActivitePics> mActivityPicWall;

		MyHandler(ActivitePics activity) {
			mActivityPicWall = new WeakReference<ActivitePics>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ActivitePics theActivity = mActivityPicWall.get();
			if (theActivity == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				// The spinner is stopped before any parsing, so it ends whatever the reply holds.
				if (theActivity.mPullToRefreshGirdView.isRefreshing()) {
					theActivity.mPullToRefreshGirdView.onRefreshComplete();
				}
				// Pull-down and the first load start with new lists. Pull-up keeps them, so the
				// new page is appended after the photos already shown.
				if (theActivity.mIspullrefreshtype != 2) {
					theActivity.mUsersList = new ArrayList<String>();
					theActivity.mPhotoList = new ArrayList<Photo>();
				}
				boolean loaded = false;
				// Rows are read only when a reply exists and CommFuc.parseResult accepts it with
				// code "9004".
				if (theActivity.mJson != null && CommFuc.parseResult(theActivity, "9004",
						theActivity.mJson)) {
					List<Activite> activiteList = (List<Activite>) theActivity.mJson
							.getActiviteMap().get("join_or_end");
					if (activiteList != null && activiteList.size() != 0) {
						loaded = true;
						for (Activite activite : activiteList) {
							theActivity.mUsersList.add(activite.getUrl());
							Photo photo = new Photo();
							photo.setPic(activite.getUrl());
							photo.setId(activite.getId());
							photo.setAdd_time(activite.getAdd_time());
							photo.setComment(activite.getComment());
							photo.setPraise(activite.getPraise());
							photo.setPraiseFlag(activite.getPraiseFlag());
							photo.setUsername(activite.getUsername());
							photo.setUsers_id(activite.getUid());
							theActivity.mPhotoList.add(photo);
						}
					}else {
						// An empty page gives "no new" after a pull-down and "no more" after a
						// pull-up. The first load shows no toast.
						if (theActivity.mIspullrefreshtype == 1) {
							Toast.makeText(theActivity,
									theActivity.getString(R.string.no_new_message), Toast.LENGTH_SHORT)
									.show();
						} else if (theActivity.mIspullrefreshtype == 2) {
							Toast.makeText(theActivity,
									theActivity.getString(R.string.no_more_message), Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
				theActivity.setAdapter();
				// A failed or empty pull-up undoes the earlier mpage increment, so the next
				// pull-up asks for the same page.
				if (theActivity.mIspullrefreshtype == 2 && !loaded) {
					theActivity.mpage -= 1;
				}
				// Both pull types go back to 0, so a later reply is not taken as another refresh
				// or load-more.
				if (theActivity.mIspullrefreshtype == 1) {
					theActivity.mIspullrefreshtype = 0;
				} else if (theActivity.mIspullrefreshtype == 2) {
					theActivity.mIspullrefreshtype = 0;
				}
				break;
			}
		}
	}
}
