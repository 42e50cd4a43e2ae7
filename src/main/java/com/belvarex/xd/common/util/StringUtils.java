package com.belvarex.xd.common.util;

import java.util.UUID;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * null、空串或只有空白时为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 生成不带横线的UUID，用作文件名
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
