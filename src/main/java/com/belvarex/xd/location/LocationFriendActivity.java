/*
 * Picks the screen from StaticPool.user.isHasSetLine() when created, and swaps it once a route is
 * saved. Results for other requests are forwarded to the current BaseUI.
 */
package com.belvarex.xd.location;

import android.content.Intent;
import android.os.Bundle;

import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.ui.BaseUI;

/**
 * 同路人：没有设置路线时显示路线介绍(LocationFriendUi)，设置好路线后换成跟你同路的人(LocationGoWithMeUi)
 */
public class LocationFriendActivity extends BaseCheckVersionActivity {

	private BaseUI mNowUi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (StaticPool.user.isHasSetLine()) {
			mNowUi = new LocationGoWithMeUi(this);
		} else {
			mNowUi = new LocationFriendUi(this);
		}
		setContentView(mNowUi.getView());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the intro screen reacts to an OK result of request 16. Once the same-route screen
		// is showing, every result, request 16 included, goes to its onResult.
		if (requestCode == 16 && resultCode == RESULT_OK && mNowUi instanceof LocationFriendUi) {
			// 路线设置完成：告诉打开本页的界面刷新路线，并显示同路的人
			setResult(RESULT_OK);
			mNowUi = new LocationGoWithMeUi(this);
			setContentView(mNowUi.getView());
		} else {
			mNowUi.onResult(requestCode, resultCode, data);
		}
	}
}
