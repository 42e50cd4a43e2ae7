/*
 * Shows the gifts the user has received in two tabs: a list of gifts sent by other users and a
 * grid of system or shop gifts. Each tab fetches JSON on a background thread, wraps it in a
 * MyJsonParser and posts it to MyHandler. MyHandler stores the parser on the activity and, if
 * CommFuc.parseResult accepts it, builds that tab's adapter once or refreshes it. Both adapters
 * read rows straight from the stored parser, recycle row views through a ViewCache tag and load
 * remote pictures with AsyncImageLoader, matched back to rows by a URL tag. The friend tab loads
 * at creation.
 */
package com.belvarex.xd.ui.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Gift;
import com.belvarex.xd.entity.control.GiftControl;
import com.belvarex.xd.main.ui.giftshop.GiftShopActivity;
import com.belvarex.xd.myview.ViewCache;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * Both tab buttons, the back button and the shop button share this activity as their listener, and
 * onClick tells them apart by view id.
 */
public class GiftManageActivity extends BaseActivity implements
        View.OnClickListener {
    /** TAB主栏 */
    private LinearLayout mTabMain_Ll;
    /** TAB按钮 */
    private Button mTabSys_Btn, mTabOther_Btn;
    /** 标记 */
    private boolean mtab_flag = true;
    /** 类型 */
    private final boolean TYPE_OTHER = true, TYPE_SYS = false;
    /** 系统礼物主栏 */
    private LinearLayout mSys_Ll;
    /** 系统礼物 */
    private GridView mSysGift_Gv;
    /** 系统JSON */
    private MyJsonParser mSysJson;
    /** 系统礼物适配器 */
    private BaseAdapter mSysAdapter;
    /** 好友赠送 */
    private ListView mOther_Lv;
    /** 好友JSON */
    private MyJsonParser mFriJson;
    /** 好友礼物适配器 */
    private BaseAdapter mFriAdapter;
    /** 异步加载 */
    private AsyncImageLoader mAsyncImageLoader;
    /** 消息处理 */
    private Handler mhandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_manage);
        initView();
        // The image loader is assigned before the first fetch starts, so it is set by the time the
        // handler builds an adapter whose rows use it.
        mAsyncImageLoader = AsyncImageLoader.getInstance();
        // mtab_flag starts as true (TYPE_OTHER), matching the friend tab loaded here, so pressing
        // that tab first does not fetch a second time.
        getOtherGift();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 头部控件
        getTopBar();
        // The inherited title-bar views are used only after getTopBar() has run.
        mTitle_Tv.setText("礼物管理"); // 标题
        mBack_Btn.setVisibility(View.VISIBLE); // 返回按钮
        // The right-hand title button shows a shop icon and opens the gift shop in onClick.
        mNext_Btn.setBackgroundResource(R.drawable.mall);
        mNext_Btn.setVisibility(View.VISIBLE);

        // tab 栏
        mTabSys_Btn = (Button) findViewById(R.id.gift_manager_main_tab_sys_btn);
        mTabOther_Btn = (Button) findViewById(R.id.gift_manager_main_tab_other_btn);
        mTabSys_Btn.setOnClickListener(this);
        mTabOther_Btn.setOnClickListener(this);
        mNext_Btn.setOnClickListener(this);
        mBack_Btn.setOnClickListener(this);

        // The selected tab is shown by this bar's background image, which setTab swaps, not by the
        // buttons themselves.
        mTabMain_Ll = (LinearLayout) findViewById(R.id.gift_manager_main_tab_ll);

        // 系统礼物列表
        mSys_Ll = (LinearLayout) findViewById(R.id.gift_manager_sys_ll); // 主栏
        // Only one of the system panel and the friend list is visible at a time; setTab toggles
        // them.
        mOther_Lv = (ListView) findViewById(R.id.gift_manager_other_lv);
        mSysGift_Gv = (GridView) findViewById(R.id.gift_manager_sys_gv);
        mSysGift_Gv.setSelector(new ColorDrawable(0)); // 去掉GridView选中时的背景颜色
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.gift_manager_main_tab_other_btn:
            setTab(TYPE_OTHER);
            break;
        case R.id.gift_manager_main_tab_sys_btn:
            setTab(TYPE_SYS);
            break;
        case R.id.back_btn:
            finish();
            break;
        case R.id.next_btn:
        	// Records an Umeng analytics event before opening the shop.
        	MobclickAgent.onEvent(this, "xd108");
        	Intent gifshop_intent = new Intent(GiftManageActivity.this, GiftShopActivity.class);
        	startActivity(gifshop_intent);
        	break;
        }
    }

    /**
     * 设置列表TAB
     * 
     * @param _type
     *            TYPE_OTHER-好友赠送， TYPE_SYS-系统赠送
     */
    private void setTab(boolean _type) {
        // Both branches require the requested tab to differ from mtab_flag, so pressing the tab
        // already shown changes nothing. Example: with the friend tab shown (true), pressing the
        // system tab (false) takes the second branch, shows the grid and fetches system gifts.
        if (mtab_flag != _type && _type) { // 好友赠送
            mTabMain_Ll.setBackgroundResource(R.drawable.gift_manage_tab_other);
            mSys_Ll.setVisibility(View.GONE);
            mOther_Lv.setVisibility(View.VISIBLE);
            // Each switch fetches again; once an adapter exists, the new response only refreshes
            // it instead of rebuilding it.
            getOtherGift();
        } else if (mtab_flag != _type && !_type) { // 系统赠送
            mTabMain_Ll.setBackgroundResource(R.drawable.gift_manage_tab_sys);
            mSys_Ll.setVisibility(View.VISIBLE);
            mOther_Lv.setVisibility(View.GONE);
            getSysGift();
        }
        // Assigned after the branches so the comparisons above use the tab that was shown before
        // the press.
        mtab_flag = _type;

    }

    /** 网络返回处理 */
    static class MyHandler extends Handler {
        /**
         * A weak reference, so a message arriving after the activity is gone does not keep it in
         * memory; as a static nested class the handler holds no other link to it.
         */
        WeakReference<GiftManageActivity> mHomepage;

        MyHandler(GiftManageActivity _activity) {
            mHomepage = new WeakReference<GiftManageActivity>(_activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GiftManageActivity theActivity = mHomepage.get();
            // Messages whose activity has been collected are dropped.
            if (theActivity == null) {
                return;
            }
            // what 1 carries the friend-gift parser and what 2 the system-gift parser; both are
            // handled on the thread that created the handler, so the fields and adapters are only
            // changed there.
            switch (msg.what) {
            case 1: // 获取他人赠送
                if (msg.obj != null)
                    theActivity.mFriJson = (MyJsonParser) msg.obj;
                // The list is only built or refreshed when CommFuc.parseResult, given this
                // activity, the code "9004" and the parser, returns true.
                if (theActivity.mFriJson != null
                        && CommFuc.parseResult(theActivity, "9004",
                                theActivity.mFriJson))
                    theActivity.setOtherAdapter(); // 设置他人刷新礼物列表适配器
                break;

            case 2: // 系统赠送
                // Same flow as case 1 but for mSysJson and the grid; the system fetch also posts
                // no parser when its response is empty.
                if (msg.obj != null)
                    theActivity.mSysJson = (MyJsonParser) msg.obj;
                if (theActivity.mSysJson != null
                        && CommFuc.parseResult(theActivity, "9004",
                                theActivity.mSysJson))
                    theActivity.setSystemAdapter(); // 系统礼物
                break;
            }
        }
    }

    /**
     * 获取买家收到的他人赠送的礼物列表
     */
    private void getOtherGift() {

        // The network call runs off the main thread. The parser travels in message 1 and is stored
        // on the main thread, so the attached list never sees it before it is notified.
        new Thread() {
            public void run() {
                super.run();
                // The current user's uid is passed as both arguments of GiftControl.getFriGift.
                String json = GiftControl.getFriGift(
                        CommFuc.getUid(GiftManageActivity.this),
                        CommFuc.getUid(GiftManageActivity.this));
                Message msg = new Message();
                msg.what = 1;
                // An empty response sends no parser and leaves mFriJson as it was: null on the
                // first load, otherwise the previous list. The handler then either skips the
                // adapter or redraws the old data.
                if (StringUtils.isNotEmpty(json))
                    msg.obj = new MyJsonParser(json, 2);
                mhandler.sendMessage(msg);
            };
        }.start();

    }

    /** 设置礼物列表 */
    private void setOtherAdapter() {
        // Built once, on the first accepted response; later responses only notify it, and because
        // every adapter method reads mFriJson directly, the new parser is already in place when
        // the list redraws.
        if (mFriAdapter == null) {
            mFriAdapter = new BaseAdapter() {

                @Override
                public View getView(final int position, View convertView,
                        ViewGroup parent) {
                    View view = convertView;
                    ViewCache viewCache;
                    // A new row is inflated and its ViewCache stored as the tag; a reused row gets
                    // its cached child views back from that tag.
                    if (view == null) {
                        view = getLayoutInflater().inflate(
                                R.layout.gift_manage_item, null);
                        viewCache = new ViewCache(view);
                        view.setTag(viewCache);
                    } else {
                        viewCache = (ViewCache) view.getTag();
                    }

                    // 礼物图片
                    ImageView img_Iv = viewCache.getgiftManagePic_Iv();
                    // Ids 1 and 2 are built-in gifts drawn from local resources and every other id
                    // is a shop gift with a remote picture; CommFuc.parseInt is given 1 as its
                    // second argument. Example: gift_id 2 shows the bear drawable and entry 1 of
                    // gift_name_array.
                    int gift_id = CommFuc
                            .parseInt(
                                    mFriJson.getJsonGiftList()
                                            .get(position).getGift_id(), 1);
                    switch (gift_id) {
                    case 1:
                    case 2:
                        // Clearing the tag matters on a recycled row: a picture load started for
                        // the shop gift it showed before then finds no view with its URL and
                        // cannot overwrite the local image.
                        img_Iv.setTag(null);
                        img_Iv.setBackgroundResource(gift_id == 1 ? R.drawable.gift_flower
                                : R.drawable.gift_bear); // 不需要加载网络图片，设置成本地的大小
                        // 礼物介绍（区分系统礼物，商城礼物）
                        viewCache.getgiftManageIntro_Tv().setText("系统礼物");
                        // 礼物名称
                        viewCache.getgiftManageGiftName_Tv().setText(
                                getResources().getStringArray(
                                        R.array.gift_name_array)[gift_id - 1]);
                        // 礼物加的魅力魅力值
                        viewCache.getgiftManageGiftCharm_Tv().setText(
                                "魅力值+"
                                        + mFriJson.getJsonGiftList()
                                                .get(position).getCharm());

                        break;
                    default:
                        // 礼物名称
                        viewCache.getgiftManageGiftName_Tv().setText(
                                mFriJson.getJsonGiftList().get(position)
                                        .getName());
                        // 礼物加的魅力魅力值
                        viewCache.getgiftManageGiftCharm_Tv().setText(
                                "魅力值+"
                                        + mFriJson.getJsonGiftList()
                                                .get(position).getCharm());
                        String imageUrl = mFriJson.getJsonGiftList().get(
                                position).getPic();
                        // The URL tag is how the load callback finds this row; if the row has been
                        // reused for another gift by then, findViewWithTag no longer matches and
                        // the late picture is dropped.
                        img_Iv.setTag(imageUrl);// 为ImageView设置标签-网址
                        // 礼物介绍（区分系统礼物，商城礼物）
                        viewCache.getgiftManageIntro_Tv().setText("商城礼物");
                        Drawable cachedImage = mAsyncImageLoader
                                .loadDrawable(imageUrl,
                                        new AsyncImageLoader.ImageCallback() {

                                            @Override
                                            public void imageLoaded(
                                                    Drawable imageDrawable,
                                                    String imageUrl) {
                                                ImageView imageViewByTag = (ImageView) mOther_Lv
                                                        .findViewWithTag(imageUrl);
                                                if (imageViewByTag != null
                                                        && imageDrawable != null)
                                                    imageViewByTag
                                                            .setBackgroundDrawable(imageDrawable);
                                            }
                                        });
                        // A null result means the picture is not cached yet and will come through
                        // the callback; until then a placeholder background is shown.
                        if (cachedImage == null)
                            img_Iv
                                    .setBackgroundResource(R.drawable.gift_chose_item_img_bg);
                        else
                            img_Iv.setBackgroundDrawable(cachedImage);
                        break;

                    }

                    // 礼物赠送时间
                    viewCache.getgiftManageTime_Tv().setText(
                            CommFuc.parseTime(
                                    mFriJson.getJsonGiftList().get(position)
                                            .getSend_time(),
                                    "yyyy-MM-dd HH:mm", ""));

                    // 赠送人
                    viewCache.getgiftManageUserName_Tv().setText(
                            mFriJson.getJsonGiftList().get(position)
                                    .getSend_users_name());
                    // 赠送人图片
                    ImageView user_Iv = viewCache.getgiftManageUserPic_Iv();
                    // The sender's avatar uses the same tag-and-callback lookup, with its own
                    // loading placeholder.
                    String imageUrl = mFriJson.getJsonGiftList().get(position)
                            .getAvg();
                    user_Iv.setTag(imageUrl);// 为ImageView设置标签-网址
                    Drawable cachedImage = mAsyncImageLoader.loadDrawable(
                            imageUrl, new AsyncImageLoader.ImageCallback() {

                                @Override
                                public void imageLoaded(Drawable imageDrawable,
                                        String imageUrl) {
                                    ImageView imageViewByTag = (ImageView) mOther_Lv
                                            .findViewWithTag(imageUrl);
                                    if (imageViewByTag != null
                                            && imageDrawable != null)
                                        imageViewByTag
                                                .setBackgroundDrawable(imageDrawable);
                                }
                            });
                    if (cachedImage == null)
                        user_Iv.setBackgroundResource(R.drawable.recommend_pic_loading);
                    else
                        user_Iv.setBackgroundDrawable(cachedImage);

                    // Listeners are set again on every bind so a recycled row acts on the gift it
                    // now shows; position is final so these anonymous listeners can capture it.
                    user_Iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens the sender's homepage, found by the sender's user id in this
                            // row.
                            IntentUtil
                                    .gotoOtherHomepage(
                                            GiftManageActivity.this,
                                            mFriJson.getJsonGiftList().get(
                                                    position)
                                                    .getSend_users_id());

                        }
                    });

                    // 回赠
                    viewCache.getgiftManageSend_Btn().setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The return-gift button opens GiftChoseActivity with the
                                    // sender's id under the "uid" extra.
                                    Intent chat_gift_chose_intent = new Intent();
                                    chat_gift_chose_intent.setClass(
                                            GiftManageActivity.this,
                                            GiftChoseActivity.class);
                                    chat_gift_chose_intent.putExtra(
                                            "uid",
                                            mFriJson.getJsonGiftList()
                                                    .get(position)
                                                    .getSend_users_id());
                                    startActivity(chat_gift_chose_intent);
                                }
                            });

                    return view;
                }

                @Override
                public long getItemId(int position) {
                    // Row ids are simply the row positions.
                    return position;
                }

                @Override
                public Object getItem(int position) {
                    return mFriJson.getJsonGiftList().get(position);
                }

                @Override
                public int getCount() {
                    // The count comes from whichever parser mFriJson holds, so it follows a
                    // replaced parser as soon as notifyDataSetChanged runs.
                    return mFriJson.getJsonGiftList().size();
                }
            };
            mOther_Lv.setAdapter(mFriAdapter);
        } else {
            mFriAdapter.notifyDataSetChanged();
        }
    }

    /** 获取系统赠送 */
    private void getSysGift() {

        // Same threading as getOtherGift, but it posts what 2 and queries system gifts with the
        // user's uid alone.
        new Thread() {
            public void run() {
                super.run();
                String json = GiftControl.getSysGift(CommFuc
                        .getUid(GiftManageActivity.this));
                Message msg = new Message();
                msg.what = 2;
                if (StringUtils.isNotEmpty(json))
                    msg.obj = new MyJsonParser(json, 2);
                mhandler.sendMessage(msg);
            };
        }.start();
    }

    /** 设置系统礼物列表 */
    private void setSystemAdapter() {
        // Mirrors setOtherAdapter for the grid: created and attached on the first accepted
        // response, then only notified.
        if (mSysAdapter == null) {
            mSysAdapter = new BaseAdapter() {

                @Override
                public View getView(int position, View convertView,
                        ViewGroup parent) {
                    View view = convertView;
                    ViewCache viewCache;
                    if (view == null) {
                        view = getLayoutInflater().inflate(
                                R.layout.gift_chose_item, null);
                        viewCache = new ViewCache(view);
                        view.setTag(viewCache);
                    } else {
                        viewCache = (ViewCache) view.getTag();
                    }
                    TextView img_Tv = viewCache.getgiftChoseItemImg_Tv();
                    TextView name_Tv = viewCache.getgiftChoseItemName_Tv();
                    TextView rule_Tv = viewCache.getgiftChoseItemRule_Tv();

                    // The background and text colours are reset on every bind so each cell starts
                    // from the same plain look, whatever a reused view showed before.
                    viewCache.getgiftChoseItemMain_Ll().setBackgroundDrawable(
                            null);

                    name_Tv.setTextColor(Color.BLACK);
                    rule_Tv.setTextColor(Color.BLACK);

                    // gid is shifted to a zero-based index: gid 1 gives 0 (flower), gid 2 gives 1
                    // (bear), and larger ids are shop gifts with a remote picture.
                    int gift_pos = CommFuc.parseInt(
                            mSysJson.getJsonGiftList().get(position).getGid(),
                            1) - 1;
                    if (gift_pos < 2) {
                        // As in the friend list, clearing the tag keeps a pending shop picture
                        // from landing on a cell that now shows a built-in gift.
                        img_Tv.setTag(null);
                        img_Tv.setBackgroundResource(gift_pos == 0 ? R.drawable.gift_flower
                                : R.drawable.gift_bear); // 不需要加载网络图片，设置成本地的大小
                        // Name followed by the count; for example a count of 3 appends " X3".
                        name_Tv.setText(getResources().getStringArray(
                                R.array.gift_name_array)[gift_pos]
                                + " X"
                                + mSysJson.getJsonGiftList().get(position)
                                        .getNum());
                        rule_Tv.setText("系统赠送");
                    } else {
                        name_Tv.setText(mSysJson.getJsonGiftList()
                                .get(position).getName()
                                + " X"
                                + mSysJson.getJsonGiftList().get(position)
                                        .getNum());
                        rule_Tv.setText("商城购买");
                        // If getPic throws, the stack trace is printed and the empty default is
                        // used for both the tag and the load.
                        String imageUrl = "";
                        try {
                            imageUrl = mSysJson.getJsonGiftList()
                                    .get(position).getPic();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        img_Tv.setTag(imageUrl);
                        Drawable cachedImage = mAsyncImageLoader.loadDrawable(
                                imageUrl, new AsyncImageLoader.ImageCallback() {

                                    @Override
                                    public void imageLoaded(
                                            Drawable imageDrawable,
                                            String imageUrl) {
                                        // The grid's picture slot is a TextView, so the callback
                                        // looks it up by URL tag inside the grid and sets the
                                        // drawable as its background.
                                        TextView imageViewByTag = (TextView) mSysGift_Gv
                                                .findViewWithTag(imageUrl);
                                        if (imageViewByTag != null
                                                && imageDrawable != null)
                                            imageViewByTag
                                                    .setBackgroundDrawable(imageDrawable);
                                    }
                                });
                        if (cachedImage == null)
                            img_Tv.setBackgroundResource(R.drawable.gift_chose_item_img_bg);
                        else
                            img_Tv.setBackgroundDrawable(cachedImage);
                    }
                    return view;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public Object getItem(int position) {
                    return mSysJson.getJsonGiftList().get(position);
                }

                @Override
                public int getCount() {
                    return mSysJson.getJsonGiftList().size();
                }
            };
            mSysGift_Gv.setAdapter(mSysAdapter);
        } else {
            mSysAdapter.notifyDataSetChanged();
        }
    }
}
