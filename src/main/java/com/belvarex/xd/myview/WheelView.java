/*
 * Keeps a window of item views as children, one per entry of childItems, built by buildItems
 * around currentItem and placed by layoutItems from currentItem and scrollingOffset. Every
 * movement, whether a drag, a fling, a justify or a tap, goes through doScroll, which turns whole
 * item heights in scrollingOffset into a change of the current item. Animated moves run a Scroller
 * from 0 each time, and scrollStep passes the change since lastScrollY to doScroll. When a drag or
 * fling ends, justify settles the wheel, finishScrolling tells the scroll listeners, and changes
 * of the current item go to the changing listeners.
 */
package com.belvarex.xd.myview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.belvarex.xd.R;
import com.belvarex.xd.myview.widget.OnWheelChangedListener;
import com.belvarex.xd.myview.widget.OnWheelClickedListener;
import com.belvarex.xd.myview.widget.OnWheelScrollListener;
import com.belvarex.xd.myview.widget.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A vertical picker wheel. It shows VISIBLE_ITEMS items of its adapter with the current item in
 * the middle band. Dragging turns the wheel, a fling keeps it turning, and when it stops it
 * settles on the item nearest the middle, which becomes the current item. Tapping an item turns
 * the wheel to it.
 */
public class WheelView extends ViewGroup {

