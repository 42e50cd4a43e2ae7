/*
 * Shows a pull-to-refresh list of posts of one kind (nearby "0", city "1" or friend "2") and
 * builds each row with its images, audio, inline comments and click targets. The constructor
 * inflates the view and starts the first load. initData fetches one page on a background thread
 * into mJson, then posts message 1 to MyHandler, which stops the refresh indicator, dismisses the
 * loading dialog and calls reInitView. reInitView replaces or extends mDynamicList depending on
 * mPage, binds it through DynamicListAdapter, and advances mPage only after a non-empty page.
 * Pull-down resets mPage to 0, while pull-up requests the page mPage currently points at.
 */
package com.belvarex.xd.main.dynamic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.Constants;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.NetUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Dynamic;
import com.belvarex.xd.entity.Photo;
import com.belvarex.xd.entity.control.DynamicControl;
import com.belvarex.xd.main.active.ActiviteDetail;
import com.belvarex.xd.main.active.ActivitePicAdater;
import com.belvarex.xd.main.active.ActivitePicWall;
import com.belvarex.xd.main.ui.giftshop.ExpressionDetailActivity;
import com.belvarex.xd.myview.TextViewSetImg;
import com.belvarex.xd.myview.ViewCache;
import com.belvarex.xd.ui.homepage.GiftChoseActivity;
import com.belvarex.xd.ui.homepage.ShowOtherGiftActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表
 */
public class DynamicChild implements OnClickListener, OnRefreshListener2{
	/**
	 * Host screen, used for inflating layouts, reading strings and resources, showing toasts and
	 * dialogs, and starting every screen opened from a row.
	 */
	private BaseCheckVersionActivity mActivity;
	private View mMain;
	private PullToRefreshListView mDynamicListView;
	private TextView mNoData_Tv; // 暂时没有数据的提示
	private String mTypeStr = "0"; // 动态类型，0，附近，1，同城，2,好友
	private String mUidStr = ""; // 要看的用户的ID
	
	/**
	 * Written by the loader thread and read by reInitView only after message 1 arrives. It is
	 * reset to null at the start of every load, so a skipped or empty fetch is treated as "no new
	 * data".
	 */
	private MyJsonParser mJson; // jsonparser
	/**
	 * The adapter holds this same list object. Page 0 swaps in a new list, and later pages append
	 * to the existing one, so notifyDataSetChanged is enough to show the appended rows.
	 */
	private List<Dynamic> mDynamicList; // 动态列表
	
	/**
	 * Next page to request. It only moves forward after a page that returned items, so repeated
	 * pull-ups after an empty page ask for the same page again.
	 */
	private int mPage = 0; // 页标，动态用0 !!!
	
	/**
	 * A new dialog is created for each load that actually goes to the network. It is closed by
	 * MyHandler, never by the loader thread.
	 */
	private Dialog loadDialog; // 自定义pro
	private AsyncImageLoader mAsyncImageLoader;
	
	// 缓存控制标志
	private boolean cacheAble = true;
	
	// 静态页面句柄
	private MyHandler mHandler = new MyHandler(this);
	
	// Adapter
	private DynamicListAdapter mDynamicAdapter = null;
	
	// 表情初始化
	private int[] emo_bgs1 = new int[] { R.drawable.emo_10001,
			R.drawable.emo_10002, R.drawable.emo_10003, R.drawable.emo_10004,
			R.drawable.emo_10005, R.drawable.emo_10006, R.drawable.emo_10007,
			R.drawable.emo_10008, R.drawable.emo_10009, R.drawable.emo_10010,
			R.drawable.emo_10011, R.drawable.emo_10012, R.drawable.emo_10013,
			R.drawable.emo_10014, R.drawable.emo_10015, R.drawable.emo_10016,
			R.drawable.emo_10017, R.drawable.emo_10018, R.drawable.emo_10019,
			R.drawable.emo_10020, R.drawable.emo_10021, R.drawable.emo_10022,
			R.drawable.emo_10023, R.drawable.emo_10024, R.drawable.emo_10025,
			R.drawable.emo_10026, R.drawable.emo_10027, R.drawable.emo_10028,
			R.drawable.emo_10029, R.drawable.emo_10030, R.drawable.emo_10031,
			R.drawable.emo_10032, R.drawable.emo_10033, R.drawable.emo_10034,
			R.drawable.emo_10035, R.drawable.emo_10036, R.drawable.emo_10037,
			R.drawable.emo_10038, R.drawable.emo_10039, R.drawable.emo_10040,
			R.drawable.emo_10041 };
	/**
	 * Second emoticon set (26 entries), picked by getBack when an expression code starts with "2".
	 */
	private int[] emo_bgs2 = new int[] { R.drawable.emo_20001,
			R.drawable.emo_20002, R.drawable.emo_20003, R.drawable.emo_20004,
			R.drawable.emo_20005, R.drawable.emo_20006, R.drawable.emo_20007,
			R.drawable.emo_20008, R.drawable.emo_20009, R.drawable.emo_20010,
			R.drawable.emo_20011, R.drawable.emo_20012, R.drawable.emo_20013,
			R.drawable.emo_20014, R.drawable.emo_20015, R.drawable.emo_20016,
			R.drawable.emo_20017, R.drawable.emo_20018, R.drawable.emo_20019,
			R.drawable.emo_20020, R.drawable.emo_20021, R.drawable.emo_20022,
			R.drawable.emo_20023, R.drawable.emo_20024, R.drawable.emo_20025,
			R.drawable.emo_20026 };
	/**
	 * Third emoticon set (20 entries), picked by getBack when an expression code starts with "3".
	 */
	private int[] emo_bgs3 = new int[] { R.drawable.emo_30001,
			R.drawable.emo_30002, R.drawable.emo_30003, R.drawable.emo_30004,
			R.drawable.emo_30005, R.drawable.emo_30006, R.drawable.emo_30007,
			R.drawable.emo_30008, R.drawable.emo_30009, R.drawable.emo_30010,
			R.drawable.emo_30011, R.drawable.emo_30012, R.drawable.emo_30013,
			R.drawable.emo_30014, R.drawable.emo_30015, R.drawable.emo_30016,
			R.drawable.emo_30017, R.drawable.emo_30018, R.drawable.emo_30019,
			R.drawable.emo_30020 };
	
	
	/**
	 * Construction immediately inflates the view and starts the first load. The caller can
	 * therefore attach getmMain() right away and see the loading dialog before any rows appear.
	 */
	public DynamicChild(BaseCheckVersionActivity ac, String typeStr,
			String uidStr) {
		mActivity = ac;
		mTypeStr = typeStr;
		// mUidStr is passed only to the friend request (type "2"). The nearby and city requests
		// ignore it.
		mUidStr = uidStr;
		initView();
		initData();
	}
	
