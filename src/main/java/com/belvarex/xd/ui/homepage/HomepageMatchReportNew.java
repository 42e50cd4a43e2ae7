/*
 * Shows a match report between the logged-in user and another user, whose id, avatar, name and
 * overall score arrive as intent extras. onCreate reads the extras, initView draws both heads and
 * the score, and initData signs and posts a request on a worker thread. The worker stores the raw
 * reply in mresultStr and posts message 1 to mhandler, which runs on the main thread, parses the
 * reply into myjson and calls reInitView to fill the per-category scores. myjson is shared state:
 * the detail button checks it to tell whether loading has finished.
 */
package com.belvarex.xd.ui.homepage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.Constants;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.vip.VipBuyActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: HomepageMatchReportNew
 * @Description: 新的配对度报告
 */
public class HomepageMatchReportNew extends BaseActivity {
	/**
	 * Created in initData and dismissed by the handler before any reply is processed, so it closes
	 * even when parsing fails.
	 */
	private Dialog loading_dialog;

	private String musers_idStr = "";

	private String mtimeStr = "";

	private String mchecksumStr = "";

	private String mmodelStr = "Users";

	private String mactionStr = "degreerelist";

	/**
	 * Parameter names for the POST; the value array built in initData must list its values in this
	 * same order.
	 */
	private String[] mfields = { "uid", "users_id", "time", "checksum" };

	/** 返回的数据 **/
	private String mresultStr = "";

	/**
	 * Overall score from the "score" extra. It is shown as text unchanged but cast to int for the
	 * bar, so 87.5 displays "87.5分" with the bar at 87.
	 */
	private double mScoreInt = 0;

	/** 我的头像 **/
	private View mMyHead_Vw;

	/** 对方的头像 **/
	private View mOtherHead_Vw;

	/** 我的名字 **/
	private TextView mMyName_Tv;

	/** 对方的名字 **/
	private TextView mOtherName_Tv;

	/**分数条**/
	private ProgressBar mScore_Pb;

	/**分数**/
	private TextView mScore_Tv;

	/**查看详细报告**/
	private View mVip_Vw;

	private AsyncImageLoader mAsyncImageLoader;

	/**
	 * Assigned by the handler as soon as a reply arrives, before parseResult checks it; until then
	 * it stays null and the detail button shows a toast instead.
	 */
	private MyJsonParser myjson = null;

	private Map<Integer, String> mScoreMap = new HashMap<Integer, String>();

	/**
	 * Built while the activity is constructed, so it is bound to the main thread and may touch
	 * views; the worker posts what=1 here after writing mresultStr.
	 */
	private Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (loading_dialog != null) {
				if (loading_dialog.isShowing()) {
					loading_dialog.dismiss();
				}
			}
			if (msg.what == 1) {
				myjson = new MyJsonParser(mresultStr,12);
				if (CommFuc.parseResult(HomepageMatchReportNew.this, "9004", myjson)) {
					reInitView();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_match_report_new);
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		try {
			// If the extra is missing, length() throws on null, the empty catch swallows it and
			// musers_idStr stays empty, so getContent later refuses to send the request.
			if (getIntent().getStringExtra("users_id").length() > 0) {
				musers_idStr = getIntent().getStringExtra("users_id");
				MyLog.v("xd", "HomepageMatchReport类中onCreate方法得到的musers_idStr值为：" + musers_idStr);
			}
		} catch (Exception e) {
		}
		mScoreInt = CommFuc.parseDouble(getIntent().getStringExtra("score"), 0);
		initView();
		initData();
	}

