/*
 * Hashes a string with the named MessageDigest algorithm and returns the digest as lowercase hex,
 * two characters per byte.
 */
package com.belvarex.xd.common.util;

import com.belvarex.xd.common.MyLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 编码util类
 */
public class EncodeUtil
{


	public static String getEncode(String codeType, String content)
	{
		try
		{
			MyLog.v("xd", "EncodeUtil类getEncode方法中得到参数为：codeType=" + codeType);
			MessageDigest digest = MessageDigest.getInstance(codeType);
			digest.reset();
			// getBytes uses the platform default charset, so the digest depends on it for
			// non-ASCII text.
			digest.update(content.getBytes());

			byte[] bytes = digest.digest();
			StringBuilder sb = new StringBuilder();

			for (byte b : bytes)
			{
				// For byte 0xA3 (-93), b >> 4 is -6 and & 0xf gives 10, "a"; b & 0xf gives 3, so
				// the pair is "a3".
				sb.append(Integer.toHexString(b >> 4 & 0xf));
				sb.append(Integer.toHexString(b & 0xf));
			}
			MyLog.v("xd", "EncodeUtil类getEncode方法中返回值为：" + sb.toString());
			return sb.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
			// An unknown algorithm name returns null, so callers must handle null.
			return null;
		}
	}

}
