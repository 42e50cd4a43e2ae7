/*
 * Lets the user pick Sina friends from a list and invite them. initData fetches the friend list on
 * a worker thread, stores the parsed reply in mJson and posts message 1. MyHandler turns each
 * message into a call to action on the thread that created it, the one that built the activity.
 * Action then builds one selection flag per user and binds the adapter. The confirm button joins
 * the selected usernames into mInviteFriendsStr, sends them on another worker thread and posts
 * message 2 to handle the reply. If the device is offline or the list reply fails its check,
 * bindSina opens SinaActivity and closes this screen.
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
import com.belvarex.xd.login.SinaActivity;
import com.belvarex.xd.myview.ViewCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

//邀请新浪好友
public class HomepageSinaInviteActivity extends BaseActivity {
	private ListView mFriends_Lv;
	private BaseAdapter mListAdapter;
	private MyJsonParser mJson; // json解析

	/**
	 * Index i is the checked state of user i in mJson's user list. Action case 1 fills it, and
	 * getView, the click toggle and getinviteContent all read it by that same position.
	 */
	private List<Boolean> mStateList = new ArrayList<Boolean>();// 保存选中状态
	private String mInviteFriendsStr = "";
	private String mInviteReslutStr = "";
	private Handler mhandler = new MyHandler(this);
	private AsyncImageLoader mAsyncImageLoader; // 图片异步加载

	private Dialog loadingDialog; // 加载中

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_msg_fri);

		initView();
		initData();

	}

	private void initView() {
		getTopBar();
		mTitle_Tv.setText("邀请新浪好友");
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
				HomepageSinaInviteActivity.this.finish();
			}
		});

		// 选择好友ListView事件处理
		mFriends_Lv = (ListView) findViewById(R.id.contact_msg_fri_lv);
		mFriends_Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View view, int position,
					long id) {
				// Flips the tapped row's flag. Rows exist only once the adapter is set, so
				// setAdapter only refreshes it here.
				mStateList
						.set(position, !mStateList.get(position).booleanValue());
				setAdapter();
			}
		});

	}

	private void initData() {
		if (isNetworkConnected(true)) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					String resultStr = WeiboControl
							.weiboGetSinaFriendsList(CommFuc
									.getUid(HomepageSinaInviteActivity.this));
					if (StringUtils.isNotEmpty(resultStr)) {
						// On an empty reply mJson stays null, and action case 1 then falls back to
						// bindSina.
						mJson = new MyJsonParser(resultStr);
					}
					// The message is posted whether or not parsing happened, so the handler always
					// decides what comes next.
					Message msg = new Message();
					msg.what = 1;
					mhandler.sendMessage(msg);
				}
			}.start();
		} else {
			bindSina();
		}
	}

	private void bindSina() {
		Intent invite_sina_intent = new Intent();
		invite_sina_intent.setClass(HomepageSinaInviteActivity.this,
				SinaActivity.class);
		invite_sina_intent.putExtra("uid", 1);
		startActivity(invite_sina_intent);
		// Closes this screen right after starting SinaActivity, so going back from there skips
		// this screen.
		HomepageSinaInviteActivity.this.finish();
	}

	private void setAdapter() {
		// The first call creates the image loader and adapter. Later calls only notify the
		// existing adapter.
		if (mListAdapter == null) {
			mAsyncImageLoader = AsyncImageLoader.getInstance();
			mListAdapter = new BaseAdapter() {

				@Override
				public int getCount() {
					return mJson.getJsonUserList().size();
				}

				@Override
				public Object getItem(int position) {
					return mJson.getJsonUserList().get(position);
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View view = convertView;
					ViewCache viewCache;
					if (view == null) {
						view = getLayoutInflater().inflate(
								R.layout.homepage_sina_invite_item, null);
						viewCache = new ViewCache(view);
						view.setTag(viewCache);
					} else {
						viewCache = (ViewCache) view.getTag();
					}

					String imgUrl = mJson.getJsonUserList().get(position)
							.getAvatar();
					ImageView imageView = viewCache.getinviteSinaUser_Iv();
					// Tags the ImageView with its URL so the load callback can find the right view
					// with findViewWithTag. If the row has since been reused for a different URL,
					// the lookup does not match the old one and the late image is dropped.
					imageView.setTag(imgUrl);
					Drawable cachedImage = mAsyncImageLoader.loadDrawable(
							imgUrl, new AsyncImageLoader.ImageCallback() {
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

					// Null means the image is not ready yet, so a placeholder shows until the
					// callback sets it.
					if (cachedImage == null) {
						imageView
								.setBackgroundResource(R.drawable.recommend_pic_loading);
					} else {
						imageView.setBackgroundDrawable(cachedImage);
					}
					viewCache.getinviteSinaName_Tv().setText(
							mJson.getJsonUserList().get(position).getUsername());
					if (mStateList.get(position).booleanValue()) {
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
					return view;
				}
			};
			mFriends_Lv.setAdapter(mListAdapter);
		} else {
			mListAdapter.notifyDataSetChanged();
		}
	}
	/**
	 *  邀请新浪好友
	 */
	private void invite() {
		if (getinviteContent()) {
			loadingDialog = CommFuc.createLoadingDialog(this);
			loadingDialog.show();
			new Thread() {
				@Override
				public void run() {
					super.run();
					// The reply goes into a field because the handler reads it later, in action
					// case 2.
					mInviteReslutStr = WeiboControl.weiboInviteSinaFriends(
							CommFuc.getUid(HomepageSinaInviteActivity.this),
							mInviteFriendsStr);
					Message msg = new Message();
					msg.what = 2;
					mhandler.sendMessage(msg);
				}
			}.start();
		}
	}

	private boolean getinviteContent() {
		boolean flag = true;
		String tempStr = "";
		// Builds a comma-separated list of the checked usernames. For example, flags [true, false,
		// true] for users A, B, C give "A,C," and the trailing comma is then cut to leave "A,C".
		for (int i = 0; i < mStateList.size(); i++) {
			if (mStateList.get(i)) {
				tempStr += mJson.getJsonUserList().get(i).getUsername()
						+ ",";
			}
		}
		mInviteFriendsStr = "";
		if (tempStr.length() > 0) {
			mInviteFriendsStr = tempStr.substring(0, tempStr.length() - 1);
		}
		// With nothing selected a toast is shown, and false is passed into the network check.
		if (StringUtils.isEmpty(mInviteFriendsStr)) {
			flag = false;
			showToast("已选择好友为空！");
		}
		return isNetworkConnected(flag);
	}

	private void action(int what) {
		// The loading dialog is dismissed for either message, so a failed invite still clears it.
		if (loadingDialog!=null&&loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		switch (what) {
		case 1:
			// Only a parsed reply that passes parseResult builds the flags and the list. Anything
			// else sends the user to bind Sina.
			if (mJson != null && CommFuc.parseResult("9004", mJson)) {
				List<User> users = mJson.getJsonUserList();
				for (int i = 0; i < users.size(); i++) {
					mStateList.add(false);
				}
				setAdapter();
			} else {
				 bindSina();
			}
			break;
		case 2:
			// An empty or rejected invite reply leaves the screen open with the selection kept.
			if (StringUtils.isNotEmpty(mInviteReslutStr)) {
				if (CommFuc.parseResult(this,"9004", mInviteReslutStr)) {
					showToast("邀请成功");
					HomepageSinaInviteActivity.this.finish();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the activity weakly so queued messages do not keep a closed screen alive. Messages are
	 * dropped once the activity is gone or finishing.
	 */
	static class MyHandler extends Handler {
		WeakReference<HomepageSinaInviteActivity> mHomepage;

		MyHandler(HomepageSinaInviteActivity activity) {
			mHomepage = new WeakReference<HomepageSinaInviteActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			HomepageSinaInviteActivity theActivity = mHomepage.get();
			if (theActivity == null || theActivity.isFinishing()) {
				return;
			}
			theActivity.action(msg.what);
		}
	}
}
