/*
 * Builds a screen of activity entries inside a host activity: a gallery of featured entries that
 * advances itself, with a caption and page indicator that follow its selection, and a list of
 * entries, with pull-to-refresh on the scroll view. The constructor inflates the views and starts
 * a load. initData fetches on a background thread, stores the parsed result in mJson and posts
 * message 2 to MyHandler. On the handler's thread, setData then fills the gallery and list for the
 * current mByteType. A title popup switches mByteType between 1, 3 and 2 and reloads, and a Timer
 * posts message 1 to move the gallery selection.
 */
package com.belvarex.xd.main.active;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Activite;
import com.belvarex.xd.entity.control.ActivtyControl;
import com.belvarex.xd.myview.MyPageControlView;
import com.belvarex.xd.myview.ViewCache;
import com.belvarex.xd.ui.BaseUI;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：活动列表
 */
public class ActiviteListUI extends BaseUI implements View.OnClickListener {
    /**
     * Bound to the looper of the thread that constructs this object, so the loader thread and the
     * timer thread both deliver their work there; MyHandler holds this object only weakly.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Its height is recomputed with CommFuc.setListViewHeightBasedOnChildren after the adapter is
     * set and after each data change.
     */
    private ListView mActiviteList_LV;

    /**
     * Built on the first title tap and reused for later taps.
     */
    private PopupWindow mPopupWindow;

    /**
     * Its selection is moved by the timer through message 1, and each selection change updates
     * mTop_intro_Tv and mPageControl_Mpv.
     */
    private Gallery mTop_Mgv;

    private TextView mTop_intro_Tv;

    private MyPageControlView mPageControl_Mpv;

    private PullToRefreshScrollView mPullToRefreshScrollView;

    private ScrollView mScrollView;

    /** 展示,参加，结束 */
    private byte mByteType = 1;

    /** 精彩活动 */
    private BaseAdapter mHotAdapter = null;

    /** 当前精彩活动列表 */
    private List<Activite> mHotList = new ArrayList<Activite>();

    /** 存放当前列表所有活动 */
    private ActivityListAdapter mListAdapter = null;

    /**
     * Written by the loader thread and read by the handler on message 2. It is replaced only when
     * the response string is non-empty, so an empty response leaves the previous parse in place,
     * and that parse is applied again.
     */
    private MyJsonParser mJson;

    /**
     * Created in setHotAdapter together with timer and cleared with it by cancelTimerTask.
     */
    private TimerTask task;

    private Timer timer;

    /**
     * A new dialog is created for each fetch and stored here. The handler dismisses it on any
     * message it receives, including the timer's message 1.
     */
    private Dialog loadingDialog;

    /**
     * Caption row holding the title and the page control; setData shows it for type 1 when
     * featured entries exist and hides it for types 2 and 3.
     */
    private RelativeLayout mActivity_top_intro_Rl;

    private AsyncImageLoader mAsyncImageLoader;

    /**
     * 精彩活动图片的宽度
     */
    private int mHotActivityImageWidth;

    /**
     * 精彩活动图片的高度
     */
    private int mHotActivityImageHeight;

    /*默认构造*/
    public ActiviteListUI(BaseCheckVersionActivity activity) {
        mActivity = activity;
        mAsyncImageLoader = AsyncImageLoader.getInstance();

        mHotActivityImageWidth = CommFuc.getScreenWidthAndHeight(mActivity)[0];
        // The shift halves the width, so the featured images are two to one: for example, a
        // 1080-pixel-wide screen gives 1080 by 540.
        mHotActivityImageHeight = mHotActivityImageWidth >> 1;
        // initView must run first, because initData's no-fetch branch and the handler both use
        // mPullToRefreshScrollView.
        initView();
        initData();
    }

