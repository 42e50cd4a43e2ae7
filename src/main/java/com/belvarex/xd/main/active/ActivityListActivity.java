package com.belvarex.xd.main.active;

import android.os.Bundle;

import com.belvarex.xd.BaseCheckVersionActivity;

/**
 * The whole content view comes from an ActiviteListUI built for this activity.
 */
public class ActivityListActivity extends BaseCheckVersionActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(new ActiviteListUI(ActivityListActivity.this).getView());
	}
	
}
