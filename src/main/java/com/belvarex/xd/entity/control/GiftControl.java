/*
 * Sends signed POST calls for gifts: listing the gifts tied to another user, listing the caller's
 * own system gifts, and sending a gift. Each method hashes the key, the current time in seconds,
 * the module "Gift", an action name and the caller's values into an upper-cased MD5 checksum. It
 * posts that checksum with the values through HttpUtil and returns the raw response text.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;

public class GiftControl {
	private static final String SECRET_KEY = "YOUR_CHECKSUM_KEY";

	// /// 得到朋友送了那些礼物
	public static String getFriGift(String uidStr, String usersIdStr) {
		String[] fields = new String[] { "uid", "users_id", "time", "checksum" };
		String mStr = "Gift";
		String aStr = "getgift";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String checksumStr = EncodeUtil.getEncode("MD5", SECRET_KEY + timeStr
				+ mStr + aStr + uidStr).toUpperCase();
		return HttpUtil.downMessageByPost(Constants.GIFT_GET_USER_GIFT_URL,
				fields, new String[] { uidStr, usersIdStr, timeStr,
						checksumStr });
	}

	// /// 得到自己拥有的系统礼物
	public static String getSysGift(String uidStr) {
		// Only the uid, the time and the checksum are posted; the uid is the sole value in the
		// hash.
		String[] fields = new String[] { "uid", "time", "checksum" };
		String mStr = "Gift";
		String aStr = "mygift";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String checksumStr = EncodeUtil.getEncode("MD5", SECRET_KEY + timeStr
				+ mStr + aStr + uidStr).toUpperCase();
		return HttpUtil.downMessageByPost(Constants.GIFT_GET_SYS_URL, fields,
				new String[] { uidStr, timeStr, checksumStr });
	}

	// /// 送礼物
	public static String giftSendGift(String sendUidStr, String getUidStr,
			String giftIdStr) {
		// These fields use send_uid and get_uid instead of uid and users_id; the values are hashed
		// in the same order: sender, receiver, gift id.
		String[] fields = new String[] { "send_uid", "get_uid", "gift_id",
				"time", "checksum" };
		String mStr = "Gift";
		String aStr = "sendgift";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String checksumStr = EncodeUtil.getEncode("MD5", SECRET_KEY + timeStr
				+ mStr + aStr + sendUidStr + getUidStr + giftIdStr)
				.toUpperCase();
		return HttpUtil.downMessageByPost(Constants.GIFT_SENDGIFT_URL, fields,
				new String[] { sendUidStr, getUidStr, giftIdStr, timeStr,
						checksumStr });
	}

}
