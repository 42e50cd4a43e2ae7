/*
 * Lists dating invitations (type "11"), with ignore and agree buttons on each row. A button click
 * stores the row position and the choice in fields. checkFriend then sends the reply on a worker
 * thread, which stores the server answer in mCheckResultStr and posts message 2. When that answer
 * is accepted, action sends a chat message to the inviter whose text depends on the choice. It
 * then removes every list entry from that sender and refreshes the list. The adapter is built once
 * and reads mJson's list directly, so later refreshes only notify it.
 */
package com.belvarex.xd.ui.contact;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.chat.ChatTransactionMessage;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.XDSysMsg;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.model.ChatMsg;
import com.belvarex.xd.myview.ViewCache;

/**
 * @Description 约会邀请
 */
public class ContactDatingActivity extends ContactBaseActivity {

	/** 返回的数据结果 **/
	private String mCheckResultStr = "";
	/** 当前操作的列表位置 **/
	private int mnowPositation = 0;
	/** 约会类型：1:同意  2:拒绝 */
	private String mAppointMentType = "0";
	/** 聊天记录 */
    private ChatTransactionMessage ChatTransactionMsg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
        mTitle_Tv.setText("约会邀请");
        
        // The chat sender must exist before any message 2 arrives, because the reply handling
        // sends through it.
        ChatTransactionMsg = new ChatTransactionMessage(ContactDatingActivity.this);
        
