/*
 * Shows the users who joined an activity in a pull-to-refresh list. onCreate reads the activity id
 * from the "aid" intent extra, and initData fetches the joiners on a background thread. The Result
 * goes to MyHandler, which runs on the main thread, ends any refresh animation and passes a
 * non-empty list to setAdapter. Pulling down repeats the fetch when the network check passes, and
 * tapping a row opens that user's homepage. The adapter and the click listener both read
 * mUserList, so each sees the list last set by setAdapter.
 */
package com.belvarex.xd.main.active;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.entity.ActivityList;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.ActivtyControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.model.Result;
import com.belvarex.xd.myview.ViewCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @explain 活动报名人员列表
 *
 */
public class ActivitePeopleList extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{

	private PullToRefreshListView mPeople_Lv;	//用户列表
	/**
	 * Built during activity construction, so it handles messages on the main thread; the weak
	 * reference keeps a pending message from holding a finished activity in memory.
	 */
	private MyHandler mHandler = new MyHandler(this);
	/**
	 * Stays empty unless the intent carries a non-empty "aid" extra; the fetch sends it as is.
	 */
	private String mAidStr = "";		//活动的id
	private List<User> mUserList = new ArrayList<User>();
	private BaseAdapter mListAdapter = null;
	private AsyncImageLoader mAsyncImageLoader;

	static class MyHandler extends Handler {
		WeakReference<ActivitePeopleList> mActivityPeople;

		MyHandler(ActivitePeopleList activity){
			mActivityPeople = new WeakReference<ActivitePeopleList>(activity);
		}

		public void handleMessage(Message msg) {
			// The reference is cleared once the activity has been collected, and the message is
			// then dropped.
			ActivitePeopleList theActivity = mActivityPeople.get();
			if (theActivity == null) {
				return;
			}
			// Stops the pull-down spinner whatever the result, so a failed fetch does not leave it
			// spinning.
			if (theActivity.mPeople_Lv.isRefreshing()) {
				theActivity.mPeople_Lv.onRefreshComplete();
			}
			// Unchecked cast of what initData posted; any exception from reading it below is
			// caught and printed.
			Result<ActivityList> result = (Result<ActivityList>)msg.obj;
			try{
				// State "1" is success; any other state, or an empty list, shows a toast and
				// leaves the rows already shown unchanged.
				if(result.getResultState().equals("1")){
					List<User> list = result.getResultsModel().getPeopleList();
					if(list.size()>0){
						theActivity.setAdapter(list);
					}else{
						Toast.makeText(theActivity, "暂无数据", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(theActivity, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_people_list);
		try{
			if (getIntent().getStringExtra("aid")!=null && getIntent().getStringExtra("aid").length()>0) {
				mAidStr = getIntent().getStringExtra("aid");
			}
		}catch(Exception e){}
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		// initView must run first: the handler uses mPeople_Lv when the fetch result arrives.
		initView();
		initData();
	}

	private void initView() {
		this.getTopBar();
		mTitle_Tv.setText(getResources().getString(R.string.activity_detail_joiner));
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);
		mPeople_Lv = (PullToRefreshListView)findViewById(R.id.contact_msg_fri_lv);
		String pullLabel = getString(R.string.pull_up_to_load_more);
		String releaseLabel = getString(R.string.release_up_to_load_more);
		// (false, true) selects only the end (pull-up) loading layout, so only the footer labels
		// are replaced.
		ILoadingLayout endLabels = mPeople_Lv.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(pullLabel);
		endLabels.setReleaseLabel(releaseLabel);
		mPeople_Lv.setOnRefreshListener(this);
		mPeople_Lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int poistion, long arg3) {
				// Header views of the inner ListView count toward position, so they are subtracted
				// to index mUserList; position 3 with one header opens user 2.
				int temp  = poistion-((ListView)mPeople_Lv.getRefreshableView()).getHeaderViewsCount();
				IntentUtil.gotoOtherHomepage(ActivitePeopleList.this, mUserList.get(temp).getId());
			}
		});
	}

