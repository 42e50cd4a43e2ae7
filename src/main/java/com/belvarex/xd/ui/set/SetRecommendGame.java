/*
 * Builds the game recommendation page: it inflates a pull-to-refresh list, loads recommendations
 * on a worker thread, and hands the parsed reply to a Handler through message 1. The handler keeps
 * only the entries that pass its filter, binds an adapter and shows or hides the "no data" text.
 * Tapping a row opens the game's page with ACTION_VIEW and posts a click record on another thread.
 * Pulling down reloads the data only when a network is connected.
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
 * 游戏推荐界面
 */
public class SetRecommendGame implements PullToRefreshBase.OnRefreshListener2 {
    private BaseActivity mActivity = null;
    private View mMain = null;
    /**
     * Written by the loader thread and read by the handler once message 1 arrives.
     */
    private MyJsonParser mJson = null;
    private TextView mNoData_Tv = null;
    /**
     * Holds only the entries that passed the handler's filter. It is replaced on each load and
     * read by position in the adapter, the click handler and the log thread.
     */
    private List<RecommendApp> mGameList = null;
    private PullToRefreshListView mPullToRefreshListView = null;
    private BaseAdapter mListAdapter = null;
    private AsyncImageLoader mAsyncImageLoader = null;

    /**
     * initView must run first so the handler has views to update. mHandler already exists here
     * because field initializers run before the constructor body.
     */
    public SetRecommendGame(BaseActivity activity) {
        mActivity = activity;
        initView();
        initData();
    }

    private void initView() {
        mMain = LayoutInflater.from(mActivity).inflate(
                R.layout.set_recomment, null);
        mNoData_Tv = (TextView) mMain.findViewById(R.id.no_data_tv);
        mPullToRefreshListView = (PullToRefreshListView) mMain
                .findViewById(R.id.contact_msg_fri_lv);
        mPullToRefreshListView.setOnRefreshListener(this);
    }

    /**
     * Runs the request off the calling thread and then sends message 1. The parsed reply reaches
     * the handler through the mJson field, not inside the message.
     */
    private void initData() {
        new Thread() {
            public void run() {
                super.run();
                String result = UserControl.setRecommend(CommFuc
                        .getUid(mActivity));
                MyLog.v("xd", "SetRecommendActivity类initData方法中返回数据为：" + result);
                mJson = new MyJsonParser(result, 9);
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            };
        }.start();
    }

    /**
     * Returns the inflated root for the host to add to its container. It is usable before any data
     * arrives.
     */
    public View getmMain() {
        return mMain;
    }

