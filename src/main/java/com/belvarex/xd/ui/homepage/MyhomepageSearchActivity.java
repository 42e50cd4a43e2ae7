/*
 * Shows the users that match a search keyword passed in the launching intent under "content".
 * onCreate wires the top bar and list, reads the keyword, then initData checks it and the network,
 * shows a loading dialog and runs the search on a worker thread. That thread stores the parsed
 * reply in mJson and posts message 1. MyHandler then closes the dialog on the main thread and,
 * when mJson is set and CommFuc.parseResult accepts it, builds the adapter directly over mJson's
 * user list. Tapping a row opens that user's homepage, except the current user's own row, which
 * only shows a toast.
 */
package com.belvarex.xd.ui.homepage;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.FriendControl;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.myview.ViewCache;

import java.lang.ref.WeakReference;

/**
 * 搜索结果
 */
public class MyhomepageSearchActivity extends BaseActivity {

	private MyJsonParser									mJson;
	/**
	 * Created at field initialization; it keeps only a weak reference to this activity, so a
	 * pending message cannot hold a finished screen alive.
	 */
	private Handler									mhandler		= new MyHandler(this);
	private Dialog										mLoadingDialog;
	private ListView									mFriend_Lv;
	/**
	 * Starts empty and stays empty when the extra is missing, in which case getContent toasts and
	 * no search starts.
	 */
	private String		mKeyWordStr				= "";
	
