/*
 * Shows a pull-to-refresh list of posts, each with its comments, for one of three feeds, and lets
 * the user switch feeds, write a post or open details. The constructor inflates the layout, sets
 * the top bar from the requested uid, then calls initData. initData fetches one page of JSON on a
 * worker thread. It hands the result to MyHandler on the handler's thread, where reInitView merges
 * it into mDynamicList and binds it through DynamicListAdapter. onResult takes the results of
 * started activities: it drops a row removed in the detail screen, or reloads after a new post.
 * mPage, mType and mJson are shared by these steps and decide what the next fetch asks for and how
 * its result is merged.
 */
package com.belvarex.xd.main.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
import com.belvarex.xd.common.AsyncImageLoader.ImageCallback;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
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
import com.belvarex.xd.ui.BaseUI;
import com.belvarex.xd.ui.homepage.GiftChoseActivity;
import com.belvarex.xd.ui.homepage.ShowOtherGiftActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态主界面
 */
public class DynamicUI extends BaseUI implements OnClickListener,OnRefreshListener2{
	/**
	 * Rows shown by the adapter. reInitView replaces it when mPage is 0 and appends to it on later
	 * pages; onResult removes single entries from it.
	 */
	private List<Dynamic> mDynamicList;
	/**
	 * List view whose header pull calls onPullDownToRefresh and footer pull calls
	 * onPullUpToRefresh.
	 */
	private PullToRefreshListView mDynamicListView;
	/**
	 * Loading dialog shown while a fetch runs; the handler dismisses it when the result message
	 * arrives.
	 */
	private Dialog loadDialog;
	/**
	 * Image loader returning a cached Drawable right away, or null and a later callback with the
	 * downloaded one.
	 */
	private AsyncImageLoader mAsyncImageLoader;
	/**
	 * Parsed response written by the worker thread and read once by reInitView, which then sets it
	 * back to null so a stale page is not merged twice.
	 */
	private MyJsonParser mJson;
	/**
	 * Created with the object, so the handler is bound to the thread that runs the constructor;
	 * result messages are handled there, not on the worker thread.
	 */
	private MyHandler mHandler=new MyHandler(this);
	private TextView mNoData_Tv;
	/**
	 * Page number sent with the next fetch. It is reset to 0 for a fresh load and goes up by one
	 * only when a fetch returns at least one post.
	 */
	private int mPage=0;
	/**
	 * Feed selector read by initData: 0 calls dynamicXDNearby, 1 calls dynamicCity, 2 calls
	 * dynamicFriend with mFind_UidStr.
	 */
	private byte mType=0;
	/**
	 * True only until the first nearby fetch has been issued; later nearby fetches pass false.
	 */
	private boolean cacheAble=true;
	/**
	 * Adapter now set on the list; reInitView reuses it only for pages after the first.
	 */
	private DynamicListAdapter mDynamicAdapter=null;
	private String mFind_UidStr="";//查看个人动态的uid，为空时显示附近动态
	/**
	 * Feed-type popup, built the first time showWindow runs and then reused.
	 */
	private PopupWindow  popupWindow;
	private LinearLayout type_Ll;
/**
 * Written just before the detail screen is started for result 1, so onResult knows which row to
 * remove.
 */
private	int nowIndex=0;//点开详情的那一行的索引
	/**
	 * 动态
	 * @param activity
	 * @param find_uidStr 找动态的uid
	 * @param dynamicNameStr 未使用
	 */
	public DynamicUI(BaseCheckVersionActivity activity, String find_uidStr, String dynamicNameStr) {
		// The activity must be set before initView, which inflates and reads resources through it.
		this.mActivity=activity;
		this.mFind_UidStr=find_uidStr;
		// setShow uses the top bar views that initView sets up through getTopBar, so the order of
		// these calls matters.
		initView();
		setShow();
		
		// Runs last because the request it sends depends on the mType and mFind_UidStr values that
		// setShow has just settled.
		initData();
	}

	/**
	 * 查找控件
	 */
	private void initView() {
		// Inflated with a null parent; the host takes mBase_Vw and places it itself.
		this.mBase_Vw=LayoutInflater.from(mActivity).inflate(R.layout.dynamic, null);
		getTopBar();
		this.mNoData_Tv=(TextView) this.mBase_Vw.findViewById(R.id.no_data_tv);
		//屏幕像素
		StaticPool.screenWidth = this.mActivity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		// Screen size goes into static StaticPool fields for use beyond this screen.
		StaticPool.screenHeight = this.mActivity.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		String pull_up_to_load_more=mActivity.getString(R.string.pull_up_to_load_more);
		String release_up_to_load_more=mActivity.getString(R.string.release_up_to_load_more);
		mDynamicListView =  (PullToRefreshListView) this.mBase_Vw.findViewById(R.id.dynamic_lv);
		// The (false, true) arguments select only the footer loading layout, so the new labels
		// apply to pulling up for more and the header keeps its own.
		ILoadingLayout footerLayout = mDynamicListView.getLoadingLayoutProxy(false, true);  
		footerLayout.setPullLabel(pull_up_to_load_more);
		footerLayout.setReleaseLabel(release_up_to_load_more);		
		// Both pull directions report to this object through OnRefreshListener2.
		mDynamicListView.setOnRefreshListener(this);
				
		mAsyncImageLoader = AsyncImageLoader.getInstance();
	}

