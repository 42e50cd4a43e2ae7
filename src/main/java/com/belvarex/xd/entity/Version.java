/*
 * Carries update information: a full download address, version string, forced-update flag, release
 * notes, a patch address and a boolean saying whether patching is possible.
 */
package com.belvarex.xd.entity;

/**
 * 版本信息
 */
public class Version {

	// 新版本下载地址
	private String url = "";
	// 版本号
	private String version = "";
	// "1" 为强制更新
	private String forced = "";
	// 更新说明
	private String message = "";
	// 差分包地址
	private String patchUrl = "";
	// 是否可以差分更新
	private boolean canPatch = false;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Returns the raw flag. Compare it with "1" as a string, since the default "" and any other
	 * value mean the update is not forced.
	 */
	public String getForced() {
		return forced;
	}

	public void setForced(String forced) {
		this.forced = forced;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPatchUrl() {
		return patchUrl;
	}

	public void setPatchUrl(String patchUrl) {
		this.patchUrl = patchUrl;
	}

	/**
	 * Defaults to false, so patching is off unless a producer sets it, even when patchUrl is
	 * filled.
	 */
	public boolean isCanPatch() {
		return canPatch;
	}

	public void setCanPatch(boolean canPatch) {
		this.canPatch = canPatch;
	}
}
