/*
 * Lays every adapter item into a horizontal LinearLayout inside the scroll view and rebuilds that
 * row whenever the adapter reports a change, reusing views by position. Item clicks are reported
 * by position through IOnItemClickListener.
 */
package com.belvarex.xd.myview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal strip of adapter items that starts at the left edge (a Gallery would center its
 * first item) and scrolls freely. Every item's view stays in place, so views can be found by tag.
 */
public class AlignLeftGallery extends HorizontalScrollView {

	private LinearLayout mContainer;
	private BaseAdapter mAdapter;
	private IOnItemClickListener mOnItemClickListener;

	/**
	 * Both a change and an invalidation rebuild the whole row.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};

	public AlignLeftGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		// The row wraps its content, so it can grow wider than the scroll view, which is what
		// allows horizontal scrolling.
		addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(BaseAdapter adapter) {
		// Unregistering first stops the old adapter's changes from refilling this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		// Old views are cleared before filling, so a view from the previous adapter is never
		// offered to the new one for reuse.
		mContainer.removeAllViews();
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fillItems();
	}

	public void setOnItemClickListener(IOnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * Builds one view per item, giving the adapter the view already at that position to reuse.
	 */
	private void fillItems() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < mContainer.getChildCount() ? mContainer.getChildAt(i) : null;
			View item = mAdapter.getView(i, old, mContainer);
			// When the adapter returns a different view, the view at i is replaced in place, which
			// keeps each child index equal to its item position.
			if (item != old) {
				if (old != null) {
					mContainer.removeViewAt(i);
				}
				mContainer.addView(item, i);
			}
			final int position = i;
			// The listener is set again on every fill so that position matches the current index,
			// even for reused views.
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null listener makes clicks do nothing, and the listener may be set after
					// the adapter.
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(position);
					}
				}
			});
		}
		// Items beyond the new count are dropped.
		if (mContainer.getChildCount() > count) {
			// Example: shrinking from 5 items to 3 removes 2 views starting at index 3.
			mContainer.removeViews(count, mContainer.getChildCount() - count);
		}
	}

	public interface IOnItemClickListener {
		void onItemClick(int position);
	}
}
