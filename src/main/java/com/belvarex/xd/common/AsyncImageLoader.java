/*
 * Loads remote images as Drawables through one shared instance. loadDrawable answers from a
 * soft-reference memory cache when it can. Otherwise it queues a task on a three-thread pool,
 * which fetches the bytes through HttpUtil, decodes them, stores the Bitmap in the cache and posts
 * the callback to the main thread. The cache map is guarded by synchronizing on itself, because
 * pool threads write to it while callers read from it.
 */
package com.belvarex.xd.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.StringUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：先查内存缓存，再在后台线程查文件缓存或下载，加载完成后在主线程回调。
 */
public class AsyncImageLoader {

	private static AsyncImageLoader instance;

	/** 内存缓存 */
	private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private final ExecutorService executorService = Executors
			.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	private AsyncImageLoader() {
	}

	public static synchronized AsyncImageLoader getInstance() {
		if (instance == null) {
			instance = new AsyncImageLoader();
		}
		return instance;
	}

	/**
	 * 加载图片。内存中已有时直接返回；否则返回null，图片加载成功后在主线程调用callback。
	 */
	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback callback) {
		if (StringUtils.isEmpty(imageUrl)) {
			return null;
		}
		Bitmap cached = getFromCache(imageUrl);
		if (cached != null) {
			// A cache hit returns at once and the callback is not invoked.
			return ImageUtils.getDrawable(cached);
		}
		// Concurrent requests for the same URL each submit their own task; nothing here merges
		// them.
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = ImageUtils.getBitmap(HttpUtil
						.getImageBytesFromCacheAndUrl(imageUrl));
				// On failure nothing is cached and the callback never fires, so callers keep
				// whatever they showed after the null return.
				if (bitmap == null) {
					MyLog.v("xd", "AsyncImageLoader加载失败：" + imageUrl);
					return;
				}
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				}
				final Drawable drawable = ImageUtils.getDrawable(bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.imageLoaded(drawable, imageUrl);
						}
					}
				});
			}
		});
		return null;
	}

	private Bitmap getFromCache(String imageUrl) {
		synchronized (imageCache) {
			SoftReference<Bitmap> ref = imageCache.get(imageUrl);
			if (ref == null) {
				return null;
			}
			Bitmap bitmap = ref.get();
			// An entry whose bitmap was reclaimed or recycled is removed so the next call loads it
			// again.
			if (bitmap == null || bitmap.isRecycled()) {
				imageCache.remove(imageUrl);
				return null;
			}
			return bitmap;
		}
	}

	/**
	 * 图片加载完成回调
	 */
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
