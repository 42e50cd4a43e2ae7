/*
 * Makes two signed POST calls for a user's home-page closeness data: a ranking list and a detail
 * value. Both hash the key, the time in seconds, the module "Users", the action name, the caller's
 * uid and the target id with MD5. They upper-case the hash and return HttpUtil's raw response text
 * without parsing.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;

public class IntimateControl {

	private static final String key = "YOUR_CHECKSUM_KEY";

	// ////////////用户主页的几个调用

	// ///获取亲密列表的数据
	public static String intiGetList(String uidStr, String usersIdStr) {
		String[] fields = new String[] { "uid", "users_id", "time", "checksum" };
		String mStr = "Users";
		String aStr = "getCohesionRange";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String checksumStr = EncodeUtil.getEncode("MD5", key + timeStr + mStr
				+ aStr + uidStr + usersIdStr).toUpperCase();
		return HttpUtil.downMessageByPost(Constants.USER_HOMEPAGE_INTIMATE_URL,
				fields, new String[] { uidStr, usersIdStr, timeStr, checksumStr });
	}

	// ////获取亲密值接口
	public static String intiGetDetail(String uidStr, String usersIdStr) {
		String[] fields = new String[] { "uid", "users_id", "time", "checksum" };
		String mStr = "Users";
		// Differs from intiGetList only in the action name and the URL; the field list and
		// checksum layout are the same.
		String aStr = "getDetailCohesion";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String checksumStr = EncodeUtil.getEncode("MD5", key + timeStr + mStr
				+ aStr + uidStr + usersIdStr).toUpperCase();
		return HttpUtil.downMessageByPost(
				Constants.USER_HOMEPAGE_INTIMATE_DETAIL_URL, fields, new String[] {
						uidStr, usersIdStr, timeStr, checksumStr });
	}

}
