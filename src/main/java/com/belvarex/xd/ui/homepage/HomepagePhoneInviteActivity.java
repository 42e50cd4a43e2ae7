/*
 * Reads the phone's contacts into a selectable list and sends the numbers the user checks as one
 * invite request. initData copies each contact row that has a number into mFriends, adding an
 * unchecked flag to state_list at the same index, and then setAdapter shows both lists. Tapping
 * the confirm button runs invite, which builds mMobileStr in getContent and sends it from a worker
 * thread. The worker stores the reply in mResultStr and posts a message to MyHandler, which calls
 * action on the main thread to close the loading dialog and finish on success.
 */
package com.belvarex.xd.ui.homepage;

import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.control.FriendControl;
import com.belvarex.xd.myview.ViewCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomepagePhoneInviteActivity extends BaseActivity {

	private Dialog mLoadingDialog;

	private ListView mFriends_Lv;
	private BaseAdapter mlistAdapter = null;
	private List<User> mFriends = new ArrayList<User>();

	/**
	 * Entry i says whether mFriends entry i is checked, so the two lists must always grow
	 * together.
	 */
	private List<Boolean> state_list = new ArrayList<Boolean>();
    private String mMobileStr= "";
	private String mResultStr = "";
	/**
	 * The handler is built in a field initializer on the main thread, so action runs there even
	 * though the request runs on a worker thread.
	 */
	private Handler mHandler = new MyHandler(this);
	/**
	 * The column order here fixes the indexes read in initData: 0 is the name and 1 is the number.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_msg_fri);
		initView();
		// initData must come after initView because it ends in setAdapter, which needs
		// mFriends_Lv.
		initData();
	}
	private void initView(){
			// Called before the inherited top-bar fields mTitle_Tv, mNext_Btn and mBack_Btn are
			// used below.
			getTopBar();  
		    mTitle_Tv.setText("邀请好友");  
		    mNext_Btn.setVisibility(View.VISIBLE);
		    mNext_Btn.setBackgroundDrawable(null);
		    mNext_Btn.setBackgroundResource(R.drawable.set_confrim_btn);
		    mNext_Btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					invite();
				}
			});
		    
	        mBack_Btn.setVisibility(View.VISIBLE);  
	        mBack_Btn.setOnClickListener(new View.OnClickListener() {    
	            @Override  
	            public void onClick(View v) {  
	                finish();  
	            }  
	        });
	        mFriends_Lv = (ListView)findViewById(R.id.contact_msg_fri_lv);
	        mFriends_Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The list row position equals the index in mFriends and state_list, and the
					// redraw lets getView pick the new checkbox drawable.
					state_list.set(arg2, !state_list.get(arg2));
					mlistAdapter.notifyDataSetChanged();
				}
			});
	}
		
	private void initData(){
		try {
            ContentResolver resolver = this.getContentResolver();
            //游标
            Cursor phoneCursor = resolver.query(
            			ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null,null);
            	     
            if (phoneCursor != null) {
                // The phone table has one row per number, so a contact with two numbers gives two
                // entries.
                while (phoneCursor.moveToNext()) {
                	// This inner catch skips only the failing row, and the loop goes on with the
                	// next one.
                	try {
	                      //得到手机号码  
	                      String phoneNumber = phoneCursor.getString(1);  
	                      if(!TextUtils.isEmpty(phoneNumber)){
		                      //得到联系人名称  
		                      String contactName = phoneCursor.getString(0);
		                      User friend = new User();
		                      friend.setXd_number(phoneNumber);
		                      friend.setUsername(contactName);
		                      // The flag is added in the same branch as the User, so rows with an
		                      // empty number add neither and the indexes stay aligned.
		                      state_list.add(false);
		                      MyLog.v("xd",phoneNumber+":"+contactName);
		                      mFriends.add(friend);
	                      }
                	} catch (Exception e) {
                		e.printStackTrace();
                	}
                }
            }
            phoneCursor.close();
            MyLog.v("xd", "size:" + phoneCursor.getCount());
        } catch (Exception e) {
        	
        }
        // Runs even when the query fails, so the list shows whatever rows were read, which may be
        // none.
        setAdapter();
	}
	
	
	private void setAdapter() {
		    mlistAdapter = new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated only when nothing is recycled, and its ViewCache is kept
				// as the view tag for reuse.
				ViewCache viewCache;
				View rowView = convertView;
				if (rowView == null) {
					LayoutInflater inflater = getLayoutInflater();
					rowView = inflater.inflate(R.layout.homepage_invite_item, null);
					viewCache = new ViewCache(rowView);
					rowView.setTag(viewCache);
				} else {
					viewCache = (ViewCache) rowView.getTag();
				}

				viewCache.getinviteUserName_Tv().setText(mFriends.get(position).getUsername());
				viewCache.getinviteNum_Tv().setText(mFriends.get(position).getXd_number());
				TextView checkTv = viewCache.getinviteCheck_Tv();
				// Set on every bind because a recycled row still shows the previous row's
				// checkbox.
				if (state_list.get(position)) {
					checkTv.setBackgroundResource(R.drawable.contact_heart_checkbox_checked);
				} else {
					checkTv.setBackgroundResource(R.drawable.contact_heart_checkbox_default);
				}

				return rowView;

			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return mFriends.get(position);
			}
			
			@Override
			public int getCount() {
				return mFriends.size();
			}
		};
		
		
		mFriends_Lv.setAdapter(mlistAdapter);
	}
	
	private void invite() {
		// The dialog and the request start only when getContent returns true.
		if (getContent()) {
			mLoadingDialog = CommFuc.createLoadingDialog(this);
			mLoadingDialog.show();
			
			new Thread() {
				public void run() {
					super.run();
					// The request runs off the main thread and only stores its reply; the empty
					// message tells action to read mResultStr.
					mResultStr = FriendControl.friInviteAddressFriend(CommFuc.getUid(HomepagePhoneInviteActivity.this), mMobileStr);
					// 发送
					Message msg = new Message();
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}
	private boolean getContent() {

		boolean result = true;
		
		String tempStr = "";
		// Example: flags true, false, true with numbers 111, 222, 333 give "111,333," here and
		// "111,333" once the last comma is cut.
		for (int i = 0; i < state_list.size(); i++) {
			if (state_list.get(i)) {
				 tempStr += mFriends.get(i).getXd_number()+",";
			}
		}
		if(tempStr.length()>0){
			mMobileStr=tempStr.substring(0, tempStr.length()-1);
		} else {
			mMobileStr = "";
		}
		if (StringUtils.isEmpty(mMobileStr)) {
			result = false;
			showToast("已选择好友为空");
		}
		
		// The final answer is whatever isNetworkConnected returns when given the selection result.
		result = isNetworkConnected(result);
		return result;
	}
	private void action() {
    	// The dialog is closed whatever the reply was.
    	if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
    	}
		// Only a non-empty reply that CommFuc.parseResult accepts for "9004" closes the screen;
		// otherwise it stays open.
		if(StringUtils.isNotEmpty(mResultStr)&&CommFuc.parseResult(this, "9004", mResultStr)){
			showToast("邀请成功");
			finish();
		}
	}
	static class MyHandler extends Handler {
		WeakReference<HomepagePhoneInviteActivity> mHomepage;
        MyHandler(HomepagePhoneInviteActivity activity){
        	mHomepage=new WeakReference<HomepagePhoneInviteActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the activity has been collected, the message is ignored.
			HomepagePhoneInviteActivity theActivity=mHomepage.get();
            if (theActivity != null) {
                theActivity.action();
            }
		}
		
	}
}
