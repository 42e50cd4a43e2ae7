/*
 * Shows pending friend-validation requests and lets the user ignore or accept each one. When
 * message 1 reaches action and mJson parses, setAdapter builds the adapter once, or refreshes it
 * later. Tapping Ignore or Agree records the row in mnowPositation and calls checkFriend.
 * checkFriend posts the decision on a worker thread, stores the reply in mCheckResultStr and sends
 * message 2, after which action drops every request from that sender and refreshes the list. Agree
 * first sends a greeting chat message and submits the decision only when that send returns true.
 */
package com.belvarex.xd.ui.contact;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.R;
import com.belvarex.xd.chat.ChatTransactionMessage;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.XDSysMsg;
import com.belvarex.xd.entity.control.FriendControl;
import com.belvarex.xd.model.ChatMsg;
import com.belvarex.xd.myview.ViewCache;

/**
 * 好友验证列表显示
 */
public class ContactFriendValidationList extends ContactBaseActivity {

	private Context mContext;
	/**
	 * Index of the row whose button was tapped last. checkFriend's worker thread reads it to pick
	 * the sender, and action case 2 reads it again to find which sender's requests to remove.
	 */
	private int mnowPositation = 0;
	// 记录同意好友或者忽略好友访问后台返回的code码
	private String mCheckResultStr = "";
	// 同意信息添加好友发信息
	private ChatTransactionMessage ChatTransactionMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTitle_Tv.setText("好友验证");

