/*
 * Sends the signed Dating/isDate request as a static call and returns the raw reply string
 * unparsed, leaving its interpretation to the caller.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;

public class DatingControl {

	/** 判断两者的约会关系 */
	public static String isDating(String uidStr, String usersIdStr) {
		String[] fields = { "uid", "users_id", "time", "checksum" };
		String mStr = "Dating";
		String aStr = "isDate";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// Signature order: salt, time, Dating, isDate, uid, users_id.
		String checksumStr = EncodeUtil.getEncode("MD5", "YOUR_API_SALT" + timeStr
                + mStr + aStr + uidStr + usersIdStr).toUpperCase();
		String resultStr = HttpUtil.downMessageByPost(
				Constants.USER_ISDATE_URL, fields, new String[] { uidStr,
						usersIdStr, timeStr, checksumStr });
		return resultStr;
	}
}
