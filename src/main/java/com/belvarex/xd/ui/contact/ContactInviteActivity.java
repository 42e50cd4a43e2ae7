/*
 * Shows invitation messages in a list with avatar, name, intro and a sex icon. After
 * initData("8"), message 1 reaching action with a parsed mJson makes setAdapter build an adapter
 * over mJson's list. Tapping an avatar opens that sender's homepage, while tapping a row opens
 * MyhomepageActivity.
 */
package com.belvarex.xd.ui.contact;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.myview.ViewCache;
import com.belvarex.xd.ui.homepage.MyhomepageActivity;

/**
 * 邀请信息显示
 */
public class ContactInviteActivity extends ContactBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTitle_Tv.setText("邀请信息");

		initData("8");
	}

	@Override
	protected void action(Message msg) {
		super.action(msg);

		switch (msg.what) {
		case 1:
			if (mJson != null && CommFuc.parseResult(this, "9004", mJson)) {
				setAdapter();
			}
			break;
		default:
			break;
		}
	}

	private void setAdapter() {
		// A new adapter is created and attached on every call rather than reused through
		// notifyDataSetChanged.
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		mListAdapter = new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				View rowView = convertView;
				ViewCache viewCache;
				if (rowView == null) {
					rowView = getLayoutInflater().inflate(
							R.layout.contact_fri_item, null);
					viewCache = new ViewCache(rowView);
					rowView.setTag(viewCache);

				} else {
					viewCache = (ViewCache) rowView.getTag();
				}
				// 头像tag
				String imageUrl = mJson.getXdSysMsgsList().get(position)
						.getAvatar();
				ImageView imageView = viewCache.getfriendHead_Iv();
				// Tagging with the URL lets the loader callback look this view up in mMsg_Lv. A
				// recycled row now tagged with a different URL is not found, so a late image is
				// dropped instead of shown on the wrong row.
				imageView.setTag(imageUrl);
				Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl,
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
				// Null means the image is not loaded yet; the placeholder stays until imageLoaded
				// sets the drawable.
				if (cachedImage == null) {
					imageView
							.setBackgroundResource(R.drawable.recommend_pic_loading);
				} else {
					imageView.setBackgroundDrawable(cachedImage);
				}
				imageView.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						// position is captured when the row is bound, and the entry at that index
						// is read at click time.
						IntentUtil.gotoOtherHomepage(ContactInviteActivity.this, mJson.getXdSysMsgsList().get(position).getSend_users_id());
						
					}
				});
				TextView usernameTextView = viewCache.getfriendName_Tv();
				usernameTextView.setText(mJson.getXdSysMsgsList()
						.get(position).getUsername());

				// The sex icon set below uses the boy drawable for "0" and the girl drawable for
				// any other value.
				TextView introTextView = viewCache.getfriendIntro_Tv();
				introTextView.setText(mJson.getXdSysMsgsList().get(position)
						.getIntro());
				// 性别
				viewCache.getfriend_sex_Iv().setBackgroundResource(
						(mJson.getXdSysMsgsList().get(position).getSex()
								.equals("0")) ? R.drawable.xdnearby_sex_boy
								: R.drawable.xdnearby_sex_girl);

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
		mMsg_Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// The intent carries no extras, so every row opens the same page whatever its
				// position.
				Intent intent=new Intent();
				intent.setClass(ContactInviteActivity.this, MyhomepageActivity.class);
				startActivity(intent);
			}
		});
	}
}
