/*
 * Builds the main dynamic page: a top bar with a write button and a bottom radio group of three
 * tabs (nearby, city, friends) whose content views fill one container. Each tab's DynamicChild is
 * created the first time its tab is shown, kept in mChildren and its view cached, so switching
 * tabs only re-attaches views. Results from the write page or a row's detail page make every built
 * child reload.
 */
package com.belvarex.xd.main.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.ui.BaseUI;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态类
 * 
 * 动态Lst的初始化ui
 * */
public class DynamicMain extends BaseUI implements View.OnClickListener {

	private RadioGroup mDynamic_Rg;
	private View mXDNear_Vw;
	private View mCity_Vw;
	private View mFriend_Vw;

	private RelativeLayout mMain_Rl;

	private RelativeLayout mDynamicTop_Rl;

	private byte mType = 0;

	/**
	 * Empty or "0" means the nearby feed; setShow rewrites an empty value to "0".
	 */
	private String mUidStr = "";

	/** The tabs built so far, which a post or a deletion reloads. */
	private List<DynamicChild> mChildren = new ArrayList<DynamicChild>();

	/**
	 * 
	 * 第一个参数是Acticity对象 第二个是要查看动态的UID,如果为0，则是附近的了
	 * 
	 * */
	public DynamicMain(BaseCheckVersionActivity activity, String find_uidStr) {
		this.mActivity = activity;
		this.mUidStr = find_uidStr;
		// initView needs mActivity and mUidStr already set, since it builds the first tab from
		// them.
		initView();
	}

	private void initView() {
		mBase_Vw = LayoutInflater.from(mActivity).inflate(R.layout.dynamic_main, null);

		getTopBar();

		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundDrawable(null);
		mNext_Btn.setBackgroundResource(R.drawable.dynamic_wirte);
		mNext_Btn.setOnClickListener(this);

		mDynamic_Rg = (RadioGroup) mBase_Vw.findViewById(R.id.dynamic_main_bottom_rg);
		mMain_Rl = (RelativeLayout) mBase_Vw.findViewById(R.id.dynamic_main_rl);

		int screenWidth = CommFuc.getScreenWidthAndHeight(mActivity)[0];
		// The tab bar's height is 15% of the screen width, e.g. a 720 px wide screen gives (int)
		// 108.0 = 108 px.
		int mtop_Rl_height = (int) (screenWidth * 0.15);
		mDynamic_Rg.getLayoutParams().height = mtop_Rl_height;

		mDynamic_Rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setView(checkedId, mType + "");
			}
		});
		// Shows the nearby tab at start, which also runs setShow to set the title and back button.
		setView(R.id.dynamic_main_near_rb, mType + "");

	}

	/** 如果是查看别人的动态则隐藏发表功能 */
	private void setShow() {
		// A real user id switches to personal mode; the write button is hidden unless the id
		// matches the logged-in user.
		if (mUidStr.trim().length() > 0 && !"0".equals(mUidStr)) {
			mType = 2;
			if (!mUidStr.equals(CommFuc.getUid(this.mActivity))) {
				mNext_Btn.setVisibility(View.GONE);
				mTitle_Tv.setText("个人动态");
			} else {
				mTitle_Tv.setText("我的动态");
			}

			// 查看别人动态是特别处理的，主要是因为返回按钮
			if (mActivity instanceof DynamicActivity) {
				// Only when hosted by DynamicActivity does back close the activity; the old
				// listener is dropped first.
				mBack_Btn.setBackgroundResource(R.drawable.back_bg);
				mBack_Btn.setOnClickListener(null);
				mBack_Btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mActivity.finish();
					}
				});
			}
		} else {
			mType = 0;
			mUidStr = "0";
			mTitle_Tv.setText(mActivity.getResources().getString(R.string.main_item_nearby_dynamic));
		}
	}

	private void setView(int checkId, String type) {

		// The container holds one tab view at a time, so the previous one is detached before the
		// next is added.
		mMain_Rl.removeAllViews();

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		switch (checkId) {
		case R.id.dynamic_main_near_rb:
			mDynamic_Rg.setBackgroundResource(R.drawable.dynamic_xdnearby);
			if (mXDNear_Vw == null) {
				// Type "0" goes with the nearby tab, "1" with city and "2" with friends; the new
				// child is the list's last element, and its view is cached so later visits skip
				// the build.
				mChildren.add(new DynamicChild(mActivity, "0", mUidStr));
				mXDNear_Vw = mChildren.get(mChildren.size() - 1).getmMain();
			}
			// setShow runs after the nearby child is built, so that child gets mUidStr as passed
			// in, while tabs built later get "0" if it was empty.
			setShow();
			mMain_Rl.addView(mXDNear_Vw, params);
			break;
		case R.id.dynamic_main_city_rb:
			mDynamic_Rg.setBackgroundResource(R.drawable.dynamic_city);
			if (mCity_Vw == null) {
				mChildren.add(new DynamicChild(mActivity, "1", mUidStr));
				mCity_Vw = mChildren.get(mChildren.size() - 1).getmMain();
			}
			mTitle_Tv.setText("全城动态");
			mMain_Rl.addView(mCity_Vw, params);
			break;
		case R.id.dynamic_main_friend_rb:
			mDynamic_Rg.setBackgroundResource(R.drawable.dynamic_friend);
			if (mFriend_Vw == null) {
				mChildren.add(new DynamicChild(mActivity, "2", mUidStr));
				mFriend_Vw = mChildren.get(mChildren.size() - 1).getmMain();
			}
			mTitle_Tv.setText("好友动态");
			mMain_Rl.addView(mFriend_Vw, params);
			break;
		}
	}

	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		// Request 2 is a new post (the write button), request 1 a row's detail page, which may have deleted it.
		if (resultCode == Activity.RESULT_OK && (requestCode == 1 || requestCode == 2)) {
			// Only tabs opened so far are in the list, so each built feed reloads, visible or not.
			for (DynamicChild child : mChildren) {
				child.onPullDownToRefresh(null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_btn:
			MobclickAgent.onEvent(mActivity, "xd125");
			Intent addDynamic_Intent = new Intent();
			addDynamic_Intent.setClass(mActivity, DynamicAddActivity.class);
			// Started on the host activity, so the result returns there and that activity must
			// pass it on to onResult.
			mActivity.startActivityForResult(addDynamic_Intent, 2);
			break;
		}
	}

}
