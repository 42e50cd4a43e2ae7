/*
 * Lists comment notifications (type "10"), showing an avatar and the full intro on each row.
 * Tapping an avatar opens the sender's homepage. Tapping a row passes its position to gotoDetail,
 * which parses the message's cats value to choose one of three detail screens. It hands that
 * screen the message's dynamic id under the extra key the screen reads.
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

import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.entity.XDSysMsg;
import com.belvarex.xd.main.active.ActiviteTalkActivity;
import com.belvarex.xd.main.dynamic.DynamicDetailActivity;
import com.belvarex.xd.myview.ViewCache;
import com.belvarex.xd.ui.homepage.MyHomepagePicCommentActivity;

/**
 * @Description 动态消息
 */
public class ContactDynamicActivity extends ContactBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
        mTitle_Tv.setText("评论信息");
        
        // "10" is the message type fetched for this screen.
        initData("10");
	}
	
	/**
	 * @Description 处理网络返回的结
	 */
	@Override
	protected void action(Message msg) {
		super.action(msg);
		switch (msg.what) {
		/** 返回消息列表结果 */
		case 1:
			if ( mJson != null ) {
				// The adapter is only rebuilt when the result exists and parseResult accepts it.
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
		
		// A new adapter is built on each accepted result and reads mJson's list directly.
		mListAdapter = new BaseAdapter() {
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				
				View rowView = convertView;
				ViewCache viewCache;
				if ( rowView == null ) {
					LayoutInflater inflater=getLayoutInflater();
					rowView = inflater.inflate(R.layout.contact_fri_dynamic_item, null);
					viewCache = new ViewCache(rowView);
					rowView.setTag(viewCache);
				} else {
					viewCache = (ViewCache) rowView.getTag();
				}
				
				String imageUrl = mJson.getXdSysMsgsList().get(position).getAvatar();
				ImageView fuHead_Iv= viewCache.getfriendHead_Iv();
				
				// The URL tag lets the async callback find this ImageView by tag; if the row now
				// shows another URL, the late image is dropped.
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

				if (cacheImage == null) {
					fuHead_Iv.setBackgroundResource(R.drawable.recommend_pic_loading);
				} else {
					fuHead_Iv.setBackgroundDrawable(cacheImage);
				}
				
				TextView introTextView  = viewCache.getfriendIntro_Tv();
				// The intro is shown whole here, without any "||" splitting.
				introTextView.setText(mJson.getXdSysMsgsList().get(position).getIntro());
				
				fuHead_Iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The list is read at click time, using the position captured when the row
						// was bound.
						IntentUtil.gotoOtherHomepage(ContactDynamicActivity.this, mJson.getXdSysMsgsList().get(position).getSend_users_id());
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
				return mJson.getXdSysMsgsList().get(position);
			}
			
			@Override
			public int getCount() {
				return mJson.getXdSysMsgsList().size();
			}
		};
		
		mMsg_Lv.setAdapter(mListAdapter);
		
		mMsg_Lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				/** 动态详情 */
				gotoDetail(arg2);
			}
		});
	}
	
	/** 
	 * @Description 进入动态详情需要判断是图片评论、动态评论、活动吐槽分别进入三种不同界
	 * @param index 当前点击的哪个位
	 */
	private void gotoDetail(int index){
		/** 是活动吐槽、动态、图*/
		int type = CommFuc.parseInt(mJson.getXdSysMsgsList().get(index).getCats(), 0);
		Intent intent = new Intent();
		// A cats value of 1 opens the activity talk screen with "aid", and 3 opens picture
		// comments with "pic_id". Any other value, including one that CommFuc.parseInt replaces
		// with its fallback 0, opens dynamic detail with "id".
		switch(type) {
		case 1:/** 活动吐槽 **/
			intent.setClass(ContactDynamicActivity.this, ActiviteTalkActivity.class);
			intent.putExtra("aid", mJson.getXdSysMsgsList().get(index).getDynamicId());
			break;
		case 3: /** 图片信息 */
			intent.setClass(ContactDynamicActivity.this, MyHomepagePicCommentActivity.class);
			intent.putExtra("pic_id", mJson.getXdSysMsgsList().get(index).getDynamicId()) ;
			break;
		default:
			intent.setClass(this, DynamicDetailActivity.class);
			intent.putExtra("id", mJson.getXdSysMsgsList().get(index).getDynamicId());
			break;
		}
		// Any exception from starting the screen is swallowed, so a failed launch leaves the user
		// on this list without notice.
		try {
			startActivity(intent);
		} catch (Exception e) {
			
		}
	}
}
