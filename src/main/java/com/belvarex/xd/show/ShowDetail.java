/*
 * Builds one leaderboard page. The constructors inflate the layout, then initData fetches a page
 * on a worker thread, stores the parsed reply in mJson and posts message 1 to MyHandler. The
 * handler, on the thread that created this object, appends the users to mUserList, replacing it on
 * page 0, advances mPage when the page had users, and calls reInitView. reInitView fills the three
 * top slots and hands the remaining users to a grid adapter offset by three. Pull-down reloads
 * from page 0, pull-up loads the next page; mJson and mUserList are shared between the worker
 * thread and the handler.
 */
package com.belvarex.xd.show;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.NetUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.ShowControl;
import com.belvarex.xd.myview.MyGridView;
import com.belvarex.xd.myview.ViewCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 榜单显示界面
 */
public class ShowDetail implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2 {
	private View mMain;
	private RelativeLayout doyen_show_detail_second_rl;
	private AsyncImageLoader mAsyncImageLoader;
	private MyJsonParser mJson = null;
	/**
	 * The handler holds this object only through a weak reference, so a pending reply does not
	 * keep a discarded page alive.
	 */
	private Handler mHandler = new MyHandler(this);

	private LinearLayout linearLayout;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private List<User> mUserList = new ArrayList<User>();

	private RelativeLayout show_detail_frist_Rl;
	private RelativeLayout show_detail_third_Rl;

	private ImageView showDetailImange;

	private TextView show_detail_frist_username_tv;
	private TextView show_detail_frist_userage_tv;
	private TextView show_detail_second_username_tv;
	private TextView show_detail_second_charm_tv;
	private TextView show_detail_third_username_tv;
	private TextView show_detail_thrid_charm_tv;

	private TextView mNoMessage_Tv;

	private MyGridView mMyGridView;
	private BaseAdapter mAdapter = null;
	/**
	 * Next page to request; advanced only after a reply that contained users, and reset to 0 by
	 * pull-down.
	 */
	private int mPage = 0;

	/**
	 * Twelve drawables in zodiac order; setStar picks one by the position of a name in the
	 * constellations array.
	 */
	private int[] mStars = { R.drawable.xdnearby_star_aries,
			R.drawable.xdnearby_star_taurus, R.drawable.xdnearby_star_gemini,
			R.drawable.xdnearby_star_cancer, R.drawable.xdnearby_star_leo,
			R.drawable.xdnearby_star_virgo, R.drawable.xdnearby_star_libra,
			R.drawable.xdnearby_star_scorpio,
			R.drawable.xdnearby_star_sagittarius,
			R.drawable.xdnearby_star_capricorn,
			R.drawable.xdnearby_star_aquarius, R.drawable.xdnearby_star_pisces, };

	private BaseActivity mActivity;
	/**
	 * 榜单类型：1、2 显示财富值，3、4 显示魅力值
	 */
	private String mTypeStr;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            activity
	 * @param typeString
	 *            榜单类型
	 */
	public ShowDetail(BaseActivity activity, String typeString) {
		this.mActivity = activity;
		this.mTypeStr = typeString;
		initView();
		initData();
	}

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            activity
	 * @param typeString
	 *            榜单类型
	 * @param page
	 *            起始页码
	 */
	public ShowDetail(BaseActivity activity, String typeString, int page) {
		this.mActivity = activity;
		this.mTypeStr = typeString;
		this.mPage = page;
		initView();
		initData();
	}

	private void initView() {
		mMain = LayoutInflater.from(mActivity).inflate(R.layout.show_detail,
				null);
		show_detail_frist_Rl = (RelativeLayout) mMain
				.findViewById(R.id.show_detail_frist_Rl);
		show_detail_third_Rl = (RelativeLayout) mMain
				.findViewById(R.id.show_detail_third_Rl);
		doyen_show_detail_second_rl = (RelativeLayout) mMain
				.findViewById(R.id.doyen_show_detail_second_rl);
		show_detail_frist_username_tv = (TextView) mMain
				.findViewById(R.id.show_detail_frist_username_tv);
		show_detail_frist_userage_tv = (TextView) mMain
				.findViewById(R.id.show_detail_frist_userage_tv);
		show_detail_second_username_tv = (TextView) mMain
				.findViewById(R.id.show_detail_second_username_tv);
		show_detail_second_charm_tv = (TextView) mMain
				.findViewById(R.id.show_detail_second_charm_tv);
		show_detail_third_username_tv = (TextView) mMain
				.findViewById(R.id.show_detail_third_username_tv);
		show_detail_thrid_charm_tv = (TextView) mMain
				.findViewById(R.id.show_detail_thrid_charm_tv);
		linearLayout = (LinearLayout) mMain
				.findViewById(R.id.show_detail_linearlayout);
		showDetailImange = (ImageView) mMain
				.findViewById(R.id.show_detail_frist_Iv);

		mNoMessage_Tv = (TextView) mMain.findViewById(R.id.no_data_tv);
		mPullToRefreshScrollView = (PullToRefreshScrollView) mMain
				.findViewById(R.id.show_detail_Scroll);
		mPullToRefreshScrollView.setOnRefreshListener(this);
		mMyGridView = (MyGridView) mMain.findViewById(R.id.show_detail_gv);
		mAsyncImageLoader = AsyncImageLoader.getInstance();
	}

