/*
 * Shows a list of recommended users that the current user can send friend requests to. It also
 * offers a keyword search and invitations through contacts, Weibo or QQ. Network calls run on
 * plain background threads, which store their result in an activity field and then post a message
 * to MyHandler. On the main thread, MyHandler closes the loading dialog and then either fills the
 * list or removes the user who was just added. mUserList, mJson, mAddResultStr and mNowAddIndexInt
 * are shared between those threads and the handler.
 */
package com.belvarex.xd.ui.homepage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.FriendControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.myview.ViewCache;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友Activity
 */
public class MyhomepageAddFriActivity extends BaseActivity {
	/** 添加好友时返回结果 */
	private String mAddResultStr = "";
	/** 加载对话框 */
	private Dialog mLoadingDialog;
	/** 列表标题栏 */
	private TextView mKindTitleTv;
	/** 搜索条件的输入框 */
	private EditText mSearch_Edt;
	/** 搜索按钮 */
	private View mSearch_Btn;
	/** 邀请按钮 */
	private TextView mInviteTv;
	/** 消息处理handler */
	private Handler mHandler = new MyHandler(this);
	/** 好友列表Lv */
	private ListView mFriend_Lv;
	/** 列表数据 */
	private List<User> mUserList;
	/** 当前添加好友列表中的position */
	private int mNowAddIndexInt = 0;

	/** 图片异步加载器 */
	private AsyncImageLoader mAsyncImageLoader;
	/** 数据解析器 */
	private MyJsonParser mJson;
	/** 添加好友的adapter */
	private BaseAdapter mFriAdapter;

	/**
	 * Static, and holds the activity only through a WeakReference, so a pending message does not
	 * keep a finished activity in memory. The handler is created in a field initializer, so it
	 * runs on the thread that builds the activity.
	 */
	static class MyHandler extends Handler {
		WeakReference<MyhomepageAddFriActivity> mHomepage;

