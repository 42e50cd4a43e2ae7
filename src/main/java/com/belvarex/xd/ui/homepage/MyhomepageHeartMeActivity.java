/*
 * Shows a paged, pull-to-refresh list of the users who were drawn to the current user. The list is
 * fetched on a background thread and handed to the UI thread through a Handler that holds the
 * activity weakly. initData reads the locally cached paid-user ids, requests page mPage and always
 * posts message 1. The handler then replaces or extends mUserList and builds or refreshes the
 * adapter. Rows show a real name and avatar only when the current user is VIP or the row is marked
 * paid; tapping an unpaid row asks IsVipDiolog.
 */
package com.belvarex.xd.ui.homepage;

import android.app.Dialog;
import android.content.SharedPreferences;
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
import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.NetUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.MoneyControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.myview.ViewCache;
import com.belvarex.xd.score.IsVipDiolog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 对我心动的人
 */
public class MyhomepageHeartMeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView mPullToRefreshListView;
	private BaseAdapter mListAdapter;
	/**
	 * Zero-based page index sent to the server as a string; changed by both refresh callbacks and
	 * by the worker thread.
	 */
	private int mPage = 0;
	private AsyncImageLoader mAsyncImageLoader;
	/**
	 * Stays null until the first accepted response; the adapter reads this list directly, so it
	 * must be non-null before setAdapter runs.
	 */
	private List<User> mUserList;
	/**
	 * Shared scratch reference that both the click handler and getView overwrite, so it holds
	 * whichever row was touched last.
	 */
	private User user = new User();
	// json
	private MyJsonParser mJson;
	private Dialog mLoadingDialog;
	/**
	 * Created during field initialisation on the UI thread, so handleMessage runs there; the weak
	 * reference lets a finished activity be collected while a request is pending.
	 */
	private Handler mHandler = new MyHandler(this);
	//解析支付列表
	private List<String> mPaidList = new ArrayList<String>();
	// 是不是vip
	private IsVipDiolog vipDiolog;
	// views
	private TextView mNoData_Tv;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhomepage_heartme);
		// initView must run first because the handler touches mPullToRefreshListView and
		// mNoData_Tv once the first load finishes.
		initView();
		initData();
		
	}

	private void initView(){
		this.getTopBar();
		this.mTitle_Tv.setText("对我心动的人");

		// view
		this.mNoData_Tv = (TextView)this.findViewById(R.id.no_data_tv);
		mBack_Btn.setVisibility(View.VISIBLE);
		this.mBack_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyhomepageHeartMeActivity.this.finish();
			}
		});
		// pulltorefreshlist
		mPullToRefreshListView = (PullToRefreshListView)this.findViewById(R.id.myhomepage_heartme_plv);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				 // The reported position counts the ListView's header views, so subtracting them
				 // gives the mUserList index; with one header, a tap at position 1 maps to index
				 // 0.
				 position = position -  ((ListView)mPullToRefreshListView.getRefreshableView()).getHeaderViewsCount();
				user = mUserList.get(position);
				String otherUserId = user.getId();
				// Ids in the locally cached paid list open that user's homepage directly, except
				// the user's own id, which only shows a toast.
				if (mPaidList.indexOf(otherUserId)>=0) {
					String myUserID = CommFuc.getUid(MyhomepageHeartMeActivity.this);
					if (otherUserId.equals(myUserID)) {
						showToast("请去个人主页查看本人基本信息");
					}else {
						IntentUtil.gotoOtherHomepage(MyhomepageHeartMeActivity.this, user.getId());
					}

				}else {
					// Only a result of 1 marks the row paid and redraws it, which reveals the name
					// and avatar; the flag lives only on the in-memory User.
					int result = vipDiolog.isVip(otherUserId);
					if (result == 1) {
						user.setIs_pay(1);
						mListAdapter.notifyDataSetChanged();
					}
                    
				}
			}
		});
		this.mPullToRefreshListView.setOnRefreshListener(this);
		
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// When offline, only the refresh animation is ended and mPage is left unchanged.
		if (NetUtil.isNetworkConnected(this)) {
			mPage = 0;
			initData();
		}else {
			if (mPullToRefreshListView.isRefreshing()) {
				mPullToRefreshListView.onRefreshComplete();
			}
		}
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (NetUtil.isNetworkConnected(this)) {
			// The page is advanced before the request; the worker thread rolls it back if the
			// response comes back empty.
			mPage++;
			initData();
		}else {
			if (mPullToRefreshListView.isRefreshing()) {
				mPullToRefreshListView.onRefreshComplete();
			}
		}
	}
	
	private void initData(){
        vipDiolog = new IsVipDiolog(this);
		//解析PaidUid
		try {
			// A cached value such as "541,543,542" becomes ["541","543","542"]; if anything
			// throws, the previous list is kept.
			mPaidList = Arrays.asList(getPaidUid().split(","));
		} catch (Exception e) {
		}
        // getContent blocks the load when there is no uid or no network, so no dialog is shown in
        // that case.
        if(getContent()){
			// 显示进度条
			mLoadingDialog = CommFuc.createLoadingDialog(this);
			mLoadingDialog.show();
			new Thread(){
				@Override
				public void run() {
					super.run();
					String result = UserControl.userHeartMeUserList(CommFuc.getUid(MyhomepageHeartMeActivity.this),String.valueOf(mPage));
					// json
					mJson = null;
					if (StringUtils.isNotEmpty(result)) {
						mJson = new MyJsonParser(result);
					} else if (mPage > 0) {
						mPage--;
					}
					// Message 1 is sent whether or not the call succeeded, so the handler always
					// dismisses the dialog and ends the refresh.
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}
	
	
	/**
	 * An empty uid sets the flag to false and shows a toast; the final answer comes from
	 * BaseActivity's isNetworkConnected given that flag.
	 */
	private boolean getContent(){
		boolean flag = true;
		if(StringUtils.isEmpty(CommFuc.getUid(this))){
			flag = false;
			Toast.makeText(this, "心动我的人获取失败", Toast.LENGTH_LONG).show();
		}
		return isNetworkConnected(flag);
	}

	static class MyHandler extends Handler{
		WeakReference<MyhomepageHeartMeActivity> mHomepage;
		
		MyHandler(MyhomepageHeartMeActivity activity){
			mHomepage = new WeakReference<MyhomepageHeartMeActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// The activity may already have been collected, in which case the result is dropped.
			MyhomepageHeartMeActivity theActivity = mHomepage.get();
			if (theActivity == null) {
				return;
			}
			// The loading dialog and refresh state are cleared before the result is checked, so
			// the screen never stays in a loading state.
			if (theActivity.mLoadingDialog != null &&theActivity.mLoadingDialog.isShowing()) {
				theActivity.mLoadingDialog.dismiss();
			}
			if (theActivity.mPullToRefreshListView.isRefreshing()) {
				theActivity.mPullToRefreshListView.onRefreshComplete();
			}
			switch (msg.what) {
			case 1:
				if (theActivity.mJson != null &&CommFuc.parseResult("9004", theActivity.mJson)) {
					// Page 0 or a first load starts a fresh list; any other page appends to the
					// rows already shown.
					if (theActivity.mPage == 0 || theActivity.mUserList == null) {
						theActivity.mUserList = new ArrayList<User>() ;
					}
					for(User u :theActivity.mJson.getJsonUserList()){
						theActivity.mUserList.add(u);
					}
				}
				// The empty-state text appears only when no users are held at all, so an empty
				// later page keeps the earlier rows visible.
				boolean show = true;
				if (theActivity.mUserList != null && theActivity.mUserList.size() > 0) {
					show = false;
		
				}
				if (show) {
					theActivity.mNoData_Tv.setVisibility(View.VISIBLE);
					theActivity.mNoData_Tv.setText(" 暂无数据!");
				}else {
					theActivity.mNoData_Tv.setVisibility(View.GONE);
				
					theActivity.setAdapter();
				}
				break;
			default:
				break;
			}
			
		}
	}
	
	private void setAdapter(){
		
		// The adapter is built once on the first non-empty result; later results only notify it of
		// changed data.
		if (mListAdapter == null) {
			
			mAsyncImageLoader = AsyncImageLoader.getInstance();
			
			mListAdapter = new BaseAdapter() {
				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					
					View rowView = convertView;
					user = mUserList.get(position);
					final ViewCache viewCache;
					// Recycled rows reuse the ViewCache stored in their tag, so child views are
					// looked up only when a row is first inflated.
					if (rowView == null) {
						rowView = getLayoutInflater().inflate(R.layout.myhomepage_heartme_item, null);
						viewCache = new ViewCache(rowView);
						rowView.setTag(viewCache);
					}else {
						viewCache = (ViewCache) rowView.getTag();
					}
					ImageView imageView = viewCache.gethomepageHeartHead_Iv();
					// Identity is revealed when the current user's VIP value is "1" or when this
					// row's is_pay is above 0.
					if(StaticPool.user.getVip().equals("1") || user.getIs_pay()>0){
						String imageUrl = user.getAvatar();
						// tv
						viewCache.gethomepageHeartName_Tv().setText(user.getUsername());
						// The image view is tagged with its URL so that the async callback, which
						// searches by tag, only finds a view that still shows that URL after
						// recycling.
						imageView.setTag(imageUrl);
						Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl,
							    new AsyncImageLoader.ImageCallback() {
						    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						        ImageView imageViewByTag = (ImageView) mPullToRefreshListView.findViewWithTag(imageUrl);
							        if (imageViewByTag != null && imageDrawable != null) {
							        	imageViewByTag.setBackgroundDrawable(imageDrawable);
							        }
							    }
						});
						// The default picture is shown until the loader calls back, if the image
						// is not already cached.
						if (cachedImage == null) {
							imageView.setBackgroundResource(R.drawable.myhomepage_heartme_default);
						}else {
							imageView.setBackgroundDrawable(cachedImage);
						}
					}else{
						imageView.setBackgroundResource(R.drawable.myhomepage_heartme_default);
						viewCache.gethomepageHeartName_Tv().setText("神秘人物");
						
					}
					viewCache.gethomepageHeartAge_Tv().setText(new StringBuilder().append(user.getAge()).append("岁").toString());
					viewCache.gethomepageHeartIntro_Tv().setText(UserControl.parseMood(MyhomepageHeartMeActivity.this,user, "TA还没填写当前心情"));
					
						// A sex value of "0" picks the boy icon; any other value picks the girl
						// icon.
						viewCache.gethomepageHeartSex_Iv().setBackgroundResource(user.getSex().equals("0")?R.drawable.xdnearby_sex_boy:R.drawable.xdnearby_sex_girl);
						// The action time is formatted as "MM-dd HH:mm", with "01-01 08:00" passed
						// as the fallback.
						viewCache.gethomepageHeartTime_Tv().setText(new StringBuilder().append("TA于").append(CommFuc.parseTime(user.getAction_time(), "MM-dd HH:mm", "01-01 08:00")).append("心动了我").toString());
						return rowView;
				}
				
				@Override
				public long getItemId(int position) {
					return position;
				}
				
				@Override
				public Object getItem(int position) {
					return mUserList.get(position);
				}
				
				@Override
				public int getCount() {
					return mUserList.size();
				}
			};
			mPullToRefreshListView.setAdapter(mListAdapter);
		}else {
			mListAdapter.notifyDataSetChanged();
		}
	}
	//////////////////////////支付//////////////////////////////
	/**
	 * 缓存支付成功的uid
	 * @param suid
	 */
	private void savePaidUid(String suid){
		//保存支付信息
		String uidpaid = getPaidUid();//格式形如:541,543,542
		// The comma is added only when earlier ids exist, so "" becomes "541" and "541" becomes
		// "541,543".
		if(StringUtils.isNotEmpty(uidpaid)){
			uidpaid+=",";
		}
		uidpaid+=suid;
		
		// This is the same preferences file and key that getPaidUid reads, so saved ids feed the
		// paid check in initData.
		SharedPreferences userShared = getSharedPreferences("paid", 0);
		 android.content.SharedPreferences.Editor userSharedEditor = userShared.edit();
		 userSharedEditor.putString("uid", uidpaid);
		 userSharedEditor.commit();
	}
	/**
	 * 读取缓存的支付成功的uid
	 */
	private String getPaidUid(){
		SharedPreferences userShared = getSharedPreferences("paid", 0); 
		// Returns an empty string when nothing has been saved yet.
		String uid = userShared.getString("uid",""); 
		return uid;
	}
    	
	/**
	 * 支付
	 */
	private void payMoney(){
		new Thread(){
			@Override
			public void run() {
			String result = MoneyControl.moneyConsume(CommFuc.getUid(MyhomepageHeartMeActivity.this),"11","");
			MyLog.v("xd", "付费"+result);
			// The application is notified only when parseResult accepts the server's reply.
			if(CommFuc.parseResult("9004", result)){
				XDApplication.mDemoApp.sendMessage(1004, 10);
			}
		}
	}.start();
		}
	
	
}