    private void initView() {
        mBase_Vw = LayoutInflater.from(mActivity).inflate(R.layout.activite, null);
        getTopBar();
        mTitle_Tv.setText(mActivity.getResources().getString(R.string.main_item_activite));
        // The title is clickable and routes to onClick, which opens the filter popup below it.
        ImageUtils.setDrawable(2, mTitle_Tv,
                mActivity.getResources().getDrawable(R.drawable.activite_title_down_vw));
        mTitle_Tv.setOnClickListener(this);
        mTop_intro_Tv = (TextView) mBase_Vw.findViewById(R.id.activite_top_intro_tv);
        mPageControl_Mpv = (MyPageControlView) mBase_Vw.findViewById(R.id.activite_top_pageControl_mpv);
        mActivity_top_intro_Rl = (RelativeLayout) mBase_Vw.findViewById(R.id.activity_top_intro_rl);
        mTop_Mgv = (Gallery) mBase_Vw.findViewById(R.id.activite_top_pic_mgv);
        mActiviteList_LV = (ListView) mBase_Vw.findViewById(R.id.activite_list_lv);
        mPullToRefreshScrollView = (PullToRefreshScrollView) mBase_Vw.findViewById(R.id.activity_scroll);
        mScrollView = mPullToRefreshScrollView.getRefreshableView();
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull reruns the fetch for the current mByteType. The refresh indicator is
                // closed by the handler, or at once in initData when no fetch is started.
                initData();

            }
        });
        // The adapter starts with an empty list, so the ListView has an adapter before any data
        // arrives; setData later swaps in its list.
        if (mListAdapter == null) {
            mListAdapter = new ActivityListAdapter(null);
        }
        mActiviteList_LV.setAdapter(mListAdapter);

        CommFuc.setListViewHeightBasedOnChildren(mActiviteList_LV);
        try {
            // Asks the scroll view to focus its first child, ignoring any exception; setData
            // repeats this after each data change.
            mScrollView.requestChildFocus(mScrollView.getChildAt(0), null);
        } catch (Exception e) {
        }
        mActiviteList_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent list_detail_intent = new Intent();
                list_detail_intent.setClass(mActivity, ActiviteDetail.class);
                // Only the entry id is passed, as the "aid" extra; featured taps also pass the
                // awards value.
                list_detail_intent.putExtra("aid", mListAdapter.getItem(position).getId());
                mActivity.startActivity(list_detail_intent);
            }
        });
        // Only when hosted by ActivityListActivity does the back button get the back background
        // and finish the host. The earlier listener is cleared before the new one is set.
        if (mActivity instanceof ActivityListActivity) {
            mBack_Btn.setBackgroundResource(R.drawable.back_bg);
            mBack_Btn.setOnClickListener(null);
            mBack_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
        }
    }

    private boolean getContent() {
        boolean flag;
        // Passes whether a non-empty uid is stored into isNetworkConnected, whose result decides
        // whether initData fetches.
        flag = !StringUtils.isEmpty(CommFuc.getUid(mActivity));
        return isNetworkConnected(flag);
    }

    //处理初始化数据，如网络请求
    private void initData() {
        // When the check fails, no dialog or thread is started; only an active refresh indicator
        // is closed.
        if (getContent()) {
            loadingDialog = CommFuc.createLoadingDialog(mActivity);
            loadingDialog.show();
            loadingDialog.setCanceledOnTouchOutside(false);
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    // The blocking request runs off the UI thread with the current mByteType and
                    // uid, and the response is parsed here as well.
                    String resultStr = ActivtyControl.activityList(mByteType, CommFuc.getUid(mActivity));
                    Message msg = new Message();
                    if (StringUtils.isNotEmpty(resultStr)) {
                        mJson = new MyJsonParser(resultStr, 6);
                    }
                    // Message 2 is sent even when the response is empty, so the handler still
                    // dismisses the dialog and ends the refresh.
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
            }.start();// start of the thread
        } else if (mPullToRefreshScrollView.isRefreshing()) {
            mPullToRefreshScrollView.onRefreshComplete();
        }
    }

    /**
     * Views change only when CommFuc.parseResult accepts the parse with code "9004". Type 1 reads
     * the "list" and "hot" entries, while types 2 and 3 read "join_or_end". Whatever list results,
     * possibly null, goes to the list adapter, which treats null as empty.
     */
    public void setData(MyJsonParser myjson) {
        List<Activite> activityList = new ArrayList<Activite>();
        List<Activite> activityHotList = new ArrayList<Activite>();
        if (CommFuc.parseResult(mActivity, "9004", myjson)) {
            // For type 1, the list and the featured area are only ever made visible, never hidden.
            // Views shown by an earlier load therefore stay shown when a later response is empty,
            // and an empty "hot" leaves the gallery holding its previous entries.
            if (mByteType == 1) {
                activityList = (List<Activite>) myjson.getActiviteMap().get("list");
                activityHotList = (List<Activite>) myjson.getActiviteMap().get("hot");
                if (activityList != null && activityList.size() > 0) {
                    mActiviteList_LV.setVisibility(View.VISIBLE);
                }

                if (activityHotList != null && activityHotList.size() > 0) // 热门
                {
                    mTop_Mgv.setVisibility(View.VISIBLE);
                    mActivity_top_intro_Rl.setVisibility(View.VISIBLE);
                    setHotAdapter(activityHotList);
                }
            } else if (mByteType == 2) {
                // 已结束
                // byteType==3我参加的和byteType==2已结束时，隐藏热门列表
                mActivity_top_intro_Rl.setVisibility(View.GONE);
                mTop_Mgv.setVisibility(View.GONE);
                activityList = (List<Activite>) myjson.getActiviteMap().get("join_or_end");
                if (activityList != null) {
                    if (activityList.size() > 0) {
                        // Reverses the parser's list in place, so entries [a, b, c] are shown as
                        // c, b, a.
                        Collections.reverse(activityList);
                        mActiviteList_LV.setVisibility(View.VISIBLE);
                    } else {
                        mActiviteList_LV.setVisibility(View.GONE);
                    }
                } else {
                    mActiviteList_LV.setVisibility(View.GONE);
                }

            } else if (mByteType == 3) {
                // 我参加活动
                // byteType==3我参加的和byteType==2已结束时，隐藏热门列表
                mActivity_top_intro_Rl.setVisibility(View.GONE);
                mTop_Mgv.setVisibility(View.GONE);
                activityList = (List<Activite>) myjson.getActiviteMap().get("join_or_end");
                if (activityList != null) {
                    if (activityList.size() > 0) {
                        Collections.reverse(activityList);
                        mActiviteList_LV.setVisibility(View.VISIBLE);
                    } else {
                        mActiviteList_LV.setVisibility(View.GONE);
                    }
                } else {
                    mActiviteList_LV.setVisibility(View.GONE);
                }
            }
            // One adapter serves all three types; setDataList turns a null list into an empty one.
            mListAdapter.setDataList(activityList);
            mListAdapter.notifyDataSetChanged();
            // Recomputed after the notify so the list's height follows the new row count.
            CommFuc.setListViewHeightBasedOnChildren(mActiviteList_LV);
            try {
                mScrollView.requestChildFocus(mScrollView.getChildAt(0), null);
            } catch (Exception e) {
            }
        }

    }

    /**
     * 获取最热分页输出
     */
    public void setHotAdapter(final List<Activite> activityHotList) {
        // The adapter and its listeners are built only on the first call and read the latest list
        // passed in. Later calls only notify the adapter, then reset the page control and restart the
        // timer.
        mHotList = activityHotList;
        if (mHotAdapter == null) {
            mHotAdapter = new BaseAdapter() {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ImageView imv;
                    // A fresh ImageView has no layout params, so the first branch applies and
                    // sizes each view to the constructor's width and height, for example 1080 by
                    // 540.
                    if (convertView == null) {
                        imv = new ImageView(mActivity);
                        imv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Gallery.LayoutParams lp = (Gallery.LayoutParams) imv.getLayoutParams();
                        if (lp == null) {
                            lp = new Gallery.LayoutParams(mHotActivityImageWidth, mHotActivityImageHeight);
                            imv.setLayoutParams(lp);
                        } else {
                            lp.width = mHotActivityImageWidth;
                            lp.height = mHotActivityImageHeight;
                        }
                        convertView = imv;
                    } else {
                        imv = (ImageView) convertView;
                    }
                    String imageUrl = mHotList.get(position).getHot_pic();
                    // Tagging with the URL lets the async callback find, through findViewWithTag,
                    // the view still showing that URL. A recycled view now tagged with another URL
                    // is not found, so it never gets a stale image.
                    imv.setTag(imageUrl);
                    MyLog.v("xd", "safdasdfdsfasd" + imv.getWidth() + "sdfsdfsd" + imv.getHeight());
                    MyLog.v("xd", "safdasdfdsfasd" + imageUrl);
                    // A non-null return is shown at once. On null, the placeholder stays until the
                    // callback sets the image on the gallery view tagged with that URL.
                    Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
                        public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                            ImageView imageViewByTag = (ImageView) mTop_Mgv.findViewWithTag(imageUrl);
                            // A null drawable is ignored, leaving the placeholder in place.
                            if (imageViewByTag != null && imageDrawable != null) {
                                imageViewByTag.setImageDrawable(imageDrawable);
                            }
                        }
                    });

                    if (cachedImage == null) {
                        imv.setImageResource(R.drawable.activite_top_loading);
                    } else {
                        imv.setImageDrawable(cachedImage);
                    }
                    return convertView;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public Object getItem(int position) {
                    return mHotList.get(position);
                }

                @Override
                public int getCount() {
                    return mHotList.size();
                }

            };
            mTop_Mgv.setAdapter(mHotAdapter);
            mTop_Mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int poistion, long arg3) {
                    Intent list_detail_intent = new Intent();
                    list_detail_intent.setClass(mActivity, ActiviteDetail.class);
                    list_detail_intent.putExtra("aid", mHotList.get(poistion).getId());
                    list_detail_intent.putExtra("awards", mHotList.get(poistion).getAwards());
                    mActivity.startActivity(list_detail_intent);
                }
            });
            mTop_Mgv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                // Fires for selections made by the user or by the timer, setting the caption to
                // the entry's title and the indicator to its index.
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    mTop_intro_Tv.setText(mHotList.get(arg2).getTitle());
                    mPageControl_Mpv.generatePageControl(arg2);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        } else {
            mHotAdapter.notifyDataSetChanged();
        }
        // The indicator is reset to its first page and resized to the new count, whatever the
        // gallery's current selection is.
        mPageControl_Mpv.setCount(activityHotList.size());
        mPageControl_Mpv.generatePageControl(0);
        // Cancelling first keeps a single timer driving the gallery; otherwise each load would add
        // another one.
        cancelTimerTask();
        task = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Runs on the timer thread. It computes the next index and wraps at the end:
                    // with 3 items, selection 2 gives 0. The selection itself is set on the
                    // handler's thread through message 1, and any exception here is swallowed.
                    if (mTop_Mgv.getAdapter() != null && mTop_Mgv.getAdapter().getCount() > 0) {
                        int i = mTop_Mgv.getSelectedItemPosition() + 1;
                        if (i == mTop_Mgv.getAdapter().getCount()) {
                            i = 0;
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = i;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                }
            }
        };
        // A daemon timer, so it does not keep the process alive. The first tick comes after 1
        // second and then one every 4 seconds.
        timer = new Timer(true);
        timer.schedule(task, 1000, 4000);
    }

    /**
     * Safe to call repeatedly. Both fields are nulled, so the next call does nothing. The hosting
     * activity calls it when it is destroyed.
     */
    public void cancelTimerTask() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            // purge drops the cancelled task from the timer's queue after the cancel.
            timer.purge();
            timer = null;
        }
    }

    // 活动剩余天数
    public int getDaysLeft(String endDataStr) {
        int day = 0;
        // The end date string is normalised with CommFuc.parseTime to the yyyy-MM-dd form, which
        // sdf then parses.
        String endData = CommFuc.parseTime(endDataStr, "yyyy-MM-dd", "00000-00-00");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        Date dateCurrentTime = new Date();
        try {
            // Formatting and reparsing drops the time of day, so both instants are local midnights
            // and the difference counts whole days.
            cal.setTime(sdf.parse(sdf.format(dateCurrentTime)));
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(endData));
            long time2 = cal.getTimeInMillis();
            // Division truncates toward zero. An end date three days ahead gives 3, today gives 0
            // and yesterday gives -1. A ParseException leaves day at 0.
            long between_days = (time2 - time1) / (1000 * 3600 * 24);
            day = Integer.parseInt(String.valueOf(between_days));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return day;
    }

    @Override
    public void onClick(View v) {
        // Only the title view is registered with this listener.
        switch (v.getId()) {
        case R.id.title_tv:
            showWindow(mTitle_Tv);
            break;
        default:
            break;
        }

    }

    /**
     * Each of the three popup buttons dismisses the popup, restores the down arrow and sets the
     * title text. It then sets mByteType to 1, 3 or 2 and reruns initData, so the next response is
     * applied under the new type.
     */
    private void showWindow(final View parent) {
        if (mPopupWindow == null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_title_list, null);
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.findViewById(R.id.activite_nolimite_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                        ImageUtils.setDrawable(2, mTitle_Tv, mActivity.getResources().getDrawable(
                                R.drawable.activite_title_down_vw));
                    }
                    mTitle_Tv.setText(mActivity.getResources().getString(R.string.main_item_activite));
                    mByteType = 1;
                    initData();

                }
            });
            view.findViewById(R.id.activite_myplay_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                        ImageUtils.setDrawable(2, mTitle_Tv, mActivity.getResources().getDrawable(
                                R.drawable.activite_title_down_vw));
                    }
                    mTitle_Tv.setText(mActivity.getResources().getString(R.string.acitvity_my_join));
                    mByteType = 3;
                    initData();
                }
            });
            view.findViewById(R.id.activite_end_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                        ImageUtils.setDrawable(2, mTitle_Tv, mActivity.getResources().getDrawable(
                                R.drawable.activite_title_down_vw));
                    }
                    mTitle_Tv.setText(mActivity.getResources().getString(R.string.activity_end));
                    mByteType = 2;
                    initData();
                }
            });
        }
        // Being focusable and outside-touchable with a background drawable lets a tap outside the
        // popup close it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        ImageUtils.setDrawable(2, mTitle_Tv, mActivity.getResources().getDrawable(
                R.drawable.activite_title_up_vw));
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = mActivity.getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // The subtraction happens before the shift, so the x offset is half of screenWidth minus
        // the popup width; the popup is then placed 12 pixels below the title.
        mPopupWindow.showAsDropDown(parent, screenWidth - mPopupWindow.getWidth() >> 1, 12);
        // The listener puts back the down arrow however the popup is closed, including by outside
        // taps.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ImageUtils.setDrawable(2, mTitle_Tv, mActivity.getResources().getDrawable(
                        R.drawable.activite_title_down_vw));

            }
        });
    }

    /**
     * Both the constructor and setDataList replace a null list with an empty one, so getCount and
     * getView never see null.
     */
    private class ActivityListAdapter extends BaseAdapter {
        private List<Activite> actsList;

        public ActivityListAdapter(List<Activite> actsList) {
            this.actsList = actsList == null ? new ArrayList<Activite>(0) : actsList;
        }

        @Override
        public int getCount() {
            return actsList.size();
        }

        @Override
        public Activite getItem(int position) {
            // Returns null for a position past the end instead of throwing.
            return actsList != null && actsList.size() > position ? actsList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks use the position through getItem instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewCache viewCache;
            // Rows are inflated once, and their child views are kept in a ViewCache stored as the
            // row's tag; recycled rows reuse it.
            if (rowView == null) {
                LayoutInflater inflater = mActivity.getLayoutInflater();
                rowView = inflater.inflate(R.layout.activite_item, null);
                viewCache = new ViewCache(rowView);
                rowView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) rowView.getTag();
            }
            Activite activite = actsList.get(position);
            String imageUrl = activite.getList_pic();
            String beginTimeStr = activite.getBegin_time();
            String endTimeStr = activite.getEnd_time();
            String peoplecnum = activite.getJoin_num();
            String type = activite.getType();
            String awards = activite.getAwards();

            ImageView imageView = viewCache.getactivite_pic_Iv();
            // The URL tag lets the async callback find the row still showing that image. List
            // images are set as backgrounds, not as image content.
            imageView.setTag(imageUrl);
            Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
                public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                    ImageView imageViewByTag = (ImageView) mActiviteList_LV.findViewWithTag(imageUrl);
                    if (imageViewByTag != null && imageDrawable != null) {
                        imageViewByTag.setBackgroundDrawable(imageDrawable);
                    }
                }
            });
            if (cachedImage == null) {
                imageView.setBackgroundResource(R.drawable.activite_top_loading);
            } else {
                imageView.setBackgroundDrawable(cachedImage);
            }
            ImageView offlineImage = viewCache.getactivite_linestatueImv();
            RelativeLayout activiteStatueRl = viewCache.getactivite_item_statue_Rl();
            TextView activiteStatueTv = viewCache.getactivite_item_statue_Tv();

            // Type "2" shows the offline marker; any other type hides it, which also clears it on
            // recycled rows.
            if ("2".equals(type)) {
                offlineImage.setVisibility(View.VISIBLE);
                offlineImage.setBackgroundResource(R.drawable.activite__item_offline_img);
            } else {
                viewCache.getactivite_linestatueImv().setVisibility(View.GONE);
            }

            // When awards is "1", only the awarded background is set. Otherwise 0 days shows
            // "今天结束", a positive count such as 5 shows "5天后结束", and a negative count shows "已结束".
            // Math.ceil leaves these whole numbers unchanged.
            double daysLeft = getDaysLeft(endTimeStr);
            if ("1".equals(awards)) {
                activiteStatueRl.setBackgroundResource(R.drawable.activite_item_awarded);
            } else {
                if (daysLeft == 0) // 今天结束
                {
                    activiteStatueRl.setBackgroundResource(R.drawable.activite_item_hot);
                    activiteStatueTv.setText("今天结束");
                } else if (daysLeft > 0) // 还没结束
                {
                    activiteStatueRl.setBackgroundResource(R.drawable.activite_item_hot);
                    activiteStatueTv.setText(new StringBuilder(String.valueOf((int) Math.ceil(daysLeft)))
                            .append("天后结束").toString());
                } else {
                    viewCache.getactivite_item_statue_Rl().setBackgroundResource(R.drawable.activite_item_ended);
                    viewCache.getactivite_item_statue_Tv().setText("已结束");
                }
            }
            viewCache.getactivite_title_Tv().setText(activite.getTitle());
            // Both dates go through CommFuc.parseTime to the yyyy-MM-dd form before being shown as
            // a range.
            viewCache.getactivite_time_Tv().setText(
                    "时间：" + CommFuc.parseTime(beginTimeStr, "yyyy-MM-dd", "0000-00-00") + "至"
                            + CommFuc.parseTime(endTimeStr, "yyyy-MM-dd", "0000-00-00"));

            viewCache.getactivite_address_Tv().setText(
                    new StringBuilder("地点：").append(actsList.get(position).getAddress()).toString());
            viewCache.getactivite_talk_Tv().setText(activite.getReview_num());
            // A null or empty join count is shown as "0".
            if (peoplecnum != null && !"".equals(peoplecnum)) {
                viewCache.getactivite_people_num_Tv().setText(peoplecnum);
            } else {
                viewCache.getactivite_people_num_Tv().setText("0");
            }
            viewCache.getactivite_item_pic_Tv().setText(activite.getPicNum());
            return rowView;
        }

        public void setDataList(List<Activite> actsList) {
            this.actsList = actsList == null ? new ArrayList<Activite>(0) : actsList;
        }
    }

    /**
     * Holds the UI object weakly, so pending messages do not keep it alive; once it is collected,
     * messages are dropped. Every message first dismisses the loading dialog and ends any active
     * refresh.
     */
    static class MyHandler extends Handler {
        WeakReference<ActiviteListUI> mActvity;

        MyHandler(ActiviteListUI activity) {
            mActvity = new WeakReference<ActiviteListUI>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ActiviteListUI theActivity = mActvity.get();
            if (theActivity == null) {
                return;
            }
            if (theActivity.loadingDialog != null && theActivity.loadingDialog.isShowing()) {
                theActivity.loadingDialog.dismiss();
            }
            if (theActivity.mPullToRefreshScrollView.isRefreshing()) {
                theActivity.mPullToRefreshScrollView.onRefreshComplete();
            }
            switch (msg.what) {
            case 1:
                try {
                    // Message 1 comes from the timer with the next index in arg1; any exception
                    // from setSelection is ignored.
                    theActivity.mTop_Mgv.setSelection(msg.arg1);
                } catch (Exception e) {
                }
                break;
            case 2:
                // Message 2 comes from initData's thread and applies mJson only if some parse has
                // been stored.
                if (theActivity.mJson != null)
                    theActivity.setData(theActivity.mJson);
                break;

            default:
                break;
            }
        }
    }
}
