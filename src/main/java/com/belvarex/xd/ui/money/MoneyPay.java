/*
 * Loads the user's paid-coin records page by page into a pull-to-refresh list. Pulling down resets
 * mPageInt to 0 and pulling up adds one; both then call initData, which fetches that page on a
 * background thread and leaves the parsed reply in mJson. MyHandler, on the main thread, ends the
 * refresh animation, replaces or extends mMoneyList, and updates the adapter and the no-data view.
 * mPageInt and mJson are shared by the thread and the handler.
 */
package com.belvarex.xd.ui.money;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.NetUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Money;
import com.belvarex.xd.entity.control.MoneyControl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MoneyPay implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private View mMain,mNoData_Vw;
	private PullToRefreshListView mPullToRefreshListView;
	private BaseActivity mActivity;
	private BaseAdapter mListAdapater;// 列表适配器
	private MyJsonParser mJson;
	private List<Money> mMoneyList=new ArrayList<Money>();
	private int mPageInt=0;
	
	public MoneyPay(BaseActivity activity){
		this.mActivity=activity;
		initView();
		// The first page is requested as soon as the object is built, before any pull.
		initData();
	}
	
	private void initView(){
		mMain=LayoutInflater.from(mActivity).inflate(R.layout.head_foot_list, null);
		mNoData_Vw=mMain.findViewById(R.id.no_data_tv);
		mPullToRefreshListView = (PullToRefreshListView) mMain.findViewById(R.id.head_foot_list_plv);
		mPullToRefreshListView.setOnRefreshListener(this);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Offline, no request is made and the spinner is stopped so the list does not stay in its
		// refreshing state.
		if (!NetUtil.isNetworkConnected(mActivity)) {
			if (mPullToRefreshListView.isRefreshing()) {
				mPullToRefreshListView.onRefreshComplete();
			}
		} else {
			mPageInt=0;
			initData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!NetUtil.isNetworkConnected(mActivity)) {
			if (mPullToRefreshListView.isRefreshing()) {
				mPullToRefreshListView.onRefreshComplete();
			}
		} else {
			// Example: after pages 0 and 1 have loaded, a pull up asks for page 2.
			mPageInt=mPageInt+1;
			initData();
		}
	}

//	获取数据
	private void initData(){
		new Thread(){
			@Override
			public void run() {
				super.run();
				String result=MoneyControl.moneyPay(CommFuc.getUid(mActivity),String.valueOf(mPageInt));
				if(StringUtils.isNotEmpty(result)){
					mJson=new MyJsonParser(result,11);
				}else{
					// Cleared on an empty reply so the handler does not reuse the previous page's
					// data and treats this request as having no reply.
					mJson=null;
				}
				Message msg=new Message();
				msg.what=1;
				mhandler.sendMessage(msg);
			};
		}.start();
	}
	
	private void setAdapter(){
		// The adapter reads the mMoneyList field on every call, so it also sees the new list that
		// page 0 puts there; later loads only need notifyDataSetChanged.
		if (mListAdapater == null) {
			mListAdapater = new BaseAdapter() {
				@Override
				public View getView(final int position, View convertView,
						ViewGroup parent) {
					// A new row is inflated on every call; convertView is not reused.
					convertView=mActivity.getLayoutInflater().inflate(
							R.layout.money_fromsys_item, null);
					convertView.setBackgroundDrawable(null);
					TextView intro_tv=(TextView)convertView.findViewById(R.id.money_from_sys_item_name_tv);
					TextView action_time_tv=(TextView)convertView.findViewById(R.id.money_from_sys_item_time_tv);
					// Each row shows the intro and then the amount followed by 心动币, each in its
					// own colour.
					intro_tv.setText(Html.fromHtml("<font color=#000000>"+mMoneyList.get(position).getIntro()+"&nbsp</font><font color=#f65c2e>"+mMoneyList.get(position).getMoney()+"心动币</font>"));
					action_time_tv.setText(CommFuc.parseTime(mMoneyList.get(position).getAction_time(),"yyyy年MM月dd日 HH:mm","1990年01月01日 00:00"));
					return convertView;
				}
				@Override
				public long getItemId(int position) {
					return position;
				}
				@Override
				public Object getItem(int position) {
					return mMoneyList.get(position);
				}
				@Override
				public int getCount() {
					return mMoneyList.size();
				}
			};
			mPullToRefreshListView.setAdapter(mListAdapater);
		} else {
			mListAdapater.notifyDataSetChanged();
		}
	}
	
	public View getmMain(){
		return mMain;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mhandler = new MyHandler(MoneyPay.this);
	
	static class MyHandler extends Handler {
		WeakReference<MoneyPay> mHomepage;
		MyHandler(MoneyPay activity) {
			mHomepage = new WeakReference<MoneyPay>(activity);
		}
		@Override
		public void handleMessage(android.os.Message msg) {
			MoneyPay theMoney = mHomepage.get();
			if (theMoney == null) {
				return;
			}
			if (theMoney.mPullToRefreshListView.isRefreshing())theMoney.mPullToRefreshListView.onRefreshComplete();
			switch (msg.what) {
			case 1:
				// Stays true unless page 0 returned at least one row. Trace: page 0 with 3 rows
				// gives false and hides the no-data view; page 0 with no reply stays true and
				// shows it; page 2 with 0 rows stays true, but the page is not 0, so the view is
				// hidden.
				boolean isNoDate=true;
				if(theMoney.mJson!=null&&CommFuc.parseResult(theMoney.mActivity,"9004", theMoney.mJson)){
					// Page 0 starts a new list and drops earlier rows. Later pages append to the
					// current list.
					if(theMoney.mPageInt==0){
						theMoney.mMoneyList=new ArrayList<Money>();
						if(theMoney.mJson.getJsonMoneyList().size()==0){
							Toast.makeText(theMoney.mActivity, "无记录", Toast.LENGTH_SHORT).show();
						}else{
							isNoDate=false;
						}
					}
					theMoney.mMoneyList.addAll(theMoney.mJson.getJsonMoneyList());
					theMoney.setAdapter();
				}
				if(isNoDate&&theMoney.mPageInt==0){
					theMoney.mNoData_Vw.setVisibility(View.VISIBLE);
				}else{
					theMoney.mNoData_Vw.setVisibility(View.GONE);
				}
				// With no reply the page index goes back, so the same page is asked for again.
				if(theMoney.mJson==null&&theMoney.mPageInt>0)
					theMoney.mPageInt--;
				break;
			default:
				break;
			}
		};
	};

}
