/*
 * Keeps the picture's pixel size in imageWidth and imageHeight, set through the constructor or the
 * setters, and onMeasure scales that size by one factor chosen to fit the space offered. Until
 * both values are positive it measures as a plain ImageView. FIT_CENTER then draws the picture
 * inside the measured box.
 */
package com.belvarex.xd.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView for the photo galleries. It knows the real size of its picture and measures
 * itself to the largest size of that aspect ratio that fits the space its parent offers, so the
 * picture is shown whole and undistorted, and a bigger layout size zooms it.
 */
public class MyImageView extends ImageView {

	private int imageWidth;
	private int imageHeight;

	public MyImageView(Context context, int imageWidth, int imageHeight) {
		super(context);
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		setScaleType(ScaleType.FIT_CENTER);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}

	/**
	 * Each setter asks for a new layout, because the measured size depends on both values.
	 */
	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
		requestLayout();
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (imageWidth <= 0 || imageHeight <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// An UNSPECIFIED side is bounded by the picture's own size; EXACTLY and AT_MOST are both
		// read as an upper limit, so the result may be smaller than an exact size.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? imageWidth : MeasureSpec.getSize(widthMeasureSpec);
		int maxHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? imageHeight : MeasureSpec.getSize(heightMeasureSpec);
		// For example, a 600x400 picture offered 480x854 is shown at 480x320.
		float scale = Math.min((float) maxWidth / imageWidth, (float) maxHeight / imageHeight);
		setMeasuredDimension(Math.round(imageWidth * scale), Math.round(imageHeight * scale));
	}
}
