/*
 * Shows the bounty task list. Row text comes from string arrays, and each row's "got" marker is
 * visible when the matching Bounty field is "1". initData fetches the Bounty state on a worker
 * thread and posts message 1, which rebuilds the adapter. The same message is posted directly when
 * getContent fails, so the list still appears with the current state. Tapping a row whose field is
 * "0" opens a task screen, the sign-in dialog (row 0) or the invite chooser (row 1). A RESULT_OK
 * from a task screen triggers a refetch. Signing in runs on a worker thread and posts message 2,
 * which marks row 0 done and adds 10 to the user's money.
 */
package com.belvarex.xd.ui.set;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Bounty;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.login.SinaActivity;
import com.belvarex.xd.login.TencentActivity;
import com.belvarex.xd.main.active.ActivityListActivity;
import com.belvarex.xd.ui.homepage.HomepagePhoneInviteActivity;
import com.belvarex.xd.ui.homepage.HomepageQqInviteActivity;
import com.belvarex.xd.ui.homepage.HomepageSinaInviteActivity;
import com.belvarex.xd.ui.homepage.MyhomepageActivity;
import com.belvarex.xd.ui.homepage.MyhomepageBasic;

import java.lang.ref.WeakReference;

/**
 * 名称：SetBountyActivity.java<br>
 * 功能：设定“赏金任务”界面的类<br>
 * 
 * 类 ：SetBountyActivity extends BaseActivity<br>
 * 实现接口：
 */
public class SetBountyActivity extends BaseActivity {

	private Button mreback_Btn;

	private TextView mtitle_Tv;
	private ListView mbounty_Lv;
	private BountyAdapter mBoundAdapter;
	
	private MyJsonParser mJson;
	
	/**
	 * Bound to the creating thread, so the results posted by the workers are applied on it.
	 */
	private Handler mHandler = new MyHandler(this);
	/** 赏金内容*/
	private Bounty mBounty = new Bounty();
	
	/**
	 * Created anew for each sign request. The handler dismisses it on any message.
	 */
	private Dialog loadDialog;
	
