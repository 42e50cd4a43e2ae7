/*
 * Lets the user pick a mood from the moods string array, or jump to a custom slogan editor. The
 * list's row position is kept in mMoodInt as a 0-based index, with -1 meaning none, while the
 * stored mood is 1-based. Confirming posts the choice on a worker thread. MyHandler then updates
 * the cached user's mood and finishes with RESULT_OK. Returning OK from the slogan editor also
 * finishes this screen with RESULT_OK.
 */
package com.belvarex.xd.ui.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.myview.ViewCache;

import java.lang.ref.WeakReference;

/**
 * 类名: HomepageMoodEditActivity
 * 功能: 心情修改或编辑
 */
public class HomepageMoodEditActivity extends BaseActivity {

	/**
	 * 自定义个性签名
	 */
	private TextView mUserSlogan_Tv;

	/**
	 * 心情列表
	 */
	private ListView mMoods_Lv;

	/**
	 * ListView适配器
	 */
	private BaseAdapter mListAdapter = null;

	/**
	 * 根 布局
	 */
	private ScrollView mMood_Sv;

	/**
	 * 记录服务器返回数据
	 */
	private String mResultStr = "";

	/**
	 * 记录当前选中心情
	 */
	private int mMoodInt = -1;

	/**
	 * 加载状态
	 */
	private Dialog mLoadingDialog;

	/**
	 * Holds the activity only weakly, so a late reply does nothing once the activity has been
	 * collected; it reads mResultStr and mMoodInt directly from the activity.
	 */
	private Handler mHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.myhomepage_mood_edit);

		initView();

		// 将焦点交给签名文本
		try {
			// Gives focus to the slogan text inside the scroll view; any exception is printed and
			// ignored.
			mMood_Sv.requestChildFocus(mUserSlogan_Tv, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		// Converts the stored 1-based mood to a row index: "3" gives 2, and a parsed value of 0
		// gives -1, meaning no mood is selected.
		mMoodInt = CommFuc.parseInt(StaticPool.user.getMood(), 0) - 1;
		getTopBar();
		mTitle_Tv.setText("个性签名");
		mUserSlogan_Tv = (TextView) findViewById(R.id.myhomepage_mood_edit_user_slogan_tv);
		// The saved slogan is shown only when no mood is selected and the slogan is non-empty;
		// otherwise the placeholder text appears.
		mUserSlogan_Tv.setText(mMoodInt == -1 && StringUtils.isNotEmpty(StaticPool.user.getSlogan_text()) ? StaticPool.user.getSlogan_text() : "自定义个性签名");
		mUserSlogan_Tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mood_slogan_intent = new Intent();
				mood_slogan_intent.setClass(HomepageMoodEditActivity.this, UpdateUserSloganActivity.class);
				// Request code 2 is the one onActivityResult reacts to.
				startActivityForResult(mood_slogan_intent, 2);
			}
		});

		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundDrawable(null);
		mNext_Btn.setBackgroundResource(R.drawable.set_confrim_btn);
		mNext_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Detaching the item listener keeps mMoodInt fixed while the worker and handler
				// read it.
				if (mMoodInt != -1) {
					mMoods_Lv.setOnItemClickListener(null);
					setMood();
				} else {
					Toast.makeText(HomepageMoodEditActivity.this, "请选择当前心情", Toast.LENGTH_SHORT).show();
				}
			}
		});

		mMoods_Lv = (ListView) findViewById(R.id.myhomepage_mood_edit_mood_lv);
		mMoods_Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The row position is used directly as the mood index; redrawing moves the check
				// mark to the chosen row.
				mMoodInt = arg2;
				mListAdapter.notifyDataSetChanged();
			}
		});

		mMood_Sv = (ScrollView) findViewById(R.id.myhomepage_mood_edit_sv);
		setAdapter();
	}

	/**
	 * 设置Adapter
	 */
	private void setAdapter() {
		mListAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewCache viewCache;
				View rowView = convertView;
				if (rowView == null) {
					// Rows are inflated once, and their ViewCache is kept in the tag for reuse
					// when the list recycles rows.
					rowView = HomepageMoodEditActivity.this.getLayoutInflater().inflate(R.layout.myhomepage_mood_edit_item, null);
					viewCache = new ViewCache(rowView);
					rowView.setTag(viewCache);
				} else {
					viewCache = (ViewCache) rowView.getTag();
				}
				// getCount reads the same array, so position is always a valid index here.
				viewCache.gethomepageMoodNameTv().setText(getResources().getStringArray(R.array.moods)[position]);
				if (position == mMoodInt) {
					viewCache.gethomepageMoodCheckTv().setVisibility(View.VISIBLE);
				} else {
					viewCache.gethomepageMoodCheckTv().setVisibility(View.GONE);
				}
				return rowView;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return getResources().getStringArray(R.array.moods)[position];
			}

			@Override
			public int getCount() {
				return getResources().getStringArray(R.array.moods).length;
			}
		};
		mMoods_Lv.setAdapter(mListAdapter);
		CommFuc.setListViewHeightBasedOnChildren(mMoods_Lv);
	}

	/**
	 * 向服务器提交心情数据
	 */
	private void setMood() {
		mLoadingDialog = CommFuc.createLoadingDialog(this);
		mLoadingDialog.show();
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Sends index plus one, so the first row is sent as "1", matching the decoding in
				// initView.
				mResultStr = UserControl.userMoodEdit(CommFuc.getUid(HomepageMoodEditActivity.this), String.valueOf(mMoodInt + 1));
				MyLog.v("xd", "HomepageMoodEditActivity类setMood方法中返回数据为：" + mResultStr);
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 2 closes this screen. Cancelling the slogan editor leaves
		// it open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				setResult(RESULT_OK);
				finish();
				break;

			default:
				break;
			}
		}
	}

	static class MyHandler extends Handler {
		WeakReference<HomepageMoodEditActivity> mHomepage;

		MyHandler(HomepageMoodEditActivity activity) {
			mHomepage = new WeakReference<HomepageMoodEditActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			HomepageMoodEditActivity theActivity = mHomepage.get();
			// 页面已被回收
			if (theActivity == null) {
				return;
			}
			if (theActivity.mLoadingDialog != null && theActivity.mLoadingDialog.isShowing()) {
				theActivity.mLoadingDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// Success needs a non-empty reply that parseResult accepts. Updating the cached
				// user keeps initView's preselection consistent the next time the screen opens.
				if (StringUtils.isNotEmpty(theActivity.mResultStr) && CommFuc.parseResult(theActivity, "9004", theActivity.mResultStr)) {
					if (theActivity.mMoodInt != -1) {
						StaticPool.user.setMood(String.valueOf(theActivity.mMoodInt + 1));
					}
					theActivity.setResult(RESULT_OK);
					theActivity.finish();
				}
				break;
			default:
				break;
			}
		}
	}

}
