/*
 * Hosts the activity list screen: its whole view comes from ActiviteListUI built with this
 * activity, and the UI's timer task is cancelled in onDestroy before the base teardown.
 */
package com.belvarex.xd.main.active;

import android.os.Bundle;

import com.belvarex.xd.BaseCheckVersionActivity;

public class ActivityListActivity extends BaseCheckVersionActivity{

	private ActiviteListUI mActiviteUi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActiviteUi = new ActiviteListUI(ActivityListActivity.this);
		this.setContentView(mActiviteUi.getView());
	}

	@Override
	protected void onDestroy() {
		// The carousel's timer stops with the screen.
		mActiviteUi.cancelTimerTask();
		super.onDestroy();
	}
	
}
