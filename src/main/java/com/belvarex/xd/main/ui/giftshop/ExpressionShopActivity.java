/*
 * Lists purchasable expressions in a pull-to-refresh scroll view, with the user's coin balance
 * above them. initData fetches the list on a worker thread, keeps the parser in mJson and posts
 * message 1. A handler that holds the activity weakly then ends any running refresh, swaps in the
 * parsed list when parseResult accepts it, and rebinds. Tapping a row opens the detail screen for
 * a result, and the returned index and purchase flag update that entry. Pulling down repeats the
 * same fetch.
 */
package com.belvarex.xd.main.ui.giftshop;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Expression;
import com.belvarex.xd.entity.control.ShopMallControl;
import com.belvarex.xd.myview.MyListView;
import com.belvarex.xd.myview.ViewCache;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ExpressionShopActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{
	
	private MyListView mMyListView ;
	private ArrayList<Expression> mExpressionList = new ArrayList<Expression>();
	private MyJsonParser mJson = null;
	/**
	 * Created on the main thread, so messages sent from the fetch thread are handled on the main
	 * thread where views may be touched.
	 */
	private MyHandler mHandler = new MyHandler(this);
	private BaseAdapter mAdapter = null;
	private AsyncImageLoader mAsyncImageLoader;
	private TextView mMyMoneyTv;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	/**
	 * Inner scroll view of the pull-to-refresh wrapper; setAdapter uses it to move focus back to
	 * the top child after binding.
	 */
	private ScrollView scrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_expression_buy);
		initView();
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		initData();
	}
	
	
	/**
	 * 初始化界面控件
	 */
	private void initView() {
		getTopBar();
		mTitle_Tv.setText(getResources().getString(R.string.giftshop_expression));
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent backIntent=new Intent();  
	            ExpressionShopActivity.this.setResult(RESULT_OK,backIntent);
	            ExpressionShopActivity.this.finish();
			}
		});
		mMyListView = (MyListView) findViewById(R.id.shop_expression_buy_Lv);
		mMyMoneyTv = (TextView)findViewById(R.id.shop_expression_mymoney_tv);
		mPullToRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.expression_scroll_sv);
		scrollView=mPullToRefreshScrollView.getRefreshableView();
		// The balance is read from StaticPool.user here and shown again after a detail screen
		// returns RESULT_OK.
		mMyMoneyTv.setText("当前心动币: "+StaticPool.user.getMoney());
		mPullToRefreshScrollView.setOnRefreshListener(this);
	}
	
	//获取表情列表
	private void initData() {
		 // getContent only warns when the uid is empty; whether the fetch runs depends solely on
		 // network state.
		 if (getContent()) {
	         new Thread(){
	          public void run() {
	        	super.run();
	            String resultStr =ShopMallControl.expressionShopList(CommFuc.getUid(ExpressionShopActivity.this));
	            // On an empty response mJson keeps its earlier value; on a first load it stays
	            // null and the handler binds nothing.
	            if(StringUtils.isNotEmpty(resultStr)){
	            	mJson  = new MyJsonParser(resultStr, 20);	            	
	            }
	            // The message is sent even when nothing was parsed, so the handler still stops a
	            // pull-down refresh spinner.
	            Message msg = new Message();
	            msg.what = 1;
				mHandler.sendMessage(msg);
	          }; 
	         }.start();
		 }
	}
	
	private boolean getContent(){
		if(CommFuc.getUid(this).length()==0){
			Toast.makeText(this, "用户信息获取失败", Toast.LENGTH_LONG).show();
		}
		return isNetworkConnected(true);
	}
	

	/**
	 * Builds the adapter once and later only notifies it; because the adapter reads the
	 * mExpressionList field on each call, a list replaced by the handler is still picked up.
	 */
	private void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new BaseAdapter() {
				
				
				public View getView(final int position, View convertView, ViewGroup parent) {
					View rowView = convertView;
					ViewCache viewCache;
					if(rowView == null){
						rowView = getLayoutInflater().inflate(R.layout.shop_expression_item, null);
						viewCache = new ViewCache(rowView);
						rowView.setTag(viewCache);
					}else{
						viewCache = (ViewCache) rowView.getTag();
					}
					ImageView shopHeadIv = viewCache.getShopItemHead_Iv();
					LinearLayout shopItemLl=viewCache.getShop_item_Ll();
					TextView shopExpressionTv=viewCache.getShop_expression_tv();
					TextView shopExpressionIntroTv=viewCache.getShop_expression_intro_tv();
					viewCache.getShop_item_tv().setVisibility(View.GONE);
					shopItemLl.setVisibility(View.VISIBLE);
					final Expression expression =mExpressionList.get(position);
					String imageUrl =expression.getAvatar();
					shopExpressionTv.setText(expression.getTitle());
					shopExpressionIntroTv.setText(expression.getPrice());
					// Tagging the image with its URL lets the async callback find the row that
					// still shows this URL; a recycled row has a new tag and will not receive a
					// stale image.
					shopHeadIv.setTag(imageUrl);
					Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							ImageView imageViewByTag = (ImageView) mMyListView.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable!=null) {
								imageViewByTag.setBackgroundDrawable(imageDrawable);
							}
						}
					});
					// A null return means the image is not cached yet, so a placeholder shows
					// until the callback supplies it.
					if (cachedImage == null) {
						shopHeadIv.setBackgroundResource(R.drawable.recommend_pic_loading);
					} else {
						shopHeadIv.setBackgroundDrawable(cachedImage);
					}
					rowView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							MobclickAgent.onEvent(ExpressionShopActivity.this, "xd112");
							Intent expressionDetail=new Intent();
						    expressionDetail.setClass(ExpressionShopActivity.this, ExpressionDetailActivity.class);
						    expressionDetail.putExtra("expression",expression);
						    // The row position travels to the detail screen and comes back as
						    // "index" so onActivityResult can find the entry to update.
						    expressionDetail.putExtra("index",position);
						    startActivityForResult(expressionDetail, 1);
						}
					});
					return rowView;
				}
				
				public long getItemId(int position) {
					return 0;
				}
				
				public Object getItem(int position) {
					return mExpressionList.get(position);
				}
				
				public int getCount() {
					return mExpressionList.size();
				}
			};
			mMyListView.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
		//将ScrollView的焦点定位于根元素
        scrollView.requestChildFocus(scrollView.getChildAt(0), null);
	}


	/**
	 * Holds the activity through a WeakReference, so a message still queued after the activity is
	 * gone is dropped instead of touching freed views.
	 */
	static class MyHandler extends Handler{
		WeakReference<ExpressionShopActivity> mExpressionShop;
		MyHandler(ExpressionShopActivity activity){
			mExpressionShop = new WeakReference<ExpressionShopActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			ExpressionShopActivity theActivity = mExpressionShop.get();
			if(theActivity == null){
				return;
			}
			// Any running refresh is completed before the message is dispatched, whatever its what
			// value.
			if(theActivity.mPullToRefreshScrollView!=null && theActivity.mPullToRefreshScrollView.isRefreshing()){
				theActivity.mPullToRefreshScrollView.onRefreshComplete();
			}
			switch (msg.what) {
			case 1:
				if(theActivity.mJson != null){
					// When parseResult rejects the response the old list stays, but the adapter is
					// still bound or refreshed.
					if(CommFuc.parseResult(theActivity, "9004", theActivity.mJson)){
						theActivity.mExpressionList = theActivity.mJson.getJsonExpressionList();
					}
					theActivity.setAdapter();
				}
				break;

			default:
				break;
			}
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 1:
				// The index defaults to 0 when absent; the entry's is_buy is then set from the
				// "isbuy" extra and the list is rebound.
				int index = data.getIntExtra("index", 0);	
				Expression expression =mExpressionList.get(index);
				expression.setIs_buy(data.getStringExtra("isbuy"));
				StaticPool.user.setMoney(StaticPool.user.getMoney());
				mMyMoneyTv.setText("当前心动币 "+ StaticPool.user.getMoney());
				setAdapter();
				break;

			default:
				break;
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);  
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// When offline the spinner is stopped here; initData then checks the network again through
		// getContent and skips the fetch.
		if(!isNetworkConnected(true)){
			if(mPullToRefreshScrollView != null && mPullToRefreshScrollView.isRefreshing()){
				mPullToRefreshScrollView.onRefreshComplete();}
		}
		initData();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		
	}
}