	/** 可见条目数 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * SCROLL_DURATION is the length in ms of a tap-scroll (justify uses half), FRAME_DELAY the
	 * wait between steps, and MIN_FLING_VELOCITY the release speed in pixels per second below
	 * which a drag is not flung.
	 */
	private static final int SCROLL_DURATION = 400;
	private static final int FRAME_DELAY = 16;
	private static final int MIN_FLING_VELOCITY = 100;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	/**
	 * itemHeight is the height of one item slot, the tallest child found in onMeasure; it is 0
	 * until then, and while it is 0 drags, flings and doScroll do nothing.
	 */
	private int itemHeight = 0;
	/** How far the items are moved down from their resting place, less than one item. */
	private int scrollingOffset = 0;
	/** Item index shown by each child, in child order. */
	private List<Integer> childItems = new ArrayList<Integer>();
	/**
	 * Item views taken out of the window are kept here for the adapter to reuse, and views for
	 * places outside the items go to recycledEmptyItems; setViewAdapter clears both pools.
	 */
	private LinkedList<View> recycledItems = new LinkedList<View>();
	private LinkedList<View> recycledEmptyItems = new LinkedList<View>();

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	/**
	 * lastScrollY is the scroller y already applied to the wheel; every animation starts at 0, and
	 * this is reset to 0 with it.
	 */
	private int lastScrollY;
	/** True while the wheel moves only to settle on an item. */
	private boolean justifying;
	/**
	 * isScrollingPerformed makes each scroll start and finish be reported once; touchMoved tells a
	 * drag from a tap.
	 */
	private boolean isScrollingPerformed;
	private boolean touchMoved;
	private float downY;
	private float lastTouchY;
	private int touchSlop;
	private Drawable centerDrawable;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Any change in the adapter's data rebuilds all item views, since the count or the
			// content may differ.
			invalidateWheel();
		}

		@Override
		public void onInvalidated() {
			invalidateWheel();
		}
	};

	/**
	 * Steps the scroller. It is posted with a delay rather than driven from drawing, so the wheel
	 * settles even when nothing draws it.
	 */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			// A step with no change counts as moved. When doScroll stops at an end or the scroller
			// is done, a drag or fling goes on into justify, while a justify or tap-scroll
			// finishes.
			boolean moved = delta == 0 || doScroll(delta);
			if (more && moved) {
				postDelayed(this, FRAME_DELAY);
			} else if (!justifying) {
				justify();
			} else {
				justifying = false;
				finishScrolling();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The middle-band drawable is drawn over the items in dispatchDraw; wheel_bg is set only
		// when the layout gives no background.
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.wheel_bg);
		}
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// The observer moves from the old adapter to the new one, and the pools are emptied
		// because their views came from the old adapter.
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		recycledItems.clear();
		recycledEmptyItems.clear();
		invalidateWheel();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index (kept within the items) the current item at once, stopping any scrolling.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// With 10 items, an index of 15 gives item 9. The changing listeners are told only when
		// the index differs; with the same index the offset is cleared and the items are placed
		// again.
		index = Math.max(0, Math.min(index, count - 1));
		stopScrolling();
		scrollingOffset = 0;
		if (index != currentItem) {
			changeCurrentItem(index);
		} else {
			layoutItems();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void removeClickingListener(OnWheelClickedListener listener) {
		clickingListeners.remove(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/**
	 * The adapter or its data changed: the current item is kept within the items and the item
	 * views are built again.
	 */
	private void invalidateWheel() {
		stopScrolling();
		scrollingOffset = 0;
		int count = getItemsCount();
		// When items were removed the current item is kept in range: with 4 items left, 7 becomes
		// 3, and with none it becomes 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		// The old views are dropped rather than pooled, and the adapter is asked again for every
		// item.
		removeAllItems();
		buildItems();
		requestLayout();
		invalidate();
	}

	private void changeCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		// The window is rebuilt and placed before the listeners run, so they see the wheel already
		// at its new item.
		buildItems();
		layoutItems();
		requestLayout();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private void removeAllItems() {
		childItems.clear();
		removeAllViews();
	}

	/**
	 * Makes the children the items around the current one: the visible ones plus one more on each
	 * side, which shows partly while the wheel turns. Views of items no longer needed are reused.
	 */
	private void buildItems() {
		if (viewAdapter == null) {
			return;
		}
		// half is 3, so the window holds seven items: current 5 gives items 2 to 8, and current 0
		// gives -3 to 3, where -3 to -1 get empty items. When the window has not moved, nothing is
		// rebuilt.
		int half = VISIBLE_ITEMS / 2 + 1;
		int first = currentItem - half;
		int last = currentItem + half;
		if (!childItems.isEmpty() && childItems.get(0) == first
				&& childItems.get(childItems.size() - 1) == last) {
			return;
		}
		int count = getItemsCount();
		List<View> oldViews = new ArrayList<View>();
		List<Integer> oldItems = new ArrayList<Integer>(childItems);
		for (int i = 0; i < getChildCount(); i++) {
			oldViews.add(getChildAt(i));
		}
		removeAllViews();
		childItems.clear();
		// Items still shown keep their own views; the rest go back to the pools.
		View[] kept = new View[last - first + 1];
		for (int i = 0; i < oldViews.size(); i++) {
			int item = oldItems.get(i);
			// kept is indexed from first, and an old view stays in place only for a real item
			// still in the window.
			if (item >= first && item <= last && (item >= 0 && item < count)) {
				kept[item - first] = oldViews.get(i);
			} else if (item >= 0 && item < count) {
				recycledItems.add(oldViews.get(i));
			} else {
				recycledEmptyItems.add(oldViews.get(i));
			}
		}
		for (int item = first; item <= last; item++) {
			View view;
			if (item >= 0 && item < count) {
				view = kept[item - first];
				if (view == null) {
					// The adapter gets a pooled view, or null when the pool is empty, to reuse or
					// replace.
					view = viewAdapter.getItem(item, recycledItems.poll(), this);
				}
			} else {
				view = viewAdapter.getEmptyItem(recycledEmptyItems.poll(), this);
			}
			// A null view is skipped and its item gets no entry in childItems, so childItems and
			// the children stay in step.
			if (view != null) {
				addView(view);
				childItems.add(item);
				// Once the wheel has a size, new items are measured now so they can be placed
				// at once, before the next layout pass.
				if (getWidth() > 0) {
					measureItem(view, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY));
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int paddingH = getPaddingLeft() + getPaddingRight();
		int maxWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureItem(child, widthMeasureSpec);
			maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Every slot takes the tallest item's height, and shorter items are laid out stretched to
		// it; items 40 pixels tall give a preferred height of 200 plus padding.
		itemHeight = maxHeight;
		int width = resolveSize(Math.max(maxWidth + paddingH, getSuggestedMinimumWidth()),
				widthMeasureSpec);
		int height = resolveSize(Math.max(itemHeight * VISIBLE_ITEMS + getPaddingTop()
				+ getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/**
	 * An item is as wide as its layout asks within the wheel, and as tall as it needs.
	 */
	private void measureItem(View child, int widthMeasureSpec) {
		LayoutParams lp = child.getLayoutParams();
		int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
				getPaddingLeft() + getPaddingRight(), lp.width);
		// A fixed layout height is used as it is; otherwise the item may be as tall as its
		// content.
		int childHeightSpec = lp.height >= 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutItems();
	}

	/** Top of the middle band, where the current item rests. */
	private int getCenterTop() {
		int inner = getHeight() - getPaddingTop() - getPaddingBottom();
		// With 200 pixels inside the padding and 40-pixel items, the band starts at paddingTop +
		// 80, the third of five slots.
		return getPaddingTop() + (inner - itemHeight) / 2;
	}

	private void layoutItems() {
		int innerLeft = getPaddingLeft();
		int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int centerTop = getCenterTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// With the band at 80, an item height of 40, current item 5 and an offset of 10, item
			// 6 goes to 80 + 40 + 10 = 130; each item is centred across the inner width.
			int top = centerTop + (childItems.get(i) - currentItem) * itemHeight + scrollingOffset;
			int left = innerLeft + (innerWidth - child.getMeasuredWidth()) / 2;
			child.layout(left, top, left + child.getMeasuredWidth(), top + itemHeight);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (centerDrawable != null && itemHeight > 0) {
			int centerTop = getCenterTop();
			// The band is drawn after the children, so it lies over the middle item across the
			// full width.
			centerDrawable.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
			centerDrawable.draw(canvas);
		}
	}

	/**
	 * Moves the items by delta pixels (down when positive). Each whole item passed makes the next
	 * item current. The wheel stops at its first and last item; returns false when it had to stop
	 * there.
	 */
	private boolean doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0 || itemHeight == 0) {
			return false;
		}
		boolean free = true;
		scrollingOffset += delta;
		// Integer division truncates toward zero, so both directions fold the same way. With a
		// height of 40, current item 5, an offset of 30 and a delta of 25, the offset is 55, one
		// item: item 4 becomes current and 15 pixels remain. -55 gives item 6 and -15.
		int items = scrollingOffset / itemHeight;
		int pos = currentItem - items;
		if (pos < 0) {
			items = currentItem;
			pos = 0;
		} else if (pos >= count) {
			items = currentItem - (count - 1);
			pos = count - 1;
		}
		int offset = scrollingOffset - items * itemHeight;
		// At the first item the wheel cannot move further down, and at the last it cannot move
		// further up; the offset is dropped, and false tells the step loop to stop.
		if ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0)) {
			offset = 0;
			free = false;
		}
		scrollingOffset = offset;
		if (pos != currentItem) {
			changeCurrentItem(pos);
		} else {
			layoutItems();
		}
		return free;
	}

	/**
	 * Turns the wheel by the given number of items (down the list when positive).
	 */
	private void scrollItems(int items) {
		startScrolling();
		removeCallbacks(scrollStep);
		scroller.forceFinished(true);
		justifying = true;
		lastScrollY = 0;
		// The wheel scrolls up by whole items and also cancels the current offset, so it ends
		// exactly on the target: 2 items of 40 with an offset of 10 give -90. justifying is set so
		// that it finishes without another justify.
		scroller.startScroll(0, 0, 0, -items * itemHeight - scrollingOffset, SCROLL_DURATION);
		postDelayed(scrollStep, FRAME_DELAY);
	}

	/**
	 * Moves the wheel to rest on the item nearest the middle band.
	 */
	private void justify() {
		int delta;
		// With a height of 40, an offset of 25 is past half, so the delta of 15 carries it on to
		// 40, which doScroll turns into the previous item at 0; an offset of -25 gives -15, and 10
		// gives -10, back to the same item.
		if (Math.abs(scrollingOffset) > itemHeight / 2) {
			delta = scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight
					- scrollingOffset;
		} else {
			delta = -scrollingOffset;
		}
		// Already at rest, so only the finish is reported.
		if (delta == 0) {
			justifying = false;
			finishScrolling();
			return;
		}
		justifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, delta, SCROLL_DURATION / 2);
		postDelayed(scrollStep, FRAME_DELAY);
	}

	private void stopScrolling() {
		// Stops any animation at once and reports the finish if a scroll was under way.
		removeCallbacks(scrollStep);
		scroller.forceFinished(true);
		justifying = false;
		finishScrolling();
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The items are only shown; every touch turns the wheel.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed even when the wheel is disabled or empty, so they never reach the
		// parents.
		if (!isEnabled() || getItemsCount() == 0 || itemHeight == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A wheel inside a scrolling page keeps the drag to itself.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// A touch stops a running fling or justify where it is.
			removeCallbacks(scrollStep);
			scroller.forceFinished(true);
			justifying = false;
			downY = y;
			lastTouchY = y;
			touchMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Past the touch slop the wheel follows the finger from where it went down.
			if (!touchMoved && Math.abs(y - downY) > touchSlop) {
				touchMoved = true;
				startScrolling();
			}
			if (touchMoved) {
				int delta = (int) (y - lastTouchY);
				if (delta != 0) {
					// Adding the whole-pixel delta rather than y keeps the fractional rest for the
					// next move, so slow drags are not lost.
					lastTouchY += delta;
					doScroll(delta);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchMoved) {
				velocityTracker.computeCurrentVelocity(1000);
				// Positive velocity is downward and turns the wheel toward earlier items. The
				// fling runs from 0 with wide bounds, the ends of the items are enforced by
				// doScroll, and scrollStep justifies when the fling stops.
				int velocityY = (int) velocityTracker.getYVelocity();
				if (Math.abs(velocityY) > MIN_FLING_VELOCITY) {
					lastScrollY = 0;
					scroller.fling(0, 0, 0, velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
					postDelayed(scrollStep, FRAME_DELAY);
				} else {
					justify();
				}
			} else {
				onTap(y);
			}
			releaseVelocityTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled drag still settles on an item.
			justify();
			releaseVelocityTracker();
			break;
		}
		return true;
	}

	/**
	 * A tap on an item reports it to the click listeners and turns the wheel to it.
	 */
	private void onTap(float y) {
		// With the band at 80, a height of 40, an offset of 0 and a tap at y 185, the distance is
		// 85 and round(2.125) = 2, so the tap picks the item two below the current one. A tap on
		// the middle item at rest reports the click but does not move the wheel.
		float distance = y - (getCenterTop() + itemHeight / 2f) - scrollingOffset;
		int items = Math.round(distance / itemHeight);
		int item = currentItem + items;
		// Taps on empty slots beyond the ends only settle the wheel.
		if (item < 0 || item >= getItemsCount()) {
			justify();
			return;
		}
		performClick();
		for (OnWheelClickedListener listener : clickingListeners) {
			listener.onItemClicked(this, item);
		}
		if (items != 0 || scrollingOffset != 0) {
			scrollItems(items);
		}
	}

	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
