/*
 * Lets an Activity get a picture from the camera, the gallery or a file path, optionally pass it
 * through ImageCutActivity for cropping, then shrink it to at most 640 px wide, apply the EXIF
 * rotation and save it as a JPEG in the app's cache image folder. Picking methods start another
 * activity with one of the request codes below. The host Activity must forward its
 * onActivityResult to this object's onActivityResult, which chooses to crop or resize by code.
 * Results are then read through getCachePath and getBitmap. All steps share mImgUri, mBitmap and
 * mCachePath, and getInstance shares one instance across Activities.
 */
package com.belvarex.xd.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraTool {
	
	public static final String AUDIO_MP3 = "audio/amr";
	/**
	 * 相册
	 */
	public static final int REQUEST_GALLERY_IMAGE = 100130;
	/**
	 * 拍照
	 */
	public static final int REQUEST_CAMERA_IMAGE = 100131;
	/**
	 * 拍照截图
	 */
	public static final int  REQUEST_CAMERA_CROP_IMAGE = 100132;
	/**
	 * 相册截图
	 */
	public static final int  REQUEST_GALLERY_CROP_IMAGE = 100133;
	
	/**
	 * sd卡路径截图
	 */
	public static final int  REQUEST_PATH_CROP_IMAGE = 100134;
	
	
	/**
	 * Images are written under this directory plus "/image".
	 */
	public static final String CACHE_PATH = FileUtils.APP_BASE_PATH + FileUtils.FolderType.CACHE.getRelativeDir();
	/**
	 * 显示宽度
	 */
	private static final int RESIZE_MIN_WIDTH = 640;
	/**
	 * 文件夹，图片类型
	 */
	private static final String IMAGE_FILE = "/image", IMAGE_TYPE = ".cache";
	/**
	 * Shared instance made by getInstance and cleared by destroy.
	 */
	private static CameraTool cameraTool;
	
	/**
	 * Starts as the fixed temp file that the camera writes to through EXTRA_OUTPUT; every reset
	 * points it back there, so each capture overwrites the same file.
	 */
	private Uri mImgUri = getTempUri(); 
	private AlertDialog mPhotoDialog;
	private Activity mActivity;
	private Bitmap mBitmap = null;
	private boolean isCrop = false;
	private int cropX;
	private int cropY;
	private boolean isCache = true;
	private String mCachePath; 
	
	public CameraTool(Activity activity) {
		mActivity = activity;
	}
	/**
	 * Reuses the one shared instance and swaps in the calling Activity, so dialogs and
	 * startActivityForResult go to the current screen.
	 */
	public static final CameraTool getInstance(Activity activity) { 
		if(cameraTool == null) {
			cameraTool = new CameraTool(activity);
		} else {
			cameraTool.setActivity(activity);
		}
		return cameraTool;
	}
	
	/**
	 * 设置是否剪切以及，剪切宽和高。
	 * @param x 宽
	 * @param y 高
	 */
	public void setCrop(boolean isCrop, int x, int y){
		this.isCrop = isCrop;
		this.cropX = x;
		this.cropY = y;
	}
	
	public boolean isCrop(){
		return isCrop;
	}
	
	public boolean isCache() {
		return isCache;
	}

	/**
	 * 指定是否使用缓存功能。
	 * @param isCache 是否使用缓存
	 */
	public void setCache(boolean isCache) {
		this.isCache = isCache;
	}
	
	/**
	 * 获取压缩后图片的缓存路径
	 */
	public String getCachePath() {
		return mCachePath;
	}
	/**
	 * 获取压缩后的图片对象
	 */
	public Bitmap getBitmap() {
		return mBitmap;
	}

	public int getCropX() {
		return cropX;
	}
	public void setCropX(int cropX) {
		this.cropX = cropX;
	}
	public int getCropY() {
		return cropY;
	}
	public void setCropY(int cropY) {
		this.cropY = cropY;
	}
	public void setActivity(Activity activity) {
		if(mActivity != activity) {
			mActivity = activity;
		}
	}
	
	/**
	 * Recycles the previous bitmap, so a Bitmap got earlier from getBitmap must not be used after
	 * a new pick starts.
	 */
	public void reset() {
		mImgUri = null;
		mImgUri = getTempUri();
		if(mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
		mCachePath = null;
	}
	
	/**
	 * 打开Dialog选择图片存放目录
	 */
	public void chooseGetPictureWay() {
		// The dialog is rebuilt when the Activity changes, because it is bound to the context it
		// was built with.
		if(mPhotoDialog == null || mPhotoDialog.getContext() != mActivity) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setItems(
					new String[]{"拍照上传","手机相册"},
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						takePicture();
						break;
					case 1:
						getPictureFromGallery();
						break;
					default:
						break;
					}
				}
			});
			mPhotoDialog = builder.create();
		}
		// Only shown when not already visible and the Activity is not finishing.
		if(mPhotoDialog != null && !mPhotoDialog.isShowing() && mActivity != null && !mActivity.isFinishing()) {
			mPhotoDialog.show();
		}
	}
	
	/**
	 * 从手机相册中获取图片
	 */
	public void getPictureFromGallery() {
		reset();
		if(mImgUri != null) {
			//被截图
			if(isCrop){
				Intent intent = new Intent(Intent.ACTION_PICK, null);   
			    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); 
			    mActivity.startActivityForResult(intent, REQUEST_GALLERY_IMAGE);
			}else{
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImgUri);
				intent.putExtra("return-data", false);
				mActivity.startActivityForResult(intent, REQUEST_GALLERY_IMAGE);
			}
		}
	}
	
	/**
	 *拍照获取图片
	 */
	public void takePicture() {
		reset();
		if(mImgUri != null) {
			Intent captrueIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			captrueIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImgUri);
			mActivity.startActivityForResult(captrueIntent, REQUEST_CAMERA_IMAGE);
		}
	}
	/**
	 * 从sd卡中获取路径，截图
	 */
	public void cropImageFromPath(String path) {
		// Copies the file at path into the IMAGE_URL folder under a UUID name ending in ".cache",
		// so the crop screen works on the copy rather than on the given file.
		final String imageName =  StringUtils.getUUID()+IMAGE_TYPE;
		final String pName = FileUtils.createEmptyFile(FileUtils.FolderType.IMAGE_URL, imageName);
		FileUtils.saveFile(FileUtils.FolderType.IMAGE_URL, imageName, FileUtils.getFileBytes(path));
		mImgUri = Uri.fromFile(new File(pName));  
		startPhotoZoom(mImgUri, REQUEST_PATH_CROP_IMAGE);
	}
	
	/**
	 * Must receive the host Activity's arguments unchanged; request codes not listed here are
	 * ignored, and resultCode is not checked.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_GALLERY_CROP_IMAGE:
		case REQUEST_GALLERY_IMAGE:
			// The picked Uri goes to the crop screen with the camera-crop code, so the cropped
			// result is handled by the same branch as a camera crop.
			if(isCrop){
				mImgUri = data.getData();
				startPhotoZoom(mImgUri, REQUEST_CAMERA_CROP_IMAGE);
				return;
			}
			// Tries the temp file first, which exists only if the picker wrote to EXTRA_OUTPUT;
			// resizePic returns null for a missing file, and then the returned Uri is resolved to
			// a real path and resized instead.
			mCachePath = resizePic(mImgUri);
			if(StringUtils.isEmpty(mCachePath)) {
				Uri uri = data.getData();
				String originPath = getAbsoluteImagePath(uri, mActivity);
				mCachePath = resizePic(originPath);
				
				// On the fallback path caching is forced on, so the resized copy survives the
				// check below and the setting stays on for later picks.
				if(!isCache){
					isCache = true;
				}
			}
			// 压缩后图片路径
			if (StringUtils.isNotEmpty(mCachePath)) {
				// Uri.parse of a plain absolute path yields a Uri whose getPath is that same path,
				// so the delete below gets the file path.
				mImgUri = Uri.parse(mCachePath);
			}
			//是否使用缓存，如果缓存就不删除
			if(!isCache){
				if(mImgUri != null){
					deleteAppFile(mImgUri.getPath());
				}
				mImgUri = null;
				mCachePath = null;
			}
			break;
		case REQUEST_CAMERA_IMAGE:
			if(isCrop){
				// The camera has already written to the temp file, so that file goes straight to
				// the crop screen.
				startPhotoZoom(mImgUri, REQUEST_CAMERA_CROP_IMAGE);
				return;
			}

			mCachePath = resizePic(mImgUri);
			// 压缩后图片路径
			if (StringUtils.isNotEmpty(mCachePath)) {
				mImgUri = Uri.parse(mCachePath);
			}
			//是否使用缓存，如果缓存就不删除
			if(!isCache){
				if(mImgUri != null){
					deleteAppFile(mImgUri.getPath());
				}
				mImgUri = null;
				mCachePath = null;
			}
			break;
		case REQUEST_CAMERA_CROP_IMAGE://拿到剪切数据
		case REQUEST_PATH_CROP_IMAGE://拿到剪切数据
			if (data != null) {
				//是否使用缓存，为了不删除set中的缓存
				if(!isCache){
					if(mImgUri != null){
						deleteAppFile(mImgUri.getPath());
					}
					mImgUri = null;
					mCachePath = null;
				}
				// The crop screen hands back the cropped file's path in the "data" extra.
				mCachePath = resizePic(data.getStringExtra("data"));
				
				//是否使用缓存，如果缓存就不删除
				if(!isCache){
					if(mImgUri != null){
						deleteAppFile(mImgUri.getPath());
						startPhotoZoom(mImgUri, REQUEST_PATH_CROP_IMAGE);
					}
					mImgUri = null;
					mCachePath = null;
					return;
				}
			}
			break;
		}
	}
	
	/**
	 * 传入要剪切的图片的Uri地址，打开裁剪界面
	 * 
	 * @param uri
	 * @param where 请求码
	 */
	private void startPhotoZoom(Uri uri, int where) {
		// The request code passed as where comes back to onActivityResult and picks the branch
		// that handles the crop.
		Intent intent = new Intent(mActivity, ImageCutActivity.class);
		intent.setDataAndType(uri, "image/*");
		mActivity.startActivityForResult(intent, where);
	}
	
	/**
	 * 压缩图片并存放到缓存目录，随后删除原文件
	 * 
	 * @param uri 原图片Uri
	 * @return 返回图片缓存存放路径，包含后缀
	 */
	private String resizePic(Uri uri) {
		// Deletes the source after resizing, even when resizing failed; deleteAppFile keeps files
		// outside the app folder, such as gallery originals.
		String imgPath = uri.getPath();
		String rtn = resizePic(imgPath);
		deleteAppFile(imgPath);
		return rtn;
	}

	/**
	 * 仅删除应用目录下的文件
	 */
	private static void deleteAppFile(String path) {
		// Canonical paths resolve ".." and links before the prefix test, and the added separator
		// stops a sibling folder like "basefoo" or the base folder itself from matching. If either
		// path cannot be resolved, nothing is deleted.
		if (StringUtils.isEmpty(path)) {
			return;
		}
		try {
			String base = new File(FileUtils.APP_BASE_PATH).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			if (target.startsWith(base + File.separator)) {
				FileUtils.deleteFile(path);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Round-trips the bitmap through a quality-100 JPEG so it can be decoded with a sample size,
	 * then scales it like the path variant, without EXIF rotation and without touching mBitmap.
	 */
	public String resizePic(Bitmap bitmap) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		int nwidth = bitmap.getWidth();
		int preferredWidth = nwidth < RESIZE_MIN_WIDTH ? nwidth : RESIZE_MIN_WIDTH;
		float dTW = 1.0f;
		// A zero width means nothing could be decoded, so no file is written.
		if (nwidth <= 0 || preferredWidth <= 0)
		{
			return null;
		}
		else
		{
			int i_sample = 1;
			// Halves while half still exceeds the target, so the sample size is a power of two;
			// for 3000 px: 1500 (sample 2), 750 (sample 4), stop since 375 is not above 640, then
			// dTW = 640 / 750 ≈ 0.853. For 500 px the loop never runs and dTW is 1.
			while ((nwidth / 2) > preferredWidth)
			{
				nwidth = nwidth / 2;
				i_sample *= 2;
			}
			dTW = preferredWidth * 1.0f / nwidth;

			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inSampleSize = i_sample;
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			
			ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
			Bitmap biMap = BitmapFactory.decodeStream(is, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), options);

			Matrix matrix = new Matrix();
			matrix.postScale(dTW, dTW);

			biMap = Bitmap.createBitmap(biMap, 0, 0, biMap.getWidth(), biMap.getHeight(), matrix, true);
			
			return saveBitmap(biMap);
		}
	}

	/**
	 * Returns null when the path is empty, the file is missing, its size cannot be read or
	 * decoding fails.
	 */
	public String resizePic(String imgPath) {

		if (StringUtils.isEmpty(imgPath) || !FileUtils.hasFile(imgPath)) {
			return null;
		}
		
		int orientation = 0;
		// When the orientation tag is absent, parseInt throws, the second catch takes it and
		// orientation stays 0, so no rotation is applied.
		try {
			ExifInterface exifInterface = new ExifInterface(imgPath);
			String orientationValue = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
			orientation = Integer.parseInt(orientationValue);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth without allocating pixels.
		options.inJustDecodeBounds = true;
		mBitmap = BitmapFactory.decodeFile(imgPath, options);
		int nwidth = options.outWidth;
		int preferredWidth = nwidth < RESIZE_MIN_WIDTH ? nwidth : RESIZE_MIN_WIDTH;
		float dTW = 1.0f;
		if (nwidth <= 0 || preferredWidth <= 0)
		{
			return null;
		}
		else
		{
			int i_sample = 1;
			while ((nwidth / 2) > preferredWidth)
			{
				nwidth = nwidth / 2;
				i_sample *= 2;
			}
			dTW = preferredWidth * 1.0f / nwidth;

			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inSampleSize = i_sample;
			options.inScaled = false;
			// RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, halving the decoded size.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inTempStorage = new byte[100 * 1024];
			
			//recycle之前的
			if(mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}
			mBitmap = BitmapFactory.decodeFile(imgPath, options);
			if(mBitmap == null) {
				return null;
			}
			
			Matrix matrix = new Matrix();
			matrix.postScale(dTW, dTW);
			
			// Rotation is added after scaling in the same matrix, so one createBitmap call does
			// both.
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				matrix.postRotate(90);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				matrix.postRotate(-90);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				matrix.postRotate(180);
			}

			// The scaled, rotated copy replaces mBitmap and is what getBitmap returns.
			mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
			
			return saveBitmap(mBitmap);
		}
	}

	/**
	 * 将相册返回的Uri转换为物理文件路径
	 * @param uri 相册返回的Uri
	 * @param activity 上下文
	 * @return 物理文件路径，即可用于普通io流的路径
	 */
	public static String getAbsoluteImagePath(Uri uri,Activity activity) {
		String imagePath = "";
		// Media-store Uris are resolved through a query of the DATA column; any other Uri uses its
		// own path.
		if (uri.toString().startsWith("content://media/external/images")) {
			String[] proj = { MediaStore.Images.Media.DATA };
		    Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
		    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		    cursor.moveToFirst();
		    imagePath = cursor.getString(column_index);
		} else {
			imagePath = uri.getPath();
		}
	    
		return imagePath;
	}

	/**
	 * Each save goes to a new UUID-named ".cache" file under CACHE_PATH + "/image" as a quality-98
	 * JPEG; returns null when there is no SD card or the bitmap is null.
	 */
	private String saveBitmap(final Bitmap bm) {
		Uri uri = getCaptrueUri();
		String path = null;
		if(uri != null && bm != null) {
			path = uri.getPath();
			File myCaptureFile = new File(path);
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
				bm.compress(Bitmap.CompressFormat.JPEG, 98, bos);
				bos.flush();
				path = myCaptureFile.getAbsolutePath();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bos != null)
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		
		return path;
	}

	/* 释放资源 */
	public void destroy() {
		// Also clears the shared instance, so the next getInstance builds a new one.
		mImgUri = getTempUri();
		if(mBitmap != null) {
			mBitmap.recycle();
		}
		mBitmap = null;
		cameraTool = null;
	}

	/* 重置数据 */
	public void reSet(){
		// Unlike reset, turns caching and cropping off and leaves mCachePath as it is.
		mImgUri = getTempUri();
		isCache = false;
		isCrop = false;
		if(mBitmap != null) {
			mBitmap.recycle();
		}
		mBitmap = null;
	}


	private Uri getCaptrueUri() {
		Uri uri = null;
		// Without an SD card a toast is shown and null is returned, so saveBitmap writes nothing.
		if (XDApplication.HAS_SDCARD) {
			String fileName= getFileName() + IMAGE_TYPE;
			File dirFile = new File(CACHE_PATH + IMAGE_FILE);
			if (!(dirFile.exists()) || !(dirFile.isDirectory())) {
				dirFile.mkdirs();
			}
			File myCaptureFile = new File(dirFile, fileName);
			uri = Uri.fromFile(myCaptureFile);
		} else {
			Toast tst = Toast.makeText(mActivity, "SDCard not exit", Toast.LENGTH_SHORT);
			tst.show();
		}
		return uri;
	}


	/**
	 * uri分配路径
	 */
	private Uri getTempUri() {
		// Always the same name, so there is only ever one temp capture file.
		String path = CACHE_PATH + IMAGE_FILE;
		String fileName = "temp_data" +  IMAGE_TYPE;
		File dirFile = new File(path);
		if (!(dirFile.exists())) {
			dirFile.mkdirs();
		}
		File myCaptureFile = new File(dirFile, fileName);

		return Uri.fromFile(myCaptureFile);
	}
	
	/**
	 * A fresh UUID, so saved images never collide.
	 */
	public static String getFileName() {
		return StringUtils.getUUID();
	}
	
}
