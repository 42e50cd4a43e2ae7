/*
 * Draws a row of page-indicator dots for a ScrollLayout, showing at most six pages at a time.
 * bindScrollViewGroup takes the page count from the layout's children, draws the dots once for the
 * current screen and redraws them on every screen change. generatePageControl rebuilds all child
 * views from scratch on each call.
 */
package com.belvarex.xd.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvarex.xd.R;

public class PageControlView extends LinearLayout {

	private Context context;
	/**
	 * Number of pages; set from the bound layout's child count and zeroed by reset.
	 */
	private int count;

	public void bindScrollViewGroup(ScrollLayout group) {
		this.count = group.getChildCount();
		System.out.println("count=" + count);
		generatePageControl(group.getCurrentScreenIndex());
		group.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
			@Override
			public void onScreenChange(int currentIndex) {
				generatePageControl(currentIndex);
			}
		});
	}
	
	/**
	 * With count zeroed, generatePageControl adds no views, so the control is left empty until it
	 * is bound again.
	 */
	public void reset(){
		this.removeAllViews();
		this.removeAllViewsInLayout();
		this.count=0;
		generatePageControl(0);
	}
	
	public PageControlView(Context context) {
		super(context);
		init(context);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}


	/**
	 * Pages are grouped in windows of six; the selected dot marks the current page. Example:
	 * currentIndex 7 gives pageNo 8, 8 % 6 is 2, so currentNum is 8 / 6 * 6 = 6 and pages 7 to 12
	 * are drawn with page 8 selected.
	 */
	private void generatePageControl(int currentIndex) {
		removeAllViews();
		int pageNum = 6;
		int pageNo = currentIndex + 1;
		int pageSum = count;
		if(pageSum>1){	
			// A page number that is a multiple of six stays in its own window: pageNo 6 gives (1 -
			// 1) * 6 = 0, not 6.
			int currentNum = pageNo % pageNum == 0 ? (pageNo / pageNum - 1) * pageNum 
					: pageNo / pageNum * pageNum;// 每六页的第一页
			currentNum = currentNum < 0 ? 0 : currentNum;
			// Past the first window, an ImageView with no image is put before the dots.
			if (pageNo > pageNum) {
				ImageView imageView = new ImageView(context);
				addView(imageView);
			}
			for (int i = 0; i < pageNum; i++) {
				if (currentNum + i + 1 <= pageSum && pageSum>=2) {
					ImageView imageView = new ImageView(context);
					if (currentNum + i + 1 == pageNo) {
						imageView.setImageResource(R.drawable.radio_sel);
					} else {
						imageView.setImageResource(R.drawable.radio);
					}
					addView(imageView);
				} else {
					break;
				}
			}
			// When pages remain after this window, an ImageView with no image is added after the
			// dots.
			if (pageSum > currentNum + pageNum) {
				ImageView imageView = new ImageView(context);
				addView(imageView);
			}
		}
	}
}
