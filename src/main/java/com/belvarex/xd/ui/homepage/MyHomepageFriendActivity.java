/*
 * Shows the signed-in user's friends or "appointment friends" in a pull-to-refresh list, chosen
 * with a radio group and filtered by the text in the search box. setView, the search button and
 * pull-down each set mType and mKeywordStr and call initData. initData fetches on a worker thread,
 * stores the parsed reply in mJson and posts message 1 to MyHandler. The handler runs on the main
 * thread, rebuilds mUserList, switches the empty-state text and calls setAdapter. setAdapter
 * creates the adapter once and afterwards only notifies it, because the adapter reads mUserList
 * live.
 */
package com.belvarex.xd.ui.homepage;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.AsyncImageLoader.ImageCallback;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.FriendControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.myview.ViewCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 查看自己的好友信息和约会友人
 */
public class MyHomepageFriendActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener2 {

	private RadioGroup mFriendRg; // 标题切换

	/** 搜索内容 */
	private EditText mSearch_Edt;
	/** 点击搜索 */
	private View mSearch_Btn;

	/** 加载图片 */
	private AsyncImageLoader mAsyncImageLoader;
	/** 搜索内容 好友模块 */
	private PullToRefreshListView mPullToRefreshListView;
	/** 没有记录提示 */
	private TextView mNoMessage_Tv;

	/** 好友信息 */
	private BaseAdapter mFriAdapter;

	/**
	 * Stays null until the handler accepts a reply; getCount treats null as zero rows.
	 */
	private ArrayList<User> mUserList;

	/** 存储类型，0好友 ， 1约会友人 */
	private int mType = 0;

	/**
	 * Written by the worker thread in initData and read by MyHandler on the main thread; it is set
	 * to null when the reply is empty, so the handler shows the empty state.
	 */
	private MyJsonParser mJson; // 解析类

