/*
 * Thin wrapper over the native "update" library, loaded at class init; genNewApk returns the
 * native patch call's int result.
 */
package com.belvarex.xd.tools;

public class PatchUpdate {
	public int genNewApk(String oldApkPath, String newApkPath, String patchPath) {
		PatchUpdate patchInterence = new PatchUpdate();
		return patchInterence.patch(oldApkPath, newApkPath, patchPath);
	}

	private native int patch(String oldApkPath, String newApkPath,
			String patchPath);

	static {
		System.loadLibrary("update");
	}
}
