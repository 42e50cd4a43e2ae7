/*
 * Builds the recommended-apps list view that a host embeds via getmMain. Construction inflates the
 * layout and starts a worker thread that fetches and parses recommendations, then hands them to
 * MyHandler. The handler keeps only type "2" entries with an Android URL, installs a fresh adapter
 * and toggles the empty-state text. Pull-down repeats the fetch when the network is up. Tapping a
 * row opens its package URI or download URL and sends a checksummed click log in the background.
 */
package com.belvarex.xd.ui.set;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.Constants;
import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.common.util.NetUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.RecommendApp;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.myview.ViewCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 精品推荐--应用推荐
 *
 */
public class SetRecommendApp implements PullToRefreshBase.OnRefreshListener2{

    /**
     * Root of the inflated layout; it is inflated without a parent, so the host must add it to its
     * own hierarchy.
     */
    private View mMain;
    private BaseActivity mActivity;
    private Handler mHandler = new MyHandler(this);
    /**
     * Parsed reply of the latest fetch, written by the worker thread and read by the handler after
     * message 1.
     */
    private MyJsonParser mJson;
    /**
     * Replaced by a new list on every handled reply; the adapter and click listener read whichever
     * list is current.
     */
    private List<RecommendApp> mAppList;
    private PullToRefreshListView mPullToRefreshListView;
    private BaseAdapter mListAdapter;
    private TextView mNoData_Tv;
    private AsyncImageLoader mAsyncImageLoader;

    public SetRecommendApp(BaseActivity activity){
        mActivity = activity;
        // initView must run first because the handler touches mPullToRefreshListView and
        // mNoData_Tv when the reply arrives.
        initView();
        initData();
    }

    private void initView(){
        mMain = LayoutInflater.from(mActivity).inflate(R.layout.set_recomment, null);
        mNoData_Tv = (TextView) mMain.findViewById(R.id.no_data_tv);
        mPullToRefreshListView = (PullToRefreshListView) mMain
                .findViewById(R.id.contact_msg_fri_lv);
        mPullToRefreshListView.setOnRefreshListener(this);
    }

    private void initData(){
        new Thread(){
            public void run() {
                super.run();
                String result = UserControl.setRecommend(CommFuc.getUid(mActivity));
                MyLog.v("xd",
                        "SetRecommendActivity类initData方法中返回数据为：" + result);
                // Parsing runs here on the worker thread; only the resulting parser object crosses
                // to the handler.
                mJson = new MyJsonParser(result, 9);
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }

        }.start();
    }