    /**
     * Created as a field so it exists before the constructor calls initData.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Holds the page only weakly, so pending messages do not keep it alive. If the page is gone,
     * the message is dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<SetRecommendGame> mRecommend;

        MyHandler(SetRecommendGame activity) {
            mRecommend = new WeakReference<SetRecommendGame>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            boolean show = true;
            SetRecommendGame theActivity = mRecommend.get();
            if (theActivity == null) {
                return;
            }
            // Stops the refresh spinner for both the first load and pull-down reloads.
            if (theActivity.mPullToRefreshListView.isRefreshing()) {
                theActivity.mPullToRefreshListView.onRefreshComplete();
            }
            switch (msg.what) {
            case 1:
                // Starts empty on each load, so a failed or empty reply leaves an empty list
                // rather than the previous rows.
                theActivity.mGameList = new ArrayList<RecommendApp>();
                if (theActivity.mJson != null
                        && CommFuc.parseResult(theActivity.mActivity, "9004",
                                theActivity.mJson)) {
                    List<RecommendApp> list = theActivity.mJson
                            .getJsonAppList();
                    if (list.size() > 0) {
                        for (RecommendApp recommendApp : list) {
                            // Keeps only entries of type "1" that have a non-empty Android URL.
                            // For example, entries of types 1, 2 and 1, where the second type-1
                            // entry has an empty URL, leave one row.
                            if ("1".equals(recommendApp.getType())) {
                                if (StringUtils.isNotEmpty(recommendApp
                                        .getAndroid_url())) {
                                    theActivity.mGameList.add(recommendApp);
                                }
                            }
                        }
                        if (theActivity.mGameList.size() > 0) {
                            show = false;
                        }
                        // Builds a new adapter on each load whose reply has entries, even when the
                        // filter kept none of them.
                        theActivity.setAdapter();
                    }
                }
                // When the reply fails, an adapter left from an earlier load is refreshed. Its
                // getCount reads the new empty list, so the old rows disappear.
                if (theActivity.mListAdapter != null) {
                    theActivity.mListAdapter.notifyDataSetChanged();
                }
                // show stays true unless at least one entry passed the filter.
                if (show) {
                    theActivity.mNoData_Tv.setVisibility(View.VISIBLE);
                    theActivity.mNoData_Tv
                            .setText(" 尚无精品游戏推荐,稍后为你推出!");
                } else {
                    theActivity.mNoData_Tv.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * Gets the shared image loader, binds an adapter that reads mGameList by position, and then
     * installs the row click handler.
     */
    private void setAdapter() {
        mAsyncImageLoader = AsyncImageLoader.getInstance();
        mListAdapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewCache viewCache;
                // Reuses recycled rows, using the ViewCache stored in the row's tag to avoid
                // repeated view lookups.
                if (convertView == null) {
                    convertView = mActivity.getLayoutInflater().inflate(
                            R.layout.recommend_app_item, null);
                    viewCache = new ViewCache(convertView);
                    convertView.setTag(viewCache);
                } else {
                    viewCache = (ViewCache) convertView.getTag();
                }
                // 图片地址
                String imageUrl = mGameList.get(position).getPic_url();
                ImageView imageView = viewCache.getsetRecommendPic_Iv();
                // Tagging the image view with its URL lets the callback find the row that still
                // shows that URL. If the row has since been recycled for another URL,
                // findViewWithTag misses it and the late image is ignored.
                imageView.setTag(imageUrl);
                Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl,
                        new AsyncImageLoader.ImageCallback() {
                            public void imageLoaded(Drawable imageDrawable,
                                    String imageUrl) {
                                ImageView imageViewByTag = (ImageView) mPullToRefreshListView
                                        .findViewWithTag(imageUrl);
                                if (imageViewByTag != null
                                        && imageDrawable != null) {
                                    imageViewByTag
                                            .setBackgroundDrawable(imageDrawable);
                                }
                            }
                        });
                // A null return means the image is not cached yet, so a placeholder shows until
                // the callback sets the real image.
                if (cachedImage == null) {
                    imageView
                            .setBackgroundResource(R.drawable.activite_top_loading);
                } else {
                    imageView.setBackgroundDrawable(cachedImage);
                }
                viewCache.getsetRecommendName_Tv().setText(
                        mGameList.get(position).getName());
                viewCache.getsetRescommendIntro_Tv().setText(
                        mGameList.get(position).getTitle());
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            // Reads the field on every call, so replacing mGameList changes the count at the next
            // notify.
            @Override
            public int getCount() {
                return mGameList.size();
            }
        };

        mPullToRefreshListView.setAdapter(mListAdapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // List positions include header views such as the pull-to-refresh header. With one
                // header, a tap at position 1 maps to index 0.
                final int index = arg2
                        - ((ListView) mPullToRefreshListView
                                .getRefreshableView()).getHeaderViewsCount();
                log(index);
                // Uses the package value first and the Android URL second, opening either one as a
                // URI with ACTION_VIEW. A toast shows when both are empty.
                if (StringUtils.isNotEmpty(mGameList.get(index)
                        .getAndroid_package())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(mGameList.get(index)
                            .getAndroid_package());
                    intent.setData(content_url);
                    mActivity.startActivity(intent);
                } else if (StringUtils.isNotEmpty(mGameList.get(index)
                        .getAndroid_url())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(mGameList.get(index)
                            .getAndroid_url());
                    intent.setData(content_url);
                    mActivity.startActivity(intent);
                } else {
                    Toast.makeText(mActivity, "没有找到该游戏下载页面", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

    }

    /**
     * Sends one click record per tap on a background thread. The reply is only logged.
     */
    private void log(final int index) {
        new Thread() {
            public void run() {
                super.run();
                // Unix time in seconds; for example, 1700000000123 ms becomes "1700000000".
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The checksum is the upper-cased MD5 of the key, timestamp, action name, uid,
                // game id and "2", joined in that order. The same uid, id, "2" and time are
                // posted, so these values must stay in step with the checksum input.
                String checksum = EncodeUtil.getEncode("MD5",
                        "YOUR_APP_KEY" + timestamp + "Boutiqueinsertlog"
                                + CommFuc.getUid(mActivity)
                                + mGameList.get(index).getId() + "2")
                        .toUpperCase();
                String result = HttpUtil
                        .downMessageByPost(
                                Constants.SET_APP_RECOMMEND_LOG_URL,
                                new String[] { "uid", "bid", "source_type",
                                        "time", "checksum" }, new String[] {
                                        CommFuc.getUid(mActivity),
                                        mGameList.get(index).getId(), "2",
                                        timestamp, checksum });
                MyLog.v("xd", "精品推荐:" + result);
            }
        }.start();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // With no network, the spinner is stopped at once so the list does not stay in the
        // refreshing state. Otherwise the load reruns and the handler stops the spinner.
        if (!NetUtil.isNetworkConnected(mActivity)) {
            if (mPullToRefreshListView.isRefreshing()) {
                mPullToRefreshListView.onRefreshComplete();
            }
        } else {
            initData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }
}
