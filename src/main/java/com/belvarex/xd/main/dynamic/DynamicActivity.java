/*
 * Chooses the dynamic screen from the launching intent: a non-blank find_uid shows that user's
 * feed in DynamicUI with the dynamicName extra, otherwise DynamicMain's tab page opens. The chosen
 * BaseUI provides the content view and receives every activity result.
 */
package com.belvarex.xd.main.dynamic;

import android.content.Intent;
import android.os.Bundle;

import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.ui.BaseUI;

/**
 * 动态模块主入口
 * 
 * */
public class DynamicActivity extends BaseCheckVersionActivity {

	private BaseUI mNowUi;
	private String mFindUidStr = "";
	private String mDynamicName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			mFindUidStr = getIntent().getStringExtra("find_uid");
			mDynamicName = getIntent().getStringExtra("dynamicName");
		} catch (Exception e) {

		}
		// A missing extra reads as null; turning it into an empty string keeps the trim below from
		// failing and opens the main page.
		if (mFindUidStr == null) {
			mFindUidStr = "";
		}
		if (mFindUidStr.trim().length() > 0) {
			// 他人动态或者自己的动态
			if (!CommFuc.getUid(this).equals(mFindUidStr)) {
				mNowUi = new DynamicUI(this, mFindUidStr, mDynamicName);
			} else {
				mNowUi = new DynamicUI(this, mFindUidStr, mDynamicName);
			}
		} else {
			// 主页
			mNowUi = new DynamicMain(this, mFindUidStr);
		}
		setContentView(mNowUi.getView());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Screens started through this activity report back here, so the UI must see the results
		// to refresh.
		mNowUi.onResult(requestCode, resultCode, data);
	}
}
