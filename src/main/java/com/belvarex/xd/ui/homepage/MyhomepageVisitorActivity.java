/*
 * Lists the users who recently visited the current user's homepage. onCreate sets up the top bar
 * and list, then initData, if the network check passes, shows a loading dialog and fetches the
 * visitor list on a worker thread. The thread stores the parsed reply in mJson and posts message
 * 1. MyHandler closes the dialog on the main thread, copies mJson's users into a fresh mUserList
 * and calls setAdapter. setAdapter builds the adapter and click listener on the first call and
 * afterwards only notifies the adapter. Each row opens the visitor's homepage.
 */
package com.belvarex.xd.ui.homepage;

import android.app.Dialog;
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

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.myview.ViewCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 最近访客
 */
public class MyhomepageVisitorActivity extends BaseActivity {
	
	private MyJsonParser	mJson;
	private Handler			mHandler			= new MyHandler(this);
	private Dialog			mLoadingDialog;
	private ListView		mVisitor_Lv;
	/**
	 * A copy of the parsed users, rebuilt on each successful load; the adapter and click listener
	 * read this field, not mJson.
	 */
	private List<User>		mUserList;
	/**
	 * Null until the first successful load; setAdapter uses that to decide between creating and
	 * refreshing the adapter.
	 */
	private BaseAdapter		mListAdapter;
	
	/*
	 * 用来异步加载图片的转换类
	 */
	private AsyncImageLoader		mAsyncImageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_msg_fri);
		
		initView();
		initData();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		getTopBar();
		mTitle_Tv.setText("最近访客");
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mVisitor_Lv = (ListView) findViewById(R.id.contact_msg_fri_lv);
		
	}
	
	private void initData() {
		// When the check fails, nothing is fetched and the list stays empty.
		if (isNetworkConnected(true)) {
			mLoadingDialog = CommFuc.createLoadingDialog(MyhomepageVisitorActivity.this);
			mLoadingDialog.show();
			new Thread() {
				@Override
				public void run() {
					super.run();
					String result = UserControl.userGetVisitorList(CommFuc.getUid(MyhomepageVisitorActivity.this), "0");
					// An empty reply leaves mJson unchanged, so the handler only sees a reply that
					// was parsed.
					if (StringUtils.isNotEmpty(result)) {
						mJson = new MyJsonParser(result);
					}
					
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}
	
	private void setAdapter() {
		// The adapter reads mUserList on every call, so after the handler swaps in a new list,
		// notifyDataSetChanged alone shows the new rows.
		if (mListAdapter == null) {
			mAsyncImageLoader = AsyncImageLoader.getInstance();
			mListAdapter = new BaseAdapter() {
				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// 代码优化
					View rowView = convertView;
					ViewCache viewCache;
					
					if (rowView == null) {
						rowView = getLayoutInflater().inflate(R.layout.myhomepage_heartme_item, null);
						// Setup
						viewCache = new ViewCache(rowView);
						rowView.setTag(viewCache);
					} else {
						viewCache = (ViewCache) rowView.getTag();
					}
					
					// 设置头像
					String imageUrl = mUserList.get(position).getAvatar();
					ImageView imageView = viewCache.gethomepageHeartHead_Iv();
					// The URL tag lets the async callback update only a row that still shows this
					// avatar after recycling.
					imageView.setTag(imageUrl);
					Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							ImageView imageViewByTag = (ImageView) mVisitor_Lv.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setImageBitmap(ImageUtils.toRoundCorner(ImageUtils.getBitmap(imageDrawable), 5));
							}
						}
					});
					
					// Not cached yet, so a placeholder shows until the loader's callback replaces
					// it.
					if (cachedImage == null) {
						imageView.setImageResource(R.drawable.recommend_pic_loading);
					} else {
						imageView.setImageBitmap(ImageUtils.toRoundCorner(ImageUtils.getBitmap(cachedImage), 5));
					}
					
					// 设置vip
					viewCache.gethomepageHeartVip_Iv().setVisibility(mUserList.get(position).getIs_vip().equals("1") ? View.VISIBLE : View.GONE);
					// 设置用户名
					viewCache.gethomepageHeartName_Tv().setText(mUserList.get(position).getUsername());
					// 设置年龄
					viewCache.gethomepageHeartAge_Tv().setText(mUserList.get(position).getAge() + "岁");;
					// 设置介绍
					viewCache.gethomepageHeartIntro_Tv().setText(UserControl.parseMood(MyhomepageVisitorActivity.this, mUserList.get(position), "TA还没填写当前心情"));
					// 设置性别
					viewCache.gethomepageHeartSex_Iv().setBackgroundResource(mUserList.get(position).getSex().equals("0") ? R.drawable.xdnearby_sex_boy : R.drawable.xdnearby_sex_girl);
					// 设置访问时间
					viewCache.gethomepageHeartTime_Tv().setText("TA于" + CommFuc.parseTime(mUserList.get(position).getAction_time(), "MM-dd HH:mm", "01-01 08:00") + "访问您的主页");
					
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
			mVisitor_Lv.setAdapter(mListAdapter);
			// Registered once with the adapter; it reads mUserList at click time, so later reloads
			// still map positions correctly.
			mVisitor_Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					IntentUtil.gotoOtherHomepage(MyhomepageVisitorActivity.this, mUserList.get(position).getId());
				}
			});
		} else {
			mListAdapter.notifyDataSetChanged();
		}
		
	}
	
	// 使用静态的handler，对外部类不持有对象引用，但是Handler需要与Activity通信，所以需要增加一个对Activity的弱引用
	static class MyHandler extends Handler {
		
		WeakReference<MyhomepageVisitorActivity>	mHomepage;
		
		MyHandler(MyhomepageVisitorActivity activity) {
			mHomepage = new WeakReference<MyhomepageVisitorActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// 统一关闭对话框
			final MyhomepageVisitorActivity theActivity = mHomepage.get();
			if (theActivity == null) {
				return;
			}
			// Closing before the switch means any message dismisses the loading dialog.
			if (theActivity.mLoadingDialog != null && theActivity.mLoadingDialog.isShowing()) {
				theActivity.mLoadingDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				if (theActivity.mJson != null && CommFuc.parseResult(theActivity, "9004", theActivity.mJson)) {
					// A new list is built on each load instead of sharing mJson's list, so the
					// adapter always works from a fresh copy of the latest reply.
					theActivity.mUserList = new ArrayList<User>();
					for (User u : theActivity.mJson.getJsonUserList()) {
						theActivity.mUserList.add(u);
					}
					
					theActivity.setAdapter();
				}
				break;
			default:
				break;
			}
		};
	};
}
