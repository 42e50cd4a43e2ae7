/*
 * Shows the current user's friend list with a checkbox on each row and sends an activity
 * invitation to the checked friends. onCreate reads the activity id from the "aid" intent extra.
 * initData then fetches the friend list on a background thread and posts message 1 to MyHandler,
 * which fills mUserList, adds one false entry to mState_list per user and builds the adapter on
 * the main thread. The confirm button runs submit, which joins the checked user ids, calls the
 * invite service on a thread and posts message 2; a successful reply shows a toast and closes the
 * screen.
 */
package com.belvarex.xd.main.active;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.AsyncImageLoader.ImageCallback;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.ActivtyControl;
import com.belvarex.xd.entity.control.FriendControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.myview.ViewCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActiviteInviteActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Holds the activity only weakly, so worker threads posting to it do not keep a finished
	 * screen alive.
	 */
	private MyHandler mHandler = new MyHandler(this);

	private ListView mFriends_Lv;
	/**
	 * Parallel to mState_list: index i in both lists refers to the same friend row, which
	 * getInviteContent relies on when it joins ids.
	 */
	private List<User> mUserList = new ArrayList<User>();
	private List<Boolean> mState_list = new ArrayList<Boolean>();
	private BaseAdapter mListAdapter = null;
	private AsyncImageLoader asyncImageLoader;

	/**
	 * Stays empty unless the intent carries a non-empty "aid" extra.
	 */
	private String mAidStr = "";
	/**
	 * Comma-joined ids of the checked friends, written by getInviteContent just before submit's
	 * thread reads it.
	 */
	private String mUsers_idStr ="";
	
	/**
	 * Written on worker threads and read by MyHandler after the matching message; a field stays
	 * null when the server reply is empty, and the handler then does nothing.
	 */
	private MyJsonParser mJson = null;
	private MyJsonParser mInviteJson = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_msg_fri);
		asyncImageLoader = AsyncImageLoader.getInstance();

		// Any exception while reading the extra leaves mAidStr at its empty default.
		try {
			if (getIntent().getStringExtra("aid") != null
					&& getIntent().getStringExtra("aid").length() > 0) {
				mAidStr = getIntent().getStringExtra("aid");
			}
		} catch (Exception e) {
		}

		// initView runs first because the loaded data reaches setAdapter, which uses mFriends_Lv.
		initView();
		initData();
	}

	private void initView() {
		// The title and button fields belong to BaseActivity and are used here only after
		// getTopBar.
		getTopBar();
		mTitle_Tv.setText(getString(R.string.set_invite));
		mBack_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundDrawable(null);
		mNext_Btn.setBackgroundResource(R.drawable.set_confrim_btn);
		mBack_Btn.setOnClickListener(this);
		mNext_Btn.setOnClickListener(this);
		mFriends_Lv = (ListView) findViewById(R.id.contact_msg_fri_lv);

	}

	private void initData() {

		if (getContent()) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					String resultStr = FriendControl.friGetList(
							CommFuc.getUid(ActiviteInviteActivity.this), "");
					if (StringUtils.isNotEmpty(resultStr))
						mJson = new MyJsonParser(resultStr);

					// what = 1 marks the friend-list result; the list is applied in MyHandler on
					// the main thread, not here.
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.next_btn:
			submit();
			break;
		default:
			break;
		}
	}

	private void setAdapter() {
		// The adapter is created once; later loads only notify it, because it reads mUserList and
		// mState_list directly.
		if (mListAdapter == null) {
			mListAdapter = new BaseAdapter() {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View rowView = convertView;
					final ViewCache viewCache;
					if (rowView == null) {
						rowView = getLayoutInflater().inflate(
								R.layout.activite_invite_item, null);
						viewCache = new ViewCache(rowView);
						rowView.setTag(viewCache);
					} else {
						viewCache = (ViewCache) rowView.getTag();
					}

					User userInfo = mUserList.get(position);
					String imageUrl = userInfo.getAvatar();
					ImageView imageView = viewCache.getHeartUserImageView();
					// Tagging the view with its URL lets the callback find the view that still
					// shows this user; if the row was recycled for another URL, no view carries
					// this tag, findViewWithTag returns null and the image is not applied.
					imageView.setTag(imageUrl);
					Drawable cachedImage = asyncImageLoader.loadDrawable(
							imageUrl, new ImageCallback() {
								public void imageLoaded(Drawable imageDrawable,
										String imageUrl) {
									ImageView imageViewByTag = (ImageView) mFriends_Lv
											.findViewWithTag(imageUrl);
									if (imageViewByTag != null
											&& imageDrawable != null) {
										imageViewByTag
												.setBackgroundDrawable(imageDrawable);
									}
								}
							});

					// With no cached image the loading placeholder stays until the callback sets
					// the loaded drawable as the background; a cached image is shown at once with
					// corners rounded by 5.
					if (cachedImage == null) {
						imageView.setImageDrawable(null);
						imageView
								.setBackgroundResource(R.drawable.recommend_pic_loading);
					} else {
						imageView.setImageBitmap(ImageUtils.toRoundCorner(
								ImageUtils.getBitmap(cachedImage), 5));
					}

					TextView usernameTV = viewCache.getheartUsernameTv();
					usernameTV.setText(userInfo.getUsername());

					TextView introTV = viewCache.getheartIntroTv();
					introTV.setText(UserControl.parseMood(
							ActiviteInviteActivity.this, userInfo,
							getString(R.string.default_mood)));

					TextView ageTV = viewCache.getheartAgeTv();
					ageTV.setText(new StringBuilder(String.valueOf(
							userInfo.getAge())).append("岁").toString());

					ImageView sexIV = viewCache.getheartSexIv();
					// Sex "0" picks the boy icon; any other value picks the girl icon.
					sexIV.setBackgroundResource(userInfo.getSex().equals("0") ? R.drawable.xdnearby_sex_boy
							: R.drawable.xdnearby_sex_girl);
					
					CheckBox heartCb = viewCache.getheartCb();
					heartCb.setVisibility(View.VISIBLE);
					// the checkbox id carries the row position for the listener
					heartCb.setId(position);
					// The id is set before setChecked, so if the listener left on a recycled
					// checkbox fires, it writes this row's own stored value back to this position
					// and changes nothing.
					heartCb.setChecked(mState_list.get(position));
					heartCb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							int id = buttonView.getId();
							mState_list.set(id, isChecked);
						}
					});
					return rowView;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					return mUserList.get(position);
				}

				@Override
				public int getCount() {
					return mUserList.size();
				}

			};
			mFriends_Lv.setAdapter(mListAdapter);
		} else
			mListAdapter.notifyDataSetChanged();
	}
	
	private void submit(){
		// When no friend is checked or the checks fail, getInviteContent shows its toast and no
		// request is sent.
		if (getInviteContent()) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					String resultStr = ActivtyControl.activityInvite(CommFuc.getUid(ActiviteInviteActivity.this), 
							mUsers_idStr, mAidStr);
					if (StringUtils.isNotEmpty(resultStr))
						mInviteJson = new MyJsonParser(resultStr);

					Message msg = new Message();
					// what = 2 marks the invite result for MyHandler.
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}
	

	static class MyHandler extends Handler {
		WeakReference<ActiviteInviteActivity> mActivityPicWall = null;

		MyHandler(ActiviteInviteActivity activity) {
			mActivityPicWall = new WeakReference<ActiviteInviteActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ActiviteInviteActivity theActivity = mActivityPicWall.get();
			// Messages that arrive after the activity has been collected are dropped.
			if (theActivity == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				if ( theActivity.mJson != null &&
						CommFuc.parseResult(theActivity, "9004",
								theActivity.mJson)) {
					theActivity.mUserList = theActivity.mJson.getJsonUserList();
					// One unchecked state per user keeps mState_list index-aligned with mUserList
					// for getView.
					for (User user : theActivity.mUserList) {
						theActivity.mState_list.add(false);
					}
					theActivity.setAdapter();
				}
				break;
			case 2:
				if ( theActivity.mInviteJson != null 
						&& CommFuc.parseResult(theActivity, "9004",
								theActivity.mInviteJson)) {
					// A duration of 1 is Toast.LENGTH_LONG.
					Toast.makeText(theActivity, "邀请成功", 1).show();
					theActivity.finish();
				}
				break;

			default:

				break;
			}
		}
	}

	private boolean getContent() {

		boolean flag = true;

		// Shows a toast and sets the flag to false only when both the uid and the aid are empty;
		// the returned value is whatever isNetworkConnected gives for that flag.
		if (CommFuc.getUid(this).length() == 0 && mAidStr.length() == 0) {
			flag = false;
			Toast.makeText(this, "好友列表获取失败", 1).show();
		}
		flag = isNetworkConnected(flag);
		return flag;
	}

	private boolean getInviteContent() {
		boolean flag = true;
		String usersStr = "";
		// Example: rows 0 and 2 checked, with ids 5 and 9, build "5,9,"; the trailing comma is cut
		// below, giving "5,9".
		for (int i = 0;i < mState_list.size(); i++) {
			if (mState_list.get(i)) {
				usersStr = usersStr + mUserList.get(i).getId() + ",";
			}
		}

		// Each checked row adds at least one character plus a comma, so a length above 1 means at
		// least one friend was chosen.
		if (usersStr.length() >1 ) {
			mUsers_idStr = usersStr.substring(0, usersStr.length() - 1);
			
			if (CommFuc.getUid(this).length() == 0 && mAidStr.length() == 0) {
				flag = false;
				Toast.makeText(this, "好友邀请失败", 1).show();
			}
			flag = isNetworkConnected(flag);
		} else {
			flag = false;
			Toast.makeText(this, "邀请的好友不能为空", Toast.LENGTH_SHORT).show();
		}

		return flag;
	}
}
