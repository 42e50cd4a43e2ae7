/*
 * Builds the message-centre screen: a pull-to-refresh list of system message categories, each row
 * with an icon, a name, an intro and an unread badge. The constructor inflates the view and calls
 * initData, which fetches the list on a worker thread, parses it into mJson and posts what 1 to
 * MyHandler. The handler stops the refresh indicator, shows or hides the empty view and calls
 * setAdapter. setAdapter adds up the unread counts for the application and then binds or refreshes
 * the list. Tapping a row clears its unread count, refreshes the total and opens the screen for
 * that message type.
 */
package com.belvarex.xd.ui.contact;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvarex.xd.R;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.XDSysMsgControl;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.ui.BaseUI;

import java.lang.ref.WeakReference;

/**
 * @功能：系统消息
 *
 *
 */
public class ContactSysMsgUI extends BaseUI implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Created once, on the first successful load; later loads only notify it, because its methods
     * read mJson on every call.
     */
    private BaseAdapter mListAdapter = null;
    private Dialog mLoadingDialog;
    private Handler mHandler = new MyHandler(this);

    /**
     * The worker thread replaces it only when the server returns a non-empty response; it stays
     * null until then, which the handler shows as the empty view.
     */
    private MyJsonParser mJson;
    private PullToRefreshListView mPullToRefreshListView;
    private View mNoData_Vw;

    public ContactSysMsgUI(XDMainActivity activity) {
        mActivity = activity;

        initView();
        initData();
    }

    private void initView() {
        mBase_Vw = LayoutInflater.from(mActivity).inflate(R.layout.head_pull_list, null);
        mPullToRefreshListView = (PullToRefreshListView) mBase_Vw.findViewById(R.id.head_pull_list_plv);

        getTopBar();
        mTitle_Tv.setText("消息");

        mNoData_Vw = mBase_Vw.findViewById(R.id.no_data_tv);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // List positions count header rows such as the pull-to-refresh header, so
                // subtracting them gives the data index; for example, position 1 with one header
                // maps to item 0.
                int i = position - ((ListView) mPullToRefreshListView.getRefreshableView()).getHeaderViewsCount();

                // The count is cleared before setAdapter so that the recomputed unread total and
                // the row badge both drop before the detail screen opens.
                mJson.getXdSysMsgsList().get(i).setNoread_num("0");
                setAdapter();
                int type = CommFuc.parseInt(mJson.getXdSysMsgsList().get(i).getType(), 0);
                // Types 1, 2, 5, 8, 9, 10 and 11 each open their own detail screen; types 3 and 4,
                // and any unknown type, do nothing.
                switch (type) {
                case 1:

                    Intent msg_system_intent = new Intent();
                    msg_system_intent.setClass(mActivity, ContactSystemMsgActivity.class);
                    mActivity.startActivity(msg_system_intent);

                    break;
                case 2:

                    Intent msg_Vaalidation_intent = new Intent();
                    msg_Vaalidation_intent.setClass(mActivity, ContactFriendValidationList.class);
                    mActivity.startActivity(msg_Vaalidation_intent);
                    break;
                case 5:
                    Intent msg_activityInvite_intent = new Intent();
                    msg_activityInvite_intent.setClass(mActivity, ContactActiviteInviteActivity.class);
                    mActivity.startActivity(msg_activityInvite_intent);
                    break;
                case 8:

                    Intent msg_invite_intent = new Intent();
                    msg_invite_intent.setClass(mActivity, ContactInviteActivity.class);
                    mActivity.startActivity(msg_invite_intent);

                    break;
                case 9:

                    Intent msg_score_intent = new Intent();
                    msg_score_intent.setClass(mActivity, ContactScoreActivity.class);
                    mActivity.startActivity(msg_score_intent);

                    break;

                case 10:

                    Intent msg_dynamic_intent = new Intent();
                    msg_dynamic_intent.setClass(mActivity, ContactDynamicActivity.class);
                    mActivity.startActivity(msg_dynamic_intent);

                    break;

                case 11:

                    Intent msg_dating_intent = new Intent();
                    msg_dating_intent.setClass(mActivity, ContactDatingActivity.class);
                    mActivity.startActivity(msg_dating_intent);

                    break;
                case 3:
                    // 心动官方，不做出响应
                    break;

                case 4:
                    // 举报消息，不做出响应
                    break;
                default:
                    break;
                }
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!isNetworkConnected(true)) {
            // Stops the indicator here when offline, since no handler message will come to stop
            // it.
            if (mPullToRefreshListView.isRefreshing())
                mPullToRefreshListView.onRefreshComplete();
            return;
        }
        initData();
    }

    private void initData() {
        if (!isNetworkConnected(true)) {
            return;
        }
        new Thread() {
            public void run() {
                super.run();

                // Runs off the main thread; the response is parsed here as well, so the handler
                // only reads the finished mJson.
                String result = XDSysMsgControl.getSysMsgList(CommFuc.getUid(mActivity));

                if (StringUtils.isNotEmpty(result)) {
                    mJson = new MyJsonParser(result, 0);
                }

                Message _msg = new Message();
                _msg.what = 1;
                // Sent even when the result is empty, so the handler always stops the refresh
                // indicator.
                mHandler.sendMessage(_msg);
            }
        }.start();
    }

    /**
     * 静态内部类 防内存泄露方案
     * 
     */
    static class MyHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep the UI alive; a message that arrives
         * after the UI is collected is ignored.
         */
        WeakReference<ContactSysMsgUI> mHomepage;

        MyHandler(ContactSysMsgUI activity) {
            mHomepage = new WeakReference<ContactSysMsgUI>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            ContactSysMsgUI theUi = mHomepage.get();
            if (theUi == null) {
                return;
            }

            if (theUi.mLoadingDialog != null && theUi.mLoadingDialog.isShowing()) {
                theUi.mLoadingDialog.dismiss();
            }
            if (theUi.mPullToRefreshListView.isRefreshing()) {
                theUi.mPullToRefreshListView.onRefreshComplete();
            }
            switch (msg.what) {
            case 1:
                // Once any load has succeeded, mJson stays non-null, so a later empty response
                // keeps showing the previous list instead of the empty view.
                if (theUi.mJson != null) {
                    theUi.mNoData_Vw.setVisibility(View.GONE);
                    // The list is bound only when CommFuc.parseResult accepts the parsed response
                    // with "9004".
                    if (CommFuc.parseResult(theUi.mActivity, "9004", theUi.mJson)) {
                        theUi.setAdapter();
                    }
                } else {
                    theUi.mNoData_Vw.setVisibility(View.VISIBLE);
                }

                break;

            }
        };
    };

    private void setAdapter() {
        // 计算未读消息总数并通知应用更新
        int result = 0;
        // Adds up each row's unread count, reading unparsable values as 0; for example, "2", ""
        // and "3" give 5, which is sent to the application with code 1002.
        for (int i = 0; i < mJson.getXdSysMsgsList().size(); i++) {
            int num = CommFuc.parseInt(mJson.getXdSysMsgsList().get(i).getNoread_num(), 0);
            result += num;
        }

        XDApplication.mDemoApp.sendMessage(1002, result);

        // The first call builds the adapter and attaches it; later calls only tell the list to
        // redraw from the current mJson.
        if (mListAdapter == null) {
            mListAdapter = new BaseAdapter() {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View rowView = convertView;
                    if (rowView == null) {
                        rowView = mActivity.getLayoutInflater().inflate(R.layout.contact_fri_item, null);
                    }

                    // The shared row layout also carries sex and age views, which this list hides.
                    rowView.findViewById(R.id.contact_fri_item_sex_iv).setVisibility(View.GONE);
                    ((TextView) rowView.findViewById(R.id.contact_fri_item_age_tv)).setVisibility(View.GONE);
                    // 对消息数量视图进行处理 ----
                    if (!mJson.getXdSysMsgsList().get(position).getNoread_num().equals("")
                            && !mJson.getXdSysMsgsList().get(position).getNoread_num().equals("0")) {

                        ((TextView) rowView.findViewById(R.id.contact_fri_item_msgnum_tv)).setVisibility(View.VISIBLE);
                        ((TextView) rowView.findViewById(R.id.contact_fri_item_msgnum_tv)).setText(mJson.getXdSysMsgsList().get(position).getNoread_num());
                    } else {

                        ((TextView) rowView.findViewById(R.id.contact_fri_item_msgnum_tv)).setVisibility(View.GONE);
                    }

                    ((TextView) rowView.findViewById(R.id.contact_fri_item_intro_tv)).setText(mJson.getXdSysMsgsList().get(position).getIntro());
                    ((TextView) rowView.findViewById(R.id.contact_fri_item_username_tv)).setText(mJson.getXdSysMsgsList().get(position).getName());

                    // The row icon depends on the message type, through parsePic.
                    rowView.findViewById(R.id.contact_fri_item_user_iv).setBackgroundResource(parsePic(mJson.getXdSysMsgsList().get(position).getType()));
                    return rowView;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public Object getItem(int position) {
                    return mJson.getXdSysMsgsList().get(position);
                }

                @Override
                public int getCount() {
                    // Called by the list on each layout pass, so this log line fires often.
                    MyLog.v("xd", "ContactSysMsgUI类adapter方法中得到数据为：" + mJson.getXdSysMsgsList().size());
                    return mJson.getXdSysMsgsList().size();
                }
            };
            mPullToRefreshListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 为系统消息添加不同的提醒图标
     * 
     * @param type
     * @return
     */
    private int parsePic(String type) {
        // An unparsable type becomes 0 and, like 6, 7 or any other unlisted value, falls through
        // to the default friend icon.
        int result = CommFuc.parseInt(type, 0);
        switch (result) {
        case 1:
            result = R.drawable.contact_msg_system;
            break;
        case 2:
            result = R.drawable.contact_msg_friend;
            break;
        case 3:
            result = R.drawable.contact_msg_xd;
            break;
        case 4:
            result = R.drawable.contact_msg_heart_report;
            break;
        case 5:
            result = R.drawable.contact_msg_activite;
            break;
        case 8:
            result = R.drawable.contact_msg_invite;
            break;
        case 9:
            result = R.drawable.contact_msg_score;
            break;
        case 10:
            result = R.drawable.contact_msg_review;
            break;
        case 11:
            result=R.drawable.contact_appointment_msg;
            break;
        default:
            result = R.drawable.contact_msg_friend;
            break;
        }
        return result;
    }

}