	/**
	 * 设置页面显示
	 */
	private void setShow() {
		this.mNext_Btn.setVisibility(View.VISIBLE);
		this.mNext_Btn.setBackgroundDrawable(null);
		this.mNext_Btn.setBackgroundResource(R.drawable.dynamic_wirte);
		this.mNext_Btn.setOnClickListener(this);
		// A non-blank uid means one user's feed (type 2); a blank one means the nearby feed with
		// the feed picker.
		if(mFind_UidStr.trim().length()>0){
			this.mType=2;//找个人动态
			//如果找动态的就是自己
			if(mFind_UidStr.equals(CommFuc.getUid(mActivity))){
				mTitle_Tv.setText("我的动态");
			}else{
				mNext_Btn.setVisibility(View.GONE);
				mTitle_Tv.setText("个人动态");				
			}
			// Only inside DynamicActivity is the back button rewired to finish that activity.
			if(mActivity instanceof DynamicActivity){
				this.mBack_Btn.setBackgroundResource(R.drawable.back_bg);
		 		this.mBack_Btn.setOnClickListener(null);
				this.mBack_Btn.setOnClickListener(new OnClickListener() {						
					public void onClick(View v) {
						mActivity.finish();
					}
				});
			}
		}else{
			this.mType=0;
			// From here on mFind_UidStr is "0" in picker mode, so picking the friends feed later
			// sends "0" as the target uid to dynamicFriend.
			this.mFind_UidStr="0";
			mTitle_Tv.setText(mActivity.getResources().getString(R.string.main_item_nearby_dynamic));
			//显示向下的箭头
			ImageUtils.setDrawable(2, mTitle_Tv, mActivity.getResources().getDrawable(R.drawable.activite_title_down_vw));
			// Only picker mode makes the title clickable; onClick turns that click into
			// showWindow.
			mTitle_Tv.setOnClickListener(this);
		}
		
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// getContent is false for a signed-out user or when isNetworkConnected says so; the else
		// branch still posts message 1, so the spinner stops and reInitView redraws from the
		// existing list.
		if(getContent()) {
			loadDialog = CommFuc.createLoadingDialog(mActivity);
			loadDialog.show();
			
			// The network call runs off the UI thread. Results travel only through mJson and
			// message 1, and the handler then touches the views.
			Thread t=new Thread(){
				@Override
				public void run() {
					super.run();
					String resultStr="";
					// The request is chosen by mType and uses the current mPage, so callers set
					// both before calling initData.
					if(mType==0)
					{//附近动态
						resultStr=DynamicControl.dynamicXDNearby(CommFuc.getUid(mActivity), mPage,cacheAble);
						// Cleared right after the first nearby request, so only that request may
						// be answered from cache.
						cacheAble=false;
					}
					else if(mType==1)
					{//城市动态
						resultStr=DynamicControl.dynamicCity(CommFuc.getUid(mActivity), "", mPage);
					}else if(mType==2)
					{//查看个人动态
						resultStr=DynamicControl.dynamicFriend(CommFuc.getUid(mActivity), mFind_UidStr, mPage);
					}
					// An empty response leaves mJson unset; reInitView then merges nothing but
					// still updates the empty-state text.
					if(StringUtils.isNotEmpty(resultStr)) {
						mJson=new MyJsonParser(resultStr,25);
					}
					// Sent whether or not the fetch succeeded, so the loading dialog and the
					// refresh indicator are always cleared.
					Message msg=new Message();
					msg.what=1;
					mHandler.sendMessage(msg);
				}		
			};
			t.start();
		} else {
			Message msg=new Message();
			msg.what=1;
			mHandler.sendMessage(msg);
		}
	}	
	
	public void onClick(View v) {
		// The title case only arises in picker mode, the only mode where setShow attaches this
		// listener to the title.
		switch(v.getId()) {
		case R.id.title_tv:
			showWindow(mTitle_Tv);
			break;
		case R.id.next_btn://写动态
			MobclickAgent.onEvent(mActivity, "xd125");
			Intent addDynamic_Intent = new Intent();
			addDynamic_Intent.setClass(mActivity, DynamicAddActivity.class);
			// Request code 2 comes back in onResult, which reloads from page 0 on RESULT_OK.
			mActivity.startActivityForResult(addDynamic_Intent, 2);
			break;
		}
	}
	
