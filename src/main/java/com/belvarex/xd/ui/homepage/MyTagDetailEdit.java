/*
 * Lets the user pick tags in one category, or in all of them when the intent's "index" is 0, and
 * saves the choice to the server. onCreate reads the type and builds the header and one empty
 * bucket map per category. A background thread then fetches that category's tags and posts message
 * 1, which fills state_list from each tag's is_checked flag and attaches the grid adapter. Tapping
 * a cell flips its flag. The finish button merges StaticPool.tagsList and those flags into the
 * buckets, encodes them and posts them on another thread, and message 2 rebuilds
 * StaticPool.tagsList and returns RESULT_OK.
 */
package com.belvarex.xd.ui.homepage;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Tag;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.myview.MyGridView;
import com.belvarex.xd.myview.ViewCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyTagDetailEdit extends BaseActivity {

	private MyGridView mTags_Mgv; // 标签网格
	private TextView mName_Tv; // 标签名称

	/**
	 * One flag per fetched tag, at the same index as mJson's tag list, where true means selected;
	 * it is filled only in action(1), so it stays empty until the fetch succeeds.
	 */
	private List<Boolean> state_list = new ArrayList<Boolean>();
	/**
	 * Bucket i holds the chosen tags of category i+1, keyed by tag id, so an id appears at most
	 * once per category.
	 */
	private List<Map<String, Tag>> taglist; // 临时标签列表

	private BaseAdapter mlistAdapter = null; // 列表适配器
	private MyJsonParser mJson;

	/**
	 * Response of the save request, written by the worker thread and read in action(2).
	 */
	private String msetResult = "";

	private String tagsStr = "";

	private int type = 0; // 标签类型，0 表示全部类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytag_detail_edit);
		// Index into tags_array picked in MyTagEditActivity; 0 is the all-types entry.
		type = getIntent().getIntExtra("index", 0);
		initView();
		initData();

	}

	/**
	 * 视图初始化
	 */
	private void initView() {
		getTopBar();

		mTitle_Tv.setText("个性标签");

		mName_Tv = (TextView) findViewById(R.id.mytag_detail_name_tv);
		mName_Tv.setText(this.getResources().getStringArray(R.array.tags_array)[type]);

		mNext_Btn = (Button) findViewById(R.id.next_btn);
		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundResource(R.drawable.wancheng);
		mNext_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTags();
			}
		});
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTags_Mgv = (MyGridView) findViewById(R.id.mytag_detail_tags_mgv);
		// A transparent selector hides the grid's press highlight; cells show selection through
		// their own colors.
		mTags_Mgv.setSelector(new ColorDrawable(0));
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		taglist = new ArrayList<Map<String, Tag>>();
		// One map per category, skipping index 0 of tags_array; with five array entries this makes
		// four buckets, and category n lands in taglist.get(n - 1).
		for (int i = 0; i < this.getResources().getStringArray(R.array.tags_array).length - 1; i++) {
			Map<String, Tag> map = new HashMap<String, Tag>();
			taglist.add(map);
		}

		MyLog.v("xd", "1taglist的size" + taglist.size());

		// The fetch starts only when getContent passes; otherwise mJson stays null and the grid is
		// never filled.
		if (getContent()) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					String result;
					result = UserControl.tagGetTypeTagsList(CommFuc.getUid(MyTagDetailEdit.this),
							String.valueOf(type));
					// An empty response leaves mJson null, but message 1 is still sent so
					// action(1) can return on that null.
					if (StringUtils.isNotEmpty(result)) {
						mJson = new MyJsonParser(result, 8);
					}
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * Shows a toast when no uid is stored and passes that outcome to isNetworkConnected, whose
	 * answer decides whether to fetch.
	 */
	private boolean getContent() {
		boolean flag = true;
		// 没有Uid
		if (StringUtils.isEmpty(CommFuc.getUid(this))) {
			Toast.makeText(this, "获取标签失败", Toast.LENGTH_LONG).show();
			flag = false;
		}

		return isNetworkConnected(flag);
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		// Reads straight from mJson and state_list, so it is only created after action(1) has
		// filled state_list to the length of the tag list.
		mlistAdapter = new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {

				ViewCache viewCache = null;

				// Recycled cells reuse the ViewCache kept in their tag; colors and listener are
				// reset on every bind since the cell may have shown another tag.
				if (convertView == null) {
					convertView = MyTagDetailEdit.this.getLayoutInflater().inflate(
							R.layout.mytag_detail_edit_item, null);
					viewCache = new ViewCache(convertView);
					convertView.setTag(viewCache);
				} else {
					viewCache = (ViewCache) convertView.getTag();
				}

				viewCache.gettagName_Tv().setText(mJson.getJsonTagList().get(position).getTags());
				if (state_list.get(position)) {
					viewCache.gettagName_Tv().setBackgroundColor(
							MyTagDetailEdit.this.getResources().getColor(
									R.color.tag_select_bg));
					viewCache.gettagName_Tv().setTextColor(
							MyTagDetailEdit.this.getResources().getColor(
									R.color.white_color));
				} else {

					viewCache.gettagName_Tv().setBackgroundColor(
							MyTagDetailEdit.this.getResources().getColor(
									R.color.tag_default_bg));
					viewCache.gettagName_Tv().setTextColor(
							MyTagDetailEdit.this.getResources().getColor(
									R.color.black_color));
				}

				viewCache.gettagName_Tv().setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Flips the flag and repaints only this cell without notifying the
						// adapter; setTags later reads the flag.
						state_list.set(position, !state_list.get(position));
						if (state_list.get(position)) {
							v.setBackgroundColor(MyTagDetailEdit.this
									.getResources().getColor(
											R.color.tag_select_bg));
							((TextView) v).setTextColor(MyTagDetailEdit.this
									.getResources().getColor(
											R.color.white_color));

						} else {
							v.setBackgroundColor(MyTagDetailEdit.this
									.getResources().getColor(
											R.color.tag_default_bg));
							((TextView) v).setTextColor(MyTagDetailEdit.this
									.getResources().getColor(
											R.color.black_color));
						}
					}
				});

				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return mJson.getJsonTagList().get(position);
			}

			@Override
			public int getCount() {
				return mJson.getJsonTagList().size();
			}
		};
		mTags_Mgv.setAdapter(mlistAdapter);
	}

	/**
	 * 设置标签
	 */
	private void setTags() {

		/* 先把标签数据存储起来 */
		for (int k = 0; k < StaticPool.tagsList.size(); k++) {
			// Seeds the buckets with the tags already in StaticPool.tagsList, grouped by type, so
			// other categories survive when the list is rebuilt after saving; an id already in its
			// bucket keeps the earlier entry.
			int n = CommFuc.parseInt(StaticPool.tagsList.get(k).getType(), 1);
			if (taglist.get(n - 1).get(StaticPool.tagsList.get(k).getId()) == null) {
				taglist.get(n - 1).put(StaticPool.tagsList.get(k).getId(),
						StaticPool.tagsList.get(k));
			}
		}
		// A selected tag missing from its bucket is added as a new Tag and a deselected one is
		// removed; if nothing was fetched, state_list is empty and this loop does nothing.
		for (int j = 0; j < state_list.size(); j++) {
			int n = CommFuc
					.parseInt(mJson.getJsonTagList().get(j).getTags_type_id(), 1);

			if (state_list.get(j)) {
				// 选中

				if (taglist.get(n - 1).get(
						mJson.getJsonTagList().get(j).getId()) == null) {
					Tag tag = new Tag();
					tag.setType(mJson.getJsonTagList().get(j).getTags_type_id());
					tag.setTag(mJson.getJsonTagList().get(j).getTags());
					tag.setId(mJson.getJsonTagList().get(j).getId());
					taglist.get(n - 1).put(mJson.getJsonTagList().get(j).getId(),
							tag);
				}

			} else {
				if (taglist.get(n - 1).get(
						mJson.getJsonTagList().get(j).getId()) != null) {
					taglist.get(n - 1).remove(mJson.getJsonTagList().get(j).getId());
				}

			}
		}

		tagsStr = "";

		// For all types each bucket becomes number-dash-ids joined by |, buckets joined by commas:
		// bucket 1 with ids 3 and 8 and an empty bucket 2 give 1-3|8,2- (id order follows the
		// HashMap).
		if (type == 0) {
			for (int i = 0; i < taglist.size(); i++) {
				String temp = (i + 1) + "-";
				Set<String> keySet = taglist.get(i).keySet();
				for (String str : keySet) {
					temp = temp + str + "|";
				}
				// Drops the | after the last id; a single-digit bucket with no ids has length 2
				// and keeps its dash.
				if (temp.length() > 2) {
					temp = temp.substring(0, temp.length() - 1);
				}

				temp = temp + ",";
				tagsStr = tagsStr + temp;
			}

			if (tagsStr.length() > 0) {
				tagsStr = tagsStr.substring(0, tagsStr.length() - 1);
			}
		} else {
			// For one category only its bucket is sent as comma-joined ids, for example 3,8, or an
			// empty string when nothing is chosen.
			Set<String> keySet = taglist.get(type - 1).keySet();
			for (String str : keySet) {
				tagsStr = tagsStr + str + ",";
			}
			if (tagsStr.length() > 0) {
				tagsStr = tagsStr.substring(0, tagsStr.length() - 1);
			}

		}

		new Thread() {
			@Override
			public void run() {
				super.run();
				msetResult = UserControl.tagSetTags(
						CommFuc.getUid(MyTagDetailEdit.this), String.valueOf(type),
						tagsStr);

				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Runs on the main thread for each worker message: 1 after the fetch, 2 after the save.
	 */
	private void action(int what) {
		switch (what) {
		case 1:
			if (mJson == null) {
				return;
			}

			// A false return from parseResult stops here and leaves the grid empty.
			if (!CommFuc.parseResult(this, "9004", mJson)) {
				return;
			}

			for (int i = 0; i < mJson.getJsonTagList().size(); i++) {
				// A tag counts as selected only when is_checked is exactly 1.
				state_list.add(mJson.getJsonTagList().get(i).getIs_checked()
						.equals("1"));
			}
			setAdapter();
			break;

		case 2: // 设置标签
			// An empty save response does nothing, so the screen stays open.
			if (StringUtils.isNotEmpty(msetResult)) {
				if (!CommFuc.parseResult(MyTagDetailEdit.this,
						"9004", msetResult)) {
					return;
				}

				// Rebuilds the shared list bucket by bucket from the merged selection; order
				// within a category follows the HashMap.
				List<Tag> tagStaticList = new ArrayList<Tag>();

				for (Map<String, Tag> map : taglist) {
					Set<String> set = map.keySet();
					for (String str : set) {
						tagStaticList.add(map.get(str));
					}
				}

				StaticPool.tagsList = tagStaticList;

				// RESULT_OK makes MyTagEditActivity refresh its grid from StaticPool.tagsList.
				this.setResult(RESULT_OK);
				MyTagDetailEdit.this.finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the activity weakly so a closed activity can be collected while a worker still has a
	 * message pending; such messages are dropped.
	 */
	static class MyHandler extends Handler {

		WeakReference<MyTagDetailEdit> mHomepage;

		MyHandler(MyTagDetailEdit activity) {
			mHomepage = new WeakReference<MyTagDetailEdit>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MyTagDetailEdit theActivity = mHomepage.get();
			if (theActivity == null) {
				return;
			}
			theActivity.action(msg.what);
		}
	}

	private Handler mHandler = new MyHandler(this);

}