	/*
	 * 用来异步加载图片的转换类
	 */
	private AsyncImageLoader		mAsyncImageLoader;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_msg_fri);
		
		initView();
		// Any failure reading the intent is swallowed, leaving mKeyWordStr as "".
		try {
			String temp = getIntent().getStringExtra("content");
			if (StringUtils.isNotEmpty(temp)) {
				mKeyWordStr = temp;
			}
		} catch (Exception e) {}
		// Must run after the keyword is read, because getContent validates mKeyWordStr.
		initData();
		
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		getTopBar();
		mTitle_Tv.setText("搜索结果");
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mFriend_Lv = (ListView) findViewById(R.id.contact_msg_fri_lv);
		mFriend_Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows only exist once the handler has built the adapter, so mJson is set whenever
				// a click arrives; the row's user id is compared with the logged-in uid.
				if (mJson.getJsonUserList().get(position).getId().equals(CommFuc.getUid(MyhomepageSearchActivity.this))) {
					showToast("请去个人主页查看本人基本信息");
				} else {
					IntentUtil.gotoOtherHomepage(MyhomepageSearchActivity.this, mJson.getJsonUserList().get(position)
						.getId());
				}
				
			}
		});
	}
	
	/**
	 * 初始化数据段
	 */
	private void initData() {
		
		if (getContent()) {
			
			mLoadingDialog = CommFuc.createLoadingDialog(MyhomepageSearchActivity.this);
			mLoadingDialog.show();
			new Thread() {
				@Override
				public void run() {
					super.run();
					// Runs off the UI thread; the call blocks until the reply string returns.
					String result = FriendControl.friSearchPerson(CommFuc.getUid(MyhomepageSearchActivity.this), mKeyWordStr, "0");
					// An empty reply leaves mJson null, so the handler skips building the list.
					if (StringUtils.isNotEmpty(result)) {
						mJson = new MyJsonParser(result);						
					}
					// Sent even when the reply is empty, so the handler always gets a chance to
					// dismiss the loading dialog.
					Message msg = new Message();
					msg.what = 1;
					mhandler.sendMessage(msg);
				};
				
			}.start();
		}
	}
	
	/**
	 * 有效性检查，并获取相应值
	 */
	private boolean getContent() {
		boolean flag = true;
		// 搜索内容检查
		if (StringUtils.isEmpty(mKeyWordStr)) {
			showToast("搜索内容不能为空");
			flag = false;
		}
		// The keyword check result is handed to isNetworkConnected, whose return alone decides
		// whether initData starts the search.
		return isNetworkConnected(flag);
	}
	
	private void setAdapter() {
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		BaseAdapter mFriAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// 代码优化
				View rowView = convertView;
				ViewCache viewCache;
				
				// A null convertView means no recycled row, so a new one is inflated and its
				// ViewCache stored as the tag for later reuse.
				if (rowView == null) {
					LayoutInflater inflater = getLayoutInflater();
					rowView = inflater.inflate(R.layout.xdnearby_list_item, null);
					// 配置viewCache
					viewCache = new ViewCache(rowView);
					rowView.setTag(viewCache);
				} else {
					viewCache = (ViewCache) rowView.getTag();
				}
				
				User userInfo = (User) mJson.getJsonUserList().get(position);
				
				String imageUrl = userInfo.getAvatar();
				ImageView imageView = viewCache.getxdnearbyAvatarImv();
				// Tagging with the URL lets the async callback find, via findViewWithTag, only a
				// row still showing this URL; a row recycled to another user carries a different
				// tag and is left alone.
				imageView.setTag(imageUrl);
				Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						ImageView imageViewByTag = (ImageView) mFriend_Lv.findViewWithTag(imageUrl);
						if (imageViewByTag != null&imageDrawable!=null) {
							imageViewByTag.setImageBitmap(ImageUtils.toRoundCorner(ImageUtils.getBitmap(imageDrawable), 5));
						}
					}
				});
				
				// A null return means the image is not cached yet, so a placeholder shows until
				// the callback sets the real avatar.
				if (cachedImage == null) {
					imageView.setImageResource(R.drawable.recommend_pic_loading);
				} else {
					imageView.setImageBitmap(ImageUtils.toRoundCorner(ImageUtils.getBitmap(cachedImage), 5) );
				}
				
				// 赋值部分
				TextView usernametextView = viewCache.getxdnearbyUsernameTv();
				TextView isvideotextView = viewCache.getxdnearbyIsvideoTv();
				TextView isonlinetextView = viewCache.getxdnearbyIsonlineTv();
				TextView sextextView = viewCache.getxdnearbySexTv();
				TextView agetextView = viewCache.getxdnearbyAgeTv();
				TextView distancetextView = viewCache.getxdnearbyDistanceTv();
				TextView pictextView = viewCache.getxdnearbypicTv();
				TextView moodtextView = viewCache.getxdnearbyMoodTv();
				ImageView isVip_Iv = viewCache.getxdnearbyListVipIv();
				isVip_Iv.setVisibility(userInfo.getIs_vip().equals("1") ? View.VISIBLE : View.GONE);
				isvideotextView.setVisibility(View.GONE);
				isonlinetextView.setVisibility(View.GONE);
				viewCache.getXdnearbyVoiceIv().setVisibility(View.GONE);// 需将语音设置消失
				
				// 计算距离
				String distance = "";
				// If any coordinate fails to parse, the exception is swallowed and distance stays
				// "", so the label reads just "km"; for example an empty StaticPool.latitude gives
				// "km".
				try {
					distance += CommFuc.getDistance(Double.parseDouble(StaticPool.latitude),
							Double.parseDouble(StaticPool.longitude), Double.parseDouble(userInfo.getY_point()),
							Double.parseDouble(userInfo.getX_point()));
				} catch (Exception e) {
					
				}
				
				usernametextView.setText(userInfo.getUsername());
				agetextView.setText(userInfo.getAge() + "岁");
				distancetextView.setText(distance + "km");
				// Sex "0" gets the boy icon; any other value gets the girl icon.
				sextextView.setBackgroundResource(userInfo.getSex().equals("0") ? R.drawable.xdnearby_sex_boy : R.drawable.xdnearby_sex_girl);
				moodtextView.setText(UserControl.parseMood(MyhomepageSearchActivity.this, userInfo, "TA还没填写当前心情"));
				// 2: 右侧图标
				ImageUtils.setDrawable(2, distancetextView, getResources().getDrawable(R.drawable.xdnearby_new_list_tv_drawright_line));
				
				// The like count is shown only when is_photo is exactly "1".
				if (userInfo.getIs_photo().equals("1")) {
					pictextView.setVisibility(View.VISIBLE);
					pictextView.setText(userInfo.getLike_num());
					
				} else {
					pictextView.setVisibility(View.GONE);
				}
				
				return rowView;
			}
			
			@Override
			public long getItemId(int position) {
				
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				
				return mJson.getJsonUserList().get(position);
			}
			
			@Override
			public int getCount() {
				// Reads mJson's list on every call, so the adapter reflects that list directly
				// rather than a copy.
				return mJson.getJsonUserList().size();
			}
		};
		
		// 给ListView配置适配器
		mFriend_Lv.setAdapter(mFriAdapter);
	}
	
	// 使用静态的handler，对外部类不持有对象引用，但是Handler需要与Activity通信，所以需要增加一个对Activity的弱引用
	static class MyHandler extends Handler {

		WeakReference<MyhomepageSearchActivity> mHomepage;
		
		MyHandler(MyhomepageSearchActivity activity) {
			mHomepage = new WeakReference<MyhomepageSearchActivity>(activity);
		}


		@Override
		public void handleMessage(Message msg) {
			// 统一关闭对话框
			final MyhomepageSearchActivity theActivity = mHomepage.get();
			if (theActivity == null) {
				return;
			}
			// Closing the dialog before the switch means every message dismisses it, whatever its
			// what code.
			if (theActivity.mLoadingDialog != null && theActivity.mLoadingDialog.isShowing()) {
				theActivity.mLoadingDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// mJson is null when the worker got an empty reply; the null check prevents
				// parseResult from seeing it.
				if (theActivity.mJson != null && CommFuc.parseResult(theActivity, "9004", theActivity.mJson)) {
					theActivity.setAdapter();
				}
				break;
			
			default:
				break;
			}
		}
	};
}
