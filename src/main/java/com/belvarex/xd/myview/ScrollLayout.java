/*
 * Adds listener fan-out to MyScrollLayout: its onScreenChanged hook passes each page change, with
 * the new zero-based index, first to the OnScreenChangeListener and then to the
 * OnScreenChangeListenerDataLoad, skipping either one if it is not set.
 */
package com.belvarex.xd.myview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The paged layout of the emoticon panels. Besides paging it reports page changes to two
 * listeners: one for the page dots (PageControlView) and one for the screen that owns the data.
 */
public class ScrollLayout extends MyScrollLayout {

	private OnScreenChangeListener onScreenChangeListener;
	private OnScreenChangeListenerDataLoad onScreenChangeListenerDataLoad;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Removes every page and goes back to the first page, ready for a new set of pages.
	 */
	public void reset() {
		removeAllViews();
		// setToScreen reports no page change, so neither listener is called on reset; it also
		// stops any running snap.
		setToScreen(0);
	}

	public int getCurrentScreenIndex() {
		// The index changes as soon as a snap starts, so during the animation it already names the
		// target page.
		return mCurScreen;
	}

	@Override
	protected void onScreenChanged(int currentIndex) {
		if (onScreenChangeListener != null) {
			onScreenChangeListener.onScreenChange(currentIndex);
		}
		if (onScreenChangeListenerDataLoad != null) {
			onScreenChangeListenerDataLoad.onScreenChange(currentIndex);
		}
	}

	public void setOnScreenChangeListener(OnScreenChangeListener onScreenChangeListener) {
		this.onScreenChangeListener = onScreenChangeListener;
	}

	public void setOnScreenChangeListenerDataLoad(
			OnScreenChangeListenerDataLoad onScreenChangeListenerDataLoad) {
		this.onScreenChangeListenerDataLoad = onScreenChangeListenerDataLoad;
	}

	/** 页面切换监听(页码指示) */
	public interface OnScreenChangeListener {
		void onScreenChange(int currentIndex);
	}

	/** 页面切换监听(数据加载) */
	public interface OnScreenChangeListenerDataLoad {
		void onScreenChange(int currentIndex);
	}
}
