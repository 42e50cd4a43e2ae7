/*
 * Holds a menu (child 0) and a screen (child 1), both laid out full size at the same place, and
 * opens the menu by moving the screen with setTranslationX rather than by scrolling. Every move
 * goes through setOffset, which records mOffset, moves the screen and shows or hides the menu.
 * Animated moves come from slideTo, which starts a Scroller that mSlideStep steps every
 * FRAME_DELAY ms. mScreenState is set when a move starts, so it names where the screen is going,
 * not where it is. onInterceptTouchEvent decides whether a gesture belongs to the layout, and
 * onTouchEvent then drags, snaps or closes.
 */
package com.belvarex.xd.myview;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * The sliding menu shell of the main screen. Child 0 is the menu, child 1 the current screen,
 * drawn on top of it. Opening slides the screen to the right until only a strip of it is left
 * at the right edge, uncovering the menu; closing slides it back. A drag from the left edge
 * opens the menu by hand, and a tap or a drag to the left on the strip closes it.
 */
public class FlipperLayout extends ViewGroup {

	/** 关闭(当前界面铺满屏幕) */
	public static final int SCREEN_STATE_CLOSE = 0;
	/** 打开(菜单可见) */
	public static final int SCREEN_STATE_OPEN = 1;

	/**
	 * DURATION is the slide length in milliseconds whatever the distance, FRAME_DELAY the wait
	 * between steps, and SNAP_VELOCITY the release speed in pixels per second past which the swipe
	 * direction alone decides open or close.
	 */
	private static final int DURATION = 400;
	private static final int FRAME_DELAY = 16;
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mScreenState = SCREEN_STATE_CLOSE;
	/** How far the screen is moved to the right now. */
	private int mOffset = 0;
	/** Width of the strip of the screen left showing when open. */
	private int mRemainWidth;
	/** Width of the left edge where a drag can open the menu. */
	private int mEdgeWidth;
	/**
	 * mTracking is set on ACTION_DOWN when the touch starts where this layout may take it, and
	 * mDragging once it has moved far enough the right way; mDownX and mDownY hold the down point
	 * for the slop test, and mLastX is the point the next drag step is measured from.
	 */
	private int mTouchSlop;
	private boolean mDragging;
	private boolean mTracking;
	private float mDownX;
	private float mDownY;
	private float mLastX;

	/**
	 * Steps the slide. It is posted with a delay rather than driven from drawing, so the slide
	 * settles even when nothing draws the layout.
	 */
	private final Runnable mSlideStep = new Runnable() {
		@Override
		public void run() {
			// setOffset runs even on the step where the scroller reports it is done, so every
			// slide ends exactly on its target offset.
			boolean more = mScroller.computeScrollOffset();
			setOffset(mScroller.getCurrX());
			if (more) {
				postDelayed(this, FRAME_DELAY);
			}
		}
	};

