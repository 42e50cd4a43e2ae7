/*
 * Lets the user buy a VIP period with in-app coins. onCreate sets up the views with an empty list,
 * then a worker thread fetches the price list into mJson and posts message 1, whose handler loads
 * the parsed list and rebuilds the adapter. Tapping a row's price checks the cached balance, asks
 * for confirmation and calls payMoney, whose thread fills mPayJson and posts message 2. The
 * handler for message 2 then takes the price off the cached balance, marks the user as VIP and
 * stores the expiry. Worker threads pass results only through these fields and messages, and the
 * handler runs them on the main thread that created it.
 */
package com.belvarex.xd.vip;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Vip;
import com.belvarex.xd.entity.control.MoneyControl;
import com.belvarex.xd.ui.money.MoneyDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VipBuyActivity extends BaseActivity implements View.OnClickListener {

	private TextView mMyMoneyTv;
	private ListView mAccount_Lv;
	private BaseAdapter mListAdapater;
	/**
	 * Starts empty, so the adapter set in onCreate shows no rows until message 1 replaces the
	 * list.
	 */
	private ArrayList<Vip> mVipList = new ArrayList<Vip>();
	/** 价格 */
	private String moneyStr = "";
	/**
	 * Filled by the payMoney thread only when the response is not empty; otherwise it keeps its
	 * earlier value.
	 */
	private MyJsonParser mPayJson = null;
	private MyJsonParser mJson = null;
	private Dialog loading_dialog;

	private Handler mHandler = new MyHandler(this);

	/**
	 * Static and holding the activity weakly, so queued messages do not keep a finished activity
	 * alive; if it has been collected, the message is dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<VipBuyActivity> mVipBuy;

		MyHandler(VipBuyActivity activity) {
			mVipBuy = new WeakReference<VipBuyActivity>(activity);
		}

		public void handleMessage(Message msg) {
			final VipBuyActivity theActivity = mVipBuy.get();
			if (theActivity == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				// Message 1 arrives even when the request returned nothing, so a null parser is
				// skipped and the list stays as it was.
				if (theActivity.mJson != null) {
					if (CommFuc.parseResult(theActivity, "9004",
							theActivity.mJson)) {
						theActivity.mVipList = theActivity.mJson
								.getJsonVipList();
						theActivity.setAdapter();
					}
				}
				break;
			case 2:
				if (theActivity.loading_dialog != null
						&& theActivity.loading_dialog.isShowing()) {
					theActivity.loading_dialog.dismiss();
				}
				if (theActivity.mPayJson != null) {
					if (CommFuc.parseResult(theActivity, "9004",
							theActivity.mPayJson)) {
						// New balance is the old balance minus the price, e.g. "500" and "300"
						// give "200"; both use Integer.parseInt, which throws on text that is not
						// a number.
						String mmnoeyStr = new StringBuilder(String.valueOf(Integer
								.parseInt(StaticPool.user.getMoney())
								- Integer.parseInt(theActivity.moneyStr)))
								.toString();
						StaticPool.user.setMoney(mmnoeyStr);
						StaticPool.user.setVip("1");
						// The expiry goes into StaticPool, where VipUI reads it when this screen
						// returns.
						StaticPool.vipTime = theActivity.mPayJson.getJsonVip()
								.getVipTime();
						theActivity.mMyMoneyTv.setText((Html
								.fromHtml("<font color=" + "#000000" + ">当前心动币："
										+ "</font>" + "<font color=#F14736>"
										+ StaticPool.user.getMoney() + "</font>")));
						Toast.makeText(theActivity, "购买成功", Toast.LENGTH_SHORT)
								.show();
						XDApplication.mDemoApp.sendMessage(1001, 111);
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_buy);
		initView();
		setAdapter();
		// setAdapter runs before initData so the list already has an adapter when message 1
		// rebuilds it.
		initData();
	}

	/**
	 * 获取价格列表
	 */
	private void initData() {
		// The request runs off the main thread, and message 1 is sent whether or not a response
		// came back.
		new Thread() {
			@Override
			public void run() {
				super.run();
				String resultStr = MoneyControl.moneyVipBuyList();
				Message msg = new Message();
				if (StringUtils.isNotEmpty(resultStr)) {
					mJson = new MyJsonParser(resultStr, 17);
				}
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// 初始化标题.
		getTopBar();
		mTitle_Tv.setText("购买VIP");
		mBack_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setVisibility(View.VISIBLE);
		// The background is cleared before the image is set; this button opens MoneyDetailActivity
		// in onClick.
		mNext_Btn.setBackgroundDrawable(null);
		mNext_Btn.setBackgroundResource(R.drawable.money_paid_top_bg);
		mNext_Btn.setOnClickListener(this);
		mBack_Btn.setOnClickListener(this);
		mMyMoneyTv = (TextView) findViewById(R.id.activity_vip_mymoney_tv);
		mAccount_Lv = (ListView) findViewById(R.id.activity_vip_buy_Lv);
		mMyMoneyTv.setText((Html.fromHtml("<font color=" + "#000000" + ">当前心动币："
				+ "</font>" + "<font color=#F14736>" + StaticPool.user.getMoney()
				+ "</font>")));
	}

	/**
	 * list适配器
	 */
	private void setAdapter() {
		// A new adapter is made on every call, and getView inflates a fresh row each time without
		// reusing convertView.
		mListAdapater = new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {

				convertView = getLayoutInflater().inflate(
						R.layout.activity_vip_buy_item, null);
				convertView.setBackgroundDrawable(null);
				TextView nameTv = (TextView) convertView
						.findViewById(R.id.activty_vip_item_date_Tv);
				TextView rightTv = (TextView) convertView
						.findViewById(R.id.activity_vip_buy_Tv);
				rightTv.setVisibility(View.VISIBLE);
				nameTv.setTextColor(Color.BLACK);
				// A row with time 3 and price 300 reads "3个月" on the left and "300心动币" on the
				// button.
				nameTv.setText(new StringBuilder(String.valueOf(mVipList.get(
						position).getTime())).append("个月").toString());
				rightTv.setText( new StringBuilder(String.valueOf(mVipList
						.get(position).getPrice())).append("心动币")
						.toString());
				rightTv.setBackgroundResource(R.drawable.vip_item_buy_bg);
				rightTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The balance falls back to 0 when it cannot be parsed, while the price is
						// parsed strictly.
						int mymoney = CommFuc.parseInt(StaticPool.user
								.getMoney(), 0);
						int choicemoney = Integer.parseInt(mVipList.get(
								position).getPrice());
						MobclickAgent.onEvent(VipBuyActivity.this, "xd131");
						// An equal balance is enough, e.g. 300 coins can buy a 300-coin row;
						// otherwise the shortfall dialog opens.
						if (mymoney >= choicemoney) {
							// The price is stored before the dialog opens, so payMoney and message
							// 2 both use the confirmed row's price.
							moneyStr = mVipList.get(position).getPrice();
							new AlertDialog.Builder(VipBuyActivity.this)
									.setTitle("你要购买VIP会员吗？")
									.setMessage(
											"你确定要购买"
													+ mVipList.get(position)
															.getTime()
													+ "个月的VIP会员，需要花费"
													+ mVipList.get(position)
															.getPrice()
													+ "心动币？")
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													payMoney();
												}
											})
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
												}
											}).create().show();
						} else {
							moneyNoDialog();
						}
					}
				});
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return mVipList.get(position);
			}

			@Override
			public int getCount() {
				return mVipList.size();
			}
		};
		mAccount_Lv.setAdapter(mListAdapater);
	}

	/**
	 * 购买vip
	 */
	private void payMoney() {
		// The loading dialog is dismissed when message 2 arrives, whatever the result.
		loading_dialog = CommFuc.createLoadingDialog(this);
		loading_dialog.show();
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Sends the confirmed price together with the user id from CommFuc.getUid.
				String resultStr = MoneyControl.moneyVipBuy(moneyStr,
						CommFuc.getUid(VipBuyActivity.this));
				if (StringUtils.isNotEmpty(resultStr)) {
					mPayJson = new MyJsonParser(resultStr, 21);
				}
				// Message 2 is sent even for an empty response; the handler then only dismisses
				// the dialog unless mPayJson holds an earlier value.
				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 余额不足弹框
	 */
	private void moneyNoDialog() {
		// Shown when the balance is below the price; its positive button opens MoneyDetailActivity
		// to get more coins.
		new AlertDialog.Builder(VipBuyActivity.this)
				.setMessage("你的心动币不足")
				.setPositiveButton("获取心动币",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent validateIntent = new Intent();
								validateIntent.setClass(VipBuyActivity.this, MoneyDetailActivity.class);
								startActivity(validateIntent);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// -1 is RESULT_OK; VipUI.onResult refreshes from StaticPool for request 12 without
			// checking this code.
			setResult(-1);
			finish();
			break;
		case R.id.next_btn:
			Intent money_detail_intent =new Intent(this,MoneyDetailActivity.class);
			startActivity(money_detail_intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The hardware back key closes the screen the same way as the top back button.
		case KeyEvent.KEYCODE_BACK:
			setResult(-1);
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
