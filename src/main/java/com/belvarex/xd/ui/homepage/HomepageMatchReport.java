/*
 * Declares an activity whose click handler is empty and which overrides nothing else.
 */
package com.belvarex.xd.ui.homepage;

import android.view.View;

import com.belvarex.xd.BaseActivity;

/**
 * 配对测试报告
 */
public class HomepageMatchReport extends BaseActivity implements View.OnClickListener{

	@Override
	public void onClick(View v) {
	}
}