	private void initData() {
		if (getContent()) {
			// The network call runs off the main thread, and its result goes back through mHandler
			// because views may only be touched on the main thread.
			new Thread(){
				public void run() {
					super.run();
					Result<ActivityList> resultList = ActivtyControl.activityPeopleJoin(CommFuc.getUid(ActivitePeopleList.this), 
							mAidStr);		
					Message msg = new Message();
					msg.what = 1;
					msg.obj = resultList;
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}

	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no connection, only the spinner is stopped and no fetch is started.
		if(!isNetworkConnected(true)){
			if (mPeople_Lv.isRefreshing()) {
				mPeople_Lv.onRefreshComplete();
			}
		}else{
			initData();
		}
	}

	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	//检测数据
	private boolean getContent(){
		boolean flag = true;
		// The check fails only when both the user id and the activity id are empty; false is then
		// passed on after the toast, and the returned value decides whether initData fetches.
		if (CommFuc.getUid(this).length()==0 && mAidStr.length() == 0) {
			flag = false;
			Toast.makeText(this, "参与者获取失败", Toast.LENGTH_LONG).show();
		}
		return isNetworkConnected(flag);
	}

	private void setAdapter(final List <User> userList) {
		// The field is swapped before notifyDataSetChanged, so the existing adapter counts and
		// binds the new rows.
		this.mUserList = userList;
		// The adapter is created on the first non-empty result; later results only notify it.
		if (mListAdapter == null) {
			mListAdapter = new BaseAdapter() {
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View rowView = convertView;
					ViewCache viewCache;
					// New rows keep a ViewCache in their tag; recycled rows reuse it.
					if (rowView == null) {
						rowView = getLayoutInflater().inflate(
								R.layout.actvite_people_item, null);
						viewCache = new ViewCache(rowView);
						rowView.setTag(viewCache);
					} else {
						viewCache = (ViewCache) rowView.getTag();
					}

					User userInfo = mUserList.get(position);
					String imageUrl = userInfo.getAvatar();
					ImageView imageView = viewCache.getFriendImageView();
					// The URL tag lets the async callback find a row that still shows this URL; if
					// the row was recycled for another user, findViewWithTag finds no match and
					// the image is skipped.
					imageView.setTag(imageUrl);
					Drawable cacheImage = mAsyncImageLoader.loadDrawable(imageUrl,new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,String imageUrl) {
							ImageView imageViewByTag = (ImageView) mPeople_Lv.findViewWithTag(imageUrl);
							if (imageViewByTag != null&& imageDrawable != null) {
								imageViewByTag.setImageBitmap(ImageUtils.toRoundCorner(ImageUtils.getBitmap(imageDrawable), 5));
							}
						}
					});
					// A null return means not cached yet, so a placeholder shows until the
					// callback sets the image.
					if (cacheImage == null) {
						imageView.setImageResource(R.drawable.recommend_pic_loading);	
					}else{
						imageView.setImageBitmap(ImageUtils.toRoundCorner(ImageUtils.getBitmap(cacheImage), 5));	
					}
					TextView isVideo = viewCache.getfriend_isvideo_Tv();
					ImageView isVip_Iv = viewCache.getFriendVip_Iv();
					isVip_Iv.setVisibility(userInfo.getIs_vip().equals("1")?View.VISIBLE:View.GONE);
					viewCache.getactivityInviteUsernameTV().setText(userInfo.getUsername());
					viewCache.getfriend_age_Tv().setText(userInfo.getAge()+"岁");
					String defaultMoodStr = "TA还没填写当前心情";
					viewCache.getfriend_slogan_Tv().setText(UserControl.parseMood(ActivitePeopleList.this, userInfo,defaultMoodStr));
					if("1".equals(userInfo.getIs_video())){
						isVideo.setVisibility(View.VISIBLE);
					}else{
						isVideo.setVisibility(View.GONE);
					}
					// Sex "0" picks the boy icon; any other value picks the girl icon.
					viewCache.getfriend_sex_Iv().setBackgroundResource(userInfo.getSex().equals("0")?R.drawable.xdnearby_sex_boy:R.drawable.xdnearby_sex_girl);
					return rowView;
				}

				public long getItemId(int position) {
					return position;
				}

				public Object getItem(int position) {
					return mUserList.get(position);
				}

				public int getCount() {
					return mUserList.size();
				}
			};
			mPeople_Lv.setAdapter(mListAdapter);
		} else {
			mListAdapter.notifyDataSetChanged();
		}
	}

}
