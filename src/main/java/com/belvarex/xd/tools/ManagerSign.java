/*
 * Rebuilds an updated APK by applying a patch to the installed one. getResultSign must run first:
 * it locates the installed package's APK, records its path and hashes it with SigHash. makeNewApk
 * then runs PatchUpdate on a background thread and reports back through the caller's Handler.
 */
package com.belvarex.xd.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public class ManagerSign {
	private String oldApkPath;
	private static final String packageName = "com.belvarex.xd";
	private static final String newApkPath = FileUtils.APP_BASE_PATH
			+ "/newXinDongSliding.apk";
	private String result;

	public String getResultSign(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(packageName, 0);
			File file = new File(appInfo.sourceDir);
			if (file.exists() && file.canRead()) {
				oldApkPath = file.getPath();
				result = SigHash.getSigHash(oldApkPath, true);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Returns null if the package is missing, the file is unreadable or hashing fails, unless
		// an earlier call already set a value.
		return result;
	}

	public void makeNewApk(final String patchPath, final Handler mHandler,
			final int mWhat) {
		final PatchUpdate patchInterence = new PatchUpdate();
		// If oldApkPath is still empty because getResultSign did not succeed, no thread starts and
		// no message is sent.
		if (StringUtils.isNotEmpty(oldApkPath)
				&& StringUtils.isNotEmpty(newApkPath)
				&& StringUtils.isNotEmpty(patchPath)) {
			new Thread() {
				public void run() {
					// The message carries the output path in obj, the native return code in arg1
					// and the caller's code in what.
					Message message = new Message();
					message.obj = newApkPath;
					message.arg1 = patchInterence.genNewApk(oldApkPath,
							newApkPath, patchPath);
					message.what = mWhat;
					mHandler.sendMessage(message);
				}
			}.start();
		}

	}

	private void copyFile(final String apkPath) {
		new Thread() {
			public void run() {
				try {
					FileUtils.copyFile(apkPath, FileUtils.APP_BASE_PATH
							+ "/OldXinDongSliding.apk");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
