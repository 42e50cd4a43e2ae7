/*
 * Shows the user's intimacy ranking as a list. onCreate builds the view, shows a loading dialog
 * and calls initData. initData fetches on a worker thread, parses the reply into mJson and posts
 * message 1 to MyHandler. The handler closes the dialog and, if mJson is set, installs a new
 * adapter that reads each row straight from mJson.getmJsonIntimateList(). Tapping a row opens
 * IntimateDetailActivity for result with request code 1, and an OK result triggers a new fetch.
 * Tapping an avatar opens that user's homepage.
 */
package com.belvarex.xd.ui.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.AsyncImageLoader.ImageCallback;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Intimate;
import com.belvarex.xd.entity.control.IntimateControl;

import java.lang.ref.WeakReference;

/**
 * 我的亲密榜
 */
public class MyIntimateActivity extends BaseActivity implements OnClickListener {

	private ListView mIntimate_Lv;

	/** 异步加载头像 */
	private AsyncImageLoader mAsyncImageLoader;

	/** 解析类 */
	private MyJsonParser mJson;

	/** 等待框 */
	private Dialog mLoading_dialog;

	/**
	 * Created during construction, so the handler runs on the main thread; the WeakReference lets
	 * a finished activity be collected while a reply is still pending.
	 */
	private Handler mHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intimate);

		initView();

		mLoading_dialog = CommFuc.createLoadingDialog(this);
		mLoading_dialog.show();

		initData();
	}

	private void initView() {
		getTopBar();
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);

		mTitle_Tv.setText("我的亲密榜");

		mIntimate_Lv = (ListView) findViewById(R.id.intimate_lv);
	}

	private void initData() {
		// Without a stored uid there is nothing to request, so a failure toast is shown and the loading dialog closed.
		if (StringUtils.isNotEmpty(CommFuc.getUid(this))) {
			// Offline, only the dialog is closed; no request is made and no message is posted.
			if (isNetworkConnected(true)) {
				new Thread() {

					@Override
					public void run() {
						super.run();
						// The same stored uid is passed as both arguments.
						String mResultStr = IntimateControl.intiGetList(
								CommFuc.getUid(MyIntimateActivity.this),
								CommFuc.getUid(MyIntimateActivity.this));
						MyLog.v("xd", "MyIntimateActivity类中initData方法中返回数据为："
								+ mResultStr);
						// An empty reply leaves mJson unchanged: on the first load it is still
						// null, so no adapter is set; after a refresh the previous result stays on
						// screen.
						if (StringUtils.isNotEmpty(mResultStr)) {
							mJson = new MyJsonParser(mResultStr, 29);
						}

						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				}.start();
			} else if (mLoading_dialog != null && mLoading_dialog.isShowing()) {
				mLoading_dialog.dismiss();
			}
		} else {
			showToast("获取亲密榜失败");
			if (mLoading_dialog != null && mLoading_dialog.isShowing()) {
				mLoading_dialog.dismiss();
			}
		}

	}

	/**
	 * Handler:跟新UI<br>
	 */
	static class MyHandler extends Handler {
		WeakReference<MyIntimateActivity> mActivity;

		MyHandler(MyIntimateActivity activity) {
			mActivity = new WeakReference<MyIntimateActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MyIntimateActivity theActivity = mActivity.get();
			if (theActivity == null) {
				return;
			}
			// The loading dialog is closed for every message, including when there is no data to
			// show.
			if (theActivity.mLoading_dialog != null) {
				if (theActivity.mLoading_dialog.isShowing()) {
					theActivity.mLoading_dialog.dismiss();
				}
			}
			switch (msg.what) {
			case 1:
				if (theActivity.mJson != null) {
					theActivity.setAdapter();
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

		default:
			break;
		}
	}

	/**
	 * Rank badges for ranks 1 to 10, stored in order at indices 0 to 9.
	 */
	private int[] indexInts = { R.drawable.intimate_1, R.drawable.intimate_2,
			R.drawable.intimate_3, R.drawable.intimate_4, R.drawable.intimate_5,
			R.drawable.intimate_6, R.drawable.intimate_7, R.drawable.intimate_8,
			R.drawable.intimate_9, R.drawable.intimate_10 };

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 从亲密详情返回后重新获取亲密榜列表
			case 1:
				initData();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Each call installs a new adapter, so the list is rebuilt from the current mJson.
	 */
	private void setAdapter() {
		mAsyncImageLoader = AsyncImageLoader.getInstance();

		mIntimate_Lv.setAdapter(new BaseAdapter() {
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				View view = convertView;
				// No view holder is used, so every bind looks up the child views again.
				if (view == null) {
					view = getLayoutInflater().inflate(
							R.layout.intimate_item, null);
				}

				view.findViewById(R.id.intimate_item_title_tv).setVisibility(
						View.GONE);
				ImageView head_Iv = (ImageView) view
						.findViewById(R.id.intimate_item_user_iv);
				View index_Vw = view.findViewById(R.id.intimate_item_index_tv);

				TextView name_Tv = (TextView) view
						.findViewById(R.id.intimate_item_username_tv);
				TextView intro_Tv = (TextView) view
						.findViewById(R.id.intimate_item_intro_tv);
				TextView age_Tv = (TextView) view
						.findViewById(R.id.intimate_item_age_tv);
				ImageView sex_Iv = (ImageView) view
						.findViewById(R.id.intimate_item_sex_iv);

				// The rank string minus one selects the badge: "3" gives index 2 and intimate_3.
				// Any rank above 10 gives an index above 9 and clears the badge.
				int index = CommFuc.parseInt(mJson.getmJsonIntimateList()
						.get(position).getIndex(), 11) - 1;
				if (index > 9) {
					index_Vw.setBackgroundDrawable(null);
				} else {
					index_Vw.setBackgroundResource(indexInts[index]);
				}

				// The avatar URL tag lets the callback find the row only while it still shows this
				// avatar.
				head_Iv.setTag(mJson.getmJsonIntimateList().get(position)
						.getAvatar());
				// 头像
				Drawable headDrawable = mAsyncImageLoader.loadDrawable(mJson
						.getmJsonIntimateList().get(position).getAvatar(),
						new ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								ImageView head_Iv = (ImageView) mIntimate_Lv
										.findViewWithTag(imageUrl);
								if (imageDrawable != null && head_Iv != null) {
									head_Iv.setBackgroundDrawable(imageDrawable);
								}
							}
						});
				// A cached drawable is shown at once; otherwise a placeholder shows until the
				// callback replaces it.
				if (headDrawable != null) {
					head_Iv.setBackgroundDrawable(headDrawable);
				} else {
					head_Iv.setBackgroundResource(R.drawable.homepage_pic_loading_bg);
				}

				name_Tv.setText(mJson.getmJsonIntimateList().get(position)
						.getUsername());
				// A sex of "1" shows the girl icon; any other value shows the boy icon.
				sex_Iv.setBackgroundResource(mJson.getmJsonIntimateList()
						.get(position).getSex().equals("1") ? R.drawable.xdnearby_sex_girl
						: R.drawable.xdnearby_sex_boy);
				age_Tv.setText(mJson.getmJsonIntimateList().get(position)
						.getAge()
						+ "岁");

				intro_Tv.setText("亲密度    "
						+ mJson.getmJsonIntimateList().get(position)
								.getSumCohesion());

				// The detail screen receives the row's fields as extras, and its OK result makes
				// onActivityResult reload the ranking.
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intimate intimate = mJson.getmJsonIntimateList().get(
								position);
						Intent intent = new Intent(MyIntimateActivity.this,
								IntimateDetailActivity.class);
						intent.putExtra("uid", intimate.getId());
						intent.putExtra("avatar", intimate.getAvatar());
						intent.putExtra("name", intimate.getUsername());
						intent.putExtra("value", intimate.getValue());
						intent.putExtra("fromValue", intimate.getFromValue());
						intent.putExtra("sum", intimate.getSumCohesion());
						intent.putExtra("is_date", intimate.getIs_date()); 
						startActivityForResult(intent, 1);
					}
				});

				// The avatar has its own click listener, so taps on it open the homepage instead
				// of the row's detail screen.
				head_Iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						IntentUtil.gotoOtherHomepage(MyIntimateActivity.this,
								mJson.getmJsonIntimateList().get(position)
										.getId());
					}
				});

				return view;
			}

			// The list relies only on getView, so the item id and item object are not filled in.
			public long getItemId(int position) {
				return 0;
			}

			public Object getItem(int position) {
				return null;
			}

			public int getCount() {
				// Reads mJson directly; setAdapter is called only after the handler has checked
				// that mJson is non-null.
				return mJson.getmJsonIntimateList().size();
			}
		});
	}
}
