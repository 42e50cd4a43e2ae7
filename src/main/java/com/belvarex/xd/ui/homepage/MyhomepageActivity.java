/*
 * Shows a MyHomepageUI as the whole screen and passes it only the activity results that come back
 * with RESULT_OK. Cancelled or failed child screens therefore never reach the UI's onResult.
 */
package com.belvarex.xd.ui.homepage;

import android.content.Intent;
import android.os.Bundle;

import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.ui.BaseUI;

/**
 * 个人主页Activity，内容为 MyHomepageUI
 */
public class MyhomepageActivity extends BaseCheckVersionActivity {

	private BaseUI mNowUi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNowUi = new MyHomepageUI(this);
		setContentView(mNowUi.getView());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// MyHomepageUI reads the returned data without checking the result code, as under XDMainActivity
		if (resultCode == RESULT_OK) {
			mNowUi.onResult(requestCode, resultCode, data);
		}
	}
}
