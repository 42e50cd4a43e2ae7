/*
 * Grid adapter for user tags that shows at most twelve cells. getCount records the full tag count
 * in tabCount and caps its result at 12. getView fills each cell from the map's "tag" entry, while
 * the twelfth cell instead shows how many tags were left out. tabCount is only set in getCount, so
 * that overflow text depends on getCount having run before getView.
 */
package com.belvarex.xd.score;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvarex.xd.R;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.XDBaseAdapter;
import com.belvarex.xd.myview.ViewCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户标签Tabs 适配器，最多显示12项，第12项显示剩余标签数
 **/
public class UserTagGridViewAdapter extends XDBaseAdapter<Map<String, String>> {
	private Map<String, String> map = new HashMap<String, String>();

	private int tabCount;

	private int tabNum;

	public UserTagGridViewAdapter(Activity context,
			List<Map<String, String>> dataList) {
		super(context, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		map = dataList.get(position);
		ViewCache mViewCache;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(
					R.layout.myhomepage_tag_item, null);
			mViewCache = new ViewCache(convertView);
			convertView.setTag(mViewCache);

		} else {
			mViewCache = (ViewCache) convertView.getTag();
		}
		TextView myhomepage_tag_tv = mViewCache.getmyhomepage_new_tag_Tv();
		// Position 11 is the twelfth cell and appears only when there are at least 12 tags; with
		// 20 tags, tabNum = 20 - 11 = 9, because only positions 0 to 10 show real tags. With
		// exactly 12 tags it reads 1.
		if (position == 11) {
			tabNum = tabCount - 11;
			myhomepage_tag_tv.setText(".." + tabNum +"个更多标签");
			myhomepage_tag_tv.setBackgroundResource(R.drawable.myhomepage_tag_item_bg);
		}
		else
		{
			myhomepage_tag_tv.setText(map.get("tag"));
			// Any non-null "is_same" value, whatever its content, selects the highlighted
			// background.
			if(map.get("is_same")!=null)
			{
				myhomepage_tag_tv.setBackgroundResource(R.drawable.heartbeat_markbg_same);
			}
			else
			{
				myhomepage_tag_tv.setBackgroundResource(R.drawable.myhomepage_tag_item_bg);
			}
			
		}
		return convertView;
	}

	@Override
	public int getCount() {
		int result = super.getCount();
		tabCount = result;
		MyLog.v("tags总数", tabCount+"");
		if(result >12)        
		{
			result = 12;
		}
		return result;
	}
	
}
