/*
 * Reads, writes and tests local cache files through FileUtils, converting file bytes to a String
 * and back with the platform default charset.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.StringUtils;

/**
 * 本地缓存管理
 * 
 * @Name CacheManager.java
 */
public class CacheManager {
	// 读取缓存
	private String getCache(String cacheName) {
		return new String(FileUtils.getFileBytes(cacheName));
	}

	// 设置缓存
	private void setCache(String content, String path, String cacheName) {
		FileUtils.saveFile(path, cacheName, content.getBytes());
	}

	// 是否存在缓存文件
	private boolean ifHaveCache(String cacheName) {
		// A cache counts as present only when its whole content, read as text, is non-empty.
		return StringUtils.isNotEmpty(getCache(cacheName));
	}
}
