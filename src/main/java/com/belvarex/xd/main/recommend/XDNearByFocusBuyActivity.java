/*
 * Shows the priced focus packages for the current user and lets them buy one. A background thread
 * fetches the price list and posts message 1 to MyHandler. On the UI thread, MyHandler stores
 * mFocusList and builds or refreshes the adapter. Each row's buy button opens a confirm dialog
 * that compares the stored balance with the price, cut to 80% for VIP users; a short balance leads
 * to the money screen, otherwise buyFocus sends a second request that posts message 2. On success
 * the handler reports mBuyMoney to the application, stores the returned focus time in StaticPool
 * and opens the success screen, whose RESULT_OK closes this screen too.
 */
package com.belvarex.xd.main.recommend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.belvarex.xd.entity.Focus;
import com.belvarex.xd.entity.control.XDNearByControl;
import com.belvarex.xd.ui.money.MoneyDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

public class XDNearByFocusBuyActivity extends BaseActivity implements android.view.View.OnClickListener{

	private ListView mListVew;
	/**
	 * Price-list response, written by the loader thread and read by MyHandler after message 1; it
	 * stays null when the response text is empty.
	 */
	private MyJsonParser mJson;
	/**
	 * Purchase response, written by the buyFocus thread and read by MyHandler after message 2.
	 */
	private MyJsonParser mBuyJson;
	
	/**
	 * Holds the activity only through a weak reference, so a pending message does not keep a
	 * closed screen alive.
	 */
	private Handler mHandler = new MyHandler(this);
	private BaseAdapter mAdapter = null;
	
