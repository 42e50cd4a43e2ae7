/*
 * Loads the user's QQ friends from WeiboControl, shows them with avatars and checkboxes, and sends
 * the checked entries as one invite. Both network calls run on worker threads and post to
 * MyHandler, with what 1 for the friend list and what 2 for the invite reply, and action handles
 * each case on the main thread. mJson, filled by the list thread, is read by the adapter and by
 * getinviteContent, and mStateList holds one flag per entry in its user list. With no network, or
 * a missing or refused friend list, bindQq opens TencentActivity and closes this screen.
 */
package com.belvarex.xd.ui.homepage;

import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.ListView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.WeiboControl;
import com.belvarex.xd.login.TencentActivity;
import com.belvarex.xd.myview.ViewCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomepageQqInviteActivity extends BaseActivity {

	private ListView mFriends_Lv;
	private BaseAdapter mListAdapter;

	/**
	 * Stays null when the list request returns an empty string; the adapter is only built after
	 * action(1) has checked it.
	 */
	private MyJsonParser mJson;

	/**
	 * Filled with one false per friend in action(1), so index i matches entry i of
	 * mJson.getJsonUserList().
	 */
	private List<Boolean> mStateList = new ArrayList<Boolean>();
	private AsyncImageLoader mAsyncImageLoader;
	private String mInviteFriendsStr = "";
	
	private String mInviteReslutStr= "";

    private Handler mhandler =  new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_msg_fri);
		initView();
		initData();
	}

	private void initView() {
		getTopBar();
		mTitle_Tv.setText("邀请腾讯好友");
		// mNext_Btn is looked up again by id here after getTopBar.
		mNext_Btn = (Button) findViewById(R.id.next_btn);
		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundDrawable(null);
		mNext_Btn.setBackgroundResource(R.drawable.set_confrim_btn);
		mNext_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				invite();
			}
		});

		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mFriends_Lv = (ListView) findViewById(R.id.contact_msg_fri_lv);
		mFriends_Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// After the first build, setAdapter only calls notifyDataSetChanged, so the
				// toggled checkbox is redrawn.
				mStateList.set(arg2, !mStateList.get(arg2));
				setAdapter();
			}
		});
	}

	private void initData() {
		// Without a connection no request is made, and the user is sent to bindQq instead.
		if (isNetworkConnected(true)) {
			new Thread() {
				public void run() {
					super.run();

					String resultStr = WeiboControl
							.weiboGetQQFriendsList(CommFuc
									.getUid(HomepageQqInviteActivity.this));
					if (StringUtils.isNotEmpty(resultStr)) {
						mJson = new MyJsonParser(resultStr);
					}
					
					Message msg = new Message();
					// what 1 tells action that this is the friend-list result.
					msg.what = 1;
					mhandler.sendMessage(msg);
				}
			}.start();
		} else {

			bindQq();
		}
	}

	private void bindQq() {
		Intent invite_qq_intent = new Intent();
		invite_qq_intent.setClass(this, TencentActivity.class);
		invite_qq_intent.putExtra("uid", 1);
		startActivity(invite_qq_intent);
		// Finishing here takes this screen off the back stack, so leaving TencentActivity does not
		// return to it.
		finish();
	}

	private void setAdapter() {
		// The adapter is built only once; later calls just refresh the rows.
		if (mListAdapter == null) {
			mAsyncImageLoader = AsyncImageLoader.getInstance();
			mListAdapter = new BaseAdapter() {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					ViewCache viewCache;
					View rowView = convertView;
					if (rowView == null) {
						LayoutInflater inflater = getLayoutInflater();
						rowView = inflater.inflate(R.layout.homepage_sina_invite_item, null);
						viewCache = new ViewCache(rowView);
						rowView.setTag(viewCache);
					} else {
						viewCache = (ViewCache) rowView.getTag();
					}

					// The URL with "/" added is both the ImageView tag and the loader key, so the
					// callback finds the row still showing that URL and skips rows that were
					// recycled for another friend.
					String tempImage_url = mJson.getJsonUserList()
							.get(position).getAvatar() + "/";
					ImageView tempIv = viewCache.getinviteSinaUser_Iv();
					tempIv.setTag(tempImage_url);

					Drawable cachedImage = mAsyncImageLoader.loadDrawable(
							tempImage_url, new AsyncImageLoader.ImageCallback() {

								@Override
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
					// A null result means the image is not ready yet, so a placeholder is shown
					// until imageLoaded sets the real one.
					if (cachedImage == null) {
						tempIv.setBackgroundResource(R.drawable.recommend_pic_loading);
					} else {
						tempIv.setBackgroundDrawable(cachedImage);
					}
					viewCache
							.getinviteSinaName_Tv()
							.setText(
									mJson.getJsonUserList().get(position)
											.getSlogan_text());
					// Set on every bind because a recycled row keeps the previous row's checkbox.
					if (mStateList.get(position)) {
						viewCache
								.getinviteSinaCheck_Tv()
								.setBackgroundResource(
										R.drawable.contact_heart_checkbox_checked);
					} else {
						viewCache
								.getinviteSinaCheck_Tv()
								.setBackgroundResource(
										R.drawable.contact_heart_checkbox_default);
					}
					return rowView;
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				@Override
				public Object getItem(int position) {
					return mJson.getJsonUserList().get(position);
				}

				@Override
				public int getCount() {
					return mJson.getJsonUserList().size();
				}
			};
			mFriends_Lv.setAdapter(mListAdapter);
		} else {
			mListAdapter.notifyDataSetChanged();
		}
	}

	private void invite() {
		// getinviteContent fills mInviteFriendsStr, and the request starts only when it returns
		// true.
		if (getinviteContent()) {

			new Thread() {
				public void run() {
					super.run();
					mInviteReslutStr = WeiboControl.weiboInviteQQFriends(
							CommFuc.getUid(HomepageQqInviteActivity.this),
							mInviteFriendsStr);
					// 发送
					Message msg = new Message();
					// what 2 tells action that this is the invite reply.
					msg.what = 2;
					mhandler.sendMessage(msg);
				}
			}.start();
		}
	}

	private boolean getinviteContent() {

		boolean result = true;
		String tempStr = "";
		// Example: flags false, true, true with slogan texts a, b, c give "b,c," here, and cutting
		// the last comma leaves "b,c".
		for (int i = 0; i < mStateList.size(); i++) {
			if (mStateList.get(i)) {
				tempStr += mJson.getJsonUserList().get(i).getSlogan_text()
						+ ",";
			}
		}
		if (tempStr.length() > 0) {
			mInviteFriendsStr = tempStr.substring(0, tempStr.length() - 1);
		} else {
			mInviteFriendsStr = "";
		}
		if (StringUtils.isEmpty(mInviteFriendsStr)) {
			result = false;
			showToast("已选择好友为空！");
		}
		// The final answer is whatever isNetworkConnected returns when given the selection result.
		result = isNetworkConnected(result);
		return result;
	}

	
	
	private void action(int what) {

		switch (what) {
		case 1:
			
			// On an accepted list, one unchecked flag is added per friend before the adapter is
			// built, so getView can read every position.
			if (mJson != null && CommFuc.parseResult("9004", mJson)) {
				List<User> jsonUserList = mJson.getJsonUserList();
				for (int i = 0; i < jsonUserList.size(); i++) {
					mStateList.add(false);
				}
				setAdapter();
			} else {
				bindQq();
			}
			break;
		case 2:
			
			// Only a non-empty reply that CommFuc.parseResult accepts for "9004" shows the toast
			// and closes the screen.
			if (StringUtils.isNotEmpty(mInviteReslutStr)&&CommFuc.parseResult(this,
					"9004",mInviteReslutStr)) {
				showToast("邀请成功");
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	static class MyHandler extends Handler {
		WeakReference<HomepageQqInviteActivity> mHomepage;

		MyHandler(HomepageQqInviteActivity activity) {
			mHomepage = new WeakReference<HomepageQqInviteActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			HomepageQqInviteActivity theActivity = mHomepage.get();
			// Messages that arrive after the activity is collected or finishing are dropped, so
			// action never runs on a closing screen.
			if (theActivity == null || theActivity.isFinishing()) {
				return;
			}
			theActivity.action(msg.what);
		}

	}
}
