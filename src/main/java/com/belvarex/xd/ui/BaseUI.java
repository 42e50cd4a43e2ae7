/*
 * Base for screens that wrap one inflated layout with a shared top bar. A subclass sets mActivity
 * and mBase_Vw, then calls getTopBar. That call finds the title, side buttons and lines, wires the
 * back button and message badge, and in the main activity registers a receiver that refreshes the
 * badge on "num" broadcasts. getView hands the layout to the host, and setOnOpenListener supplies
 * what the back button opens.
 */
package com.belvarex.xd.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.NetUtil;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.myview.FlipperLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * 界面基类
 */
public class BaseUI {
	/** 基础界面 */
	protected View mBase_Vw;
	/** 标题 */
	protected TextView mTitle_Tv;
	/** 展开页 */
	protected FlipperLayout.OnOpenListener mOnOpenListener;
	/** 左侧按钮 */
	protected Button mBack_Btn;
	/** 右侧Button */
	protected Button mNext_Btn;
	/** 左边线 */
	protected View mLeftLine_Vw;
	/** 右边线 */
	protected View mRightLine_Vw;
	/** 主activity */
	protected BaseCheckVersionActivity mActivity;
	/** 信息数量显示 */
	protected TextView mMsgNUm_Tv;

	/**
	 * Does nothing while mBase_Vw is null, so it must be called after inflation.
	 */
	protected void getTopBar() {
		if (mBase_Vw != null) {
			mTitle_Tv = (TextView) mBase_Vw.findViewById(R.id.title_tv);
			mLeftLine_Vw = mBase_Vw.findViewById(R.id.back_line_vw);
			mRightLine_Vw = mBase_Vw.findViewById(R.id.next_line_vw);
			mBack_Btn = (Button) mBase_Vw.findViewById(R.id.back_btn);
			mNext_Btn = (Button) mBase_Vw.findViewById(R.id.next_btn);

			mBack_Btn.setVisibility(View.VISIBLE);
			if (mActivity instanceof XDMainActivity) {
				mBack_Btn.setBackgroundResource(R.drawable.menu_bg);
			}
			mBack_Btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In the main activity with a listener set, a tap logs analytics event "xd001"
					// and opens the side menu; anywhere else it closes the activity.
					if (mOnOpenListener != null
							&& mActivity instanceof XDMainActivity) {
						MobclickAgent.onEvent(mActivity, "xd001");
						mOnOpenListener.open();
					} else {
						mActivity.finish();
					}
				}
			});
			mMsgNUm_Tv = (TextView) mBase_Vw.findViewById(R.id.top_msg_num_tv);
			setNum();
			if (mActivity instanceof XDMainActivity) {
				if (mActivity == null) {
					MyLog.v("xd", "他妈的空了");
				}
				// Registered on each call, and only in the main activity; other activities get no
				// badge refreshes.
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("num");
				mActivity.registerReceiver(broadcastReceiver, intentFilter);
			}
		}
	}

	/** 设置信息数 */
	private void setNum() {
		if (mMsgNUm_Tv != null && mActivity instanceof XDMainActivity) {
			int num = StaticPool.allMessageNum;
			// For example, allMessageNum 3 shows "3", while 0 or a negative count hides the badge.
			if (num > 0) {
				mMsgNUm_Tv.setVisibility(View.VISIBLE);
				mMsgNUm_Tv.setText(String.valueOf(num));
			} else {
				mMsgNUm_Tv.setVisibility(View.GONE);
				mMsgNUm_Tv.setText("0");
			}
		}
	}

	/** 广播事件处理 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("num")) {
				setNum();
			}
		}
	};

	/**
	 * 
	 * @Description 检测网络状态
	 */
	public boolean isNetworkConnected(boolean flag) {
		// Passing false returns false without checking. Passing true returns the real network
		// state and shows a long toast when offline.
		if (flag) {
			if (NetUtil.isNetworkConnected(mActivity)) {
				flag = true;
			} else {
				Toast.makeText(mActivity, "网络连接不存在，请检查网络",
						Toast.LENGTH_LONG).show();
				flag = false;
			}

		}
		return flag;
	}

	/**
	 * 
	 * @Description 获取基础界面的布局
	 */
	public View getView() {
		return mBase_Vw;
	}

	/**
	 * 
	 * @Description 上一界面传过来值进行处理
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onResult(int requestCode, int resultCode, Intent data) {

	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		this.mOnOpenListener = onOpenListener;
	}

}
