/*
 * Supplies Gallery views for activity photos from the static mActivityPicList, so every instance
 * shows the same list, and callers fill that list before the gallery asks for views. Each getView
 * builds a new MyImageView sized from the cached bitmap or a placeholder and tags it with its
 * position. The async loader's callback then finds the view by that tag and shows the real image.
 */
package com.belvarex.xd.main.active;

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

public class ActivitePicAdater extends BaseAdapter{
	private Context context;
	public ActivitePicAdater(Context context){
		this.context = context;
	}
	/**
	 * Static and shared by all instances; getCount reads its size at call time.
	 */
	public static List<Photo> mActivityPicList = new ArrayList<Photo>();
	private AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInstance();
	public int getCount() {
		return mActivityPicList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		Photo photo = mActivityPicList.get(position);
		Bitmap bp;
		Drawable cacheImage = asyncImageLoader.loadDrawable(photo.getPic(),new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable,String imageUrl) {
				// views are tagged with their position in getView
				MyImageView imageViewByTag = (MyImageView) parent.findViewWithTag(position);
				// The view may be gone when loading ends, giving a null lookup, which is skipped;
				// otherwise the view takes the loaded bitmap's width and height before showing it.
				if (imageDrawable != null&& imageViewByTag != null) {
					Bitmap bm = ImageUtils.drawableToBitmap(imageDrawable);
					imageViewByTag.setImageHeight(bm.getHeight());
					imageViewByTag.setImageWidth(bm.getWidth());
					imageViewByTag.setLayoutParams(new Gallery.LayoutParams(
							Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.FILL_PARENT));
					imageViewByTag.setImageBitmap(bm);
				}
			}
		});
		
		if (cacheImage == null) {
			bp=BitmapFactory.decodeResource(context.getResources(),R.drawable.recommend_pic_loading);
		} else {
			// The cached drawable is cast to BitmapDrawable to read its bitmap.
			bp = ((BitmapDrawable)cacheImage).getBitmap();
		}
		
		
		
		// convertView is not reused: each call builds a view from the current bitmap's dimensions.
		MyImageView temp = new MyImageView(context,bp.getWidth(),bp.getHeight());
		// The boxed position is what the callback's findViewWithTag matches by equals.
		temp.setTag(position);
		temp.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.FILL_PARENT));
		temp.setImageBitmap(bp);
		return temp;
	}
}