	/**
	 * 处理动态类型的选择
	 * @param parent
	 */
	private void showWindow(View parent) {
		// Built once; later calls only show the existing popup again with its listeners in place.
		if (popupWindow == null) {
			View view = LayoutInflater.from(mActivity).inflate(R.layout.dynamic_type, null);
			type_Ll=(LinearLayout) view.findViewById(R.id.dynamic_type_Ll);
			popupWindow = new PopupWindow(view,
					FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
			/**
			 * 下拉附近动态
			 */
			view.findViewById(R.id.xdnearby_dynamic_tv).setOnClickListener(new OnClickListener() {
				// Each of the three picker items runs the same steps: dismiss and reset the arrow,
				// restyle the strip, set the title, reset mPage to 0, set mType, start a new empty
				// list, then fetch. Setting mPage and mType before initData is what makes the
				// fetch start from page 0 of the chosen feed.
				public void onClick(View v) {
					MobclickAgent.onEvent(mActivity, "xd122");
					if (popupWindow != null) {
						popupWindow.dismiss();
						ImageUtils.setDrawable(2, mTitle_Tv, mActivity.getResources().getDrawable(R.drawable.activite_title_down_vw));
						
					}
					type_Ll.setBackgroundResource(R.drawable.dynamic_type_xdnearby);
					mTitle_Tv.setText(mActivity.getResources().getString(R.string.main_item_nearby_dynamic));
					mPage=0;
					mType=0;
					// The old list is emptied before it is replaced, so an adapter still bound to
					// it shows no rows until reInitView binds the new data.
					if(mDynamicList!=null&&mDynamicList.size()>0){
						mDynamicList.clear();
					}
					mDynamicList=new ArrayList<Dynamic>();	
					initData();
				}
			});
			/**
			 * 下拉城市动态
			 */
			view.findViewById(R.id.city_dynamic_tv).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					MobclickAgent.onEvent(mActivity, "xd124");
					if (popupWindow != null) {
						popupWindow.dismiss();
						ImageUtils.setDrawable(2, mTitle_Tv, mActivity.getResources().getDrawable(R.drawable.activite_title_down_vw));
						
					}
					type_Ll.setBackgroundResource(R.drawable.dynamic_type_city);
					mTitle_Tv.setText(mActivity.getResources().getString(R.string.dynamic_city));
					mPage=0;
					mType=1;
					if(mDynamicList!=null&&mDynamicList.size()>0){
						mDynamicList.clear();
					}
					mDynamicList=new ArrayList<Dynamic>();	
					initData();
				}
			});
			/**
			 * 下拉朋友动态
			 */
			view.findViewById(R.id.friends_dynamic_tv).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					MobclickAgent.onEvent(mActivity, "xd123");
					if (popupWindow != null) {
						popupWindow.dismiss();
						ImageUtils.setDrawable(2, mTitle_Tv, mActivity.getResources().getDrawable(R.drawable.activite_title_down_vw));
					}
					type_Ll.setBackgroundResource(R.drawable.dynamic_type_friends);
					mTitle_Tv.setText(mActivity.getResources().getString(R.string.dynamic_friends));
					mPage=0;
					mType=2;
					if(mDynamicList!=null&&mDynamicList.size()>0){
						mDynamicList.clear();
					}
					mDynamicList=new ArrayList<Dynamic>();	
					initData();
				}
			});
		}
		// Focusable and outside-touchable, so a tap outside the popup dismisses it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		ImageUtils.setDrawable(2, mTitle_Tv, mActivity.getResources().getDrawable(R.drawable.activite_title_up_vw));
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup is centred horizontally: the right shift by one halves the gap between the
		// screen width and the popup width, and that half becomes the x offset, with 12 pixels of
		// vertical offset below the title.
		WindowManager wm=mActivity.getWindowManager();
        int width=wm.getDefaultDisplay().getWidth();
		popupWindow.showAsDropDown(parent, (width-popupWindow.getWidth())>>1, 12);
		// Any dismissal, including a tap outside, turns the title arrow back to pointing down.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			
			public void onDismiss() {
				ImageUtils.setDrawable(2, mTitle_Tv, mActivity.getResources().getDrawable(R.drawable.activite_title_down_vw));
			}
		});
	}
	
	
	
	/**
	 * 顶部加载更新
	 */
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Page 0 makes reInitView throw away the current rows and bind a fresh adapter.
		mPage=0;
		initData();
	}
	
	/**
	 * 底部加载更新
	 */
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// mPage is left as it is, so the next page is requested and appended.
		initData();
	}
	
	/** 
	 * 用正则表达式判断是否是数字 
	 * @param str 
	 * @return 
	 */ 
	public static boolean isNum(String str){ 	
	// Accepts an optional sign with digits and an optional decimal part, or a bare decimal part.
	// For example "12", "-3" and ".5" match. The empty string and a lone sign also match, because
	// the second alternative is optional, so callers still need to handle a failing parse.
	return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
	} 	
	/**
	 * Static with a weak reference, so a message still queued after the screen goes away finds
	 * null and returns without touching views.
	 */
	static class MyHandler extends Handler {
        WeakReference<DynamicUI> mDynanicUI;
        MyHandler(DynamicUI activity) {
            this.mDynanicUI = new WeakReference<DynamicUI>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
			DynamicUI theActivity = mDynanicUI.get();
			if (theActivity == null) {
				return;
			}
			// Both the pull indicator and the dialog are cleared before any message is handled,
			// whatever the message type.
			if(theActivity.mDynamicListView.isRefreshing())
				theActivity.mDynamicListView.onRefreshComplete();
			// Dismissal errors are swallowed, for example when the window is already gone.
			if(theActivity.loadDialog!=null&&theActivity.loadDialog.isShowing()) {
				try {
					theActivity.loadDialog.dismiss();
				}catch(Exception e) {}
			}
            // Only what 1, the fetch-finished message, leads to redrawing the list.
            switch (msg.what) {
            case 1:
            	theActivity.reInitView();
            	break;
            }
        }
    }
	/*
	 * 已登录时检查网络是否可用
	 */
	public boolean getContent(){
		// A blank uid, meaning nobody is signed in, forces false; otherwise isNetworkConnected
		// decides the result.
		boolean flag = true;
		if (CommFuc.getUid(mActivity).length() == 0)
			flag = false;
		return isNetworkConnected(flag);
	}

	  // 根据表情名称返回图片ID
   private int emo_bgs1[]={R.drawable.emo_10001,
		   R.drawable.emo_10002,
		   R.drawable.emo_10003,
		   R.drawable.emo_10004,
		   R.drawable.emo_10005,
		   R.drawable.emo_10006,
		   R.drawable.emo_10007,
		   R.drawable.emo_10008,
		   R.drawable.emo_10009,
		   R.drawable.emo_10010,
		   R.drawable.emo_10011,
		   R.drawable.emo_10012,
		   R.drawable.emo_10013,
		   R.drawable.emo_10014,
		   R.drawable.emo_10015,
		   R.drawable.emo_10016,
		   R.drawable.emo_10017,
		   R.drawable.emo_10018,
		   R.drawable.emo_10019,
		   R.drawable.emo_10020,
		   R.drawable.emo_10021,
		   R.drawable.emo_10022,
		   R.drawable.emo_10023,
		   R.drawable.emo_10024,
		   R.drawable.emo_10025,
		   R.drawable.emo_10026,
		   R.drawable.emo_10027,
		   R.drawable.emo_10028,
		   R.drawable.emo_10029,
		   R.drawable.emo_10030,
		   R.drawable.emo_10031,
		   R.drawable.emo_10032,
		   R.drawable.emo_10033,
		   R.drawable.emo_10034,
		   R.drawable.emo_10035,
		   R.drawable.emo_10036,
		   R.drawable.emo_10037,
		   R.drawable.emo_10038,
		   R.drawable.emo_10039,
		   R.drawable.emo_10040,
		   R.drawable.emo_10041};
   /**
    * Second emoji table with 26 entries, used by getBack when the code starts with "2".
    */
   private int emo_bgs2[]={R.drawable.emo_20001,
		   R.drawable.emo_20002,
		   R.drawable.emo_20003,
		   R.drawable.emo_20004,
		   R.drawable.emo_20005,
		   R.drawable.emo_20006,
		   R.drawable.emo_20007,
		   R.drawable.emo_20008,
		   R.drawable.emo_20009,
		   R.drawable.emo_20010,
		   R.drawable.emo_20011,
		   R.drawable.emo_20012,
		   R.drawable.emo_20013,
		   R.drawable.emo_20014,
		   R.drawable.emo_20015,
		   R.drawable.emo_20016,
		   R.drawable.emo_20017,
		   R.drawable.emo_20018,
		   R.drawable.emo_20019,
		   R.drawable.emo_20020,
		   R.drawable.emo_20021,
		   R.drawable.emo_20022,
		   R.drawable.emo_20023,
		   R.drawable.emo_20024,
		   R.drawable.emo_20025,
		   R.drawable.emo_20026
		   };
   /**
    * Third emoji table with 20 entries, used by getBack when the code starts with "3"; any other
    * first digit uses the 41-entry first table.
    */
   private int emo_bgs3[]={R.drawable.emo_30001,
		   R.drawable.emo_30002,
		   R.drawable.emo_30003,
		   R.drawable.emo_30004,
		   R.drawable.emo_30005,
		   R.drawable.emo_30006,
		   R.drawable.emo_30007,
		   R.drawable.emo_30008,
		   R.drawable.emo_30009,
		   R.drawable.emo_30010,
		   R.drawable.emo_30011,
		   R.drawable.emo_30012,
		   R.drawable.emo_30013,
		   R.drawable.emo_30014,
		   R.drawable.emo_30015,
		   R.drawable.emo_30016,
		   R.drawable.emo_30017,
		   R.drawable.emo_30018,
		   R.drawable.emo_30019,
		   R.drawable.emo_30020
		    };

	/**
	 * Maps an expression code to a drawable. The first character picks the table and characters 3
	 * and 4 give a one-based index. For example "20012" gives "12", so index 11 of emo_bgs2, and
	 * "10005" gives "5", so index 4 of emo_bgs1. If parsing fails the index stays 0.
	 */
	private int getBack(String codeStr){
	  int idStr=emo_bgs1[0];
	  int mIdInt=0;
	   try
	   {
		   // A leading "0" in the two-digit index is stripped by parsing only the last digit.
		   if(codeStr.substring(3, 4).equals("0")){
			   
			   mIdInt=Integer.parseInt(codeStr.substring(4, 5))-1;
		   }else{
				mIdInt=Integer.parseInt(codeStr.substring(3, 5))-1;
		   }
		   
	   }catch(Exception e)
	   {
		   
	   }
	   if(codeStr.substring(0, 1).equals("3")){
		   idStr=emo_bgs3[mIdInt];
	   }else if(codeStr.substring(0, 1).equals("2")){
		   idStr=emo_bgs2[mIdInt];
	   }else{
		   idStr=emo_bgs1[mIdInt];
	   }
	  
	  return idStr;
   }

	/**
	 * 适配器
	 */
	public class DynamicListAdapter extends BaseAdapter
	{		
		/**
		 * Holds the list passed in, not a copy, so notifyDataSetChanged reflects changes made to
		 * mDynamicList as long as it is the same list object.
		 */
		private List<Dynamic> dynamicList;//当前要绑定的动态列表
		public DynamicListAdapter(List<Dynamic> dynamicsList){
			// A null list becomes an empty one, so getCount returns 0 instead of throwing.
			this.dynamicList=dynamicsList==null?new ArrayList<Dynamic>(0):dynamicsList;
		}
		public int getCount() {
			return this.dynamicList.size();
		}
		public Object getItem(int position) {
			return dynamicList.get(position);
		}
		public long getItemId(int position) {
			return position;
		}		
		
		/**
		 * Rows are recycled, so every visibility, text, image and listener below is set on every
		 * bind; anything left unset would keep the values of the post last shown in that row.
		 */
		public View getView(final int position, final View convertView, ViewGroup parent) {
			ViewCache viewCache;
			View rowView = convertView;
			// A ViewCache stored as the tag keeps the child lookups of an inflated row for later
			// binds.
			if(rowView == null)
			{
				LayoutInflater listContainer = mActivity.getLayoutInflater();
				rowView= listContainer.inflate(R.layout.dynamic_item_new,null);
				viewCache = new ViewCache(rowView);
				rowView.setTag(viewCache);
			}else{
				viewCache = (ViewCache)rowView.getTag();
			}
		final Dynamic dynamic=this.dynamicList.get(position);
			final ImageView dynamic_head_Iv=viewCache.getDynamic_item_head_Iv();//头像			
			final ImageView dynamic_sex_Iv=viewCache.getDynamic_item_sex_Iv();//性别
			final ImageView dynamic_pic_Iv=viewCache.getDynamic_item_pic_Iv();//图片图标			
			final TextView dynamic_voice_Iv=viewCache.getDynamic_item_voice_Tv();//音频图标
			final TextView dynamic_username_Tv=viewCache.getDynamic_item_username_Tv();//用户名
			final TextView dynamic_time_Tv=viewCache.getDynamic_item_time_Tv();//发布的时间
			final TextView dynamic_age_Tv=viewCache.getDynamic_item_age_Tv();//年龄
			final TextView  dynamic_content_Tv= viewCache.getDynamic_item_content_Tv();//动态内容
			final TextView  dynamic_poistion_Tv= viewCache.getDynamic_item_poistion_Tv();//位置
			final TextView dynamic_visitor_num_Tv=viewCache.getDynamic_item_visitor_num_Tv();//浏览人
			final TextView dynamic_talk_num_Tv=viewCache.getDynamic_item_talk_num_Tv();//评论数量
			final TextView dynamic_comment_more_Tv=viewCache.getDynamic_comment_more_Tv();//查看全部评论
			RelativeLayout dynamic_item_talk_rl=viewCache.getdynamic_item_talk_rl();//评论数与浏览数所在布局
			final LinearLayout main_Ll=viewCache.getdynamic_item_more_main_Ll();//评论的主布局	
			  // A recycled row still holds the comment views of its previous post; they are
			  // removed here before this post's comments are added.
			  try {
				  main_Ll.removeAllViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sex "0" shows the boy icon; any other value, including null, shows the girl icon.
			if("0".equals(dynamic.getSex())){ //小伙伴性别 0：男  1：女
				dynamic_sex_Iv.setBackgroundResource(R.drawable.xdnearby_sex_boy);
			}else{
				dynamic_sex_Iv.setBackgroundResource(R.drawable.xdnearby_sex_girl);
			}
	        // parseTime is given a format and a fallback text, presumably for times it cannot
	        // parse.
	        dynamic_time_Tv.setText(CommFuc.parseTime(dynamic.getAddtime(), "MM-dd HH:mm", "00-00 00:00"));//发布时间
	        dynamic_age_Tv.setText(dynamic.getAge());//年龄
	        dynamic_username_Tv.setText(dynamic.getUsername());//用户名

            // The post text goes through TextViewSetImg with 【 and 】 as delimiters, so marked
            // segments can be drawn as images inside the text.
            TextViewSetImg.setImgAndText(dynamic.getIntro(), "【","】",dynamic_content_Tv,mActivity);
	        dynamic_poistion_Tv.setText(dynamic.getAddress());//定位
	        // Tapping the text opens the detail screen without a request code, so no row is
	        // removed on return; login types other than 1 or 2 get the login prompt instead.
	        dynamic_content_Tv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(StaticPool.login_type!=2&&StaticPool.login_type!=1){
						CommFuc.registOrLoginDialog(mActivity, 1);
					}else{
						Intent dynamic_detail = new Intent();
						dynamic_detail.setClass(mActivity, DynamicDetailActivity.class);
						dynamic_detail.putExtra("id", dynamic.getId());	
						dynamic_detail.putExtra("uid", dynamic.getUid());		
						
						mActivity.startActivity(dynamic_detail);
					}

				}
			});
	        //动态是否有语音
			if (!"".equals(dynamic.getAudio())&&dynamic.getAudio()!=null
					&&dynamic.getAudio().length()!=0) {
				// The duration is shown with two apostrophes, the seconds mark.
				dynamic_voice_Iv.setVisibility(View.VISIBLE);
				dynamic_voice_Iv.setText(dynamic.getRadio_time()+"\'\'");
			}else{
				dynamic_voice_Iv.setVisibility(View.GONE);
			};
			
			//得到类型
			String typeStr=dynamic.getType();
			//得到uid
			final String uidStr=dynamic.getUid();
			// Type "4" hides the position and both counters and uses the bottom-only background;
			// all other types restore the full footer. The footer is set again further down by
			// type.
			if("4".equals(typeStr))
			{
				dynamic_poistion_Tv.setVisibility(View.GONE);
				dynamic_talk_num_Tv.setVisibility(View.GONE);
				dynamic_visitor_num_Tv.setVisibility(View.GONE);
				dynamic_item_talk_rl.setBackgroundResource(R.drawable.dynamic_item_bottom);
			}
			else
			{
				dynamic_item_talk_rl.setBackgroundResource(R.drawable.dynamic_item_back);
				dynamic_poistion_Tv.setVisibility(View.VISIBLE);
				dynamic_talk_num_Tv.setVisibility(View.VISIBLE);
				dynamic_visitor_num_Tv.setVisibility(View.VISIBLE);
				
			}					
					// Each image view is tagged with its URL; the load callback looks the view up
					// by that tag in the list, so a row recycled to another URL no longer matches
					// and the late image is not applied there.
					final String headUrl=dynamic.getAvatar();
					dynamic_head_Iv.setTag(headUrl);
					// A cached Drawable is applied at once; otherwise a loading placeholder is
					// shown until the callback runs.
					Drawable cachedImage = mAsyncImageLoader.loadDrawable(headUrl, new ImageCallback() {
						
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
								ImageView imageViewByTag = (ImageView) mDynamicListView.findViewWithTag(imageUrl);
								if (imageViewByTag != null && imageDrawable!=null) {
									imageViewByTag.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(imageDrawable), 15));
								}	
						}
					});
					
					if(cachedImage==null)
						dynamic_head_Iv.setImageResource(R.drawable.recommend_pic_loading);
					else
						dynamic_head_Iv.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(cachedImage), 15));
					//动态图片
					final String commentUrl=dynamic.getPicture();
					//礼物表情图片
					final String emoUrl=dynamic.getEmo_url();
					//先判断两个url都为空是否隐藏
					if((commentUrl==null||commentUrl.trim().length()<=0)&&(emoUrl==null||emoUrl.trim().length()<=0)){
						// The picture view is hidden only when both the post picture and the
						// gift-emoji URL are blank.
						dynamic_pic_Iv.setVisibility(View.GONE);
					}else{
						dynamic_pic_Iv.setVisibility(View.VISIBLE);
					}
					
					 // Shown at a fixed 100 by 100 dp whatever the source size.
					 ViewGroup.LayoutParams picLp =  dynamic_pic_Iv.getLayoutParams();
					 picLp.width = CommFuc.dip2px(mActivity, 100);
					 picLp.height = CommFuc.dip2px(mActivity, 100);
					 dynamic_pic_Iv.setLayoutParams(picLp);
					 
					// The gift-emoji URL takes priority over the post picture when both are
					// present.
					if(emoUrl!=null&&emoUrl.trim().length()>0){
						dynamic_pic_Iv.setTag(emoUrl);
						Drawable commentImage = mAsyncImageLoader.loadDrawable(emoUrl, new ImageCallback() {
							public void imageLoaded(Drawable imageDrawable, String imageUrl) {
									ImageView imageViewByTag = (ImageView) mDynamicListView.findViewWithTag(imageUrl);
									if (imageViewByTag != null && imageDrawable!=null) {
										imageViewByTag.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(imageDrawable), 15));
									}	
							}
						});
						if(commentImage==null)
							dynamic_pic_Iv.setImageResource(R.drawable.new_activite_detail_awrad_winner_talkdefault_back);
						else
							dynamic_pic_Iv.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(commentImage), 15));
					}else {
						dynamic_pic_Iv.setTag(commentUrl);
						Drawable commentImage = mAsyncImageLoader.loadDrawable(commentUrl, new ImageCallback() {
							public void imageLoaded(Drawable imageDrawable, String imageUrl) {
									ImageView imageViewByTag = (ImageView) mDynamicListView.findViewWithTag(imageUrl);
									if (imageViewByTag != null && imageDrawable!=null) {
										imageViewByTag.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(imageDrawable), 15));
									}	
							}
						});
						if(commentImage==null)
							dynamic_pic_Iv.setImageResource(R.drawable.new_activite_detail_awrad_winner_talkdefault_back);
						else
							dynamic_pic_Iv.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(commentImage), 15));						
					}
					
					// The comment count arrives as text; anything isNum rejects, or that parseInt
					// cannot read such as "3.5" or "", counts as 0.
					int comment_num;
					//获取评论列表
					final List<Dynamic> commentList=dynamic.getComment_list();
					if(isNum(dynamic.getComment_count())){
						try {
							comment_num=Integer.parseInt(dynamic.getComment_count());
						} catch (NumberFormatException e) {
							comment_num=0;
						}
					}else{
						comment_num=0;
					}
		
					
					//动态的评论布局填充
					if(commentList!=null){
						// A non-null but empty comment list hides the comment block and shows "0".
						// A null list skips this part, so a recycled row keeps what it showed
						// before.
						if(commentList.size()>0){//有评论
							dynamic_talk_num_Tv.setText(dynamic.getComment_count()+"");//评论数
							main_Ll.setVisibility(View.VISIBLE);
							// A count equal to or above DYNAMIC_COMMENT_NUM is capped at one less
							// than that constant, so at most DYNAMIC_COMMENT_NUM minus 1 comments
							// are inlined.
							if(comment_num>=Constants.DYNAMIC_COMMENT_NUM){
								comment_num=Constants.DYNAMIC_COMMENT_NUM-1;
							}
							//填充评论
		                    final int commenNum=comment_num;
		                    // The "all comments" link shows the full server count even when fewer
		                    // comments are inlined.
		                    dynamic_comment_more_Tv.setVisibility(View.VISIBLE);
		                    dynamic_comment_more_Tv.setText("所有"+dynamic.getComment_count()+"条评论");	                    
		                    
							// The loop bound comes from comment_count, and is also
							// limited by commentList.size(), so it never reads past the
							// end of the list.
							for(int i=0;i<commenNum&&i<commentList.size();i++){
								// A new comment view is inflated for every comment on every bind;
								// main_Ll was emptied above, so the views do not pile up.
								LayoutInflater commentInflater = mActivity.getLayoutInflater();
					            View commentView = commentInflater.inflate(R.layout.dynamic_comment_item,null);
					            ViewCache viewCache2 = new ViewCache(commentView);
					            final Dynamic dynamicInfo=commentList.get(i);
					            final ImageView dynamic_comment_item_head_iv=viewCache2.   getdynamic_comment_item_head_iv();//动态详情评论头像
					            final ImageView dynamic_comment_item_pic_iv=viewCache2.   getdynamic_comment_item_pic_iv();//动态详情评论图片                             
					            final TextView dynamic_comment_item_voice_tv=viewCache2.   getdynamic_comment_item_voice_Tv();//动态详情评论语音                           
					            final ImageView dynamic_comment_item_comment_iv=viewCache2.   getdynamic_comment_item_comment_iv();//动态详情评论                            
					            final RelativeLayout dynamic_comment_item_pic_vic_rl=viewCache2.   getdynamic_comment_item_pic_vic_rl();//评论的图片或语音
					            final TextView dynamic_comment_item_commenter_tv=viewCache2.   getdynamic_comment_item_commenter_tv();//动态详情评论者                      
					            final TextView dynamic_comment_item_time_tv=viewCache2.   getdynamic_comment_item_time_tv();//动态详情评论时间                            
					            final TextView dynamic_comment_item_content_tv=viewCache2.   getdynamic_comment_item_content_tv();//动态详情评论内容								
					          //填充布局
					            
					            dynamic_comment_item_time_tv.setText(CommFuc.parseTime(dynamicInfo.getAddtime(), "MM-dd HH:mm", "00-00 00:00"));
					            dynamic_comment_item_commenter_tv.setText(dynamicInfo.getUsername());//文字部分
								
					            dynamic_comment_item_comment_iv.setVisibility(View.GONE);//评论图片
					            // This callback writes to the captured ImageView directly rather
					            // than looking it up by tag, using the dynamic_item colour for the
					            // stroke.
					            Drawable cachedImagehead = mAsyncImageLoader.loadDrawable(dynamicInfo.getAvatar(), new ImageCallback() {
									public void imageLoaded(Drawable imageDrawable, String imageUrl) {						
										if(imageDrawable!=null){
											dynamic_comment_item_head_iv.setImageBitmap(ImageUtils.toRoundCornerStrokeNew(ImageUtils.getBitmap(imageDrawable), 15,mActivity.getResources().getColor(R.color.dynamic_item)));
										}
									}
								});
					            if(cachedImagehead!=null){
					            	dynamic_comment_item_head_iv.setImageBitmap(ImageUtils.toRoundCornerStrokeNew(ImageUtils.getBitmap(cachedImagehead), 15,mActivity.getResources().getColor(R.color.dynamic_item)));
								}else
									dynamic_comment_item_head_iv.setImageResource(R.drawable.recommend_pic_loading);
					            
					            // getAudio and getExpression are trimmed without a null check, so
					            // both must be non-null here.
					            String voiceUrlStr=dynamicInfo.getAudio().trim();
					            String expressionStr=dynamicInfo.getExpression().trim();
					            //文字
					            if(StringUtils.isNotEmpty(dynamicInfo.getIntro().trim())&&StringUtils.isEmpty(voiceUrlStr)&&StringUtils.isEmpty(expressionStr)){
					            	// The branches are checked in order: text only, voice without
					            	// text, expression without text, text with voice, text with
					            	// expression. Voice and expression with no text takes the
					            	// voice branch. A comment with none of the three matches no
					            	// branch and keeps the inflated layout's defaults.
					            	dynamic_comment_item_content_tv.setVisibility(View.VISIBLE);
					            	dynamic_comment_item_pic_vic_rl.setVisibility(View.GONE);
					            	TextViewSetImg.setImgAndText(dynamicInfo.getIntro(), "【","】",dynamic_comment_item_content_tv,mActivity);
					            //语音
					            }else if(StringUtils.isNotEmpty(voiceUrlStr)&&StringUtils.isEmpty(dynamicInfo.getIntro().trim())){
					            	dynamic_comment_item_content_tv.setVisibility(View.GONE);
					            	dynamic_comment_item_pic_vic_rl.setVisibility(View.VISIBLE);
					            	dynamic_comment_item_pic_iv.setVisibility(View.GONE);
					            	dynamic_comment_item_voice_tv.setVisibility(View.VISIBLE);
					            	dynamic_comment_item_voice_tv.setText(dynamicInfo.getRadio_time()+"''");
					            //表情
					            }else if(StringUtils.isNotEmpty(expressionStr)&&StringUtils.isEmpty(dynamicInfo.getIntro().trim())){
					            	// A null background is set first and the layout goes back to
					            	// wrap_content, so the emoji drawable from getBack shows at
					            	// its own size.
					            	dynamic_comment_item_content_tv.setVisibility(View.GONE);
					            	dynamic_comment_item_pic_vic_rl.setVisibility(View.VISIBLE);
					            	dynamic_comment_item_pic_iv.setVisibility(View.VISIBLE);
					            	dynamic_comment_item_pic_iv.setBackgroundDrawable(null);
					            	dynamic_comment_item_voice_tv.setVisibility(View.GONE);
					            	
							         ViewGroup.LayoutParams lp =  dynamic_comment_item_pic_iv.getLayoutParams();
							         lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
							         lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
							         dynamic_comment_item_pic_iv.setLayoutParams(lp);
					            	dynamic_comment_item_pic_iv.setBackgroundResource(getBack(expressionStr));
					            //文字和语音
					            }else if(StringUtils.isNotEmpty(dynamicInfo.getIntro().trim())&&StringUtils.isNotEmpty(voiceUrlStr)){
					            	dynamic_comment_item_content_tv.setVisibility(View.VISIBLE);
								 	TextViewSetImg.setImgAndText(dynamicInfo.getIntro(), "【","】",dynamic_comment_item_content_tv,mActivity);
					            	dynamic_comment_item_pic_iv.setVisibility(View.GONE);
					            	dynamic_comment_item_voice_tv.setVisibility(View.VISIBLE);
					            	dynamic_comment_item_voice_tv.setText(dynamicInfo.getRadio_time()+"''");
					            //文字和表情
					            }else if(StringUtils.isNotEmpty(dynamicInfo.getIntro().trim())&&StringUtils.isNotEmpty(expressionStr)){
					            	dynamic_comment_item_content_tv.setVisibility(View.VISIBLE);
								 	TextViewSetImg.setImgAndText(dynamicInfo.getIntro(), "【","】",dynamic_comment_item_content_tv,mActivity);

					            	dynamic_comment_item_pic_vic_rl.setVisibility(View.VISIBLE);
					            	dynamic_comment_item_pic_iv.setVisibility(View.VISIBLE);
					            	dynamic_comment_item_pic_iv.setBackgroundDrawable(null);
					            	dynamic_comment_item_voice_tv.setVisibility(View.GONE);
							         ViewGroup.LayoutParams lp =  dynamic_comment_item_pic_iv.getLayoutParams();
							         lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
							         lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
							         dynamic_comment_item_pic_iv.setLayoutParams(lp);
					            	dynamic_comment_item_pic_iv.setBackgroundResource(getBack(expressionStr));
					            }
					            
					            // The comment is added before its listeners are set; the listeners
					            // capture dynamicInfo for this comment only.
					            main_Ll.addView(commentView);
					          //监听            
					            
					            dynamic_comment_item_head_iv.setOnClickListener(new OnClickListener() {
									
									// Tapping a commenter's avatar opens that commenter's home
									// page.
									public void onClick(View v) {
										IntentUtil.gotoOtherHomepage(mActivity, dynamicInfo.getUid());
									}
								});
					            
					            dynamic_comment_item_voice_tv.setOnClickListener(new OnClickListener() {
									
									public void onClick(View v) {
										   CommFuc.startPlayingAudio(dynamicInfo.getAudio(), 1);
									}
								});
							}
							
						}else{//没有回复
							dynamic_comment_more_Tv.setVisibility(View.GONE);
							dynamic_talk_num_Tv.setText("0");
							main_Ll.setVisibility(View.GONE);
						}
					}
					// Type "6" is a gift post. If the row's uid is the signed-in user and the
					// sender is someone else, the comment counter turns into a return-gift button
					// and the visitor counter into a gift icon. Otherwise both are hidden but
					// still take space.
					if("6".equals(typeStr)){//礼物动态
						dynamic_poistion_Tv.setVisibility(View.GONE);
						//自己收到别人送的礼物时显示回赠
						if(uidStr.equals(CommFuc.getUid(mActivity))&&
								!CommFuc.getUid(mActivity).equals(dynamic.getSend_gift_uid())){
							// Drawables are removed so only the word "回赠" shows, and tapping it
							// opens the gift picker for the sender's uid.
							dynamic_talk_num_Tv.setCompoundDrawables(null, null, null, null);
							dynamic_talk_num_Tv.setText("回赠");
							dynamic_talk_num_Tv.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									String send_gift_uid_str=dynamic.getSend_gift_uid();
									Intent giftChose_intent=new Intent();
									giftChose_intent.setClass(mActivity, GiftChoseActivity.class);
									giftChose_intent.putExtra("uid", send_gift_uid_str);
									mActivity.startActivity(giftChose_intent);
								}
							});
							// The layout params are set back unchanged before the gift drawable is
							// set on the visitor counter, whose text is then cleared.
							Drawable  drawable=mActivity.getResources().getDrawable(R.drawable.dynamic_item_new_gift);
							ViewGroup.LayoutParams lp =  dynamic_visitor_num_Tv.getLayoutParams();
							dynamic_visitor_num_Tv.setLayoutParams(lp);
							ImageUtils.setDrawable(0, dynamic_visitor_num_Tv, drawable);
							dynamic_visitor_num_Tv.setText("");
							dynamic_visitor_num_Tv.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									String uidStr=dynamic.getUid();
									Intent giftOtherMange_intent=new Intent();
									giftOtherMange_intent.setClass(mActivity, ShowOtherGiftActivity.class);
									giftOtherMange_intent.putExtra("name", dynamic.getUsername());
									giftOtherMange_intent.putExtra("uid", uidStr);
									mActivity.startActivity(giftOtherMange_intent);
								}
							});
						}else{
							dynamic_item_talk_rl.setBackgroundResource(R.drawable.dynamic_item_bottom);
							dynamic_visitor_num_Tv.setVisibility(View.INVISIBLE);
							dynamic_talk_num_Tv.setVisibility(View.INVISIBLE);
						}
					}else{
						// Non-gift posts get the comment and visitor counters back with their
						// icons, and their click listeners are removed. This undoes the gift setup
						// a recycled row may still carry.
						if("4".equals(typeStr)){//活动
							dynamic_poistion_Tv.setVisibility(View.GONE);
							dynamic_talk_num_Tv.setVisibility(View.GONE);
							dynamic_visitor_num_Tv.setVisibility(View.GONE);							
						}else{//其他动态类型还原成默认显示效果
							dynamic_poistion_Tv.setVisibility(View.VISIBLE);
							dynamic_talk_num_Tv.setVisibility(View.VISIBLE);
							dynamic_visitor_num_Tv.setVisibility(View.VISIBLE);
						}
						Drawable  talkDrawable=mActivity.getResources().getDrawable(R.drawable.dynamic_item_comment);
						dynamic_talk_num_Tv.setText(dynamic.getComment_count()+"");
						ImageUtils.setDrawable(0, dynamic_talk_num_Tv, talkDrawable);
						Drawable  vistorsDrawable=mActivity.getResources().getDrawable(R.drawable.dynamic_item_vistors);
						dynamic_visitor_num_Tv.setText(dynamic.getView_count());
						ImageUtils.setDrawable(0, dynamic_visitor_num_Tv, vistorsDrawable);
						dynamic_talk_num_Tv.setOnClickListener(null);
						dynamic_talk_num_Tv.setClickable(false);
						dynamic_visitor_num_Tv.setOnClickListener(null);
						dynamic_visitor_num_Tv.setClickable(false);
					}

				// What the picture opens depends on the type: "6" opens the poster's gifts, "4"
				// the event by aid, and otherwise the emoji detail when an emoji URL exists, or
				// else a one-photo viewer.
				dynamic_pic_Iv.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						String urlStr=dynamic.getPicture();
						String typeStr=dynamic.getType();
						String aidStr=dynamic.getAid();
						String uidStr=dynamic.getUid();
						if("6".equals(typeStr)){
							Intent giftOtherMange_intent=new Intent();
							giftOtherMange_intent.setClass(mActivity, ShowOtherGiftActivity.class);
							giftOtherMange_intent.putExtra("name", dynamic.getUsername());
							giftOtherMange_intent.putExtra("uid", uidStr);
							mActivity.startActivity(giftOtherMange_intent);
						}else if("4".equals(typeStr)){
							Intent activty_intent=new Intent();
							activty_intent.setClass(mActivity, ActiviteDetail.class);
							activty_intent.putExtra("aid", aidStr);
							mActivity.startActivity(activty_intent);
						}else{
							//有表情图片时进入表情详情，否则查看大图
							if(StringUtils.isNotEmpty(dynamic.getEmo_url())){
								// Index -1 is passed along with the emoji id;
								// ExpressionDetailActivity decides what that index means.
								Intent intent = new Intent(mActivity, ExpressionDetailActivity.class);
								intent.putExtra("index", -1);
								intent.putExtra("emoid", dynamic.getEmo_id());
								mActivity.startActivity(intent);
							}else{
								// The viewer reads its photos from the static
								// ActivitePicAdater.mActivityPicList, so the one-photo list must
								// be set there before the activity starts.
								ArrayList<Photo> photoList=new ArrayList<Photo>();
								Photo photo=new Photo();
								photo.setPic(urlStr);
								photoList.add(photo);
								
								ActivitePicAdater.mActivityPicList=photoList;
								Intent showpic=new Intent(mActivity, ActivitePicWall.class);
								mActivity.startActivity(showpic);
							}

						}
					}
				});
					
					
		
				//跳转到他的个人主页
				dynamic_head_Iv.setOnClickListener(new OnClickListener() {
					// Tapping the avatar opens the poster's home page by uid.
					public void onClick(View v) {
						IntentUtil.gotoOtherHomepage(mActivity, dynamic.getUid());
					}
				});
				// The voice badge plays the post's own audio; startPlayingAudio is called with
				// mode argument 1, the same as for comment audio.
				dynamic_voice_Iv.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						
						   CommFuc.startPlayingAudio(dynamic.getAudio(), 1);
					}
				});
				

				//评论
				dynamic_comment_more_Tv.setOnClickListener(new OnClickListener() {
					
					// Opens the full comment thread through the same login check as tapping the
					// text.
					public void onClick(View v) {
						if(StaticPool.login_type!=2&&StaticPool.login_type!=1){
							CommFuc.registOrLoginDialog(mActivity, 1);
						}else{
							Intent dynamic_detail = new Intent();
							dynamic_detail.setClass(mActivity, DynamicDetailActivity.class);
							dynamic_detail.putExtra("id", dynamic.getId());	
							dynamic_detail.putExtra("uid", dynamic.getUid());		
							mActivity.startActivity(dynamic_detail);
						}

					}
				});
				
				//项布局
				rowView.setOnClickListener(new OnClickListener() {
					// A tap on the row routes like the picture for types "6" and "4"; every other
					// type opens the detail screen for a result so the row can be removed
					// afterwards.
					public void onClick(View v) {
		
						String typeStr=dynamic.getType();
						String aidStr=dynamic.getAid();
						String uidStr=dynamic.getUid();
						if("6".equals(typeStr)){
							Intent giftOtherMange_intent=new Intent();
							giftOtherMange_intent.setClass(mActivity, ShowOtherGiftActivity.class);
							giftOtherMange_intent.putExtra("name", dynamic.getUsername());
							giftOtherMange_intent.putExtra("uid", uidStr);
							mActivity.startActivity(giftOtherMange_intent);
						}else if("4".equals(typeStr)){
							Intent activty_intent=new Intent();
							activty_intent.setClass(mActivity, ActiviteDetail.class);
							activty_intent.putExtra("aid", aidStr);
							mActivity.startActivity(activty_intent);
						}else{
							if(StaticPool.login_type!=2&&StaticPool.login_type!=1){
								CommFuc.registOrLoginDialog(mActivity, 1);
							}else{
								Intent dynamic_detail = new Intent();
								dynamic_detail.setClass(mActivity, DynamicDetailActivity.class);
								dynamic_detail.putExtra("id", dynamic.getId());	
								dynamic_detail.putExtra("uid", uidStr);		
								// Request code 1 is only used here. onResult handles it by
								// removing the row at nowIndex, the row tapped here.
								nowIndex=position;
								mActivity.startActivityForResult(dynamic_detail, 1);
							}
						}
					}
				});				
			return rowView;
		}
	}
	
	/**
	 * Handles results from activities started by this screen and forwarded here by the host.
	 */
	public void onResult(int requestCode, int resultCode, Intent data) {
		 // After this request, a login of type 1 either goes to the main screen, when the feed
		 // being viewed is the user's own uid, or fetches again.
		 if(requestCode==1111651)  {
				if(StaticPool.login_type==1) {//登录
					//如果看的是自己的动态，登录成功后进入主页，否则重新加载
					if(mFind_UidStr.equals(CommFuc.getUid(mActivity))){
						IntentUtil.gotoXDMain(mActivity);
					}else
						this.initData();
				}
		}
		//朋友动态界面
		if(resultCode==Activity.RESULT_OK)
		{
			// Only RESULT_OK results change the list; each change also sets RESULT_OK on the host
			// activity for its own caller.
			switch (requestCode) {
			case 1:
				//删除动态
			{	//先删除多余的条目
				// Removes by the index saved on the row tap and refreshes the existing adapter
				// without a new fetch, so the list must not have been rebuilt in between.
				mDynamicList.remove(nowIndex);
					mActivity.setResult(Activity.RESULT_OK);	
					mDynamicAdapter.notifyDataSetChanged();
			}
				break;
			// Request 2 comes from the write-post button; a reload from page 0 brings the new post
			// in.
			case 2:
				{
					mPage=0;
					this.initData();
					mActivity.setResult(Activity.RESULT_OK);
				}
				break;
			}
		}
	}

	/**
	 * Merges the pending fetch into the list and rebinds. For example, a first load of 20 posts at
	 * page 0 creates a new list and adapter and sets mPage to 1. A pull-up then appends the next
	 * posts, notifies the adapter and sets mPage to 2. A pull-up that returns nothing shows the
	 * toast and leaves mPage at 2.
	 */
	private void reInitView() {
		List<Dynamic> dynamicList=null;
		// parseResult with the code "9004" decides whether the response is usable. If it is not,
		// or there is no response, the current list is left as it is.
		if(mJson!=null&&CommFuc.parseResult(mActivity, "9004", mJson)) {
			// mDynamicList is rebuilt on page 0; later pages reuse it because the adapter holds
			// that same list object.
			dynamicList=mJson.getJsonDynamicList();		
			//判断是不是加载下拉更新,如果是加载下拉更新不需要重新new集合
			if(mPage==0)
				mDynamicList=new ArrayList<Dynamic>();	
			//判断有没有更多数据
			if(mPage>0&&(dynamicList==null||dynamicList.size()==0)){
				// An empty later page only shows the toast; the rows already loaded stay.
				Toast.makeText(mActivity, "没有更多数据", Toast.LENGTH_SHORT).show();		
			}
			
			// Posts are appended in server order after those already loaded.
			if(dynamicList!=null&&dynamicList.size()>0) {
			   for(Dynamic dynamic:dynamicList) {
				   mDynamicList.add(dynamic);
			   }				
			}
		}
		// Cleared whatever the outcome, so a later message with no new fetch merges nothing again.
		mJson=null;
		//判断有无数据
		boolean show=true;
		// The empty-state text depends on the merged list, not on this page alone.
		if(mDynamicList!=null&&mDynamicList.size()>0)
			show=false;
		if(show) {
			this.mNoData_Tv.setVisibility(View.VISIBLE);
			this.mNoData_Tv.setText("暂时没有动态，试试扩大筛选范围，或者发布一条动态吧!");
			// With no rows, an adapter is still set on the list, so old rows are cleared from the
			// view.
			mDynamicAdapter=new DynamicListAdapter(mDynamicList);
			mDynamicListView.setAdapter(mDynamicAdapter);
		}else {
			this.mNoData_Tv.setVisibility(View.GONE);
			// mPage has not been incremented yet, so a first load always binds a new adapter and
			// later pages only notify.
			if(mDynamicAdapter!=null&&mPage!=0) {
				mDynamicAdapter.notifyDataSetChanged();				
			}else {
				mDynamicAdapter=new DynamicListAdapter(mDynamicList);
				mDynamicListView.setAdapter(mDynamicAdapter);
			}
		}
		// 本次取到数据时页码加1
		if(dynamicList != null && dynamicList.size() > 0) {
			// mPage only advances on a non-empty result, so an empty page is requested again on
			// the next pull-up.
			mPage++;
		}
	}
}
