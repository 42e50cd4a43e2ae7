/*
 * Shows a grid of home-page backgrounds from the server and lets the user pick one. initData
 * fetches the list on a worker thread and posts message 1; the handler parses it and builds the
 * adapter. A tap on an item either records it as downloaded and plays a timed progress bar, or,
 * when the item is available and the level rule allows, sends the choice to the server through
 * setBack. The handler is the single point where worker and timer threads hand results back to the
 * UI, and fields such as checked, downNowIndex and mprogress are shared between those threads and
 * getView.
 */
package com.belvarex.xd.ui.homepage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Photo;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.myview.ViewCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人主页背景设置界面
 */
public class MyhomepageBgSetActivity extends BaseActivity {
	private List<Photo> mPhotoList; // 背景列表
	private MyJsonParser mJson; // 解析获取背景返回
	private BaseAdapter mAdapter; // 适配器
	private GridView mBgs_Gv; // 背景列表
	private String checked = ""; // 选中的背景id
	private String checkedUrl = ""; // 选中的背景地址
	/**
	 * Keys are photo ids mapped to true once the item has been tapped for download; getView and
	 * onItemClick both read it to decide whether an item is available.
	 */
	private SharedPreferences mshared; // 记录已下载的背景
	/**
	 * The value -1 means no grid item shows a progress bar.
	 */
	private int downNowIndex = -1; // 当前下载的位置
	private Timer mProgressTimer; // 界面运行进度更新定时器
	private TimerTask mProgressTask; // 界面运行进度
	/**
	 * Rises by 33 per timer tick (33, 66, 99, 132), so it first reaches 100 or more on the fourth
	 * tick.
	 */
	private int mprogress = 0; // 当前进度条进度

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread even though messages come from worker and timer threads.
	 */
	private Handler mHandler = new MyHandler(MyhomepageBgSetActivity.this);

