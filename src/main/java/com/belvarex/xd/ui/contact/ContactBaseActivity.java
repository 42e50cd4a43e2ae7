/*
 * A shared base for the contact message screens. onCreate inflates the common list layout and
 * wires the back button to finish. initData shows a loading dialog and fetches one type of system
 * message on a worker thread. The worker stores the parsed result in mJson and posts message 1 to
 * mHandler. On the main thread the handler dismisses the dialog, shows the no-data view when mJson
 * is null or its list is empty, and then calls action, which subclasses override to react.
 * Subclasses must call super.onCreate first, because the list and no-data views are looked up
 * there.
 */
package com.belvarex.xd.ui.contact;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.XDSysMsgControl;

import java.lang.ref.WeakReference;

/**
 * @Description 消息
 */
public class ContactBaseActivity extends BaseActivity {
	/** 列表数据适配器 */
	protected BaseAdapter mListAdapter = null;
	/** json解析 */
	protected MyJsonParser mJson;
	/** 列表控件 */
	protected ListView mMsg_Lv;
	/** 异步加载图片类 */
	protected AsyncImageLoader mAsyncImageLoader;
	/** 无数据显示 */
	protected View mNoData_Vw;
	/** 加载窗口 **/
	protected Dialog mLoadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The layout must contain no_data_tv and contact_msg_fri_lv, which initView looks up.
        setContentView(R.layout.contact_msg_fri);
        
        initView();
		
	}
	
	private void initView() {

		/** 获取标题 */
		getTopBar();
		/** 显示返回 */
		mBack_Btn.setVisibility(View.VISIBLE);
		/** 无数据显示 */
		mNoData_Vw = findViewById(R.id.no_data_tv);
		/** 列表 */
		mMsg_Lv = (ListView) findViewById(R.id.contact_msg_fri_lv);
		/** 返回监听 */
		mBack_Btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ContactBaseActivity.this.finish();
			}
		});
	}
	
	/**
	 * @Description 初始化消息列表信息
	 */
	protected void initData(final String typeStr) {
		// If this check fails, nothing is fetched and no message is posted, so action is never
		// called.
		if (isNetworkConnected(true)) {
			/** 显示数据加载窗口 */
			mLoadingDialog = CommFuc.createLoadingDialog(this);
			mLoadingDialog.show();
			/** 新开线程来加载网络数据 */
			new Thread() {
				public void run() {
					super.run();
					// This blocking request runs off the main thread; the "0" argument is passed
					// as it is.
					String result = XDSysMsgControl.getTypeSysMsgContent(CommFuc.getUid(ContactBaseActivity.this),
                    																"0", typeStr);
					
					// A null or empty reply leaves mJson unchanged (null on a first load), and the
					// handler then shows the no-data view.
					if (StringUtils.isNotEmpty(result)) {
						mJson = new MyJsonParser(result, 0);
					}
					
                    Message msg = new Message();
                    msg.what = 1;
                    // The message carries only what=1; the data itself travels through the mJson
                    // field.
                    mHandler.sendMessage(msg);
				};
			}.start();
		}
	}
	
	/**
	 * @Description 处理网络返回的结
	 */
	protected void action(Message msg){
		
	}
	
	protected Handler mHandler = new MyHandler(this);
	
	/**
	 * The handler is static and holds the activity only weakly, so a pending message does not keep
	 * a finished activity alive; once the activity is collected, the message is ignored.
	 */
	static class MyHandler extends Handler {
		WeakReference<ContactBaseActivity> mHomepage;
		
		MyHandler(ContactBaseActivity activity) {
			mHomepage = new WeakReference<ContactBaseActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			final ContactBaseActivity theActivity = mHomepage.get();
			if (theActivity == null) {
				return;
			}
			
			/** 隐藏数据加载窗口 */
			if (theActivity.mLoadingDialog != null && theActivity.mLoadingDialog.isShowing()) {
				theActivity.mLoadingDialog.dismiss();
			}
			
			// The no-data view shows for a missing result or a list of size 0 and is hidden
			// otherwise.
			if (theActivity.mJson != null) {
				if (theActivity.mJson.getXdSysMsgsList().size() == 0) {
					theActivity.mNoData_Vw.setVisibility(View.VISIBLE);
				} else {
					theActivity.mNoData_Vw.setVisibility(View.GONE);
				}
			} else {
				theActivity.mNoData_Vw.setVisibility(View.VISIBLE);
			}
			
			// action runs last, after the loading and empty states are settled.
			theActivity.action(msg);
		}
	}
}
