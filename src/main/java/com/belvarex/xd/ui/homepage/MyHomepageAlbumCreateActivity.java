/*
 * Creates a new album from a name, a visibility type and a contribution value. The radio group
 * sets type to 1 (public) or 2 (needs a contribution value) and shows the value field only for
 * type 2. The next button validates the name, then a worker thread sends the album through
 * AlbumControl.photoAddAlbum, stores the parsed reply and posts message 2. The weakly bound
 * handler forwards that message to action on the main thread. When the reply is accepted, action
 * returns the name, type, value and new album id to the caller and finishes.
 */
package com.belvarex.xd.ui.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.AlbumControl;

import java.lang.ref.WeakReference;

/**
 * 新建相册
 */
public class MyHomepageAlbumCreateActivity extends BaseActivity {

	private Dialog mLoadingDialog;

	private EditText mTitle_Et;
	private EditText mCohesion_Et;
	private RadioGroup mType_Rg;

	private int type = 1;// 1是公开 2是贡献值密码
	/**
	 * Parsed from the value field at click time, with 0 as the fallback.
	 */
	private int mCohesion = 0;
	private MyJsonParser mAddJson;
	private String mAddAlbumNameStr = "";

	private android.os.Handler mHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_album_create);

		initView();
	}

	private void initView() {
		getTopBar();
		mTitle_Tv.setText("新建相册");
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mNext_Btn.setBackgroundResource(R.drawable.create_bg);
		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addAlbum();
			}
		});

		mType_Rg = (RadioGroup) findViewById(R.id.homepage_album_create_rg);
		// mCohesion_Et is assigned only below, which works because this listener uses it only on a
		// later check change.
		mType_Rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (group.getCheckedRadioButtonId() == R.id.homepage_album_create_public_rb) {
					type = 1;
					mCohesion_Et.setVisibility(View.GONE);
				} else {
					type = 2;
					mCohesion_Et.setVisibility(View.VISIBLE);
				}
			}
		});
		mTitle_Et = (EditText) findViewById(R.id.homepage_album_create_name_edt);
		mCohesion_Et = (EditText) findViewById(R.id.homepage_album_create_private_edt);
	}

	/**
	 * 添加相册到服务器
	 */
	private void addAlbum() {
		mAddAlbumNameStr = mTitle_Et.getText().toString();
		// The value is parsed even for public albums and is sent as it stands; for example, "abc"
		// is sent as 0.
		mCohesion = CommFuc.parseInt(mCohesion_Et.getText().toString(), 0);
		if (StringUtils.isNotEmpty(mAddAlbumNameStr)) {
			// The avatar album's name is reserved, so it is rejected like an empty name.
			if (mAddAlbumNameStr.equals("头像照")) {
				Toast.makeText(this, "相册名称不能为头像照", Toast.LENGTH_SHORT).show();
			} else {
				addalbumThread();
			}
		} else
			Toast.makeText(this, "相册名称不能为空！", Toast.LENGTH_SHORT).show();
	}

	private void addalbumThread() {
		// When the network check fails, no dialog appears and no request is made.
		if (isNetworkConnected(true)) {
			mLoadingDialog = CommFuc.createLoadingDialog(this);
			mLoadingDialog.show();
			// 添加相册
			new Thread() {
				@Override
				public void run() {
					super.run();
					// type and value are sent as strings, for example 2 and 50 become "2" and
					// "50".
					String result = AlbumControl.photoAddAlbum(
							CommFuc.getUid(MyHomepageAlbumCreateActivity.this),
							mAddAlbumNameStr,
							type + "",
							mCohesion + "");
					// An empty reply leaves mAddJson as it was, so action will not report success.
					if (StringUtils.isNotEmpty(result)) {
						mAddJson = new MyJsonParser(result);
					}
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * The weak reference lets a finished activity be collected; its late messages are then
	 * dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<MyHomepageAlbumCreateActivity> mHomepage;

		MyHandler(MyHomepageAlbumCreateActivity activity) {
			mHomepage = new WeakReference<MyHomepageAlbumCreateActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MyHomepageAlbumCreateActivity theActivity = mHomepage.get();
			if (theActivity == null) {
				return;
			}
			theActivity.action(msg.what);
		}
	}

	private void action(int what) {
		// The loading dialog is closed for every message before the code is examined.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		switch (what) {

		// 添加相册
		case 2:
			// parseResult decides whether the reply counts as success. On failure, or with no
			// parsed reply, the screen stays open for another try.
			if (mAddJson != null && CommFuc.parseResult(this, "9004", mAddJson)) {
				// 添加完便跳转回原页面并更新数据
				Intent intent = new Intent();
				intent.putExtra("name", mAddAlbumNameStr);
				intent.putExtra("type", type);
				intent.putExtra("value", mCohesion);
				// The new album's id is taken from the user object of the reply and handed back
				// with the entered values.
				intent.putExtra("id", mAddJson.getJsonUser().getId());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
