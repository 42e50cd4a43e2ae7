/*
 * Shows one of three web pages in a WebView, chosen by the integer extra "type" from the launching
 * intent, and sets the matching title. Links tapped in the page open in the same view, and cached
 * copies are preferred over the network.
 */
package com.belvarex.xd.ui.set;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.Constants;
import com.belvarex.xd.R;

public class SetWebView extends BaseActivity implements View.OnClickListener {

	private WebView mwebview_Wv;
	private WebSettings webSet;

	/**
	 * Values expected in the type extra; any other value leaves the title unset and loads no page.
	 */
	private final int TYPE_XDHELP = 0, TYPE_PROTOCOL = 1, TYPE_LEVEL = 2;

	private int type = TYPE_XDHELP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.set_setwebview);
		try {
			// Falls back to the help page when the extra is missing.
			type = this.getIntent().getIntExtra("type", TYPE_XDHELP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		}

	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initView() {
		getTopBar();

		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);

		if (type == TYPE_XDHELP) {
			mTitle_Tv.setText("心动帮助");
		} else if (type == TYPE_PROTOCOL) {
			mTitle_Tv.setText("用户协议");
		} else if (type == TYPE_LEVEL) {
			mTitle_Tv.setText("如何提升等级");
		}

		mwebview_Wv = (WebView) this.findViewById(R.id.set_webview_wv);

		// 设置可以使用js
		webSet = mwebview_Wv.getSettings();
		webSet.setJavaScriptEnabled(true);
		// Loading the URL here and returning true keeps navigation inside this WebView instead of
		// handing links to another app.
		mwebview_Wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// Starts at 50 percent scale; overview mode and the wide viewport below fit wide pages to
		// the screen.
		mwebview_Wv.setInitialScale(50);

		mwebview_Wv.getSettings().setBuiltInZoomControls(true);
		// Uses any cached copy, even an expired one, and goes to the network only when nothing is
		// cached.
		mwebview_Wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mwebview_Wv.getSettings().setLoadWithOverviewMode(true);
		mwebview_Wv.getSettings().setUseWideViewPort(true);
		mwebview_Wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		if (type == TYPE_XDHELP) {
			mwebview_Wv.loadUrl(Constants.SET_XDHELP_URL);
		} else if (type == TYPE_PROTOCOL) {
			mwebview_Wv.loadUrl(Constants.SET_AGREEMENT_URL);
		} else if (type == TYPE_LEVEL) {
			mwebview_Wv.loadUrl(Constants.SET_LEVEL_URL);
		}

	}
}
