/*
 * Posts message requests, a registration-success notice and an invitation, through HttpUtil with
 * field names and values matched by position.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;

public class MessageControl {
	
	/**
	 * Sends only users_id, with no timestamp or checksum, and ignores the response, so callers get
	 * nothing back.
	 */
	public static void messageSendRegistSuccessMsg(String uid) {

		String timeKey = "users_id";

		String[] timelist = { uid };

		String contenturl = Constants.REGIST_SUCCESS_MSG_URL;
		HttpUtil.downMessageByPost(contenturl, timeKey.split(","), timelist);

	}

	
	public static String messageSendInviteMsg(String uid , String getUid , String type , String intro){
		String timeKey = "uid,get_uid,type,intro,time,checksum";
		String md5KeyOrder = "Message";// 模块名
		String actionOrder = "send";// 方法名
		String time = System.currentTimeMillis() / 1000 + "";// 时间戳
		// intro is posted but left out of the checksum, which covers uid, getUid and type in that
		// order.
		String check = EncodeUtil.getEncode("MD5", "123456" + time
				+ md5KeyOrder + actionOrder + uid + getUid + type).toUpperCase();
		String[] timelist = { uid, getUid, type, intro,  time, check };
		String contenturl = Constants.MSG_SEND_INVITE_MSG_URL;
		return HttpUtil.downMessageByPost(contenturl,
				timeKey.split(","), timelist);
	}
}
