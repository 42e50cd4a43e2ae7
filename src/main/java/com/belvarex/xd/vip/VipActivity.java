/*
 * Shows the VIP screen by building a VipUI around this activity and showing its view, and hands
 * every activity result to that VipUI.
 */
package com.belvarex.xd.vip;

import android.content.Intent;
import android.os.Bundle;

import com.belvarex.xd.BaseCheckVersionActivity;

/**
 * vip界面.
 *
 */
public class VipActivity extends BaseCheckVersionActivity {

	private VipUI mVipUI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// VipUI must exist before setContentView, which takes the layout it inflated.
		mVipUI = new VipUI(this);
		setContentView(mVipUI.getView());

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// VipUI refreshes its label and expiry when VipBuyActivity (request 12) returns.
		mVipUI.onResult(requestCode, resultCode, data);
	}

}
