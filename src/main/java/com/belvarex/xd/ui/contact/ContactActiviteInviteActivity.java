/*
 * Shows the list of activity invitations. On creation it asks the base class to fetch system
 * messages of type "5". When the base handler delivers message 1 with a result that parses and is
 * accepted, it builds an adapter over the parsed messages. Each row shows the avatar (loaded
 * asynchronously and matched back to its ImageView by a URL tag), the name, the first
 * "||"-separated part of the intro and a sex icon. Tapping the avatar opens the sender's homepage.
 * Tapping a row reads the second intro part as the activity id and, unless the flag is "0", opens
 * the activity detail screen with it.
 */
package com.belvarex.xd.ui.contact;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.XDSysMsg;
import com.belvarex.xd.main.active.ActiviteDetail;
import com.belvarex.xd.myview.ViewCache;

/**
 * @Description 联系人活动邀请界面
 */
public class ContactActiviteInviteActivity extends ContactBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
        mTitle_Tv.setText("活动邀请");
        
        // "5" is the message type that initData sends to the server; the reply comes back to
        // action as message what 1.
        initData("5");
	}
	
	/**
	 * @Description 处理网络返回的结
	 */
	@Override
	protected void action(Message msg) {
		// The base action is empty, and the handler has already dismissed the loading dialog and
		// set the no-data view before this runs.
		super.action(msg);
		switch (msg.what) {
		/** 返回消息列表结果 */
		case 1:
			if ( mJson != null ) {
				// The adapter is only built when mJson exists and parseResult accepts it with the
				// "9004" argument; otherwise the list keeps whatever adapter it had.
				if (CommFuc.parseResult(this, "9004", mJson)) {
					setAdapter();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * @Description 设置适配器
	 */
	private void setAdapter() {
		
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		
		// A fresh adapter is created on every accepted result, replacing the earlier one; it reads
		// mJson's list directly on each call.
		mListAdapter = new BaseAdapter() {
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				
				View rowView = convertView;
				ViewCache viewCache;
				// Inflation and the ViewCache lookups happen once per new row; recycled rows get
				// their ViewCache back from the tag.
				if ( rowView == null ) {
					LayoutInflater inflater=getLayoutInflater();
					rowView = inflater.inflate(R.layout.contact_fri_item, null);
					viewCache = new ViewCache(rowView);
					rowView.setTag(viewCache);
				} else {
					viewCache = (ViewCache) rowView.getTag();
				}
				
				String imageUrl = mJson.getXdSysMsgsList().get(position).getAvatar();
				ImageView fuHead_Iv= viewCache.getfriendHead_Iv();
				
				// The URL tag lets the callback find the view that still shows this URL; if no
				// view in the list carries it any more, findViewWithTag gives null and the loaded
				// image is dropped.
				fuHead_Iv.setTag(imageUrl);
				Drawable cacheImage = mAsyncImageLoader.loadDrawable(imageUrl,
						new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								ImageView imageViewByTag = (ImageView) mMsg_Lv
										.findViewWithTag(imageUrl);

								if (imageViewByTag != null
										&& imageDrawable != null) {
									imageViewByTag
											.setBackgroundDrawable(imageDrawable);
								}
							}
						});

				// A null return means the image is not cached yet, so the placeholder shows until
				// the callback sets the real picture.
				if (cacheImage == null) {
					fuHead_Iv.setBackgroundResource(R.drawable.recommend_pic_loading);
				} else {
					fuHead_Iv.setBackgroundDrawable(cacheImage);
				}
				
				fuHead_Iv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The list is read when the click happens, using the position captured
						// when the row was bound.
						IntentUtil.gotoOtherHomepage(ContactActiviteInviteActivity.this, mJson.getXdSysMsgsList().get(position).getSend_users_id());
					}
				});
				
				/** 名字 */
				TextView name = viewCache.getfriendName_Tv();
				name.setText(mJson.getXdSysMsgsList().get(position).getUsername());
				TextView intro_Tv = viewCache.getfriendIntro_Tv();
				// Index 0 is the display text; an intro "Come play||42" shows "Come play".
				intro_Tv.setText(parseIntro(mJson.getXdSysMsgsList().get(position).getIntro(), 0));
				/** 性别 */
				ImageView sex = viewCache.getfriend_sex_Iv();
				// A sex value of "0" selects the boy icon, and any other value selects the girl
				// icon.
				sex.setBackgroundResource(mJson.getXdSysMsgsList().get(position).getSex().equals("0") ? R.drawable.xdnearby_sex_boy : R.drawable.xdnearby_sex_girl);
				
				return rowView;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return mJson.getXdSysMsgsList().get(position);
			}
			
			@Override
			public int getCount() {
				return mJson.getXdSysMsgsList().size();
			}
		};
		
		mMsg_Lv.setAdapter(mListAdapter);
		
		/** 列表点击 */
		mMsg_Lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked row; index 1 of "Come play||42" gives "42". For an intro
				// without "||", parseIntro returns the whole intro.
				String activiteId = parseIntro(mJson.getXdSysMsgsList().get(arg2).getIntro(), 1);
				String iphoneFlag = mJson.getXdSysMsgsList().get(arg2).getFlag();
				if (StringUtils.isNotEmpty(activiteId)) {
					/**
					 * 1.判断是否是苹果用户
					 * 2.进入详情页面
					 */
					if ("0".equals(iphoneFlag)) {
						// Only a flag of exactly "0" stops here with the toast; any other value,
						// including null, opens the detail screen.
						Toast.makeText(ContactActiviteInviteActivity.this, "只有苹果手机用户才能参加该活动", Toast.LENGTH_SHORT).show();
					}else{
						Intent activite_detail_intent = new Intent();
						activite_detail_intent.setClass(ContactActiviteInviteActivity.this, ActiviteDetail.class);
						// The detail screen receives the activity id under the extra key "aid".
						activite_detail_intent.putExtra("aid", activiteId);
						startActivity(activite_detail_intent);
					}
				}
			}
		});
	}
	
	
	/**
	 * @Description 按"||"分割简介并取第index段，失败时返回原简介
	 */
	private String parseIntro(String intro, int index) {
		// The result starts as the full intro, so any exception below returns it unchanged.
		String result = intro;
		
		try {
			// The pipes are escaped because split takes a regex in which "|" means alternation.
			// "abc" splits to ["abc"], so index 1 throws and the caught exception leaves "abc". A
			// null intro throws and returns null.
			String[] intros = intro.split("\\|\\|");
			result = intros[index];
		} catch (Exception e) {
		}
		
		return result;
	}
}
