/*
 * Shows a pull-to-refresh list of the user's spending records, loaded one page at a time. The
 * constructor inflates the layout and loads page 0. Pulling down resets the page index to 0, and
 * pulling up advances it. Each load runs on a new thread, which stores the parsed response in
 * mJson and posts message 1. MyHandler then stops the refresh animation, replaces or extends
 * mMoneyList, creates or notifies the adapter and shows or hides the no-data view.
 */
package com.belvarex.xd.ui.money;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

public class MoneySpend implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private BaseActivity mActivity;

    private PullToRefreshListView mPullToRefreshListView;
    private BaseAdapter mListAdapater;
    private MyJsonParser mJson;
    private List<Money> mMoneyList;
    private View mMain;
    private View mNoData_Vw;
    /**
     * Zero-based page index sent with each request. Pull-down resets it, pull-up advances it, and
     * an empty response steps it back.
     */
    private int mPageInt = 0;

    /**
     * The field initializer for mhandler runs before this body, so the first fetch already has a
     * handler to post to. initView must come before initData because the handler uses the views it
     * finds.
     */
    public MoneySpend(BaseActivity activity) {
        mActivity = activity;
        initView();
        initData();
    }

    private void initView() {
        mMain = LayoutInflater.from(mActivity).inflate(R.layout.head_foot_list, null);
        mNoData_Vw = mMain.findViewById(R.id.no_data_tv);
        mPullToRefreshListView = (PullToRefreshListView) mMain.findViewById(R.id.head_foot_list_plv);
        mPullToRefreshListView.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Offline, no request is made and no message will arrive, so the spinner has to be stopped
        // here.
        if (!NetUtil.isNetworkConnected(mActivity)) {
            if (mPullToRefreshListView.isRefreshing())
                mPullToRefreshListView.onRefreshComplete();
        } else {
            // Page 0 makes the handler replace the list instead of appending to it.
            mPageInt = 0;
            initData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!NetUtil.isNetworkConnected(mActivity)) {
            if (mPullToRefreshListView.isRefreshing())
                mPullToRefreshListView.onRefreshComplete();
        } else {
            // Example: after pages 0 and 1 have loaded, this becomes 2 and page 2 is requested.
            mPageInt++;
            initData();
        }
    }

    private void initData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // A blocking network call, kept off the handler's thread. It uses whatever page
                // index is current when the thread runs.
                String result = MoneyControl.moneySpend(CommFuc.getUid(mActivity), String.valueOf(mPageInt));
                if (StringUtils.isNotEmpty(result)) {
                    mJson = new MyJsonParser(result, 11);
                } else {
                    mJson = null;
                    // Stepping back means the next pull-up asks for the same page again. For
                    // example, a failed page 2 sets the index to 1, and the next pull-up requests
                    // 2 again. At 0 the index stays at 0.
                    if (mPageInt > 0)
                        mPageInt--;
                }

                // Posted whether or not the fetch worked, so the handler always ends the refresh.
                Message msg = new Message();
                msg.what = 1;
                mhandler.sendMessage(msg);
            }
        }.start();
    }

    private void setAdapter() {
        // Created once, on the first successful load. Later loads only notify it, because it reads
        // the mMoneyList field each time and so also sees a newly assigned list.
        if (mListAdapater == null) {
            mListAdapater = new BaseAdapter() {
                // A new row is inflated on every call, and convertView is not reused.
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    //load and set view
                    View rowView = mActivity.getLayoutInflater().inflate(R.layout.money_fromsys_give_item, null);
                    rowView.setBackgroundDrawable(null);

                    TextView name_tv = (TextView) rowView.findViewById(R.id.money_from_sys_item_name_tv);
                    TextView time_tv = (TextView) rowView.findViewById(R.id.money_from_sys_item_time_tv);
                    TextView number_tv = (TextView) rowView.findViewById(R.id.money_from_sys_item_number);

                    // The name is black. The amount is red, followed by a grey currency label.
                    // add_time is shown as yyyy-MM-dd HH:mm.
                    name_tv.setText(Html.fromHtml("<font color=#000000>" + mMoneyList.get(position).getName() + "&nbsp" + "</font>"));
                    number_tv.setText(Html.fromHtml("<font color=#e5342f>" + mMoneyList.get(position).getMoney() + "&nbsp" + "</font>" + "<font color=#535353>" + "心动币" + "</font>"));
                    time_tv.setText(CommFuc.parseTime(mMoneyList.get(position).getAdd_time(), "yyyy-MM-dd HH:mm", "1990-01-01 00:00"));

                    return rowView;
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

    /**
     * Returns the inflated root view, which holds the list and the no-data view.
     */
    public View getmMain() {
        return mMain;
    }

    /**
     * Bound to the thread that constructs this object. Background fetches deliver their results
     * here.
     */
    private Handler mhandler = new MyHandler(this);

    static class MyHandler extends Handler {
        /**
         * Held weakly so that a queued message does not keep the MoneySpend alive. If it has been
         * collected, the message is dropped.
         */
        WeakReference<MoneySpend> mHomepage;

        MyHandler(MoneySpend activity) {
            mHomepage = new WeakReference<MoneySpend>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MoneySpend theMoney = mHomepage.get();
            if (theMoney == null) {
                return;
            }

            // Runs on every message, so the indicator stops even when the load failed.
            if (theMoney.mPullToRefreshListView.isRefreshing())
                theMoney.mPullToRefreshListView.onRefreshComplete();

            switch (msg.what) {
                case 1:
                    boolean b = true;

                    // mJson is null for an empty response. Otherwise parseResult decides whether
                    // the load counts as a success.
                    if (theMoney.mJson != null && CommFuc.parseResult(theMoney.mActivity, "9004", theMoney.mJson)) {
                        // The list is created on page 0, or on the first successful load if that
                        // is a later page.
                        if (theMoney.mPageInt == 0 || theMoney.mMoneyList == null)
                            theMoney.mMoneyList = new ArrayList<Money>();

                        // Pages are appended in the order they arrive. A page-0 load starts from
                        // the empty list created above.
                        theMoney.mMoneyList.addAll(theMoney.mJson.getJsonMoneyList());
                        theMoney.setAdapter();

                        if (theMoney.mMoneyList.size() > 0)
                            b = false;
                    }

                    // b stays true when a load fails or the list is empty, which shows the no-data
                    // view. Only a successful load that leaves items in the list hides it.
                    if (b)
                        theMoney.mNoData_Vw.setVisibility(View.VISIBLE);
                    else
                        theMoney.mNoData_Vw.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