	private void initView() {
		getTopBar();
		mBack_Btn.setVisibility(View.VISIBLE);
		mTitle_Tv.setText("匹配度报告");
		mBack_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mMyHead_Vw = findViewById(R.id.homepage_match_report_myhead_vw);
		mOtherHead_Vw = findViewById(R.id.homepage_match_report_otherhead_vw);
		mMyName_Tv = (TextView) findViewById(R.id.homepage_match_report_myname_tv);
		mOtherName_Tv = (TextView) findViewById(R.id.homepage_match_report_othername_tv);
		setHead();
		mScore_Pb = (ProgressBar) findViewById(R.id.homepage_match_report_score_pb);
		mScore_Tv = (TextView) findViewById(R.id.homepage_match_report_score_tv);
		mScore_Tv.setText(mScoreInt + "分");
		mScore_Pb.setProgress((int) mScoreInt);
		mVip_Vw = findViewById(R.id.homepage_match_report_detail_vip_vw);
		mVip_Vw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only a VIP value of "1" opens the detail page, passing the parsed report; other
				// users get a dialog whose "成为VIP" button opens the purchase screen, while "取消"
				// just closes it.
				if (StaticPool.user.getVip().equals("1")) {
					if (myjson != null) {
						MobclickAgent.onEvent(HomepageMatchReportNew.this, "xd052");//友盟统计
						Intent reportdetail = new Intent(HomepageMatchReportNew.this, HomepageReportDetail.class);
						reportdetail.putExtra("report", myjson.getJsonHeartTestReport());
						startActivity(reportdetail);
					} else {
						showToast("初始化尚未完成");
					}
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(HomepageMatchReportNew.this);
					builder.setMessage("这是VIP会员特权功能，成为VIP会员才能使用");
					builder.setPositiveButton("取消", null);
					builder.setNegativeButton("成为VIP", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							MobclickAgent.onEvent(HomepageMatchReportNew.this, "xd053");//友盟统计
							Intent vipbuy = new Intent(HomepageMatchReportNew.this, VipBuyActivity.class);
							startActivity(vipbuy);
						}
					});
					builder.show();
				}

			}
		});
	}

	/**
	 * 设置头像
	 */
	private void setHead() {

		// The drawable returned now is applied immediately, with the default head photo when it is
		// null; the callback replaces it if an image is delivered later. Both paths round the
		// corners with radius 30.
		Drawable myDrawable = mAsyncImageLoader.loadDrawable(StaticPool.user.getAvatar(), new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageDrawable != null) {
					mMyHead_Vw.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.toRoundCornerStroke(ImageUtils
							.getBitmap(imageDrawable), 30)));
				}
			}
		});
		if (myDrawable == null) {
			mMyHead_Vw.setBackgroundResource(R.drawable.myhomepage_user_headphoto);
		} else {
			mMyHead_Vw.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(myDrawable),
					30)));
		}
		mMyName_Tv.setText(StaticPool.user.getUsername());

		// Same handling for the other user, using the "avatar" extra, with the name taken from the
		// "username" extra.
		Drawable otherDrawable = mAsyncImageLoader.loadDrawable(getIntent().getStringExtra("avatar"),
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						if (imageDrawable != null) {
							mOtherHead_Vw.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.toRoundCornerStroke(ImageUtils
									.getBitmap(imageDrawable), 30)));
						}
					}
				});
		if (otherDrawable == null) {
			mOtherHead_Vw.setBackgroundResource(R.drawable.myhomepage_user_headphoto);
		} else {
			mOtherHead_Vw.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(otherDrawable),
					30)));
		}
		mOtherName_Tv.setText(getIntent().getStringExtra("username"));
	}

	/**
	 * getContent: 组装参数
	 */
	private boolean getContent() {
		boolean flag = true;
		// Needs both a logged-in uid and the other user's id. Otherwise it shows a failure toast
		// and returns false, so initData sends nothing.
		if (CommFuc.getUid(this).length() > 0 && musers_idStr.length() > 0) {
			// Seconds rather than milliseconds: 12345678 ms becomes "12345". The same string is
			// both sent and hashed, so the two must not be recomputed separately.
			mtimeStr = System.currentTimeMillis() / 1000 + "";
			// Uppercase MD5 of a fixed prefix, timestamp, model, action, uid and other user's id,
			// concatenated in that order with no separators.
			mchecksumStr = EncodeUtil.getEncode("MD5",
					"123456" + mtimeStr + mmodelStr + mactionStr + CommFuc.getUid(HomepageMatchReportNew.this)
							+ musers_idStr).toUpperCase();
			MyLog.v("xd", "HomepageMatchReportNew类getContent方法中得mtimeStr值：" + mtimeStr);
			MyLog.v("xd", "HomepageMatchReportNew类getContent方法中得mchecksumStr值：" + mchecksumStr);
		} else {
			flag = false;Toast.makeText(this, "匹配度获取失败",Toast.LENGTH_LONG).show();
		}
		return flag;
	}

	private void initData() {
		if (getContent()) {
			loading_dialog = CommFuc.createLoadingDialog(this);
			loading_dialog.show();

			// The POST runs off the main thread. mresultStr is written before the message is sent
			// because the handler reads that field rather than the message.
			new Thread() {
				@Override
				public void run() {
					super.run();
					mresultStr = HttpUtil.downMessageByPost(HomepageMatchReportNew.this, Constants.USER_HOMEPAGE_MATCH_REPORT_URL,
							mfields, new String[] { CommFuc.getUid(HomepageMatchReportNew.this), musers_idStr, mtimeStr, mchecksumStr });
					MyLog.v("xd", "HomepageMatchReportNew类initData方法中返回数据为：" + mresultStr);
					Message msg = new Message();
					msg.what = 1;
					mhandler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * 重新布局
	 */
	private void reInitView() {
		// Reached only after parseResult accepts the reply. Each category label shows its name in
		// white and its score in yellow.
		TextView starTv = (TextView) findViewById(R.id.homepage_match_report_show_star_tv);
		TextView shengxiaoTv = (TextView) findViewById(R.id.homepage_match_report_show_shengxiao_tv);
		TextView ageTv = (TextView) findViewById(R.id.homepage_match_report_show_age_tv);
		TextView bloodTv = (TextView) findViewById(R.id.homepage_match_report_show_blood_tv);
		TextView tagTv = (TextView) findViewById(R.id.homepage_match_report_show_gexing_tv);
		String[] typeStr = { "星座", "生肖", "血型", "年龄", "个性" };
		starTv.setText(Html.fromHtml("<font color=#ffffff>" + typeStr[0] + "</font>" + "<font color=#fcf900>("
				+ myjson.getJsonHeartTestReport().getConstellation_score() + "分)</font>"));
		shengxiaoTv.setText(Html.fromHtml("<font color=#ffffff>" + typeStr[1] + "</font>" + "\n<font color=#fcf900>("
				+ myjson.getJsonHeartTestReport().getZodiac_score() + "分)</font>"));
		ageTv.setText(Html.fromHtml("<font color=#ffffff>" + typeStr[3] + "</font>" + "\n<font color=#fcf900>("
				+ myjson.getJsonHeartTestReport().getAge_score() + "分)</font>"));
		bloodTv.setText(Html.fromHtml("<font color=#ffffff>" + typeStr[2] + "</font>" + "<font color=#fcf900>("
				+ myjson.getJsonHeartTestReport().getBlood_score() + "分)</font>"));
		tagTv.setText(Html.fromHtml("<font color=#ffffff>" + typeStr[4] + "</font>" + "<font color=#fcf900>("
				+ myjson.getJsonHeartTestReport().getTags_score() + "分)</font>"));

		TextView tiltleTv = (TextView) findViewById(R.id.homepage_match_report_detail_title_tv);
		TextView contentTv = (TextView) findViewById(R.id.homepage_match_report_detail_content_tv);
		// Only the first content entry is shown, read as a map with "title" and "intro" keys; an
		// empty list leaves both views at their layout defaults.
		if (myjson.getJsonHeartTestReport().getContentList().size() > 0) {
			tiltleTv.setText((String) ((Map) myjson.getJsonHeartTestReport().getContentList().get(0)).get("title") + ":");
			contentTv.setText((CharSequence) ((Map) myjson.getJsonHeartTestReport().getContentList().get(0)).get("intro"));
		}
	}

}
