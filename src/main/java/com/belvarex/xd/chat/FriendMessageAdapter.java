package com.belvarex.xd.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.AsyncImageLoader.ImageCallback;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.model.FriendMessage;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Adapter for friend message rows. The row at selectedPosition gets a different background.
 */
public class FriendMessageAdapter extends BaseAdapter {
	private Context mContext;
	private List<FriendMessage> mFriendMessageList;
	private PullToRefreshListView mFriendMessageView;
	private int selectedPosition = 0;

	private AsyncImageLoader mchatasyncImageLoader = AsyncImageLoader.getInstance();

	public FriendMessageAdapter(Context mContext, List<FriendMessage> mFriendMessageList,
			PullToRefreshListView mFriendMessageView) {
		super();
		this.mContext = mContext;
		this.mFriendMessageList = mFriendMessageList;
		this.mFriendMessageView = mFriendMessageView;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mFriendMessageList == null ? 0 : mFriendMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFriendMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FriendMessage bean = (FriendMessage) getItem(position);
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.contact_chat_friend_item, parent, false);
			mHolder = new ViewHolder();
			mHolder.ico = (ImageView) convertView.findViewById(R.id.contact_fri_item_user_iv);
			mHolder.gander = (ImageView) convertView.findViewById(R.id.contact_fri_item_sex_iv);
			mHolder.userName = (TextView) convertView.findViewById(R.id.contact_fri_item_username_tv);
			mHolder.time = (TextView) convertView.findViewById(R.id.contact_fri_item_add_tv);
			mHolder.msgNum = (TextView) convertView.findViewById(R.id.contact_fri_item_msgnum_tv);
			mHolder.intro = (TextView) convertView.findViewById(R.id.contact_fri_item_intro_tv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// 头像
		final String url = bean.getFirendImageUrl();
		// The icon is tagged with its URL. When a row is recycled and retagged, a late load for
		// the old URL finds no view and is dropped.
		mHolder.ico.setTag(url);
		final Drawable cached_image = mchatasyncImageLoader.loadDrawable(url, new ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				// The view is searched by tag because the holder may already show another row when
				// the load finishes.
				ImageView linImageView = (ImageView) mFriendMessageView.findViewWithTag(imageUrl);
				if (linImageView != null && imageDrawable != null) {
					linImageView.setImageDrawable(imageDrawable);
				}
			}
		});
		if (cached_image == null) {
			// The placeholder is set as the background, while loaded images are set as the
			// foreground drawable.
			mHolder.ico.setImageDrawable(null);
			mHolder.ico.setBackgroundResource(R.drawable.recommend_pic_loading);
		} else {
			mHolder.ico.setImageBitmap(ImageUtils.toRoundCornerStrokeNew(ImageUtils.getBitmap(cached_image), 15, mContext
					.getResources().getColor(R.color.dynamic_item)));
		}
		// 点击事件
		mHolder.ico.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent chat_intent = new Intent();
				chat_intent.setClass(mContext, OtherHomepageActivity.class);
				chat_intent.setClass(mContext, OtherHomepageActivity.class);
				chat_intent.putExtra("uid", bean.getFirendId());
				mContext.startActivity(chat_intent);
			}
		});

		// 昵称
		mHolder.userName.setText(bean.getFriendName());
		mHolder.time.setText(parseTime(bean.getTime()));
		// A zero or negative count hides the badge.
		if (bean.getMessageNumber() > 0) {
			mHolder.msgNum.setVisibility(View.VISIBLE);
			mHolder.msgNum.setText(bean.getMessageNumber() + "");
		} else {
			mHolder.msgNum.setText("0");
			mHolder.msgNum.setVisibility(View.GONE);
		}
		mHolder.intro.setText(bean.getMessageContext());// 聊天简介
		if (selectedPosition == position) {
			convertView.setBackgroundResource(R.drawable.listview_item_bg1);
		} else {
			convertView.setBackgroundResource(R.drawable.listview_item_bg2);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView ico;// 头像
		ImageView gander;// 性别
		TextView userName;// 昵称
		TextView time;// 时间
		TextView msgNum;// 消息数量
		TextView intro;// 最新聊天消息
	}

	/**
	 * 解析时间
	 * 
	 * @param time
	 *            秒数
	 */
	private String parseTime(String time) {
		MyLog.v("xd", "ChatActivity类parseTime方法中得到数据为：" + time);
		String y_m_d_h_m = "00:00";
		try {
			// time is in seconds. Appending "000" turns it into milliseconds, for example
			// "1400000000" becomes 1400000000000. Null or non-numeric input fails to parse and
			// returns "00:00".
			String temp = time + "000";
			java.util.Date dt = new Date(Long.parseLong(temp));
			// Formats in the device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			y_m_d_h_m = sdf.format(dt);
		} catch (NumberFormatException e) {
			MyLog.v("xd", "ChatActivity类parseTime方法中解析时间失败");
			e.printStackTrace();
		}
		MyLog.v("xd", "ChatActivity类parseTime方法中返回数据为：" + y_m_d_h_m);
		return y_m_d_h_m;
	}

	/**
	 * 设置选中的位置
	 * 
	 * @param position
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

}
