/*
 * Shows the picture whose URL comes in the "pic" extra in a full-screen WebView, starting at 50
 * percent scale.
 */
package com.belvarex.xd.chat;

import android.os.Bundle;
import android.webkit.WebView;

import com.belvarex.xd.BaseActivity;

public class ChatShowPicActivity extends BaseActivity {

	private WebView main_Wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		main_Wv = new WebView(this);
		setContentView(main_Wv);
		String imageUrl = getIntent().getStringExtra("pic");
		main_Wv.loadUrl(imageUrl);
		main_Wv.setInitialScale(50);
	}

}