	private Dialog signDialog;
	/**
	 * Built once on first use and reused every time the sign dialog is shown.
	 */
	private View.OnClickListener signNoticeOnclickListener;
	private MyJsonParser mSignJson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_bounty);
		initView();
		// initView must run before initData, because message 1 sets an adapter on mbounty_Lv.
		initData();
	}
	
	/** 
	 * 名称：initView()<br>
	 * 功能：初始化布局信息<br>
	 */
	private void initView(){
		mtitle_Tv = (TextView)findViewById(R.id.title_tv);
		mtitle_Tv.setText("赏金任务");
		mreback_Btn = (Button)findViewById(R.id.back_btn);
		mreback_Btn.setVisibility(View.VISIBLE);
		mbounty_Lv = (ListView)findViewById(R.id.set_bounty_lv);
		mreback_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mbounty_Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int poistion, long arg3) {
				// Row 3 has no branch, so tapping it does nothing. Every other row passes its own
				// Bounty field to toActivity.
				if(poistion == 0){
					toActivity(poistion,mBounty.getLogin());
				}else if(poistion == 1){
					toActivity(poistion,mBounty.getInvate());
				}else if(poistion == 2){
					toActivity(poistion,mBounty.getShare());
				}else if(poistion == 4){
					toActivity(poistion,mBounty.getAvatar());
				}else if(poistion == 5){
					toActivity(poistion,mBounty.getInfo());
				}else if(poistion == 6){
					toActivity(poistion,mBounty.getSina());
				}else if(poistion == 7){
					toActivity(poistion,mBounty.getQq());
				}
			}
		});
		
	}
	
	/**
	 * Acts only when typeStr is exactly "0"; "1" or null does nothing. Rows 2 and 4 to 7 start a
	 * screen for result with the row index as request code, and rows 0 and 1 are handled further
	 * down.
	 */
	private void toActivity(int poistion,String typeStr){
		if("0".equals(typeStr)){
			if(poistion != 1){
				if(poistion != 0){
					Intent intent = new Intent();
					if(poistion == 2){
						intent.setClass(SetBountyActivity.this, ActivityListActivity.class);	
					}
					if(poistion == 4){
						intent.setClass(SetBountyActivity.this, MyhomepageActivity.class);	
					}
					if(poistion == 5){
						intent.setClass(SetBountyActivity.this, MyhomepageBasic.class);	
					}
					if(poistion == 6){
						intent.setClass(SetBountyActivity.this, SinaActivity.class);
						// Both third-party screens receive an int "uid" extra of 2.
						intent.putExtra("uid",2);
					}
					if(poistion == 7){
						intent.setClass(SetBountyActivity.this, TencentActivity.class);
						intent.putExtra("uid",2);
					}
					startActivityForResult(intent,poistion);
				}
			}	
			
			if(poistion == 0){
				showNoticeSign();
			}
			if(poistion == 1){
				// Items 0, 1 and 2 open the phone, sina and QQ invite screens with plain
				// startActivity, so returning from them does not refetch.
				new AlertDialog.Builder(SetBountyActivity.this).setItems(new String[]{"通讯录","新浪微博","腾讯QQ"}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent home_phone_intent = new Intent();
							home_phone_intent.setClass(SetBountyActivity.this,HomepagePhoneInviteActivity.class);
							startActivity(home_phone_intent);
							break;
						case 1:
							Intent home_sina_intent = new Intent();
							home_sina_intent.setClass(SetBountyActivity.this,HomepageSinaInviteActivity.class);
							startActivity(home_sina_intent);
							break;
						case 2:
							Intent home_qq_intent = new Intent();
							home_qq_intent.setClass(SetBountyActivity.this,HomepageQqInviteActivity.class);
							startActivity(home_qq_intent);
							break;
						default:
							break;
						}
					}
				}).show();
			}
		}
	}
	
	/* (non-Javadoc) 
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent) 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any RESULT_OK refetches, whatever the request code, so finishing any task screen
		// refreshes all the markers.
		if (resultCode == RESULT_OK) {
			initData();
		}
	}
	private void showNoticeSign() {
		// The listener and dialog are created lazily and kept. The dialog ignores back and outside
		// touches, so only the close views or the handler dismiss it.
		if (signNoticeOnclickListener == null) {
			signNoticeOnclickListener = new View.OnClickListener() {

				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.noticeClose:
					case R.id.noticeCloseArea:
						signDialog.cancel();
						break;
					case R.id.recive_money:
						userSign();
						break;
					default:
						break;
					}
				}
			};
		}
		if (signDialog == null) {
			View view = getLayoutInflater().inflate(R.layout.sign, null);
			view.findViewById(R.id.noticeClose).setOnClickListener(
					signNoticeOnclickListener);
			view.findViewById(R.id.noticeCloseArea).setOnClickListener(
					signNoticeOnclickListener);
			view.findViewById(R.id.recive_money).setOnClickListener(
					signNoticeOnclickListener);
			signDialog = new Dialog(SetBountyActivity.this, R.style.loading_dialog);
			signDialog.setCancelable(false);
			signDialog.setCanceledOnTouchOutside(false);
			signDialog.setContentView(view, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Shown only when not already showing, so repeated taps on row 0 do not stack dialogs.
		if (signDialog != null && !signDialog.isShowing()) {
			signDialog.show();
		}
	}
	/**
	 * Reached from the dialog's receive button. The loading dialog shows until message 2 arrives.
	 */
	private void userSign() {
		loadDialog = CommFuc.createLoadingDialog(this);
		loadDialog.show();

		new Thread() {
			public void run() {
				// A message is posted for every response; an empty one leaves mSignJson null.
				String resultStr = UserControl.userSign(CommFuc
						.getUid(SetBountyActivity.this));
				if (StringUtils.isNotEmpty(resultStr)) {
					mSignJson = new MyJsonParser(resultStr);
				} else {
					mSignJson = null;
				}
				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}.start();
	}
	
	/** 
	 * 名称：getContent()<br>
	 * 功能：判断是否有网络连接<br>
	 * @return boolean
	 */
	private boolean getContent(){
		boolean flag = true;
		String uid = CommFuc.getUid(this);
		// An empty uid sets the flag to false before it is passed to isNetworkConnected, whose
		// answer decides whether initData sends a request.
		if(uid.length() == 0){
			flag = false;
		}
		return isNetworkConnected(flag);
	}
	
	/** 
	 * 名称：initData()<br>
	 * 功能：发送请求数据<br>
	 */
	private void initData(){
		if(getContent()){
			new Thread(){
				public void run() {
					super.run();
					String resultStr = UserControl.setBounty(CommFuc.getUid(SetBountyActivity.this));
					// Unlike userSign, the response is parsed here without checking whether it is
					// empty.
					mJson = new MyJsonParser(resultStr,14);
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}.start();
		}else{
			// With no request, message 1 is still posted so the list is built from the current
			// mBounty.
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

	/** 对listview适配的类*/
	public class BountyAdapter extends BaseAdapter{

		@Override
		public int getCount(){
			// The row count is the length of the title array. The score and require arrays are
			// indexed by the same position, so they must be at least as long.
			return getResources().getStringArray(R.array.bounty_mission_title_array).length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent){
			View rowView = convertView;
			if(rowView == null){
				// A recycled row is reused. Clearing its background and setting every text keeps
				// old content from showing through.
				rowView = getLayoutInflater().inflate(R.layout.set_bounty_item, null);
			}
			rowView.setBackgroundDrawable(null);
			((TextView)rowView.findViewById(R.id.set_bounty_item_title_tv)).setText(getResources().getStringArray(R.array.bounty_mission_title_array)[position]);
			((TextView)rowView.findViewById(R.id.set_bounty_item_content_tv)).setText(Html.fromHtml("<font color=#e5342f>"+getResources().getStringArray(R.array.bounty_mission_score_array)[position]+"</font><font color=#747474> "+getResources().getStringArray(R.array.bounty_mission_require_array)[position]+"</font>"));
			TextView bounty_Tv =((TextView)rowView.findViewById(R.id.set_bounty_item_have_get_tv));
			// Positions map to login, invate, share, register, avatar, info, sina and qq in that
			// order. Positions above 7 leave the marker's visibility as the recycled view had it.
			if (position == 0) {
				bounty_Tv.setVisibility("1".equals(mBounty.getLogin()) ?View.VISIBLE : View.GONE);
				
			} else if (position == 1) {
				bounty_Tv.setVisibility("1".equals(mBounty.getInvate()) ?View.VISIBLE : View.GONE);
			} else if (position == 2) {
				bounty_Tv.setVisibility("1".equals(mBounty.getShare()) ?View.VISIBLE : View.GONE);
			} else if (position == 3) {
				bounty_Tv.setVisibility("1".equals(mBounty.getRegister()) ?View.VISIBLE : View.GONE);
			} else if (position == 4) {
				bounty_Tv.setVisibility("1".equals(mBounty.getAvatar()) ?View.VISIBLE : View.GONE);
			} else if (position == 5) {
				bounty_Tv.setVisibility("1".equals(mBounty.getInfo()) ?View.VISIBLE : View.GONE);
			} else if (position == 6) {
				bounty_Tv.setVisibility("1".equals(mBounty.getSina()) ?View.VISIBLE : View.GONE);
			} else if (position == 7) {
				bounty_Tv.setVisibility("1".equals(mBounty.getQq()) ?View.VISIBLE : View.GONE);
			}
			
			return rowView;
		}
	}
	
	static class MyHandler extends Handler{
		WeakReference<SetBountyActivity> mBounty;

		MyHandler(SetBountyActivity activity) {
			mBounty = new WeakReference<SetBountyActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			final SetBountyActivity theActivity = mBounty.get();
			if (theActivity == null) {
				return;
			}
			// Every message first closes the loading dialog and the sign dialog. Failures while
			// dismissing the loading dialog are swallowed.
			if (theActivity.loadDialog != null && theActivity.loadDialog.isShowing()) {
				try {
					theActivity.loadDialog.dismiss();
				} catch (Exception e) {
				}			
			}
			if (theActivity.signDialog != null && theActivity.signDialog.isShowing()) {
				theActivity.signDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				if(theActivity.mJson != null){
					if(CommFuc.parseResult(theActivity,"9004",theActivity.mJson)){
						// mBounty is replaced only on a "9004" result. Otherwise the old state is
						// kept, but the adapter is still rebuilt so the list appears.
						theActivity.mBounty = theActivity.mJson.getBounty();
					}			
				}
				// A fresh adapter is set each time instead of refreshing the existing one.
				theActivity.mBoundAdapter = theActivity.new BountyAdapter();
				theActivity.mbounty_Lv.setAdapter(theActivity.mBoundAdapter);
				
				break;
			case 2:
				if (theActivity.mSignJson != null) {
					if (CommFuc.parseResult("9004", theActivity.mSignJson)) {
						StaticPool.user.setSign("1");
						theActivity.mBounty.setLogin("1");
						// The money string is parsed with default 0 and increased by 10, then
						// turned back into a string. For example "25" becomes "35".
						StaticPool.user.setMoney(CommFuc.parseInt(CommFuc.parseInt(StaticPool.user
								.getMoney(), 0)+10+"", 0)+"");
						theActivity.mBoundAdapter = theActivity.new BountyAdapter();
						theActivity.mbounty_Lv.setAdapter(theActivity.mBoundAdapter);
						// After a successful sign-in, code 1001 with 0 is sent through
						// XDApplication.mDemoApp.
						XDApplication.mDemoApp.sendMessage(1001,0);
					} else {
						// A failed sign-in shows the response's intro text. An empty response left
						// mSignJson null, so nothing is shown, though both dialogs are already
						// closed.
						Toast.makeText(theActivity, theActivity.mSignJson.getIntro(), Toast.LENGTH_SHORT).show();
					}
				}
				break;

			default:
				break;
			}
		}
	}
}
