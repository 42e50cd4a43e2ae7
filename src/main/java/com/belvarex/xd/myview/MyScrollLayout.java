/*
 * Lays the children side by side, each as wide as the layout, and shows one page at a time by
 * scrolling the layout itself, so page i is in view at scrollX = i × width. A drag scrolls
 * directly in onTouchEvent. On release, snapToScreen animates with a Scroller that mScrollStep
 * steps every FRAME_DELAY ms, records the page in mCurScreen and calls onScreenChanged for
 * subclasses. mTouchState is shared by intercept and touch handling and tells whether this layout
 * has claimed a horizontal drag.
 */
package com.belvarex.xd.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: every child is one page as wide as this layout, laid out side by side. A
 * horizontal drag moves the pages and on release the layout snaps to the nearest page, or to the
 * next or previous page on a fast swipe.
 */
public class MyScrollLayout extends ViewGroup {

	/**
	 * REST means no drag has been claimed; SCROLLING means this layout owns the gesture and
	 * intercepts its events.
	 */
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/** 翻页所需的最小速度(像素/秒) */
	private static final int SNAP_VELOCITY = 600;
	private static final int FRAME_DELAY = 16;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	/** 当前页 */
	protected int mCurScreen = 0;
	private int mTouchState = TOUCH_STATE_REST;
	private int mTouchSlop;
	private float mLastMotionX;
	private float mLastMotionY;

	/**
	 * Steps the snap animation. It is posted with a delay rather than driven from drawing, so the
	 * pages settle even when nothing draws the layout.
	 */
	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			// The loop stops by itself once the scroller is finished; the last call that returns
			// true already places the layout on the final x.
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				postDelayed(this, FRAME_DELAY);
			}
		}
	};

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is always the size offered, and each visible page is measured at exactly that
		// width with the parent's height spec.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.measure(childWidthSpec, heightMeasureSpec);
				maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
			}
		}
		int height;
		// The height follows the spec mode: the exact size, the tallest page capped by the limit,
		// or the tallest page when unbounded.
		switch (MeasureSpec.getMode(heightMeasureSpec)) {
		case MeasureSpec.EXACTLY:
			height = MeasureSpec.getSize(heightMeasureSpec);
			break;
		case MeasureSpec.AT_MOST:
			height = Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
			break;
		default:
			height = maxHeight;
			break;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int width = r - l;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// Pages are placed one width apart from x = 0, and GONE children take no slot.
				child.layout(childLeft, 0, childLeft + width, child.getMeasuredHeight());
				childLeft += width;
			}
		}
		// A new width (or fewer pages) moves the current page back into view.
		if (mScroller.isFinished() && mTouchState == TOUCH_STATE_REST) {
			// With no pages, count - 1 is -1 and the page falls back to 0; this is skipped while
			// an animation or drag runs, so the pages do not jump under the finger.
			mCurScreen = Math.max(0, Math.min(mCurScreen, count - 1));
			scrollTo(mCurScreen * width, 0);
		}
	}

	/**
	 * Snaps to whichever page covers more than half of the view.
	 */
	private void snapToDestination() {
		final int screenWidth = getWidth();
		// Before the first layout the width is 0 and there is no page to snap to.
		if (screenWidth == 0) {
			return;
		}
		// With a width of 480, scrollX 700 gives (700 + 240) / 480 = 1, so page 1; 719 still gives
		// 1, and 720 gives 2.
		snapToScreen((getScrollX() + screenWidth / 2) / screenWidth);
	}

	protected void snapToScreen(int whichScreen) {
		// The target is clamped to existing pages, so a swipe past either end snaps back.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		final int destX = whichScreen * getWidth();
		if (getScrollX() != destX) {
			final int delta = destX - getScrollX();
			removeCallbacks(mScrollStep);
			// The duration is one millisecond per pixel, so a 480-pixel move takes 480 ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
			post(mScrollStep);
		}
		// onScreenChanged runs when the animation starts and only when the index really changes; a
		// snap back to the same page reports nothing.
		if (whichScreen != mCurScreen) {
			mCurScreen = whichScreen;
			onScreenChanged(mCurScreen);
		}
	}

	/**
	 * Jumps to a page at once, without animation and without reporting a page change.
	 */
	protected void setToScreen(int whichScreen) {
		mScroller.abortAnimation();
		removeCallbacks(mScrollStep);
		mCurScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// The current width is used, so before layout this scrolls to 0 and onLayout later moves
		// the page into place.
		scrollTo(mCurScreen * getWidth(), 0);
	}

	/**
	 * Called each time a different page becomes the current one.
	 */
	protected void onScreenChanged(int currentIndex) {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Once a drag is claimed, every further move is taken without testing again.
		if (action == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_REST) {
			return true;
		}
		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			// A touch that lands during a snap animation is claimed at once, so the finger catches
			// the moving pages.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(mLastMotionX - x);
			final int yDiff = (int) Math.abs(mLastMotionY - y);
			// Only a mainly horizontal drag is taken from the page's own views.
			if (xDiff > mTouchSlop && xDiff > yDiff) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = x;
				// This also stops the parents from taking the drag for their own scrolling.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without pages there is nothing to move, and the touch is left to others.
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		final float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
				removeCallbacks(mScrollStep);
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// deltaX is positive when the finger moves left, which scrolls toward higher pages.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			// The drag stops at the first and the last page.
			int maxScrollX = (getChildCount() - 1) * getWidth();
			int newScrollX = Math.max(0, Math.min(getScrollX() + deltaX, maxScrollX));
			scrollTo(newScrollX, 0);
			break;
		case MotionEvent.ACTION_UP:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// Velocity is in pixels per second, positive to the right. A fast swipe right goes
			// back one page and a fast swipe left forward one, counted from mCurScreen; at the
			// first or last page, or on a slow release, the nearest page wins.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			releaseVelocityTracker();
			mTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToDestination();
			releaseVelocityTracker();
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		return true;
	}

	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
