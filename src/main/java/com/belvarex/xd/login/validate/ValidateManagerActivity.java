/*
 * Screen that offers video validation and shows a grid of user avatars fetched on a background
 * thread. The integer "type" extra picks the flow: 1 adds a finish button to the main screen and
 * sends a registration-channel report, 0 does not. The worker thread stores the list in mUsersList
 * and then messages the UI-thread handler, which builds the grid adapter. The validate button
 * checks for a camera, SD card and SDK level before it opens ValidateVideoActivity, passing on
 * "type".
 */
package com.belvarex.xd.login.validate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.RegistControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.myview.MyGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidateManagerActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mNotifyTextView;
	private MyGridView mNewUser_Gv;
	private BaseAdapter mGridAdapter = null;
	private List<Map<String, String>> mUsersList = null;
	private AsyncImageLoader mAsyncImageLoader; // 异步加载图片
	private Button mValidate_WantBut;
	private String mDeviceStr = "android";// 设备号

	private int type = 0; // 0老人的认证 1注册的认证

	private static final int TYPE_SET_NENUSER_OK = 0;// 加载新用户成功

	/**
	 * Built during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread, where the grid may be touched.
	 */
	private Handler mHandler = new MyHandler(this);

	/**
	 * Static, and it holds the activity only weakly, so a queued message does not keep a closed
	 * screen alive; it does nothing once the activity is gone.
	 */
	static class MyHandler extends Handler {
		WeakReference<ValidateManagerActivity> mActivity;

		MyHandler(ValidateManagerActivity activity) {
			mActivity = new WeakReference<ValidateManagerActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final ValidateManagerActivity theActivity = mActivity.get();
			if (theActivity == null) {
				return;
			}
			switch (msg.what) {
			case TYPE_SET_NENUSER_OK:
				theActivity.setNewUserAdapter();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validate_manage);
		type = getIntent().getIntExtra("type", 0);
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		initView();

		Toast.makeText(this,
				"快速交友第二招：对头像进行视频认证，获得认证图标，让美女帅哥放心与您交友",
				Toast.LENGTH_SHORT).show();

		// 注册的类型
		if (type == 1) {
			sendRegAction();
		}
		setNewUserThread();
	}

	private void initView() {
		getTopBar();
		if (type == 1) {
			mNext_Btn.setVisibility(View.VISIBLE);
			mNext_Btn.setBackgroundDrawable(null);
			mNext_Btn.setBackgroundResource(R.drawable.validate_over_bg);
			mNext_Btn.setOnClickListener(this);
		}
		mTitle_Tv.setText(R.string.vaildate_manage_title);

		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);

		mValidate_WantBut = (Button) findViewById(R.id.validate_manage_but);
		mValidate_WantBut.setOnClickListener(this);
		mNotifyTextView = (TextView) findViewById(R.id.validate_manage_tvdown);
		mNotifyTextView
				.setText(Html
						.fromHtml("<font color=#43669e>提示:</font><font color=#919191>心动承诺视频仅供系统审核使用，任何人不可见</font>"));

		mNewUser_Gv = (MyGridView) findViewById(R.id.validate_manage_gv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.next_btn: {
			Intent intent = new Intent();
			intent.setClass(this, XDMainActivity.class);
			startActivity(intent);
			finish();

			break;
		}
		// 去视频认证
		case R.id.validate_manage_but: {
			// 有没有摄像头
			if (getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_CAMERA)) {
			} else {
				Toast.makeText(this, "没有发现摄像头", Toast.LENGTH_LONG).show();
				finish();
				return;
			}

			// 有没有sdcard
			if (!XDApplication.HAS_SDCARD) {
				Toast.makeText(this, "没有内存卡，不能进行视频认证",
						Toast.LENGTH_LONG).show();
				finish();
				return;
			}

			// 操作系统版本
			int sysVersion = 9;
			try {
				sysVersion = Integer.parseInt(Build.VERSION.SDK);
			} catch (Exception e) {
			}
			if (sysVersion >= 9) {
				Intent upload_intent = new Intent();
				upload_intent.setClass(this, ValidateVideoActivity.class);
				upload_intent.putExtra("type", type);
				// Forwarding hands this activity's result target to ValidateVideoActivity, so its
				// result goes to whoever started this screen.
				upload_intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				startActivity(upload_intent);
				// Only the old-user flow closes here; the registration flow stays in the back
				// stack.
				if (type == 0) {
					finish();
				}

			} else {
				Toast.makeText(this, "暂不支持2.3以下操作系统视频认证",
						Toast.LENGTH_LONG).show();
				finish();
			}
		}
			break;
		}
	}

	/**
	 * 加载新用户
	 */
	private void setNewUserThread() {
		new Thread() {
			@Override
			public void run() {
				// Runs off the UI thread with the current user's uid.
				String resultStr = UserControl.userVailidatingUserList(CommFuc
						.getUid(ValidateManagerActivity.this));
				Message msg = new Message();
				if (StringUtils.isNotEmpty(resultStr)) {
					MyJsonParser myjson = new MyJsonParser(resultStr);
					// The list is rebuilt only when parseResult accepts the reply for "9004";
					// otherwise mUsersList keeps its earlier value, which starts as null.
					if (CommFuc.parseResult("9004", myjson)) {
						// The whole list is replaced before the message is sent, so the adapter
						// sees a finished list.
						mUsersList = new ArrayList<Map<String, String>>();
						for (User u : myjson.getJsonUserList()) {
							Map<String, String> userMap = new HashMap<String, String>();
							userMap.put("id", u.getId());
							userMap.put("imgurl", u.getAvatar());
							mUsersList.add(userMap);
						}
						msg.what = TYPE_SET_NENUSER_OK;
					}
				}
				// A new Message has what 0, equal to TYPE_SET_NENUSER_OK, so the handler builds
				// the adapter even after an empty or rejected reply; getCount then gives 0 while
				// mUsersList is null.
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 设置新用户列表
	 */
	public void setNewUserAdapter() {
		// The adapter is built once and later calls just rebind it.
		if (mGridAdapter == null) {
			int s_weight = CommFuc.getScreenWidthAndHeight(this)[0];// 屏幕的宽度
			// 每个图片的宽度
			final int itemImageWidth = (s_weight - CommFuc.dip2px(this, 40)) / 3;
			final int itemImageHeight = itemImageWidth;

			mGridAdapter = new BaseAdapter() {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					LayoutInflater mInflater = LayoutInflater
							.from(ValidateManagerActivity.this);
					ViewHolder holder;
					if (convertView == null) {
						convertView = mInflater.inflate(
								R.layout.validate_manage_iteam, null);
						holder = new ViewHolder();
						holder.myhomepage_new_pic_Iv = (ImageView) convertView
								.findViewById(R.id.myhomepage_pic_item_iv);

						ViewGroup.LayoutParams lp = holder.myhomepage_new_pic_Iv
								.getLayoutParams();
						// Without existing params the image gets full width and wrap-content
						// height, so the square height applies only when the item layout supplies
						// params.
						if (lp == null) {
							lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
						} else {
							lp.width = ViewGroup.LayoutParams.FILL_PARENT;
							lp.height = itemImageHeight;
						}
						holder.myhomepage_new_pic_Iv.setLayoutParams(lp);
						convertView.setTag(holder);
					} else {

						holder = (ViewHolder) convertView.getTag();
					}
					// Stays empty if the row or its "imgurl" entry cannot be read.
					String imageUrl = "";

					try {
						imageUrl = (String) mUsersList.get(position).get(
								"imgurl");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Tagging the view with its URL lets the async callback find it with
					// findViewWithTag. A recycled view gets a new tag, so a late load for its old
					// URL finds no view and is dropped.
					holder.myhomepage_new_pic_Iv.setTag(imageUrl);
					Drawable cachedImage = mAsyncImageLoader
							.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
								@Override
								public void imageLoaded(Drawable imageDrawable,
										String imageUrl) {
									ImageView imageViewByTag = (ImageView) mNewUser_Gv
											.findViewWithTag(imageUrl);
									if (imageViewByTag != null
											&& imageDrawable != null) {
										imageViewByTag.setImageBitmap(ImageUtils
												.toRoundCornerStroke(
														ImageUtils
																.getBitmap(imageDrawable),
														30));
									}
								}
							});
					// On a cache miss a placeholder shows until the callback arrives; a hit is
					// drawn at once with rounded corners of 30.
					if (cachedImage == null) {
						holder.myhomepage_new_pic_Iv
								.setImageResource(R.drawable.myhomepage_user_headphoto);
					} else {
						holder.myhomepage_new_pic_Iv.setImageBitmap(ImageUtils
								.toRoundCornerStroke(
										ImageUtils.getBitmap(cachedImage), 30));
					}
					return convertView;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					return mUsersList.get(position);
				}

				@Override
				public int getCount() {
					// Zero until the first successful load assigns the list.
					return mUsersList == null ? 0 : mUsersList.size();
				}

			};
		}
		mNewUser_Gv.setAdapter(mGridAdapter);
	}

	private class ViewHolder {
		ImageView myhomepage_new_pic_Iv;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An OK result with request code 1 is passed up to this screen's caller; any non-OK result
		// just closes the screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				setResult(RESULT_OK);
				finish();
				break;

			default:
				break;
			}
		} else {
			finish();
		}

	}

	/**
	 * 发送注册行为
	 */
	private void sendRegAction() {
		try {
			// Appends the Wi-Fi MAC address to "android"; if the lookup throws, the string stays
			// "android".
			mDeviceStr += ((WifiManager) getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
		}
		// Sends the uid, device string and channel_name resource on a background thread and
		// ignores the result.
		new Thread() {
			@Override
			public void run() {
				super.run();
				RegistControl
						.registGetChannel(
								CommFuc.getUid(ValidateManagerActivity.this),
								mDeviceStr,
								getString(R.string.channel_name));
			}
		}.start();
	}
}
