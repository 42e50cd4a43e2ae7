/*
 * Shows the signed-in user's photo score page with a boy or girl skin, and shares that score to
 * Sina or Tencent Weibo. onCreate reads the user's sex, and initView uses it as an index into the
 * paired resource arrays, loads the avatar, fills in the score and picks a random intro line. The
 * share button opens a two-item chooser. share either starts the matching login activity or, once
 * a uid is present, runs the upload on a worker thread. That thread writes mResultStr and posts a
 * message to MyHandler, which closes the loading dialog and shows a toast on success.
 */
package com.belvarex.xd.ui.contact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.WeiboControl;
import com.belvarex.xd.login.SinaActivity;
import com.belvarex.xd.login.TencentActivity;

import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * 形象得分详情页
 */
public class ContactScoreDetailActivity extends BaseActivity {

    private ImageView mBackIv;
    private RelativeLayout mMain_Rl;
    private RelativeLayout mHead_Rl;
    private TextView mHead_Tv;
    private TextView mScore_Tv;
    private TextView mShare_Tv;
    private TextView mIntro_Tv;

    /**
     * Index into the two-element skin arrays below: 0 selects the boy resources and 1 the girl
     * ones, with 1 as the default.
     */
    private int sex = 1;

    /**
     * Each array holds a boy resource at index 0 and a girl one at index 1, so all six arrays must
     * keep the same order and length.
     */
    private int[] main_bgs = { R.drawable.score_detail_boy_bg, R.drawable.score_detail_girl_bg };
    private int[] head_bgs = { R.drawable.score_detail_boy_head_bg, R.drawable.score_detail_girl_head_bg };
    private int[] share_bgs = { R.drawable.score_detail_boy_share_bg, R.drawable.score_detail_girl_share_bg1 };
    private int[] score_colors = { R.color.score_detail_score_boy_color, R.color.score_detail_score_girl_color };
    private int[] intro_colors = { R.color.score_detail_intro_boy_color, R.color.score_detail_intro_girl_color };
    private int[] intros = { R.array.score_detail_boy_intro_array, R.array.score_detail_girl_intro_array };
    private AsyncImageLoader mAsyncImageLoader;

