/*
 * Static helpers for the dynamic feed: nearby and city lists, a friend feed, post detail, posting,
 * deleting and reporting. Each one signs its request with an uppercase MD5 of salt, Unix seconds,
 * module, action and some of the parameters. It then posts parallel name and value arrays through
 * HttpUtil and returns the raw reply string. The three-argument nearby method wraps the
 * two-argument one with a file cache that no other method here uses.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.common.util.StringUtils;

public class DynamicControl {

	/** 休点附近列表 */
	public static String dynamicXDNearby(String uidStr, int mPage) {
		String mStr = "Dynamic";
		String aStr = "vicinity";
		String[] fileds = { "uid", "page", "time", "checksum" };
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String checksumStr = EncodeUtil.getEncode("MD5", "YOUR_API_SALT" + timeStr
                + mStr + aStr + uidStr + mPage).toUpperCase();
		String resultStr = HttpUtil.downMessageByPost(
				Constants.DYNAMIC_XDNEARBY_URL, fileds, new String[] {
						uidStr, mPage + "", timeStr,checksumStr });
		return resultStr;
	}
	
	/** 本地缓存休点附近列表 */
	public synchronized static String dynamicXDNearby(String uidStr, int mPage,boolean cacheAble) {
		String resultStr = "";
		boolean readSuccess = false;
		// The cache file name is the MD5 of uid, the text dynamic_ and the page, plus .cache; e.g.
		// uid 7 on page 0 hashes the string 7dynamic_0.
		if(cacheAble && FileUtils.hasFile(FileUtils.FolderType.HOMEPAGE_URL, EncodeUtil.getEncode("MD5", uidStr+"dynamic_"+mPage) +".cache")){
			resultStr = new String(FileUtils.getFileBytes(FileUtils.FolderType.HOMEPAGE_URL, EncodeUtil.getEncode("MD5", uidStr+"dynamic_"+mPage) +".cache"));
			// An empty cached file counts as a miss and falls through to the network.
			if(StringUtils.isNotEmpty(resultStr)){
				readSuccess = true;
			}
		}
		// With cacheAble false, reading is skipped but the cache may still be written below.
		if(!cacheAble || !readSuccess){
			resultStr = dynamicXDNearby(uidStr, mPage);
			// Only page 0 is written, and only when CommFuc.parseResult accepts the reply for code
			// 9004, so later pages always go to the network.
			if(CommFuc.parseResult("9004", resultStr) && mPage == 0){
				FileUtils.saveFile(FileUtils.FolderType.HOMEPAGE_URL, EncodeUtil.getEncode("MD5", uidStr+"dynamic_"+mPage) +".cache", resultStr.getBytes());
			}
		}
		return resultStr;
	}

	/** 电台附近 */
	public static String dynamicCity(String uidStr, String idStr, int mPage) {
		String mStr = "Dynamic";
		String aStr = "city";
		String[] fileds = { "uid", "id", "page", "time", "checksum" };
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// Signs uid, id and page after salt, time, Dynamic and city.
		String checksumStr = EncodeUtil.getEncode("MD5", "YOUR_API_SALT" + timeStr
                + mStr + aStr + uidStr + idStr + mPage).toUpperCase();
		String json = HttpUtil.downMessageByPost(Constants.DYNAMIC_CITY_URL,
				fileds, new String[] { uidStr, idStr, mPage + "", timeStr,
						checksumStr });
		return json;
	}

	/** 电台-朋友 */
	public static String dynamicFriend(String uidStr, String find_uidStr, int mPage) {
		String mStr = "Dynamic";
		String aStr = "index";
		String[] fileds = { "uid", "find_uid", "page", "time", "checksum" };
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// Signs uid, find_uid and page after salt, time, Dynamic and index.
		String checksumStr = EncodeUtil.getEncode("MD5", "YOUR_API_SALT" + timeStr
                + mStr + aStr + uidStr + find_uidStr + mPage).toUpperCase();
		String json = HttpUtil.downMessageByPost(
				Constants.DYNAMIC_FRIENDS_URL, fileds, new String[] {
						uidStr, find_uidStr, mPage + "", timeStr, checksumStr });
		return json;
	}

	/** 电台详情 */
	public static String dynamicDetail(String uidStr, String idStr, String flagStr,
			int mPage) {
		String mStr = "Dynamic";
		String aStr = "detail";
		String[] fileds = { "uid", "id", "flag", "page", "time", "checksum" };
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// flag is posted but left out of the signature.
		String checksumStr = EncodeUtil.getEncode("MD5", "YOUR_API_SALT" + timeStr
                + mStr + aStr + uidStr + idStr + mPage).toUpperCase();
		String json = HttpUtil.downMessageByPost(
				Constants.DYNAMIC_DETAIL_URL, fileds, new String[] {
						uidStr, idStr, flagStr, mPage + "", timeStr, checksumStr });
		return json;
	}

	/**
	 * Posts a new dynamic with optional file parts; field names and values line up by index, so
	 * any new parameter must go into both arrays at the same position.
	 */
	public static String dynamicAdd(String[] fileFields, String[] fileVaules,
			String uidStr, String pidStr, String replyIdStr, String introStr,
			String radio_timeStr, String x_pointStr, String y_pointStr,
			String tencentStr, String sinaStr, String addressStr,
			String expressionStr, String emotion_idStr, String emotion_urlStr) {
		String mStr = "Dynamic";
		String aStr = "add";
		String[] fileds = { "uid", "pid", "replyId", "intro", "x_point",
				"y_point", "tencent", "sina", "address", "expression",
				"radio_time", "emotion_id", "emotion_url", "time", "checksum" };
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// radio_time comes last in the signature although it is the eleventh posted field;
		// emotion_id and emotion_url are not signed.
		String checksumStr = EncodeUtil.getEncode("MD5", "YOUR_API_SALT"
				+ timeStr + mStr + aStr + uidStr + pidStr + replyIdStr
				+ introStr + x_pointStr + y_pointStr + tencentStr + sinaStr
				+ addressStr + expressionStr + radio_timeStr).toUpperCase();
		String json = HttpUtil.getContentByPostWithFile(
				Constants.DYNAMIC_ADD_URL, fileFields, fileVaules, fileds,
				new String[] { uidStr, pidStr, replyIdStr, introStr,
						x_pointStr, y_pointStr, tencentStr, sinaStr,
						addressStr, expressionStr, radio_timeStr,
						emotion_idStr, emotion_urlStr, timeStr, checksumStr });
		return json;
	}

	/** 电台删除 */
	public static String deleteDynamic(String uidStr, String dynamicId) {
		String mStr = "Dynamic";
		String aStr = "del";
		String[] fileds = { "uid", "dynamicId", "time", "checksum" };
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// Signs salt, time, Dynamic, del, uid and dynamicId; the id is posted under the field name
		// dynamicId.
		String checksumStr = EncodeUtil.getEncode("MD5", "YOUR_API_SALT" + timeStr
				+ mStr + aStr + uidStr + dynamicId).toUpperCase();
		String json = HttpUtil.downMessageByPost(
				Constants.DYNAMIC_DETAIL_DELETE_URL, fileds, new String[] {
						uidStr, dynamicId, timeStr, checksumStr });
		return json;
	}

	/** 电台举报 */
	public static String userUrep(String[] fileFields, String[] fileVaules,
			String uidStr, String users_idStr, String introStr,
			String dynamic_idStr, String sourceStr) {
		String resultStr = "";
		String[] fields = { "uid", "users_id", "intro", "dynamic_id",
				"source", "time", "checksum" };
		String mStr = "Users";
		String aStr = "userrep";
		// An empty users_id, or "0", skips the request and returns the empty string set above.
		if(!StringUtils.isEmpty(users_idStr) && !"0".equals(users_idStr)) {
			String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
			// Signs uid, users_id and intro only; dynamic_id and source are sent unsigned.
			String checksumStr = EncodeUtil.getEncode("MD5", "YOUR_API_SALT" + timeStr
					+ mStr + aStr + uidStr + users_idStr + introStr)
					.toUpperCase();
			resultStr = HttpUtil.getContentByPostWithFile(
					Constants.HOMEPAGE_USERREP_URL, fileFields, fileVaules,
					fields, new String[] { uidStr, users_idStr, introStr,
							dynamic_idStr, sourceStr, timeStr, checksumStr });
		}
		return resultStr;
	}
}
