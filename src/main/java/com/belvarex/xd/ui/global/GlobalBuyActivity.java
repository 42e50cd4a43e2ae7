/*
 * Lets the user pick a bid amount on a wheel, confirm it, and buy a place on the global list with
 * it. On creation, initView builds the amount wheel and initData fetches the current first and
 * tenth place bids on a background thread. A purchase goes from the buy button to a confirmation
 * dialog, then a balance check, then buyGlobalFocus on another thread. Both worker threads store
 * their parsed reply in a field and post a message to MyHandler. MyHandler then updates the screen
 * or shows the result on the main thread.
 */
package com.belvarex.xd.ui.global;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Focus;
import com.belvarex.xd.entity.control.XDNearByControl;
import com.belvarex.xd.myview.WheelView;
import com.belvarex.xd.myview.widget.AbstractWheelTextAdapter;
import com.belvarex.xd.ui.money.MoneyDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * 全球购买榜界面
 * 
 */
public class GlobalBuyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The head wheel holds the amounts and the body wheel holds only the unit label.
	 */
	private WheelView mWheelHead, mWheelBody;
	private String[] moneysStr, bodyUnits = { "心动币" };
	private LinearLayout mFirstLl, mTenthLl;
	private TextView mHourTv, mFristMoneyTv, mTenthMoneyTv;
	private Button mBuy_Btn;
	/**
	 * These are the starting wheel positions: head index 9 shows "1000", because entry i is (i +
	 * 1) * 100.
	 */
	private int head = 9, body = 0;
	private Dialog loadingDialog;
	private MyJsonParser mJson, mJsonNumber;
	/**
	 * Worker threads post what=1 (list data) or what=2 (purchase reply) here so that UI work runs
	 * on the main thread.
	 */
	private Handler mHandler = new MyHandler(this);
	// 最新抢购情况
	private Focus mFocus = new Focus();
	// 待购买内容
	private int mBuyMoeny = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.global_focus_buy);
		// initView must run first, because a reply handled by MyHandler calls reInitView on the
		// views it finds.
		initView();
		initData();
	}

	/**
	 * 初始化UI控件
	 */
	private void initView() {
		// moneysStr must be filled before the head adapter below is created from it.
		initMoney();
		getTopBar();
		mTitle_Tv.setText("出价");
		mBack_Btn.setVisibility(View.VISIBLE);
		mWheelHead = (WheelView) findViewById(R.id.global_focus_wheelViewhead);
		mWheelBody = (WheelView) findViewById(R.id.global_focus_wheelViewbody);
		mHourTv = (TextView) findViewById(R.id.global_focus_time_tv);
		mFristMoneyTv = (TextView) findViewById(R.id.global_focus_first_money_tv);
		mTenthMoneyTv = (TextView) findViewById(R.id.global_focus_ten_money_tv);
		mFirstLl = (LinearLayout) findViewById(R.id.global_focus_frist_ll);
		mTenthLl = (LinearLayout) findViewById(R.id.global_focus_tenth_ll);
		mBuy_Btn = (Button) findViewById(R.id.global_focus_buy_btn);
		mBack_Btn.setOnClickListener(this);
		mBuy_Btn.setOnClickListener(this);
		mWheelHead.setViewAdapter(new MoneyAdapter(this, moneysStr));
		mWheelBody.setViewAdapter(new MoneyAdapter(this, bodyUnits));
		mWheelHead.setCurrentItem(head);
		mWheelBody.setCurrentItem(body);
	}

	/**
	 * 初始化滚轮的心动币数字及和单位
	 */
	private void initMoney() {
		// Entry i holds (i + 1) * 100, so index 0 is "100" and index 9998 is "999900".
		int size = 9999;
		moneysStr = new String[10000];
		for (int i = 0; i < size; i++) {
			moneysStr[i] = new StringBuilder(String.valueOf((i + 1) * 100))
					.toString();
		}
	}

	/**
	 * 重新初始化界面
	 */
	private void reInitView() {
		// A blank first or tenth place value hides its whole row instead of showing an empty
		// amount.
		if (mFocus.getOne().trim().length() > 0) {
			mFirstLl.setVisibility(View.VISIBLE);
			mFristMoneyTv.setText(mFocus.getOne());
		} else {
			mFirstLl.setVisibility(View.GONE);
		}
		if (mFocus.getTen().trim().length() > 0) {
			mTenthLl.setVisibility(View.VISIBLE);
			mTenthMoneyTv.setText(mFocus.getTen());
		} else {
			mTenthLl.setVisibility(View.GONE);
		}
		mHourTv.setText(mFocus.getDisplay_time());
	}

	/**
	 * 购买全球抢购所需币数
	 * 
	 * @param moneyStr
	 */
	private void buyGlobalFocus(final String moneyStr) {
		// The handler dismisses this dialog whenever a message arrives, so it stays up until the
		// purchase thread posts its reply.
		loadingDialog = CommFuc.createLoadingDialog(this);
		loadingDialog.show();
		new Thread() {
			@Override
			public void run() {
				super.run();
				String resultStr = XDNearByControl.globalFocusBuy(
						CommFuc.getUid(GlobalBuyActivity.this), moneyStr);
				// For an empty response mJson is not reassigned, and the handler only acts when
				// mJson is non-null.
				if (StringUtils.isNotEmpty(resultStr)) {
					mJson = new MyJsonParser(resultStr);
				}
				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 初始化网络数据
	 */
	private void initData() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				String resultStr = XDNearByControl
						.getGlobalNumber(CommFuc.getUid(GlobalBuyActivity.this));
				if (StringUtils.isNotEmpty(resultStr)) {
					// The parsed reply is kept in mJsonNumber so that handler case 1 can read it
					// after the thread ends.
					mJsonNumber = new MyJsonParser(resultStr, 0x21);
				}
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 购买提醒，点击相应抢购按钮，弹出提醒框
	 * 
	 * @param poistion
	 *            滚轮选中的金额位置
	 */
	private void buyFocusDialog(final int poistion) {
		new AlertDialog.Builder(this)
				.setMessage(
						"你确定要出价" + moneysStr[poistion] + "心动币购买吗")
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// A missing or unparsable balance counts as 0, so such a user
								// always gets the low-balance dialog.
								int mymoney = 0;
								if (StringUtils.isNotEmpty(StaticPool.user
										.getMoney())) {
									mymoney = CommFuc.parseInt(
											StaticPool.user.getMoney(), 0);
								}
								mBuyMoeny = CommFuc.parseInt(
										moneysStr[poistion], 0);
								// With a balance of "500" and index 9 ("1000") selected, 500 <
								// 1000, so the low-balance dialog appears and no request is sent.
								if (mymoney < mBuyMoeny) {
									noMoneyDialog();
								} else {
									buyGlobalFocus(moneysStr[poistion]);
								}
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create().show();
	}

	/**
	 * 购买余额不足时的提醒
	 */
	private void noMoneyDialog() {
		new AlertDialog.Builder(this).setMessage("你的心动币余额不足")
				.setPositiveButton("获取心动币", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 进入获取心动币的界面
						Intent buymoney = new Intent(GlobalBuyActivity.this,
								MoneyDetailActivity.class);
						startActivity(buymoney);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create().show();
	}

	/**
	 * 购买成功后提醒
	 */
	private void buyScucessDialog() {
		new AlertDialog.Builder(this)
				.setMessage("恭喜你成功登上全球榜 ，开始迎接关注吧")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 返回到全球榜
						GlobalBuyActivity.this.setResult(RESULT_OK);
						GlobalBuyActivity.this.finish();
					}
				}).create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key event is consumed, so the hardware back key does not close the screen; only
		// the top bar back button calls finish.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.global_focus_buy_btn:// 购买按钮
			// 友盟统计
			MobclickAgent.onEvent(this, "xd142");
			// The head wheel's current index is passed on and used as an index into moneysStr.
			buyFocusDialog(mWheelHead.getCurrentItem());
			break;
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 抢购金额的Adapter
	 */
	private class MoneyAdapter extends AbstractWheelTextAdapter {
		// 数字
		private String[] moneysNO;

		/**
		 * Constructor
		 */
		protected MoneyAdapter(Context context, String[] carNum) {
			super(context, R.layout.money_num_layout, 0);
			setItemTextResource(R.id.money_item_num);
			moneysNO = carNum;
		}

		@Override
		public int getItemsCount() {
			// The wheel's item count comes straight from the array it was given.
			return moneysNO.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return moneysNO[index];
		}
	}

	/**
	 * 处理后台线程发来的消息
	 * 
	 * 
	 */
	static class MyHandler extends Handler {
		WeakReference<GlobalBuyActivity> globalBuyActivity;

		MyHandler(GlobalBuyActivity activity) {
			globalBuyActivity = new WeakReference<GlobalBuyActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Through the weak reference, the handler does not keep a finished activity alive, and
			// messages that arrive after it is collected are dropped.
			GlobalBuyActivity theActivity = globalBuyActivity.get();
			if (theActivity == null) {
				return;
			}
			// The dialog is dismissed for either message type, before the reply is checked.
			if (theActivity.loadingDialog != null
					&& theActivity.loadingDialog.isShowing()) {
				theActivity.loadingDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				if (theActivity.mJsonNumber != null) {
					// The reply is applied only when parseResult accepts it, and in that case
					// mFocus is replaced and the rows and time are redrawn.
					if (CommFuc.parseResult(theActivity, "9004",
							theActivity.mJsonNumber)) {
						// 重新赋值
						theActivity.mFocus = theActivity.mJsonNumber
								.getJsonFocus();
						theActivity.reInitView();
					}
				}
				break;
			case 2:// 购买的回应
				if (theActivity.mJson != null) {
					// On success the spent amount is sent to the application with code 1004 before
					// the success dialog appears; on any rejected reply the user sees a toast
					// instead.
					if (CommFuc.parseResult(theActivity, "9004",
							theActivity.mJson)) {// 成功
						// 设置足币
						XDApplication.mDemoApp.sendMessage(1004,
								theActivity.mBuyMoeny);
						theActivity.buyScucessDialog();
					} else {// 失败
						Toast.makeText(theActivity, "出价失败", Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
