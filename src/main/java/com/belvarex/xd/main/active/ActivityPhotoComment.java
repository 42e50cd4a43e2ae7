/*
 * Shows the comments on one picture, chosen by the intent extras, in a pull-to-refresh list, and
 * lets the user post a text comment, an expression picked from three tabbed grids, or a
 * hold-to-record voice clip. Each network call runs on a new worker thread that stores its parsed
 * result in a field (mJson or mAddJson) and posts a message to MyHandler, which applies it on the
 * main thread. In that handler, what 1 rebuilds the list, what 2 reports a post and reloads, what
 * 3 resizes the volume bar and what 4 updates the seconds label. Recording ties together the touch
 * handler, a MediaRecorder, a one-second Timer and an amplitude-polling thread, which share
 * mRecordTimeInt and istrue. Leaving by the back key or back button writes the loaded comment
 * count into the shared picture list.
 */
package com.belvarex.xd.main.active;

import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.chat.ChatEmoAdapter;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.ChatEmo;
import com.belvarex.xd.entity.Dynamic;
import com.belvarex.xd.entity.control.ActivtyControl;
import com.belvarex.xd.myview.MyScrollLayout;
import com.belvarex.xd.myview.ViewCache;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 图片评论页
 */
public class ActivityPhotoComment extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshListView mPullToRefreshListView;// 评论列表
    private RelativeLayout mrecording_Rl;// 录音框
    private TextView mrecording_Tv;
    private TextView mvoice_height_Tv;// 录音动态高度
    private Button sendBtn;// 发送按钮
    private TextView recordTv;// 录音按钮
    private CheckBox moreCb;// 表情按钮
    private CheckBox textRecordCb;// 文字录音切换按钮
    private EditText editEdt;// 文字编辑框
    private LinearLayout msmile_Ll;// 表情布局
    /**
     * Set from the "pic_id" extra; when it is empty, getContent and getsendContent both refuse, so
     * neither loading nor posting runs.
     */
    private String mPicIdStr = "";// 图片id
    /**
     * Read from the "index" extra (default 0); on leaving it picks which entry of
     * ActivitePicAdater.mActivityPicList receives the new comment count.
     */
    private int mSelect_index = 0;// 图片所在位置
    /**
     * The handler holds the activity only weakly, so messages from worker threads and the timer
     * that arrive after the activity is gone are dropped.
     */
    private MyHandler mHandler = new MyHandler(this);
    private MediaRecorder mrecorder;
    private Timer mRecordTimer;// 录音计时器
    private TimerTask mRecordTask;// 录音计时器任务
    /**
     * Replaced as a whole by the parsed list on each accepted load, not appended to; the adapter
     * reads this field on every call, so the new list is picked up.
     */
    private List<Dynamic> mPhotoList = new ArrayList<Dynamic>();// 评论列表
    private BaseAdapter mPhotoAdapter = null;// 评论适配器
    /**
     * Written by the load thread and read by MyHandler on the main thread; when a response is
     * empty it keeps its previous value, which is null on the first load.
     */
    private MyJsonParser mJson;// 评论数据
    private String mIntroStr = "";// 评论内容
    private String mExpressionCodeStr = "";// 表情code
    /**
     * Raised by the timer thread once per tick and read on the main thread for labels and the
     * too-short check; reset to 0 each time a recording starts.
     */
    private int mRecordTimeInt = 0;// 录音秒数
    /**
     * Reused across recordings while the file still exists; it is cleared after each list load so
     * that the next recording gets a new file.
     */
    private String mRecordPath = "";// 录音文件路径
    /**
     * Only chooses which hint the per-second tick shows; the send-or-discard decision on release
     * tests the touch point directly.
     */
    private boolean mIndel = true;// 是否删除录音
    /**
     * 1 while the expression panel is open and 0 otherwise; the back key checks it so that it can
     * close the panel before leaving.
     */
    private int mAddDynamicType = 0;// 全局添加评论类型
    /**
     * Set to null when the add call returns nothing, so the what 2 branch then shows no toast and
     * does not reload.
     */
    private MyJsonParser mAddJson;// 添加评论返回json

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activite_talk);
        mPicIdStr = getIntent().getStringExtra("pic_id");
        mSelect_index = getIntent().getIntExtra("index", 0);
        // The loader has to exist before any row is drawn, because the adapter calls it for every
        // avatar.
        asyncImageLoader = AsyncImageLoader.getInstance();
        // Views are bound before initData starts its thread, because the handler touches the list
        // and the edit box when the result arrives.
        initView();
        initData();
    }

    private void initView() {
        // getTopBar comes from the base class and fills mTitle_Tv and mBack_Btn, which the next
        // lines use.
        getTopBar();// 获取标题栏
        mTitle_Tv.setText("相片评论");// 设置标题
        mBack_Btn.setVisibility(View.VISIBLE);// 显示返回键
        mBack_Btn.setOnClickListener(this);// 添加返回键监听回调
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activite_talk_lv);// 下拉列表控件
        mrecording_Rl = (RelativeLayout) findViewById(R.id.activite_talk_recording_rl);// 录音弹框
        mrecording_Tv = (TextView) findViewById(R.id.activite_talk_recording_tv);// 录音显示文字
        mvoice_height_Tv = (TextView) findViewById(R.id.activite_talk_recording_voice_height_tv);// 声音动画柱
        sendBtn = (Button) findViewById(R.id.activite_talk_bottom_send_btn);// 发送按钮
        recordTv = (TextView) findViewById(R.id.activite_talk_bottom_press_record_tv);// 按住录音按钮
        textRecordCb = (CheckBox) findViewById(R.id.activite_talk_bottom_record_or_text_cb);// 文字录音切换按钮
        editEdt = (EditText) findViewById(R.id.activite_talk_bottom_msg_edt);// 输入框控件
        msmile_Ll = (LinearLayout) findViewById(R.id.chat_smile_ll);// 表情布局
        mScrollLayout1 = (MyScrollLayout) findViewById(R.id.chat_emo_mysl);// 表情
        mScrollLayout2 = (MyScrollLayout) findViewById(R.id.chat_emo_symbolsl);// 符号
        mScrollLayout3 = (MyScrollLayout) findViewById(R.id.chat_emo_picsl);// 大图
        moreCb = (CheckBox) findViewById(R.id.activite_talk_bottom_more_cb);// 表情按钮
        moreCb.setBackgroundDrawable(null);
        moreCb.setBackgroundResource(R.drawable.dynamic_simle);

        String pullLabel = getString(R.string.pull_up_to_load_more);
        String releaseLabel = getString(R.string.release_up_to_load_more);

        // (false, true) asks the library for the end-side loading layouts only, so these labels
        // apply to pulling up, not to pulling down.
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(pullLabel);// 上拉
        endLabels.setReleaseLabel(releaseLabel);// 释放加载
        mPullToRefreshListView.setOnRefreshListener(this);// 添加刷新回调
        sendBtn.setOnClickListener(this);// 添加发送按钮监听回调
        moreCb.setOnClickListener(this);// 设置表情按钮监听回调
        // The checked state drives both the panel's visibility and mAddDynamicType, which keeps
        // the two in step for the back key.
        moreCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    mAddDynamicType = 1;
                    msmile_Ll.setVisibility(View.VISIBLE);
                } else {
                    mAddDynamicType = 0;
                    msmile_Ll.setVisibility(View.GONE);
                }
            }
        });
        // Builds all expression pages; it must run after the three scroll layouts are found above,
        // because it adds its pages into them.
        setSmile();// 设置表情
        // Checked shows the hold-to-record button and hides the text box, and unchecked does the
        // reverse, so only one input shows at a time.
        textRecordCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    recordTv.setVisibility(View.VISIBLE);
                    editEdt.setVisibility(View.GONE);
                } else {
                    editEdt.setVisibility(View.VISIBLE);
                    recordTv.setVisibility(View.GONE);
                }
            }
        });
        // Installs the touch handler that drives recording; nothing is recorded until the user
        // presses recordTv.
        setRecord();// 设置录音操作
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // getContent checks the picture id, the user id and the network; if it fails, no thread
        // starts and no what 1 message is sent, so the list is left as it is.
        if (getContent()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The network call runs off the main thread; the parsed result goes into
                    // mJson, and the UI update happens later in MyHandler.
                    String resultStr = ActivtyControl.activityPhotoCommentList(CommFuc
                            .getUid(ActivityPhotoComment.this), mPicIdStr);
                    if (StringUtils.isNotEmpty(resultStr)) {
                        mJson = new MyJsonParser(resultStr, 19);
                    }
                    // what 1 is sent even when the response was empty, so the handler still ends
                    // the refresh and reattaches the adapter.
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * 添加评论
     */
    private void addComment(final int type) {
        // Before any thread starts, getsendContent fills mIntroStr and rejects empty text, a
        // missing voice path, a missing user id or picture id, and a missing network.
        if (getsendContent(type)) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String resultStr = "";
                    // Type 0 sends text only, type 1 adds the expression code, and type 2 uploads
                    // the recording under the field name "vfile" with its seconds as text (5
                    // becomes "5"); any other type leaves resultStr empty.
                    if (type == 0) {
                        resultStr = ActivtyControl.activityPhotoComment(new String[]{},
                                new String[]{}, CommFuc.getUid(ActivityPhotoComment.this),
                                mPicIdStr, mIntroStr, "", "");
                    } else if (type == 1) {
                        resultStr = ActivtyControl.activityPhotoComment(new String[]{},
                                new String[]{}, CommFuc.getUid(ActivityPhotoComment.this),
                                mPicIdStr, mIntroStr, mExpressionCodeStr, "");
                    } else if (type == 2) {
                        resultStr = ActivtyControl
                                .activityPhotoComment(new String[]{"vfile"},
                                        new String[]{mRecordPath}, CommFuc
                                                .getUid(ActivityPhotoComment.this),
                                        mPicIdStr, mIntroStr, "", mRecordTimeInt + "");
                    }
                    // mAddJson is set or cleared on the worker thread and read in the what 2
                    // branch of MyHandler.
                    if (StringUtils.isNotEmpty(resultStr)) {
                        mAddJson = new MyJsonParser(resultStr);
                    } else {
                        mAddJson = null;
                    }
                    Message msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
            }.start();
        }
    }

    /**
     * KeyDown
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With the expression panel open, back only hides the panel and stays on this
                // screen; a second back leaves.
                if (mAddDynamicType == 1) {
                    msmile_Ll.setVisibility(View.GONE);
                    mAddDynamicType = 0;
                } else {
                    // When comments were loaded, their count is written as text into the shared
                    // picture entry at mSelect_index and RESULT_OK is set; for example 7 comments
                    // store "7". With no comments, no result is set.
                    if (mPhotoList != null && mPhotoList.size() > 0) {
                        // 存在评论数据
                        ActivitePicAdater.mActivityPicList.get(mSelect_index)
                                .setComment(mPhotoList.size() + "");
                        setResult(RESULT_OK);
                    }
                    finish();
                }
                return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    // 表情
    private int[] emo_bgs1 = new int[]{R.drawable.emo_10001,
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
            R.drawable.emo_10041};
    // 符号
    private int[] emo_bgs2 = new int[]{R.drawable.emo_20001,
            R.drawable.emo_20002, R.drawable.emo_20003, R.drawable.emo_20004,
            R.drawable.emo_20005, R.drawable.emo_20006, R.drawable.emo_20007,
            R.drawable.emo_20008, R.drawable.emo_20009, R.drawable.emo_20010,
            R.drawable.emo_20011, R.drawable.emo_20012, R.drawable.emo_20013,
            R.drawable.emo_20014, R.drawable.emo_20015, R.drawable.emo_20016,
            R.drawable.emo_20017, R.drawable.emo_20018, R.drawable.emo_20019,
            R.drawable.emo_20020, R.drawable.emo_20021, R.drawable.emo_20022,
            R.drawable.emo_20023, R.drawable.emo_20024, R.drawable.emo_20025,
            R.drawable.emo_20026};
    // 大图
    private int[] emo_bgs3 = new int[]{R.drawable.emo_30001,
            R.drawable.emo_30002, R.drawable.emo_30003, R.drawable.emo_30004,
            R.drawable.emo_30005, R.drawable.emo_30006, R.drawable.emo_30007,
            R.drawable.emo_30008, R.drawable.emo_30009, R.drawable.emo_30010,
            R.drawable.emo_30011, R.drawable.emo_30012, R.drawable.emo_30013,
            R.drawable.emo_30014, R.drawable.emo_30015, R.drawable.emo_30016,
            R.drawable.emo_30017, R.drawable.emo_30018, R.drawable.emo_30019,
            R.drawable.emo_30020};
    private MyScrollLayout mScrollLayout1;
    private MyScrollLayout mScrollLayout2;
    private MyScrollLayout mScrollLayout3;
    /**
     * Filled once by setSmile; each entry pairs a drawable with a five-character code, which
     * getBack later maps back to the drawable.
     */
    private List<ChatEmo> memoList1 = new ArrayList<ChatEmo>();
    private List<ChatEmo> memoList2 = new ArrayList<ChatEmo>();
    private List<ChatEmo> memoList3 = new ArrayList<ChatEmo>();
    private RadioGroup msmile_Rg;// 表情按钮

    public void setSmile() {
        for (int i = 0; i < emo_bgs1.length; i++) {
            // The code is the prefix plus a two-digit position: i = 0 gives "10001", i = 9 gives
            // "10010" and i = 40 gives "10041"; getBack reverses this.
            ChatEmo chatEmo = new ChatEmo(emo_bgs1[i], "100" + (i + 1 > 9 ? (i + 1 + "") : ("0" + (i + 1))));
            memoList1.add(chatEmo);
        }
        // The expressions go onto three grid pages of six columns each; the page index i is passed
        // to the adapter.
        for (int i = 0; i < 3; i++) {
            GridView appPage = new GridView(this);
            appPage.setAdapter(new ChatEmoAdapter(this, memoList1, i));
            appPage.setNumColumns(6);
            // Tapping any expression sends it at once as a type 1 comment, together with whatever
            // text is in the box.
            appPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    ChatEmo chatEmo = (ChatEmo) arg0.getItemAtPosition(arg2);
                    mExpressionCodeStr = chatEmo.getId();
                    addComment(1);
                }
            });
            mScrollLayout1.addView(appPage);
        }
        for (int i = 0; i < emo_bgs2.length; i++) {
            // Same scheme with the prefix "200": the symbols get the codes "20001" to "20026".
            ChatEmo chatEmo = new ChatEmo(emo_bgs2[i], "200" + (i + 1 > 9 ? (i + 1 + "") : ("0" + (i + 1))));
            memoList2.add(chatEmo);
        }
        // Four symbol pages, each with its own item layout and four columns; the extra numbers are
        // passed straight to ChatEmoAdapter.
        for (int i = 0; i < 4; i++) {
            GridView appPage = new GridView(this);
            switch (i) {
                case 0:
                    appPage.setAdapter(new ChatEmoAdapter(this, memoList2, i, 12, R.layout.chat_emo_symbol_little_item));
                    appPage.setNumColumns(4);
                    break;
                case 1:
                    appPage.setAdapter(new ChatEmoAdapter(this, memoList2, i, 8, R.layout.chat_emo_symbol_middle_item, 12, 20));
                    appPage.setNumColumns(4);
                    break;
                case 2:
                    appPage.setAdapter(new ChatEmoAdapter(this, memoList2, i, 4, R.layout.chat_emo_symbol_high_item, 20, 24));
                    appPage.setNumColumns(4);
                    break;
                case 3:
                    appPage.setAdapter(new ChatEmoAdapter(this, memoList2, i, 4, R.layout.chat_emo_symbol_high_item, 24, 26));
                    appPage.setNumColumns(4);
                    break;
            }
            appPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    ChatEmo chatEmo = (ChatEmo) arg0.getItemAtPosition(arg2);
                    mExpressionCodeStr = chatEmo.getId();
                    addComment(1);
                }
            });
            mScrollLayout2.addView(appPage);
        }
        for (int i = 0; i < emo_bgs3.length; i++) {
            // Prefix "300": the large pictures get the codes "30001" to "30020", and are shown on
            // two pages of five columns.
            ChatEmo chatEmo = new ChatEmo(emo_bgs3[i], "300" + (i + 1 > 9 ? (i + 1 + "") : ("0" + (i + 1))));
            memoList3.add(chatEmo);
        }
        for (int i = 0; i < 2; i++) {
            GridView appPage = new GridView(this);
            appPage.setAdapter(new ChatEmoAdapter(this, memoList3, i, 10, R.layout.chat_emo_pic_item));
            appPage.setNumColumns(5);
            appPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    ChatEmo chatEmo = (ChatEmo) arg0.getItemAtPosition(arg2);
                    mExpressionCodeStr = chatEmo.getId();
                    addComment(1);
                }
            });
            mScrollLayout3.addView(appPage);
        }
        msmile_Rg = (RadioGroup) findViewById(R.id.chat_smlie_top_rg);
        // Each tab shows one of the three scroll layouts and hides the other two.
        msmile_Rg
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.chat_smlie_emo_rb:
                                mScrollLayout2.setVisibility(View.GONE);
                                mScrollLayout3.setVisibility(View.GONE);
                                mScrollLayout1.setVisibility(View.VISIBLE);
                                break;
                            case R.id.chat_smlie_symbol_rb:
                                // The symbol tab opens only when StaticPool.level is above 2.
                                // Otherwise a toast shows and the group is checked back to the
                                // expression tab, which calls this listener again and shows layout
                                // 1.
                                if (StaticPool.level > 2) {
                                    mScrollLayout1.setVisibility(View.GONE);
                                    mScrollLayout3.setVisibility(View.GONE);
                                    mScrollLayout2.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(ActivityPhotoComment.this, "此为LV3等级用户特权，快快积累您的经验值，使用趣味符号表情",
                                            Toast.LENGTH_SHORT).show();
                                    msmile_Rg.check(R.id.chat_smlie_emo_rb);
                                }
                                break;
                            case R.id.chat_smlie_pic_rb:
                                mScrollLayout1.setVisibility(View.GONE);
                                mScrollLayout2.setVisibility(View.GONE);
                                mScrollLayout3.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                });
    }

    public void setRecord() {
        recordTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without an SD card, each touch event only shows the toast; true is still
                // returned, so the button keeps getting the rest of the gesture.
                if (!XDApplication.HAS_SDCARD) {
                    Toast.makeText(ActivityPhotoComment.this, "未检测到内存卡", Toast.LENGTH_SHORT).show();
                } else {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            recordTv.setBackgroundResource(R.drawable.chat_bottom_pressing_record_bg);
                            recordTv.setTextColor(getResources().getColor(R.color.white_color));
                            mrecording_Rl.setVisibility(View.VISIBLE);
                            mrecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
                            mrecording_Tv.setText("向上滑动取消");
                            // Each press starts as not cancelling, until the finger moves into the
                            // overlay.
                            mIndel = false;
                            startRecord();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The overlay's screen bounds are taken on the first move where it has
                            // a positive position and the cached bounds are still all zero; after
                            // that the same bounds are reused for every gesture.
                            int[] s = new int[2];
                            mrecording_Rl.getLocationOnScreen(s);
                            if (s[0] > 0 && s[1] > 0
                                    && xmin == 0 && xmax == 0) {
                                xmin = s[0];
                                xmax = s[0] + mrecording_Rl.getWidth();
                                ymin = s[1];
                                ymax = s[1] + mrecording_Rl.getHeight();
                            } else {
                                // While the finger is inside the cached bounds, mIndel is true and
                                // the label shows the seconds so far with the release-to-cancel
                                // hint; outside, it goes back to the normal background and hint.
                                if (pointinRect(event.getRawX(), event.getRawY())) {
                                    mrecording_Tv.setText(mRecordTimeInt + "\"" + "\n松开取消");
                                    // 在区域内
                                    mrecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_delete_bg);
                                    mIndel = true;
                                } else {
                                    mrecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
                                    mrecording_Tv.setText(mRecordTimeInt + "\"" + "\n向上滑动到框内取消");
                                    // 不在区域内
                                    mIndel = false;
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // Clearing istrue ends the amplitude thread's loop, and this happens
                            // before the recorder is stopped.
                            istrue = false;
                            recordTv.setBackgroundResource(R.drawable.chat_bottom_press_record_bg);
                            recordTv.setTextColor(getResources().getColor(R.color.black_color));
                            stopRecord();
                            // Releasing inside the overlay discards the recording: the overlay
                            // hides at once and nothing is sent.
                            if (pointinRect(event.getRawX(), event.getRawY())) {
                                // 在区域内
                                mrecording_Rl.setVisibility(View.GONE);
                            } else {
                                // 不在区域内
                                if (mRecordTimeInt < 2) {
                                    // Reached with fewer than 2 ticks. The first tick fires 10 ms
                                    // after the start and then once every second, so a release at
                                    // 0.8 s has 1 tick and is refused, while a release at 1.5 s
                                    // has 2 ticks and is sent.
                                    mrecording_Tv.setText(mRecordTimeInt + "\"" + "\n您说话的时间太短啦");
                                    mrecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_toshort_bg);
                                } else {
                                    mrecording_Tv.setText(mRecordTimeInt + "\"");
                                    mrecording_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
                                    // The recording is sent as a type 2 comment, using mRecordPath
                                    // and the frozen tick count.
                                    addComment(2);
                                }
                                // In both outcomes the label stays visible for 1000 ms before the
                                // overlay hides.
                                mrecording_Rl.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mrecording_Rl.setVisibility(View.GONE);
                                    }
                                }, 1000);
                            }
                            break;
                        // A cancelled gesture stops recording and hides the overlay without
                        // sending anything.
                        case MotionEvent.ACTION_CANCEL:
                            istrue = false;
                            recordTv.setBackgroundResource(R.drawable.chat_bottom_press_record_bg);
                            recordTv.setTextColor(getResources().getColor(R.color.black_color));
                            stopRecord();
                            mrecording_Rl.setVisibility(View.GONE);
                            break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Loop flag for the amplitude thread started by getVoice; it is set when recording starts and
     * cleared on release or cancel.
     */
    private boolean istrue = false;

    /**
     * The comparisons are strict, so a point exactly on an edge counts as outside; before the
     * bounds are cached all four are 0, and every point is outside.
     */
    private boolean pointinRect(float x, float y) {
        boolean flag = false;
        if (x > xmin && x < xmax && y > ymin && y < ymax) {
            flag = true;
        }
        return flag;
    }

    /**
     * Screen-pixel bounds of the recording overlay, cached by the first suitable ACTION_MOVE.
     */
    private int xmin = 0, xmax = 0, ymin = 0, ymax = 0;

    /**
     * Called from ACTION_UP and ACTION_CANCEL, and expects startRecord to have run on the matching
     * ACTION_DOWN.
     */
    private void stopRecord() {
        // Returns early when startRecord failed, because that path released the recorder, set it
        // to null and never created the timer.
        if (mrecorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, as
            // after a very short press; catching it lets the release and the timer cancellation
            // still run.
            mrecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        mrecorder.release();
        // Cancelling the timer and the task stops the per-second what 4 messages and freezes
        // mRecordTimeInt at its last value, which ACTION_UP then checks.
        mRecordTimer.cancel();
        mRecordTask.cancel();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer ticks so that no further what 4 messages are queued for a finishing
        // activity.
        if (null != mRecordTimer) {
            mRecordTimer.cancel();
        }

        if (null != mRecordTask) {
            mRecordTask.cancel();
        }
        super.onDestroy();
    }

    private void startRecord() {
        // A new recorder is built for each press; source, format and encoder must be set in this
        // order, before the output file and prepare.
        mrecorder = new MediaRecorder();
        mrecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mrecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mrecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // A new empty cache file named by a fresh UUID is made only when there is no current path
        // or its file is gone; otherwise the last file is recorded over.
        if (StringUtils.isEmpty(mRecordPath) || !FileUtils.hasFile(mRecordPath)) {
            mRecordPath = FileUtils.createEmptyFile(FileUtils.FolderType.CACHE, StringUtils.getUUID() + ".caf");
        }
        mrecorder.setOutputFile(mRecordPath);
        // If prepare fails, the recorder is released and set to null, and the method returns
        // before the timer or the amplitude thread start, so stopRecord on release does nothing.
        try {
            mrecorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mrecorder.release();
            mrecorder = null;
            mRecordTimeInt = 0;
            return;
        } catch (IOException e) {
            e.printStackTrace();
            mrecorder.release();
            mrecorder = null;
            mRecordTimeInt = 0;
            return;
        }
        mrecorder.start();
        // The amplitude thread starts only after start has succeeded, because getMaxAmplitude
        // reads from the running recorder.
        getVoice();
        // The count is reset before the task is created, so the first tick raises it to 1.
        mRecordTimeInt = 0;
        mRecordTask = new TimerTask() {
            @Override
            public void run() {
                mRecordTimeInt++;
                Message msg = new Message();
                msg.what = 4;
                mHandler.sendMessage(msg);
            }
        };
        // A daemon timer, so it does not keep the process alive; the first run is after 10 ms and
        // then every 1000 ms.
        mRecordTimer = new Timer(true);
        mRecordTimer.schedule(mRecordTask, 10, 1000);
    }

    private void getVoice() {
        // Set before the thread starts, so the loop runs at least once.
        istrue = true;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Runs until istrue is cleared on ACTION_UP or ACTION_CANCEL. The 50 ms sleep gives
                // about 20 height updates per second.
                while (istrue) {
                    // 将当前振幅换算为 0~100 的音量高度
                    float angle = 0;
                    try {
                        // Worked example: an amplitude of 16384 gives 114.23974 × 16384 / 32768 ≈
                        // 57.12, which is sent as 57; amplitudes above about 28684 exceed 100 and
                        // are capped below. If the call throws, angle stays 0.
                        angle = 114.23974F * mrecorder.getMaxAmplitude() / 32768.0F;
                    } catch (IllegalStateException e1) {
                        e1.printStackTrace();
                    }
                    if (angle > 100) {
                        angle = 100;
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    msg.what = 3;
                    // The float is truncated toward zero, so 57.9 becomes 57.
                    int i = (int) angle;
                    try {
                        msg.arg1 = i;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each reading becomes a what 3 message; MyHandler passes arg1 to
                    // setVoiceHeight on the main thread.
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    private void setVoiceHeight(int height) {
        // Integer arithmetic: height 50 gives 72 + 92 × 50 / 100 = 118 dp, height 0 gives 72 dp
        // and height 100 gives 164 dp; the bar stays aligned to the bottom with 20 dp side
        // margins.
        height = height > 100 ? 100 : height;
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) CommFuc.dip2px(this, 72 + (92 * height / 100)));
        rlp.setMargins((int) CommFuc.dip2px(this, 20), 0, (int) CommFuc.dip2px(this, 20), 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mvoice_height_Tv.setLayoutParams(rlp);
    }

    private void setAdapter() {
        // The adapter is created once and then reused; each later load reassigns mPhotoList, and
        // setAdapter hands the same adapter back to the list.
        if (mPhotoAdapter == null) {
            mPhotoAdapter = new BaseAdapter() {
                @Override
                public View getView(final int position, View convertView,
                                    ViewGroup parent) {
                    View rowView = convertView;
                    ViewCache viewCache;
                    // Rows are inflated once and then recycled; the ViewCache stored in the tag
                    // lets recycled rows skip the view lookups.
                    if (rowView == null) {
                        LayoutInflater inflater = getLayoutInflater();
                        // 获得视图实例
                        rowView = inflater
                                .inflate(R.layout.activite_talk_item, null);
                        viewCache = new ViewCache(rowView);
                        rowView.setTag(viewCache);
                    } else {
                        // 取得标签
                        viewCache = (ViewCache) rowView.getTag();
                    }
                    final Dynamic msgInfo = mPhotoList.get(position);
                    String imageUrl = msgInfo.getAvatar();
                    ImageView talkImageAnswer_Iv = viewCache.gettalkImageAnswer_Iv();
                    TextView talkFloor_Tv = viewCache.getActivite_talk_item_floor_tv();
                    final ImageView imageView = viewCache.gettalkimg_IV();
                    // Tagging the image view with its URL lets the callback find the view that
                    // still wants this URL; if the row was recycled for another URL,
                    // findViewWithTag finds nothing and the late image is dropped.
                    imageView.setTag(imageUrl);
                    Drawable cachedImage = asyncImageLoader.loadDrawable(
                            imageUrl, new AsyncImageLoader.ImageCallback() {
                                @Override
                                public void imageLoaded(Drawable imageDrawable,
                                                        String imageUrl) {
                                    ImageView imageViewByTag = (ImageView) mPullToRefreshListView
                                            .findViewWithTag(imageUrl);
                                    if (imageViewByTag != null
                                            && imageDrawable != null) {
                                        imageViewByTag
                                                .setImageBitmap(ImageUtils
                                                        .toRoundCorner(
                                                                ImageUtils
                                                                        .getBitmap(imageDrawable),
                                                                5));
                                    }
                                }
                            });
                    // A null return means the image is not cached yet, so a placeholder shows
                    // until the callback sets the image.
                    if (cachedImage == null) {
                        imageView
                                .setImageResource(R.drawable.recommend_pic_loading);
                    } else {
                        imageView.setImageBitmap(ImageUtils.toRoundCorner(
                                ImageUtils.getBitmap(cachedImage),
                                5));
                    }

                    TextView msgTypeTv = viewCache.gettalktypeTv();
                    TextView mgsTv = viewCache.gettalkintroTv();
                    viewCache.gettalkUserNameTv().setText(msgInfo.getUsername());// 昵称
                    viewCache.gettalkTimeTv().setText(
                            CommFuc.parseTime(msgInfo.getAddtime(), "MM-dd HH:mm", "01-01 00:00"));

                    // Floors count down from the list size: with 10 comments, position 0 shows 10楼
                    // and position 9 shows 1楼.
                    talkFloor_Tv.setText((mPhotoList.size() - position) + "楼");

                    // Three blocks run in order, and later ones overwrite earlier ones. An
                    // expression ("0" or blank means none) shows its image; an audio value then
                    // switches the same view to a voice bubble; and when there is intro text the
                    // last block decides again, preferring the expression over the audio.
                    if (StringUtils.isNotEmpty(msgInfo.getExpression().trim()) && !"0".equals(msgInfo.getExpression().trim())) {
                        if (StringUtils.isNotEmpty(msgInfo.getIntro().trim())) {
                            mgsTv.setVisibility(View.VISIBLE);
                            mgsTv.setText(msgInfo.getIntro());
                        } else {
                            mgsTv.setVisibility(View.GONE);
                        }
                        msgTypeTv.setVisibility(View.VISIBLE);
                        msgTypeTv.setBackgroundDrawable(null);
                        ViewGroup.LayoutParams lp = msgTypeTv.getLayoutParams();
                        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        String expressionStr = msgInfo.getExpression();
                        // getBack turns the stored code back into the drawable from the matching
                        // table.
                        msgTypeTv.setBackgroundResource(getBack(expressionStr));
                    }

                    if (StringUtils.isNotEmpty(msgInfo.getAudio().trim())) {
                        if (StringUtils.isNotEmpty(msgInfo.getIntro().trim())) {
                            mgsTv.setVisibility(View.VISIBLE);
                            mgsTv.setText(msgInfo.getIntro());
                        } else {
                            mgsTv.setVisibility(View.GONE);
                        }
                        msgTypeTv.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams lp = msgTypeTv.getLayoutParams();
                        // Voice bubbles get a fixed size of 70 × 35 dp, while expressions wrap
                        // their image.
                        lp.width = (int) CommFuc.dip2px(ActivityPhotoComment.this, 70);
                        lp.height = (int) CommFuc.dip2px(ActivityPhotoComment.this, 35);
                        msgTypeTv.setBackgroundResource(R.drawable.myhomepage_dynamic_sound_bg);
                        // Shows the duration followed by two apostrophes, so 5 becomes 5''.
                        msgTypeTv.setText(msgInfo.getRadio_time() + "''");
                    }

                    if (StringUtils.isNotEmpty(msgInfo.getIntro().trim())) {
                        mgsTv.setVisibility(View.VISIBLE);
                        mgsTv.setText(msgInfo.getIntro());
                        if (!"0".equals(msgInfo.getExpression().trim()) && !"".equals(msgInfo.getExpression().trim())) {
                            msgTypeTv.setVisibility(View.VISIBLE);
                            msgTypeTv.setBackgroundDrawable(null);
                            ViewGroup.LayoutParams lp = msgTypeTv.getLayoutParams();
                            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            String expressionStr = msgInfo.getExpression();
                            msgTypeTv.setBackgroundResource(getBack(expressionStr));
                        } else if (StringUtils.isNotEmpty(msgInfo.getAudio().trim())) {
                            msgTypeTv.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams lp = msgTypeTv.getLayoutParams();
                            lp.width = (int) CommFuc.dip2px(ActivityPhotoComment.this, 70);
                            lp.height = (int) CommFuc.dip2px(ActivityPhotoComment.this, 35);
                            msgTypeTv.setBackgroundResource(R.drawable.myhomepage_dynamic_sound_bg);
                            msgTypeTv.setText(msgInfo.getRadio_time() + "''");
                        } else {
                            msgTypeTv.setVisibility(View.GONE);
                        }
                    }
                    // Tapping the type view plays audio only when the row has an audio value; for
                    // expression rows the click does nothing.
                    msgTypeTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StringUtils.isNotEmpty(msgInfo.getAudio().trim())) {
                                CommFuc.startPlayingAudio(mPhotoList.get(position).getAudio(), 1);
                            }
                        }
                    });

                    // Tapping the avatar opens that commenter's homepage by uid.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtil.gotoOtherHomepage(ActivityPhotoComment.this, mPhotoList.get(position).getUid());
                        }
                    });

                    // 回复按钮
                    talkImageAnswer_Iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Fills the box with a reply prefix and the trimmed name, then moves
                            // the cursor to the end so typing continues after the colon; the text
                            // goes out as an ordinary type 0 comment.
                            editEdt.setText("回复/"
                                    + mPhotoList.get(position).getUsername()
                                    .trim() + ":");
                            CharSequence text = editEdt.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    });

                    return rowView;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public Object getItem(int position) {
                    return mPhotoList.get(position);
                }

                @Override
                public int getCount() {
                    return mPhotoList.size();
                }
            };
        }
        // Setting the adapter again, even the same instance, makes the list rebuild its rows from
        // the current mPhotoList.
        mPullToRefreshListView.setAdapter(mPhotoAdapter);
    }

    // 异步设置图片源
    private AsyncImageLoader asyncImageLoader;

    /**
     * 获取发送内容
     */
    private boolean getsendContent(int type) {
        boolean flag = true;
        switch (type) {
            case 0:
                // Type 0 clears the box before the empty check, so the typed text leaves the box
                // whether or not it is sent.
                mIntroStr = editEdt.getText().toString();
                editEdt.setText("");
                if (StringUtils.isEmpty(mIntroStr)) {
                    flag = false;
                    Toast.makeText(this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                // Type 1 reads the box but leaves it as it is, so the text stays until the list
                // reload clears it.
                mIntroStr = editEdt.getText().toString();
                break;
            case 2:
                mIntroStr = editEdt.getText().toString();
                // Type 2 only checks that a path is set; this method does not check the file
                // itself.
                if (StringUtils.isEmpty(mRecordPath)) {
                    flag = false;
                    Toast.makeText(this, "没有找到语音文件", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // A missing user id or picture id blocks every type without a toast.
        if (CommFuc.getUid(this).length() == 0 || StringUtils.isEmpty(mPicIdStr)) {
            flag = false;
        }
        // The local result goes to the base class's isNetworkConnected, and its return value is
        // the final answer.
        return isNetworkConnected(flag);
    }

    /**
     * 根据对应字符串获得表情对应资源
     */
    private int getBack(String codeStr) {
        // Codes have five characters: the first picks the table, and the fourth and fifth give the
        // 1-based position. For "10005" the fourth character is "0", so "5" is parsed and 1
        // subtracted, giving index 4 in emo_bgs1; for "20012" the fourth is "1", so "12" gives
        // index 11 in emo_bgs2.
        int back = emo_bgs1[0];
        int index = 0;
        try {
            if (codeStr.substring(3, 4).equals("0")) {
                index = Integer.parseInt(codeStr.substring(4, 5)) - 1;
            } else {
                index = Integer.parseInt(codeStr.substring(3, 5)) - 1;
            }
        } catch (Exception e) {}
        // Any first character other than "3" or "2" falls back to the expression table.
        if (codeStr.substring(0, 1).equals("3")) {
            back = emo_bgs3[index];
        } else if (codeStr.substring(0, 1).equals("2")) {
            back = emo_bgs2[index];
        } else {
            back = emo_bgs1[index];
        }
        return back;
    }

    /**
     * 检查能否获取评论数据
     */
    private boolean getContent() {
        boolean isBool = true;
        // Loading needs both a picture id and a user id; the result is then passed to the base
        // class's network check.
        if (StringUtils.isEmpty(mPicIdStr) || StringUtils.isEmpty(CommFuc.getUid(this))) {
            isBool = false;
        }
        return isNetworkConnected(isBool);
    }

    /**
     * OnClick
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activite_talk_bottom_send_btn:
                addComment(0);
                break;
            case R.id.back_btn:
                // Same exit path as the back key, without the panel check.
                if (mPhotoList != null && mPhotoList.size() > 0) {
                    // 存在评论数据
                    ActivitePicAdater.mActivityPicList.get(mSelect_index)
                            .setComment(mPhotoList.size() + "");
                    setResult(RESULT_OK);
                }
                finish();
                break;
        }
    }

    /**
     * 上下拉回调
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Without a network the spinner is stopped at once; initData is still called and repeats
        // its own checks.
        if (!isNetworkConnected(true)) {
            if (mPullToRefreshListView.isRefreshing()) {
                mPullToRefreshListView.onRefreshComplete();
            }
        }
        initData();
    }

    /**
     * Pulling up loads nothing; only the labels set in initView appear.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    /*** 主线程 */
    static class MyHandler extends Handler {
        /*** 对当前Activity的弱引用 */
        WeakReference<ActivityPhotoComment> mPicComment;

        MyHandler(ActivityPhotoComment activity) {
            mPicComment = new WeakReference<ActivityPhotoComment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {// 此方法在ui线程运行
            // If the activity has been collected, the message is ignored.
            ActivityPhotoComment theActivity = mPicComment.get();
            if (theActivity == null) {
                return;
            }
            // Every message, including the frequent volume updates, first ends a running
            // pull-to-refresh.
            if (theActivity.mPullToRefreshListView.isRefreshing()) {
                theActivity.mPullToRefreshListView.onRefreshComplete();
            }
            switch (msg.what) {
                case 1:// 初始化数据
                    // The list is replaced only when parseResult accepts the response with "9004";
                    // otherwise the old list stays, and the adapter is still reattached.
                    if (CommFuc.parseResult("9004", theActivity.mJson)) {
                        theActivity.mPhotoList = theActivity.mJson.getPhotoCommentList();
                    }
                    theActivity.setAdapter();
                    // After each load the draft state is cleared (text, expression code, record
                    // path and the edit box), so the next recording creates a new file.
                    theActivity.mIntroStr = "";
                    theActivity.mExpressionCodeStr = "";
                    theActivity.mRecordPath = "";
                    theActivity.editEdt.setText("");
                    break;
                case 2:
                    if (theActivity.mAddJson != null) {
                        // On success a toast shows and the list reloads, which in turn clears the
                        // draft through what 1.
                        if (CommFuc.parseResult(theActivity, "9004", theActivity.mAddJson)) {
                            Toast.makeText(theActivity, "评论成功",
                                    Toast.LENGTH_SHORT).show();
                            theActivity.initData();
                        }
                    }
                    break;
                case 3:
                    // arg1 carries the 0 to 100 value from the amplitude thread.
                    theActivity.setVoiceHeight(msg.arg1);
                    break;
                case 4:
                    // The tick label follows mIndel, which the last ACTION_MOVE set from the touch
                    // position.
                    if (!theActivity.mIndel) {
                        theActivity.mrecording_Tv.setText(theActivity.mRecordTimeInt + "\"" + "\n向上滑动到框内取消");
                    } else {
                        theActivity.mrecording_Tv.setText(theActivity.mRecordTimeInt + "\"" + "\n松开取消");
                    }
                    break;
            }
        }
    }
}
