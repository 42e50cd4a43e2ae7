/*
 * Lets the user apply one of six filters to an image and rotate it, then returns the result. The
 * caller passes a file path under IMAGE_PATH_KEY, and onCreate binds the controls and decodes that
 * file into originalBitmap. Filters run in ProcessImageTask starting from originalBitmap, and the
 * result becomes filterBitmap. Rotation works on rotateBitmap, else filterBitmap, else the
 * original. Confirm saves whatever the ImageView shows and returns its path with RESULT_OK, and
 * onDestroy recycles the three bitmaps.
 */
package com.belvarex.xd.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.image.filter.ColorToneFilter;
import com.belvarex.xd.image.filter.Gradient;
import com.belvarex.xd.image.filter.IImageFilter;
import com.belvarex.xd.image.filter.Image;
import com.belvarex.xd.image.filter.PaintBorderFilter;
import com.belvarex.xd.image.filter.SceneFilter;
import com.belvarex.xd.image.filter.SoftGlowFilter;

/**
 * 设置头像滤镜
 */
public class SetImageFilterActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String IMAGE_PATH_KEY = "IMAGE_PATH_KEY";
	/**
	 * Request code callers can use when starting this screen for a result.
	 */
	public static final int REQUEST_CODE_FILTER_IMAGE = 1001;
	private View filter1;
	private View filter1Txt;
	private View filter2;
	private View filter2Txt;
	private View filter3;
	private View filter3Txt;
	private View filter4;
	private View filter4Txt;
	private View filter5;
	private View filter5Txt;
	private View filter6;
	private View filter6Txt;
	private View cancel;
	private View confirm;
	private ImageView imageView;
	private View rotateLeft;
	private View rotateRight;
	private Intent intent;
	private String originalImagePath;
	private Bitmap originalBitmap;
	private Bitmap filterBitmap;
	private Bitmap rotateBitmap;
	/**
	 * Filter ids 0 to 5; mFilterType holds the one on screen so that tapping it again is ignored.
	 */
	private final static int FILTER_TYPE_1 = 0;
	private final static int FILTER_TYPE_2 = 1;
	private final static int FILTER_TYPE_3 = 2;
	private final static int FILTER_TYPE_4 = 3;
	private final static int FILTER_TYPE_5 = 4;
	private final static int FILTER_TYPE_6 = 5;
	// 默认选中第一个滤镜
	private int mFilterType = FILTER_TYPE_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_image_filter);
		this.intent = getIntent();
		getViews();
		// getImageData writes into imageView, so getViews must run first.
		getImageData();
	}

	/**
	 * 获取控件
	 */
	private void getViews() {
		this.filter1 = findViewById(R.id.filter1);
		this.filter1Txt = findViewById(R.id.filter1Txt);
		this.filter2 = findViewById(R.id.filter2);
		this.filter2Txt = findViewById(R.id.filter2Txt);
		this.filter3 = findViewById(R.id.filter3);
		this.filter3Txt = findViewById(R.id.filter3Txt);
		this.filter4 = findViewById(R.id.filter4);
		this.filter4Txt = findViewById(R.id.filter4Txt);
		this.filter5 = findViewById(R.id.filter5);
		this.filter5Txt = findViewById(R.id.filter5Txt);
		this.filter6 = findViewById(R.id.filter6);
		this.filter6Txt = findViewById(R.id.filter6Txt);
		this.imageView = (ImageView) findViewById(R.id.imageView);
		this.cancel = findViewById(R.id.cancel);
		this.confirm = findViewById(R.id.confirm);
		this.rotateLeft = findViewById(R.id.rotateLeft);
		this.rotateRight = findViewById(R.id.rotateRight);
		filter1.setOnClickListener(this);
		filter1Txt.setOnClickListener(this);
		filter2.setOnClickListener(this);
		filter2Txt.setOnClickListener(this);
		filter3.setOnClickListener(this);
		filter3Txt.setOnClickListener(this);
		filter4.setOnClickListener(this);
		filter4Txt.setOnClickListener(this);
		filter5.setOnClickListener(this);
		filter5Txt.setOnClickListener(this);
		filter6.setOnClickListener(this);
		filter6Txt.setOnClickListener(this);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		rotateLeft.setOnClickListener(this);
		rotateRight.setOnClickListener(this);
	}

	/**
	 * 获取传递过来的图片数据
	 */
	private void getImageData() {
		// A missing or empty path, or bytes that don't decode, leave originalBitmap null and show
		// the read-error toast.
		originalImagePath = intent.getStringExtra(IMAGE_PATH_KEY);
		if (StringUtils.isNotEmpty(originalImagePath)) {
			byte[] imageByte = FileUtils.getFileBytes(originalImagePath);
			originalBitmap = ImageUtils.getBitmap(imageByte);
			if (originalBitmap != null) {
				imageView.setImageBitmap(originalBitmap);
			}
		}
		if (originalBitmap == null) {
			// 图片数据读取错误
			Toast.makeText(getApplicationContext(),
					R.string.get_image_data_fialed, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.rotateLeft: { // 向左旋转-90度
			// Rotations accumulate: two left taps first turn the original by -90 into
			// rotateBitmap, then turn that copy to -180 and recycle the -90 one.
			if (rotateBitmap != null) {
				Bitmap bitmap90 = ImageUtils.rotateBitmap(rotateBitmap, -90);
				if (!rotateBitmap.isRecycled()) {
					rotateBitmap.recycle();
				}
				rotateBitmap = bitmap90;
			} else if (filterBitmap != null) {
				Bitmap bitmap90 = ImageUtils.rotateBitmap(filterBitmap, -90);
				if (!filterBitmap.isRecycled()) {
					filterBitmap.recycle();
				}
				rotateBitmap = bitmap90;
			} else {
				// originalBitmap is not recycled here because the filters and the original option
				// keep reading it.
				rotateBitmap = ImageUtils.rotateBitmap(originalBitmap, -90);
			}
			imageView.setImageBitmap(rotateBitmap);
			break;
		}
		case R.id.rotateRight: { // 向右旋转90度
			if (rotateBitmap != null) {
				Bitmap bitmap90 = ImageUtils.rotateBitmap(rotateBitmap, 90);
				if (!rotateBitmap.isRecycled()) {
					rotateBitmap.recycle();
				}
				rotateBitmap = bitmap90;
			} else if (filterBitmap != null) {
				Bitmap bitmap90 = ImageUtils.rotateBitmap(filterBitmap, 90);
				if (!filterBitmap.isRecycled()) {
					filterBitmap.recycle();
				}
				rotateBitmap = bitmap90;
			} else {
				rotateBitmap = ImageUtils.rotateBitmap(originalBitmap, 90);
			}
			imageView.setImageBitmap(rotateBitmap);
			break;
		}
		case R.id.cancel: { // 取消
			finish();
			break;
		}
		case R.id.confirm: { // 确定
			// 保存处理后的图片
			Bitmap bitmap = ImageUtils.getBitmap(imageView.getDrawable());
			// Named from the current time in milliseconds plus ".cache" inside the cache folder;
			// the returned path goes back to the caller in the same intent.
			String path = FileUtils.saveFile(FileUtils.FolderType.CACHE,
					String.format("%s.cache", System.currentTimeMillis()),
					ImageUtils.getBytes(bitmap));
			this.intent.putExtra(IMAGE_PATH_KEY, path);
			setResult(RESULT_OK, this.intent);
			// Recycled because the activity finishes right after and this bitmap is no longer
			// drawn.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			finish();
			break;
		}
		case R.id.filter1:
		case R.id.filter1Txt: // 原始
			// Shows originalBitmap again and frees the filter and rotation copies, so the next
			// rotation starts from the original.
			if (mFilterType != FILTER_TYPE_1) { // 原图直接恢复原图
				mFilterType = FILTER_TYPE_1;
				imageView.setImageBitmap(originalBitmap);
				if (filterBitmap != null) {
					if (!filterBitmap.isRecycled()) {
						filterBitmap.recycle();
					}
					filterBitmap = null;
				}
				if (rotateBitmap != null) {
					if (!rotateBitmap.isRecycled()) {
						rotateBitmap.recycle();
					}
					rotateBitmap = null;
				}
			}
			break;
		case R.id.filter2:
		case R.id.filter2Txt:
			// mFilterType is updated by the task, not by this click, and only when filtering
			// succeeds, so a failed filter leaves the previous choice active.
			if (mFilterType != FILTER_TYPE_2) {
				ProcessImageTask task = new ProcessImageTask(
						new SoftGlowFilter(10, 0.1f, 0.1f), FILTER_TYPE_2);
				task.execute();
			}
			break;
		case R.id.filter3:
		case R.id.filter3Txt:
			if (mFilterType != FILTER_TYPE_3) {
				ProcessImageTask task = new ProcessImageTask(new SceneFilter(
						5f, Gradient.Scene2()), FILTER_TYPE_3);
				task.execute();
			}
			break;
		case R.id.filter4:
		case R.id.filter4Txt:
			if (mFilterType != FILTER_TYPE_4) {
				ProcessImageTask task = new ProcessImageTask(
						new ColorToneFilter(0xFFFF, 192), FILTER_TYPE_4);
				task.execute();
			}
			break;
		case R.id.filter5:
		case R.id.filter5Txt:
			if (mFilterType != FILTER_TYPE_5) {
				ProcessImageTask task = new ProcessImageTask(new SceneFilter(
						5f, Gradient.Scene()), FILTER_TYPE_5);
				task.execute();
			}
			break;
		case R.id.filter6: // 边框
		case R.id.filter6Txt:
			if (mFilterType != FILTER_TYPE_6) {
				ProcessImageTask task = new ProcessImageTask(
						new PaintBorderFilter(0xFFFF), FILTER_TYPE_6);
				task.execute();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (originalBitmap != null && !originalBitmap.isRecycled()) {
			originalBitmap.recycle();
			originalBitmap = null;
		}
		if (rotateBitmap != null && !rotateBitmap.isRecycled()) {
			rotateBitmap.recycle();
			rotateBitmap = null;
		}
		if (filterBitmap != null && !filterBitmap.isRecycled()) {
			filterBitmap.recycle();
			filterBitmap = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed, so the screen closes only through cancel or confirm.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 切换滤镜，处理图片
	 */
	public class ProcessImageTask extends AsyncTask<Void, Void, Bitmap> {
		private Dialog waitDialog;
		/** 图像滤镜接口对象 */
		private IImageFilter filter;
		/** 滤镜ID */
		private int filterType;

		/**
		 * @param imageFilter
		 *            图像滤镜接口对象
		 */
		public ProcessImageTask(IImageFilter imageFilter, int filterType) {
			this.filter = imageFilter;
			this.filterType = filterType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (waitDialog == null) {
				waitDialog = CommFuc.createLoadingDialog(SetImageFilterActivity.this);
				// Cancelling the dialog cancels the task with interruption; AsyncTask then skips
				// onPostExecute, so the shown image and mFilterType stay as they were.
				waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
						ProcessImageTask.this.cancel(true);
					}
				});
			}
			if (!waitDialog.isShowing()) {
				waitDialog.show();
			}
		}

		@Override
		public Bitmap doInBackground(Void... params) {
			Bitmap destBit = null;
			Image image = null;
			// Every run starts from the unrotated originalBitmap, so picking a filter drops any
			// rotation. On any exception the output bitmap is recycled and null is returned, which
			// onPostExecute treats as failure.
			try {
				image = new Image(originalBitmap);
				if (filter != null) {
					image = filter.process(image);
					image.copyPixelsFromBuffer();
				}
				destBit = image.getImage();
			} catch (Exception e) {
				// 释放资源
				if (image != null && !image.destImage.isRecycled()) {
					image.destImage.recycle();
					image.destImage = null;
					System.gc();
				}
			}
			return destBit;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Dismissed first so the dialog closes whether or not filtering produced a bitmap.
			waitDialog.dismiss();
			if (result != null) {
				mFilterType = filterType;
				imageView.setImageBitmap(result);
				// The old filter and rotation bitmaps are recycled only after the new result is
				// set on the ImageView, so it never draws a recycled bitmap.
				if (filterBitmap != null) {
					if (!filterBitmap.isRecycled()) {
						filterBitmap.recycle();
					}
					filterBitmap = null;
				}
				if (rotateBitmap != null) {
					if (!rotateBitmap.isRecycled()) {
						rotateBitmap.recycle();
					}
					rotateBitmap = null;
				}
				filterBitmap = result;
			}
		}
	}
}
