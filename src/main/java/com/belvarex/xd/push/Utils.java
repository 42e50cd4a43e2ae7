/*
 * Reads a string meta-data value from the application entry of the manifest through the package
 * manager. It returns null when the context or key is null, when there is no meta-data or no such
 * key, or when the package lookup fails.
 */
package com.belvarex.xd.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 推送相关工具
 */
public class Utils {

	/**
	 * 读取AndroidManifest中application的meta-data值（如百度推送的api_key），没有时返回null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				return metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
