/*
 * Shows one paid sticker set (an Expression), lets the user buy it with in-app coins and then
 * download its images into a local database. onCreate either renders an Expression passed in the
 * intent, or fetches the shop list on a worker thread and picks the entry whose id matches. Buying
 * and downloading also run on worker threads, and each one ends by posting a numbered message to
 * MyHandler, which updates the UI on the main thread. mJson, mIsBuy and mPrice are shared between
 * the worker threads, the handler and the click code. mIndex, mIsBuy, mPrice and the set id are
 * sent back to the calling activity when the user leaves.
 */
package com.belvarex.xd.main.ui.giftshop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.db.DBEmoInfoDAO;
import com.belvarex.xd.entity.Expression;
import com.belvarex.xd.entity.control.ShopMallControl;
import com.belvarex.xd.login.validate.ValidateManagerActivity;
import com.belvarex.xd.model.NewEmo;
import com.belvarex.xd.ui.money.MoneyDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 表情详细
 * 
 */
public class ExpressionDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Singleton set in initView; setDrawable uses it to get cached images or have them loaded in
	 * the background.
	 */
	private AsyncImageLoader mAsyncImageLoader;// 缓存读图特例
	private ImageView mExpressionDetail_Iv;
	private TextView mBuy_Tv;
	private TextView mPrice_Tv;
	private TextView mVipPrice_Tv;
	private TextView mIntro_Tv;
	private RelativeLayout mShop_expression_Rl;

	/**
	 * Written by the list and purchase worker threads and read by the handler for messages 4 and
	 * 1; the download thread uses its own local parser instead.
	 */
	private MyJsonParser mJson;
	private Dialog loadingDialog;

	private Expression mExpression;
	/**
	 * Filled only when the index extra is negative; message 4 matches fetched entries against it,
	 * and it is the fallback emoKindId returned when no Expression was resolved.
	 */
	private String id = "";
	/**
	 * "0" means not bought and "1" means bought; onClick treats any value other than "0" as
	 * bought.
	 */
	private String mIsBuy = "0";
	/**
	 * Recomputed on each buy-button click from the VIP or regular price; the handler subtracts it
	 * from the balance and it is returned to the caller.
	 */
	private String mPrice = "0";

	/**
	 * Comes from the "index" extra; a negative value selects id-only mode, and message 4 replaces
	 * it with the match's position in the fetched list.
	 */
	private int mIndex = 0;

	private ProgressBar mProgress;
	private Dialog downloadDialog;
	private AlertDialog.Builder builder;

	/**
	 * Created while the activity is constructed on the main thread, so messages sent from worker
	 * threads are handled on the UI thread.
	 */
	private Handler mHandler = new MyHandler(this);

	/**
	 * A static class holding only a WeakReference, so queued messages do not keep a finished
	 * activity alive; the handler stops if the activity is gone.
	 */
	static class MyHandler extends Handler {
		WeakReference<ExpressionDetailActivity> mExpressinActivity;

		MyHandler(ExpressionDetailActivity activity) {
			mExpressinActivity = new WeakReference<ExpressionDetailActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {

			ExpressionDetailActivity theActivity = mExpressinActivity.get();
			if (theActivity == null) {
				return;
			}

			// Each message first closes both the loading dialog and the download progress dialog,
			// so neither stays open whether the worker succeeded or failed.
			if (theActivity.loadingDialog != null
					&& theActivity.loadingDialog.isShowing()) {
				theActivity.loadingDialog.dismiss();
			}
			if (theActivity.downloadDialog != null
					&& theActivity.downloadDialog.isShowing()) {
				theActivity.downloadDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				/**
				 * 购买表情完成
				 */
				if (theActivity.mJson != null
						&& CommFuc.parseResult(theActivity, "9004",
								theActivity.mJson)) {
					Toast.makeText(theActivity, "购买表情成功", Toast.LENGTH_SHORT)
							.show();
					theActivity.mIsBuy = "1";
					theActivity.mBuy_Tv
							.setBackgroundResource(R.drawable.expression_buy_download);
					// Deducts the price from the cached balance locally. For example, money "100"
					// and price "30" give "70"; any unparsable value counts as 0.
					StaticPool.user
							.setMoney(new StringBuilder()
									.append(CommFuc.parseInt(
											StaticPool.user.getMoney(), 0)
											- CommFuc.parseInt(
													theActivity.mPrice, 0))
									.toString());
					// Passes the amount spent to the application object under message code 1004.
					XDApplication.mDemoApp.sendMessage(1004,
							CommFuc.parseInt(theActivity.mPrice, 0));
					theActivity.mBuy_Tv.setText("下载(已购买)");
					// After a successful purchase the user is offered the download straight away.
					theActivity.downLoadExpressionDialog();
				}
				break;
			case 2:
				/**
				 * 下载表情完成
				 */
				theActivity.showToast("表情下载完成");
				theActivity.mBuy_Tv
						.setBackgroundResource(R.drawable.expression_buy_download);
				theActivity.mBuy_Tv.setText("已下载");
				break;
			case 3:
				/**
				 * 下载表情中断
				 */
				Toast.makeText(theActivity, "下载表情失败，请重新下载!",
						Toast.LENGTH_SHORT).show();
				break;
			// Scans the fetched list for the requested id. Each match sets mIndex and mExpression
			// and re-renders the view, so if ids repeat the last match wins. With no match
			// mExpression stays null, and onClick then ignores the buy button.
			case 4:
				if (theActivity.mJson != null
						&& CommFuc.parseResult(theActivity, "9004",
								theActivity.mJson)) {
					for (Expression e1 : theActivity.mJson
							.getJsonExpressionList()) {
						if (theActivity.id.equals(e1.getId())) {
							theActivity.mIndex = theActivity.mJson
									.getJsonExpressionList().indexOf(e1);
							theActivity.mExpression = e1;
							theActivity.reinitView();
						}
					}

				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_expressin_detail);
		initView();
		// A missing extra defaults to 0, which selects the mode where the Expression object itself
		// is passed in.
		mIndex = getIntent().getIntExtra("index", 0);
		if (mIndex >= 0) {
			// 传入了表情对象，直接显示
			mExpression = (Expression) getIntent().getSerializableExtra(
					"expression");
			// reinitView reads mExpression, so callers that pass a non-negative index must also
			// supply the "expression" extra.
			reinitView();
		} else {
			// 只传入表情id，需重新获取列表
			try {
				// Any exception here is swallowed and id keeps its previous value.
				id = getIntent().getStringExtra("emoid");
			} catch (Exception e) {
			}
			// initData fetches the list only when the network check passes; otherwise the screen
			// stays unfilled.
			initData();
		}

	}

	private void initView() {
		getTopBar();
		mTitle_Tv.setText(getResources().getString(
				R.string.giftshop_expression_detail));
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);
		mExpressionDetail_Iv = (ImageView) findViewById(R.id.shop_expression_iv);
		mShop_expression_Rl = (RelativeLayout) findViewById(R.id.shop_expression_Rl);
		mBuy_Tv = (TextView) findViewById(R.id.expression_detail_Tv);
		mPrice_Tv = (TextView) findViewById(R.id.expression_detail_price_Tv);
		mVipPrice_Tv = (TextView) findViewById(R.id.expression_detail_vip_price_Tv);
		mIntro_Tv = (TextView) findViewById(R.id.expression_detail_intro_Tv);
		mBuy_Tv.setOnClickListener(this);

		mAsyncImageLoader = AsyncImageLoader.getInstance();

	}

	/**
	 * Message 4 is sent even when the response is empty, so the handler runs either way; mJson
	 * then keeps its earlier value, which is null on first use.
	 */
	private void initData() {
		if (getEmoContent()) {
			new Thread() {
				public void run() {
					super.run();

					String resultStr = ShopMallControl
							.expressionShopList(CommFuc
									.getUid(ExpressionDetailActivity.this));

					if (StringUtils.isNotEmpty(resultStr)) {
						mJson = new MyJsonParser(resultStr, 20);
					}
					Message msg = new Message();
					msg.what = 4;
					mHandler.sendMessage(msg);
				};
			}.start();
		}

	}

	/**
	 * A missing uid only shows a toast; the return value depends solely on the network check.
	 */
	private boolean getEmoContent() {

		if (CommFuc.getUid(this).length() == 0) {
			Toast.makeText(this, "用户信息获取失败", Toast.LENGTH_LONG).show();
		}
		return isNetworkConnected(true);
	}

	/**
	 * The loading dialog is shown before the thread starts, and handler message 1 closes it
	 * whatever the result.
	 */
	private void buyExpressinData() {
		if (getContent()) {
			// 开启对话框
			loadingDialog = CommFuc.createLoadingDialog(this);
			loadingDialog.show();

			// 开启读取网络
			new Thread() {
				public void run() {
					super.run();
					// Sends the uid, the set id and the price chosen in the last onClick.
					String resultStr = ShopMallControl
							.expressionBuy(CommFuc
									.getUid(ExpressionDetailActivity.this),
									mExpression.getId(), mPrice);

					if (StringUtils.isNotEmpty(resultStr)) {
						mJson = new MyJsonParser(resultStr);
					}
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				};
			}.start();
		}

	}

	/**
	 * 返回到期时间
	 * 
	 * @param endDataStr
	 *            ：后台返回的时间字符串
	 * @return 剩余时间的描述
	 */
	public String getDaysLeft(String endDataStr) {
		int day = 0;
		String leftDataStr = "";
		// Reduces the server time to a yyyy-MM-dd string, with a fallback value used when it
		// cannot be parsed.
		String endData = CommFuc.parseTime(endDataStr, "yyyy-MM-dd",
				"00000-00-00");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 小写的mm表示的是分钟
		Calendar cal = Calendar.getInstance();

		long time1 = 0; // 开始时间
		long time2 = 0; // 结束时间
		long between_days = 0;
		Date dateCurrentTime = new Date();
		try {
			// Formatting and then parsing today's date cuts it to midnight, so the subtraction
			// counts whole calendar days.
			cal.setTime(sdf.parse(sdf.format(dateCurrentTime)));
			time1 = cal.getTimeInMillis();
			cal.setTime(sdf.parse(endData));
			time2 = cal.getTimeInMillis();
			// 1000*3600*24 = 86,400,000 ms per day, which still fits in an int. A parse failure
			// leaves day at 0, giving "0天".
			between_days = (time2 - time1) / (1000 * 3600 * 24);
			day = Integer.parseInt(String.valueOf(between_days));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Worked examples: 45 gives "1个月零15天", 60 gives "2个月", 10 gives "10天", and 400 (35 days
		// over a year) gives "1年零1个月". Exactly 30, exactly 365 and whole multiples of 365 match no
		// branch and return "". Negative values fall into the under-30 branch.
		if (day > 30 && day < 365) {
			if (day % 30 > 0) {
				leftDataStr = (day / 30) + "个月零" + (day % 30) + "天";
			} else {
				leftDataStr = (day / 30) + "个月";
			}

		} else if (day < 30) {
			leftDataStr = day + "天";
		} else if (day > 365 && day % 365 > 0) {
			int dayLeft = day % 365;
			if (dayLeft / 30 == 0) {
				leftDataStr = (day / 365) + "年";
			} else {
				leftDataStr = (day / 365) + "年零" + (dayLeft / 30) + "个月";
			}
		}

		return leftDataStr;
	}

	/**
	 * Shows the toast only when both the uid and the set id are empty; the result comes only from
	 * the network check.
	 */
	private boolean getContent() {

		if (CommFuc.getUid(this).length() == 0
				&& mExpression.getId().length() == 0) {
			Toast.makeText(this, "用户信息获取失败", Toast.LENGTH_LONG).show();
		}
		return isNetworkConnected(true);
	}

	private void reinitView() {

		// Takes the purchase state from the Expression so a rendered entry always replaces the
		// earlier mIsBuy.
		mIsBuy = mExpression.getIs_buy();
		mIntro_Tv.setText(mExpression.getTitle() + "  (动画)");
		mPrice_Tv.setText("价格:" + mExpression.getPrice() + "心动币");
		mVipPrice_Tv.setText("VIP价格:" + mExpression.getVip_price() + "心动币");

		// 根据分辨率定义图片大小
		int width = (int) CommFuc.getScreenWidthAndHeight(this)[0];
		int height = (int) CommFuc.getScreenWidthAndHeight(this)[1];

		if (width == 320 && height == 480) {

			// setDrawable resizes mExpressionDetail_Iv on every call, so the second call's ratio
			// is the one that sticks. For example, a 720-wide screen gets 720*1.3 = 936 px height.
			setDrawable(mShop_expression_Rl,
					mExpression.getAndroid_320_480_j(),
					R.drawable.activite_top_loading, width, 0.69);
			setDrawable(mExpressionDetail_Iv,
					mExpression.getAndroid_320_480_x(),
					R.drawable.activite_top_loading, width, 1.29);

		} else if (width == 720 && height == 1280) {
			setDrawable(mShop_expression_Rl,
					mExpression.getAndroid_1280_720_j(),
					R.drawable.activite_top_loading, width, 0.68);
			setDrawable(mExpressionDetail_Iv,
					mExpression.getAndroid_1280_720_x(),
					R.drawable.activite_top_loading, width, 1.3);
		} else {
			setDrawable(mShop_expression_Rl,
					mExpression.getAndroid_480_800_j(),
					R.drawable.activite_top_loading, width, 0.69);
			setDrawable(mExpressionDetail_Iv,
					mExpression.getAndroid_480_800_x(),
					R.drawable.activite_top_loading, width, 1.29);

		}
		if (("0").equals(mIsBuy)) {
			// 是否购买过  0 未购买，1已购买;
			mBuy_Tv.setText(getResources().getString(
					R.string.giftshop_expression_buy));
		} else if (("1").equals(mIsBuy)) {
			// The downloaded flag is keyed by set id plus uid, in the per-user preferences file.
			if (getShared(mExpression.getId() + CommFuc.getUid(this))) {
				mBuy_Tv.setBackgroundResource(R.drawable.expression_buy_download);
				mBuy_Tv.setText("已下载");
			} else {
				mBuy_Tv.setBackgroundResource(R.drawable.expression_buy_download);
				mBuy_Tv.setText("下载(已购买)");
			}

		}

	}

	/**
	 * 
	 * @param view
	 *            - 需要设置背景图片的view
	 * @param imageUrl
	 *            ：网络图片路径
	 * @param defaultDrawable
	 *            ：默认时的图片（ resId）
	 * @param width
	 *            : 图片宽度，按照这个适应屏幕设置
	 * @param rateHeightToWidth
	 *            :高宽比率
	 */
	private void setDrawable(final View view, String imageUrl,
			int defaultDrawable, int width, double rateHeightToWidth) {
		// A non-null return is applied at once; otherwise the placeholder resource shows until the
		// callback supplies a non-null image.
		Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null) {
							view.setBackgroundDrawable(imageDrawable);
						}
					}
				});
		if (cachedImage != null) {
			view.setBackgroundDrawable(cachedImage);
		} else {
			view.setBackgroundResource(defaultDrawable);
		}

		// The layout size is applied to the detail ImageView, whatever view was passed in.
		ViewGroup.LayoutParams lp = mExpressionDetail_Iv.getLayoutParams();
		lp.width = width;
		// Truncates toward zero: width 480 with ratio 1.29 gives 619.2, so 619.
		lp.height = (int) (width * rateHeightToWidth);

		mExpressionDetail_Iv.setLayoutParams(lp);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key stores the same result extras as the back button; -1 equals
		// Activity.RESULT_OK. The event still goes to super, so normal back handling finishes the
		// activity.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent backIntent = new Intent();
			backIntent.putExtra("index", mIndex);
			backIntent.putExtra("isbuy", mIsBuy);
			backIntent.putExtra("price", mPrice);
			// Falls back to the requested id when no Expression was ever resolved.
			backIntent.putExtra("emoKindId", mExpression == null ? id : mExpression.getId());
			setResult(-1, backIntent);

			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.expression_detail_Tv:
			if (mExpression == null) {
				break;
			}
			// An empty or unparsable balance counts as 0 coins.
			int mymoney = 0;
			if (StringUtils.isNotEmpty(StaticPool.user.getMoney())) {
				mymoney = CommFuc.parseInt(StaticPool.user.getMoney(), 0);
			}
			// VIP users, marked by "1", pay vip_price; the choice is made again on every click.
			if (StaticPool.user.getVip().equals("1")) {
				mPrice = mExpression.getVip_price();
			} else {
				mPrice = mExpression.getPrice();
			}
			int choicemoney = CommFuc.parseInt(mPrice, 0);
			if (("0").equals(mIsBuy)) {
				MobclickAgent.onEvent(this, "xd113");
				// For example, a balance of 20 and a price of 30 open the insufficient-coins
				// dialog instead of the purchase confirmation.
				if (mymoney < choicemoney) {
					moneyNoDialog();
				} else {
					buyExpressionDialog();
				}

			} else {
				// A bought set is offered for download only if this user's downloaded flag is not
				// set.
				if (!getShared(mExpression.getId() + CommFuc.getUid(this))) {
					MobclickAgent.onEvent(this, "xd114");
					downLoadExpressionDialog();
				} else {
					Toast.makeText(this, "你已经购买并下载过该表情，不能重复下载",
							Toast.LENGTH_SHORT).show();
				}

			}
			break;
		case R.id.back_btn:
			/** 返回 */
			Intent backIntent = new Intent();
			// The extras match the back-key path so the caller can update its list whichever way
			// the user leaves.
			backIntent.putExtra("index", mIndex);
			backIntent.putExtra("isbuy", mIsBuy);
			backIntent.putExtra("price", mPrice);
			backIntent.putExtra("emoKindId", mExpression == null ? id : mExpression.getId());
			setResult(-1, backIntent);

			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 购买弹窗
	 */
	private void buyExpressionDialog() {
		// The confirmation shows the price and the formatted expiry date; only the confirm button
		// starts the purchase request.
		new AlertDialog.Builder(this)
				.setMessage(
						"你将使用" + mPrice + "心动币购买" + mExpression.getTitle()
								+ "表情一套,到期时间: "
								+ CommFuc.parseTime(mExpression.getEtime(),
										"yyyy-MM-dd", "0000-00-00"))
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						buyExpressinData();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create().show();
	}

	/**
	 * 已购买后询问是否下载的弹窗
	 */
	private void downLoadExpressionDialog() {
		// Reached after a successful purchase, or from onClick when the set is bought but not yet
		// downloaded.
		new AlertDialog.Builder(this)
				.setMessage("你已成功购买该表情,是否下载该表情")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						downLoadExpression(mExpression.getId());
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create().show();
	}

	/**
	 * 心动币不足弹窗
	 */
	private void moneyNoDialog() {
		// The positive button opens MoneyDetailActivity so the user can get more coins.
		new AlertDialog.Builder(this)
				.setMessage("你的心动币不足")
				.setPositiveButton("获取心动币",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								Intent validateIntent = new Intent();
								validateIntent.setClass(
										ExpressionDetailActivity.this,
										MoneyDetailActivity.class);
								startActivity(validateIntent);
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create().show();
	}

	/**
	 * Asks the user to confirm video verification and opens ValidateManagerActivity on confirm.
	 */
	private void validateDialog() {
		new AlertDialog.Builder(this)
				.setTitle("心动币被冻结,请先视频认证")
				.setMessage("你确定要视频认证吗？")

				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						Intent validateIntent = new Intent();
						validateIntent.setClass(
								ExpressionDetailActivity.this,
								ValidateManagerActivity.class);
						startActivity(validateIntent);

					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create().show();
	}

	private void downLoadExpression(final String idStr) {

		// Without the SD card flag no dialog or thread is started.
		if (!XDApplication.HAS_SDCARD)// 不存在SD卡的情况下
		{
			showToast("请插入内存卡");
		} else {
			showToast("开始下载");
			// 开启进度条
			builder = new AlertDialog.Builder(this);
			showDownloadDialog();
			// 开启读取网络
			new Thread() {
				public void run() {
					super.run();
					// The byte-progress listener only logs; the dialog's progress moves once per
					// sticker through setProgress.
					String result = ShopMallControl.expressionDownLoad(
							CommFuc.getUid(ExpressionDetailActivity.this),
							idStr, new HttpUtil.OnHttpProcessChangeListener() {

								@Override
								public void OnProcessChanged(int totalProcess,
										int currentProcess) {
									MyLog.v("xd", "total" + totalProcess
											+ "current" + currentProcess);
								}
							});

					if (StringUtils.isNotEmpty(result)) {
						MyLog.v("xd", "表情包开始解析");
						MyJsonParser mJson = new MyJsonParser(result, 20);
						if (CommFuc.parseResult("9004", mJson)) {
							MyLog.v("xd", "表情包解析完成");
							ArrayList<Expression> expressionList = mJson
									.getJsonExpressionList();
							MyLog.v("xd", "表情包解析完成长度"
									+ expressionList.size());

							if (null != expressionList
									&& expressionList.size() > 0) {
								DBEmoInfoDAO db = new DBEmoInfoDAO(
										ExpressionDetailActivity.this,
										CommFuc.getUid(ExpressionDetailActivity.this));
								// Removes existing rows for this set before inserting, so
								// downloading again does not duplicate entries.
								db.deleteEmoByIdKindId(mExpression.getId());
								for (int i = 0; i < expressionList.size(); i++) {

									// Downloads the animated and static images into the cache. A
									// sticker gets database rows only if both images have cache
									// paths; otherwise it is skipped, but progress still advances.
									HttpUtil.getImageBytesFromCacheAndUrl(expressionList
											.get(i).getUrl());
									HttpUtil.getImageBytesFromCacheAndUrl(expressionList
											.get(i).getUrl_static());
									if (StringUtils.isNotEmpty(HttpUtil
											.getPathFromCache(expressionList
													.get(i).getUrl()))
											&& StringUtils.isNotEmpty(HttpUtil
													.getPathFromCache(expressionList
															.get(i)
															.getUrl_static()))) {

										// 存入表情数据库，id，系列id，图片路径,图片类型：1 动图，2 静态图
										NewEmo newGifEmo = new NewEmo();

										newGifEmo.setEmoId(expressionList
												.get(i).getPid());
										newGifEmo.setHttpUrl(expressionList
												.get(i).getUrl());
										newGifEmo
												.setEmoContents(HttpUtil
														.getPathFromCache(expressionList
																.get(i)
																.getUrl()));
										newGifEmo.setKindId(mExpression
												.getId());
										newGifEmo.setEmoType(1);
										db.addEmo(newGifEmo);
										NewEmo newStaticEmo = new NewEmo();
										newStaticEmo.setEmoId(expressionList
												.get(i).getPid());
										newStaticEmo.setHttpUrl(expressionList
												.get(i).getUrl_static());
										newStaticEmo
												.setEmoContents(HttpUtil
														.getPathFromCache(expressionList
																.get(i)
																.getUrl_static()));
										newStaticEmo.setKindId(mExpression
												.getId());
										newStaticEmo.setEmoType(2);
										db.addEmo(newStaticEmo);
									}
									// Reports the item count, not bytes: item 3 of 8 is passed as
									// (3, 8).
									setProgress(i+1, expressionList.size());
								}
							}
							//标记是否下载
							setShared(mExpression.getId()+ CommFuc.getUid(ExpressionDetailActivity.this), true);
							// The downloaded flag is written before this message even if the list
							// was empty or items were skipped.
							Message msg = new Message();
							msg.what = 2;
							mHandler.sendMessage(msg);

						} else {
							// Message 3 covers both an unparsable response and an empty one.
							Message msg = new Message();
							msg.what = 3;
							mHandler.sendMessage(msg);
						}

					} else {
						Message msg = new Message();
						msg.what = 3;
						mHandler.sendMessage(msg);
					}
				};
			}.start();

		}
	}

	/**
	 * Max 1000 lets progress move in tenths of a percent. The dialog cannot be cancelled by back
	 * or an outside touch, and its only button has no listener of its own.
	 */
	private void showDownloadDialog() {
		builder.setTitle("正在下载");
		mProgress = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		mProgress.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mProgress.setMax(1000);
		mProgress.setProgress(0);
		builder.setView(mProgress);

		builder.setNegativeButton("取消下载", null);
		downloadDialog = builder.setCancelable(false).create();
		downloadDialog.show();
	}

	/**
	 * Preferences are kept in a file per user ("emj_down" plus uid). commit writes synchronously,
	 * which is why it can be called from the download thread.
	 */
	private void setShared(String id, boolean hasDownLoad) {
		SharedPreferences shared = getSharedPreferences("emj_down"
				+ CommFuc.getUid(this), MODE_PRIVATE);
		SharedPreferences.Editor edit = shared.edit();
		edit.putBoolean(id, hasDownLoad);
		edit.commit();
	}

	/**
	 * Returns false for sets never recorded as downloaded.
	 */
	private boolean getShared(String id) {
		SharedPreferences shared = getSharedPreferences("emj_down"
				+ CommFuc.getUid(this), MODE_PRIVATE);
		return shared.getBoolean(id, false);
	}

	/**
	 * 更新进度条进度
	 * 
	 * @param now
	 *            :当前进度
	 * @param total
	 *            ：总进度
	 */
	private void setProgress(final int now, final int total) {
		// Called from the worker thread, so the update is posted to the view's UI thread. For
		// example, now 3 and total 8 give n = 375, shown as 37%. The last item closes the dialog
		// instead.
		if (null != mProgress) {
			mProgress.post(new Runnable() {
				public void run() {
					if (now < total) {
						int n = (int) (now * 1000f / total);
						mProgress.setProgress(n);
						downloadDialog.setTitle("下载了" + n / 10 + "%");

					} else {
						if (downloadDialog.isShowing()) {
							downloadDialog.dismiss();
						}
					}

				}
			});
		}
	}

}
