/*
 * Lets the user pick a square crop of an image. onCreate decodes the Uri into mBitmap, sizes the
 * square to the short side, centres it on the long axis, and builds a scaled mDisplay plus a
 * drawable mPreview. Each touch move calls move, which converts view pixels to mBitmap pixels,
 * clamps mOffset and repaints through drawPreview. Confirm runs saveCut, which crops mBitmap at
 * mOffset, scales the result to at most OUTPUT_SIZE and writes a JPEG. mSide and mOffset stay in
 * mBitmap pixels and are multiplied by mDisplayScale only when drawing.
 */
package com.belvarex.xd.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 截图：Intent 的 data 为图片 Uri。截取一块正方形(边长为图片短边)，拖动图片选择位置，
 * 确定后保存为文件，路径放在结果的 "data" extra 里返回。
 */
public class ImageCutActivity extends BaseActivity implements View.OnClickListener {

	/** 读入图片的最大边长 */
	private static final int MAX_SIZE = 1280;
	/** 预览图的最大边长 */
	private static final int PREVIEW_SIZE = 640;
	/** 输出图片的最大边长 */
	private static final int OUTPUT_SIZE = 640;

	private ImageView mImage_Iv;
	private Bitmap mBitmap;
	private Bitmap mDisplay;
	private Bitmap mPreview;
	private float mDisplayScale;
	/** 正方形边长及其在长边方向上的偏移，单位为 mBitmap 的像素 */
	private int mSide;
	private float mOffset;
	private float mLastX, mLastY;
	private final Paint mShadePaint = new Paint();
	private final Paint mFramePaint = new Paint();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_cut);
		mImage_Iv = (ImageView) findViewById(R.id.imageView);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);

		mBitmap = loadBitmap(getIntent().getData());
		// On a failed decode the activity finishes before the display bitmaps or the touch
		// listener are set up.
		if (mBitmap == null) {
			showToast("图片读取失败");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		mSide = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
		// For example, a 1280x960 image gives mSide 960 and mOffset (1280 - 960) / 2 = 160, the
		// centred start.
		mOffset = (Math.max(mBitmap.getWidth(), mBitmap.getHeight()) - mSide) / 2f;
		// Never enlarges: for 1280x960 the scale is min(1, 640 / 1280) = 0.5, giving a 640x480
		// display bitmap; the max(1, ...) keeps a tiny image from reaching a zero size.
		mDisplayScale = Math.min(1f, (float) PREVIEW_SIZE / Math.max(mBitmap.getWidth(), mBitmap.getHeight()));
		mDisplay = Bitmap.createScaledBitmap(mBitmap, Math.max(1, Math.round(mBitmap.getWidth() * mDisplayScale)),
				Math.max(1, Math.round(mBitmap.getHeight() * mDisplayScale)), true);
		// A separate mutable ARGB_8888 bitmap, so drawPreview can repaint it through a Canvas
		// while mDisplay stays untouched; the ImageView shows this same bitmap.
		mPreview = Bitmap.createBitmap(mDisplay.getWidth(), mDisplay.getHeight(), Bitmap.Config.ARGB_8888);
		mShadePaint.setColor(Color.argb(0x99, 0, 0, 0));
		mFramePaint.setColor(Color.WHITE);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(2);
		drawPreview();
		mImage_Iv.setImageBitmap(mPreview);

		mImage_Iv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mLastX = event.getX();
					mLastY = event.getY();
					// Returning true for ACTION_DOWN is what makes the view deliver the
					// ACTION_MOVE events that follow.
					return true;
				case MotionEvent.ACTION_MOVE:
					move(event.getX() - mLastX, event.getY() - mLastY);
					mLastX = event.getX();
					mLastY = event.getY();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.confirm:
			String path = saveCut();
			if (StringUtils.isEmpty(path)) {
				showToast("图片保存失败");
				break;
			}
			Intent data = new Intent();
			data.putExtra("data", path);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

	private boolean isLandscape() {
		return mBitmap.getWidth() > mBitmap.getHeight();
	}

	/**
	 * 手指移动 dx、dy(界面像素)，正方形反向移动，即图片跟着手指走
	 */
	private void move(float dx, float dy) {
		// Before layout the view size is 0, which would make fit 0 and the delta infinite.
		if (mImage_Iv.getWidth() == 0 || mImage_Iv.getHeight() == 0) {
			return;
		}
		// fitCenter 下预览图到界面的缩放
		float fit = Math.min((float) mImage_Iv.getWidth() / mDisplay.getWidth(),
				(float) mImage_Iv.getHeight() / mDisplay.getHeight());
		// Only the long axis moves the square. With a 640x480 display in a 960x720 view, fit is
		// 1.5, so a 30 px drag becomes 30 / 1.5 / 0.5 = 40 bitmap pixels and mOffset goes from 160
		// to 120, within the clamp range 0..320.
		float delta = (isLandscape() ? dx : dy) / fit / mDisplayScale;
		// For a square image max is 0, so the offset stays 0 and the drag has no effect.
		float max = Math.max(mBitmap.getWidth(), mBitmap.getHeight()) - mSide;
		mOffset = Math.max(0, Math.min(max, mOffset - delta));
		drawPreview();
		// mPreview was changed in place, so invalidating the view is enough to show it.
		mImage_Iv.invalidate();
	}

	private void drawPreview() {
		Canvas canvas = new Canvas(mPreview);
		// Each repaint starts from a fresh copy of mDisplay, so shading from the previous position
		// never builds up.
		canvas.drawBitmap(mDisplay, 0, 0, null);
		float w = mDisplay.getWidth();
		float h = mDisplay.getHeight();
		float side = mSide * mDisplayScale;
		float start = mOffset * mDisplayScale;
		if (isLandscape()) {
			canvas.drawRect(0, 0, start, h, mShadePaint);
			canvas.drawRect(start + side, 0, w, h, mShadePaint);
			// The frame is inset by one pixel so the 2 px stroke stays inside the bitmap.
			canvas.drawRect(start, 1, start + side - 1, h - 1, mFramePaint);
		} else {
			canvas.drawRect(0, 0, w, start, mShadePaint);
			canvas.drawRect(0, start + side, w, h, mShadePaint);
			canvas.drawRect(1, start, w - 1, start + side - 1, mFramePaint);
		}
	}

	private String saveCut() {
		// Rounded to whole pixels; because move clamps mOffset to the long side minus mSide, the
		// crop stays inside mBitmap.
		int offset = Math.round(mOffset);
		Bitmap cut = isLandscape() ? Bitmap.createBitmap(mBitmap, offset, 0, mSide, mSide)
				: Bitmap.createBitmap(mBitmap, 0, offset, mSide, mSide);
		// Only shrinks; a side of OUTPUT_SIZE or less is saved at its own size.
		if (mSide > OUTPUT_SIZE) {
			cut = Bitmap.createScaledBitmap(cut, OUTPUT_SIZE, OUTPUT_SIZE, true);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// onClick treats an empty returned path as a failed save.
		return FileUtils.saveFile(FileUtils.FolderType.CACHE, StringUtils.getUUID() + ".jpg", out.toByteArray());
	}

	/**
	 * 读入图片，按 MAX_SIZE 缩小，并按拍照方向转正
	 */
	private Bitmap loadBitmap(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(uri, options);
			// The bounds-only decode returns no bitmap but fills outWidth and outHeight; a size
			// that is not positive means the data could not be read as an image.
			int longSide = Math.max(options.outWidth, options.outHeight);
			if (longSide <= 0) {
				return null;
			}
			int sample = 1;
			// Picks a power-of-two sample. For a 4000 px long side the loop stops at 2 because
			// 4000 / 4 = 1000 < 1280, so the decode is about 2000 px; the decoded long side always
			// stays under 2 * MAX_SIZE.
			while (longSide / (sample * 2) >= MAX_SIZE) {
				sample *= 2;
			}
			// Uses fresh Options so inJustDecodeBounds is off; decode opens a new stream because
			// it closed the first one.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			Bitmap bitmap = decode(uri, options);
			if (bitmap == null) {
				return null;
			}
			int degrees = 0;
			// EXIF is read only for file Uris, since this ExifInterface constructor takes a path;
			// images from other schemes are not rotated.
			if ("file".equals(uri.getScheme())) {
				int orientation = new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					degrees = 90;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					degrees = 180;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					degrees = 270;
				}
			}
			if (degrees != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(degrees);
				// A 90 or 270 degree rotation swaps width and height, so the landscape test in
				// onCreate sees the upright orientation.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = getContentResolver().openInputStream(uri);
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