    private Dialog mLoadingDialog;
    /**
     * Written by the share worker thread and read by MyHandler on the main thread; each request
     * resets it to empty first, so a call that returns nothing leaves nothing to parse.
     */
    private String mResultStr = "";
    private Handler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_detail);

        // A value that parseInt cannot read falls back to 1; a parsed value other than 0 or 1
        // would index past the two-element arrays in initView.
        sex = CommFuc.parseInt(StaticPool.user.getSex(), 1);

        initView();
    }

    private void initView() {
        mMain_Rl = (RelativeLayout) findViewById(R.id.score_main_rl);
        mHead_Rl = (RelativeLayout) findViewById(R.id.score_detail_head_rl);
        mHead_Tv = (TextView) findViewById(R.id.score_detail_head_tv);
        mShare_Tv = (TextView) findViewById(R.id.score_detail_share_tv);
        mScore_Tv = (TextView) findViewById(R.id.score_detail_score_tv);
        mIntro_Tv = (TextView) findViewById(R.id.score_detail_intro_tv);
        mBackIv = (ImageView) findViewById(R.id.heartbeatback);

        // 不同性别显示不同的皮肤
        mMain_Rl.setBackgroundResource(main_bgs[sex]);
        mHead_Tv.setBackgroundResource(head_bgs[sex]);
        mShare_Tv.setBackgroundResource(share_bgs[sex]);
        mScore_Tv.setTextColor(this.getResources().getColor(score_colors[sex]));
        mIntro_Tv.setTextColor(this.getResources().getColor(intro_colors[sex]));

        // 异步加载心动大图
        mAsyncImageLoader = AsyncImageLoader.getInstance();
        // loadDrawable returns the image at once when it is cached and otherwise returns null,
        // with the callback setting it later; the placeholder below fills the head area until
        // then.
        Drawable cachedImage = mAsyncImageLoader.loadDrawable(StaticPool.user.getAvatar(), new AsyncImageLoader.ImageCallback() {

            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                if (imageDrawable != null) {
                    mHead_Rl.setBackgroundDrawable(imageDrawable);
                }
            }
        });
        if (cachedImage != null) {
            mHead_Rl.setBackgroundDrawable(cachedImage);
        } else {
            mHead_Rl.setBackgroundResource(R.drawable.recommend_pic_loading);
        }

        mScore_Tv.setText("您的照片在心动获得" + StaticPool.user.getAvg_score() + "分");
        String[] introStrs = this.getResources().getStringArray(intros[sex]);
        Random r = new Random();
        // nextInt(length) yields 0 to length-1, for example 0 to 4 for a five-entry array, so each
        // visit can show a different intro line.
        mIntro_Tv.setText(introStrs[r.nextInt(introStrs.length)]);

        mShare_Tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showChoseDialog();
            }
        });

        mBackIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showChoseDialog() {
        new AlertDialog.Builder(this).setItems(new String[] { "新浪微博分享", "腾讯微博分享" },
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index, 0 for Sina and 1 for Tencent, matching
                        // the cases in share.
                        share(which);
                    }
                }).show();
    }

    /**
     * 分享处理(预分享渠道，主要判断是否登录，若登录则跳过，未登录将登录)
     * 
     * @param type
     */
    private void share(final int type) {
        switch (type) {

        case 0: // 新浪微博
            // With no Sina uid yet, the login screen is started with request code 2, and
            // onActivityResult resumes the share when it returns.
            if (StringUtils.isEmpty(StaticPool.user.getSina_uid())) {
                Intent intentsina = new Intent(ContactScoreDetailActivity.this, SinaActivity.class);
                intentsina.putExtra("uid", 2);
                startActivityForResult(intentsina, 2);
            } else {
                shareSina();
            }

            break;
        case 1: // 腾讯微博
            // Same flow for Tencent, using request code 3.
            if (StringUtils.isEmpty(StaticPool.user.getQq_uid())) {
                Intent intentten = new Intent(ContactScoreDetailActivity.this, TencentActivity.class);
                intentten.putExtra("uid", 2);
                startActivityForResult(intentten, 3);
            } else {
                shareQq();
            }
            break;

        default:
            break;
        }
    }

    /**
     * 新浪微博分享
     */
    private void shareSina() {
        if (!isNetworkConnected(true)) {
            return;
        }
        // The dialog is kept in a field so MyHandler can close it when the result arrives.
        mLoadingDialog = CommFuc.createLoadingDialog(this);
        mLoadingDialog.show();
        new Thread() {
            public void run() {
                super.run();

                mResultStr = "";

                mResultStr = WeiboControl.weiboScoreSinaShare(CommFuc.getUid(ContactScoreDetailActivity.this));
                Message _msg = new Message();
                // what 2 tells MyHandler which toast to show; shareQq posts 3, matching the login
                // request codes.
                _msg.what = 2;
                mHandler.sendMessage(_msg);
            }
        }.start();
    }

    /**
     * 腾讯微博分享
     */
    private void shareQq() {
        if (!isNetworkConnected(true)) {
            return;
        }

        mLoadingDialog = CommFuc.createLoadingDialog(this);
        mLoadingDialog.show();
        new Thread() {
            public void run() {
                super.run();

                mResultStr = "";

                mResultStr = WeiboControl.weiboScoreQqShare(CommFuc.getUid(ContactScoreDetailActivity.this));
                Message _msg = new Message();
                _msg.what = 3;
                mHandler.sendMessage(_msg);
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return continues, and the uid is checked again so that a login which
        // stored no uid does not start an upload.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
            case 2:
                if (StringUtils.isNotEmpty(StaticPool.user.getSina_uid())) {
                    shareSina();
                }
                break;
            case 3:
                if (StringUtils.isNotEmpty(StaticPool.user.getQq_uid())) {
                    shareQq();
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 微博分享处理句柄
     * 
     */
    static class MyHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep a finished activity alive; a message that
         * arrives after the activity is collected is dropped.
         */
        WeakReference<ContactScoreDetailActivity> mActivity;

        MyHandler(ContactScoreDetailActivity activity) {
            mActivity = new WeakReference<ContactScoreDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ContactScoreDetailActivity theActivity = mActivity.get();
            if (theActivity == null) {
                return;
            }

            if (theActivity.mLoadingDialog != null && theActivity.mLoadingDialog.isShowing()) {
                theActivity.mLoadingDialog.dismiss();
            }

            // An empty result shows no toast, and a success toast appears only when
            // CommFuc.parseResult accepts the response with "9004".
            if (StringUtils.isNotEmpty(theActivity.mResultStr)) {
                switch (msg.what) {

                case 2: // 新浪微博
                    if (CommFuc.parseResult(theActivity, "9004", theActivity.mResultStr)) {
                        theActivity.showToast("形象得分新浪微博分享成功");
                    }
                    break;
                case 3: // 腾讯微博
                    if (CommFuc.parseResult(theActivity, "9004", theActivity.mResultStr)) {
                        theActivity.showToast("形象得分腾讯微博分享成功");
                    }
                    break;
                default:
                    break;
                }
            }
        }
    };
}