    public View getmMain() {
        return mMain;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Offline, the spinner is stopped at once and the current list stays; online, the handler
        // stops it after the reply.
        if(!NetUtil.isNetworkConnected(mActivity)){
            if (mPullToRefreshListView.isRefreshing()) {
                mPullToRefreshListView.onRefreshComplete();
            }
        }else{
            initData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Called for each accepted non-empty reply, so every reload builds a new adapter and
     * reattaches the click listener over the latest mAppList.
     */
    private void setAdapter(){
        mAsyncImageLoader = AsyncImageLoader.getInstance();
        mListAdapter = new BaseAdapter() {

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                // Rows and clicks read mAppList by position directly, so no item object is exposed
                // here.
                return null;
            }

            @Override
            public int getCount() {
                return mAppList.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View rowView = convertView;
                ViewCache viewCache;
                // Recycled rows reuse the ViewCache stored in their tag instead of looking up
                // child views again.
                if(rowView==null){
                    rowView = mActivity.getLayoutInflater().inflate(
                            R.layout.recommend_app_item, null);
                    viewCache = new ViewCache(rowView);
                    rowView.setTag(viewCache);
                }else{
                    viewCache = (ViewCache) rowView.getTag();
                }

                String imageUrl = mAppList.get(position).getPic_url();
                ImageView imageView = viewCache.getsetRecommendPic_Iv();
                // Tagging the image view with its URL lets the async callback look the view up by
                // that URL, so a late image skips a row since recycled for another URL.
                imageView.setTag(imageUrl);
                Drawable cachedImage = mAsyncImageLoader.loadDrawable(
                        imageUrl, new AsyncImageLoader.ImageCallback() {
                            @Override
                            public void imageLoaded(Drawable imageDrawable,
                                                    String imageUrl) {
                                ImageView imageViewByTag = (ImageView) mPullToRefreshListView
                                        .findViewWithTag(imageUrl);
                                if (imageViewByTag != null
                                        && imageDrawable != null) {
                                    imageViewByTag.setBackgroundDrawable(imageDrawable);
                                }
                            }
                        });

                // When loadDrawable returns null the loading background is shown until the
                // callback fills it; a drawable returned directly is used at once.
                if (cachedImage == null) {
                    imageView.setBackgroundResource(R.drawable.activite_top_loading);
                } else {
                    imageView.setBackgroundDrawable(cachedImage);
                }

                viewCache.getsetRecommendName_Tv().setText(mAppList.get(position).getName());
                viewCache.getsetRescommendIntro_Tv().setText(mAppList.get(position).getTitle());
                return rowView;
            }
        };

        mPullToRefreshListView.setAdapter(mListAdapter);
        mPullToRefreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        // Click positions count the list's header views, so they are subtracted;
                        // e.g. with one header, a tap at position 3 maps to mAppList index 2.
                        int i = arg2
                                - ((ListView) mPullToRefreshListView
                                .getRefreshableView()).getHeaderViewsCount();
                        log(i);
                        // A non-empty package URI is preferred over the download URL; either one
                        // is opened with a VIEW intent.
                        if (StringUtils.isNotEmpty(mAppList.get(i)
                                .getAndroid_package())) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(mAppList.get(i)
                                    .getAndroid_package());
                            intent.setData(content_url);
                            mActivity.startActivity(intent);
                        } else if (StringUtils.isNotEmpty(mAppList.get(i)
                                .getAndroid_url())) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(mAppList.get(i)
                                    .getAndroid_url());
                            intent.setData(content_url);
                            mActivity.startActivity(intent);
                        } else {
                            Toast.makeText(mActivity, "没有找到该应用下载页面", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }

    /**
     * Runs on its own thread and only logs the server's reply; the click itself does not wait for
     * it.
     */
    private void log(final int index) {
        new Thread() {
            public void run() {
                // Time in whole seconds, e.g. 1234567890123 ms becomes "1234567890"; it is used
                // both in the digest and as the time field.
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The checksum input concatenates a fixed key string, the time, "Boutique",
                // "insertlog", the uid, the app id and source type "2" in exactly this order, and
                // the posted fields repeat the same uid, id, type and time.
                String ToMD5 = "API_KEY_PLACEHOLDER" + timeStamp
                        + "Boutique" + "insertlog" + CommFuc.getUid(mActivity)
                        + mAppList.get(index).getId() + "2";
                // The MD5 result from EncodeUtil is upper-cased before it is sent.
                String checksum = EncodeUtil.getEncode("MD5", ToMD5).toUpperCase();

                String result = HttpUtil.downMessageByPost(
                        Constants.SET_APP_RECOMMEND_LOG_URL, new String[] {
                                "uid", "bid", "source_type", "time", "checksum" },
                        new String[] { CommFuc.getUid(mActivity),
                                mAppList.get(index).getId(), "2", timeStamp,
                                checksum });
                MyLog.v("xd", "精品推荐:" + result);
            }
        }.start();
    }

    static class MyHandler extends Handler {
        /**
         * Weak, so a pending reply does not keep this list view, and through it the activity,
         * alive.
         */
        WeakReference<SetRecommendApp> mRecommend;

        MyHandler(SetRecommendApp activity) {
            mRecommend = new WeakReference<SetRecommendApp>(
                    activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SetRecommendApp theActivity = mRecommend
                    .get();
            if (theActivity == null) {
                return;
            }

            // The refresh spinner is stopped for every message before any branch, so a failed or
            // empty reply also ends it.
            if (theActivity.mPullToRefreshListView.isRefreshing()) {
                theActivity.mPullToRefreshListView.onRefreshComplete();
            }
            switch (msg.what) {
                case 1:
                    // A new empty list replaces the old one before anything is parsed, so no
                    // failure path leaves stale entries behind.
                    theActivity.mAppList = new ArrayList<RecommendApp>();
                    if (theActivity.mListAdapter != null) {
                        theActivity.mListAdapter.notifyDataSetChanged();
                    }
                    if (theActivity.mJson != null) {
                        // parseResult decides from the reply and the "9004" code whether the
                        // content is usable; a rejection falls through to the no-data text.
                        if(CommFuc.parseResult(theActivity.mActivity, "9004", theActivity.mJson)){
                            List<RecommendApp> recommendList = theActivity.mJson.getJsonAppList();
                            if (recommendList.size() > 0) {
                                for (RecommendApp recommendApp : recommendList) {
                                    // Only entries of type "2" with a non-empty Android URL are
                                    // kept; e.g. from three entries of types "2", "1", "2" where
                                    // the last lacks a URL, one row remains.
                                    if("2".equals(recommendApp.getType())&&StringUtils.isNotEmpty(recommendApp.getAndroid_url())){
                                        theActivity.mAppList.add(recommendApp);
                                    }
                                }
                                // flag is true when filtering left nothing, in which case the new
                                // adapter is empty and the no-data text shows over it.
                                boolean flag = theActivity.mAppList.size() > 0 ? false : true;
                                theActivity.setAdapter();
                                if (flag) {
                                    theActivity.mNoData_Tv.setVisibility(View.VISIBLE);
                                    theActivity.mNoData_Tv
                                            .setText(" 尚无精品应用推荐,稍后为你推出!");
                                } else {
                                    theActivity.mNoData_Tv.setVisibility(View.GONE);
                                }
                            }else{
                                // Here and in the branches below, no new adapter is set; the old
                                // adapter was already told above that the list is now empty.
                                theActivity.mNoData_Tv.setVisibility(View.VISIBLE);
                                theActivity.mNoData_Tv.setText(" 尚无精品应用推荐,稍后为你推出!");
                            }
                        }else{
                            theActivity.mNoData_Tv.setVisibility(View.VISIBLE);
                            theActivity.mNoData_Tv.setText(" 尚无精品应用推荐,稍后为你推出!");
                        }
                    }else{
                        theActivity.mNoData_Tv.setVisibility(View.VISIBLE);
                        theActivity.mNoData_Tv.setText(" 尚无精品应用推荐,稍后为你推出!");
                    }

                    break;
            }
        }
    }
}
