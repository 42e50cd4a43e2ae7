/*
 * Replaces a fling with a single DPAD key step, so the Gallery's own selection animation moves to
 * the neighbouring picture and the fling speed never matters.
 */
package com.belvarex.xd.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery of full-width pictures that moves exactly one picture per swipe, however fast the
 * swipe is.
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A swipe to the right shows the previous picture, one to the left the next.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		// Returning true reports the fling as handled, so the Gallery's own fling never runs; a
		// velocity of exactly zero moves to the next picture.
		return true;
	}
}
