/*
 * Shows up to 16 friends fetched from Sina or QQ Weibo, lets the user tick some, and sends
 * invitations to the ticked ones. The intent's "type" picks the provider for both the friend fetch
 * and the invite call. Each network call runs on its own worker thread. The thread fills shared
 * fields and posts a numbered message to MyHandler, which updates the UI on the main thread. The
 * friend grid's adapter is only built once the fetch has succeeded (message 1), so the friend
 * lists are complete before it reads them.
 */
package com.belvarex.xd.login;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.WeiboControl;
import com.belvarex.xd.myview.MyGridView;
import com.belvarex.xd.myview.ViewCache;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 同步好友页面，显示新浪或QQ微博同步的好友并可邀请好友
 * @ClassName: ConnectYourfriendsActivity
 */
public class ConnectYourfriendsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Loading dialog shown while friends are fetched; MyHandler dismisses it on any incoming
	 * message.
	 */
	private Dialog mLoading_dialog;
	private MyGridView mYourfriends_Gv;
	/**
	 * mFriends and mState_list are parallel lists: entry i of mState_list is the tick state of
	 * friend i. The fetch thread grows both together, and the adapter and getinviteContent index
	 * them the same way.
	 */
	private List<User> mFriends = new ArrayList<User>();
	private List<Boolean> mState_list = new ArrayList<Boolean>();
	private AsyncImageLoader mAsyncImageLoader;
	private BaseAdapter mgrildAdapter = null;
	/**
	 * Comma-joined names of the ticked friends, rebuilt by getinviteContent just before the invite
	 * thread reads it.
	 */
	private String mFriendsStr = "";
	/**
	 * A value of 1 selects the Sina calls and the username field; any other value selects the QQ
	 * calls and the slogan_text field.
	 */
	private int mRegistType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conect_yourfriends);
		initView();
		initData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			IntentUtil.gotoLogin(ConnectYourfriendsActivity.this);
			finish();
			break;
		case R.id.next_btn:
			invite();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 *监听回退键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			IntentUtil.gotoLogin(ConnectYourfriendsActivity.this);
			finish();
		}

		return super.onKeyDown(keyCode, msg);
	}

	private void initView() {
		// Falls back to 1 (the Sina path) when the launching intent carries no "type" extra.
		mRegistType = getIntent().getIntExtra("type", 1);
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		getTopBar();
		mBack_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundDrawable(null);
		mNext_Btn.setBackgroundResource(R.drawable.nextstep_btn);
		mBack_Btn.setOnClickListener(this);
		mNext_Btn.setOnClickListener(this);
		mTitle_Tv.setText(R.string.conect_yourfriend_title);
		mYourfriends_Gv = (MyGridView) findViewById(R.id.conect_yourfridengs_mgv);
		mYourfriends_Gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				CheckBox cb = (CheckBox) view
						.findViewById(R.id.conect_yourfridends_item_checkbox_cb);
				cb.setChecked(false);
			}

		});
	}

	/**
	 * Only shows the dialog and starts the fetch when getContent passes.
	 */
	private void initData() {
		if (getContent()) {
			mLoading_dialog = CommFuc.createLoadingDialog(this);
			mLoading_dialog.show();
			new Thread() {
				public void run() {
					super.run();
					String result = "";
					if (mRegistType == 1) {
						MobclickAgent.onEvent(ConnectYourfriendsActivity.this,
								"xd091");// 统计友盟 使用sina同步好友个数
						result = WeiboControl
								.followSinaList(CommFuc
										.getUid(ConnectYourfriendsActivity.this));
					} else {
						MobclickAgent.onEvent(ConnectYourfriendsActivity.this,
								"xd095");// 统计友盟 使用QQ同步好友个数
						result = WeiboControl
								.followQQList(CommFuc
										.getUid(ConnectYourfriendsActivity.this));
					}
					Message msg = new Message();
					// Code 4 stays set when the result is empty or fails parseResult; MyHandler
					// only dismisses the dialog for it, so the grid stays empty.
					msg.what = 4;
					if (StringUtils.isNotEmpty(result)) {
						MyJsonParser jsonParson = new MyJsonParser(result);
						if (CommFuc.parseResult("9004", jsonParson)) {
							msg.what = 1;
							int num;
							// Caps the list at 16 users. For example, 20 returned users give 16
							// entries, and 5 give 5.
							if (jsonParson.getJsonUserList().size() >= 16) {
								num = 16;
							} else {
								num = jsonParson.getJsonUserList().size();
							}
							for (int i = 0; i < num; i++) {
								User u = (User) jsonParson.getJsonUserList().get(i);
								// Adds an unticked state with every friend so both lists keep the
								// same length.
								mState_list.add(false);
								mFriends.add(u);
							}
						}
					}
					// Sent on every path, so the loading dialog is always dismissed.
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}

	/**
	 * Returns false with a toast when no uid is stored; the flag is then passed through the base
	 * activity's isNetworkConnected, whose result decides whether the request runs.
	 */
	private boolean getContent() {
		boolean flag = true;
		if (StringUtils.isEmpty(CommFuc.getUid(this))) {
			flag = false;
			Toast.makeText(this, "获取好友列表失败", Toast.LENGTH_SHORT).show();
		}
		return isNetworkConnected(flag);
	}

	private void setFriendsAdapter() {
		// The adapter is created and attached only once; a later message 1 would not build a new
		// one.
		if (mgrildAdapter == null) {
			mgrildAdapter = new BaseAdapter() {
				public View getView(final int position, View convertView,
						ViewGroup parent) {
					View rowView = convertView;
					final ViewCache viewCache;
					if (rowView == null) {
						LayoutInflater inflater = getLayoutInflater();
						rowView = inflater.inflate(
								R.layout.conect_yourfriend_item, null);
						viewCache = new ViewCache(rowView);
						rowView.setTag(viewCache);
					} else {
						viewCache = (ViewCache) rowView.getTag();
					}
					// The "/" suffix is part of the key: the same string is used as the
					// image-loader URL and as the view tag.
					final String imageUrl = String.valueOf(mFriends.get(
							position).getAvatar())
							+ "/";
					RelativeLayout headRl = viewCache.getfriendHeadRl();
					// The tag lets the async callback find this avatar by URL. If the row has been
					// recycled for another friend, findViewWithTag returns null and the late image
					// is dropped instead of landing on the wrong row.
					headRl.setTag(imageUrl);
					Drawable cacheImage = mAsyncImageLoader.loadDrawable(
							imageUrl, new AsyncImageLoader.ImageCallback() {
								public void imageLoaded(Drawable imageDrawable,
										String imageUrl) {
									RelativeLayout imageViewByTag = (RelativeLayout) mYourfriends_Gv
											.findViewWithTag(imageUrl);
									if (imageViewByTag != null
											&& imageDrawable != null) {
										// The loaded bitmap is drawn with rounded corners of
										// radius 10.
										imageViewByTag
												.setBackgroundDrawable(new BitmapDrawable(
														ImageUtils
																.toRoundCorner(
																		((BitmapDrawable) imageDrawable)
																				.getBitmap(),
																		10)));
									}
								}
							});
					// A null result means the image is not cached yet, so a placeholder is shown
					// until the callback replaces it.
					if (cacheImage == null) {
						headRl.setBackgroundResource(R.drawable.recommend_pic_loading);
					} else {
						headRl.setBackgroundDrawable(cacheImage);
					}
					// The label uses the same field that getinviteContent sends for the chosen
					// provider.
					if (mRegistType == 1) {
						viewCache.getfriendNameTv().setText(
								mFriends.get(position).getUsername());
					} else {
						viewCache.getfriendNameTv().setText(
								mFriends.get(position).getSlogan_text());
					}

					final CheckBox cb = viewCache.getfriendCheckCb();
					// Setting the state from mState_list on every bind keeps recycled rows from
					// showing another friend's tick.
					cb.setChecked(mState_list.get(position));
					// 解决checkBox在item里面点击没反应
					cb.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Flips the stored state first, then mirrors it onto the box,
									// so mState_list stays the source of truth.
									mState_list.set(position, !mState_list
											.get(position));
									cb.setChecked(mState_list
											.get(position));
								}
							});
					// Tapping the avatar toggles the same state as tapping the checkbox.
					headRl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mState_list.set(position, !mState_list
									.get(position));
							cb.setChecked(mState_list
									.get(position));
						}

					});
					return rowView;
				}

				public long getItemId(int position) {
					return position;
				}

				public Object getItem(int position) {
					return mFriends.get(position);
				}

				public int getCount() {
					return mFriends.size();
				}
			};
			mYourfriends_Gv.setAdapter(mgrildAdapter);
		}
	}

	private void invite() {
		if (getinviteContent()) {
			new Thread() {
				public void run() {
					super.run();
					String result = "";
					Message msg = new Message();
					if (mRegistType == 1) {
						result = WeiboControl.weiboInviteSinaFriends(
								CommFuc.getUid(ConnectYourfriendsActivity.this),
								mFriendsStr);
					} else {
						result = WeiboControl.weiboInviteQQFriends(
								CommFuc.getUid(ConnectYourfriendsActivity.this),
								mFriendsStr);
					}
					if (StringUtils.isNotEmpty(result)) {
						// If parseResult fails, what stays 0 and MyHandler only dismisses the
						// dialog, so the user stays on this screen.
						if (CommFuc.parseResult("9004", result)) {
							msg.what = 2;

						}
					} else {
						// An empty response shows a failure toast but still moves on to the main
						// screen.
						msg.what = 3;
					}
					mHandler.sendMessage(msg);

				};
			}.start();
		}
	}

	/**
	 * Joins the ticked names with commas. For example, ticked usernames "a" and "b" build "a,b,",
	 * which is trimmed to "a,b". With nothing ticked it shows a toast and returns false.
	 */
	private boolean getinviteContent() {
		boolean flag = true;
		String tempStr = "";
		for (int i = 0; i < mState_list.size(); i++) {
			if (mState_list.get(i)) {
				if (mRegistType == 1) {
					tempStr += mFriends.get(i).getUsername() + ",";
				} else {
					tempStr += mFriends.get(i).getSlogan_text() + ",";
				}
			}
		}
		mFriendsStr = "";
		if (StringUtils.isNotEmpty(tempStr)) {
			// Drops the trailing comma left by the loop.
			mFriendsStr = tempStr.substring(0, tempStr.length() - 1);
		}
		if (StringUtils.isEmpty(mFriendsStr)) {
			flag = false;
			Toast.makeText(this, "邀请好友失败", Toast.LENGTH_LONG).show();
		}
		return isNetworkConnected(flag);
	}

	private MyHandler mHandler = new MyHandler(this);

	/**
	 * Holds the activity weakly, so a pending worker message does not keep a finished activity
	 * alive; such messages are ignored.
	 */
	static class MyHandler extends Handler {
		WeakReference<ConnectYourfriendsActivity> mActivity;

		MyHandler(ConnectYourfriendsActivity activity) {
			mActivity = new WeakReference<ConnectYourfriendsActivity>(activity);
		}

		public void handleMessage(Message msg) {
			ConnectYourfriendsActivity theActivty = mActivity.get();
			if (theActivty == null) {
				return;
			}
			// Runs before the switch, so every message code closes the loading dialog.
			if (theActivty.mLoading_dialog != null
					&& theActivty.mLoading_dialog.isShowing()) {
				theActivty.mLoading_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				theActivty.setFriendsAdapter();
				break;
			case 2:
				Toast.makeText(theActivty, "邀请好友成功", Toast.LENGTH_LONG).show();
				IntentUtil.gotoXDMain(theActivty);
				break;

			case 3:
				Toast.makeText(theActivty, "邀请好友失败", Toast.LENGTH_LONG).show();
				IntentUtil.gotoXDMain(theActivty);
				break;
			default:
				break;
			}
		}

	};
}
