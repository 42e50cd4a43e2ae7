/*
 * Shows, in a grid, the gifts another user has received, for the uid and name passed in the
 * starting Intent. onCreate reads the extras and sets up the title and grid, then initData shows a
 * loading dialog and fetches the list on a background thread, leaving the parsed reply in
 * mGiftJson. The thread posts message 1 to MyHandler, which on the main thread closes the dialog
 * and, once parseResult accepts the reply, calls setGift to fill mGiftList and attach the adapter.
 * The adapter reads mGiftList and mAsyncImageLoader, so it is only built after setGift has a
 * non-empty list.
 */
package com.belvarex.xd.ui.homepage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Gift;
import com.belvarex.xd.entity.control.GiftControl;
import com.belvarex.xd.myview.ViewCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ShowOtherGiftActivity extends BaseActivity {
	private Dialog mLoadingDialog;
	private GridView mGift_Gv;// 礼物主界面 GridView
	private BaseAdapter mGiftAdapter;// 礼物适配器
	private MyJsonParser mGiftJson;// 返回Json
	private ArrayList<Gift> mGiftList;// 数据列表
	private AsyncImageLoader mAsyncImageLoader;// 异步下载
	/**
	 * Stays empty unless a non-empty "uid" extra is present; the worker thread sends it as the
	 * friend id, so it must be set before initData runs.
	 */
	private String mUidStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_gift);
		initView();
		initData();
	}

	private void initView() {
		getTopBar();
		try {
			// Each extra is read in its own try block, so a failure while setting the title does
			// not stop the uid from being read.
			if (StringUtils.isNotEmpty(getIntent().getStringExtra("name"))) {
				mTitle_Tv
						.setText(getIntent().getStringExtra("name") + "收到的礼物");
				mTitle_Tv.setTextSize(18f);
				mTitle_Tv.setMaxWidth(350);
			}
		} catch (Exception e) {
		}
		try {
			if (StringUtils.isNotEmpty(getIntent().getStringExtra("uid"))) {
				mUidStr = getIntent().getStringExtra("uid");
			}
		} catch (Exception e) {
		}
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mGift_Gv = (GridView) findViewById(R.id.other_gift_gv);
		mGift_Gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	// 获取朋友收到的礼物数据
	private void initData() {
		mLoadingDialog = CommFuc.createLoadingDialog(ShowOtherGiftActivity.this);
		mLoadingDialog.show();
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Runs off the main thread; the result goes back only through mHandler, because
				// views may be touched only on the main thread.
				String resultStr = GiftControl.getFriGift(CommFuc.getUid(ShowOtherGiftActivity.this),
						mUidStr);
				if (StringUtils.isNotEmpty(resultStr)) {
					mGiftJson = new MyJsonParser(resultStr, 2);
				}
				Message msg = new Message();
				msg.what = 1;
				// Sent even when the reply was empty, so the loading dialog is still dismissed;
				// the handler then finds mGiftJson unset and shows nothing.
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	// 设置适配器
	private void setAdapter() {
		mGiftAdapter = new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.giftshop_item, null);
					ViewCache viewCache = new ViewCache(convertView);
					convertView.setTag(viewCache);
				}
				Gift gift = mGiftList.get(position);
				ViewCache cache = (ViewCache) convertView.getTag();
				ImageView imageView = cache.getGiftShopImage();
				TextView giftname_tv = cache.getGiftShopName();
				giftname_tv.setSingleLine(true);
				TextView giftvalue_tv = cache.getGiftShopVaue();
				giftvalue_tv.setSingleLine(true);
				int i=CommFuc.parseInt(mGiftList.get(position).getGift_id(), 1);
				// Ids below 3 use bundled drawables and fixed names: 1 gives the flower, any other
				// such id (for example 2) gives the bear; higher ids load their picture from the
				// gift's URL.
				if (i<3) {
					// Clearing the tag keeps a late image callback for an earlier URL from finding
					// this recycled cell.
					imageView.setTag(null);
					imageView.setBackgroundResource(i==1?R.drawable.gift_flower:R.drawable.gift_bear);
					giftname_tv.setText(i==1?"花":"熊");
				}else {
					giftname_tv.setText(gift.getName());
					String url = mGiftList.get(position).getPic();
					// The URL tag is how the callback finds the view; if the cell has since been
					// reused for another URL, findViewWithTag misses it and the late image is
					// dropped.
					imageView.setTag(url);
					Drawable cacheImage = mAsyncImageLoader.loadDrawable(url,
							new AsyncImageLoader.ImageCallback() {

								@Override
								public void imageLoaded(Drawable imageDrawable,
										String imageUrl) {
									ImageView imageViewByTag = (ImageView) mGift_Gv
											.findViewWithTag(imageUrl);
									if (imageViewByTag != null
											&& imageDrawable != null) {
										imageViewByTag
												.setBackgroundDrawable(imageDrawable);
									}
								}
							});
					// A drawable the loader returns at once is shown directly; otherwise a
					// placeholder stays until the callback replaces it.
					if (cacheImage == null) {
						imageView
								.setBackgroundResource(R.drawable.gift_chose_item_img_bg);
					} else {
						imageView.setBackgroundDrawable(cacheImage);
					}
				}
				giftvalue_tv.setText(gift.getSend_users_name()+"赠送");
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return mGiftList.size();
			}
		};
		mGift_Gv.setAdapter(mGiftAdapter);
	}

	// 设置数据
	private void setGift() {
		try {
			mGiftList = mGiftJson.getJsonGiftList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mGiftList != null && mGiftList.size() > 0) {
			mAsyncImageLoader = AsyncImageLoader.getInstance();
			setAdapter();
		} else {
			showToast("当前无礼物");
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new MyHandler(ShowOtherGiftActivity.this);

	/**
	 * Holds the activity weakly so a queued message does not keep a closed screen in memory;
	 * messages for a collected or finishing activity are dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<ShowOtherGiftActivity> mHomepage;

		MyHandler(ShowOtherGiftActivity activity) {
			mHomepage = new WeakReference<ShowOtherGiftActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ShowOtherGiftActivity theHomepage = mHomepage.get();
			if (theHomepage == null || theHomepage.isFinishing()) {
				return;
			}
			if (theHomepage.mLoadingDialog != null
					&& theHomepage.mLoadingDialog.isShowing()) {
				theHomepage.mLoadingDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				if (theHomepage.mGiftJson != null)
					if (CommFuc.parseResult(theHomepage, "9004", theHomepage.mGiftJson)) {
						theHomepage.setGift();
					}
				break;

			default:
				break;
			}
		}
	}
}