        // "11" is the message type fetched for this screen.
        initData("11");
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
				if (CommFuc.parseResult(this, "9004", mJson)) {
					setAdapter();
				}
			}
			break;
		/** 同意或拒绝约会 */
		case 2:
			// Here parseResult checks the string reply from the agree-or-refuse request, not
			// mJson.
			if (CommFuc.parseResult(this, "9004", mCheckResultStr)) {
					// mnowPositation was set by the button that started this request, and it
					// indexes the list as it stood then.
					XDSysMsg xdmsg = mJson.getXdSysMsgsList().get(mnowPositation);
	                String userId = xdmsg.getSend_users_id();
	                String userName = xdmsg.getUsername();
	                String userAvatar = xdmsg.getAvatar();
	              ChatMsg chatMsg = new ChatMsg();
	              chatMsg.setUserId(userId);
	              chatMsg.setUserName(userName);
	              chatMsg.setUserAvatar(userAvatar);
	              
	              
	              // "1" gives the success text, and "2" gives a refusal that names the current
	              // user from StaticPool.user. The buttons always set one of these before the
	              // request starts.
	              if ("1".equals(mAppointMentType)) {
	            	  /** 同意约会 */
	            	  chatMsg.setMsgBody("恭喜你们约会成功，赶快去设置约会场景吧");
				  }else if ("2".equals(mAppointMentType)) {
					  /** 拒绝去约会*/
					  chatMsg.setMsgBody(StaticPool.user.getUsername()+"拒绝了你的约会请求");
				  }
	              chatMsg.setMsgType(0);
	              // The time is sent in whole seconds as text; 1700000000123 ms becomes
	              // "1700000000".
	              chatMsg.setAddTime((System.currentTimeMillis()/1000)+"");
		
	              ChatTransactionMsg.sendMsgByNet(chatMsg);
	              String idtempStr = "";
	              try {
	            	  // If the lookup throws, idtempStr stays empty and the removal below is
	            	  // skipped.
	            	  idtempStr = mJson.getXdSysMsgsList().get(mnowPositation).getSend_users_id();
				} catch (Exception e) {
				}
	                  /** 处理列表数据信息 */
	                  if (StringUtils.isNotEmpty(idtempStr) && mJson.getXdSysMsgsList().size() > 0) {
						// The loop walks backwards so a removal does not shift entries it has yet
						// to visit. With [A, B, A] and id A, i=2 removes A, i=1 keeps B and i=0
						// removes A, leaving [B].
						for (int i = mJson.getXdSysMsgsList().size()-1; i > -1; i--) {
							if (mJson.getXdSysMsgsList().get(i).getSend_users_id().equals(idtempStr)) {
								mJson.getXdSysMsgsList().remove(i);
							}
						}
	                }
	                /** 更新View */
	                setAdapter();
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
		// The first call builds and attaches the adapter; every later call only notifies it of
		// changed data.
		if (mListAdapter == null) {
			mAsyncImageLoader = AsyncImageLoader.getInstance();
			
			mListAdapter = new BaseAdapter() {
				
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					// The row's message is captured so the avatar click opens the sender shown
					// when the row was bound.
					final XDSysMsg xdmsg = mJson.getXdSysMsgsList().get(position);
					
					View rowView = convertView;
					ViewCache viewCache;
					if ( rowView == null ) {
						LayoutInflater inflater=getLayoutInflater();
						rowView = inflater.inflate(R.layout.contact_frivalidation_item, null);
						viewCache = new ViewCache(rowView);
						rowView.setTag(viewCache);
					} else {
						viewCache = (ViewCache) rowView.getTag();
					}
					
					String imageUrl = xdmsg.getAvatar();
					ImageView fuHead_Iv= viewCache.getfriValidateHead_Iv();
					
					// The URL tag lets the async callback find this ImageView if it still shows
					// the same avatar.
					fuHead_Iv.setTag(imageUrl);
					Drawable cacheImage = mAsyncImageLoader.loadDrawable(imageUrl,
							new AsyncImageLoader.ImageCallback() {
								public void imageLoaded(Drawable imageDrawable, String imageUrl) {
									ImageView imageViewByTag = (ImageView) mMsg_Lv
											.findViewWithTag(imageUrl);
									if (imageViewByTag != null && imageDrawable != null) {
										imageViewByTag.setBackgroundDrawable(imageDrawable);
									}
								}
							});
					if (cacheImage == null) {
						fuHead_Iv.setBackgroundResource(R.drawable.recommend_pic_loading);
					} else {
						fuHead_Iv.setBackgroundDrawable(cacheImage);
					}
					
					fuHead_Iv.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							IntentUtil.gotoOtherHomepage(ContactDatingActivity.this, xdmsg.getSend_users_id());
						}
					});
					
					/** 名字 */
					TextView name = viewCache.getfriValidateName_Tv();
					name.setText(mJson.getXdSysMsgsList().get(position).getUsername());
					
					TextView introTV = viewCache.getfriValidateIntro_Tv();
					// The intro line wraps the add time, formatted by CommFuc.parseTime with the
					// pattern "MM-dd HH:mm", in the invite text.
					introTV.setText("TA于"+CommFuc.parseTime(mJson.getXdSysMsgsList().get(position).getAdd_time(), "MM-dd HH:mm", "01-01 08:00")+"邀请你");
					
					/** 忽略 */
					viewCache.getfriValidateIgnore_Btn().setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Position and choice go into fields before the request, because both
							// the worker thread and the message 2 handling read them. A second
							// click before the reply overwrites them.
							mnowPositation = position;
							mAppointMentType = "2";
							checkFriend(2);
						}
					});
					/** 同意 */
					viewCache.getfriValidateAgree_Btn().setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mnowPositation = position;
							mAppointMentType="1";
							checkFriend(1);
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
	 * @param type 1:同意  2:拒绝
	 * @Description 同意或拒绝约会请求
	 */
	private void checkFriend(final int type) {
		// Without a network nothing is sent and no message 2 follows, so the row stays in the
		// list.
		if (isNetworkConnected(true)) {
			/** 显示数据加载窗口 */
			mLoadingDialog = CommFuc.createLoadingDialog(this);
			mLoadingDialog.show();
			
			new Thread() {
				public void run() {
					super.run();
					// type+"" sends "1" or "2". The inviter's id is read from the list at the
					// stored position.
					mCheckResultStr = UserControl.userAgreeAppointMentOrNot(CommFuc.getUid(ContactDatingActivity.this), mJson.getXdSysMsgsList().get(mnowPositation).getSend_users_id(), type+"");
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}
}