	/**
	 * Holds the activity only weakly, so a pending message does not keep a finished activity
	 * alive; messages arriving after it is collected are dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<MyhomepageBgSetActivity> mHomepage;

		MyHandler(MyhomepageBgSetActivity activity) {
			mHomepage = new WeakReference<MyhomepageBgSetActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final MyhomepageBgSetActivity theActivity = mHomepage.get();
			if (theActivity == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				if (theActivity.mJson != null) {
					// The list and adapter are replaced only on a successful parse; on an empty
					// server reply mJson stays null, the list stays the empty one from initData
					// and no adapter is set.
					if (CommFuc.parseResult("9004", theActivity.mJson)) {
						theActivity.mPhotoList = theActivity.mJson.getShowList();
						theActivity.setAdapter();
					}
				}

				break;
			case 2:
				Toast.makeText(theActivity, "设置背景成功", Toast.LENGTH_SHORT).show();
				// Stores the new choice on the shared user object and returns both id and url to
				// the caller before closing.
				StaticPool.user.setBackground(theActivity.checked);
				StaticPool.user.setBackground_url(theActivity.checkedUrl);
				Intent intent = new Intent();
				intent.putExtra("checkedid", theActivity.checked);
				intent.putExtra("url", theActivity.checkedUrl);
				theActivity.setResult(Activity.RESULT_OK, intent);
				theActivity.finish();
				break;
			case 3:
				Toast.makeText(theActivity, "设置背景失败", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				// Progress ticks can arrive before the list has loaded, when there is no adapter
				// yet.
				if (theActivity.mAdapter != null) {
					theActivity.mAdapter.notifyDataSetChanged();
				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhomepage_bg_set);
		mshared = getSharedPreferences("background", MODE_PRIVATE);
		initView();
		// Read before initData starts, so the first render already marks the current background as
		// checked.
		checked = StaticPool.user.getBackground();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Stops further progress ticks from posting to the handler once the screen is gone.
		if (mProgressTimer != null) {
			mProgressTimer.cancel();
		}
		super.onDestroy();
	}

	// 初始化控件
	private void initView() {
		getTopBar();
		mTitle_Tv.setText("个人主页背景设置");
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBgs_Gv = (GridView) findViewById(R.id.myhomepage_bg_set_gv);
		// A transparent selector hides the default highlight on pressed cells.
		mBgs_Gv.setSelector(new ColorDrawable(0));
	}

	// 获取列表信息
	private void initData() {
		mPhotoList = new ArrayList<Photo>();
		new Thread() {

			@Override
			public void run() {
				super.run();
				String result = UserControl
						.userBgList(CommFuc.getUid(MyhomepageBgSetActivity.this));
				if (StringUtils.isNotEmpty(result)) {

					// Assigned on the worker thread and read by the handler only after message 1
					// is sent.
					mJson = new MyJsonParser(result, 16);
				}
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);

			}

		}.start();
	}

	// 设置适配器
	private void setAdapter() {
		mAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				View convertView1 = convertView;
				ViewCache cache = null;
				if (convertView1 == null) {
					convertView1 = getLayoutInflater().inflate(
							R.layout.myhomepage_bg_set_item, null);
					cache = new ViewCache(convertView1);
					convertView1.setTag(cache);
				} else {
					cache = (ViewCache) convertView1.getTag();
				}
				TextView nameTv = cache.gethomepageBgNameTv();
				ImageView bgIv = cache.gethomepageBgIv();
				TextView checkTv = cache.gethomepageCheckTv();
				ProgressBar pb = (ProgressBar) convertView1
						.findViewById(R.id.myhomepage_bg_set_item_pb);
				if (mPhotoList.get(position).getId().equals(checked)) {
					checkTv.setVisibility(View.VISIBLE);
				} else {
					checkTv.setVisibility(View.GONE);
				}
				// Ids "1" and "2", the current background and any id recorded in mshared count as
				// available, so the download overlay is hidden for them.
				if (mPhotoList.get(position).getId().equals("1")
						|| mPhotoList.get(position).getId().equals("2")
						|| mPhotoList.get(position).getId().equals(checked)
						|| mshared.getBoolean(mPhotoList.get(position)
								.getId(), false)) {
					convertView1.findViewById(
							R.id.myhomepage_bg_set_item_download_vw)
							.setVisibility(View.GONE);
				} else {
					convertView1.findViewById(
							R.id.myhomepage_bg_set_item_download_vw)
							.setVisibility(View.VISIBLE);
				}
				if (position == downNowIndex) {
					pb.setVisibility(View.VISIBLE);
					// Completion is handled here while binding, not in the timer task; the task
					// only stops its own ticks once progress reaches 100.
					if (mprogress >= 100) {
						mprogress = 0;
						pb.setVisibility(View.GONE);
						// Clearing the index hides the bar on later binds; the timer is non-null
						// here because downNowIndex is only set by setpro.
						downNowIndex = -1;
						mProgressTimer.cancel();
					} else {
						pb.setProgress(mprogress);
					}
				} else {
					pb.setVisibility(View.GONE);
				}
				nameTv.setText(mPhotoList.get(position).getUsers_id());
				String imageUrl = mPhotoList.get(position).getType();
				// The URL tag lets the callback find the view with findViewWithTag; if the cell
				// has been recycled for another URL the lookup returns null and the drawable is
				// skipped.
				bgIv.setTag(imageUrl);
				Drawable cacheImage = AsyncImageLoader.getInstance()
						.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {

							@Override
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								ImageView imageViewByTag = (ImageView) mBgs_Gv
										.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									if (imageDrawable != null) {
										imageViewByTag
												.setBackgroundDrawable(imageDrawable);
									}
								}
							}
						});
				// A null result means the image is not cached yet, so a placeholder shows until
				// the callback sets it.
				if (cacheImage == null) {
					bgIv.setBackgroundResource(R.drawable.homepage_pic_loading_bg);
				} else {
					bgIv.setBackgroundDrawable(cacheImage);
				}
				return convertView1;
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
				return mPhotoList.size();
			}
		};
		mBgs_Gv.setAdapter(mAdapter);

		mBgs_Gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mPhotoList.get(position).getId().equals("1")
						|| mPhotoList.get(position).getId().equals("2")
						|| mPhotoList.get(position).getId().equals(checked)
						|| mshared.getBoolean(mPhotoList.get(position).getId(),
								false)) {
							// Positions 0 and 1 are open to everyone; later positions need a level
							// other than "1". For example, a level "1" user tapping position 3
							// gets the toast.
							if ((position > 1 && !StaticPool.user.getLevel().equals(
									"1"))
									|| position < 2) {
								// Tapping the background that is already checked sends nothing.
								if (!mPhotoList.get(position).getId().equals(checked)) {
									checked = mPhotoList.get(position).getId();
									checkedUrl = mPhotoList.get(position).getPic();
									mAdapter.notifyDataSetChanged();
									setBack();
								}
							} else {
								Toast.makeText(MyhomepageBgSetActivity.this, "用户等级权限不够",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							// The item is marked downloaded before the progress finishes, so the
							// next tap on it is treated as a selection.
							SharedPreferences.Editor edit = mshared.edit();
							edit.putBoolean(mPhotoList.get(position).getId(), true);
							edit.commit();
							mAdapter.notifyDataSetChanged();
							setpro(position);
						}
			}
		});
	}

	// 设置当前背景
	private void setBack() {
		new Thread() {

			@Override
			public void run() {
				super.run();
				String result = UserControl.userRestInfo(
						CommFuc.getUid(MyhomepageBgSetActivity.this), "", "",
						"", "", "", "", "", "", "", checked);
				Message msg = new Message();
				// Message 2 triggers the success path in the handler and message 3 only shows a
				// failure toast.
				if (CommFuc.parseResult("9004", result)) {
					msg.what = 2;
				} else {
					msg.what = 3;
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	// 更新背景下载进度
	private void setpro(int index) {
		downNowIndex = index;
		mprogress = 0;
		mProgressTask = new TimerTask() {

			@Override
			public void run() {

				// Runs on the timer thread; each tick posts message 4 so getView redraws the bar,
				// and the task cancels itself after the tick that reaches 100.
				mprogress += 33;
				if (mprogress >= 100) {
					cancel();
				}
				Message msg = new Message();
				msg.what = 4;
				mHandler.sendMessage(msg);
			}
		};

		if (mProgressTimer != null) {
			mProgressTimer.cancel();
		}
		// A daemon timer that ticks immediately and then every 500 ms; the previous timer is
		// cancelled first, so only one item's progress runs at a time.
		mProgressTimer = new Timer(true);
		mProgressTimer.schedule(mProgressTask, 0, 500);
	}

}
