/*
 * Edits an existing album's visibility type and contribution value while reusing the create-album
 * layout. onCreate builds the views, then reads the album id, name, type and value from the intent
 * to preselect a radio button and fill the fields; the name field is locked. The done button calls
 * upalbumThread. It takes the value from the field only while that field is visible, and sends the
 * user id, album id, type and value through AlbumControl.photoUpAlbum on a worker thread. Message
 * 2 goes through the weakly bound handler to action. On acceptance, action returns the type and
 * value as int extras and finishes.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.AlbumControl;

import java.lang.ref.WeakReference;

/**
 * 编辑相册，管理相册
 */
public class MyHomepageAlbumUpdateActivity extends BaseActivity {

	private Dialog mLoadingDialog;

	private EditText mTitle_Et;
	private EditText mCohesion_Et;
	private RadioGroup mType_Rg;

	private int type = 1;// 1是公开 2是贡献值密码
	private int mCohesion = 0;
	private MyJsonParser mAddJson;
	private String mAddAlbumNameStr = "";// 添加的相册名字

	private android.os.Handler mHandler = new MyHandler(this);

	private String mAlbumIdStr = "";
	private String mAlbumNameStr = "";// 原相册名字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 使用的是新建相册的LAYOUT 所以布局不改变
		setContentView(R.layout.homepage_album_create);

		initView();
		// Must follow initView because it writes into the edit fields and checks radio buttons.
		// Checking a button fires the group listener, which also sets type and the value field's
		// visibility.
		getIntentData();
	}

	private void initView() {
		getTopBar();
		mTitle_Tv.setText("编辑相册");
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mNext_Btn.setBackgroundResource(R.drawable.wancheng);
		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upalbumThread();
			}
		});

		mType_Rg = (RadioGroup) findViewById(R.id.homepage_album_create_rg);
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

	private void getIntentData() {
		Intent intent = getIntent();
		try {
			// Stays null when the caller passes no id, and is sent as is.
			mAlbumIdStr = intent.getStringExtra("id");
		} catch (Exception e) {
		}
		try {
			mAlbumNameStr = intent.getStringExtra("name");
		} catch (Exception e) {
		}
		try {
			mAlbumNameStr = intent.getStringExtra("name");
		} catch (Exception e) {
		}
		try {
			// The type and value are read as string extras, and the second argument is the
			// fallback given to CommFuc.parseInt.
			type = CommFuc.parseInt(intent.getStringExtra("album_type"), 1);
		} catch (Exception e) {
		}
		try {
			mCohesion = CommFuc.parseInt(intent.getStringExtra("cohesion"), 0);
		} catch (Exception e) {
		}

		// Any type other than 1 selects the private button, and only that branch fills the value
		// field.
		if (type == 1) {
			((RadioButton) findViewById(R.id.homepage_album_create_public_rb))
					.setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.homepage_album_create_private_rb))
					.setChecked(true);
			mCohesion_Et.setText(mCohesion + "");
		}

		mTitle_Et.setText(mAlbumNameStr);
		// The name is only shown; it is not part of the update request.
		mTitle_Et.setEnabled(false);// 编辑的时候不能修改相册名字
	}

	/**
	 * 更新相册类型
	 */
	private void upalbumThread() {
		// The value is re-read only while its field is visible. A public album keeps the value
		// from the intent: an album opened with cohesion 50 and switched to public sends type 1
		// with value 50.
		if (mCohesion_Et.getVisibility() == View.VISIBLE) {
			mCohesion = CommFuc.parseInt(mCohesion_Et.getText().toString(), 0);
		}
		if (isNetworkConnected(true)) {
			mLoadingDialog = CommFuc.createLoadingDialog(this);
			mLoadingDialog.show();
			// 更新相册
			new Thread() {
				@Override
				public void run() {
					super.run();
					// The request identifies the album by mAlbumIdStr and sends no name.
					String result = AlbumControl.photoUpAlbum(CommFuc.getUid(MyHomepageAlbumUpdateActivity.this),	mAlbumIdStr,type+"", mCohesion+"");
					// An empty reply leaves mAddJson unset, so action will not report success.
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
		WeakReference<MyHomepageAlbumUpdateActivity> mHomepage;

		MyHandler(MyHomepageAlbumUpdateActivity activity) {
			mHomepage = new WeakReference<MyHomepageAlbumUpdateActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MyHomepageAlbumUpdateActivity theActivity = mHomepage.get();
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
		// 编辑相册
		case 2:
			// parseResult decides whether the update counts as success. Otherwise the screen stays
			// open with the entered values.
			if (mAddJson != null && CommFuc.parseResult(this, "9004", mAddJson)) {
				// 编辑完便跳转回原页面并更新数据
				Intent intent = new Intent();
				// The caller receives the type and value as ints under the same keys it used to
				// pass them in.
				intent.putExtra("album_type", type);
				intent.putExtra("cohesion", mCohesion);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
