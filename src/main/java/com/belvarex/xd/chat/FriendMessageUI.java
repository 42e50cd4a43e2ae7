/*
 * Builds the private-message list screen on top of BaseUI: the constructor inflates the layout,
 * wires click and long-click handlers, then starts the first load. Each database job (loading the
 * list, deleting a friend's messages, marking them read) runs on its own Thread through
 * FriendMessageControl. Each job posts a Message with what code 1, 2 or 3, and the shared handler
 * uses it to update messageList, the adapter and the unread total in StaticPool. The field bean
 * carries the row last clicked or long-clicked over to the handler's delete case.
 */
package com.belvarex.xd.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.entity.control.FriendMessageControl;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.model.FriendMessage;
import com.belvarex.xd.ui.BaseUI;

import java.util.ArrayList;
import java.util.List;

public class FriendMessageUI extends BaseUI {
	private static XDApplication app =new XDApplication();
	private PullToRefreshListView mFriendMessageView;
	private FriendMessageAdapter adapter;
	private Context mContext;
	private List<FriendMessage> messageList = new ArrayList<FriendMessage>();
	private String uid;
	private Dialog loadingDialog;
	/**
	 * Row most recently clicked or long-clicked; after a successful delete, case 2 of the handler
	 * removes this same object from messageList.
	 */
	private FriendMessage bean = new FriendMessage();
	private int messageNum=0;//当前私信数

	public FriendMessageUI(XDMainActivity activity) {
		this.mActivity = activity;
		this.mContext = activity;
		uid = CommFuc.getUid(activity);
		// initView runs first so the adapter exists before getDataFromDB can post a result that
		// calls notifyDataSetChanged.
		initView();
		initData();
	}

	private void initData() {
		mTitle_Tv.setText("私信");
		getDataFromDB();
	}

	private void initView() {
		mBase_Vw = LayoutInflater.from(mActivity).inflate(R.layout.friendmessage, null);
		getTopBar();
		
		mFriendMessageView = (PullToRefreshListView) mBase_Vw.findViewById(R.id.friend_message_list);
		mFriendMessageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long arg3) {
				// The loading dialog is created lazily on the first click and reused afterwards.
				if(loadingDialog == null){
					loadingDialog = CommFuc.createLoadingDialog(FriendMessageUI.this.mActivity);
				}
				loadingDialog.show();
				adapter.setSelectedPosition(arg2);
				// The click position is shifted down by one to index messageList, so a click at
				// position 1 reads element 0.
				bean = messageList.get(arg2-1);
				if(bean!=null&&!bean.equals("")){
					// Marking as read runs in the background and its handler case reloads the
					// list, while ChatActivity is opened at once without waiting for it.
					updateFriMsgForReaded(bean);
					ChatActivity.invoke(mContext,bean.getFirendId(),
						bean.getFirendImageUrl(),bean.getFriendName(),bean.getFriendGender());
					MyLog.v("FriendMessageUI id ","bean.getFirendImageUrl()="+bean.getFirendImageUrl()+"   uid = "+uid);
				}
				// Dismissed right away because the only database work started here is
				// asynchronous.
				loadingDialog.dismiss();	
					
			}
		});
		// Attached to the inner ListView; returning true consumes the long press so the normal
		// click listener does not also fire.
		mFriendMessageView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				adapter.setSelectedPosition(arg2);
				bean = messageList.get(arg2-1);
				showDialog(bean);
				return true;
			}
		});
		adapter = new FriendMessageAdapter(mContext,messageList,mFriendMessageView);
		mFriendMessageView.getRefreshableView().setAdapter(adapter);
	}

	private void showDialog(final FriendMessage bean) {
		Dialog dialog = new AlertDialog.Builder(mActivity).setMessage("你确定删除").setNeutralButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						dialog.cancel();

					}

				}).setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// Deletes by friend id, so every stored message with that friend goes, not just
				// the pressed row.
				deleteFriendMessages(bean.getFirendId());
			}

		}).create();
		dialog.show();
	}

	private void getDataFromDB() {
		// Reads on a worker thread; the list is handed over in msg.obj with what 1 and only
		// touched by the handler.
		new Thread() {
			public void run() {
				List<FriendMessage> mMessageList = new FriendMessageControl(mActivity).getFriendMessage();
				MyLog.v("私信的条目",mMessageList.size() + "");
				Message msg = new Message();
				msg.what = 1;
				msg.obj = mMessageList;
				handler.sendMessage(msg);
			}
		}.start();
	}
	private void deleteFriendMessages(final String id){
		new Thread() {
			public void run() {
				boolean resutl = new FriendMessageControl(mActivity).deleteFriMsgByFriId(id);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = resutl;
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	private void updateFriMsgForReaded(final FriendMessage bean){
		new Thread() {
			public void run() {
				int resutl = new FriendMessageControl(mActivity).updateNoReadMsg(bean.getFirendId());
				Message msg = new Message();
				msg.what = 3;
				msg.obj = resutl;
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Created during construction, so handleMessage runs on the constructing thread's looper and
	 * all list and adapter changes happen there rather than in the workers.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Appends rather than replaces, so a reload must clear messageList first, as case
				// 3 does.
				messageList.addAll((List<FriendMessage>) msg.obj);
				if(messageList.size()>0){
					mFriendMessageView.setBackgroundDrawable(null);
					adapter.notifyDataSetChanged();
				}
				else{
					mFriendMessageView.setBackgroundResource(R.drawable.contact_new_no_msg);
					adapter.notifyDataSetChanged();
				}	
				break;
				// 删除
			case 2: {
				boolean result = (Boolean)msg.obj;
				String strMessage = "删除失败";
				if(result){
					// Example: with a total of 7 and 3 unread in the deleted row, 4 is sent; the
					// subtraction is skipped if the row had none or exceeds the total.
					int msgNum = bean.getMessageNumber();
					if(msgNum>0&&StaticPool.nowMessageNumber>=msgNum){
						int updateMessageNum = StaticPool.nowMessageNumber-msgNum;
						app.sendMessage(1000, updateMessageNum);
						MyLog.v("当前的私信数",StaticPool.nowMessageNumber+" updateMessageNum  "+updateMessageNum+" msgNum"+msgNum);
					}
					messageList.remove(bean);	
					if(messageList.size()<=0){
						mFriendMessageView.setBackgroundResource(R.drawable.contact_new_no_msg);
					}
					adapter.notifyDataSetChanged();
					strMessage = "删除成功";
				}
				Toast.makeText(mContext, strMessage, Toast.LENGTH_SHORT).show();
				break;
			}
			case 3:
				messageNum = (Integer)msg.obj;
				// Example: total 5 and 2 messages marked read gives 3, which is stored in
				// StaticPool and broadcast with code 1000.
				if(messageNum>0&&StaticPool.nowMessageNumber>=messageNum){
					int updateMessageNum = StaticPool.nowMessageNumber-messageNum;
					StaticPool.nowMessageNumber = updateMessageNum;
					app.sendMessage(1000, updateMessageNum);
					MyLog.v("当前的私信数",StaticPool.nowMessageNumber+" updateMessageNum  "+updateMessageNum+" messageNum"+messageNum);
				}
				// Cleared before reloading because case 1 appends to the list.
				messageList.clear();
				adapter.notifyDataSetChanged();
				getDataFromDB();
				break;
			}
		};
	};
	
}
