/*
 * Downloads either a full install package or a patch file from one URL on a single background
 * thread, shows progress in a dialog, and then opens the system package installer. One of the two
 * show methods builds the dialog and calls downloadApk, which checks the network and submits
 * mdownApkRunnable. The runnable streams the body to disk and posts message codes to mHandler,
 * which updates the views and, at the end, either merges the patch through ManagerSign or installs
 * directly. The worker thread and the UI thread share progress, mFileSize and interceptFlag.
 * mHandler is created with the object, so the object must be built on a thread with a Looper.
 */
package com.belvarex.xd.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.R;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.NetUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.login.LoginActivity;
import com.belvarex.xd.tools.ManagerSign;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 软件版本更新管理工具类。
 */
public class UpdateManager {

	/** 下载包安装路径 */
	private static final String newApkPath = FileUtils.APP_BASE_PATH
			+ "/newXinDongSliding.apk";
	/** 差分包 路径 */
	private static final String patchPath = FileUtils.APP_BASE_PATH
			+ "/XinDongSliding.patch";

	/**
	 * Message codes for mHandler: the worker posts DOWN_UPDATE_SIZE after every read, then
	 * DOWN_OVER in patch mode or DOWN_INSTALL_APK otherwise.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_UPDATE_SIZE = 3;
	private static final int DOWN_INSTALL_APK = 4;

	private Dialog downloadDialog;
	/**
	 * Percentage from 0 to 100, written by the download thread and read by mHandler.
	 */
	private int progress;
	/**
	 * Set by the cancel button; the download loop checks it after each written chunk.
	 */
	private boolean interceptFlag = false;

	private ExecutorService executorService;
	/**
	 * Pending download task, null until one is submitted; the cancel button uses it to interrupt
	 * the task.
	 */
	private Future<?> updateAPKFuture = null;
	private Context mContext;

	private ProgressBar mProgress;
	private String mApkUrl;
	/**
	 * Byte length reported by the server, shown in whole megabytes by integer division, so
	 * 5,500,000 bytes displays as 5 M.
	 */
	private long mFileSize;
	private long mFileProgress;
	private TextView mFileSizeTv;
	private TextView mProgressTv;

