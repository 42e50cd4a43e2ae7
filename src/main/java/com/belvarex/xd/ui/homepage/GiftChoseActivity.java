/*
 * Loads the system gift list on a worker thread, shows it in a grid and sends the tapped gift to
 * another user. The loader thread fills mSysJson and posts message 1 to the handler, which builds
 * or refreshes the adapter on the UI thread. A tap blocks further taps and starts a sending thread
 * that posts message 2 with the outcome, after which the list is reloaded. Successful sends build
 * up in mReturnGiftList and mIntimateSum, which over() hands back to the caller as the activity
 * result.
 */
package com.belvarex.xd.ui.homepage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Gift;
import com.belvarex.xd.entity.control.GiftControl;
import com.belvarex.xd.main.ui.giftshop.GiftShopActivity;
import com.belvarex.xd.myview.ViewCache;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 礼物选择
 * 
 */
public class GiftChoseActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Handler case 1 makes this visible once the gift list loads with a passing result.
	 */
	private ImageView mmall_Tv;// 商城

	/**
	 * Written by the loader thread and read by the adapter and click listener on the UI thread.
	 */
	private MyJsonParser mSysJson;// 系统礼物

	private GridView mGift_Gv;// 礼物

	/**
	 * Gifts sent successfully during this visit, appended by the sending thread and returned under
	 * "giftList" by over().
	 */
	private ArrayList<Gift> mReturnGiftList = new ArrayList<Gift>();

	private BaseAdapter mGiftAdapter;// 礼物适配器

	private AsyncImageLoader mAsyncImageLoader;// 图片下载

	private String mOtherUserId = "";// 对方id

	/**
	 * Starts from the caller's "sum" extra, or 0 if it is missing or unparsable, and grows by each
	 * successful gift's cohesion value.
	 */
	private int mIntimateSum = 0;// 亲密度总和

	/**
	 * Indexed by gid minus one for the two built-in gifts, gid 1 and gid 2.
	 */
	private String[] gift_rules = { // 送礼规则
	"在线一分钟可得", "连续三天登陆可得" };

	/**
	 * Cohesion of the latest successful gift, set on the sending thread before message 2 is posted
	 * and shown in the success toast.
	 */
	private String mCohesion = "";// 每个礼物的亲密度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_chose);
		try {
			// Any failure reading the extras keeps the defaults of no target id and a sum of 0.
			String temp = getIntent().getStringExtra("uid");
			mIntimateSum = CommFuc.parseInt(getIntent().getStringExtra("sum"),
					0);
			if (StringUtils.isNotEmpty(temp)) {
				mOtherUserId = temp;
			}
		} catch (Exception e) {
		}
		// initView must run first so that mGift_Gv exists when the handler later builds the
		// adapter.
		initView();
		initData();
	}

	private void initView() {
		getTopBar();
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);

		mNext_Btn.setBackgroundResource(R.drawable.mall);
		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setOnClickListener(this);

		mTitle_Tv.setText("礼物选择");

		mmall_Tv = (ImageView) findViewById(R.id.gift_chose_mall_tv);
		mmall_Tv.setOnClickListener(this);

		mGift_Gv = (GridView) findViewById(R.id.chat_gift_chose_gv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			over();
			break;
		// The top-bar button and the mall icon both log the same analytics event and open the gift
		// shop.
		case R.id.next_btn:
		case R.id.gift_chose_mall_tv:
			MobclickAgent.onEvent(GiftChoseActivity.this, "xd107");
			Intent intent = new Intent(GiftChoseActivity.this,
					GiftShopActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through over() so the caller still receives the sent gifts and the updated
		// sum.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			over();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void over() {
		StaticPool.other_uid = "";
		Intent intent = new Intent();
		intent.putExtra("giftList", mReturnGiftList);
		intent.putExtra("sum", mIntimateSum);
		// The result is RESULT_OK even when nothing was sent, in which case the returned list is
		// empty.
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		new Thread() {
			public void run() {
				super.run();
				String result = GiftControl.getSysGift(CommFuc
						.getUid(GiftChoseActivity.this));
				// 返回值
				if (StringUtils.isNotEmpty(result)) {
					mSysJson = new MyJsonParser(result, 2);
				}
				// Message 1 is posted even on an empty result; mSysJson then keeps its previous
				// value, null on the first load, and the handler skips only when it is null.
				Message msg = new Message();
				msg.what = 1;
				mhandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		// The adapter is created once and later loads only notify it. Its methods read mSysJson on
		// every call, so a replaced parser is shown.
		if (mGiftAdapter == null) {
			mAsyncImageLoader = AsyncImageLoader.getInstance();
			mGiftAdapter = new BaseAdapter() {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View rowView = convertView;
					// reuse views
					ViewCache viewCache;

					if (rowView == null) {
						rowView = getLayoutInflater().inflate(
								R.layout.gift_chose_item, null);
						viewCache = new ViewCache(rowView);

						rowView.setTag(viewCache);
					} else {
						viewCache = (ViewCache) rowView.getTag();
					}

					TextView img_Tv = viewCache.getgiftChoseItemImg_Tv();
					TextView name_Tv = viewCache.getgiftChoseItemName_Tv();
					TextView rule_Tv = viewCache.getgiftChoseItemRule_Tv();

					// The gid becomes a zero-based index, and an unparsable gid counts as 1. Gid 1
					// gives 0 (flower) and gid 2 gives 1 (bear). Higher gids are shop gifts whose
					// pictures are downloaded.
					int num = CommFuc.parseInt(mSysJson.getJsonGiftList()
							.get(position).getGid(), 1) - 1;
					if (num < 2) {
						// Clearing the tag keeps a pending download for a recycled view's old URL
						// from finding this view.
						img_Tv.setTag(null);
						img_Tv.setBackgroundResource(num == 0 ? R.drawable.gift_flower
								: R.drawable.gift_bear);
						name_Tv.setText(Html
								.fromHtml("<font color=" + "#000000" + ">"
										+ getResources().getStringArray(
												R.array.gift_name_array)[num]
										+ " </font><font color="
										+ "#4366a0"
										+ ">"
										+ "X"
										+ mSysJson.getJsonGiftList()
												.get(position).getNum()
										+ "</font>"));
						rule_Tv.setText(gift_rules[num]);
					} else {
						name_Tv.setText(Html
								.fromHtml("<font color=" + "#000000" + ">"
										+ mSysJson.getJsonGiftList()
												.get(position).getName()
										+ " </font><font color="
										+ "#4366a0"
										+ ">"
										+ "X"
										+ mSysJson.getJsonGiftList()
												.get(position).getNum()
										+ "</font>"));
						rule_Tv.setText("商城购买");
						String imageUrl = "";
						try {
							imageUrl = mSysJson.getJsonGiftList()
									.get(position).getPic();// 礼物图片
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The callback finds the view by this URL tag. If the row was reused for
						// another URL in the meantime, nothing matches and the image is dropped.
						img_Tv.setTag(imageUrl);
						Drawable cachedImage = mAsyncImageLoader
								.loadDrawable(
										imageUrl,
										new AsyncImageLoader.ImageCallback() {
											public void imageLoaded(
													Drawable imageDrawable,
													String imageUrl) {
												TextView imageViewByTag = (TextView) mGift_Gv
														.findViewWithTag(imageUrl);
												if (imageViewByTag != null
														&& imageDrawable != null) {
													imageViewByTag
															.setBackgroundDrawable(imageDrawable);
												}
											}
										});
						// A null return means the image is not cached yet, so a placeholder stays
						// until the callback sets it.
						if (cachedImage == null) {
							img_Tv.setBackgroundResource(R.drawable.gift_chose_item_img_bg);
						} else {
							img_Tv.setBackgroundDrawable(cachedImage);
						}
					}
					return rowView;
				}

				@Override
				public long getItemId(int position) {
					return 0;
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
			mGift_Gv.setAdapter(mGiftAdapter);
		} else {
			mGiftAdapter.notifyDataSetChanged();
		}
		// The listener is registered again on every load, which re-enables taps after a send
		// cleared it.
		mGift_Gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String imageUrl = "";
				try {
					imageUrl = mSysJson.getJsonGiftList().get(arg2).getPic();// 礼物图片
					String userid = mSysJson.getJsonGiftList().get(arg2)
							.getGift_id().equals("1") ? "xd063" : "xd064";
					MobclickAgent.onEvent(GiftChoseActivity.this, userid);
				} catch (Exception e) {
					e.printStackTrace();
				}

				sendGift(mSysJson.getJsonGiftList().get(arg2).getGid(),
						imageUrl,
						mSysJson.getJsonGiftList().get(arg2).getName(),
						(mSysJson.getJsonGiftList().get(arg2).getCohesion()));

				// Clearing the listener blocks a second send until the reload that follows this
				// one.
				mGift_Gv.setOnItemClickListener(null);
			}
		});
	}

	/**
	 * 送礼
	 */
	private void sendGift(final String giftId, final String giftUrl,
			final String giftName, final String cohesionStr) {
		new Thread() {
			public void run() {
				String result = GiftControl.giftSendGift(
						CommFuc.getUid(GiftChoseActivity.this), mOtherUserId,
						giftId);
				MyLog.v("xd", "赠送礼物结果返回值" + result);
				boolean isTrue = false;
				if (StringUtils.isNotEmpty(result)) {
					// Only a result that passes the "9004" check records the gift; an empty or
					// failing result reports failure.
					if (CommFuc.parseResult("9004", result)) {
						Gift gift = new Gift();
						gift.setGift_id(giftId);
						gift.setPic(giftUrl);
						mCohesion = cohesionStr;
						gift.setSend_users_id(CommFuc
								.getUid(GiftChoseActivity.this));
						gift.setGet_users_id(mOtherUserId);
						gift.setSend_users_name(StaticPool.user.getUsername());
						gift.setName(giftName);
						mReturnGiftList.add(gift);
						isTrue = true;
						try {
							// An unparsable cohesion adds 0. For example, a sum of 10 plus a
							// cohesion of "5" gives 15.
							mIntimateSum = mIntimateSum
									+ CommFuc.parseInt(mCohesion, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				Message msg = new Message();
				msg.what = 2;
				// arg1 carries the outcome to the UI thread: 1 for success, 0 for failure.
				msg.arg1 = isTrue ? 1 : 0;
				mhandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Created during activity construction on the UI thread, so messages from worker threads are
	 * handled there.
	 */
	private Handler mhandler = new MyHandler(this);

	static class MyHandler extends Handler {
		/**
		 * The weak reference lets a finished activity be collected while worker messages are still
		 * pending; such messages are then ignored.
		 */
		WeakReference<GiftChoseActivity> mHomepage;

		MyHandler(GiftChoseActivity activity) {
			mHomepage = new WeakReference<GiftChoseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			GiftChoseActivity theActivity = mHomepage.get();
			if (theActivity == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				// Only a parsed result that passes the "9004" check builds the grid and shows the
				// mall icon.
				if (theActivity.mSysJson != null) {
					if (CommFuc.parseResult(theActivity, "9004",
							theActivity.mSysJson)) {
						theActivity.setAdapter();
						theActivity.mmall_Tv.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 2:
				if (msg.arg1 == 0) {
					Toast.makeText(theActivity, "赠送礼物失败", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(theActivity,
							"赠送礼物成功,亲密度+" + theActivity.mCohesion + "再送一个吧",
							Toast.LENGTH_SHORT).show();
				}
				// After every send, successful or not, the list is reloaded, and that reload is
				// what restores item taps.
				StaticPool.other_uid = "";
				theActivity.initData();
				break;
			}
		}
	}
}
