/*
 * Draws itself on each onDraw from a few fields read from XML attributes in the constructor and
 * from the progress set through setProgress. The circle is the largest that fits inside the
 * padding, centred in the view, and the sweep is progress / max of a full turn. One Paint is
 * reused, with its style and colour switched between the background circle and the progress shape.
 */
package com.belvarex.xd.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.belvarex.xd.R;

/**
 * Round progress indicator (the match degree ring). Progress runs clockwise from the top.
 * Attributes: max; fill (true draws a filled sector, false a ring); Paint_Width (ring width);
 * Paint_Color; Show_Bottom (draws the whole circle faintly under the progress); Inside_Interval
 * (gap between the outer ring and the filled sector).
 */
public class RoundProgressBar extends View {

	private static final int BOTTOM_COLOR = 0xFFE0E0E0;

	private Paint mPaint;
	private RectF mOval = new RectF();
	private int max = 100;
	private int progress = 0;
	private boolean fill = false;
	private float paintWidth;
	private int paintColor = 0xFFFF6C8E;
	private boolean showBottom = true;
	private float insideInterval = 0;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default ring width is 4dp in pixels, used when Paint_Width is absent.
		paintWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		max = a.getInt(R.styleable.RoundProgressBar_max, max);
		fill = a.getBoolean(R.styleable.RoundProgressBar_fill, fill);
		paintWidth = getSize(a, R.styleable.RoundProgressBar_Paint_Width, paintWidth);
		paintColor = a.getColor(R.styleable.RoundProgressBar_Paint_Color, paintColor);
		showBottom = a.getBoolean(R.styleable.RoundProgressBar_Show_Bottom, showBottom);
		insideInterval = getSize(a, R.styleable.RoundProgressBar_Inside_Interval, insideInterval);
		a.recycle();
		// max must be positive because onDraw divides by it, so zero or negative values fall back
		// to 100.
		if (max <= 0) {
			max = 100;
		}
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}

	/**
	 * Sizes may be written as dimensions ("4dp") or as plain numbers of pixels.
	 */
	private static float getSize(TypedArray a, int index, float defValue) {
		TypedValue value = a.peekValue(index);
		if (value == null) {
			return defValue;
		}
		// Plain numbers are returned as they are and used as pixels, with no density scaling.
		if (value.type == TypedValue.TYPE_DIMENSION) {
			return a.getDimension(index, defValue);
		}
		return a.getFloat(index, defValue);
	}

	/**
	 * Sets the progress, kept within 0 to max. Safe to call from any thread.
	 */
	public void setProgress(int progress) {
		// Values are clamped, so 150 with a max of 100 draws a full circle and -5 draws nothing.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		float size = Math.min(right - left, bottom - top);
		if (size <= 0) {
			return;
		}
		float cx = (left + right) / 2;
		float cy = (top + bottom) / 2;
		// The stroke is centred on the radius, so the radius is pulled in by half the stroke width
		// to keep the ring inside; a 100x100 view with no padding and an 8-pixel stroke gives a
		// radius of 46 and an outer edge at 50.
		float half = size / 2 - paintWidth / 2;
		mOval.set(cx - half, cy - half, cx + half, cy + half);
		// A progress of 25 of 100 gives a 90-degree sweep, from the top to the right side.
		float sweep = 360f * progress / max;

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(paintWidth);
		if (showBottom) {
			mPaint.setColor(BOTTOM_COLOR);
			canvas.drawCircle(cx, cy, half, mPaint);
		}
		mPaint.setColor(paintColor);
		if (fill) {
			// The sector sits inside the ring, Inside_Interval away from it.
			float inner = half - paintWidth / 2 - insideInterval;
			// For example, a radius of 46, a stroke of 8 and an interval of 6 leave a sector
			// radius of 36; when nothing positive is left, only the background circle is drawn.
			if (inner > 0) {
				mOval.set(cx - inner, cy - inner, cx + inner, cy + inner);
				mPaint.setStyle(Paint.Style.FILL);
				// useCenter true joins the arc to the centre, which makes a pie slice.
				canvas.drawArc(mOval, -90, sweep, true, mPaint);
			}
		} else {
			canvas.drawArc(mOval, -90, sweep, false, mPaint);
		}
	}
}