	private void initData() {
		// The fetch starts only when getContent passes; otherwise no message is posted and the
		// handler does not run.
		if (getContent()) {
			// The request runs off the creating thread; its result reaches the views only through
			// mJson and message 1.
			new Thread() {
				@Override
				public void run() {
					super.run();
					// Any type other than "1" to "4" leaves str empty.
					String str = "";
					if ("1".equals(mTypeStr) || "2".equals(mTypeStr)) {
						str = ShowControl.showRich(CommFuc.getUid(mActivity),
								mTypeStr, mPage + "");
					} else if ("3".equals(mTypeStr) || "4".equals(mTypeStr)) {
						// Type "3" requests sex "2" and type "4" requests sex "1".
						int sex = 1;
						if ("3".equals(mTypeStr))
							sex = 2;
						else if ("4".equals(mTypeStr))
							sex = 1;
						str = ShowControl.showCharm(CommFuc.getUid(mActivity),
								sex + "", mPage + "");
					}
					MyLog.v("xd", "页码"+mPage+"榜单"+mTypeStr+"收到"+str);
					// An empty reply clears mJson, so the handler adds nothing from it.
					if (StringUtils.isNotEmpty(str)) {
						mJson = new MyJsonParser(str);
					} else {
						mJson = null;
					}
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
				}
			}.start();
		}
	}

	private boolean getContent() {
		boolean flag = true;
		// An empty uid or a blank type stops the request before the network check, so no toast
		// appears in that case.
		if (CommFuc.getUid(mActivity).length() == 0
				|| mTypeStr.trim().length() == 0) {
			flag = false;
		}
		flag = isNetworkConnected(flag);
		return flag;
	}

	public View getmMain() {
		return mMain;
	}

	/**
	 * A false flag passes through unchanged; a true flag becomes false, with a long toast, when
	 * NetUtil reports no connection.
	 */
	public boolean isNetworkConnected(boolean mflag) {
		if (mflag) {
			if (!NetUtil.isNetworkConnected(mActivity)) {
				mflag = false;
				Toast.makeText(mActivity, "网络连接不存在，请检查网络", Toast.LENGTH_LONG)
						.show();
			}

		}
		return mflag;
	}