	public FlipperLayout(Context context) {
		super(context);
		mScroller = new Scroller(context);
		// The strip is 60dp and the edge zone 30dp, converted to pixels; at a density of 1.5 that
		// is 90 and 45 pixels.
		mRemainWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());
		mEdgeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
				getResources().getDisplayMetrics());
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 0 when the current screen covers the menu (also while it slides closed), 1 when the menu is
	 * open or opening.
	 */
	public int getScreenState() {
		return mScreenState;
	}

	/**
	 * Slides the current screen right to show the menu.
	 */
	public void open() {
		// The state is set before moving so that updateMenuVisibility shows the menu at once,
		// while the offset is still 0.
		mScreenState = SCREEN_STATE_OPEN;
		updateMenuVisibility();
		slideTo(getOpenOffset());
	}

	/**
	 * Makes view the current screen, replacing the one shown, and slides it over the menu.
	 */
	public void close(View view) {
		// Passing the screen already shown only slides it closed; any other view replaces child 1,
		// and onViewAdded places it at the current offset so the swap does not jump before the
		// slide.
		View content = getContent();
		if (content != view) {
			if (content != null) {
				removeView(content);
			}
			addView(view);
		}
		close();
	}

	private void close() {
		// The menu stays visible during the slide and is hidden by setOffset only when the offset
		// reaches 0.
		mScreenState = SCREEN_STATE_CLOSE;
		slideTo(0);
	}

	private View getContent() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	/**
	 * The offset at which only the strip is left showing, for example 480 - 90 = 390 pixels; it is
	 * 0 before the layout has a width or when the strip is wider than the layout.
	 */
	private int getOpenOffset() {
		return Math.max(0, getWidth() - mRemainWidth);
	}

	private void slideTo(int offset) {
		// A running slide is stopped first, so a new slide starts from where the screen is now;
		// when the screen is already at the target, setOffset still runs so the menu visibility
		// follows the new state.
		removeCallbacks(mSlideStep);
		mScroller.abortAnimation();
		if (offset == mOffset) {
			setOffset(offset);
			return;
		}
		// mSlideStep is posted at once and reposts itself while the scroller runs.
		mScroller.startScroll(mOffset, 0, offset - mOffset, 0, DURATION);
		post(mSlideStep);
	}

	/**
	 * Moves the current screen.
	 */
	private void setOffset(int offset) {
		// Only the translation changes and the children stay laid out at 0, which is why touch
		// handling compares x with mOffset to find the strip.
		mOffset = offset;
		View content = getContent();
		if (content != null) {
			content.setTranslationX(offset);
		}
		updateMenuVisibility();
		invalidate();
	}

	/**
	 * The menu is hidden whenever the screen fully covers it.
	 */
	private void updateMenuVisibility() {
		// INVISIBLE rather than GONE keeps the menu measured and laid out while it is covered.
		if (getChildCount() > 0) {
			getChildAt(0).setVisibility(mOffset == 0 && mScreenState == SCREEN_STATE_CLOSE
					? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		// A newly shown screen starts where the old one was, then slides closed.
		if (indexOfChild(child) == 1) {
			child.setTranslationX(mOffset);
		}
		updateMenuVisibility();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The layout takes whatever size its parent offers and gives both children exactly that
		// size.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
		}
		// Keeps an open menu open at the right place after a size change.
		if (changed && mScroller.isFinished()) {
			// A slide still running is left alone, because its target was taken from the old
			// width.
			setOffset(mScreenState == SCREEN_STATE_OPEN ? getOpenOffset() : 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final float x = ev.getX();
		final float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mLastX = x;
			mDragging = false;
			// When open, any touch on the strip of the screen belongs to this layout.
			mTracking = mScreenState == SCREEN_STATE_OPEN ? x >= mOffset
					: x <= mEdgeWidth;
			// When open, the gesture is taken from its first event so the screen's own views never
			// see it; when closed, the child may handle it until a rightward drag begins.
			return mScreenState == SCREEN_STATE_OPEN && mTracking;
		case MotionEvent.ACTION_MOVE:
			if (mTracking && !mDragging) {
				float dx = x - mDownX;
				float dy = y - mDownY;
				// Only a drag toward the other state counts, to the left when open and to the
				// right when closed, and it must pass the touch slop and be more horizontal than
				// vertical.
				boolean rightWay = mScreenState == SCREEN_STATE_OPEN ? dx < 0 : dx > 0;
				if (rightWay && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
					mDragging = true;
					mLastX = x;
				}
			}
			return mDragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that started outside the edge zone or the strip are refused, so they go back to
		// the parents.
		if (!mTracking) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		final float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(mSlideStep);
			mScroller.abortAnimation();
			break;
		case MotionEvent.ACTION_MOVE:
			// When no child took the touch, events arrive here without the drag test in the
			// intercept step, so the slop test is repeated here in either direction.
			if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// The screen moves by the change since the last event, clamped to
				// 0..getOpenOffset(); at 390 of 390, a finger moving left 30 pixels gives 360.
				int offset = mOffset + (int) (x - mLastX);
				mLastX = x;
				setOffset(Math.max(0, Math.min(offset, getOpenOffset())));
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				// Velocity is in pixels per second, positive to the right. With an open offset of
				// 390, a slow release at 200 is past 195, so the menu opens.
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocityX = mVelocityTracker.getXVelocity();
				// A fast swipe decides the way; otherwise the nearer end wins.
				if (velocityX > SNAP_VELOCITY
						|| (velocityX >= -SNAP_VELOCITY && mOffset > getOpenOffset() / 2)) {
					open();
				} else {
					close();
				}
			} else if (mScreenState == SCREEN_STATE_OPEN) {
				// A tap on the strip closes the menu.
				close();
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture slides back to the state it started in.
			if (mScreenState == SCREEN_STATE_OPEN) {
				open();
			} else {
				close();
			}
			endTouch();
			break;
		}
		return true;
	}

	/**
	 * Clears the gesture flags so the next ACTION_DOWN starts fresh, and returns the tracker for
	 * reuse.
	 */
	private void endTouch() {
		mDragging = false;
		mTracking = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	public interface OnOpenListener {
		void open();
	}
}