	/**
	 * The handler is created during activity construction, so it is bound to the main thread's
	 * looper and handleMessage can touch views.
	 */
	private Handler mHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhomepage_friend_main);

		initView();
	}

	/*
	 * 初始化View
	 */
	private void initView() {
		getTopBar();
		mTitle_Tv.setText("我的好友");

		mBack_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setVisibility(View.VISIBLE);

		// Wrap-content sizing lets the add-friend drawable keep its own size instead of the top
		// bar's default button size.
		LayoutParams lp = mNext_Btn.getLayoutParams();
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		mNext_Btn.setLayoutParams(lp);
		mNext_Btn.setBackgroundResource(R.drawable.add_fri);

		mBack_Btn.setOnClickListener(this);
		mNext_Btn.setOnClickListener(this);

		mSearch_Edt = (EditText) findViewById(R.id.myhomepage_fri_search_content_edt);
		mSearch_Btn = findViewById(R.id.myhomepage_fri_search_tv);

		mFriendRg = (RadioGroup) findViewById(R.id.myhomepe_fri_top_rg);

		mAsyncImageLoader = AsyncImageLoader.getInstance();

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.myhomepage_fri_main_lv);
		mNoMessage_Tv = (TextView) findViewById(R.id.no_data_tv);

		mPullToRefreshListView.setOnRefreshListener(this);

		mSearch_Btn.setOnClickListener(this);

		// 设置布局大小
		int[] screenSizeWAH = CommFuc.getScreenWidthAndHeight(this);
		// The radio group's height is 15% of the first value returned by getScreenWidthAndHeight;
		// for example, 1080 gives (int) 162.0 = 162 px.
		int mtop_Rl_height = (int) (screenSizeWAH[0] * 0.15);
		mFriendRg.getLayoutParams().height = mtop_Rl_height;
		// 设置标题监听器
		mFriendRg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				setView(id);
			}
		});
		// 设置ListView监听事件
		mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The refreshable ListView counts its header rows in position, so they are
				// subtracted to index mUserList; with one header, position 1 maps to index 0.
				int pos = position
						- ((ListView) mPullToRefreshListView
								.getRefreshableView()).getHeaderViewsCount();
				// The user's own entry shows a toast instead of opening the other-user homepage.
				if (mUserList.get(pos).getId()
						.equals(CommFuc.getUid(MyHomepageFriendActivity.this))) {
					Toast.makeText(MyHomepageFriendActivity.this,
							"请去个人主页查看本人基本信息", Toast.LENGTH_SHORT).show();
					return;
				}
				IntentUtil.gotoOtherHomepage(MyHomepageFriendActivity.this,
						mUserList.get(pos).getId());
			}
		});

		// Starts the first load on the friend tab directly, without waiting for a check change.
		setView(R.id.myhomepe_fri_friend_rb);
	}

	private void setView(int checkedId) {
		// The current search text is kept when switching tabs, so the new list is filtered the
		// same way.
		mKeywordStr = mSearch_Edt.getText().toString();
		switch (checkedId) {
		// 好友
		case R.id.myhomepe_fri_friend_rb:
			mType = 0;
			mFriendRg.setBackgroundResource(R.drawable.myhomepage_friend);
			initData();
			break;
		// 约会友人
		case R.id.myhomepe_fri_appointment_rb:
			mType = 1;
			mFriendRg.setBackgroundResource(R.drawable.myhomepage_appoint_friend);
			initData();
			break;
		default:
			break;
		}
	}

	private void setAdapter() {
		// The adapter is built only once; later calls just notify it, since getView and getCount
		// read the current mUserList field.
		if (mFriAdapter == null) {
			mFriAdapter = new BaseAdapter() {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View view = convertView;
					ViewCache viewCache;
					String imageUrl;
					if (view == null) {
						view = getLayoutInflater().inflate(
								R.layout.contact_fri_item, null);
						viewCache = new ViewCache(view);
						view.setTag(viewCache);
					} else {
						viewCache = (ViewCache) view.getTag();
					}
					// 头像
					imageUrl = mUserList.get(position).getAvatar();
					ImageView imageView = viewCache.getfriendHead_Iv();
					// The URL tag lets the async callback find, via findViewWithTag, a row that
					// still shows this avatar; if the row was recycled for another user, the
					// lookup misses and the image is dropped.
					imageView.setTag(imageUrl);
					Drawable cachedImage = mAsyncImageLoader.loadDrawable(
							imageUrl, new ImageCallback() {
								@Override
								public void imageLoaded(
										Drawable imageDrawable, String imageUrl) {
									ImageView imageViewByTag = (ImageView) mPullToRefreshListView
											.findViewWithTag(imageUrl);
									if (imageViewByTag != null
											&& imageDrawable != null) {
										imageViewByTag
												.setBackgroundDrawable(imageDrawable);
									}
								}
							});
					// Only a cached image gets rounded, stroked corners (radius 15); an image
					// delivered later through the callback is set as it is.
					if (cachedImage == null) {
						imageView.setBackgroundResource(R.drawable.recommend_pic_loading);
					} else {
						imageView.setBackgroundDrawable(new BitmapDrawable(
								getResources(), ImageUtils.toRoundCornerStrokeNew(
										ImageUtils.getBitmap(cachedImage), 15,
										getResources().getColor(R.color.dynamic_item))));
					}

					viewCache.getfriendName_Tv().setText(
							mUserList.get(position).getUsername());
					viewCache.getfriendAge_Tv().setText(
							mUserList.get(position).getAge() + "岁");

					viewCache.getfriendIntro_Tv().setText(
							UserControl.parseMood(MyHomepageFriendActivity.this, mUserList
									.get(position), "TA还没填写当前心情"));
					// A sex of "0" shows the boy icon; any other value shows the girl icon.
					viewCache.getfriendSex_Iv().setBackgroundResource(
							mUserList.get(position).getSex().equals("0") ? R.drawable.xdnearby_sex_boy
									: R.drawable.xdnearby_sex_girl);

					return view;
				}

				@Override
				public long getItemId(int id) {
					return id;
				}

				@Override
				public Object getItem(int position) {
					return mUserList.get(position);
				}

				@Override
				public int getCount() {
					// 列表尚未加载成功时为空
					return mUserList == null ? 0 : mUserList.size();
				}
			};
			mPullToRefreshListView.setAdapter(mFriAdapter);
		} else {
			mFriAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索
		case R.id.myhomepage_fri_search_tv:
			// Search always queries the friend list (mType 0), whichever tab is selected.
			mType = 0;
			mKeywordStr = mSearch_Edt.getText().toString();
			initData();
			break;
		case R.id.back_btn:
			// sendKeyDownUpSync refuses to run on the main thread, so the simulated BACK key press
			// is sent from a new thread.
			new Thread() {
				public void run() {
					super.run();
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
				};
			}.start();
			break;
		case R.id.next_btn:
			Intent intent = new Intent(this, MyhomepageAddFriActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Without a network no request is made, so the refresh is ended here to stop the spinner.
		if (isNetworkConnected(true)) {
			initData();
		} else {
			if (mPullToRefreshListView.isRefreshing()) {
				mPullToRefreshListView.onRefreshComplete();
			}
		}
	}

	/**
	 * Pull-up has nothing to load; the list is fetched in one piece.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}

	/** 存储搜索关键字 */
	private String mKeywordStr = "";

	/**
	 * Does nothing when offline. Otherwise it always posts message 1, even for an empty reply, so
	 * the handler ends any refresh and updates the empty state.
	 */
	private void initData() {
		if (isNetworkConnected(true)) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					String mResultStr = "";
					// mType and mKeywordStr are read when the thread runs; both endpoints take the
					// stored uid and the keyword.
					if (mType == 0) {
						mResultStr = FriendControl.friGetList(
								CommFuc.getUid(MyHomepageFriendActivity.this),
								mKeywordStr);
					} else {
						mResultStr = UserControl
								.userAppointMentUsers(
										CommFuc.getUid(MyHomepageFriendActivity.this),
										mKeywordStr);
					}
					if (StringUtils.isNotEmpty(mResultStr)) {
						mJson = new MyJsonParser(mResultStr);
					} else {
						mJson = null;
					}
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * Handler:跟新UI<br>
	 */
	static class MyHandler extends Handler {
		WeakReference<MyHomepageFriendActivity> mFriendVw;

		MyHandler(MyHomepageFriendActivity activity) {
			mFriendVw = new WeakReference<MyHomepageFriendActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the activity has already been collected, the reply is ignored.
			MyHomepageFriendActivity theActivity = mFriendVw.get();
			if (theActivity == null) {
				return;
			}
			// The refresh indicator is stopped for every message, whether or not the reply parsed.
			if (theActivity.mPullToRefreshListView != null) {
				if (theActivity.mPullToRefreshListView.isRefreshing()) {
					theActivity.mPullToRefreshListView.onRefreshComplete();
				}
			}
			// The empty-state text stays visible unless parseResult accepts the reply and it
			// contains at least one user.
			boolean isShow = true;
			switch (msg.what) {
			case 1:
				if (theActivity.mJson != null) {
					if (CommFuc.parseResult(theActivity, "9004",
							theActivity.mJson)) {
						// A fresh list replaces the old one only for an accepted reply; otherwise
						// the previous mUserList remains in place.
						theActivity.mUserList = new ArrayList<User>();
						if (theActivity.mJson.getJsonUserList() != null
								&& theActivity.mJson.getJsonUserList().size() != 0) {
							for (User u : theActivity.mJson.getJsonUserList()) {
								theActivity.mUserList.add(u);
							}
							isShow = false;
						}
					}
				}
				if (isShow) {
					// With nothing to show, the list background is removed and a message for the
					// current tab appears.
					theActivity.mPullToRefreshListView
							.setBackgroundDrawable(null);
					theActivity.mNoMessage_Tv.setVisibility(View.VISIBLE);
					if (theActivity.mType == 0) {
						theActivity.mNoMessage_Tv.setText(" 没有好友");
					} else if (theActivity.mType == 1) {
						theActivity.mNoMessage_Tv.setText(" 没有约会好友");
					}
				} else {
					theActivity.mNoMessage_Tv.setVisibility(View.GONE);
				}
				// Runs in both cases, so the adapter exists after the first reply even when it is
				// empty.
				theActivity.setAdapter();
				break;
			default:
				break;
			}
		}
	}
}
