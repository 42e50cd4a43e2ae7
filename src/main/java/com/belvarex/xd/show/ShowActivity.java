/*
 * Hosts a ShowUI built for this activity and uses its view as the whole screen content.
 */
package com.belvarex.xd.show;

import android.os.Bundle;

import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.ui.BaseUI;

/**
 * 热点Activity
 */
public class ShowActivity extends BaseCheckVersionActivity {

	private BaseUI mNowUi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNowUi = new ShowUI(this);
		setContentView(mNowUi.getView());
	}

}
