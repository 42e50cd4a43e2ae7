/*
 * Posts one signed request for a user's charm details under the module "Users" and the action
 * "getCharmList". It hashes the key, the time in seconds, the module, the action, the uid and the
 * target id with MD5 and returns the raw response text.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;

public class GlamourControl {
	private static final String SECRET_KEY = "YOUR_CHECKSUM_KEY";

	// ///魅力详情接口
	public static String glamourGet(String uidStr, String usersIdStr) {
		String[] fields = new String[] { "uid", "users_id", "time", "checksum" };
		String mStr = "Users";
		String aStr = "getCharmList";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String checksumStr = EncodeUtil.getEncode("MD5", SECRET_KEY + timeStr
				+ mStr + aStr + uidStr + usersIdStr).toUpperCase();
		return HttpUtil.downMessageByPost(
				Constants.USER_HOMEPAGE_GLAMOUR_DETAIL_URL, fields,
				new String[] { uidStr, usersIdStr, timeStr, checksumStr });
	}
}
