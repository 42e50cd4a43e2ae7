/*
 * Supplies one square ImageView per image URL for a Gallery, reusing convert views when given.
 * Each view is tagged with its URL. A cached drawable is shown at once; otherwise a loading
 * placeholder is shown until the async loader's callback finds the view by that tag and sets the
 * image.
 */
package com.belvarex.xd.score;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.XDBaseAdapter;

import java.util.List;

public class GallaryAdapter extends XDBaseAdapter<String> {
	/** 图片 */
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Both sides equal the display width read at construction, so on a 720-pixel-wide display
	 * every cell is 720 by 720.
	 */
	private int imageDefaultWidth;
	private int imageDefaultHeight;
	private Gallery gallery;

	public GallaryAdapter(Activity context, List<String> adapterDataList,
			Gallery gallery) {
		super(context, adapterDataList);
		this.gallery = gallery;
		asyncImageLoader = AsyncImageLoader.getInstance();
		imageDefaultWidth = context.getWindowManager().getDefaultDisplay()
				.getWidth();
		imageDefaultHeight = imageDefaultWidth;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imv;
		if (convertView == null) {
			imv = new ImageView(activity);
			Gallery.LayoutParams lp = new Gallery.LayoutParams(
					imageDefaultWidth, imageDefaultHeight);
			imv.setLayoutParams(lp);
			imv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView = imv;
		} else {
			imv = (ImageView) convertView;
		}
		final String imageUrl = dataList.get(position);

		// 设置tag, 防止错位
		imv.setTag(imageUrl);

		Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						// Looking the view up by tag, not reusing imv, means a view recycled for
						// another URL or already gone yields no match, and the late image is
						// dropped.
						ImageView imageViewByTag = (ImageView) gallery
								.findViewWithTag(imageUrl);
						if (imageViewByTag != null && imageDrawable != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
						}
					}
				});
		// A null result means the image is not cached yet and will arrive through the callback.
		if (cachedImage == null) {
			imv.setImageResource(R.drawable.recommend_pic_loading);
		} else {
			imv.setImageDrawable(cachedImage);
		}

		return convertView;

	}
}