	private List<Focus> mFocusList = null;
	/**
	 * Cost of the last confirmed purchase after any VIP discount; the dialog sets it before
	 * buyFocus runs, and the handler reports it once the purchase succeeds.
	 */
	private int mBuyMoney = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xdnearby_buy_focus);
		initView();
		initData();
	}

	private void initView() {
		// Must run first: it fills the inherited title and button fields used on the next lines.
		getTopBar();
		mTitle_Tv.setText("我要成为焦点用户");
		mBack_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundResource(R.drawable.money_paid_top_bg);
		mListVew = (ListView) findViewById(R.id.xdnearby_buy_focus_lv);
		
		mBack_Btn.setOnClickListener(this);
		mNext_Btn.setOnClickListener(this);
	}
	
	private void initData() {
		// The network call stays off the UI thread, and message 1 is posted even when the response
		// is empty, so the handler has to cope with a null mJson.
		new Thread(){
			public void run() {
				String resultStr = XDNearByControl.xdNearByFocusPriceList(CommFuc.getUid(XDNearByFocusBuyActivity.this));
				if(StringUtils.isNotEmpty(resultStr)){
					mJson = new MyJsonParser(resultStr, 31);
				}
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			};
		} .start();
	}
	
	private void setAdapter() {
		// Creates the adapter on the first successful load and afterwards only notifies it. The
		// adapter reads mFocusList on every call, so swapping the list in the handler is enough to
		// refresh rows.
		if (null == mAdapter) {
			mAdapter = new BaseAdapter() {
				@Override
				public View getView(final int poistion, View convertView, ViewGroup parent) {
					View rowView = getLayoutInflater().inflate(R.layout.level_detail_item, null);
					TextView nameTv = (TextView) rowView.findViewById(R.id.level_detail_item_name_tv);
					TextView rightTv = (TextView) rowView.findViewById(R.id.level_detail_item_right_tv);
					rightTv.setVisibility(View.VISIBLE);
					// The row text is HTML: the title and price in black, then a red VIP label.
					// For example, title A with price 100 renders as A:100心动币 followed by (VIP8折).
					nameTv.setText(Html.fromHtml("<font color=#000000>" + mFocusList.get(poistion).getTitle() + ":"
							+ mFocusList.get(poistion).getPrice() + "心动币</font><font color=#F14736>(VIP8折)</font>"));
					nameTv.setPadding(15, 10, 15, 10);
					rightTv.setBackgroundResource(R.drawable.buy);
					rightTv.setText("购买");
					rightTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The final position is captured, so the dialog and the purchase act
							// on this row's package.
							buyFocusDialog(poistion);
						}
					});
					return rowView;
				}
				@Override
				public long getItemId(int poistion) {
					return poistion;
				}
				@Override
				public Object getItem(int poistion) {
					return mFocusList.get(poistion);
				}
				@Override
				public int getCount() {
					return mFocusList.size();
				}
				
			};
			mListVew.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void buyFocus(final int poistion) {
		new Thread(){
			public void run() {
				// Sends the id of the chosen package; like initData, it always posts a message,
				// here 2, whatever the response.
				String resultStr = XDNearByControl.xdNearByBuyFocus(CommFuc.getUid(XDNearByFocusBuyActivity.this),mFocusList.get(poistion).getId());
				if(StringUtils.isNotEmpty(resultStr)){
					mBuyJson = new MyJsonParser(resultStr);
				}
				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
			};
		} .start();
	}
	
	private void buyFocusDialog(final int poistion) {
		// One specific hour value gets a week suffix in the confirmation text; every other value
		// gets an hour suffix.
		new AlertDialog.Builder(this).setMessage("确定购买"+mFocusList.get(poistion).getHour()+(mFocusList.get(poistion).getHour().equals("172") ? "1周展示":"小时展示"))
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int mymoney = 0;
				// A missing or unparsable balance counts as 0, so the purchase then goes through
				// only for a price of 0.
				if(StringUtils.isNotEmpty(StaticPool.user.getMoney())){
					mymoney = CommFuc.parseInt(StaticPool.user.getMoney(), 0);
				}
				mBuyMoney = CommFuc.parseInt(mFocusList.get(poistion).getPrice(), 0);
				if("1".equals(StaticPool.user.getVip())){
					// The discount truncates toward zero: a price of 125 becomes 100, and a price
					// of 99 becomes (int)79.2 = 79.
					mBuyMoney = (int)(mBuyMoney*0.8);
				}
				// A balance equal to the price is enough to buy.
				if (mymoney < mBuyMoney) {
					noMoneyDialog();
				} else {
					buyFocus(poistion);
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create().show();
	}
	
	private void noMoneyDialog() {
		new AlertDialog.Builder(this).setMessage("你的心动币余额不足").setPositiveButton("获取心动币", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent buymoney = new Intent(XDNearByFocusBuyActivity.this, MoneyDetailActivity.class);
				startActivity(buymoney);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).create().show();
	}
	
	private void buyScucessDialog() {
		new AlertDialog.Builder(this).setMessage("恭喜你成功成为附近焦点用户，迎接关注吧!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent focusSuccess = new Intent(XDNearByFocusBuyActivity.this, XDNearByFocusSuccessActivity.class);
				// onActivityResult ignores the request code; any RESULT_OK coming back finishes
				// this screen.
				startActivityForResult(focusSuccess,13);
			}
		}).create().show();
	}
	
	
	static class MyHandler extends Handler {
        WeakReference<XDNearByFocusBuyActivity> xdNearbyBuyFocus;

        MyHandler(XDNearByFocusBuyActivity activity) {
        	xdNearbyBuyFocus = new WeakReference<XDNearByFocusBuyActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
        	XDNearByFocusBuyActivity theActivity = xdNearbyBuyFocus.get();
        	// A message that arrives after the activity has been collected is dropped.
        	if (theActivity == null) {
        		return;
        	}
            switch (msg.what) {
            case 1:
    			if (null != theActivity.mJson) {
    				// The list is replaced only when CommFuc.parseResult returns true; otherwise
    				// the rows already shown stay as they are.
    				if(CommFuc.parseResult(theActivity, "9004", theActivity.mJson)){
	    				theActivity.mFocusList = theActivity.mJson.getJsonFocusList();
	    				theActivity.setAdapter();
    				}
    			}
            	break;
            case 2:
            	if(null != theActivity.mBuyJson){
            		if(CommFuc.parseResult(theActivity, "9004", theActivity.mBuyJson)){
            			Toast.makeText(theActivity, "购买焦点成功", Toast.LENGTH_SHORT).show();
            			// Passes the discounted amount with code 1004 to the application.
            			XDApplication.mDemoApp.sendMessage(1004, theActivity.mBuyMoney);
            			StaticPool.focus_Time = theActivity.mBuyJson.getFocus_time();
            			theActivity.buyScucessDialog();
            		}else{
            			// Shown only when a response was parsed but not accepted; an empty
            			// response shows no toast.
            			Toast.makeText(theActivity, "购买焦点失败", Toast.LENGTH_SHORT).show();
            		}
            	}
            	break;
            default:
                break;
            }
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.next_btn:
			// Records an analytics event before opening the money screen.
			MobclickAgent.onEvent(XDNearByFocusBuyActivity.this, "xd143");
			Intent paymoney = new Intent(XDNearByFocusBuyActivity.this, MoneyDetailActivity.class);
			startActivity(paymoney);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The success screen sets RESULT_OK in its onCreate, so returning from it closes this
		// screen and hands RESULT_OK to this screen's caller.
		if(resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
	
	
}
