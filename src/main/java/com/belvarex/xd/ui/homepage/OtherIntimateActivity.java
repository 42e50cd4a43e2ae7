/*
 * Shows another user's intimacy ranking, with the viewer's own intimacy toward that user as the
 * first row. initData reads the viewed user's id, name and avatar from the Intent. If the viewer
 * has a uid and the network is up, it shows a loading dialog and fetches the list on a worker
 * thread. The worker stores the parsed result in mJson and posts message 1 to MyHandler. On the
 * main thread, the handler dismisses the dialog and calls setAdapter when mJson is set. Gift and
 * login results come back through onActivityResult, which reloads the data.
 */
package com.belvarex.xd.ui.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Intimate;
import com.belvarex.xd.entity.control.IntimateControl;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * 他的亲密榜主界面
 */
public class OtherIntimateActivity extends BaseActivity  implements View.OnClickListener{

	private Dialog mLoading_dialog;
	/**
	 * This handler is created on the main thread, so handleMessage (and therefore setAdapter) runs
	 * on the UI thread.
	 */
	private Handler mHandler = new MyHandler(this);
	private AsyncImageLoader mAsyncImageLoader;

	/**
	 * mJson is written by the fetch thread and read on the UI thread only after the handler
	 * message arrives.
	 */
	private MyJsonParser mJson;

	private ListView mIntimate_Lv;

	/**
	 * These are badge drawables for ranks 1 to 10, read at index rank minus 1.
	 */
	private int[] indexInts = { R.drawable.intimate_1, R.drawable.intimate_2,
			R.drawable.intimate_3, R.drawable.intimate_4, R.drawable.intimate_5,
			R.drawable.intimate_6, R.drawable.intimate_7, R.drawable.intimate_8,
			R.drawable.intimate_9, R.drawable.intimate_10 };

