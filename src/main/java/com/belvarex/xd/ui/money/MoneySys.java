/*
 * Shows a pull-to-refresh list of the records returned by MoneyControl.moneySys. Each row shows
 * the record's intro, amount and action time, and records load one page at a time. The constructor
 * inflates the layout and loads page 0. Pull-down resets mPageInt to 0, and pull-up increments it
 * before starting a fetch on a new thread. That thread only stores the parsed response in mJson,
 * or null for an empty one, and posts message 1. MyHandler then stops the refresh, steps the page
 * back on an empty response, rebuilds or extends mMoneyList, and updates the adapter and the
 * no-data view.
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

public class MoneySys implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private BaseActivity mActivity;

    private PullToRefreshListView mPullToRefreshListView;
    private BaseAdapter mListAdapater;
    private MyJsonParser mJson;
    private List<Money> mMoneyList;
    private View mMain;
    private View mNoData_Vw;
    /**
     * Zero-based page index sent with each request. It can be stepped back only by the handler,
     * and only when a response was empty.
     */
    private int mPageInt = 0;

    /**
     * mhandler is set by its field initializer before this body runs, so the first fetch can post
     * to it. The views from initView must exist before the handler touches them.
     */
    public MoneySys(BaseActivity activity) {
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
        // Offline, nothing is fetched and no message will arrive, so the spinner is stopped here.
        if (!NetUtil.isNetworkConnected(mActivity)) {
            if (mPullToRefreshListView.isRefreshing())
                mPullToRefreshListView.onRefreshComplete();
        } else {
            // Page 0 tells the handler to replace the list instead of appending to it.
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
            // Example: with pages 0 and 1 loaded, this becomes 2 and page 2 is fetched.
            mPageInt++;
            initData();
        }
    }

    private void initData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // A blocking network call, kept off the handler's thread. It reads mPageInt at the
                // time the thread runs.
                String result = MoneyControl.moneySys(CommFuc.getUid(mActivity), String.valueOf(mPageInt));
                if (StringUtils.isNotEmpty(result)) {
                    mJson = new MyJsonParser(result, 11);
                } else {
                    // Unlike a parse failure, a null here also makes the handler step the page
                    // index back.
                    mJson = null;
                }

                Message msg = new Message();
                msg.what = 1;
                // Posted even after a failed fetch, so the handler always stops the refresh and
                // updates the no-data view.
                mhandler.sendMessage(msg);
            }
        }.start();
    }

    private void setAdapter() {
        // Built on the first successful load, then only notified. It reads the mMoneyList field on
        // each call, so it also sees a list replaced on a page-0 reload.
        if (mListAdapater == null) {
            mListAdapater = new BaseAdapter() {
                // A new row is inflated for every position, and convertView is not reused.
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    //load and set view
                    View rowView = mActivity.getLayoutInflater().inflate(R.layout.money_fromsys_give_item, null);
                    rowView.setBackgroundDrawable(null);

                    TextView name_tv = (TextView) rowView.findViewById(R.id.money_from_sys_item_name_tv);
                    TextView time_tv = (TextView) rowView.findViewById(R.id.money_from_sys_item_time_tv);
                    TextView number_tv = (TextView) rowView.findViewById(R.id.money_from_sys_item_number);

                    // The intro is black. The amount is red, followed by a grey currency label.
                    // action_time is shown as yyyy-MM-dd HH:mm.
                    name_tv.setText(Html.fromHtml("<font color=#000000>" + mMoneyList.get(position).getIntro() + "&nbsp" + "</font>"));
                    number_tv.setText(Html.fromHtml("<font color=#e5342f>" + mMoneyList.get(position).getMoney() + "&nbsp" + "</font>" + "<font color=#535353>" + "心动币" + "</font>"));
                    time_tv.setText(CommFuc.parseTime(mMoneyList.get(position).getAction_time(), "yyyy-MM-dd HH:mm", "1990-01-01 00:00"));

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
     * Bound to the thread that constructs this object. Fetch threads post their single message
     * type here.
     */
    private Handler mhandler = new MyHandler(this);

    static class MyHandler extends Handler {
        /**
         * Held weakly so that a pending message does not keep the MoneySys alive. Once it has been
         * collected, messages are ignored.
         */
        WeakReference<MoneySys> mHomepage;

        MyHandler(MoneySys activity) {
            mHomepage = new WeakReference<MoneySys>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MoneySys theMoney = mHomepage.get();
            if (theMoney == null) {
                return;
            }

            // Done before anything else, so the indicator stops whether or not the load worked.
            if (theMoney.mPullToRefreshListView.isRefreshing())
                theMoney.mPullToRefreshListView.onRefreshComplete();

            switch (msg.what) {
                case 1:
                    boolean b = true;

                    // With no response the page index goes back, so the same page is asked for again.
                    if (theMoney.mJson == null && theMoney.mPageInt > 0)
                        theMoney.mPageInt--;

                    // A non-null mJson still has to pass parseResult before its records are used.
                    if (theMoney.mJson != null && CommFuc.parseResult(theMoney.mActivity, "9004", theMoney.mJson)) {
                        // The list is created on page 0, or on the first successful load if page 0
                        // failed, so it exists before any page is appended.
                        if (theMoney.mPageInt == 0 || theMoney.mMoneyList == null)
                            theMoney.mMoneyList = new ArrayList<Money>();

                        // Records are appended in arrival order after any earlier pages.
                        theMoney.mMoneyList.addAll(theMoney.mJson.getJsonMoneyList());
                        theMoney.setAdapter();

                        if (theMoney.mMoneyList.size() > 0)
                            b = false;
                    }

                    // b stays true for a failed load or an empty list, which shows the no-data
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
