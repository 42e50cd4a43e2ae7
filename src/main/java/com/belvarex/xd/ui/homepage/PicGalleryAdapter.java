/*
 * Feeds a Gallery with full-size photos from the static mPicList, which callers fill before the
 * gallery opens and which every instance shares. getView builds a fresh MyImageView on each call.
 * It shows the bitmap that AsyncImageLoader already has cached, or a loading picture otherwise.
 * Each view is tagged with its position, so the loader's later callback can find the view in the
 * parent and swap in the real bitmap with its measured size.
 */
package com.belvarex.xd.ui.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.entity.Photo;
import com.belvarex.xd.myview.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册大图浏览的适配器。图片列表是静态的，打开 MyhomepagePicGalleryActivity 前先设置 mPicList。
 */
public class PicGalleryAdapter extends BaseAdapter {

	/**
	 * Shared by all instances and read directly by getView, so it must not shrink while a gallery
	 * still shows positions beyond its new size.
	 */
	public static List<Photo> mPicList = new ArrayList<Photo>();

	private Context mContext;
	private AsyncImageLoader mAsyncImageLoader = AsyncImageLoader.getInstance();

	public PicGalleryAdapter(Context context) {
		mContext = context;
	}

	public int getCount() {
		return mPicList.size();
	}

	public Object getItem(int position) {
		return mPicList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is ignored, so a new view is built on every call.
	 */
	public View getView(final int position, View convertView, final ViewGroup parent) {
		Photo photo = mPicList.get(position);
		Bitmap bp;
		// 图片加载完成后按位置 tag 找到对应的 view
		Drawable cacheImage = mAsyncImageLoader.loadDrawable(photo.getPic(), new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				// If no view in the parent carries this position tag any more, the lookup gives
				// null and the loaded image is dropped.
				MyImageView imageViewByTag = (MyImageView) parent.findViewWithTag(position);
				if (imageDrawable != null && imageViewByTag != null) {
					Bitmap bm = ImageUtils.drawableToBitmap(imageDrawable);
					imageViewByTag.setImageHeight(bm.getHeight());
					imageViewByTag.setImageWidth(bm.getWidth());
					imageViewByTag.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
							Gallery.LayoutParams.FILL_PARENT));
					imageViewByTag.setImageBitmap(bm);
				}
			}
		});
		if (cacheImage == null) {
			bp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.recommend_pic_loading);
		} else {
			bp = ((BitmapDrawable) cacheImage).getBitmap();
		}
		// Sized from whichever bitmap is shown now, the loading picture or the cached one; the
		// callback corrects the size when the real image arrives.
		MyImageView temp = new MyImageView(mContext, bp.getWidth(), bp.getHeight());
		temp.setTag(position);
		temp.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
				Gallery.LayoutParams.FILL_PARENT));
		temp.setImageBitmap(bp);
		return temp;
	}
}
