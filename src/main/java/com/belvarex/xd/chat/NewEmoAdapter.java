/*
 * Adapts one page of emoticon cells for a GridView. Each constructor copies a slice of the full
 * NewEmo list, by page number or by explicit start and end, so the adapter only ever sees its own
 * page. getView reuses cells through a ChatEmoItem holder stored in the view tag. It picks the
 * image source by emoticon type: a resource id for type 0, and for types 1 and 2 a local file when
 * a path is present, otherwise an asynchronous download by URL with a placeholder shown meanwhile.
 */
package com.belvarex.xd.chat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.belvarex.xd.R;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.model.NewEmo;

import java.util.ArrayList;
import java.util.List;

public class NewEmoAdapter extends BaseAdapter {
	/**
	 * Default page size, used by the three-argument constructor; the other constructors overwrite
	 * it with page_size.
	 */
	public int APP_PAGE_SIZE = 18;

	private List<NewEmo> mList;
	private AsyncImageLoader mAsyncImageLoader;
	private Context mContext;
	private PackageManager pm;

	private int layout_Id = R.layout.chat_emo_item;
	private GridView mAppPage;
	private View view;

	public NewEmoAdapter(Context context, List<NewEmo> list, int page,
			int page_size, int layoutid, int start, int end) {
		mContext = context;
		APP_PAGE_SIZE = page_size;
		layout_Id = layoutid;
		pm = context.getPackageManager();

		this.mList = new ArrayList<NewEmo>();
		// Copies indices start to end-1, clipped to the list size. page is not used.
		for (int i = start; i < list.size() && i<end; i++) {
			this.mList.add(list.get(i));
		}
		mAsyncImageLoader = AsyncImageLoader.getInstance();
	}

	/**
	 * Slices by page: page 2 with size 18 copies indices 36 to 53, a last page may be shorter, and
	 * a page past the end gives an empty adapter.
	 */
	public NewEmoAdapter(Context context, List<NewEmo> list, int page) {
		mContext = context;
		pm = context.getPackageManager();
		this.mList = new ArrayList<NewEmo>();
		for (int i = page * APP_PAGE_SIZE; i < list.size()
				&& i < page * APP_PAGE_SIZE + APP_PAGE_SIZE; i++) {
			this.mList.add(list.get(i));
		}
		mAsyncImageLoader = AsyncImageLoader.getInstance();
	}

	/**
	 * Elements are cast to NewEmo while copying, so a list holding other types throws
	 * ClassCastException here; appPage is kept so the download callback can search the grid by
	 * tag.
	 */
	public <T> NewEmoAdapter(Context context, List<T> list, int page,
			int page_size, int layoutid, GridView appPage) {
		mContext = context;
		APP_PAGE_SIZE = page_size;
		layout_Id = layoutid;
		mAppPage = appPage;
		pm = context.getPackageManager();
		this.mList = new ArrayList<NewEmo>();
		for (int i = page * APP_PAGE_SIZE; i < list.size()
				&& i < page * APP_PAGE_SIZE + APP_PAGE_SIZE; i++) {
			this.mList.add((NewEmo)list.get(i));
		}
		mAsyncImageLoader = AsyncImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position within this page, not within the full list.
		return position;
	}

	public class ChatEmoItem {
		public ImageView mAppIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatEmoItem appItem;
		NewEmo appInfo = mList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(this.mContext).inflate(
					layout_Id, null);
			appItem = new ChatEmoItem();
			appItem.mAppIcon = (ImageView) convertView
					.findViewById(R.id.ivAppIcon);
			convertView.setTag(appItem);
		} else {
			appItem = (ChatEmoItem) convertView.getTag();
		}

		// Type 0 draws a bundled resource; types 1 and 2 share the file-or-download path below.
		switch(appInfo.getEmoType()) {
			case 0:
				appItem.mAppIcon.setImageResource(appInfo.getEmoIco());
				
				break;
			case 1:
			case 2:
				
				// A stored local path wins: the bytes are read and decoded directly, and the break
				// skips the download.
				if(!StringUtils.isEmpty(appInfo.getEmoContents())){
					appItem.mAppIcon.setImageDrawable(
							ImageUtils.getDrawable(
									ImageUtils.getBitmap(
											FileUtils.getFileBytes(appInfo.getEmoContents()),
											2)));
					break;
				}
				
				// Tagging the view with its URL lets the callback find the cell still showing this
				// emoticon, so a late download does not land on a recycled cell.
				appItem.mAppIcon.setTag(appInfo.getHttpUrl());
				final ImageView icon = appItem.mAppIcon;
				Drawable cachedImage = mAsyncImageLoader.loadDrawable(appInfo.getHttpUrl(),
							new AsyncImageLoader.ImageCallback() {
								public void imageLoaded(Drawable imageDrawable,
										String imageUrl) {
									// With a grid, findViewWithTag searches it for the URL;
									// otherwise the captured icon is used only if its tag still
									// equals the URL.
									ImageView imageViewByTag = mAppPage != null ? (ImageView) mAppPage
											.findViewWithTag(imageUrl)
											: (icon.getTag() != null && icon.getTag().equals(imageUrl) ? icon : null);
									if (imageViewByTag != null
											&& imageDrawable != null) {
										imageViewByTag
												.setImageDrawable(imageDrawable);
									}
								}
							});
				// A null return shows the default icon and leaves the real image to the callback
				// above.
				if (cachedImage == null) {
					appItem.mAppIcon.setImageResource(R.drawable.emo_defalue);
				} else {
					
					appItem.mAppIcon.setImageBitmap(
							ImageUtils.getBitmap(cachedImage));
				}
				break;
		}
		

		return convertView;
	}
}
