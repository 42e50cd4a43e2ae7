/*
 * Builds the "location friend" screen with a top banner and two share checkboxes for Sina and QQ.
 * If the user has no uid for a network, clicking its box unchecks it and opens that network's
 * login activity (request codes 9 and 10). The try view sends the share flags on a background
 * thread and opens LocationSetLineActivity with the same flags as extras (request 16). When
 * request 16 returns OK inside XDMainActivity, onResult switches the desktop to view index 16.
 */
package com.belvarex.xd.location;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.LineControl;
import com.belvarex.xd.login.SinaActivity;
import com.belvarex.xd.login.TencentActivity;
import com.belvarex.xd.main.Desktop;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.ui.BaseUI;

public class LocationFriendUi extends BaseUI
{
	private CheckBox mSina_Cb;
	private CheckBox mQq_Cb;
	private View     mTop_Vw;

	public LocationFriendUi(BaseCheckVersionActivity activity)
	{
		// mActivity must be set before initView, because inflation and every listener use it.
		mActivity = activity;
		initView();
	}

	private void initView()
	{
		mBase_Vw = LayoutInflater.from(mActivity).inflate(R.layout.location_first, null);
		getTopBar();
		mTitle_Tv.setText(mActivity.getString(R.string.main_item_location_friend));

		mBase_Vw.findViewById(R.id.loction_fri_try_vw).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The share flags are sent before the next activity starts, but the send runs on
				// its own thread, so the two are not ordered.
				setShare();
				Intent location_set_intent = new Intent(mActivity, LocationSetLineActivity.class);
				location_set_intent.putExtra("sina", mSina_Cb.isChecked());
				location_set_intent.putExtra("qq", mQq_Cb.isChecked());
				mActivity.startActivityForResult(location_set_intent, 16);
			}
		});
		mTop_Vw = mBase_Vw.findViewById(R.id.location_first_top_vw);
		int width=CommFuc.getScreenWidthAndHeight(mActivity)[0];
		// The banner keeps a fixed aspect ratio: a 1080-pixel-wide screen gives a height of
		// (int)(1080*0.7458) = 805.
		int height=(int) (width*0.7458);
		ViewGroup.LayoutParams lp = mTop_Vw.getLayoutParams();
		lp.width = width;
		lp.height = height;
		mTop_Vw.setLayoutParams(lp);
		
		mSina_Cb=(CheckBox)mBase_Vw.findViewById(R.id.location_first_sina_cb);
		mSina_Cb.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// onClick runs after the box has toggled, so a box checked with no Sina uid is
				// reverted to unchecked before login opens.
				if (StringUtils.isEmpty(StaticPool.user.getSina_uid()))
				{
					mSina_Cb.setChecked(false);
					Intent loc_sina_intent = new Intent();
					loc_sina_intent.setClass(mActivity, SinaActivity.class);
					loc_sina_intent.putExtra("uid", 2);
					mActivity.startActivityForResult(loc_sina_intent, 9);
				}

			}
		});
		mQq_Cb=(CheckBox)mBase_Vw.findViewById(R.id.location_first_qq_cb);
		mQq_Cb.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Same rule as the Sina box, with the QQ uid, TencentActivity and request code 10.
				if (StringUtils.isEmpty(StaticPool.user.getQq_uid()))
				{
					mQq_Cb.setChecked(false);
					Intent loc_qq_intent = new Intent();
					loc_qq_intent.setClass(mActivity, TencentActivity.class);
					loc_qq_intent.putExtra("uid", 2);
					mActivity.startActivityForResult(loc_qq_intent, 10);
				}
			}
		});
	}

	private void setShare()
	{
		// A fire-and-forget thread keeps the network call off the UI thread. Nothing waits for it
		// or reports failure, and the checkbox states are read when the thread runs.
		new Thread()
		{

			@Override
			public void run()
			{
				super.run();
				// Each network's flag is sent as "1" when its box is checked and "0" otherwise.
				LineControl.setIfShare(CommFuc.getUid(mActivity), mSina_Cb.isChecked() ? "1" : "0", mQq_Cb.isChecked() ? "1" : "0");
			}

		}.start();
	}

	@Override
	public void onResult(int requestCode, int resultCode, Intent data)
	{
		super.onResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				// 16 matches the request code used to open LocationSetLineActivity, and the same
				// number is used as the desktop view index.
				case 16:// 完成了设置线路
					// Outside XDMainActivity a completed line setup does nothing here.
					if (mActivity instanceof XDMainActivity)
					{
						Desktop desktop = ((XDMainActivity) mActivity).getmDesktop();
						desktop.getOnChangeViewListener().onChangeView(desktop.getCurIndex(), 16);
						desktop.setCurIndex(16);
					}
					break;
			}
		}
	}
}
