/*
 * Lets the user attach a picture and submit a report against another user. onCreate reads the
 * reported user's id, a reason index and a report type from the launching intent. Tapping the
 * image goes through CameraTool, and onActivityResult stores the cached file path and shows a
 * preview. Confirm validates the input, then a background thread uploads the report, keeps the
 * parsed reply in mJson and posts message 1. MyHandler handles that message on the main thread: it
 * closes the loading dialog and, on success, shows the server's text, resets the picture and
 * finishes.
 */
package com.belvarex.xd.chat;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.common.CameraTool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.DynamicControl;

import java.lang.ref.WeakReference;

public class ChatReportActivity extends BaseActivity implements OnClickListener {
	private Button mReportComfirmBtn;
	private ImageView mUploadPicIv;
	private CameraTool cameraTool;// 获取图片的控制器
	/**
	 * Replaced in onCreate by the chat_report string array; mWhichIntro picks the reason text that
	 * is sent with the report.
	 */
	private String[] repArrayStr = {};
	private int mWhichIntro = 0;
	private String mBeReoprted_UserId;
	/**
	 * An empty or blank path means no picture has been chosen yet, and getContent blocks the
	 * upload until one is set.
	 */
	private String mImgPath = "";
	private Dialog mLoading_dialog;
	/**
	 * Sent with the report as text (mType + ""); it is 1 when the intent has no "type" extra.
	 */
	private int mType = 1;

	/**
	 * Created during activity construction on the main thread, so the no-argument Handler binds to
	 * the main looper and handleMessage can touch views.
	 */
	private Handler mHandler = new MyHandler(this);

	/**
	 * Written by the upload thread and read by the handler; it is assigned only when the server
	 * reply is non-empty.
	 */
	private MyJsonParser mJson = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_report_pic);
		initView();
		repArrayStr = getResources().getStringArray(R.array.chat_report);
		//获取被举报人的Id
		Intent getIntent= getIntent();
		mWhichIntro= getIntent.getIntExtra("intro", 0);
		mBeReoprted_UserId= getIntent.getStringExtra("uid");
		mType= getIntent.getIntExtra("type", 1);
	}

	private void initView() {
		getTopBar();
		mBack_Btn.setVisibility(View.VISIBLE);
		mTitle_Tv.setText(getResources().getString(R.string.chat_report_confrim));
		mBack_Btn.setOnClickListener(this);
		mReportComfirmBtn = (Button) findViewById(R.id.chat_report_confirm_bn);
		mUploadPicIv = (ImageView) findViewById(R.id.chat_report_pic_uopload_iv);

		mReportComfirmBtn.setOnClickListener(this);
		mUploadPicIv.setOnClickListener(this);
	}

	// 上传举报信息
	private void upLoadReportInfo() {
		// The loading dialog and thread start only after validation passes.
		if (getContent()) {
			mLoading_dialog = CommFuc.createLoadingDialog(ChatReportActivity.this);
			mLoading_dialog.show();
			new Thread() {
				public void run() {
					super.run();
					// The single file field "pfile" is paired with the chosen image path, and the
					// reason string is looked up by the index from the intent.
					String resultStr = DynamicControl.userUrep(new String[] { "pfile" }, new String[] { mImgPath },
							CommFuc.getUid(ChatReportActivity.this), mBeReoprted_UserId, repArrayStr[mWhichIntro], "",
							mType + "");
					if (StringUtils.isNotEmpty(resultStr)) {
						mJson = new MyJsonParser(resultStr);
					}
					// Message 1 is posted whether or not a reply arrived, so the handler always
					// gets a chance to close the dialog.
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	private void reInitView() {
		mUploadPicIv.setImageDrawable(null);
		mUploadPicIv.setImageResource(R.drawable.chat_report_pic_add);
		mImgPath = "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100130:
			case 100131:
				// cameraTool is created only when the picture is tapped, so a result that arrives
				// without it is ignored.
				if (cameraTool != null) {
					cameraTool.onActivityResult(requestCode, resultCode, data);
					mImgPath = cameraTool.getCachePath();
					if (StringUtils.isNotEmpty(mImgPath)) {
						// If decoding fails, a placeholder image is shown, but the path stays set
						// and can still be uploaded.
						Bitmap bitmap = ImageUtils.getBitmap(FileUtils.getFileBytes(mImgPath));
						if (bitmap != null) {
							mUploadPicIv.setImageDrawable(new BitmapDrawable(bitmap));
						} else {
							mUploadPicIv.setImageResource(R.drawable.recommend_pic_loading);
						}
					}
				}
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private boolean getContent() {
		boolean flag = true;
		// Both user ids must be non-empty; this case fails silently with no toast.
		if (mBeReoprted_UserId.length() == 0 || CommFuc.getUid(ChatReportActivity.this).length() == 0) {
			flag = false;
		}
		if (mImgPath.trim().length() == 0) {
			flag = false;
			Toast.makeText(this, "请添加该用户发送的不良信息附件", Toast.LENGTH_SHORT).show();
		}
		// The local result is passed to BaseActivity's isNetworkConnected, and its return value
		// decides whether the upload starts.
		return isNetworkConnected(flag);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_report_pic_uopload_iv:
			if (cameraTool == null) {
				cameraTool = CameraTool.getInstance(this);
			}
			// Cropping is turned off each time before the picture source is chosen.
			cameraTool.setCrop(false, 320, 320);
			cameraTool.chooseGetPictureWay();
			break;
		case R.id.chat_report_confirm_bn:
			upLoadReportInfo();
			break;
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Static, holding only a weak reference, so a message that arrives after the activity has been
	 * collected returns early.
	 */
	static class MyHandler extends Handler {
		WeakReference<ChatReportActivity> mActivity;

		MyHandler(ChatReportActivity activity) {
			mActivity = new WeakReference<ChatReportActivity>(activity);
		}

		public void handleMessage(Message msg) {
			ChatReportActivity theActivity = mActivity.get();
			if (theActivity == null) {
				return;
			}
			if (theActivity.mLoading_dialog != null && theActivity.mLoading_dialog.isShowing()) {
				theActivity.mLoading_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// On failure the screen stays open with the picture kept, so the user can submit
				// again.
				if (theActivity.mJson != null && CommFuc.parseResult(theActivity, "0039", theActivity.mJson)) {
					Toast.makeText(theActivity, theActivity.mJson.getIntro(), Toast.LENGTH_SHORT).show();
					theActivity.reInitView();
					theActivity.finish();
				}
				break;
			default:
				break;
			}
		}
	}
}
