/*
 * Builds signed POST requests for friend lists, recommendations, adding and deleting friends,
 * people search, address-book invites, friend-request answers and the blacklist, and returns the
 * server's response text without parsing it. Every method follows the same steps. It takes the
 * current time in whole seconds and concatenates the shared key, that time, a module name, an
 * action name and the parameter values in field order. It hashes that string with MD5 through
 * EncodeUtil, upper-cases it, and hands the field names and values to HttpUtil.downMessageByPost
 * as parallel arrays. No state is kept between calls, so the methods can be called in any order.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;

public class FriendControl {
	/**
	 * Prepended to every checksum input in this class and never sent as a field itself.
	 */
	private static final String SECRET_KEY = "YOUR_CHECKSUM_KEY";

	/**
	 * 获取好友列表
	 * 
	 * @param uidStr
	 *            用户的ID
	 * @param keywordStr
	 *            关键字
	 * @return 返回为JSON解析后字符串
	 */
	public static String friGetList(String uidStr, String keywordStr) {
		// Field names are matched to values by position, so this array and the value array passed
		// below must keep the same order and length.
		String[] fields = new String[] { "uid", "keyword", "time", "checksum" };
		// The module and action names are never sent as fields; they only enter the checksum, so
		// each operation hashes a different string even for identical field values.
		String mStr = "Friends";
		String aStr = "readlist";
		// Seconds, not milliseconds: for example, 1234567 ms becomes 1234, which is sent as the
		// text "1234".
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// The hash input order is key, time, module, action, then the values. For example, uid
		// "42" and keyword "tom" at time "1234" give the key followed by
		// "1234Friendsreadlist42tom", and the MD5 of that is upper-cased; a null argument is
		// concatenated as the text "null".
		String checksumStr = EncodeUtil.getEncode("MD5", SECRET_KEY + timeStr
				+ mStr + aStr + uidStr + keywordStr).toUpperCase();
		return HttpUtil
				.downMessageByPost(Constants.FRIEND_GETLIST_URL, fields,
						new String[] { uidStr, keywordStr, timeStr,
								checksumStr });
	}

	/**
	 * 获取推荐好友
	 * 
	 * @param uidStr
	 *            用户的ID
	 * @return 返回为JSON解析后字符串
	 */
	public static String friGetRecommendList(String uidStr) {
		String[] fields = new String[] { "uid", "time", "checksum" };
		String mStr = "Friends";
		// Same signing scheme with the action "recommend"; only the uid contributes a value to the
		// hash.
		String aStr = "recommend";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String checksumStr = EncodeUtil.getEncode("MD5", SECRET_KEY + timeStr
				+ mStr + aStr + uidStr).toUpperCase();
		return HttpUtil.downMessageByPost(Constants.FRIEND_RECOMMENDLIST_URL,
				fields, new String[] { uidStr, timeStr, checksumStr });
	}

	/**
	 * 添加朋友
	 * 
	 * @param uidStr
	 *            用户uid
	 * @param users_idStr
	 *            好友id
	 * @param introStr
	 *            自我介绍
	 * @return 返回为JSON解析后字符串
	 */
	public static String friAddFriend(String uidStr, String users_idStr,
			String introStr) {
		String[] fields = new String[] { "uid", "users_id", "intro", "time",
				"checksum" };
		String mStr = "Friends";
		String aStr = "add";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String checksumStr = EncodeUtil.getEncode("MD5", SECRET_KEY + timeStr
				+ mStr + aStr + uidStr + users_idStr + introStr).toUpperCase();
		return HttpUtil.downMessageByPost(Constants.FRIEND_ADD_FRIEND_URL,
				fields, new String[] { uidStr, users_idStr, introStr, timeStr,
						checksumStr });
	}

	/**
	 * 查找人
	 * 
	 * @param uidStr
	 *            用户uid
	 * @param usernameStr
	 *            用户名字
	 * @param pageStr
	 *            页数
	 * @return 返回为JSON解析后字符串
	 */
	public static String friSearchPerson(String uidStr, String usernameStr,
			String pageStr) {
		String[] fields = new String[] { "uid", "username", "page", "time",
				"checksum" };
		// Search is signed under the module "Public" rather than "Friends", so its checksum input
		// differs from the other methods even though it posts to a FRIEND_ URL constant.
		String mStr = "Public";
		String aStr = "search";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String checksumStr = EncodeUtil.getEncode("MD5", SECRET_KEY + timeStr
				+ mStr + aStr + uidStr + usernameStr + pageStr).toUpperCase();
		return HttpUtil.downMessageByPost(Constants.FRIEND_SEARCH_PERSON_URL,
				fields, new String[] { uidStr, usernameStr, pageStr, timeStr,
						checksumStr });
	}

	/**
	 * 邀请通讯录好友
	 * 
	 * @param uidStr
	 *            用户uid
	 * @param mobileStr
	 *            手机号（字符串格式用，号拼接在一起）
	 * @return 返回为JSON解析后字符串
	 */
	public static String friInviteAddressFriend(String uidStr, String mobileStr) {
		String[] fields = new String[] { "uid", "mobile", "time", "checksum" };
		// Signed under the module "Setting" with the action "addressbook"; the mobile numbers
		// travel as one comma-joined string, hashed exactly as passed.
		String mStr = "Setting";
		String aStr = "addressbook";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String checksumStr = EncodeUtil.getEncode("MD5", SECRET_KEY + timeStr
				+ mStr + aStr + uidStr + mobileStr).toUpperCase();
		return HttpUtil.downMessageByPost(Constants.SETE_INVITE_ADRESS_URL,
				fields, new String[] { uidStr, mobileStr, timeStr, checksumStr });
	}

	/**
	 * 验证接受或者忽略
	 * 
	 * @param uidStr
	 *            用户的ID
	 * @param users_idStr
	 *            好友的id
	 * @param typeStr
	 *            类型（0：忽略 1：同意）
	 * @return 返回为JSON解析后字符串
	 */
	public static String frivalidateAgreeOrIgnore(String uidStr,
			String users_idStr, String typeStr) {
		String[] fields = new String[] { "uid", "users_id", "type", "time",
				"checksum" };
		String mStr = "Friends";
		String aStr = "check";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// typeStr is hashed as given and sent unchanged, so the hashed text and the posted value
		// always match ("0" ignores, "1" agrees, per the doc).
		String checksumStr = EncodeUtil.getEncode("MD5", SECRET_KEY + timeStr
				+ mStr + aStr + uidStr + users_idStr + typeStr).toUpperCase();
		return HttpUtil.downMessageByPost(Constants.FRIEND_CHECK_URL, fields,
				new String[] { uidStr, users_idStr, typeStr, timeStr,
						checksumStr });
	}

	/**
	 * 删除好友
	 * 
	 * @param uidStr
	 *            用户的ID
	 * @param users_idStr
	 *            删除好友的id
	 * @return 返回为JSON解析后字符串
	 */
	public static String friDelFri(String uidStr, String users_idStr) {
		String[] fields = new String[] { "uid", "users_id", "time", "checksum" };
		String mStr = "Friends";
		String aStr = "delfriends";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String checksumStr = EncodeUtil.getEncode("MD5", SECRET_KEY + timeStr
				+ mStr + aStr + uidStr + users_idStr).toUpperCase();
		return HttpUtil.downMessageByPost(Constants.FRIEND_DEL_FRIEND_URL,
				fields, new String[] { uidStr, users_idStr, timeStr,
						checksumStr });
	}

	/**
	 * 添加到黑名单
	 * 
	 * @param uidStr
	 *            用户的ID
	 * @param users_idStr
	 *            对方的id
	 * @return 返回为JSON解析后字符串
	 */
	public static String friAddBlack(String uidStr, String users_idStr) {
		String[] fields = new String[] { "uid", "users_id", "time", "checksum" };
		String mStr = "Friends";
		String aStr = "addblack";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String checksumStr = EncodeUtil.getEncode("MD5", SECRET_KEY + timeStr
				+ mStr + aStr + uidStr + users_idStr).toUpperCase();
		// Adding to and removing from the blacklist post to HOMEPAGE_ URL constants while signing
		// under the module "Friends"; the two methods differ only in action name and URL.
		return HttpUtil.downMessageByPost(Constants.HOMEPAGE_ADDBLACK_URL,
				fields, new String[] { uidStr, users_idStr, timeStr,
						checksumStr });
	}

	/**
	 * 从黑名单移除
	 * 
	 * @param uidStr
	 *            用户的ID
	 * @param users_idStr
	 *            对方的id
	 * @return 返回为JSON解析后字符串
	 */
	public static String friDelBlack(String uidStr, String users_idStr) {
		String[] fields = new String[] { "uid", "users_id", "time", "checksum" };
		String mStr = "Friends";
		String aStr = "delblack";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String checksumStr = EncodeUtil.getEncode("MD5", SECRET_KEY + timeStr
				+ mStr + aStr + uidStr + users_idStr).toUpperCase();
		return HttpUtil.downMessageByPost(Constants.HOMEPAGE_DELBLACK_URL,
				fields, new String[] { uidStr, users_idStr, timeStr,
						checksumStr });
	}

}