	private void initView() {
		mMain = LayoutInflater.from(mActivity).inflate(R.layout.dynamic_child,
				null);

		mNoData_Tv = (TextView) mMain.findViewById(R.id.no_data_tv);

		// Stores the current display size in static StaticPool fields, overwriting whatever values
		// were there before.
		StaticPool.screenWidth = mActivity.getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();
		StaticPool.screenHeight = mActivity.getWindow().getWindowManager()
				.getDefaultDisplay().getHeight();

		String pull_up_to_load_more = mActivity
				.getString(R.string.pull_up_to_load_more);
		String release_up_to_load_more = mActivity
				.getString(R.string.release_up_to_load_more);

		mDynamicListView = (PullToRefreshListView) mMain
				.findViewById(R.id.dynamic_lv);
		// The arguments (false, true) select only the end, or footer, loading layout, so only the
		// pull-up labels are replaced here. The pull-down header keeps its library defaults.
		ILoadingLayout footerLayout = mDynamicListView.getLoadingLayoutProxy(false, true);
		footerLayout.setPullLabel(pull_up_to_load_more);
		footerLayout.setReleaseLabel(release_up_to_load_more);
		// Both pull directions call back into this object, and each starts another initData.
		mDynamicListView.setOnRefreshListener(this);

		mAsyncImageLoader = AsyncImageLoader.getInstance();
	}
	

	// 静态HANDLER，通过弱引用持有外部对象
	 static class MyHandler extends Handler {
		 /**
		  * The handler holds its owner only weakly, so a pending message does not keep this list
		  * object and its views alive.
		  */
		 WeakReference<DynamicChild> mDynanicUI;
		
		 MyHandler(DynamicChild activity) {
			 mDynanicUI = new WeakReference<DynamicChild>(activity);
		 }
		
