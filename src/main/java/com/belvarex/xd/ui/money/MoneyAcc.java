/*
 * Builds the coin account screen and runs two background jobs, each reporting to MyHandler on the
 * main thread by message code. initData fetches the recharge rules (code 1), which replace
 * mRuleList and may bring up the double-offer dialog. Tapping a rule asks for confirmation. buy
 * then runs the order, the Alipay payment, the server check and the balance refresh on one thread,
 * ending in code 2 with the new balance or code 3 with a message. MyHandler holds the account
 * weakly and closes the loading dialog before handling any code.
 */
package com.belvarex.xd.ui.money;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.NetUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Money;
import com.belvarex.xd.entity.control.MoneyControl;
import com.belvarex.xd.entity.control.UserControl;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 心动币账户：余额、充值套餐(Money/fromrmb 的 rule，name 为心动币数，money 为人民币元)、双倍活动提示。
 * 购买：服务器下单(Pay/alipayOrder，data 为订单串) → 支付宝支付 → 服务器确认(Pay/checkAlipay) → 刷新余额。
 */
public class MoneyAcc {

	/** 充值渠道/平台：android */
	private static final String TYPE = "2";

	private BaseActivity mActivity;
	private View mMain;
	private TextView mMoney_Tv;
	private ListView mRule_Lv;
	private BaseAdapter mAdapter;
	/**
	 * Replaced whole by the code-1 handler. The adapter and the click listener read this field on
	 * every call, so they see the new list.
	 */
	private List<Money> mRuleList = new ArrayList<Money>();
	private MyJsonParser mJson;
	private Dialog mLoading_dialog;
	/**
	 * A Handler built without a looper binds to the constructing thread's looper. MoneyAcc must
	 * therefore be created on the main thread for the handler to update views.
	 */
	private Handler mHandler = new MyHandler(this);

	public MoneyAcc(BaseActivity activity) {
		mActivity = activity;
		// initView must come first: it creates mAdapter and mMoney_Tv, which the handler uses once
		// initData's answer arrives.
		initView();
		initData();
	}

	public View getmMain() {
		return mMain;
	}

	private void initView() {
		mMain = LayoutInflater.from(mActivity).inflate(R.layout.money_acc, null);
		mMoney_Tv = (TextView) mMain.findViewById(R.id.money_account_acc_tv);
		mRule_Lv = (ListView) mMain.findViewById(R.id.money_account_acc_lv);
		showMoney();
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mRuleList.size();
			}

