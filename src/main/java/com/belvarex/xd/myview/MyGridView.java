/*
 * Overrides only measurement: the parent's height spec is replaced by an AT_MOST spec so GridView
 * sizes itself to all its rows, while the width spec is passed on unchanged.
 */
package com.belvarex.xd.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView for use inside a ScrollView: it is measured tall enough for all its rows, so it
 * never scrolls by itself and the outer ScrollView scrolls the whole page.
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size makes GridView add up the height of every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The parent's height limit is ignored here, so a grid with many rows makes the view just
		// as tall.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
