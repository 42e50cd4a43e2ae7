/*
 * Shows the tag categories and the user's current tags, kept in StaticPool.tagsList. Picking a
 * category opens MyTagDetailEdit with its index under request code 2, and a RESULT_OK back
 * refreshes the grid and passes RESULT_OK on. Tapping a tag asks for confirmation. A worker thread
 * then sends the remaining ids of that tag's type and posts message 2 with the tag and the
 * response. The handler finds the tag's current index, and action removes it once the server
 * accepts.
 */
package com.belvarex.xd.ui.homepage;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Tag;
import com.belvarex.xd.entity.control.UserControl;
import com.belvarex.xd.myview.MyGridView;

import java.lang.ref.WeakReference;

public class MyTagEditActivity extends BaseActivity {
	private ListView mTags_Lv; // 标签的类型
	private MyGridView mTag_Mgv; // 标签
	private TextView mTags_num_Tv; // 已选择的标签数

	private Dialog mLoadingDialog;
	/**
	 * Index of the tag to drop, looked up when the response arrives; -1 means it is no longer in
	 * the list.
	 */
	private int mNowDelIndex = 0;
	private String msetResult = "";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytagedit);
		initView();
		reInitView();
	}

	/**
	 * 视图初始化
	 */
	private void initView() {
		getTopBar();

		mTitle_Tv.setText("个性标签");

		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTags_Lv = (ListView) findViewById(R.id.mytagedit_type_name_lv);
		// Row positions match tags_array indexes, so position 0 opens the editor for all types.
		mTags_Lv.setAdapter(new ArrayAdapter<String>(this, R.layout.mytagedit_item,
				R.id.mytag_item_name_tv, this.getResources().getStringArray(
						R.array.tags_array)));
		mTags_Lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent edit_detail_intent = new Intent();
				edit_detail_intent.setClass(MyTagEditActivity.this,
						MyTagDetailEdit.class);
				edit_detail_intent.putExtra("index", position);
				startActivityForResult(edit_detail_intent, 2);
			}
		});
		CommFuc.setListViewHeightBasedOnChildren(mTags_Lv);

		mTag_Mgv = (MyGridView) findViewById(R.id.mytagedit_tags_mgv);
		mTag_Mgv.setSelector(new ColorDrawable(0));

		mTags_num_Tv = (TextView) findViewById(R.id.mytagedit_mytag_num_tv);


		mTag_Mgv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				AlertDialog.Builder builder_del = new Builder(MyTagEditActivity.this);
				builder_del.setTitle("提示");
				// Grid positions equal StaticPool.tagsList indexes because the grid adapter is
				// built over that list.
				builder_del.setMessage("你确定要删除标签 "
						+ StaticPool.tagsList.get(position).getTag() + " 吗？");
				// The positive button only closes the dialog; deletion sits on the negative
				// button.
				builder_del.setPositiveButton("我点错了", null);
				builder_del.setNegativeButton("确定删除",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								setTags(position);
							}
						});
				builder_del.show();
			}
		});
	}

	/**
	 * Called at start and after every change to StaticPool.tagsList so the count and the grid
	 * match its content.
	 */
	private void reInitView() {
		mTags_num_Tv.setText("我选择的标签(" + StaticPool.tagsList.size() + ")");
		mTag_Mgv.setAdapter(new ArrayAdapter<Tag>(this, R.layout.myhomepage_tag_item,
				R.id.myhomepage_tag_item_tv, StaticPool.tagsList));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the detail editor (request 2) is handled; anything else changes
		// nothing.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {


			case 2:
				this.setResult(RESULT_OK);
				reInitView();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 删除标签
	 */
	private void setTags(final int index) {
		// Kept with this request so action can remove the same entry once the server confirms.
		final Tag delTag = StaticPool.tagsList.get(index);
		if (isNetworkConnected(true)) {
			new Thread() {
				@Override
				public void run() {
					super.run();

					String typeStr = delTag.getType();
					String tagsStr = "";

					// Collects ids of the other tags of the same type, and the reference check
					// skips only the deleted tag: with A(type 2, id 5), B(type 2, id 7) and C(type
					// 3, id 9), deleting A sends type 2 with 7, and deleting the last tag of a
					// type sends an empty string.
					for (int i = 0; i < StaticPool.tagsList.size(); i++) {
						Tag tag = StaticPool.tagsList.get(i);
						if (tag == delTag) {
							continue;
						}

						if (tag.getType().equals(typeStr)) {
							tagsStr = tagsStr + tag.getId() + ",";
						}
					}

					if (tagsStr.length() > 0) {
						tagsStr = tagsStr.substring(0, tagsStr.length() - 1);
					}

					String result = UserControl.tagSetTags(
							CommFuc.getUid(MyTagEditActivity.this), typeStr, tagsStr);

					Message msg = new Message();
					msg.what = 2;
					// The tag travels with the response so the handler can find it again rather
					// than rely on the tapped position.
					msg.obj = new Object[] { delTag, result };
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	private void action(int what) {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		switch (what) {
		case 2: // 设置标签
			// An empty response leaves the list as it is.
			if (StringUtils.isNotEmpty(msetResult)) {
				if (!CommFuc.parseResult(this, "9004", msetResult)) {
					return;
				}
				// Skipped when the tag is no longer in the list.
				if (mNowDelIndex >= 0) {
					StaticPool.tagsList.remove(mNowDelIndex);
				}
				reInitView();
				setResult(RESULT_OK);
			}
			break;
		default:
			break;
		}
	}

	static class MyHandler extends Handler {

		WeakReference<MyTagEditActivity> mHomepage;

		MyHandler(MyTagEditActivity activity) {
			mHomepage = new WeakReference<MyTagEditActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MyTagEditActivity theActivity = mHomepage.get();
			if (theActivity == null) {
				return;
			}
			if (msg.obj instanceof Object[]) {
				Object[] data = (Object[]) msg.obj;
				theActivity.msetResult = (String) data[1];
				// indexOf runs on the main thread against the list as it is now, so the index
				// holds even if the list changed since the tap; a missing tag gives -1.
				theActivity.mNowDelIndex = StaticPool.tagsList.indexOf(data[0]);
			}
			theActivity.action(msg.what);
		}
	}

	private Handler mHandler = new MyHandler(this);

	

}
