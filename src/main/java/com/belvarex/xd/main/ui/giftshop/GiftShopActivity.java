/*
 * Hosts the gift shop screen, using the view built by GiftShopUI as its whole content.
 */
package com.belvarex.xd.main.ui.giftshop;

import android.os.Bundle;

import com.belvarex.xd.BaseCheckVersionActivity;

public class GiftShopActivity extends BaseCheckVersionActivity {
	/*
	 * 礼物商店
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new GiftShopUI(this).getView());
	}
}