	// 差分更新 使用
	private ManagerSign mManagerSign;
	/**
	 * Chooses the patch file as the download target and the merge step through DOWN_OVER.
	 */
	private boolean mIsCanPatch = false;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				// DOWN_OVER is only posted in patch mode; the merge is passed mHandler and
				// DOWN_INSTALL_APK, so its result comes back to the install branch below.
				if (FileUtils.hasFile(patchPath)) {
					downloadDialog.setTitle("正在合成新包，请稍等……");
					mManagerSign.makeNewApk(patchPath, mHandler,
							DOWN_INSTALL_APK);
				} else
					Toast.makeText(mContext, "文件下载出错", Toast.LENGTH_LONG).show();
				break;
			case DOWN_UPDATE_SIZE:
				// These views are only set by showDownloadDialog1, so with the plain dialog only
				// the bar moves.
				if (mFileSizeTv != null && mProgressTv != null) {
					mFileSizeTv.setText("下载文件大小为： " + mFileSize / 1024 / 1024+" M");
					mProgressTv.setText(progress + "%");
				}
				mProgress.setProgress(progress);
				break;
			case DOWN_INSTALL_APK:
				downloadDialog.dismiss();
				String ApkPath;
				// In patch mode the merged package path is taken from msg.obj, and a negative arg1
				// falls back to newApkPath; in full mode the download path is always used.
				if (mIsCanPatch && msg.arg1 >= 0) {
					ApkPath = (String) msg.obj;
				} else {
					ApkPath = newApkPath;
				}
				// A null or empty path from the merge ends here with an error toast instead of an
				// install attempt.
				if (StringUtils.isNotEmpty(ApkPath)) {
					Toast.makeText(mContext, ApkPath, Toast.LENGTH_LONG).show();
					MyLog.v("UpdateManager ApkPath", ApkPath);
					installApk(ApkPath);
				} else
					Toast.makeText(mContext, "安装文件出错,请联系心动团队！",
							Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	public UpdateManager(Context context, String apkUrl) {
		mContext = context;
		mApkUrl = apkUrl;
		// A single-thread executor runs repeated submissions one after another, never in parallel.
		executorService = Executors.newSingleThreadExecutor();
	}

	/**
	 * Patch mode: the URL points at a patch file that must be merged before installing.
	 */
	public UpdateManager(Context context, String patchUrl, boolean isCanPatch,
			ManagerSign managerSign) {
		mContext = context;
		mApkUrl = patchUrl;

		mIsCanPatch = isCanPatch;
		mManagerSign = managerSign;
		executorService = Executors.newSingleThreadExecutor();
	}

	public void showDownloadDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		// Plain variant: the dialog holds only a horizontal progress bar, with no size or
		// percentage text.
		mProgress = new ProgressBar(mContext, null,
				android.R.attr.progressBarStyleHorizontal);
		mProgress.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		builder.setView(mProgress);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The flag is set before cancel so the loop also stops if the blocked read does
				// not respond to the interrupt.
				interceptFlag = true;
				// Only a download still running is cancelled and followed by LoginActivity;
				// otherwise the button just closes the dialog.
				if (updateAPKFuture != null && !updateAPKFuture.isDone()) {
					updateAPKFuture.cancel(true);
					Intent login_intent = new Intent();
					login_intent.setClass(mContext, LoginActivity.class);
					mContext.startActivity(login_intent);
				}
			}
		});
		// Not cancelable, so the back key cannot close it; the cancel button is the only way out.
		downloadDialog = builder.setCancelable(false).create();
		downloadDialog.show();
		downloadApk();
	}

	/**
	 * Layout variant that also shows file size and percentage text.
	 */
	public void showDownloadDialog1() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.version_download, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(view);
		builder.setTitle("软件版本更新");
		mFileSizeTv = (TextView) view.findViewById(R.id.manager_downlaod_size);
		mProgressTv = (TextView) view
				.findViewById(R.id.manager_download_progress_tv);
		mProgress = (ProgressBar) view.findViewById(R.id.manager_progress_bar);
		builder.setView(view);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
				if (updateAPKFuture != null && !updateAPKFuture.isDone()) {
					updateAPKFuture.cancel(true);
					Intent login_intent = new Intent();
					login_intent.setClass(mContext, LoginActivity.class);
					mContext.startActivity(login_intent);
				}
			}
		});
		downloadDialog = builder.setCancelable(false).create();
		downloadDialog.show();
		downloadApk();
	}

	private void downloadApk() {
		// With no connection nothing is submitted, and the dialog stays shown until the user
		// cancels.
		if (NetUtil.isNetworkConnected(mContext)) {
			// Off Wi-Fi the user must confirm before the download starts.
			if (NetUtil.getNetworkState(mContext) != ConnectivityManager.TYPE_WIFI) {
				ShowNoNetWorkDialog();
			} else
				updateAPKFuture = executorService.submit(mdownApkRunnable);
		}

	}

	/**
	 * 无网络Dialog
	 */
	private void ShowNoNetWorkDialog() {
		StringBuffer message = new StringBuffer("没有检测到wifi网络是否更新？");
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(message.toString());

		// Declining closes only this prompt; the progress dialog behind it stays open.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确认更新", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				updateAPKFuture = executorService.submit(mdownApkRunnable);
			}
		});
		builder.create().show();
	}

	/**
	 * Runs on the executor thread; it touches views only through messages to mHandler.
	 */
	private Runnable mdownApkRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				URL url = new URL(mApkUrl);

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				// mkdir creates only the last directory level, so the parent of APP_BASE_PATH must
				// already exist.
				File file = new File(FileUtils.APP_BASE_PATH);
				if (!file.exists()) {
					file.mkdir();
				}

				// Patch mode writes to patchPath, which is the file the DOWN_OVER branch checks
				// for.
				File ApkFile = new File(
						(mIsCanPatch ? patchPath : newApkPath));
				FileOutputStream fos = new FileOutputStream(ApkFile);

				int count = 0;
				byte buf[] = new byte[1024];
				mFileSize = length;
				// Reads 1024-byte chunks; after 512,000 of 1,024,000 bytes progress is
				// (512000/1024000)*100 = 50.
				do {
					int numread = is.read(buf);
					count += numread;
					progress = (int) (((float) count / length) * 100);
					// 更新进度
					mHandler.sendEmptyMessage(DOWN_UPDATE_SIZE);
					// read returns -1 at end of stream; the end message is sent before the loop
					// exits, so the handler may act before the streams are closed.
					if (numread <= 0) {
						// 下载完成通知安装
						mHandler.sendEmptyMessage((mIsCanPatch ? DOWN_OVER
								: DOWN_INSTALL_APK));
						break;
					}
					fos.write(buf, 0, numread);
				} while (!interceptFlag);// 点击取消就停止下载.
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 安装APK文件
	 */
	private void installApk(String newApkPath) {
		File apkfile = new File(newApkPath);

		if (apkfile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);

			// A file URI with the package-archive MIME type lets the system installer handle the
			// file.
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			mContext.startActivity(i);
		}
	}

}
