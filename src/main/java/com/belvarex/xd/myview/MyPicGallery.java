/*
 * Replaces a fling with a single DPAD key step, so the Gallery's own selection animation moves to
 * the neighbouring photo and the fling speed never matters.
 */
package com.belvarex.xd.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * The full-screen photo viewer's Gallery: a swipe moves exactly one photo on, however fast it
 * is, so photos are never skipped.
 */
public class MyPicGallery extends Gallery {

	public MyPicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A swipe to the right shows the previous photo, one to the left the next.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		// Returning true reports the fling as handled, so the Gallery's own fling never runs; a
		// velocity of exactly zero moves to the next photo.
		return true;
	}
}
