/*
 * Computes a file's MD5 by streaming the file through MessageDigest in 8 KB blocks and formats the
 * 16-byte digest as 32 hex digits. A read or open failure returns null, and a missing MD5 provider
 * surfaces as NoSuchAlgorithmException.
 */
package com.belvarex.xd.tools;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算安装包文件的MD5，用于差分更新时确认本地包的版本
 */
public class SigHash {

	/**
	 * @param path
	 *            文件路径
	 * @param upperCase
	 *            是否返回大写的十六进制
	 * @return 文件的MD5，读取失败返回null
	 */
	public static String getSigHash(String path, boolean upperCase)
			throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				digest.update(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digest.digest()) {
			// Each byte gives two digits, high nibble first; masking after the shift drops sign
			// extension, so byte 0xA5 gives "a" then "5".
			sb.append(Integer.toHexString(b >> 4 & 0xf));
			sb.append(Integer.toHexString(b & 0xf));
		}
		String hash = sb.toString();
		return upperCase ? hash.toUpperCase() : hash;
	}
}
