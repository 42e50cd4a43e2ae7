/*
 * Hosts the recommended-apps screen by building a SetRecommendMainUI for this activity and using
 * its view as the whole content.
 */
package com.belvarex.xd.ui.set;

import android.os.Bundle;

import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.ui.BaseUI;

/**
 * 精品推荐--应用推荐
 * 
 *
 */
public class SetRecommendActivity extends BaseCheckVersionActivity {
	private BaseUI mNowUi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNowUi = new SetRecommendMainUI(this);
		setContentView(mNowUi.getView());
	}

}
