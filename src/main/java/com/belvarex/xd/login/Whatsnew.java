/*
 * Shows five intro pages in a ViewFlipper. A tap on a page or a leftward fling moves forward, and
 * a rightward fling moves back. Moving past the last page opens GuideRegistLogin and closes this
 * screen. Every touch event passes through the gesture detector before the pages see it.
 */
package com.belvarex.xd.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;

/**
 * 第一次进入APP时的介绍页，左右滑动或点击翻页，最后一页进入 GuideRegistLogin
 */
public class Whatsnew extends BaseActivity {

	private static final int[] PAGES = { R.layout.page0, R.layout.page1, R.layout.page2, R.layout.page3,
			R.layout.page4 };

	private ViewFlipper mPages_Vf;
	private GestureDetector mGestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whatsnew_viewpager);
		mPages_Vf = (ViewFlipper) findViewById(R.id.whatsnew_viewpager);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int page : PAGES) {
			// Inflated with the flipper as parent but not attached, so the layout params come from
			// the flipper; the view is then added explicitly.
			View pageView = inflater.inflate(page, mPages_Vf, false);
			pageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					next();
				}
			});
			mPages_Vf.addView(pageView);
		}
		mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Mostly vertical flings are not consumed.
				if (Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				if (velocityX < 0) {
					next();
				} else if (mPages_Vf.getDisplayedChild() > 0) {
					mPages_Vf.showPrevious();
				}
				return true;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 滑动翻页，点击仍交给页面
		if (mGestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void next() {
		// With five pages the last index is 4, and calling next() there leaves the intro.
		if (mPages_Vf.getDisplayedChild() < PAGES.length - 1) {
			mPages_Vf.showNext();
		} else {
			Intent intent = new Intent(this, GuideRegistLogin.class);
			startActivity(intent);
			finish();
		}
	}
}