		 @Override
		 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 DynamicChild theActivity = mDynanicUI.get();
			 // If the owner has already been collected, the message is dropped without touching
			 // any view.
			 if (theActivity == null) {
				 return;
			 }
			 // This cleanup runs for every message before the switch. It ends the refresh
			 // animation and closes the dialog even when no fetch happened, and any exception
			 // thrown by dismiss is ignored.
			 if (theActivity.mDynamicListView.isRefreshing())
				 theActivity.mDynamicListView.onRefreshComplete();
			 if (theActivity.loadDialog != null
					&& theActivity.loadDialog.isShowing())
				 try {
					 theActivity.loadDialog.dismiss(); // 关闭ProgressDialog
				 } catch (Exception e) {
				 }
			 switch (msg.what) {
			 
				 // Message 1 is the only code that rebuilds the list. Both the loader thread and
				 // the offline path in initData send it.
				 case 1:
					 theActivity.reInitView();
					 break;
			 }
		 }
	}
	 
	/**
	 * Loads one page for the current type and page number. Whatever the outcome, exactly one
	 * message 1 is posted, so reInitView always runs afterwards.
	 */
	private void initData() {
		// Clearing the old parse result first means that if the fetch below is skipped or comes
		// back empty, reInitView leaves the current list as it is.
		mJson = null;
		if (getContent()) {
			loadDialog = CommFuc.createLoadingDialog(mActivity);
			loadDialog.show();
			// The request runs off the calling thread. Its results reach the UI only through mJson
			// and the handler message.
			new Thread() {
				@Override
				public void run() {
					super.run();
					String resultStr = "";
					if ("0".equals(mTypeStr)) {
						// 附近的新动态
						resultStr = DynamicControl.dynamicXDNearby(CommFuc.getUid(mActivity),
								mPage,cacheAble);
						// Only the very first nearby request passes true. After that, every nearby
						// load, including a later pull-down, passes false.
						cacheAble = false;
					} else if ("1".equals(mTypeStr)) {
						// 同城
						resultStr = DynamicControl.dynamicCity(CommFuc.getUid(mActivity), "", mPage);
					} else if ("2".equals(mTypeStr)) {
						// 好友
						resultStr = DynamicControl.dynamicFriend(CommFuc.getUid(mActivity),
								mUidStr, mPage);
					}
					// An empty response leaves mJson null.
					if (StringUtils.isNotEmpty(resultStr)) {
						// The raw response and the number 25 are passed unchanged to the parser.
						// reInitView later reads the parsed list from this object.
						mJson = new MyJsonParser(resultStr, 25);
					}
					Message msg = new Message();
					msg.what = 1;
					// Sending the message after assigning mJson makes the parsed result visible to
					// reInitView when it handles the message.
					mHandler.sendMessage(msg);
				}
			}.start();
		} else {
			// With no user id or no network, no dialog is shown. The message still goes out so
			// that an active pull-to-refresh animation is stopped.
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Returns false, without any toast, when no user id is stored. Otherwise the result depends on
	 * the network check, which shows its own toast on failure.
	 */
	public boolean getContent() {
		boolean flag = true;
		if (CommFuc.getUid(mActivity).length() == 0) {
			flag = false;
		}
		return isNetworkConnected(flag);
	}

	/**
	 * When flag is already false this returns false without checking the network. A toast appears
	 * only when a user id exists but the network is down.
	 */
	public boolean isNetworkConnected(boolean flag) {
		if (flag) {
			if (NetUtil.isNetworkConnected(mActivity)) {
				flag = true;
			} else {
				Toast.makeText(mActivity, "网络连接不存在，请检查网络",
						Toast.LENGTH_LONG).show();
				flag = false;
			}
		}
		return flag;
	}


	/**
	 * Root view that the host places on screen. Rows appear in it once the first load completes.
	 */
	public View getmMain() {
		return mMain;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resetting to page 0 makes reInitView build a fresh list instead of appending to the
		// current one.
		mPage = 0;
		initData();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// No reset here. mPage already points past the last non-empty page, so the next page is
		// requested.
		initData();
	}
	
	@Override
	public void onClick(View v) {
		// No view ids are handled, so every click falls through to default and does nothing.
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	/**
	 * Runs on the handler's thread after each load. It merges the parsed page into mDynamicList,
	 * then either shows the empty prompt or binds or refreshes the adapter.
	 */
	private void reInitView(){
		boolean show = true;
		List<Dynamic> dynamicList = null;
		if (mJson != null) {
        	// 有网络连接
			if(CommFuc.parseResult(mActivity, "9004", mJson)){
				dynamicList = mJson.getJsonDynamicList();
				// A page-0 result always starts a new list, even if it turns out to be empty. That
				// is how a pull-down with no results clears the rows shown before.
				if (mPage == 0) {
            		mDynamicList = new ArrayList<Dynamic>();
            		
            	}
				// The "no more data" toast appears only for follow-up pages, never on a first load
				// or refresh.
				if (mPage > 0 && (dynamicList == null || dynamicList.size() == 0)) {
					Toast.makeText(mActivity, "没有更多数据", 0).show();
				}
            	if (dynamicList != null && dynamicList.size() > 0) {
    	        	for (Dynamic dynamic : dynamicList) {
    	        		mDynamicList.add(dynamic);
    				}
            	}
			}
        }
		// The empty prompt is shown only when the accumulated list has no items, not merely when
		// the latest page was empty.
		if(mDynamicList != null && mDynamicList.size() > 0){
			show = false;
		}
		if(show){
			mNoData_Tv.setVisibility(View.VISIBLE);
        	mNoData_Tv.setText("暂时没有动态，试试扩大筛选范围，或者发布一条动态吧!");
        	// The adapter is rebuilt even when the list is empty or null, so any rows left from an
        	// earlier load disappear.
        	mDynamicAdapter = new DynamicListAdapter(mDynamicList);
			mDynamicListView.setAdapter(mDynamicAdapter);
        }else {
        	mNoData_Tv.setVisibility(View.GONE);
    		// Appending to a page that already has an adapter only needs a data change
    		// notification, because the adapter shares mDynamicList. Page 0, or a missing adapter,
    		// binds a new one.
    		if (mDynamicAdapter != null && mPage != 0) {
    			mDynamicAdapter.notifyDataSetChanged();
    		} else {
    			mDynamicAdapter = new DynamicListAdapter(mDynamicList);
    			mDynamicListView.setAdapter(mDynamicAdapter);
    		}
        }
		//如果有数据的时候页码才加1   
		if (dynamicList != null
				&& dynamicList.size() > 0) {
			// Example: a first load returns 20 items, so mPage goes from 0 to 1. A pull-up returns
			// 20 more, so it becomes 2. A pull-up that returns nothing leaves it at 2.
			mPage++;
		}
	}
	
	/**
	 * 此处的好处在于项能够重用
	 */
	public class DynamicListAdapter extends BaseAdapter {
		
		/**
		 * The same object as mDynamicList whenever that list was non-null at construction.
		 */
		private List<Dynamic> dynamicList;
		
		public DynamicListAdapter(List<Dynamic> dynamicsList) {
			// A null list is replaced by a private empty list, so getCount returns 0 instead of
			// failing.
			dynamicList = dynamicsList == null ? new ArrayList<Dynamic>(0)
					: dynamicsList;
		}
		
		public int getCount() {
			return dynamicList.size();
		}
		
		public Object getItem(int position) {
			return dynamicList.get(position);
		}
		
		public long getItemId(int position) {
			// Besides returning the position, this records the most recently queried position in
			// the outer nowIndex field.
			nowIndex = position;
			return position;
		}
		
		/**
		 * Binds one post to a row. This covers the avatar, the picture or emoticon, audio, the
		 * type-specific footer, up to a limited number of inline comments, and every click
		 * handler. Every property that varies by type is set again on each call, because rows are
		 * recycled.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			ViewCache viewCache;
			
			// A new row is inflated only when the list has no view to recycle. Its ViewCache is
			// kept as the tag so later binds can skip the findViewById lookups.
			if (rowView == null) {
				LayoutInflater inflater = mActivity.getLayoutInflater();
				rowView = inflater.inflate(R.layout.dynamic_item_new, null);
				viewCache = new ViewCache(rowView);
				rowView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) rowView.getTag();
			}

			final Dynamic dynamic = dynamicList.get(position);
			ImageView dynamic_head_Iv = viewCache.getDynamic_item_head_Iv();
			ImageView dynamic_sex_Iv = viewCache.getDynamic_item_sex_Iv();
			final ImageView dynamic_pic_Iv = viewCache.getDynamic_item_pic_Iv();
			TextView dynamic_voice_Iv = viewCache.getDynamic_item_voice_Tv();
			TextView dynamic_username_Tv = viewCache.getDynamic_item_username_Tv();
			TextView dynamic_time_Tv = viewCache.getDynamic_item_time_Tv();
			TextView dynamic_age_Tv = viewCache.getDynamic_item_age_Tv();
			TextView dynamic_content_Tv = viewCache.getDynamic_item_content_Tv();
			TextView dynamic_poistion_Tv = viewCache.getDynamic_item_poistion_Tv();
			TextView dynamic_visitor_num_Tv = viewCache
					.getDynamic_item_visitor_num_Tv();
			TextView dynamic_talk_num_Tv = viewCache.getDynamic_item_talk_num_Tv();
			TextView dynamic_comment_more_Tv = viewCache
					.getDynamic_comment_more_Tv();
			RelativeLayout dynamic_item_talk_rl = viewCache.getdynamic_item_talk_rl();
			final LinearLayout main_Ll = viewCache.getdynamic_item_more_main_Ll();
			try {
				// A recycled row still holds the comment views of the post it showed before, so
				// they are removed before this post's comments are added.
				main_Ll.removeAllViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dynamic_sex_Iv
					.setBackgroundResource("0".equals(dynamic.getSex()) ? R.drawable.xdnearby_sex_boy
							: R.drawable.xdnearby_sex_girl);
			// Formats the add time as "MM-dd HH:mm" and falls back to "00-00 00:00" when it cannot
			// be parsed.
			dynamic_time_Tv.setText(CommFuc.parseTime(dynamic.getAddtime(),
					"MM-dd HH:mm", "00-00 00:00"));
			dynamic_age_Tv.setText(dynamic.getAge());
			dynamic_username_Tv.setText(dynamic.getUsername());
			// Text between 【 and 】 is handed to TextViewSetImg together with the plain text, to be
			// shown as emoticon images inside the content.
			TextViewSetImg.setImgAndText(dynamic.getIntro(), "【", "】",
					dynamic_content_Tv, mActivity);//表情+内容
			dynamic_poistion_Tv.setText((dynamic.getAddress()));
			// 内容
			dynamic_content_Tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opening the detail screen requires login_type 1 or 2. Any other value opens
					// the register-or-login dialog instead.
					if (StaticPool.login_type == 2 || StaticPool.login_type == 1) {
						Intent dynamic_detail = new Intent();
						dynamic_detail.setClass(mActivity,
								DynamicDetailActivity.class);
						dynamic_detail.putExtra("id", dynamic.getId());
						dynamic_detail.putExtra("uid", dynamic.getUid());
						mActivity.startActivity(dynamic_detail);
					} else {
						CommFuc.registOrLoginDialog(mActivity, 1);
					}
				}
			});
			// The voice label is shown only for a non-empty audio value, and its text is the
			// recorded duration followed by two apostrophes.
			if (!"".equals(dynamic.getAudio())
					&& dynamic.getAudio() != null
					&& dynamic.getAudio().length() != 0) {
				dynamic_voice_Iv.setVisibility(View.VISIBLE);
				dynamic_voice_Iv.setText(dynamic.getRadio_time()+"''");
			} else {
				dynamic_voice_Iv.setVisibility(View.GONE);
			}
			final String typeStr = dynamic.getType();
			final String uidStr = dynamic.getUid();
			
			// Type "4" rows hide the position, comment count and visitor count, and use the bottom
			// background. Other types restore all three, which matters when a type-4 row view is
			// recycled for a different post.
			if ("4".equals(typeStr)) {
				dynamic_poistion_Tv.setVisibility(View.GONE);
				dynamic_talk_num_Tv.setVisibility(View.GONE);
				dynamic_visitor_num_Tv.setVisibility(View.GONE);
				dynamic_item_talk_rl.setBackgroundResource(R.drawable.dynamic_item_bottom);
			}else {
				dynamic_item_talk_rl.setBackgroundResource(R.drawable.dynamic_item_back);
				dynamic_poistion_Tv.setVisibility(View.VISIBLE);
				dynamic_talk_num_Tv.setVisibility(View.VISIBLE);
				dynamic_visitor_num_Tv.setVisibility(View.VISIBLE);
			}
			
			String headUrl = dynamic.getAvatar();
			// The avatar view is tagged with its URL so the async callback can find it. If the row
			// has since been reused for another URL, the lookup fails and the stale image is not
			// drawn.
			dynamic_head_Iv.setTag(headUrl);
			// 头像
			Drawable cachedImage = mAsyncImageLoader.loadDrawable(headUrl,
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							ImageView imageViewByTag = (ImageView) mDynamicListView
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setImageBitmap(ImageUtils.toRoundCornerStroke(
										ImageUtils.getBitmap(imageDrawable), 15));
							}
						}
					});
			// A cache hit is drawn immediately with rounded corners. A miss shows the loading
			// placeholder until the callback fills the view.
			if (cachedImage == null) {
				dynamic_head_Iv.setImageResource(R.drawable.recommend_pic_loading);
			}else {
				dynamic_head_Iv.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(cachedImage), 15));
			}
			String commentUrl = dynamic.getPicture();// 图片
			String emoUrl = dynamic.getEmo_url();// 表情
			// The picture view is shown if either a picture URL or an emoticon URL is present.
			// Whitespace-only strings count as absent.
			if ((commentUrl != null && commentUrl.trim().length() > 0)
					|| (emoUrl != null && emoUrl.trim().length() > 0)) {
				dynamic_pic_Iv.setVisibility(View.VISIBLE);
			}else {
				dynamic_pic_Iv.setVisibility(View.GONE);
			}
			//重置LayoutParams
			LayoutParams picLp = dynamic_pic_Iv.getLayoutParams();
			// The thumbnail is fixed at 100×100 dp on every bind.
			picLp.width = CommFuc.dip2px(mActivity, 100);
			picLp.height = CommFuc.dip2px(mActivity, 100);
			dynamic_pic_Iv.setLayoutParams(picLp);
			//判断是否是表情
			if (emoUrl != null && emoUrl.trim().length() > 0) {
				dynamic_pic_Iv.setTag(emoUrl);
				Drawable commentImage = mAsyncImageLoader.loadDrawable(emoUrl,
						new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								ImageView imageViewByTag = (ImageView) mDynamicListView
										.findViewWithTag(imageUrl);
								if (imageViewByTag != null
										&& imageDrawable != null) {
									imageViewByTag
											.setImageBitmap(ImageUtils.toRoundCornerStroke(
													ImageUtils
															.getBitmap(imageDrawable), 15));
								}
							}
						});
				if (commentImage == null) {
					dynamic_pic_Iv
							.setImageResource(R.drawable.new_activite_detail_awrad_winner_talkdefault_back);
				} else {
					dynamic_pic_Iv.setImageBitmap(ImageUtils
							.toRoundCornerStroke(
									ImageUtils.getBitmap(commentImage), 15));
				}
			}else {// 图片
				// A null or blank picture URL is still set as the tag and requested here, even
				// though the view was hidden above.
				dynamic_pic_Iv.setTag(commentUrl);
				Drawable commentImage = mAsyncImageLoader.loadDrawable(commentUrl,
						new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								ImageView imageViewByTag = (ImageView) mDynamicListView
										.findViewWithTag(imageUrl);
								if (imageViewByTag != null
										&& imageDrawable != null) {
									imageViewByTag
											.setImageBitmap(ImageUtils.toRoundCornerStroke(
													ImageUtils
															.getBitmap(imageDrawable), 15));
								}
							}
						});
				if (commentImage == null) {
					dynamic_pic_Iv
							.setImageResource(R.drawable.new_activite_detail_awrad_winner_talkdefault_back);
				} else {
					dynamic_pic_Iv.setImageBitmap(ImageUtils
							.toRoundCornerStroke(
									ImageUtils.getBitmap(commentImage), 15));
				}
			}
			
			// Inline comments come from the post itself. A null list skips both branches below.
			final List<Dynamic> commentList = dynamic.getComment_list();
			// 显示的评论数不超过 Constants.DYNAMIC_COMMENT_NUM - 1 条
			int comment_num = 0;
			// Only a count that passes isNum and parses as an integer is used. Otherwise
			// comment_num stays 0 and no comment rows are built, though the "all N comments" line
			// still shows when the list is non-empty.
			if (isNum(dynamic.getComment_count())) {
				try {
					comment_num = Integer.parseInt(dynamic.getComment_count());
				} catch (NumberFormatException e) {
				}
			}
			if (commentList != null) {
				if (commentList.size() > 0) {
					dynamic_talk_num_Tv.setText(dynamic.getComment_count()+"");
					main_Ll.setVisibility(View.VISIBLE);
					// Inline comments are capped at one fewer than the constant. For example, if
					// the constant were 3, a count of 10 would show at most 2 comments, while the
					// "all 10 comments" link still shows the full count.
					if (comment_num >= Constants.DYNAMIC_COMMENT_NUM) {
						comment_num = Constants.DYNAMIC_COMMENT_NUM - 1;
					}
					dynamic_comment_more_Tv.setVisibility(View.VISIBLE);
					dynamic_comment_more_Tv.setText("所有"+dynamic.getComment_count()+"条评论");
					// The loop also stops at the list's size, so a reported count larger than the
					// list cannot index past its end.
					for (int i = 0; i < comment_num && i < commentList.size(); i++) {
						LayoutInflater inflater = mActivity.getLayoutInflater();
						View view = inflater.inflate(
								R.layout.dynamic_comment_item, null);
						ViewCache commentViewCache = new ViewCache(view);
						final Dynamic dynamicInfo = commentList.get(i);
						final ImageView dynamic_comment_item_head_iv = commentViewCache
								.getdynamic_comment_item_head_iv();
						final ImageView dynamic_comment_item_pic_iv = commentViewCache
								.getdynamic_comment_item_pic_iv();
						final TextView dynamic_comment_item_voice_tv = commentViewCache
								.getdynamic_comment_item_voice_Tv();
						ImageView dynamic_comment_item_comment_iv = commentViewCache
								.getdynamic_comment_item_comment_iv();
						RelativeLayout dynamic_comment_item_pic_vic_rl = commentViewCache
								.getdynamic_comment_item_pic_vic_rl();
						TextView dynamic_comment_item_commenter_tv = commentViewCache
								.getdynamic_comment_item_commenter_tv();
						TextView dynamic_comment_item_time_tv = commentViewCache
								.getdynamic_comment_item_time_tv();
						TextView dynamic_comment_item_content_tv = commentViewCache
								.getdynamic_comment_item_content_tv();
						dynamic_comment_item_time_tv.setText(CommFuc.parseTime(
								dynamicInfo.getAddtime(), "MM-dd HH:mm",
								"00-00 00:00"));
						dynamic_comment_item_commenter_tv.setText(dynamicInfo
								.getUsername());
						dynamic_comment_item_comment_iv.setVisibility(View.GONE);
						// Comment avatars are drawn straight into the captured view rather than
						// found by tag, because each comment view is freshly inflated and belongs
						// to this bind only.
						Drawable cachedImagehead = mAsyncImageLoader.loadDrawable(
								dynamicInfo.getAvatar(),
								new AsyncImageLoader.ImageCallback() {
									public void imageLoaded(
											Drawable imageDrawable,
											String imageUrl) {
										if (imageDrawable != null) {
											dynamic_comment_item_head_iv
													.setImageBitmap(ImageUtils.toRoundCornerStrokeNew(
																	ImageUtils.getBitmap(imageDrawable),
																	15,mActivity.getResources().getColor(R.color.dynamic_item)));
										}
									}
								});
						if (cachedImagehead != null) {
							dynamic_comment_item_head_iv.setImageBitmap(ImageUtils
																				.toRoundCornerStrokeNew(ImageUtils
																												.getBitmap(cachedImagehead),15,mActivity.getResources().getColor(R.color.dynamic_item)));
						} else {
							dynamic_comment_item_head_iv
									.setImageResource(R.drawable.recommend_pic_loading);
						}
						// Audio and expression are trimmed before the emptiness checks. Intro is
						// trimmed only for the checks, and the untrimmed text is what gets
						// displayed.
						String voiceUrlStr = dynamicInfo.getAudio().trim();
						String expressionStr = dynamicInfo.getExpression().trim();
						// The branches are tested in order. Example: text plus audio plus
						// expression matches case 4 (text and voice), so the expression is not
						// shown. Audio plus expression with no text matches case 2, so only the
						// voice label appears.
						if (StringUtils.isNotEmpty(dynamicInfo.getIntro().trim())
								&& StringUtils.isEmpty(voiceUrlStr)&& StringUtils.isEmpty(expressionStr)) {
							//1文字
							dynamic_comment_item_content_tv.setVisibility(View.VISIBLE);
							dynamic_comment_item_pic_vic_rl.setVisibility(View.GONE);
							TextViewSetImg.setImgAndText(
									dynamicInfo.getIntro(), "【", "】",
									dynamic_comment_item_content_tv, mActivity);
						} else if (StringUtils.isNotEmpty(voiceUrlStr) && StringUtils.isEmpty(dynamicInfo.getIntro().trim())) {
							//2音频
							dynamic_comment_item_content_tv.setVisibility(View.GONE);
							dynamic_comment_item_pic_vic_rl.setVisibility(View.VISIBLE);
							dynamic_comment_item_pic_iv.setVisibility(View.GONE);
							dynamic_comment_item_voice_tv.setVisibility(View.VISIBLE);
							dynamic_comment_item_voice_tv.setText(dynamicInfo.getRadio_time()+"''");
						} else if (StringUtils.isNotEmpty(expressionStr)  && StringUtils.isEmpty(dynamicInfo.getIntro().trim())) {
							//3表情
							dynamic_comment_item_content_tv.setVisibility(View.GONE);
							dynamic_comment_item_pic_vic_rl.setVisibility(View.VISIBLE);
							dynamic_comment_item_pic_iv.setVisibility(View.VISIBLE);
							// The previous background is cleared and the size is set to wrap
							// content, so the emoticon drawable sets the view's natural size.
							dynamic_comment_item_pic_iv.setBackgroundDrawable(null);
							dynamic_comment_item_voice_tv.setVisibility(View.GONE);
							LayoutParams lp = dynamic_comment_item_pic_iv.getLayoutParams();
							lp.width = LayoutParams.WRAP_CONTENT;
							lp.height = LayoutParams.WRAP_CONTENT;
							dynamic_comment_item_pic_iv.setLayoutParams(lp);
							// getBack maps the expression code to one of the bundled emoticon
							// drawables.
							dynamic_comment_item_pic_iv.setBackgroundResource(getBack(expressionStr));
						} else if (StringUtils.isNotEmpty(dynamicInfo.getIntro().trim()) && StringUtils.isNotEmpty(voiceUrlStr)) {
							//4.文字语音都有
							dynamic_comment_item_content_tv.setVisibility(View.VISIBLE);
							TextViewSetImg.setImgAndText(dynamicInfo.getIntro(), "【", "】",
									dynamic_comment_item_content_tv, mActivity);
							dynamic_comment_item_pic_iv.setVisibility(View.GONE);
							dynamic_comment_item_voice_tv.setVisibility(View.VISIBLE);
							dynamic_comment_item_voice_tv.setText(dynamicInfo.getRadio_time()+"''");
						} else if (StringUtils.isNotEmpty(dynamicInfo.getIntro().trim()) && StringUtils.isNotEmpty(expressionStr)) {
							//5.文字有表情有
							dynamic_comment_item_content_tv.setVisibility(View.VISIBLE);
							TextViewSetImg.setImgAndText(dynamicInfo.getIntro(), "【", "】",
									dynamic_comment_item_content_tv, mActivity);
							dynamic_comment_item_pic_vic_rl.setVisibility(View.VISIBLE);
							dynamic_comment_item_pic_iv.setVisibility(View.VISIBLE);
							dynamic_comment_item_pic_iv.setBackgroundDrawable(null);
							dynamic_comment_item_voice_tv.setVisibility(View.GONE);
							LayoutParams lp = dynamic_comment_item_pic_iv.getLayoutParams();
							lp.width = LayoutParams.WRAP_CONTENT;
							lp.height = LayoutParams.WRAP_CONTENT;
							dynamic_comment_item_pic_iv.setLayoutParams(lp);
							dynamic_comment_item_pic_iv.setBackgroundResource(getBack(expressionStr));
						}
						// The comment row is added before its listeners are attached. The order
						// does not matter here, because the listeners only capture this comment's
						// data.
						main_Ll.addView(view);
						dynamic_comment_item_head_iv
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										IntentUtil.gotoOtherHomepage(mActivity, dynamicInfo.getUid());
									}
								});
						dynamic_comment_item_voice_tv
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										CommFuc.startPlayingAudio(
												dynamicInfo.getAudio(), 1);
									}
								});
					}
				}else {
					dynamic_comment_more_Tv.setVisibility(View.GONE);
					dynamic_talk_num_Tv.setText("0");
					main_Ll.setVisibility(View.GONE);
				}
			}
			
			// Type "6" rows get a gift footer in place of the position and counts. Every other
			// type rebuilds the ordinary counters in the else branch.
			if ("6".equals(typeStr)) {
				dynamic_poistion_Tv.setVisibility(View.GONE);
				// The return-gift action appears only when the current user owns the post and did
				// not send the gift themselves.
				if(uidStr.equals(CommFuc.getUid(mActivity)) && !CommFuc.getUid(mActivity).equals(dynamic.getSend_gift_uid())){
					dynamic_talk_num_Tv.setCompoundDrawables(null, null, null, null);
					// The comment-count view becomes a "回赠" button that opens the gift picker for
					// the uid of the gift sender.
					dynamic_talk_num_Tv.setText("回赠");
					dynamic_talk_num_Tv.setOnClickListener(new OnClickListener() {
		                @Override
		                public void onClick(View v) {
		                	String send_gift_uid = dynamic.getSend_gift_uid();
		            		Intent giftChose_intent = new Intent();
		    				giftChose_intent.setClass(mActivity,
		    						GiftChoseActivity.class);
		    				giftChose_intent.putExtra("uid", send_gift_uid);
		    				mActivity.startActivity(giftChose_intent);
		                }
		            });
					Drawable drawable = mActivity.getResources().getDrawable(
							R.drawable.dynamic_item_new_gift);
					final LayoutParams lp = dynamic_visitor_num_Tv.getLayoutParams(); 
					dynamic_visitor_num_Tv.setLayoutParams(lp); 
					// The visitor view loses its text and shows the gift icon. A click opens the
					// gift list of the post owner.
					ImageUtils.setDrawable(0, dynamic_visitor_num_Tv, drawable);
					dynamic_visitor_num_Tv.setText("");
					dynamic_visitor_num_Tv
			        .setOnClickListener(new OnClickListener() {
			            @Override
			            public void onClick(View v) {
			            	String uidStr = dynamic.getUid();
			        		Intent giftOtherMange_intent = new Intent();
			        		giftOtherMange_intent.setClass(mActivity,
			        				ShowOtherGiftActivity.class);
			        		giftOtherMange_intent.putExtra("name", dynamic.getUsername());
			        		giftOtherMange_intent.putExtra("uid", uidStr);
			        		mActivity.startActivity(giftOtherMange_intent);
			            }
			        });
				}else {
					// INVISIBLE keeps the footer's layout space while hiding both controls.
					dynamic_item_talk_rl.setBackgroundResource(R.drawable.dynamic_item_bottom);
					dynamic_visitor_num_Tv.setVisibility(View.INVISIBLE);
					dynamic_talk_num_Tv.setVisibility(View.INVISIBLE);
				}
			} else {
				if ("4".equals(typeStr)) {
					dynamic_poistion_Tv.setVisibility(View.GONE);
					dynamic_talk_num_Tv.setVisibility(View.GONE);
					dynamic_visitor_num_Tv.setVisibility(View.GONE);
				} else {
					dynamic_poistion_Tv.setVisibility(View.VISIBLE);
					dynamic_talk_num_Tv.setVisibility(View.VISIBLE);
					dynamic_visitor_num_Tv.setVisibility(View.VISIBLE);
				}
				Drawable talkDrawable = mActivity.getResources().getDrawable(
						R.drawable.dynamic_item_comment);
				// The counts and their icons are restored here because a recycled type-6 row may
				// have changed the text and drawables.
				dynamic_talk_num_Tv.setText(dynamic.getComment_count()+"");
				ImageUtils.setDrawable(0, dynamic_talk_num_Tv, talkDrawable);
				Drawable vistorsDrawable = mActivity.getResources()
						.getDrawable(R.drawable.dynamic_item_vistors);
				dynamic_visitor_num_Tv.setText(dynamic.getView_count());
				ImageUtils.setDrawable(0, dynamic_visitor_num_Tv, vistorsDrawable);
				// The listeners are cleared and clickability turned off, so that gift handlers
				// left from a recycled type-6 row cannot fire.
				dynamic_talk_num_Tv.setOnClickListener(null);
				dynamic_talk_num_Tv.setClickable(false);
				dynamic_visitor_num_Tv.setOnClickListener(null);
				dynamic_visitor_num_Tv.setClickable(false);
			}
			// The target depends on the post type when the picture is tapped. Type 6 opens the
			// gift list, type 4 opens the activity detail by aid, and other types open the
			// emoticon detail or a one-photo wall.
			dynamic_pic_Iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String urlStr = dynamic.getPicture();
					String typeStr = dynamic.getType();
					String aidStr = dynamic.getAid();
					String uidStr = dynamic.getUid();
					if ("6".equals(typeStr)) {
						Intent giftOtherMange_intent = new Intent();
						giftOtherMange_intent.setClass(mActivity,
								ShowOtherGiftActivity.class);
						giftOtherMange_intent
								.putExtra("name", dynamic.getUsername());
						giftOtherMange_intent.putExtra("uid", uidStr);
						mActivity.startActivity(giftOtherMange_intent);
					} else if ("4".equals(typeStr)) {
						Intent activty_intent = new Intent();
						activty_intent.setClass(mActivity,
								ActiviteDetail.class);
						activty_intent.putExtra("aid", aidStr);
						mActivity.startActivity(activty_intent);
					} else {
						if(StringUtils.isNotEmpty(dynamic.getEmo_url())){
							Intent intent = new Intent(mActivity, ExpressionDetailActivity.class);
							// An index of -1 is sent with the emoticon id, and the detail screen
							// uses the id to find the emoticon.
							intent.putExtra("index", -1);
							intent.putExtra("emoid", dynamic.getEmo_id());
			    			mActivity.startActivity(intent);
						}else {
							ArrayList<Photo> photoList = new ArrayList<Photo>();
							Photo photo = new Photo();
							photo.setPic(urlStr);
							photoList.add(photo);
							// The photo wall reads its pictures from this static field, so it must
							// be assigned before the activity starts.
							ActivitePicAdater.mActivityPicList = photoList;
							Intent showpic = new Intent(mActivity,
									ActivitePicWall.class);
							mActivity.startActivity(showpic);
						}
					}
				}
			});
			
			dynamic_head_Iv
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							IntentUtil.gotoOtherHomepage(mActivity, dynamic.getUid());
						}
					});
			
			dynamic_voice_Iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CommFuc.startPlayingAudio(dynamic.getAudio(),1);
				}
			});
			dynamic_comment_more_Tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (StaticPool.login_type == 2 || StaticPool.login_type == 1) {
						Intent dynamic_detail = new Intent();
						dynamic_detail.setClass(mActivity,
								DynamicDetailActivity.class);
						dynamic_detail.putExtra("id", dynamic.getId());
						dynamic_detail.putExtra("uid", dynamic.getUid());
						mActivity.startActivity(dynamic_detail);
					} else {
						CommFuc.registOrLoginDialog(mActivity, 1);
					}
				}
			});
			// Tapping the row routes the same way as the picture for types 6 and 4. Other types
			// open the detail screen, gated on login like the content click.
			rowView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String typeStr = dynamic.getType();
					String aidStr = dynamic.getAid();
					String uidStr = dynamic.getUid();
					if ("6".equals(typeStr)) {
						Intent giftOtherMange_intent = new Intent();
						giftOtherMange_intent.setClass(mActivity,
								ShowOtherGiftActivity.class);
						giftOtherMange_intent
								.putExtra("name", dynamic.getUsername());
						giftOtherMange_intent.putExtra("uid", uidStr);
						mActivity.startActivity(giftOtherMange_intent);
					} else if ("4".equals(typeStr)) {
						Intent activty_intent = new Intent();
						activty_intent.setClass(mActivity,
								ActiviteDetail.class);
						activty_intent.putExtra("aid", aidStr);
						mActivity.startActivity(activty_intent);
					} else{
						if (StaticPool.login_type == 2 || StaticPool.login_type == 1) {
							Intent dynamic_detail = new Intent();
							dynamic_detail.setClass(mActivity,DynamicDetailActivity.class);
							dynamic_detail.putExtra("id", dynamic.getId());
							dynamic_detail.putExtra("uid", uidStr);
							// This is the only detail launch that asks for a result, using request
							// code 1, and the host activity receives that result.
							mActivity.startActivityForResult(dynamic_detail, 1);
						}else{
							CommFuc.registOrLoginDialog(mActivity, 1);
						}
					}
				}
			});
			return rowView;
		}
	}
	/**
	 * Updated by getItemId. Nothing else in this class reads it.
	 */
	private int nowIndex = 0;
	// 根据表情编码取对应的表情资源
	private int getBack(String userdefrom) {
		// The first character selects the emoticon set ("3", "2", or anything else for the first
		// set). Characters 4–5 give a 1-based index. Example: "10005" has "0" at position 3, so
		// "5" is parsed and gives index 4. "20012" parses "12", which gives emo_bgs2[11].
		int wotop = emo_bgs1[0];
		int woback = 0;
		try {
			// If parsing fails, for instance on a code shorter than five characters, the exception
			// is swallowed and woback stays 0, which selects the first drawable of the chosen set.
			if (userdefrom.substring(3, 4).equals("0")) {
				woback = Integer.parseInt(userdefrom.substring(4, 5)) - 1;
			} else {
				woback = Integer.parseInt(userdefrom.substring(3, 5)) - 1;
			}
		} catch (Exception e) {
		}
		if (userdefrom.substring(0, 1).equals("3")) {
			wotop = emo_bgs3[woback];
		} else if (userdefrom.substring(0, 1).equals("2")) {
			wotop = emo_bgs2[woback];
		} else {
			wotop = emo_bgs1[woback];
		}
		return wotop;
	}
	
	/**
	 * The pattern accepts an optional sign followed by digits with an optional decimal part, or a
	 * bare fraction such as ".5". Because the second alternative is itself optional, the empty
	 * string also matches. Decimals like "3.5" pass this check but then fail parseInt at the
	 * caller.
	 */
	public static boolean isNum(String bookId) {
		String reg = "^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$";
		return bookId.matches(reg);
	}
}