		MyHandler(MyhomepageAddFriActivity activity) {
			mHomepage = new WeakReference<MyhomepageAddFriActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the activity has already been collected, the message is dropped and nothing is
			// updated.
			MyhomepageAddFriActivity theActivity = mHomepage.get();
			if (theActivity == null) {
				return;
			}
			// Both the recommend request and the add request show the loading dialog, so it is
			// closed first, before either result is handled.
			if (theActivity.mLoadingDialog != null
					&& theActivity.mLoadingDialog.isShowing()) {
				theActivity.mLoadingDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// mJson is left null when the recommend request returned an empty string, so that
				// case does nothing at all, not even the not-found toast.
				if (null != theActivity.mJson) { // 好友列表
					if (CommFuc.parseResult(theActivity, "9004",
							theActivity.mJson)) {
						// Each result builds a new list rather than appending to the old one, so
						// the adapter always shows only the latest response.
						theActivity.mUserList = new ArrayList<User>();
						for (User u : theActivity.mJson.getJsonUserList()) {
							theActivity.mUserList.add(u);
						}
						theActivity.setAdapter();
					} else {
						theActivity.showToast("无法找到该用户，请检测你填写的内容是否正确!");
					}
				}
				break;
			case 2:
				// Example: with five users, tapping add on row 2 stores index 2. If the server
				// accepts, the user at index 2 is removed, four rows remain, and the adapter is
				// refreshed.
				if (StringUtils.isNotEmpty(theActivity.mAddResultStr)) {
					if (CommFuc.parseResult(theActivity, "9004",
							theActivity.mAddResultStr)) {
						theActivity.mUserList
								.remove(theActivity.mNowAddIndexInt);
						theActivity.setAdapter();
						theActivity.showToast("好友请求已发送");
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhomepage_fri);
		// Records an analytics event each time this screen is created.
		MobclickAgent.onEvent(this, "xd006");
		initView();
		initData();
	}

	private void initView() {
		getTopBar();
		mTitle_Tv.setText("添加好友");
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mKindTitleTv = (TextView) findViewById(R.id.myhomepage_fri_kind_title_tv);
		mInviteTv = (TextView) findViewById(R.id.myhomepage_fri_invite_tv);
		mInviteTv.setVisibility(View.VISIBLE);
		mKindTitleTv.setText("推荐用户");
		mInviteTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position of each menu item is the `which` value used in the switch below, so
				// changing the item order also changes which invite screen opens.
				new AlertDialog.Builder(MyhomepageAddFriActivity.this)
						.setItems(new String[] { "通讯录", "新浪微博", "腾讯QQ" },
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0: { // 通讯录邀请
											Intent home_phone_intent = new Intent();
											home_phone_intent
													.setClass(
															MyhomepageAddFriActivity.this,
															HomepagePhoneInviteActivity.class);
											startActivity(home_phone_intent);
											break;
										}
										case 1: { // 新浪微博邀请
											Intent home_sina_intent = new Intent();
											home_sina_intent
													.setClass(
															MyhomepageAddFriActivity.this,
															HomepageSinaInviteActivity.class);
											startActivity(home_sina_intent);
											break;
										}
										case 2: { // 腾讯QQ邀请
											Intent home_qq_intent = new Intent();
											home_qq_intent
													.setClass(
															MyhomepageAddFriActivity.this,
															HomepageQqInviteActivity.class);
											startActivity(home_qq_intent);
											break;
										}
										default:
											break;
										}
									}
								}).show();
			}
		});
		mFriend_Lv = (ListView) findViewById(R.id.myhomepage_fri_lv);
		mFriend_Lv.setOnItemClickListener(new OnItemClickListener() {
			// arg2 is the row position in mUserList. Tapping your own entry shows a toast instead
			// of opening a profile, because your own page is reached elsewhere.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 进入到他人的主页
				if (mUserList.get(arg2).getId()
						.equals(CommFuc.getUid(MyhomepageAddFriActivity.this))) {
					showToast("请去个人主页查看本人基本信息");
				} else {
					IntentUtil.gotoOtherHomepage(MyhomepageAddFriActivity.this,
							mUserList.get(arg2).getId());
				}
			}
		});
		mSearch_Edt = (EditText) findViewById(R.id.myhomepage_fri_search_content_edt);
		mSearch_Btn = (View) findViewById(R.id.myhomepage_fri_search_tv);
		mSearch_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyWordStr = mSearch_Edt.getText().toString();
				// Empty input only shows a toast. A non-empty keyword is handed to the search
				// screen as the "content" extra.
				if (StringUtils.isNotEmpty(keyWordStr)) {
					Intent fri_search_intent = new Intent();
					fri_search_intent.setClass(
							MyhomepageAddFriActivity.this,
							MyhomepageSearchActivity.class);
					fri_search_intent.putExtra("content", keyWordStr);
					startActivity(fri_search_intent);
				} else {
					showToast("输入数据不能为空");
				}

			}
		});
	}

	// 初始化数据
	private void initData() {
		// Without a network connection no request is made, so the list stays empty and no adapter
		// is set.
		if (isNetworkConnected(true)) {
			mLoadingDialog = CommFuc.createLoadingDialog(this);
			mLoadingDialog.show();
			new Thread() { // 好友列表

				@Override
				public void run() {
					super.run();
					// Runs on a background thread, because this call returns the raw response text
					// for the current user's recommend list.
					String result = FriendControl
							.friGetRecommendList((CommFuc
									.getUid(MyhomepageAddFriActivity.this)));
					// mJson is reset before parsing, so a failed or empty request does not leave
					// the previous parse for the handler to show.
					mJson = null;
					if (StringUtils.isNotEmpty(result)) {
						mJson = new MyJsonParser(result);
					}
					Message msg = new Message();
					msg.what = 1;
					// Message 1 tells the handler to show the recommend list.
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	private void setAdapter() {
		// The adapter is built only once. Later calls just notify it, and the notified adapter
		// reads mUserList again, including a newly assigned list.
		if (null == mFriAdapter) {
			mAsyncImageLoader = AsyncImageLoader.getInstance();
			mFriAdapter = new BaseAdapter() {
				public View getView(final int position, View convertView,
						ViewGroup parent) {
					View rowView = convertView;
					ViewCache viewCache = null;
					// Rows are recycled: a new row creates a ViewCache and stores it as the tag,
					// and a reused row takes its ViewCache back from the tag.
					if (null == rowView) {
						rowView = getLayoutInflater().inflate(
								R.layout.contact_fri_add_item, null);
						viewCache = new ViewCache(rowView);
						rowView.setTag(viewCache);
					} else {
						viewCache = (ViewCache) rowView.getTag();
					}
					String url = mUserList.get(position).getAvatar();
					ImageView headTv = viewCache.getfriendHead_Iv();
					ImageView vipTv = viewCache.getfriendHeadVip_Iv();
					// The VIP badge shows only when is_vip is "1".
					vipTv.setVisibility(mUserList.get(position).getIs_vip()
							.equals("1") ? View.VISIBLE : View.GONE);
					// Tagging the image view with the avatar URL lets the load callback find the
					// right view later. If the row was reused for another user, the old URL no
					// longer matches and the late image is not applied.
					headTv.setTag(url);
					// Returns a drawable at once when one is already available; otherwise it shows
					// the loading picture and the callback sets the image later.
					Drawable cachedImage = mAsyncImageLoader.loadDrawable(url,
							new AsyncImageLoader.ImageCallback() {
								@Override
								public void imageLoaded(Drawable imageDrawable,
										String imageUrl) {
									ImageView imageViewByTag = (ImageView) mFriend_Lv
											.findViewWithTag(imageUrl);
									if (imageViewByTag != null
											&& imageDrawable != null) {
										imageViewByTag
												.setBackgroundDrawable(imageDrawable);
									}
								}
							});
					if (cachedImage == null) {
						headTv.setBackgroundResource(R.drawable.recommend_pic_loading);
					} else {
						headTv.setBackgroundDrawable(cachedImage);
					}
					viewCache.getfriendName_Tv().setText(
							mUserList.get(position).getUsername());
					viewCache.getfriendAge_Tv().setText(
							mUserList.get(position).getAge() + "岁");
					viewCache.getfriendIntro_Tv().setText(
							UserControl.parseMood(MyhomepageAddFriActivity.this, mUserList.get(position),
									"TA还没填写当前心情"));
					// A sex value of "0" shows the boy icon; any other value shows the girl icon.
					viewCache.getfriendSex_Iv().setBackgroundResource(
							(mUserList.get(position).getSex().equals("0")
									? R.drawable.xdnearby_sex_boy
									: R.drawable.xdnearby_sex_girl));

					TextView addTv = viewCache.getfriendAdd_Tv();
					addTv.setVisibility(View.VISIBLE);
					// The captured position is stored in mNowAddIndexInt before addFri runs,
					// because both the request thread and the handler read the target user from
					// that field.
					addTv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 添加好友
							mNowAddIndexInt = position;
							addFri();
						}
					});
					return rowView;
				}

				// The row position serves as the item id, so ids move when a user is removed from
				// the list.
				public long getItemId(int position) {
					return position;
				}

				public Object getItem(int position) {
					return mUserList.get(position);
				}

				public int getCount() {
					return mUserList.size();
				}
			};
			mFriend_Lv.setAdapter(mFriAdapter);
		} else {
			mFriAdapter.notifyDataSetChanged();
		}
	}

	private void addFri() {
		// The bounds check skips the request when the stored index is no longer in the list.
		if (mNowAddIndexInt < mUserList.size() && isNetworkConnected(true)) {
			mLoadingDialog = CommFuc.createLoadingDialog(this);
			mLoadingDialog.show();
			new Thread() {
				@Override
				public void run() {
					super.run();
					// The result text is stored in mAddResultStr, and message 2 tells the handler
					// to check it and update the list.
					mAddResultStr = FriendControl.friAddFriend(CommFuc.getUid(MyhomepageAddFriActivity.this),
							mUserList.get(mNowAddIndexInt).getId(), "添加您为好友");
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}
}
