/*
 * Shows the intimacy details between the current user and another user, and lets the user send a
 * gift or ask for a date. The other user's id arrives in the intent. onCreate reads the intent
 * extras and starts a background thread that fetches the details. That thread stores a parser in
 * mDataJson and posts message 2 to MyHandler, which on the main thread copies the values into
 * string fields and only then builds the views through initView. A date request follows the same
 * pattern with message 1 and mJson, and gift results return through onActivityResult with request
 * code 1 to refresh the shown numbers.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Intimate;
import com.belvarex.xd.entity.control.IntimateControl;
import com.belvarex.xd.entity.control.UserControl;

import java.lang.ref.WeakReference;

/**
 * 亲密度细节显示页
 */
public class IntimateDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * The handler is created while the activity object is built, so messages are handled on that
	 * thread; the worker threads only post to it.
	 */
	private Handler mHandler = new MyHandler(this);
	/**
	 * Holds the activity through a WeakReference so queued messages do not keep a finished
	 * activity reachable; once it is collected, get returns null and the message is dropped.
	 */
	static class MyHandler extends Handler{
		WeakReference<IntimateDetailActivity> mIntimate;
		MyHandler(IntimateDetailActivity activity){
			mIntimate = new WeakReference<IntimateDetailActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			IntimateDetailActivity theActivity = mIntimate.get();
			if (theActivity == null) {
				return;
			}
			// The dialog is dismissed before the switch for both message kinds, so it closes even
			// when the request returned nothing or parsing failed.
			if(theActivity.mLoadingDialog != null && theActivity.mLoadingDialog.isShowing())theActivity.mLoadingDialog.dismiss();
			switch(msg.what){
			case 1://求约会
				// mJson stays null when the date request returned an empty string, and then no
				// toast appears.
				if(theActivity.mJson != null){
					if(CommFuc.parseResult(theActivity, "9004",theActivity.mJson)){
						Toast.makeText(theActivity, "约会邀请成功", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2://获取细节信息
				// The fields are copied and initView runs only after a successful parse, so the
				// screen stays unbuilt when the fetch yields nothing.
				if(theActivity.mDataJson!= null){
					if(CommFuc.parseResult(theActivity, "9004", theActivity.mDataJson)){
						Intimate intimate = theActivity.mDataJson.getmJsonMyIntimate();
						theActivity.mOtherAvatarStr = intimate.getAvatar();
						theActivity.mOtherNameStr = intimate.getUsername();
						theActivity.mValueStr = intimate.getValue();
						theActivity.mOtherValueStr = intimate.getFromValue();
						theActivity.mSumStr = intimate.getSumCohesion();
						theActivity.initView();
					}
				}
				break;
			}
			
		}
		
	}
	/**
	 * Written by the worker thread in intimateData and read by the handler after message 1.
	 */
	private MyJsonParser mJson;
	/**
	 * Written by the worker thread in initData and read by the handler after message 2.
	 */
	private MyJsonParser mDataJson;     //获取数据	
	private Dialog mLoadingDialog;
	private TextView mIntimate_Tv;
	private String mOtherNameStr = "";
	private String mOtherIdStr = "";
	private String mOtherAvatarStr = "";  //对方头像
	private String mValueStr = "";   //你对ta的亲密度
	private String mOtherValueStr = "";  //对方对自己的亲密度
	private String mSumStr = "";     //总亲密度
	/**
	 * Compared with "0" and "1"; the value "1" blocks new date requests in onClick.
	 */
	private String mIs_date = "";  //是否约会过
	private View mMyHead_Vw; //自己头像
	private View mOtherHead_Vw;//对方头像
	private TextView mMyName_Tv;//自己名字
	private TextView mOtherName_Tv; //对方名字
	private TextView mSum_Tv;//亲密度
	private TextView mValue_Tv ; //与自己亲密度
	private TextView mOtherValue_Tv;//与对方亲密度

	private AsyncImageLoader mAsyncImageLoader;//异步加载图片
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intimate_detail);
		// This must run before initData, because the worker thread sends mOtherIdStr.
		getIntentData();
		initData();
	}
	/**
	 * 获取亲密度详情数据
	 */
	private void initData() {
		// Without a connection no thread starts and no message is sent, so initView is never
		// reached.
		if(isNetworkConnected(true)){
			mLoadingDialog = CommFuc.createLoadingDialog(IntimateDetailActivity.this);
			mLoadingDialog.show();
			new Thread(){
				public void run() {
					super.run();
					String result = IntimateControl.intiGetDetail(CommFuc.getUid(IntimateDetailActivity.this), mOtherIdStr);
					// An empty result leaves mDataJson unchanged, but message 2 is still sent so
					// the loading dialog gets dismissed.
					if(StringUtils.isNotEmpty(result)){
						mDataJson = new MyJsonParser(result,35);
					}
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				};
			}.start();
		}
		
	}
	/**
	 * 初始化界面数据
	 */
	private void initView() {
		// Called from the handler after the details load, so the name, avatar and value fields
		// read below already hold the fetched values.
		mAsyncImageLoader = AsyncImageLoader.getInstance();//获得实例
		//顶部
		getTopBar();
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);
		mTitle_Tv.setText("亲密度详情");
		mMyName_Tv = (TextView) findViewById(R.id.intimate_detail_myname_tv);
		mOtherName_Tv = (TextView) findViewById(R.id.intimate_detail_othername_tv);
		mMyName_Tv.setText(StaticPool.user.getUsername());
		mOtherName_Tv.setText(mOtherNameStr);
		//自己头像
		mMyHead_Vw = (View) findViewById(R.id.intimate_detail_myhead_vw);
		// A non-null return is shown at once; otherwise the placeholder is set below, and the
		// callback replaces it when a non-null image arrives.
		Drawable mMyHeadDrawable = mAsyncImageLoader.loadDrawable(StaticPool.user.getAvatar(), new AsyncImageLoader.ImageCallback() {
			
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if(imageDrawable != null){
					mMyHead_Vw.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(imageDrawable), 30)));
				}
			}
		});
		if(mMyHeadDrawable != null){
			mMyHead_Vw.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(mMyHeadDrawable), 30)));
		}else{
			mMyHead_Vw.setBackgroundResource(R.drawable.headphoto);
		}
		//别人头像
		mOtherHead_Vw = (View) findViewById(R.id.intimate_detail_otherhead_vw);
		// Same handling as the user's own avatar, using the avatar string from the fetched
		// details.
		Drawable otherHeadDrawable = mAsyncImageLoader.loadDrawable(mOtherAvatarStr, new AsyncImageLoader.ImageCallback() {
			
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if(imageDrawable != null){
					mOtherHead_Vw.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(imageDrawable), 30)));
				}
			}
		});
		if(otherHeadDrawable != null){
			mOtherHead_Vw.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(otherHeadDrawable), 30)));
		}else{
			mOtherHead_Vw.setBackgroundResource(R.drawable.headphoto);
		}
		mValue_Tv = (TextView) findViewById(R.id.intimate_detail_my_num_tv);//你对ta的亲密度
		mSum_Tv = (TextView) findViewById(R.id.intimate_detail_num_tv);//亲密度
		mOtherValue_Tv = (TextView) findViewById(R.id.intimate_detail_other_num_tv);//ta对你的亲密度
		//底部
		TextView mReward500_Tv = (TextView) findViewById(R.id.intimate_deatil_reward500_tv);
		mReward500_Tv.setText(Html.fromHtml("约会成功后可获得<font color=#464088>浪漫咖啡厅</font>约会场景，各自增加<font color=#464088>30</font>魅力值，双方赠送礼物亲密度加成<font color=#464088>5%</font>。"));
		TextView mReward800_Tv = (TextView) findViewById(R.id.intimate_deatil_reward800_tv);
		mReward800_Tv.setText(Html.fromHtml("约会成功后可获得<font color=#464088>夜色咖啡吧</font>约会场景，各自增加<font color=#464088>50</font>魅力值，双方赠送礼物亲密度加成<font color=#464088>10%</font>。"));
		TextView mReward1200_Tv = (TextView) findViewById(R.id.intimate_deatil_reward1200_tv);
		mReward1200_Tv.setText(Html.fromHtml("约会成功后可获得<font color=#464088>梦幻海滩</font>约会场景，各自增加<font color=#464088>80</font>魅力值，双方赠送礼物亲密度加成<font color=#464088>15%</font>。"));
		TextView mReward2000_Tv = (TextView) findViewById(R.id.intimate_deatil_reward2000_tv);
		mReward2000_Tv.setText(Html.fromHtml("约会成功后可获得<font color=#464088>情侣影院</font>约会场景，各自增加<font color=#464088>120</font>魅力值，双方赠送礼物亲密度加成<font color=#464088>20%</font>。"));
		//高度修改
		int screenWidth = CommFuc.getScreenWidthAndHeight(this)[0];
		// The bottom bar height is 15.4% of the screen width; for example, a 1080-pixel-wide
		// screen gives (int) 166.32 = 166 pixels.
		int mtop_Rl_height = (int) (screenWidth*0.154);
		View mBottom_Rl = findViewById(R.id.initmate_detail_bottom_ll);
		mBottom_Rl.getLayoutParams().height = mtop_Rl_height;
		//数据显示
		mValue_Tv.setText(mValueStr+" 你对TA的亲密度");
		mOtherValue_Tv.setText("TA对你的亲密度  "+mOtherValueStr);
		mSum_Tv.setText("亲密度\n"+mSumStr);
		//送礼物
		findViewById(R.id.initmate_detail_gift_tv).setOnClickListener(this);
		//约会按钮
		mIntimate_Tv = (TextView) findViewById(R.id.initmate_detail_appointments_tv);
		// Any other value, including null when the extra is absent, leaves the button text set by
		// the layout.
		if("0".equals(mIs_date)){
			mIntimate_Tv.setText("发起约会");
		}else if("1".equals(mIs_date)){
			mIntimate_Tv.setText("已约会");
		}
		mIntimate_Tv.setOnClickListener(this);
	}
	/*重写keyDown方法，决定是否要更新界面*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The back key and the back button both report RESULT_OK, so the caller sees the same
			// result either way.
			setResult(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			setResult(RESULT_OK);
			this.finish();
			break;
		case R.id.initmate_detail_gift_tv://送礼物
			Intent send_gift_intent = new Intent(this, GiftChoseActivity.class);
			send_gift_intent.putExtra("uid", mOtherIdStr);
			send_gift_intent.putExtra("sum", mSumStr);
			// Request code 1 is matched in onActivityResult to refresh the totals after a gift.
			startActivityForResult(send_gift_intent, 1);
			break;
		case R.id.initmate_detail_appointments_tv://约会
			// Only "1" blocks here; any other value opens the confirmation dialog, which then
			// checks the 500 threshold.
			if("1".equals(mIs_date)){
				Toast.makeText(this, "你已经和"+mOtherNameStr+"约会过，不能重复发起约会", Toast.LENGTH_SHORT).show();
			}else {
				appointmentsDialog();	
			}
			break;
		}
	}
	/**
	 * 得到传入的数据
	 */
	private void getIntentData(){
		// getStringExtra returns null for an absent extra, so these fields can be null.
		mOtherIdStr = getEXtraString("uid");//得到对方的ID
		mIs_date = getEXtraString("is_date");
	}
	private void appointmentsDialog(){
		// 创建对话框
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setMessage("你确定要和"+mOtherNameStr+"约会")
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// If parsing throws, mSum stays 0, which is below 500 and leads to the
				// insufficient-intimacy dialog.
				int mSum = 0;
				try {
					 mSum = CommFuc.parseInt(mSumStr, 0);
				} catch (Exception e) {
					//转换异常
				}
				// For example, a total of "480" opens IntimateNoDialog, while "500" or more sends
				// the date request.
				if(mSum < 500)IntimateNoDialog();
				else intimateData();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).create();
		dialog.show();
	}
	/**
	 * 约会
	 */
	private void intimateData() {
		// With an empty uid, nothing is sent and no message follows.
		if(StringUtils.isNotEmpty(CommFuc.getUid(this)))
			if(isNetworkConnected(true)){
				new Thread() {
					public void run() {
						super.run();
						String mResultStr = UserControl.userAppointment(CommFuc.getUid(IntimateDetailActivity.this),mOtherIdStr);
						MyLog.v("xd", "IntimateActivity类initData方法中返回数据为：" + mResultStr);
						if (StringUtils.isNotEmpty(mResultStr)) {
							// After an empty result, the value from any earlier request remains,
							// or null on the first try.
							mJson = new MyJsonParser(mResultStr);
						}
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					};
				}.start();
			}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case 1://返回的数据
				// The returned sum replaces the total, and the user's own share is recomputed as
				// the total minus the other user's share. For example, a sum of 620 with
				// mOtherValueStr "200" gives mValueStr "420", while the other user's value is left
				// unchanged.
				int mSum = data.getIntExtra("sum", 0);
				mSumStr = mSum+"";
				int mValue = mSum - CommFuc.parseInt(mOtherValueStr, 0);
				mValueStr = mValue+"";
				mValue_Tv.setText(mValueStr+" 你对TA的亲密度");
				mSum_Tv.setText("亲密度\n"+mSumStr);
				break;
			}
		}
	}
	/** 亲密度不足提示框弹出*/
	private void IntimateNoDialog() {
		// 创建对话框
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setMessage("对不起，你跟TA的亲密度还不够，还不能发起约会,你跟TA的亲密度超过500才能约会")
		.setPositiveButton("提高亲密度", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				//跳到送礼物界面
				Intent choiceGift = new Intent(IntimateDetailActivity.this, GiftChoseActivity.class);
				choiceGift.putExtra("uid", mOtherIdStr);
				choiceGift.putExtra("sum", mSumStr);
				startActivityForResult(choiceGift, 1);
			}
		})
		.setNegativeButton("取消约会", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		}).create();
		dialog.show();

	}
	/**
	 * 得到从其他界面获取到的数据
	 * @param keyStr
	 * @return
	 */
	private String getEXtraString(String keyStr){
		// Stays "" only if getStringExtra throws; otherwise the extra's value is returned, which
		// may be null.
		String res = "";
		try {
			res = getIntent().getStringExtra(keyStr);
		} catch (Exception e) {
		}
		return res;
	}
}
