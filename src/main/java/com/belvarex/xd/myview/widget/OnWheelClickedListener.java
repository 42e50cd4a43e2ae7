package com.belvarex.xd.myview.widget;

import com.belvarex.xd.myview.WheelView;

/**
 * Notified with the wheel and the index of the item that was clicked.
 */
public interface OnWheelClickedListener {
	/**
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param itemIndex
	 *            the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
