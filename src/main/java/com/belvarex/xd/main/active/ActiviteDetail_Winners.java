/*
 * Loads and lists the winners of one activity whose id comes from the "aid" Intent extra. initData
 * calls ActivtyControl.activityWinners on a background thread, stores the parsed response in
 * mMyjson, then sends message 1 to MyHandler. On the main thread the handler first ends any
 * running refresh, checks the response with CommFuc.parseResult and, if it passes, replaces
 * mWinnersList and builds or refreshes the adapter. Pulling down repeats the same request, and
 * pulling up does nothing.
 */
package com.belvarex.xd.main.active;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.ActivtyControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.myview.ViewCache;

import java.lang.ref.WeakReference;
import java.util.List;

public class ActiviteDetail_Winners extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

	/**
	 * Created during field initialization, before onCreate runs, so the handler already exists
	 * when initData first sends to it.
	 */
	private MyHandler mHandler = new MyHandler(this);
	private PullToRefreshListView mWinnerListView;
	/**
	 * The class is static and keeps only a weak reference, so queued messages do not hold the
	 * activity; a message that arrives after the activity is collected is dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<ActiviteDetail_Winners> mActivityWinner;
		MyHandler(ActiviteDetail_Winners activity) {
			mActivityWinner=new WeakReference<ActiviteDetail_Winners>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			ActiviteDetail_Winners theActivity=mActivityWinner.get();
			if (theActivity == null) {
				return;
			}
			// Every message, including what 0 when no request was made, ends a running refresh
			// before the switch.
			if (theActivity.mWinnerListView.isRefreshing()) {
				theActivity.mWinnerListView.onRefreshComplete();
			}
				
			switch (msg.what) {
			case 1:

				// The worker thread sets mMyjson before it sends the message; after an empty
				// response it keeps its earlier value, and on a first load with an empty response
				// it is still null, so nothing is shown.
				if (theActivity.mMyjson != null) {
					if (CommFuc.parseResult(theActivity, "9004", theActivity.mMyjson)) {
						// The list field is replaced before setWinnersAdapter runs, and the
						// adapter reads through this field, so a later refresh only needs
						// notifyDataSetChanged.
						theActivity.mWinnersList = theActivity.mMyjson.getJsonUserList();
						theActivity.setWinnersAdapter();
					}
				}
				break;
			default:
				break;
			}
		};
	}

	private MyJsonParser mMyjson  = null;
	private BaseAdapter mWinnersAdapter = null;
	private String mAidStr;
	private List<User> mWinnersList;
	private AsyncImageLoader mWinners_asyncImageLoader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_people_list);
		try {
			// aid stays null when the extra is missing or empty, and any exception thrown while
			// reading the Intent is swallowed.
			if (null != getIntent().getStringExtra("aid")
					&& getIntent().getStringExtra("aid").length() > 0) {
				mAidStr = getIntent().getStringExtra("aid");
			}
		} catch (Exception e) {

		}
		mWinners_asyncImageLoader=AsyncImageLoader.getInstance();
		initView();
		initData();
	}

	private void initView() {
		getTopBar();
		mTitle_Tv.setText(getResources().getString(
				R.string.activity_detail_winner));
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);
		mWinnerListView = (PullToRefreshListView) findViewById(R.id.contact_msg_fri_lv);
		
		String pull_up_to_load_more = getString(R.string.pull_up_to_load_more);
		String release_up_to_load_more = getString(R.string.release_up_to_load_more);

		// The arguments false and true select only the end (pull-up) loading layout, so only its
		// labels change.
		ILoadingLayout l2 = mWinnerListView.getLoadingLayoutProxy(false, true);
		l2.setPullLabel(pull_up_to_load_more);
		l2.setReleaseLabel(release_up_to_load_more);
		mWinnerListView.setOnRefreshListener(this);
	}

	private void initData() {
		// getContent decides whether the request is made at all.
		if (getContent()) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					String resultStr = ActivtyControl.activityWinners(
							CommFuc.getUid(ActiviteDetail_Winners.this),
							mAidStr);
					// An empty result leaves mMyjson unchanged, and message 1 is sent in either
					// case.
					if (StringUtils.isNotEmpty(resultStr)) {
						mMyjson = new MyJsonParser(resultStr,1);
					}
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}.start();
		} else {
			// No request is made, so the handler is still notified to end any pull-down refresh.
			mHandler.sendEmptyMessage(0);
		}
	}

	private boolean getContent() {

		boolean flag = true;
		// The check fails only when both uid and aid are empty; for example, an empty uid with aid
		// "12" still keeps the flag true. The flag then goes to BaseActivity's isNetworkConnected,
		// and its return value decides.
		if (CommFuc.getUid(this).length() == 0 && (mAidStr == null || mAidStr.length() == 0)) {
			flag = false;
			Toast.makeText(this, "获奖者获取失败", Toast.LENGTH_LONG).show();
		}
		return isNetworkConnected(flag);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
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

	private void setWinnersAdapter() {

		if (mWinnersAdapter == null) {
			mWinnersAdapter = new BaseAdapter() {

				@Override
				public View getView(final int position, View convertView,
						ViewGroup parent) {

					View rowView = convertView;
					ViewCache viewCache;
					// A row is inflated and its ViewCache stored as the tag only when there is no
					// recycled view; otherwise the cache is taken from the tag.
					if (rowView == null) {
						LayoutInflater inflater = getLayoutInflater();
						rowView = inflater.inflate(R.layout.activitedetail_winner_item, null);
						viewCache = new ViewCache(rowView);
						rowView.setTag(viewCache);
					} else {
						viewCache = (ViewCache) rowView.getTag();
					}
					TextView winnersexTv = viewCache.getWinnersexTv();
					final ImageView imageView = viewCache.getWinnerItemPicIv();
					final User winnerInfo = mWinnersList.get(position);

					viewCache.getWinnernameItemTv().setText(winnerInfo.getUsername());
					viewCache.getWinnerageItemTv().setText(winnerInfo.getAge()+"岁");
					viewCache.getWinnerawardTv().setText(winnerInfo.getReward());
					viewCache.getWinnermoodTv().setText(UserControl.parseMood(ActiviteDetail_Winners.this, winnerInfo,getResources().getString(R.string.default_mood)));
					// Sex "0" gets the boy icon, and any other value gets the girl icon.
					winnersexTv.setBackgroundResource(mWinnersList.get(position).getSex().equals("0") ? R.drawable.xdnearby_sex_boy : R.drawable.xdnearby_sex_girl);
					String imageUrl = winnerInfo.getAvatar();
					// The URL tag lets the async callback find this view; a row that has been
					// rebound to another URL no longer matches, so the late image is discarded.
					imageView.setTag(imageUrl);
					Drawable cachedImage = mWinners_asyncImageLoader.loadDrawable(imageUrl,
							new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
							ImageView imageViewByTag = (ImageView) mWinnerListView
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable!=null) {
								// Loaded avatars are turned into a rounded-corner bitmap, the same
								// as on the cached path below.
								imageViewByTag
										.setImageBitmap(ImageUtils.toRoundCorner(
												ImageUtils.getBitmap(imageDrawable), 5));
							}
						}
					});
					if (cachedImage == null) {
						imageView.setImageResource(R.drawable.new_activite_detail_awrad_winner_talkhead_back);
					} else {
						imageView.setImageBitmap(ImageUtils.toRoundCorner(ImageUtils.getBitmap(cachedImage), 5));
					}
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The list is read at click time, so after a refresh replaces
							// mWinnersList the click opens whichever user now sits at that
							// position.
							IntentUtil.gotoOtherHomepage(
									ActiviteDetail_Winners.this,
									mWinnersList.get(position).getId());
						}
					});
					return rowView;
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				@Override
				public Object getItem(int position) {
					return mWinnersList.get(position);
				}

				@Override
				public int getCount() {
					return mWinnersList.size();
				}
			};
			mWinnerListView.setAdapter(mWinnersAdapter);
		} else {
			mWinnersAdapter.notifyDataSetChanged();
		}

	}

}