		// Loads the list under category "2"; the invite and score screens pass "8" and "9" to the
		// same base method.
		initData("2");
		ChatTransactionMsg = new ChatTransactionMessage(this);
		mContext = this;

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
		case 2:
				// Runs only when the reply stored by checkFriend's thread parses as a success;
				// otherwise the list is left as it is.
				if (CommFuc.parseResult(this, "9004", mCheckResultStr)) {	
					String idtempStr = "";
					// If the index no longer points at an entry, the exception is swallowed and
					// idtempStr stays empty, so the removal below is skipped.
					try {
						idtempStr = mJson.getXdSysMsgsList().get(mnowPositation).getSend_users_id();
					}
					catch (Exception e) {
					}
					
					// 移除同一发送人的所有验证请求
					if(StringUtils.isNotEmpty(idtempStr) && mJson.getXdSysMsgsList().size() > 0){
						// Walks backwards so that removing index i does not shift entries still to
						// be checked. For senders A, B, A with an A row tapped, index 2 and then
						// index 0 are removed, and only B remains.
						for (int i = mJson.getXdSysMsgsList().size()-1;i >-1;i --){
							if(mJson.getXdSysMsgsList().get(i).getSend_users_id().equals(idtempStr))
								mJson.getXdSysMsgsList().remove(i);
						}
					}
					
					// The adapter already exists at this point, so this only calls
					// notifyDataSetChanged.
					setAdapter();
			}
			break;
		default:
			break;
		}
	}

	private void setAdapter() {
		// The adapter reads mJson's list live, so it is created once and later calls just notify
		// it that the data changed.
		if (mListAdapter == null) {
			mAsyncImageLoader = AsyncImageLoader.getInstance();
			mListAdapter = new BaseAdapter() {

				@Override
				public View getView(final int position, View convertView,
						ViewGroup parent) {
					final XDSysMsg xdmsg = mJson.getXdSysMsgsList().get(
							position);
					View rowView = convertView;
					ViewCache viewCache;
					if (rowView == null) {
						rowView = getLayoutInflater().inflate(
								R.layout.contact_frivalidation_item, null);
						viewCache = new ViewCache(rowView);
						rowView.setTag(viewCache);

					} else {
						viewCache = (ViewCache) rowView.getTag();
					}
					// 头像tag
					String imageUrl = xdmsg.getAvatar();
					ImageView imageView = viewCache.getfriValidateHead_Iv();
					// The URL tag lets the loader callback find this view in mMsg_Lv later. If the
					// row has been recycled for another URL, findViewWithTag no longer returns it,
					// so a late image does not land on the wrong row.
					imageView.setTag(imageUrl);
					Drawable cachedImage = mAsyncImageLoader.loadDrawable(
							imageUrl, new AsyncImageLoader.ImageCallback() {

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
					// A null result means the image is not ready yet, so the placeholder shows
					// until imageLoaded sets the real drawable.
					if (cachedImage == null) {
						imageView.setBackgroundResource(R.drawable.recommend_pic_loading);
					} else {
						imageView.setBackgroundDrawable(cachedImage);
					}
					imageView
							.setOnClickListener(new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {

									IntentUtil.gotoOtherHomepage(ContactFriendValidationList.this, xdmsg.getSend_users_id());

								}
							});
					
					TextView usernameTV = viewCache.getfriValidateName_Tv();
					usernameTV.setText(mJson.getXdSysMsgsList().get(position)
							.getUsername());

					TextView introTV = viewCache.getfriValidateIntro_Tv();
					introTV.setText(mJson.getXdSysMsgsList().get(position)
							.getIntro());
					// 忽略
					viewCache
							.getfriValidateIgnore_Btn()
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Saved before checkFriend so that both its worker thread and
									// action case 2 act on this row.
									mnowPositation = position;
									String str = xdmsg.getSend_users_id();
									MyLog.d("ContactFriendValidationList","str"+str);
									// The type is sent as text: 0 here for ignore, 1 for agree, as FriendControl documents.
									checkFriend(0);
								}
							});

					viewCache.getfriValidateAgree_Btn().setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									mnowPositation = position;
									MyLog.d("ContactFriendValidationList","setOnClickListener"+xdmsg.getSend_users_id());

									String userId = xdmsg.getSend_users_id();
									String userName = xdmsg.getUsername();
									String userAvatar = xdmsg.getAvatar();
									
									
									//同意马上把好友关系告知对方
									ChatMsg chatMsg = new ChatMsg();
									chatMsg.setUserId(userId);
									chatMsg.setUserName(userName);//发给对方，放在对方的userName字段
									chatMsg.setUserAvatar(userAvatar);//对方的头像，值是发信息人员的userAvatar
									chatMsg.setMsgBody("我们已经是好友了，现在开始私聊吧");
									chatMsg.setMsgType(0);
									// Time in whole seconds as text; for example, 5500 ms gives
									// "5".
									chatMsg.setAddTime(System.currentTimeMillis() / 1000 + "");


									// The agree decision (type 1) is submitted only if the
									// greeting send returns true. On false, only a toast is shown
									// and the request stays in the list.
									if(ChatTransactionMsg.sendMsgByNet(chatMsg)){
										//消息发送成功后再向后台提交同意
										checkFriend(1);
									}
									else{
										Toast.makeText(ContactFriendValidationList.this.mContext, "同意添加好友失败", Toast.LENGTH_SHORT).show();
									}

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

		} else {
			mListAdapter.notifyDataSetChanged();
		}

	}
	
	
	/**
	 * 同意好友或者忽略好友
	 */
	private void checkFriend(final int type) {
		// With no network, nothing is sent and no loading dialog appears.
		if (!isNetworkConnected(true)) {
			return;
		}

		mLoadingDialog = CommFuc.createLoadingDialog(this);
		mLoadingDialog.show();

		new Thread() {
			public void run() {
				super.run();
				// Runs off the UI thread. The reply is kept in a field because action reads it
				// when message 2 arrives through mHandler.
				mCheckResultStr = FriendControl.frivalidateAgreeOrIgnore(
						CommFuc.getUid(ContactFriendValidationList.this), mJson
								.getXdSysMsgsList().get(mnowPositation)
								.getSend_users_id(), String.valueOf(type));

				Message msg = new Message();
				msg.what = 2;

				mHandler.sendMessage(msg);
			};
		}.start();

	}
	
}
