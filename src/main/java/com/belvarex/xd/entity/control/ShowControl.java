/*
 * Fetches the show section: the index list, a detail view by type, paged rich and charm rankings,
 * and the Sina and QQ microblog share settings. Each method lists field names as a comma string
 * and puts the values in an array of the same order. It computes an upper-case MD5 checksum of a
 * fixed prefix, the seconds timestamp, module name, action name and the parameters. It then posts
 * through HttpUtil.downMessageByPost and returns its string response, with no state kept between
 * calls.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;

public class ShowControl {
	
	public static String showList(String uid) {
		String timeKey = "uid,time,checksum";
		String md5KeyOrder = "Show";
		String actionOrder = "index";
		// Integer division drops milliseconds, e.g. 1234567 ms becomes "1234"; it is computed once
		// so the checksum and the posted time field carry the same value.
		String time = System.currentTimeMillis() / 1000 + "";
		String check = EncodeUtil.getEncode("MD5",
				"123456" + time + md5KeyOrder + actionOrder + uid)
				.toUpperCase();
		String[] timelist = { uid, time, check };
		String contenturl = Constants.SHOW_INDEX;
		// Prints uid to standard output before every index request.
		System.out.println("uid:"+uid);
		return HttpUtil.downMessageByPost(contenturl, timeKey.split(","),
				timelist);

	}

	public static String showDetail(String uid, String type) {
		String timeKey = "uid,type,time,checksum";
		String md5KeyOrder = "Show";
		String actionOrder = "detail";
		String time = System.currentTimeMillis() / 1000 + "";
		// type is signed after uid and posted in the same position, so the two orders stay
		// identical.
		String check = EncodeUtil.getEncode("MD5",
				"123456" + time + md5KeyOrder + actionOrder + uid + type)
				.toUpperCase();
		String[] timelist = { uid, type, time, check };
		String contenturl = Constants.SHOW_DETAIL;
		return HttpUtil.downMessageByPost(contenturl, timeKey.split(","),
				timelist);
	}

	/**
	 * showRich and showCharm differ only in action name and URL; type and page are both signed
	 * after uid, in posted order.
	 */
	public static String showRich(String uid, String type, String page) {
		String timeKey = "uid,type,page,time,checksum";
		String md5KeyOrder = "Show";
		String actionOrder = "RichRange";
		String time = System.currentTimeMillis() / 1000 + "";
		String check = EncodeUtil
				.getEncode("MD5",
						"123456" + time + md5KeyOrder + actionOrder
								+ uid + type + page).toUpperCase();
		String[] timelist = { uid, type, page, time, check };
		String contenturl = Constants.SHOW_RICH;
		return HttpUtil.downMessageByPost(contenturl, timeKey.split(","),
				timelist);

	}

	public static String showCharm(String uid, String type, String page) {
		String timeKey = "uid,type,page,time,checksum";
		String md5KeyOrder = "Show";
		String actionOrder = "CharmRange";
		String time = System.currentTimeMillis() / 1000 + "";
		String check = EncodeUtil
				.getEncode("MD5",
						"123456" + time + md5KeyOrder + actionOrder
								+ uid + type + page).toUpperCase();
		String[] timelist = { uid, type, page, time, check };
		String contenturl = Constants.SHOW_CHARMRANGE;
		return HttpUtil.downMessageByPost(contenturl, timeKey.split(","),
				timelist);
	}
	
	/**
	 * 新浪微博分享状态设置
	 * @param uid
	 * @param type
	 * @return
	 */
	public static String showSinaShare(String uid , String type) {
		// Same request shape as showQQShare: only the action name and URL differ, and type is
		// posted and signed after uid.
		String timekey = "uid,type,time,checksum";
		String md5keyOrder = "Share";
		String actionOrder = "sinaweibo";
		String time = System.currentTimeMillis()/1000+"";
		String check = EncodeUtil.getEncode("MD5", "123456"+time+md5keyOrder+
				actionOrder+uid+type).toUpperCase();
		String[] timelist = {uid , type, time, check};
		String contenturl = Constants.SHOW_SINA_SHARE_URL;
		return HttpUtil.downMessageByPost(contenturl, timekey.split(","), timelist);
		
		
	}
	
	/**
	 * QQ微博分享状态设置
	 * @param uid
	 * @param type
	 * @return
	 */
	public static String showQQShare(String uid, String type) {
		String timekey = "uid,type,time,checksum";
		String md5Keyorder = "Share";
		String actionOrder = "tencentweibo";
		String time = System.currentTimeMillis()/1000+"";
		String check = EncodeUtil.getEncode("MD5", "123456"+time+md5Keyorder+actionOrder+
				uid+type).toUpperCase();
		String[] timelist = {uid , type, time, check};
		String contenturl = Constants.SHOW_QQ_SHARE_URL;
		return HttpUtil.downMessageByPost(contenturl, timekey.split(","), timelist);
		
	}
	
	
	
}
