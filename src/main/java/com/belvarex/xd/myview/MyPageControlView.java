/*
 * Keeps only a count and rebuilds all its dot ImageViews on each generatePageControl call, so the
 * owner must call setCount first and then call generatePageControl again whenever the selection
 * changes.
 */
package com.belvarex.xd.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvarex.xd.R;

/**
 * Page dots for a gallery: one dot per item, the current one highlighted. Unlike
 * PageControlView it is not bound to a ScrollLayout; the owner sets the count and calls
 * generatePageControl on every selection.
 */
public class MyPageControlView extends LinearLayout {

	private Context context;
	private int count;

	public MyPageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Takes effect only at the next generatePageControl call; the dots already shown stay as they
	 * are.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Redraws the dots with currentIndex (zero-based) highlighted. A single page shows no dots.
	 */
	public void generatePageControl(int currentIndex) {
		removeAllViews();
		if (count > 1) {
			for (int i = 0; i < count; i++) {
				ImageView imageView = new ImageView(context);
				// An index outside 0..count-1 leaves every dot unhighlighted.
				if (i == currentIndex) {
					imageView.setImageResource(R.drawable.page_indicator_focused);
				} else {
					imageView.setImageResource(R.drawable.page_indicator);
				}
				addView(imageView);
			}
		}
	}
}
