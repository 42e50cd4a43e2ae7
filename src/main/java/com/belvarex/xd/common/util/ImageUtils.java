package com.belvarex.xd.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

/**
 * 图片处理工具类
 */
public class ImageUtils {

	/** 描边宽度 */
	private static final int STROKE_WIDTH = 4;

	/**
	 * byte[] 转 Bitmap
	 */
	public static Bitmap getBitmap(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * byte[] 转 Bitmap，按inSampleSize缩小（1为原图，2为宽高各一半）
	 */
	public static Bitmap getBitmap(byte[] data, int sampleSize) {
		if (data == null || data.length == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize < 1 ? 1 : sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * Drawable 转 Bitmap
	 */
	public static Bitmap getBitmap(Drawable drawable) {
		return drawableToBitmap(drawable);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable
				&& ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Rect old = drawable.copyBounds();
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		drawable.setBounds(old);
		return bitmap;
	}

	/**
	 * 资源图片转 Bitmap，按inSampleSize缩小
	 */
	public static Bitmap getBitmapFromRecource(Context context, int resId,
			int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize < 1 ? 1 : sampleSize;
		return BitmapFactory.decodeResource(context.getResources(), resId,
				options);
	}

	/**
	 * Bitmap 转 Drawable
	 */
	@SuppressWarnings("deprecation")
	public static Drawable getDrawable(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(bitmap);
	}

	public static Drawable getDrawable(byte[] data) {
		return getDrawable(getBitmap(data));
	}

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return getDrawable(bitmap);
	}

	/**
	 * Bitmap 转 PNG byte[]
	 */
	public static byte[] getBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static byte[] getBytes(Drawable drawable) {
		return getBytes(getBitmap(drawable));
	}

	/**
	 * 旋转图片
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * 圆角图片
	 * 
	 * @param pixels
	 *            圆角半径
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(rectF, pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 带白色描边的圆角图片
	 */
	public static Bitmap toRoundCornerStroke(Bitmap bitmap, int pixels) {
		return toRoundCornerStrokeNew(bitmap, pixels, Color.WHITE);
	}

	/**
	 * 带指定颜色描边的圆角图片
	 */
	public static Bitmap toRoundCornerStrokeNew(Bitmap bitmap, int pixels,
			int color) {
		Bitmap output = toRoundCorner(bitmap, pixels);
		if (output == null) {
			return null;
		}
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(STROKE_WIDTH);
		float half = STROKE_WIDTH / 2f;
		RectF rectF = new RectF(half, half, output.getWidth() - half,
				output.getHeight() - half);
		canvas.drawRoundRect(rectF, pixels, pixels, paint);
		return output;
	}

	/**
	 * 圆形图片（取中间的正方形）
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		Bitmap square = ImageCrop(bitmap);
		if (square == null) {
			return null;
		}
		int size = square.getWidth();
		Bitmap output = Bitmap.createBitmap(size, size,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, size, size);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(square, rect, rect, paint);
		return output;
	}

	/**
	 * 裁剪出图片中间的正方形
	 */
	public static Bitmap ImageCrop(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int size = Math.min(w, h);
		return Bitmap.createBitmap(bitmap, (w - size) / 2, (h - size) / 2,
				size, size);
	}

	/**
	 * 给TextView设置一侧的图标
	 * 
	 * @param position
	 *            0 左，1 上，2 右，3 下
	 */
	public static void setDrawable(int position, TextView textView,
			Drawable drawable) {
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
		}
		textView.setCompoundDrawables(position == 0 ? drawable : null,
				position == 1 ? drawable : null, position == 2 ? drawable
						: null, position == 3 ? drawable : null);
	}
}
