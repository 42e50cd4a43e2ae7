/*
 * Adds a version check to BaseActivity. getVersion tests the network, then a worker thread builds
 * signed POST fields, calls VERSION_URL and parses the reply into a Version, which VersionHandler
 * hands back to the main thread. onVersionResult then either shows the update dialog or calls
 * isLastedVerion and checkComplete. The dialog's skip button leads to checkComplete, and its
 * update button leads to startUpdate, which picks a patch or a full download. mManagerSign and
 * mSign are written by the worker before its message is sent and are read later by startUpdate.
 */
package com.belvarex.xd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.UpdateManager;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Version;
import com.belvarex.xd.tools.ManagerSign;

import java.lang.ref.WeakReference;

/**
 * 带版本检查的Activity基类。getVersion()检查完成后（无论结果、是否联网）都会调用checkComplete()，
 * 只有用户选择下载更新时例外。
 */
public class BaseCheckVersionActivity extends BaseActivity {

	private static final int MSG_VERSION = 1;

	/** 差分更新需要的本地安装包信息 */
	private ManagerSign mManagerSign;
	/** 本地安装包的hash，取不到时为null */
	private String mSign;

	/**
	 * Static, holding only a weak reference, so a pending message does not keep the activity
	 * alive; if the activity has been collected, the message is dropped and checkComplete is never
	 * called.
	 */
	static class VersionHandler extends Handler {

		WeakReference<BaseCheckVersionActivity> mActivity;

		VersionHandler(BaseCheckVersionActivity activity) {
			mActivity = new WeakReference<BaseCheckVersionActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseCheckVersionActivity theActivity = mActivity.get();
			if (theActivity == null || msg.what != MSG_VERSION) {
				return;
			}
			theActivity.onVersionResult((Version) msg.obj);
		}
	}

	/**
	 * Built with the no-argument Handler constructor while the activity is being constructed, so
	 * it binds to that thread's Looper and handleMessage runs on the main thread.
	 */
	private Handler mVersionHandler = new VersionHandler(this);

	/**
	 * 获取服务器版本信息，有新版本时提示更新
	 */
	public void getVersion() {
		// isNetworkConnected(true) shows a toast when offline; checkComplete still runs so
		// subclasses can continue their startup.
		if (!isNetworkConnected(true)) {
			checkComplete();
			return;
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				mManagerSign = new ManagerSign();
				mSign = mManagerSign.getResultSign(BaseCheckVersionActivity.this);

				String versionName = getVersionName();
				String platform = "2";
				// Seconds since the epoch as a decimal string; the same value goes into both the
				// checksum and the time field, so both must come from this one variable.
				String time = System.currentTimeMillis() / 1000 + "";
				// Uppercased MD5 over a fixed literal, the time, the literals Setting and version,
				// the version name and the platform, in that order; any change to that order or
				// content changes the checksum sent.
				String checksum = EncodeUtil.getEncode("MD5",
						"123456" + time + "Setting" + "version" + versionName
								+ platform).toUpperCase();
				String result = HttpUtil.downMessageByPost(
						Constants.VERSION_URL, new String[] { "version",
								"platform", "sign", "time", "checksum" },
						new String[] { versionName, platform,
								mSign == null ? "" : mSign, time, checksum });
				MyLog.v("xd", "BaseCheckVersionActivity版本信息：" + result);

				// Stays null on an empty reply or when CommFuc.parseResult rejects the parsed
				// reply for 9004; a null Version still reaches onVersionResult, which then goes
				// straight to checkComplete.
				Version version = null;
				if (StringUtils.isNotEmpty(result)) {
					MyJsonParser json = new MyJsonParser(result,
							MyJsonParser.TYPE_VERSION_APP);
					if (CommFuc.parseResult("9004", json)) {
						version = json.getVersion();
					}
				}
				mVersionHandler.obtainMessage(MSG_VERSION, version)
						.sendToTarget();
			}
		}.start();
	}

	private void onVersionResult(Version version) {
		// A finishing activity neither shows a dialog nor calls checkComplete.
		if (isFinishing()) {
			return;
		}
		// The dialog needs a strictly newer version and at least one of the full or patch URLs.
		// For example, server 2.1 against local 2.0.9 compares as 1 > 0, so the dialog is shown.
		if (version != null
				&& compareVersion(version.getVersion(), getVersionName()) > 0
				&& (StringUtils.isNotEmpty(version.getUrl()) || StringUtils
						.isNotEmpty(version.getPatchUrl()))) {
			showUpdateDialog(version);
		} else {
			// isLastedVerion runs whenever a Version arrived but no dialog is shown, and that
			// includes a newer version that has neither URL.
			if (version != null) {
				isLastedVerion();
			}
			checkComplete();
		}
	}

	private void showUpdateDialog(final Version version) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("发现新版本" + version.getVersion());
		builder.setMessage(StringUtils.isNotEmpty(version.getMessage()) ? version
				.getMessage() : "是否更新到最新版本？");
		builder.setPositiveButton("立即更新",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startUpdate(version);
					}
				});
		// 强制更新时不能跳过
		if (!"1".equals(version.getForced())) {
			builder.setNegativeButton("以后再说",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							checkComplete();
						}
					});
		}
		// Back and outside taps cannot close the dialog. A forced update has only the update
		// button, so checkComplete is not called on that path.
		builder.setCancelable(false);
		builder.create().show();
	}

	private void startUpdate(Version version) {
		UpdateManager updateManager;
		// A patch download needs the server flag, a patch URL and the local hash; mManagerSign,
		// filled by getVersion, is then passed to UpdateManager with true. Otherwise the full
		// package URL is used.
		if (version.isCanPatch() && StringUtils.isNotEmpty(version.getPatchUrl())
				&& mSign != null) {
			updateManager = new UpdateManager(this, version.getPatchUrl(),
					true, mManagerSign);
		} else {
			updateManager = new UpdateManager(this, version.getUrl());
		}
		updateManager.showDownloadDialog1();
	}

	/**
	 * 版本检查结束后调用，子类在此继续启动流程
	 */
	protected void checkComplete() {
	}

	/**
	 * 当前已是最新版本时调用
	 */
	protected void isLastedVerion() {
	}

	/**
	 * 某个引导是否第一次出现，第一次返回true并记录
	 */
	protected boolean isFirstTime(String key) {
		SharedPreferences preferences = getSharedPreferences("iffirst",
				Context.MODE_PRIVATE);
		// Missing keys default to true; commit writes synchronously before returning, so the next
		// call with the same key returns false.
		boolean isFirstTime = preferences.getBoolean(key, true);
		if (isFirstTime) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(key, false);
			editor.commit();
		}
		return isFirstTime;
	}

	private String getVersionName() {
		try {
			String name = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
			// Returns an empty string when the name is null or the lookup fails, so compareVersion
			// and the checksum never receive null.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 按"."分段比较版本号，v1较新返回正数
	 */
	private static int compareVersion(String v1, String v2) {
		// Segments are compared as numbers and missing ones count as 0. For example, 1.10 against
		// 1.2 gives 10 - 2 = 8 (newer), while 1.2 against 1.2.0 gives 0.
		String[] a = v1 == null ? new String[0] : v1.trim().split("\\.");
		String[] b = v2 == null ? new String[0] : v2.trim().split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? CommFuc.parseInt(a[i], 0) : 0;
			int y = i < b.length ? CommFuc.parseInt(b[i], 0) : 0;
			if (x != y) {
				return x - y;
			}
		}
		return 0;
	}
}