			@Override
			public Object getItem(int position) {
				return mRuleList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled view is reused as it is; only a new TextView gets padding, gravity
				// and size, which recycled ones already carry.
				TextView item_tv = (TextView) convertView;
				if (item_tv == null) {
					item_tv = new TextView(mActivity);
					int padding = CommFuc.dip2px(mActivity, 12);
					item_tv.setPadding(padding, padding, padding, padding);
					item_tv.setGravity(Gravity.CENTER_VERTICAL);
					item_tv.setTextSize(16);
				}
				Money rule = mRuleList.get(position);
				// Name 100 and money 10 give the grey count, two spaces and the red price ￥10. A
				// second grey line is added only when the intro is non-empty.
				item_tv.setText(Html.fromHtml("<font color=#535353>" + rule.getName() + "心动币</font>&nbsp;&nbsp;"
						+ "<font color=#e5342f>￥" + rule.getMoney() + "</font>"
						+ (StringUtils.isNotEmpty(rule.getIntro()) ? "<br/><font color=#8a8a8a>" + rule.getIntro()
								+ "</font>" : "")));
				return item_tv;
			}
		};
		mRule_Lv.setAdapter(mAdapter);
		mRule_Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				confirmBuy(mRuleList.get(position));
			}
		});
	}

	private void showMoney() {
		mMoney_Tv.setText(Html.fromHtml("<font color=#535353>" + mActivity.getString(R.string.homepage_money_account)
				+ "：</font><font color=#e5342f>" + CommFuc.parseInt(StaticPool.user.getMoney(), 0)
				+ "</font><font color=#535353>心动币</font>"));
	}

	private void initData() {
		// Without a connection the rules are never fetched, and this class does not retry, so the
		// list stays empty.
		if (!NetUtil.isNetworkConnected(mActivity)) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				String resultStr = MoneyControl.moneyAccount(TYPE);
				Message msg = new Message();
				msg.what = 1;
				// An empty response becomes a null obj, which the code-1 handler treats as nothing
				// to show.
				msg.obj = StringUtils.isNotEmpty(resultStr) ? new MyJsonParser(resultStr,
						MyJsonParser.TYPE_MONYE_ACC) : null;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	private void confirmBuy(final Money rule) {
		new AlertDialog.Builder(mActivity).setMessage("确定支付" + rule.getMoney() + "元购买" + rule.getName() + "心动币吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						buy(rule);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 下单、支付、确认，结果交给 handler：2 成功(obj 为新余额)，3 失败(obj 为提示)
	 */
	private void buy(final Money rule) {
		if (!mActivity.isNetworkConnected(true)) {
			return;
		}
		// Kept in a field so the handler can dismiss it on whichever message comes back. A second
		// purchase replaces the reference.
		mLoading_dialog = CommFuc.createLoadingDialog(mActivity);
		mLoading_dialog.show();
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				// Starts as the failure code; only the fully successful path switches it to 2.
				msg.what = 3;
				String uid = CommFuc.getUid(mActivity);
				// Local time to the second, then the uid, then a random number from 0 to 999 that
				// is not zero-padded: uid 42 and draw 7 give the 14 time digits, then 42, then 7.
				// The check call later reuses this same number.
				String outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date())
						+ uid + (int) (Math.random() * 1000);
				String orderStr = MoneyControl.moneyPayOrderInfo(uid, rule.getName() + "心动币", outTradeNo,
						rule.getName(), rule.getMoney(), TYPE, getVersion());
				MyLog.v("xd", "MoneyAcc下单返回：" + orderStr);
				// A reply that fails parseResult stops the purchase before Alipay is opened, with
				// the server's intro or the default text.
				if (!CommFuc.parseResult("9004", orderStr)) {
					msg.obj = introOf(orderStr, "下单失败，请稍后再试");
					mHandler.sendMessage(msg);
					return;
				}
				String orderInfo = "";
				try {
					// A reply that is not JSON leaves orderInfo empty, and that empty string is
					// what pay receives.
					orderInfo = new JSONObject(orderStr).optString("data");
				} catch (Exception e) {
				}
				// Called on this worker thread because pay returns only once Alipay hands back its
				// result string.
				String payResult = new AliPay(mActivity, mHandler).pay(orderInfo);
				MyLog.v("xd", "MoneyAcc支付宝返回：" + payResult);
				String status = getResultStatus(payResult);
				// "resultStatus={6001};..." ends in the cancelled message; any status other than
				// 9000 or 6001 ends in the generic failure message.
				if (!"9000".equals(status)) {
					msg.obj = "6001".equals(status) ? "支付已取消" : "支付失败";
					mHandler.sendMessage(msg);
					return;
				}
				// Alipay reported success; the server is asked about the same outTradeNo before
				// the balance is touched.
				String checkStr = MoneyControl.moneyCheckOrederInfo(uid, outTradeNo);
				MyLog.v("xd", "MoneyAcc确认返回：" + checkStr);
				if (!CommFuc.parseResult("9004", checkStr)) {
					msg.obj = introOf(checkStr, "支付结果确认失败");
					mHandler.sendMessage(msg);
					return;
				}
				// 充值到账，取最新余额
				MyJsonParser userJson = new MyJsonParser(UserControl.getUserInfo(uid, uid), MyJsonParser.TYPE_HOMEPAGE);
				msg.what = 2;
				msg.obj = userJson.getJsonUser().getMoney();
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * The package's version name, sent with the order; an empty string if the lookup fails.
	 */
	private String getVersion() {
		try {
			PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * An empty reply gives the fixed network message. Otherwise the server's intro is used, or
	 * defaultStr when the intro is empty.
	 */
	private static String introOf(String resultStr, String defaultStr) {
		if (StringUtils.isEmpty(resultStr)) {
			return "您当前的网络有问题！";
		}
		String intro = new MyJsonParser(resultStr).getIntro();
		return StringUtils.isNotEmpty(intro) ? intro : defaultStr;
	}

	/**
	 * 支付宝返回：resultStatus={9000};memo={...};result={...}
	 */
	private static String getResultStatus(String payResult) {
		if (payResult == null) {
			return "";
		}
		// For "resultStatus={9000};memo={}" the start moves past the brace, the end is the next
		// "}", and "9000" is returned. A missing key or closing brace gives "".
		int start = payResult.indexOf("resultStatus={");
		if (start < 0) {
			return "";
		}
		start += "resultStatus={".length();
		int end = payResult.indexOf("}", start);
		return end < 0 ? "" : payResult.substring(start, end);
	}

	/**
	 * Shown after a successful rules load when the server flags the double offer; its exit view
	 * only dismisses it.
	 */
	private void showDoubleDialog() {
		final Dialog dialog = new Dialog(mActivity, R.style.loading_dialog);
		dialog.setContentView(R.layout.money_acc_double_dialog);
		dialog.findViewById(R.id.money_acc_double_dialog_exit_vw).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Static with a weak reference, so queued messages do not keep the account alive. Once the
	 * account has been collected, messages are ignored.
	 */
	static class MyHandler extends Handler {
		WeakReference<MoneyAcc> mMoneyAcc;

		MyHandler(MoneyAcc moneyAcc) {
			mMoneyAcc = new WeakReference<MoneyAcc>(moneyAcc);
		}

		@Override
		public void handleMessage(Message msg) {
			MoneyAcc theAcc = mMoneyAcc.get();
			if (theAcc == null) {
				return;
			}
			// Runs for every code, including code 1, where no loading dialog may exist.
			if (theAcc.mLoading_dialog != null && theAcc.mLoading_dialog.isShowing()) {
				theAcc.mLoading_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				theAcc.mJson = (MyJsonParser) msg.obj;
				// A null parser and a failing parseResult both leave the old list in place.
				if (theAcc.mJson != null && CommFuc.parseResult(theAcc.mActivity, "9004", theAcc.mJson)) {
					theAcc.mRuleList = theAcc.mJson.getJsonMoneyList();
					theAcc.mAdapter.notifyDataSetChanged();
					// Skipped while the activity is finishing, because a dialog cannot be shown on
					// a closing window.
					if (theAcc.mJson.getJsonMoneyDouble() && !theAcc.mActivity.isFinishing()) {
						theAcc.showDoubleDialog();
					}
				}
				break;
			case 2:
				// Read before setMoney so the difference uses the previous balance. For example,
				// old 50 and server 150 send -100.
				int oldMoney = CommFuc.parseInt(StaticPool.user.getMoney(), 0);
				int newMoney = CommFuc.parseInt((String) msg.obj, oldMoney);
				StaticPool.user.setMoney(newMoney + "");
				theAcc.showMoney();
				// 1004 按花费扣减，充值传负数
				if (XDApplication.mDemoApp != null) {
					XDApplication.mDemoApp.sendMessage(XDApplication.TYPE_MONEY, oldMoney - newMoney);
				}
				Toast.makeText(theAcc.mActivity, "充值成功，当前心动币：" + newMoney, Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(theAcc.mActivity, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
