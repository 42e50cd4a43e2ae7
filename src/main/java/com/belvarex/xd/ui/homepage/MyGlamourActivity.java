/*
 * Shows a user's charm total and a list of the users who contributed to it. onCreate reads an
 * optional "uid" extra. If the logged-in user id is non-empty and the network check passes, a
 * worker thread fetches the list through GlamourControl and parses it into mJson. The thread then
 * posts message 1 to a weakly bound handler, which closes the loading dialog on the main thread.
 * If a parse result exists, the handler calls setAdapter to fill the rows, the header avatar and
 * the charm total. The top bar's second button opens ShowActivity.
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
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.GlamourControl;
import com.belvarex.xd.myview.MyListView;
import com.belvarex.xd.show.ShowActivity;

import java.lang.ref.WeakReference;

/**
 * 魅力之源
 */
public class MyGlamourActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Stays null when the server reply is empty, and the handler then skips setAdapter; once set,
	 * the adapter reads it on every row bind.
	 */
	private MyJsonParser mJson;
	private Dialog mLoading_dialog;

	private MyListView mGlamour_Mlv;
	private ImageView mHead_Iv;
	private TextView mValue_Tv;
	private AsyncImageLoader mAsyncImageLoader;

	// 消息队列
	private Handler mHandler = new MyHandler(this);

	// 他的用户ID
	private String uidStr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glamour);
		
		// One loader instance serves both the row avatars and the header avatar.
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		
		initView();

		initData();
	}

	private void initView() {
		getTopBar();
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);
		mTitle_Tv.setText("魅力之源");
		mHead_Iv = (ImageView) findViewById(R.id.glamour_top_head_iv);
		mGlamour_Mlv = (MyListView) findViewById(R.id.glamour_mlv);
		mValue_Tv = (TextView) findViewById(R.id.glamour_value_tv);
		//我的魅力之源 右上角显示 排行榜
		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundResource(R.drawable.buy);
		mNext_Btn.setText("排行榜");
		mNext_Btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both top-bar buttons share this listener, so the view id decides between closing the
		// screen and opening the ranking.
		switch (v.getId()) {
		//返回
		case R.id.back_btn:
			finish();
			break;
		//排行榜
		case R.id.next_btn:
			startActivity(new Intent(this, ShowActivity.class));
			break;
		
		default:
			break;
		}
	}
	//获取数据
	private void initData() {
		try {
			// getStringExtra returns null when the extra is absent, so uidStr may be null and is
			// passed to glamourGet as is.
			uidStr = getIntent().getStringExtra("uid");
		} catch (Exception e) {
		}
		// Without a logged-in user id no request is made and only the failure toast appears.
		if (StringUtils.isNotEmpty(CommFuc.getUid(this))) {
			//先判断网络是否可用,再进行操作
			if (isNetworkConnected(true)) {
				// The handler dismisses this dialog whatever the result.
				mLoading_dialog = CommFuc.createLoadingDialog(this);
				mLoading_dialog.show();
				// The network call runs off the main thread; the result comes back only through
				// mHandler.
				new Thread() {
					@Override
					public void run() {
						super.run();
						//输入自己用户ID，和对方的用户ID,获取魅力值列表
						String mResultStr = GlamourControl.glamourGet(CommFuc.getUid(MyGlamourActivity.this),uidStr);
						MyLog.v("xd", "MyGlamourActivity类中initData方法中返回数据为："
								+ mResultStr);
						// The parser is built only for a non-empty reply, so an empty or failed
						// reply leaves mJson null.
						if (StringUtils.isNotEmpty(mResultStr)) {
							mJson = new MyJsonParser(mResultStr, 30);
						}
						// The message is sent even when the reply was empty, so the loading dialog
						// always gets closed.
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				}.start();
			}
		} else {
			showToast("获取魅力之源失败");
		}
	}

	/**
	 * Static and holding only a weak reference, so a pending message does not keep a finished
	 * activity alive; if the activity is gone the message is ignored.
	 */
	static class MyHandler extends Handler {
		WeakReference<MyGlamourActivity> mActivity;

		MyHandler(MyGlamourActivity activity) {
			mActivity = new WeakReference<MyGlamourActivity>(activity);
		}

		public void handleMessage(Message msg) {
			MyGlamourActivity theActivity = mActivity.get();
			if (theActivity == null) {
				return;
			}
			// The dialog is closed before the switch, so every message code dismisses it.
			if (theActivity.mLoading_dialog != null
					&& theActivity.mLoading_dialog.isShowing()) {
				theActivity.mLoading_dialog.dismiss();
			}
			switch (msg.what) {
			case 1: 
				// A null parse result leaves the list empty without telling the user.
				if (theActivity.mJson != null) {
					theActivity.setAdapter();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 设置魅力列表adapter
	 */
	private void setAdapter() {
		//给List加载内容
		mGlamour_Mlv.setAdapter(new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				// A recycled row view is reused, and a new row is inflated only when none is
				// offered.
				View v = convertView;
				if (v == null) {
					v = getLayoutInflater().inflate(R.layout.glamour_item,
							null);
				}
				ImageView head_Iv = (ImageView) v
						.findViewById(R.id.glamour_item_user_iv);
				v.findViewById(R.id.intimate_item_index_tv);
				TextView name_Tv = (TextView) v
						.findViewById(R.id.glamour_item_username_tv);
				TextView intro_Tv = (TextView) v
						.findViewById(R.id.glamour_item_intro_tv);
				TextView age_Tv = (TextView) v
						.findViewById(R.id.glamour_item_age_tv);
				ImageView sex_Iv = (ImageView) v
						.findViewById(R.id.glamour_item_sex_iv);
				View percent_Vw = v
						.findViewById(R.id.glamour_item_percent_vw);

				//设置头像
				//编号每个位子唯一对应
				head_Iv.setTag(mJson.getmJsonGlamourList().get(position)
						.getAvatar());
				
				//异步加载头像
				 final Drawable headDrawable = mAsyncImageLoader
						.loadDrawable(mJson.getmJsonGlamourList().get(position)
								.getAvatar(), new AsyncImageLoader.ImageCallback() {
							// Each avatar view is tagged with its URL before loading. A row
							// recycled to another user carries the new URL, so a late image for
							// the old URL finds no view to overwrite.
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								//通过图片的Url去绑定对应的imgView
								ImageView img = (ImageView) mGlamour_Mlv.findViewWithTag(imageUrl);
								// img is null when no row in the list still shows this URL.
								if(imageDrawable !=null && img !=null){
									img.setBackgroundDrawable(imageDrawable);
								}
							}

						});

				//如果头像没有下载成功,则显示等待图片
				if(null!=headDrawable){
					// A drawable returned right away is shown at once; otherwise the loading
					// placeholder stays until the callback replaces it.
					head_Iv.setBackgroundDrawable(headDrawable);
				}else{
					head_Iv.setBackgroundResource(R.drawable.homepage_pic_loading_bg);
				}
				
				name_Tv.setText(mJson.getmJsonGlamourList().get(position)
						.getUsername());
				// A sex value of "1" selects the girl icon, and any other value selects the boy
				// icon.
				sex_Iv.setBackgroundResource(mJson.getmJsonGlamourList()
						.get(position).getSex().equals("1") ? R.drawable.xdnearby_sex_girl : R.drawable.xdnearby_sex_boy);
				age_Tv.setText(mJson.getmJsonGlamourList().get(position)
						.getAge()
						+ "岁");
				// For percent "25" and charm "300" the text reads "25% 贡献值 300".
				intro_Tv.setText(mJson.getmJsonGlamourList().get(position)
						.getPercent()
						+ "% 贡献值 "
						+ mJson.getmJsonGlamourList().get(position).getCharm());

				//点击进去查看对方信息
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// position is captured per bind, and the listener is replaced each time,
						// so a recycled row opens the homepage of the sender it currently shows.
						IntentUtil.gotoOtherHomepage(MyGlamourActivity.this,mJson.getmJsonGlamourList().get(position).getSend_users_id());
					}
				});

				ViewGroup.LayoutParams lp = percent_Vw.getLayoutParams();
				// The bar is 18dp high. Its width is the percent, raised to at least 13, scaled
				// against 120dp. With 120dp = 240px, percent 50 gives 50*240/100 = 120px, and
				// percent 5 becomes 13 and gives 3120/100 = 31px after integer division.
				lp.height = CommFuc.dip2px(MyGlamourActivity.this, 18);
				try {
					lp.width = (CommFuc.parseInt(mJson.getmJsonGlamourList()
							.get(position).getPercent(), 0) > 13 ? CommFuc.parseInt(
							mJson.getmJsonGlamourList().get(position)
									.getPercent(), 0) : 13)
							* CommFuc.dip2px(MyGlamourActivity.this, 120) / 100;
				} catch (Exception e) {
				}
				// If the width calculation throws, the bar keeps the width it already had.
				percent_Vw.setLayoutParams(lp);

				return v;
			}

			@Override
			public long getItemId(int position) {
				// Rows are built straight from mJson, so item ids and item objects are not
				// provided.
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				// The count is read from the parsed list on each call.
				return mJson.getmJsonGlamourList().size();
			}
		});
		
		//异步加载头像
		 Drawable mDrawable = mAsyncImageLoader
				.loadDrawable(mJson.getJsonUser().getAvatar(), new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if(imageDrawable != null){
							// The loaded header avatar is drawn as a bitmap with rounded, stroked
							// corners of 30.
							mHead_Iv.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(imageDrawable), 30));
						}
					}

				});
		
		// An avatar available right away is rounded immediately; otherwise the default head photo
		// shows until the callback arrives.
		if(mDrawable != null){
			mHead_Iv.setImageBitmap(ImageUtils.toRoundCornerStroke(ImageUtils.getBitmap(mDrawable), 30));
		}else{
			//显示正在加载图片
			mHead_Iv.setImageResource(R.drawable.headphoto);
		}

		// The total charm comes from the user part of the reply, not from the list rows.
		mValue_Tv.setText("魅力值  " + mJson.getJsonUser().getCharm());
	}
}
