/*
 * Sends route-related requests for a user: saving a trip's start and end points, fetching a page
 * of users on the same road, and setting whether location is shared to microblogs. Each method
 * puts field names in a comma string and the values in an array of the same order. It stamps the
 * request with the current Unix time in seconds and adds an upper-case MD5 checksum over a fixed
 * prefix, that time, a module name, an action name and some of the parameters. It then posts
 * through HttpUtil and returns the response string, and no state is kept between calls.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;

public class LineControl {

	/**
	 * 编辑路程
	 * @param uid
	 * @param start_province
	 * @param start_city
	 * @param start_time
	 * @param end_province
	 * @param end_city
	 * @param end_time
	 * @return
	 */
	public static String setMyLine(String uid, String start_province,
			String start_city, String start_time, String end_province,
			String end_city, String end_time) {
		String timeKey = "uid,start_province,start_city,start_time,end_province,end_city,end_time,time,checksum";
		String md5KeyOrder = "Station";//模块名
		String actionOrder = "addLine";//方法名

		// Integer division drops the milliseconds, e.g. 1234567 ms gives "1234", and this one
		// string goes into both the checksum and the posted time field.
		String time = System.currentTimeMillis() / 1000 + "";// 时间戳
		// Only uid, start_city and end_city follow the action name here; provinces and times are
		// posted but are not part of the checksum.
		String check = "123456" + time + md5KeyOrder + actionOrder + uid
				+ start_city + end_city;
		check = EncodeUtil.getEncode("MD5", check).toUpperCase();
		String[] timelist = {uid, start_province, start_city, start_time, end_province,
						end_city, end_time, time, check};
		String contenturl = Constants.LOCATION_SET_LINE_URL;
		
		return HttpUtil.downMessageByPost(contenturl, timeKey.split(","), timelist);
	}
	
	public static String getGoWithMe(String uid, String page) {
		String timeKey = "uid,page,time,checksum";
		String md5KeyOrder = "Station";// 模块名
		String actionOrder = "getSameRoadList";// 方法名
		String time = System.currentTimeMillis() / 1000 + "";// 时间戳
		String check = EncodeUtil.getEncode("MD5", "123456" + time
				+ md5KeyOrder + actionOrder + uid + page).toUpperCase();
		String[] timelist = { uid, page, time, check };
		String contenturl = Constants.LOCATION_GET_WITH_ME_URL;
		return HttpUtil.downMessageByPost(contenturl,
				timeKey.split(","), timelist);

	}
	
	/**
	 * 分享位置到微博状态设置
	 * @param uid
	 * @param sina 为1同步到新浪微博，0为不同步
	 * @param qq 为1同步到QQ微博，0为不同步
	 * @return
	 */
	public static String setIfShare(String uid, String sina, String qq){
		
		String timeKey = "uid,sina,qq,time,checksum";
		String md5KeyOrder = "Share";// 模块名
		String actionOrder = "shareStation";// 方法名
		String time = System.currentTimeMillis() / 1000 + "";// 时间戳
		String check = EncodeUtil.getEncode("MD5", "123456" + time
				+ md5KeyOrder + actionOrder + uid).toUpperCase();
		String[] timelist = { uid, sina, qq, time, 	check };
		String contenturl = Constants.LOCATION_SHARE_URL;
		
		return HttpUtil.downMessageByPost(contenturl, timeKey.split(","), timelist);
	}
}
