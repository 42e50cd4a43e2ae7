/*
 * Adapts one page of ChatEmo items for an Android list or grid by copying a slice of the caller's
 * list into its own list when it is constructed. Each constructor picks the slice differently. The
 * first two compute it from a page number and a page size. The third takes explicit from and end
 * indexes. getView then shows each item's icon in the row layout, reusing recycled views through a
 * holder stored in the view's tag.
 */
package com.belvarex.xd.chat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvarex.xd.R;
import com.belvarex.xd.entity.ChatEmo;

import java.util.ArrayList;
import java.util.List;

public class ChatEmoAdapter extends BaseAdapter {
	/**
	 * Defaults to 18, which the first constructor uses. The other constructors overwrite it with
	 * page_size.
	 */
	public int APP_PAGE_SIZE = 18;
	private int layout_Id = R.layout.chat_emo_item;
	private Context mContext;
	private List<ChatEmo> mList;
	private PackageManager pm;

	public ChatEmoAdapter(Context context, List<ChatEmo> lstAppItem, int page) {
		mContext = context;
		pm = context.getPackageManager();
		mList = new ArrayList<ChatEmo>();
		// For example, page 2 gives count 36 and end 54, so items 36 to 53 are copied. The size
		// check stops early on a short last page. A page beyond the list leaves the adapter empty.
		int count = page * APP_PAGE_SIZE;
		int end = count + APP_PAGE_SIZE;
		for (int i = count; i < lstAppItem.size() && i < end; i++) {
			mList.add((ChatEmo) lstAppItem.get(i));
		}
	}

	/**
	 * 
	 * @param <T>
	 * @param context
	 *            上下文
	 * @param lstAppItem
	 *            表情实体列表
	 * @param page
	 *            当前页码
	 * @param page_size
	 *            每页显示行数
	 * @param layoutid
	 *            每行显示Item的布局资源ID
	 */
	public <T> ChatEmoAdapter(Context context, List<T> lstAppItem, int page,
			int page_size, int layoutid) {
		mContext = context;
		// Assigned before count is computed, so the offset uses the caller's page size rather than
		// 18.
		APP_PAGE_SIZE = page_size;
		layout_Id = layoutid;
		pm = context.getPackageManager();
		mList = new ArrayList<ChatEmo>();
		int count = page * APP_PAGE_SIZE;
		int end = count + APP_PAGE_SIZE;
		for (int i = count; i < lstAppItem.size() && i < end; i++) {
			mList.add((ChatEmo) lstAppItem.get(i));
		}
	}

	/**
	 * @param context
	 * @param infos
	 * @param page
	 * @param page_size
	 * @param layoutid
	 * @param from
	 * @param end
	 */
	public ChatEmoAdapter(Context context, List<ChatEmo> infos, int page, int page_size,
			int layoutid, int from, int end) {
		mContext = context;
		APP_PAGE_SIZE = page_size;
		layout_Id = layoutid;
		pm = context.getPackageManager();
		mList = new ArrayList<ChatEmo>();
		// Only from and end select items here. page is ignored, and page_size only sets the field.
		for (int i = from; i < infos.size() && i < end; i++) {
			mList.add((ChatEmo) infos.get(i));
		}
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ChatEmo appinfos = (ChatEmo) mList.get(position);
		ChatEmoItem appItem;
		View view;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// ImageView is cached in the tag. This lets reused rows skip findViewById.
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(layout_Id, null);
			appItem = new ChatEmoItem();
			appItem.mAppIcon = (ImageView) view.findViewById(R.id.ivAppIcon);
			view.setTag(appItem);
		} else {
			view = convertView;
			appItem = (ChatEmoItem) convertView.getTag();
		}
		// getIcon is passed as a drawable resource id.
		appItem.mAppIcon.setImageResource(appinfos.getIcon());
		notifyDataSetChanged();
		return view;
	}

	public class ChatEmoItem {
		public ImageView mAppIcon;
	}

}