	/**
	 * Shows the cached image cropped at once, or the placeholder temp until the loader's callback
	 * delivers the image, which is then cropped the same way. A null drawable in the callback
	 * leaves the placeholder.
	 */
	private void setDrawableCrop(final View view, String url, int temp) {
		Drawable cachedImage = mAsyncImageLoader.loadDrawable(url,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null)
							view.setBackgroundDrawable(ImageUtils
									.bitmapToDrawable(ImageUtils
											.ImageCrop(ImageUtils
													.drawableToBitmap(imageDrawable))));
					}
				});
		if (cachedImage == null) {
			view.setBackgroundResource(temp);
		} else {
			view.setBackgroundDrawable(ImageUtils.bitmapToDrawable(ImageUtils
					.ImageCrop(ImageUtils.drawableToBitmap(cachedImage))));
		}
	}

	/**
	 * Same flow as setDrawableCrop, but the loaded image is set without cropping.
	 */
	private void setDrawable(final View view, String url, int temp) {

		Drawable cachedImage = mAsyncImageLoader.loadDrawable(url,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null)
							view.setBackgroundDrawable(imageDrawable);
					}
				});
		if (cachedImage == null) {
			view.setBackgroundResource(temp);
		} else {
			view.setBackgroundDrawable(cachedImage);
		}
	}

	/**
	 * Position k of xZuo in the constellations array selects mStars[k - 1]. If the name is missing
	 * (indexOf gives -1) or sits at position 0, the index is negative; that exception, like one
	 * for any index past the last drawable, is caught, and 0 is returned.
	 */
	public int setStar(String xZuo) {
		String[] starArr = mActivity.getResources().getStringArray(
				R.array.constellations_array);
		int index = 0;
		try {
			index = mStars[Arrays.asList(starArr).indexOf(xZuo) - 1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}

	/**
	 * 刷新UI
	 */
	public void reInitView() {
		// Needs at least one user, since it reads index 0; the handler only calls this when
		// mUserList is non-empty.
		User umodel = mUserList.get(0);
		show_detail_frist_username_tv.setText(umodel.getUsername());
		// Types "1" and "2" show the rich value; every other type shows the charm sum.
		if ("1".equals(mTypeStr) || "2".equals(mTypeStr)) {
			show_detail_frist_userage_tv.setText("财富值:" + umodel.getRich());
		} else {
			show_detail_frist_userage_tv.setText("魅力值:"
					+ umodel.getSum_charm());
		}
		setDrawableCrop(showDetailImange, umodel.getAvatar(),
				R.drawable.activite_top_loading);
		// With one user both lower slots are hidden; with two users only the third is hidden.
		if (mUserList.size() < 2) {
			mMain.findViewById(R.id.show_detail_third_Rl).setVisibility(
					View.GONE);

			mMain.findViewById(R.id.show_detail_second_Rl).setVisibility(
					View.GONE);
		}
		if (mUserList.size() >= 2) {
			if (mUserList.size() < 3)
				mMain.findViewById(R.id.show_detail_third_Rl).setVisibility(
						View.GONE);
			show_detail_second_username_tv.setText(mUserList.get(1)
					.getUsername());
			if ("1".equals(mTypeStr) || "2".equals(mTypeStr)) {
				show_detail_second_charm_tv.setText("财富值:"
						+ mUserList.get(1).getRich());
			} else {
				show_detail_second_charm_tv.setText("魅力值:"
						+ mUserList.get(1).getSum_charm());
			}
			setDrawable(doyen_show_detail_second_rl, mUserList.get(1)
					.getAvatar(), R.drawable.recommend_pic_loading);
		}

		if (mUserList.size() >= 3) {
			show_detail_third_username_tv.setText(mUserList.get(2).getUsername());
			if ("1".equals(mTypeStr) || "2".equals(mTypeStr)) {
				show_detail_thrid_charm_tv.setText("财富值:"
						+ mUserList.get(2).getRich());
			} else {
				show_detail_thrid_charm_tv.setText("魅力值:"
						+ mUserList.get(2).getSum_charm());
			}

			setDrawable(show_detail_third_Rl, mUserList.get(2).getAvatar(),
					R.drawable.recommend_pic_loading);
		}

		// onClick maps these three slots to mUserList indexes 0, 1 and 2.
		show_detail_frist_Rl.setOnClickListener(this);
		doyen_show_detail_second_rl.setOnClickListener(this);
		show_detail_third_Rl.setOnClickListener(this);

		setAdapter();
	}

	/**
	 * 前三名单独显示，列表从第四名开始
	 */
	private void setAdapter() {
		// The adapter is built and attached once; later calls only notify it. getView reads the
		// mUserList field each time, so it sees the new list after the handler replaces it on page
		// 0.
		if (mAdapter == null) {
			mAdapter = new BaseAdapter() {

				@Override
				public View getView(final int position, View convertView,
						ViewGroup parent) {
					ViewCache mViewCache;
					if (convertView == null) {
						convertView = mActivity.getLayoutInflater().inflate(
								R.layout.show_detail_item, null);
						mViewCache = new ViewCache(convertView);
						convertView.setTag(mViewCache);
					} else {
						mViewCache = (ViewCache) convertView.getTag();
					}
					ImageView show_detail_item_head_Iv = mViewCache
							.getshow_detail_item_head_Iv();
					TextView username = mViewCache
							.getshow_detail_item_username_Tv();
					TextView shortid = mViewCache
							.getshow_detail_item_tag_Iv();
					// Grid position p shows user p + 3 with the label NO.(p + 4); position 0 is
					// the fourth user in the list, labelled NO.4.
					User uModel = mUserList.get(position + 3);
					if ("1".equals(mTypeStr) || "2".equals(mTypeStr)) {
						username.setText("财富值:" + uModel.getRich());
					} else {
						username.setText("魅力值:" + uModel.getSum_charm());
					}
					shortid.setText("NO." + (position + 4));
					final String url = uModel.getAvatar();
					// Tagging the ImageView with its URL lets the callback find the view still
					// showing that URL. A recycled view retagged with another URL is not found, so
					// a late image does not land in the wrong cell.
					show_detail_item_head_Iv.setTag(url);
					Drawable cachedImage = mAsyncImageLoader.loadDrawable(url,
							new AsyncImageLoader.ImageCallback() {
								public void imageLoaded(Drawable imageDrawable,
										String imageUrl) {
									ImageView imageViewByTag = (ImageView) mMyGridView
											.findViewWithTag(imageUrl);
									if (imageViewByTag != null
											&& imageDrawable != null) {
										imageViewByTag
												.setBackgroundDrawable(imageDrawable);
									}
								}
							});
					if (cachedImage == null) {
						show_detail_item_head_Iv
								.setBackgroundResource(R.drawable.recommend_pic_loading);
					} else {
						show_detail_item_head_Iv
								.setBackgroundDrawable(cachedImage);
					}
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The click reads mUserList when it happens, not when the cell was
							// bound.
							IntentUtil.gotoOtherHomepage(
									mActivity,
									mUserList.get(position + 3).getId());
						}
					});

					return convertView;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					return mUserList.get(position + 3);
				}

				@Override
				public int getCount() {
					// Fewer than four users leave the grid empty; 10 users give 7 cells.
					return (mUserList.size() < 4 ? 0 : (mUserList.size() - 3));
				}
			};
			mMyGridView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.show_detail_frist_Rl:
			IntentUtil.gotoOtherHomepage(mActivity, mUserList.get(0).getId());
			break;
		case R.id.doyen_show_detail_second_rl:
			IntentUtil.gotoOtherHomepage(mActivity, mUserList.get(1).getId());
			break;
		case R.id.show_detail_third_Rl:
			IntentUtil.gotoOtherHomepage(mActivity, mUserList.get(2).getId());
			break;
		default:
			break;
		}
	}

	static class MyHandler extends Handler {
		WeakReference<ShowDetail> mShowDetail;

		MyHandler(ShowDetail activity) {
			mShowDetail = new WeakReference<ShowDetail>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ShowDetail theActivity = mShowDetail.get();
			if (theActivity == null) {
				return;
			}
			// Every message first ends a running pull-refresh indicator, before the reply is
			// examined.
			if (theActivity.mPullToRefreshScrollView.isRefreshing()) {
				theActivity.mPullToRefreshScrollView.onRefreshComplete();
			}
			boolean isShow = true;
			switch (msg.what) {
			case 1:
				// A null mJson, from an empty reply or an unknown type, skips the whole update, so
				// the no-data text is not shown either.
				if (theActivity.mJson != null) {
					String msgid = "9004";
					// The reply is checked against message id "9004"; only a reply that passes
					// adds users.
					if (CommFuc.parseResult(msgid, theActivity.mJson)) {
						// Page 0 starts a fresh list, so a pull-down replaces earlier pages
						// instead of appending to them.
						if (theActivity.mPage == 0) {
							theActivity.mUserList = new ArrayList<User>();
						}
						theActivity.mUserList.addAll(theActivity.mJson
								.getJsonUserList());
						if (theActivity.mUserList != null
								&& theActivity.mUserList.size() > 0) {
							isShow = false;
						}
						// mPage advances only when this reply had users, so after an empty page
						// the next pull-up requests the same page again.
						if (theActivity.mJson.getJsonUserList() != null
								&& theActivity.mJson.getJsonUserList().size() > 0) {
							theActivity.mPage++;
						}
					}
					// isShow stays true when the check fails or the list is still empty, and then
					// "暂无数据" is shown even if earlier pages had filled mUserList.
					if (isShow) {
						theActivity.mNoMessage_Tv.setVisibility(View.VISIBLE);
						theActivity.mNoMessage_Tv.setText("暂无数据");
					} else {
						theActivity.mNoMessage_Tv.setVisibility(View.GONE);
						theActivity.reInitView();
						theActivity.linearLayout.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if (isNetworkConnected(true)) {
			// Resetting to page 0 makes the handler rebuild the list from scratch.
			mPage = 0;
			initData();
		} else {
			if (mPullToRefreshScrollView.isRefreshing()) {
				mPullToRefreshScrollView.onRefreshComplete();
			}
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (isNetworkConnected(true)) {
			// mPage already points past the last page that returned users, so this requests the
			// next one.
			initData();
		} else {
			if (mPullToRefreshScrollView.isRefreshing()) {
				mPullToRefreshScrollView.onRefreshComplete();
			}
		}
	}

	
}
