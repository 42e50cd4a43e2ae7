/*
 * Hosts the nearby screen: on creation it builds an XDNearByUI for this activity and uses its view
 * as the whole content.
 */
package com.belvarex.xd.main.recommend;

import android.os.Bundle;

import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.ui.BaseUI;

public class XDNearbyActivity extends BaseCheckVersionActivity {
	BaseUI mbaseUi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mbaseUi = new XDNearByUI(this);
		setContentView(mbaseUi.getView());
	}


}