	private String mUidStr = "", mNameStr = "", mAvatarStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intimate);

		initView();
		initData();
	}

	private void initView() {
		getTopBar();
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);
		mTitle_Tv.setText("TA的亲密榜");
		
		findViewById(R.id.initmate_other_bottom_vw).setVisibility(View.VISIBLE);
		mIntimate_Lv = (ListView) findViewById(R.id.intimate_lv);
		// This path uses startActivityForResult with request code 2, so returning from the gift
		// screen goes through onActivityResult and reloads the list.
		findViewById(R.id.initmate_other_bottom_vw).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(OtherIntimateActivity.this, "xd140");
				if (StaticPool.login_type == 2
						|| StaticPool.login_type == 1) {
					Intent send_gift_intent = new Intent(
							OtherIntimateActivity.this, GiftChoseActivity.class);
					send_gift_intent.putExtra("uid", mUidStr);
					startActivityForResult(send_gift_intent, 2);
				} else {
					CommFuc.registOrLoginDialog(OtherIntimateActivity.this, 1);
				}
			}
		});
		
	}
	
	 
	private void initData() {
		try {
			mUidStr = getIntent().getStringExtra("id");
		} catch (Exception e) {
		}
		try {
			mNameStr = getIntent().getStringExtra("name");
		} catch (Exception e) {
		}
		try {
			mAvatarStr = getIntent().getStringExtra("avatar");
		} catch (Exception e) {
		}
			// Without a uid for the current user, nothing is fetched and a failure toast is shown.
			// If the network is unavailable, nothing happens here.
			if (StringUtils.isNotEmpty(CommFuc.getUid(this))) {
				if (isNetworkConnected(true)) {
					mLoading_dialog = CommFuc.createLoadingDialog(this);
					mLoading_dialog.show();
					new Thread() {
						public void run() {
							super.run();
							String mResultStr = IntimateControl.intiGetList(
									CommFuc.getUid(OtherIntimateActivity.this), mUidStr);
							MyLog.v("xd",
									"OtherIntimateActivity类initData方法中返回数据为："
											+ mResultStr);
							if (StringUtils.isNotEmpty(mResultStr)) {
								mJson = new MyJsonParser(
										mResultStr, 29);
							}
							// Message 1 is sent even when the result is empty. This lets the
							// handler always dismiss the dialog; it builds the adapter only if
							// mJson is non-null.
							Message msg = new Message();
							msg.what = 1;
							mHandler.sendMessage(msg);
						};
					}.start();
				}
			} else {
				showToast("获取亲密榜失败");
			}
	}

	/** 给listview设置适配器 */
	private void setAdapter() {
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		// The viewer's own entry is inserted at index 0 of the parsed list. Every position,
		// including getCount, therefore covers that extra first row, and ranked entries start at
		// position 1.
		mJson.getmJsonIntimateList()
				.add(0, mJson.getmJsonMyIntimate());
		mIntimate_Lv.setAdapter(new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.intimate_item, null);
				}
				TextView title_VW = (TextView) convertView
						.findViewById(R.id.intimate_item_title_tv);
				View content_Vw = convertView
						.findViewById(R.id.intimate_item_content_rl);
				View noContent_Vw = convertView
						.findViewById(R.id.intimate_item_nocontent_vw);
				// 判断显示隐藏，背景图片等
				if (position == 0) {
					// Row 0 shows content only when its id is the viewer's uid and its sum
					// cohesion is not "0". Otherwise it shows the no-content view, which offers a
					// gift.
					if (mJson
							.getmJsonIntimateList().get(0)
							.getId()
							.equals(CommFuc
									.getUid(OtherIntimateActivity.this))
							&& !mJson.getmJsonIntimateList()
									.get(0).getSumCohesion().equals("0")) {
						title_VW.setVisibility(View.VISIBLE);
						title_VW.setText("我跟TA的亲密度");
						content_Vw.setVisibility(View.VISIBLE);
						noContent_Vw.setVisibility(View.GONE);
					} else {
						title_VW.setVisibility(View.GONE);
						content_Vw.setVisibility(View.GONE);
						noContent_Vw.setVisibility(View.VISIBLE);
					}
				} else if (position == 1) {
					title_VW.setVisibility(View.VISIBLE);
					title_VW.setText("排行榜");
					content_Vw.setVisibility(View.VISIBLE);
					noContent_Vw.setVisibility(View.GONE);
				} else {
					title_VW.setVisibility(View.GONE);
					content_Vw.setVisibility(View.VISIBLE);
					noContent_Vw.setVisibility(View.GONE);
				}

				ImageView head_Iv = (ImageView) convertView
						.findViewById(R.id.intimate_item_user_iv);
				View index_Vw = convertView
						.findViewById(R.id.intimate_item_index_tv);
				TextView name_Tv = (TextView) convertView
						.findViewById(R.id.intimate_item_username_tv);
				TextView intro_Tv = (TextView) convertView
						.findViewById(R.id.intimate_item_intro_tv);
				TextView age_Tv = (TextView) convertView
						.findViewById(R.id.intimate_item_age_tv);
				ImageView sex_Iv = (ImageView) convertView
						.findViewById(R.id.intimate_item_sex_iv);

				// An index of "3" gives 2, which maps to intimate_3. An unparseable index falls
				// back to 11, giving 10. Any index above 9 clears the badge.
				int index = CommFuc.parseInt(
						mJson.getmJsonIntimateList()
								.get(position).getIndex(), 11) - 1;
				if (index > 9) {
					index_Vw.setBackgroundDrawable(null);
				} else {
					index_Vw.setBackgroundResource(indexInts[index]);
				}
				// 设置头像
				head_Iv.setTag(mJson.getmJsonIntimateList()
						.get(position).getAvatar());
				Drawable headDrawable = mAsyncImageLoader
						.loadDrawable(
								mJson.getmJsonIntimateList()
										.get(position).getAvatar(),
								new AsyncImageLoader.ImageCallback() {
									public void imageLoaded(
											Drawable imageDrawable,
											String imageUrl) {
										ImageView head_Iv = (ImageView) mIntimate_Lv
												.findViewWithTag(imageUrl);
										if (imageDrawable != null
												&& head_Iv != null) {
											head_Iv.setBackgroundDrawable(imageDrawable);
										}
									}
								});
				// A drawable returned right away is shown immediately. Otherwise a loading
				// background stays until the callback sets the image.
				if (headDrawable != null) {
					head_Iv.setBackgroundDrawable(headDrawable);
				} else {
					head_Iv.setBackgroundResource(R.drawable.homepage_pic_loading_bg);
				}
				name_Tv.setText(mJson.getmJsonIntimateList()
						.get(position).getUsername());
				sex_Iv.setBackgroundResource(mJson.getmJsonIntimateList()
						.get(position).getSex().equals("1") ? R.drawable.xdnearby_sex_girl
						: R.drawable.xdnearby_sex_boy);
				age_Tv.setText(mJson
						.getmJsonIntimateList().get(position).getAge()
						+ "岁");
				intro_Tv.setText("亲密度    "
						+ mJson.getmJsonIntimateList()
								.get(position).getSumCohesion());

				// Unlike the bottom bar, this uses startActivity, so returning from the gift
				// screen does not trigger a reload.
				noContent_Vw.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (StaticPool.login_type == 2
								|| StaticPool.login_type == 1) {
							Intent send_gift_intent = new Intent(
									OtherIntimateActivity.this, GiftChoseActivity.class);
							send_gift_intent.putExtra("uid", mUidStr);
							startActivity(send_gift_intent);
						} else {
							CommFuc.registOrLoginDialog(OtherIntimateActivity.this, 1);
						}
					}
				});
				
				content_Vw.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Another user's row opens their homepage. The viewer's own row opens
						// IntimateDetailActivity, passing the viewed user's uid, avatar and name
						// along with this entry's intimacy values.
						if (!mJson
								.getmJsonIntimateList()
								.get(position)
								.getId()
								.equals(CommFuc
										.getUid(OtherIntimateActivity.this))) {
							IntentUtil
									.gotoOtherHomepage(
											OtherIntimateActivity.this,
											mJson.getmJsonIntimateList()
													.get(position).getId());
						} else {
							Intimate intimate = mJson
									.getmJsonIntimateList().get(
											position);
							Intent intent = new Intent(
									OtherIntimateActivity.this,
									IntimateDetailActivity.class);
							intent.putExtra("uid", mUidStr);
							intent.putExtra("avatar", mAvatarStr);
							intent.putExtra("name", mNameStr);
							intent.putExtra("value", intimate.getValue());
							intent.putExtra("fromValue",
									intimate.getFromValue());
							intent.putExtra("sum",
									intimate.getSumCohesion());
							intent.putExtra("is_date", intimate.getIs_date());
							startActivity(intent);
						}
					}
				});
				return convertView;
			}

			// getView reads from mJson directly, so getItem and getItemId are never relied on
			// here.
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
				return mJson
						.getmJsonIntimateList().size();
			}
		});
	}

	/**
	 * A weak reference lets a pending message not keep the activity reachable. If the activity is
	 * gone, the message is dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<OtherIntimateActivity> mActivity;

		MyHandler(OtherIntimateActivity activity) {
			mActivity = new WeakReference<OtherIntimateActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final OtherIntimateActivity theActivity = mActivity.get();
			if (theActivity == null) {
				return;
			}
			if (theActivity.mLoading_dialog != null
					&& theActivity.mLoading_dialog.isShowing()) {
				theActivity.mLoading_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				if (theActivity.mJson != null) {
					theActivity.setAdapter();
				}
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
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With request code 1111651 and login_type 1, the viewer is sent to the main screen if
		// this is their own ranking; otherwise the data is reloaded. Every other result, including
		// the gift request code 2, reloads the data.
		if (requestCode == 1111651 && StaticPool.login_type == 1) {
			if (mUidStr.equals(CommFuc.getUid(this))) {			
				IntentUtil.gotoXDMain(this);
			} else {
				initData();		
			}  
		} else {	
			initData();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
}
