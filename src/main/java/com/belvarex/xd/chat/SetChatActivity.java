/*
 * Shows a grid of chat backgrounds and saves the user's pick into the "chat_bg" preferences.
 * initData fetches the list on a worker thread, and MyHandler message 1 then installs the parsed
 * list and builds the adapter. Tapping an entry at position 4 or above that has not been
 * downloaded starts setpro, which runs a timed progress counter. Each tick posts message 4, and
 * getView redraws the progress bar; once the counter reaches 100, getView marks the position as
 * downloaded in the "chatbackground" preferences. After that the entry can be selected like the
 * first four.
 */
package com.belvarex.xd.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Photo;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.myview.ViewCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SetChatActivity extends BaseActivity {
	private TextView mtitle_Tv;// 界面 标题 栏。

	private TextView mlv_TV;
	private Button mreback_Btn;// 返回按钮
	private GridView mbg_Gv;
	private List<Photo> mPhotoList;

	private BaseAdapter mbgsAdapter;
	private MyJsonParser mJson;
	/**
	 * Index of the selected background; it is -1 when nothing is saved yet, so no cell shows the
	 * check mark.
	 */
	private int checked = 0;
	private SharedPreferences mshared;
	private int mprogress = 0;
	private Timer mProgressTimer;
	private TimerTask mProgressTask;
	private Handler mHandler = new MyHandler(this);

	/**
	 * Grid position whose progress bar is showing, or -1 for none.
	 */
	private int downNowIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_chat);
		// 记录哪些背景已经下载过
		mshared = getSharedPreferences("chatbackground",
				Context.MODE_PRIVATE);
		SharedPreferences chat_bg_share = this.getSharedPreferences("chat_bg",
				Context.MODE_PRIVATE);
		// Read before initView so the click listener and getView compare against the saved
		// selection.
		checked = chat_bg_share.getInt("bg", -1);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Stops the progress ticks so they no longer post to the handler after the screen closes.
		if (mProgressTimer != null) {
			mProgressTimer.cancel();
		}
		super.onDestroy();
	}

	private void initView() {
		mtitle_Tv = (TextView) findViewById(R.id.title_tv);
		mtitle_Tv.setText("聊天背景设置");

		mlv_TV = (TextView) findViewById(R.id.set_chat_lv_tv);
		// The hint stays visible only when StaticPool.level is 1 or less.
		if (StaticPool.level > 1) {
			mlv_TV.setVisibility(View.GONE);
		}

		mreback_Btn = (Button) findViewById(R.id.back_btn);
		mreback_Btn.setVisibility(View.VISIBLE);
		findViewById(R.id.back_line_vw).setVisibility(View.VISIBLE);
		mreback_Btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SetChatActivity.this.finish();
			}
		});

		mbg_Gv = (GridView) findViewById(R.id.set_chat_gv);
		mbg_Gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0–3 never need downloading; a later position starts the simulated
				// download only if it is not current and its "downloaded" flag (keyed by the
				// position as a string) is unset.
				if (position >= 4
						&& position != checked
						&& !mshared.getBoolean(
								(new StringBuilder(String.valueOf(position)))
										.toString(), false)) {
					setpro(position);
				} else {
					// Selection is allowed for positions 0–3, or for later, already-downloaded
					// positions when the user level is not "1"; otherwise the toast is shown.
					if (position > 3
							&& !StaticPool.user.getLevel().equals("1")
							|| position < 4) {
						if (position != checked) {
							// Marks the result as changed only when the choice really differs, so
							// reselecting the current one leaves the caller's result untouched.
							setResult(RESULT_OK);
							checked = position;
							SharedPreferences chat_bg_share = getSharedPreferences(
									"chat_bg", Context.MODE_PRIVATE);
							SharedPreferences.Editor edit = chat_bg_share
									.edit();
							edit.putInt("bg", checked);
							// The stored path comes from getPic, while the grid thumbnail uses
							// getType.
							edit.putString("path",
									mPhotoList.get(position).getPic());
							MyLog.v("xd", "path" +
									mPhotoList.get(position).getPic());
							edit.commit();

							// Redraws so the check mark moves to the new position.
							mbgsAdapter.notifyDataSetChanged();

						}

					} else {
						Toast.makeText(SetChatActivity.this, "用户等级权限不够", 0)
								.show();
					}
				}

			}
		});

	}

	private void setAdapter() {
		mbgsAdapter = new BaseAdapter() {

			public View getView(int position, View convertView,
					ViewGroup parent) {
				View rowView = convertView;
				ViewCache viewCache;
				if (rowView == null) {
					LayoutInflater inflater = getLayoutInflater();
					rowView = inflater.inflate(R.layout.myhomepage_bg_set_item,
							null);
					viewCache = new ViewCache(rowView);
					rowView.setTag(viewCache);
				} else {
					viewCache = (ViewCache) rowView.getTag();

				}
				TextView nameTv = viewCache.gethomepageBgNameTv();
				ImageView bgIv = viewCache.gethomepageBgIv();
				TextView checkTv = viewCache.gethomepageCheckTv();
				// The progress bar is looked up directly instead of through ViewCache.
				ProgressBar pb = (ProgressBar) rowView
						.findViewById(R.id.myhomepage_bg_set_item_pb);
				if (position == checked) {
					checkTv.setVisibility(View.VISIBLE);
				} else {
					checkTv.setVisibility(View.GONE);
				}
				if (position == downNowIndex) {
					pb.setVisibility(View.VISIBLE);

					// The counter rises by 33 per tick: 33, 66, 99, then 132. The fourth tick
					// crosses 100, so about 1.5 s after the tap the bar hides, the timer stops and
					// the position is saved as downloaded.
					if (mprogress >= 100) {
						mprogress = 0;
						pb.setVisibility(View.GONE);
						downNowIndex = -1;
						mProgressTimer.cancel();
						SharedPreferences.Editor edit = mshared.edit();
						edit.putBoolean((new StringBuilder(String
								.valueOf(position))).toString(), true);
						edit.commit();

					} else {
						pb.setProgress(mprogress);
					}
				} else {
					pb.setVisibility(View.GONE);

				}
				// The download overlay uses the same test as the click listener, so its visibility
				// matches what a tap will do.
				if (position >= 4
						&& position != checked
						&& !mshared
								.getBoolean(
										(new StringBuilder(String
												.valueOf(position))).toString(),
										false)) {
					rowView.findViewById(
							R.id.myhomepage_bg_set_item_download_vw)
							.setVisibility(View.VISIBLE);
				} else {
					rowView.findViewById(
							R.id.myhomepage_bg_set_item_download_vw)
							.setVisibility(View.GONE);
				}
				nameTv.setText(mPhotoList.get(position).getUsers_id());
				String imageUrl = mPhotoList.get(position).getType();
				// The tag lets the async callback find the ImageView still showing this URL; a
				// recycled cell with a new tag is no longer matched and keeps its new image.
				bgIv.setTag(imageUrl);
				Drawable cachedImage = AsyncImageLoader.getInstance().loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {

					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						ImageView imageViewByTag = (ImageView) mbg_Gv
								.findViewWithTag(imageUrl);
						if (imageViewByTag != null && imageDrawable != null) {
							imageViewByTag.setBackgroundDrawable(imageDrawable);
						}
					}
				});
				// A null return means the image is loading, so a placeholder shows until the
				// callback sets it.
				if (cachedImage == null) {
					bgIv.setBackgroundResource(R.drawable.homepage_pic_loading_bg);
				} else {
					bgIv.setBackgroundDrawable(cachedImage);

				}

				return rowView;
			}

			public long getItemId(int position) {

				return 0;
			}

			public Object getItem(int position) {

				return null;
			}

			public int getCount() {

				return mPhotoList.size();
			}
		};
		mbg_Gv.setAdapter(mbgsAdapter);
	}

	private void initData() {

		// Empty until message 1 replaces it with the parsed list.
		mPhotoList = new ArrayList<Photo>();
		new Thread() {

			public void run() {
				super.run();
				String jsonString = UserControl.chatBgList(CommFuc
						.getUid(SetChatActivity.this));

				// The parser is created only for a non-empty reply, but message 1 is still sent;
				// the handler checks mJson for null.
				if (StringUtils.isNotEmpty(jsonString)) {

					mJson = new MyJsonParser(jsonString, 16);

				}
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}

		}.start();

	}

	// 设置图片下载的进度条
	private void setpro(final int index) {

		// The selected index moves to downNowIndex so that getView draws the bar on that cell.
		downNowIndex = index;
		mprogress = 0;
		mProgressTask = new TimerTask() {

			public void run() {
				mprogress += 33;
				Message msg = new Message();
				msg.what = 4;
				mHandler.sendMessage(msg);

			}
		};
		// Only one counter runs at a time; tapping another entry restarts progress at 0 for the
		// new index.
		if (mProgressTimer != null) {
			mProgressTimer.cancel();
		}
		// A daemon timer that fires immediately, then every 500 ms, on its own thread; the UI is
		// touched only through the handler.
		mProgressTimer = new Timer(true);
		mProgressTimer.schedule(mProgressTask, 0, 500);
	}

	static class MyHandler extends Handler {
		/**
		 * Weak reference, so queued messages do not keep a closed activity alive; handleMessage
		 * returns if it was collected.
		 */
		WeakReference<SetChatActivity> nowActivity;

		MyHandler(SetChatActivity activity) {
			nowActivity = new WeakReference<SetChatActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SetChatActivity theActivity = nowActivity.get();
			if (theActivity == null) {
				return;
			}
			switch (msg.what) {

			case 1:
				// The list and adapter are installed only when the reply parsed and
				// CommFuc.parseResult accepts it with "9004".
				if (theActivity.mJson != null
						&& CommFuc.parseResult("9004", theActivity.mJson)) {
					theActivity.mPhotoList = theActivity.mJson.getShowList();
					theActivity.setAdapter();
				}
				break;

			case 4:
				if (theActivity.mbgsAdapter != null) {
					theActivity.mbgsAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;

			}
		}

	}

}
