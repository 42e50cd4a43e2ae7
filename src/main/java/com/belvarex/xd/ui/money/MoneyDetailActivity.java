/*
 * Hosts the coin detail screen, using the view built by MoneyDetailUI as its whole content.
 */
package com.belvarex.xd.ui.money;

import android.os.Bundle;

import com.belvarex.xd.BaseCheckVersionActivity;

public class MoneyDetailActivity extends BaseCheckVersionActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new MoneyDetailUI(MoneyDetailActivity.this).getView());
	}
}
