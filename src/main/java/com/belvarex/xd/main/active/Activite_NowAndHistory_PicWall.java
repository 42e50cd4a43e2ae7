/*
 * Shows a picture grid that switches between the current activity's pictures, passed in the
 * starting intent as a URL list, and a history list fetched from the server. When the intent holds
 * pictures, onCreate wraps them as Photo objects, shows the radio switch and posts message 2 so
 * MyHandler builds the current-picture adapter on the main thread. Otherwise it hides the switch
 * and calls initData, whose worker thread stores the parsed reply in mJson and posts message 1,
 * letting the handler build the history adapter. mActivityType decides what a pull-down reloads.
 * Both adapters share one AsyncImageLoader and tag each view with its URL so late callbacks find
 * the right view.
 */
package com.belvarex.xd.main.active;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.belvarex.xd.entity.Photo;
import com.belvarex.xd.entity.control.ActivtyControl;
import com.belvarex.xd.myview.ViewCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 当前活动的图片墙和活动的历史图片墙
 */
public class Activite_NowAndHistory_PicWall extends BaseActivity implements  View.OnClickListener,PullToRefreshBase.OnRefreshListener2{
    //activite_pic_detail
	private PullToRefreshGridView mPullToRefreshGirdView;
	/**
	 * Switch between the current and history walls; it is hidden when the intent carries no
	 * current pictures.
	 */
	private RadioGroup mActivitePic_Rg;
	private RadioButton mActivitePicNow_Rb;
	/**
	 * Photo wrappers for the current URLs, handed to the big-picture screen when a current picture
	 * is clicked.
	 */
	private List<Photo> mPicWallList = new ArrayList<Photo>(); // 活动图片墙图片集合
	/**
	 * Backs the current-wall adapter; it is null when the intent has no "activitepics" extra.
	 */
	private List<String> mActivitePicList;  // 当前活动图片的集合
	/**
	 * Set by the handler from the parsed reply; it stays null until a history request succeeds.
	 */
	private List<Photo> mPreviousPicList;  // 以前活动的集合
	/**
	 * Holds the activity only weakly, so messages handled after the activity is gone are dropped.
	 */
	private MyHandler mHandler = new MyHandler(this);
	/**
	 * Written on the worker thread and read in the handler; an empty reply leaves the earlier
	 * parse in place.
	 */
	private MyJsonParser mJson = null;
	private AsyncImageLoader historyasyncImageLoader ;  // 异步加载图片的 类
	private BaseAdapter mHistoryAdapter = null; // 历史图片的适配器
	private BaseAdapter mNowAdater = null;
	/**
	 * Stays 0 until a wall is chosen, and at 0 a pull-down reloads nothing.
	 */
	private int mActivityType = 0 ;  // 1 表示当前活动图片墙，2 表示历史活动图片墙
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activite_pic_detail);
		// The extra is cast to a list of strings, so it must hold string URLs.
		mActivitePicList = (ArrayList<String>)getIntent().getSerializableExtra("activitepics");
		// 这里单例下
		historyasyncImageLoader = AsyncImageLoader.getInstance();
		// Must run before the branches below, which use the radio group and title set up here.
		initView();
		if(mActivitePicList != null){
			if(mActivitePicList.size() > 0){
				// 没有图片的话就直接请求历史图片，如果是有图片的话需要点击切换才请求历史图片
				for(String picStr : mActivitePicList){
					Photo photo = new Photo();
					photo.setPic(picStr);
					mPicWallList.add(photo);
				}
				mActivitePic_Rg.setVisibility(View.VISIBLE);
				// 通知显示当前活动的图片墙
				Message msg = new Message();
				// Message 2 makes MyHandler call setPicsAdapter on the main thread.
				msg.what = 2;
				mHandler.sendMessage(msg);
				// Checking the button fires picwall_occl, which sets type 1, the title and the
				// background and builds the adapter as well.
				mActivitePicNow_Rb.setChecked(true);
			}else{
				   // 隐藏这个切换按钮，并且切换到历史的活动图片墙
				mActivityType = 2;
				mActivitePic_Rg.setVisibility(View.GONE);
				mTitle_Tv.setText(getString(R.string.activity_detail_histor_picwall));
				initData();
			}
		}else{
			   // 隐藏这个切换按钮，并且切换到历史的活动图片墙
			mActivityType = 2;
			mActivitePic_Rg.setVisibility(View.GONE);
			mTitle_Tv.setText(getString(R.string.activity_detail_histor_picwall));
			initData();
		}
	}
	private void initView() {
		// Screen size is stored in the shared StaticPool for other screens to read.
		StaticPool.screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
    	StaticPool.screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		getTopBar();
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);
		mActivitePic_Rg = (RadioGroup)findViewById(R.id.new_activite_detail_activitepic_rgp);
		mActivitePicNow_Rb = (RadioButton)findViewById(R.id.new_activite_detail_activite_rbn);
		mPullToRefreshGirdView = (PullToRefreshGridView) findViewById(R.id.activity_pic_wall_gv);
		String pull_up_to_load_more = getString(R.string.pull_up_to_load_more);
		String release_up_to_load_more = getString(R.string.release_up_to_load_more);
		// Arguments (false, true) select only the end (pull-up) loading layout, so only the
		// pull-up labels change.
		ILoadingLayout l1 = mPullToRefreshGirdView.getLoadingLayoutProxy(false, true);
		l1.setPullLabel(pull_up_to_load_more);
		l1.setReleaseLabel(release_up_to_load_more);
		mPullToRefreshGirdView.setOnRefreshListener(this);
		mActivitePic_Rg.setOnCheckedChangeListener(picwall_occl);
	}
	 // 选择点击监听
	RadioGroup.OnCheckedChangeListener picwall_occl = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.new_activite_detail_activite_rbn:
				mActivityType = 1;
				mActivitePic_Rg.setBackgroundResource(R.drawable.regist_rgp_first);
				mTitle_Tv.setText(getString(R.string.activity_detail_current_picwall));
				// Current pictures come from the intent, so switching back needs no request.
				setPicsAdapter();
				break;
			case R.id.new_activite_detail_historyactivite_rbn:
				mActivityType = 2;
				mTitle_Tv.setText(getString(R.string.activity_detail_histor_picwall));
				mActivitePic_Rg.setBackgroundResource(R.drawable.regist_rgp_second);
				// Each switch to history sends a fresh request.
				initData();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 获取获取历史的活动图片 
	 */
	private void initData(){
		// getContent is false without a uid or network; then only a running refresh is ended.
		if(getContent()){
			new Thread(){
				public void run() {
					super.run();
					// Blocking network call, which is why it runs off the main thread.
					String resultStr = ActivtyControl.activityHistoryPic(CommFuc.getUid(Activite_NowAndHistory_PicWall.this));
					if(StringUtils.isNotEmpty(resultStr)){
						mJson = new MyJsonParser(resultStr,22);
					}
					Message msg = new Message();
					msg.what = 1;
					// Posted even for an empty reply, so the handler still ends any running
					// refresh.
					mHandler.sendMessage(msg);
				};
			}.start();
		}else if ( mPullToRefreshGirdView.isRefreshing() ) {
			mPullToRefreshGirdView.onRefreshComplete();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示当前图片墙的列表
	 */
	private void setPicsAdapter(){
		// A pull-down on the current wall ends here, since nothing is fetched.
		if ( mPullToRefreshGirdView.isRefreshing() ) {
    		mPullToRefreshGirdView.onRefreshComplete();
    	}
		// With no URL list the old adapter stays, but the click listener below is still replaced.
		if (mActivitePicList != null) {
			mNowAdater = new BaseAdapter() {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View rowView = convertView;
					ViewCache viewCache;
					//判断是否需要新建convertView
					if (rowView == null) {
						//加载布局生成convertView
						rowView = getLayoutInflater().inflate(R.layout.pic_wall_item, null);
						//生成ViewCache对象
						viewCache = new ViewCache(rowView);
						//为converView设置tag
						rowView.setTag(viewCache);
					} else {
						//如果有convertView，则调用ViewCache.java直接获取converView的标签
						viewCache = (ViewCache)rowView.getTag();
					}
					//获取需要内容
					String imageUrl = mActivitePicList.get(position);
					LinearLayout imageLl = viewCache.getpicwall_pic_Ll();
					//给该imageView设置一个与该imageUrl相关联的标签，用于找到该imageView，然后设置要显示的图片
					imageLl.setTag(imageUrl);
					// A null result shows the placeholder below; otherwise the returned drawable
					// is used at once.
					Drawable cachedImage = historyasyncImageLoader.loadDrawable(imageUrl, //传入图片的url地址
						new AsyncImageLoader.ImageCallback() {
						//匿名内部类，用于回调，当网络下载完成图片后，回调该接口方法，对UI组进行处理
						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							// Rows are recycled, so the view may now carry a different URL; then
							// no view matches and the late image is skipped.
							LinearLayout imageViewByTag = (LinearLayout) mPullToRefreshGirdView.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setBackgroundDrawable(imageDrawable);
							}
						}
					});
					if (cachedImage == null) {
						imageLl.setBackgroundResource(R.drawable.recommend_pic_loading);
					}else{
						imageLl.setBackgroundDrawable(cachedImage);
					}
					return rowView;
				}
				@Override
				public long getItemId(int position) {
					return position;
				}
				@Override
				public Object getItem(int position) {
					return mActivitePicList.get(position);
				}
				@Override
				public int getCount() {
					return mActivitePicList.size();
				}
			};
			mPullToRefreshGirdView.setAdapter(mNowAdater);
		}
		// 查看这张大图
		mPullToRefreshGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int poistion, long id) {
				Intent detail_pic_intent = new Intent();
				// The list reaches the big-picture screen through a static field, not the intent;
				// the index picks the picture in it.
				ActivitePicAdater.mActivityPicList = mPicWallList;
				detail_pic_intent.setClass(Activite_NowAndHistory_PicWall.this, ActivitePicWall.class);
				detail_pic_intent.putExtra("index", poistion);
				Activite_NowAndHistory_PicWall.this.startActivity(detail_pic_intent);
			}
		});
	}
	/**
	 * 设置历史的活动列表
	 */
	private void setHistoryPicsAdapter(){
		if (mPreviousPicList != null) {
			mHistoryAdapter = new BaseAdapter() {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View rowView = convertView;
					ViewCache viewCache;
					//判断是否需要新建convertView
					if (rowView == null) {
						//加载布局生成convertView
						rowView = getLayoutInflater().inflate(
								R.layout.myhomepage_album_list_item, null);
						//生成ViewCache对象
						viewCache = new ViewCache(rowView);
						//为converView设置tag
						rowView.setTag(viewCache);
					} else {
						//如果有convertView，则调用ViewCache.java直接获取converView的标签
						viewCache = (ViewCache) rowView.getTag();
					}
					//获取需要内容
					Photo photoInfo = mPreviousPicList.get(position);
					String imageUrl = photoInfo.getPic();
					TextView activitename_tv = viewCache.getalbumName_Tv();
					TextView delTv = viewCache.getalbumDel_Tv();
					activitename_tv.setVisibility(View.VISIBLE);
					delTv.setVisibility(View.GONE);
					// For example, position 0 with getNum() 12 shows "第1季" in dark text and "(12)"
					// in orange.
					activitename_tv.setText(Html.fromHtml("<font color=#2b2c33>第"+ (position + 1) +"季 </font>" +
							"<font color=#f97f2c>("+ photoInfo.getNum() +")</font>" ));
					ImageView imageIv = viewCache.getalbumPic_Iv();
					//给该imageView设置一个与该imageUrl相关联的标签，用于找到该imageView，然后设置要显示的图片
					imageIv.setTag(imageUrl);
					Drawable cachedImage = historyasyncImageLoader.loadDrawable(imageUrl, //传入图片的url地址
						new AsyncImageLoader.ImageCallback() {
						//匿名内部类，用于回调，当网络下载完成图片后，回调该接口方法，对UI组进行处理
						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							// Same tag lookup as the current wall, so a recycled row never gets
							// another row's image.
							ImageView imageViewByTag = (ImageView) mPullToRefreshGirdView.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setBackgroundDrawable(imageDrawable);
							}
						}
					});
					if (cachedImage == null) {
						imageIv.setBackgroundResource(R.drawable.recommend_pic_loading);
					}else{
						imageIv.setBackgroundDrawable(cachedImage);
					}
					return rowView;
				}
				@Override
				public long getItemId(int position) {
					return position;
				}
				@Override
				public Object getItem(int position) {
					return mPreviousPicList.get(position);
				}
				@Override
				public int getCount() {
					return mPreviousPicList.size();
				}
			};
			mPullToRefreshGirdView.setAdapter(mHistoryAdapter);
		}
		
		// 大图查看
		mPullToRefreshGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int poistion, long id) {
				Intent detail_pic_intent = new Intent();
				detail_pic_intent.setClass(Activite_NowAndHistory_PicWall.this, ActivitePics.class);
				// The big-picture screen gets the clicked photo's id, its position and the name of
				// this screen.
				detail_pic_intent.putExtra("aid", mPreviousPicList.get(poistion).getId());
				detail_pic_intent.putExtra("selectid",  poistion);
				detail_pic_intent.putExtra("activitye", "Activite_NowAndHistory_PicWall");
				Activite_NowAndHistory_PicWall.this.startActivity(detail_pic_intent);
			}
		});
	}
	private boolean getContent(){
		boolean flag = true;
		// An empty uid makes the flag false; the result comes from isNetworkConnected with that
		// flag.
		if (CommFuc.getUid(Activite_NowAndHistory_PicWall.this).length() == 0) {
			flag = false;
		}
		// False also makes initData skip the request.
		return isNetworkConnected(flag);
	}
	static class MyHandler extends Handler {
		WeakReference<Activite_NowAndHistory_PicWall> mActivityPic_NowAndHistory;
		MyHandler(Activite_NowAndHistory_PicWall activity) {
			mActivityPic_NowAndHistory = new WeakReference<Activite_NowAndHistory_PicWall>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			Activite_NowAndHistory_PicWall theActivity = mActivityPic_NowAndHistory.get();
			// The activity was collected, so there is no view to update.
			if (theActivity == null) {
				return;
			}
			// Each message first ends a running refresh, covering both successful and empty
			// replies.
			if ( theActivity.mPullToRefreshGirdView.isRefreshing() ) {
				theActivity.mPullToRefreshGirdView.onRefreshComplete();
	    	}
			switch (msg.what) {
			case 1: // 历史的Handler
				// Runs only when a reply was parsed and CommFuc.parseResult accepts it under the
				// code "9004".
				if (theActivity.mJson != null && CommFuc.parseResult(theActivity, "9004", theActivity.mJson)) {
						theActivity.mPreviousPicList = theActivity.mJson.getActiviteHistoryPics();
						// An empty history keeps whatever adapter is already shown.
						if (theActivity.mPreviousPicList != null && theActivity.mPreviousPicList.size() > 0 ) {
							theActivity.setHistoryPicsAdapter();
						}
				}
				break;
			case 2:
				theActivity.setPicsAdapter();
				break;
			}
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Type 1 rebuilds from the same intent list; type 2 sends a new history request.
		if (mActivityType == 1) {
			setPicsAdapter();
		}
		if (mActivityType == 2) {
			initData();
		}
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// No paging exists, so a pull-up is ended at once.
		mPullToRefreshGirdView.onRefreshComplete();
		
	}
}
