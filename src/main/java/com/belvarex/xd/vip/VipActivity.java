package com.belvarex.xd.vip;

import android.os.Bundle;

import com.belvarex.xd.BaseCheckVersionActivity;

/**
 * vip界面.
 *
 */
public class VipActivity extends BaseCheckVersionActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// The whole layout comes from VipUI, which inflates and wires its own view.
		setContentView(new VipUI(this).getView());

	}

}
