/*
 * Builds signed POST requests for the activity endpoints and sends them through HttpUtil. Each
 * static method fixes the module name "Activities" and an action name, and takes the current time
 * in whole seconds. It then MD5-hashes a fixed prefix, the time, module, action and selected
 * parameters, uppercases the hex digest, and posts parallel arrays of field names and values. Most
 * methods return the raw response string. The participant and comment list methods instead wrap
 * the response in a Result and, when its state is "1", fill its ActivityList through the private
 * pares methods.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.entity.ActivityList;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.XDSysMsg;
import com.belvarex.xd.model.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动接口
 */

public class ActivtyControl {

	/**
	 * Holds the single instance handed out by getInstance, which creates it on the first call and
	 * returns the same object afterwards.
	 */
	private static ActivtyControl instance = null;

	static ActivtyControl getInstance() {
		if (instance == null) {
			instance = new ActivtyControl();
		}
		return instance;
	}

	/**
	 * 活动列表
	 * 	type
	 *  1，进行中的活动 
	 *  2，已结束的活动
	 *  3，已参与的活动
	 */
	public static String activityList(byte type, String uidStr) {
		// Start time in milliseconds, read only by the log call just before the method returns.
		long a = System.currentTimeMillis();
		String mfields[];
		String mvaules[];
		// mStr and aStr start at the running-list values, and the branches below only reassign
		// them, so a type other than 1, 2 or 3 behaves exactly like type 1.
		String mStr = "Activities";
		String aStr = "readlist";
		String mUrlStr = Constants.ACTIVITE_LIST_URL;
		// Type 2, for instance, switches the action to "endlist" and the URL to
		// ACTIVITE_MYLIST_END_URL. The action name also enters the checksum, so the URL and the
		// hashed action change together.
		if (type == 1) {
			aStr = "readlist";
			mUrlStr = Constants.ACTIVITE_LIST_URL;
		} else if (type == 2) {
			aStr = "endlist";
			mUrlStr = Constants.ACTIVITE_MYLIST_END_URL;
		} else if (type == 3) {
			aStr = "mylist";
			mUrlStr = Constants.ACTIVITE_MYLIST_URL;
		}
		// Field names and values are parallel arrays: the value at index i is posted under the
		// name at index i, so both arrays must change together.
		mfields = new String[] { "uid", "time", "checksum" };
		// Whole seconds since the epoch. The same string is both posted as time and hashed, so the
		// field and the checksum always carry the same value.
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// With time "1000", action "endlist" and uid "42", the hashed text is
		// "1234561000Activitiesendlist42", and the MD5 hex of it is uppercased. The parts are
		// joined with no separators, so their order alone decides the digest.
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr + uidStr).toUpperCase();
		mvaules = new String[] { uidStr, timeStr, checksumStr };
		String resultStr = HttpUtil.downMessageByPost(mUrlStr, mfields, mvaules);
		MyLog.v("time3", (a - System.currentTimeMillis()) + "");
		return resultStr;
	}

	/**
	 * 活动详情
	 */
	public static String activityDetail(String uidStr, String aidStr) {
		String[] mfields;
		String[] mvaules;
		String mStr = "Activities";
		String aStr = "detail";
		mfields = new String[] { "uid","aid" ,"time", "checksum" };
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// The activity id is appended after the user id, the same order in which the two are
		// posted.
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr + uidStr+aidStr).toUpperCase();
		mvaules = new String[] { uidStr,aidStr,timeStr, checksumStr };
		String resultStr = HttpUtil.downMessageByPost(Constants.ACTIVITE_DETAIL_URL, mfields, mvaules);
		return resultStr;
	}

	/**
	 * 参加活动
	 */
	public static String activityJoin(String uidStr, String aidStr ,String nameStr ,String mobileStr) {
		String[] mfields;
		String[] mvaules;
		String mStr = "Activities";
		String aStr = "add";
		mfields = new String[] { "uid", "aid" ,"true_name","mobile" ,"time", "checksum" };
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// The real name and mobile number are hashed after the ids, so a change to either value
		// changes the checksum.
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr + uidStr + aidStr +nameStr+mobileStr).toUpperCase();
		mvaules = new String[] { uidStr, aidStr ,nameStr,mobileStr,timeStr, checksumStr };
		String resultStr = HttpUtil.downMessageByPost(Constants.ACTIVITE_ADD_URL, mfields, mvaules);
		return resultStr;
	}

	/**
	 * 活动点评 / 用户对活动评论（文字）
	 */
	public static String activityWordComment(String uidStr, String usersIdStr ,String aidStr,String introStr,String typeStr) {
		String[] mfields;
		String[] mvaules;
		String mStr = "Activities";
		String aStr = "addreview";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		mfields = new String[] { "uid", "users_id", "aid", "intro", "type", "time", "checksum" };
		// All five caller values are hashed in the same order as they appear in the field list. A
		// null argument joins the text as "null" by Java string concatenation.
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr + uidStr + usersIdStr + aidStr + introStr + typeStr).toUpperCase();
		mvaules = new String[] { uidStr, usersIdStr, aidStr, introStr, typeStr, timeStr, checksumStr };
		String resultStr = HttpUtil.downMessageByPost(Constants.ACTIVITE_ADDCOMMENT_URL, mfields, mvaules);
		return resultStr;
	}

	/**
	 * 活动点评/ 用户对活动评论（图片 / 语音）
	 */
	public static String activityPicAndVoiceComment(String uidStr, String usersIdStr ,String aidStr,String introStr,String typeStr,String filePathStr,String radioTimeStr) {
		String[] mfields;
		String[] mvaules;
		String mStr = "Activities";
		String aStr = "addreview";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// The file path is sent as a multipart part named "file", alongside the ordinary fields.
		String[] fileFields = { "file" };
		mfields = new String[] { "uid" , "users_id" , "aid" ,"intro" ,"type", "radio_time", "time", "checksum" };
		// The hashed text is the same as for the word comment. radio_time is posted but not part
		// of the checksum, so only the first five caller values are covered.
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr + uidStr + usersIdStr + aidStr + introStr + typeStr).toUpperCase();
		mvaules = new String[] { uidStr, usersIdStr, aidStr, introStr, typeStr, radioTimeStr, timeStr, checksumStr };
		String resultStr = HttpUtil.getContentByPostWithFile(Constants.ACTIVITE_ADDCOMMENT_URL, fileFields, new String[] { filePathStr }, mfields, mvaules);
		return resultStr;
	}

	/**
	 * 上传活动图片
	 */
	public static String activityUpLoadPic(String uidStr, String aidStr ,String filePath) {
		String[] fileFields = { "file" };
		String[] mfields = new String[] { "uid", "aid", "time", "checksum" };
		String mStr = "Activities";
		String aStr = "upload";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// Only the user and activity ids are hashed; the uploaded file is not part of the
		// checksum.
		String mChecksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr + uidStr + aidStr).toUpperCase();
		String[] mvaules = new String[] { uidStr, aidStr, timeStr, mChecksumStr };
		String resultStr = HttpUtil.getContentByPostWithFile(Constants.ACTIVITE_UPLOAD_URL, fileFields, new String[] { filePath }, mfields, mvaules);
		return resultStr;
	}
	/**
	 * 活动  获取参与人列表
	 */
	public static Result<ActivityList> activityPeopleJoin(String uidStr, String aidStr) {
		Result<ActivityList> r;
		String[] mfields = new String[] { "uid", "aid", "time", "checksum" };
		String mStr = "Activities";
		String aStr = "peoplelist";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String mChecksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr + uidStr + aidStr).toUpperCase();
		String[] mvaules = new String[] { uidStr, aidStr, timeStr, mChecksumStr };
		// Both the request and the parse sit inside this try. Any exception thrown by either ends
		// in a Result built from an empty string.
		try {
			String resultStr = HttpUtil.downMessageByPost(Constants.ACTIVITE_PEOPLELIST_URL, mfields, mvaules);
			JSONObject json = null;
			// A null or empty response leaves json null, and Result is then constructed with that
			// null.
			if (resultStr != null && !resultStr.equals("")) {
				json = new JSONObject(resultStr);
			} 
			r = new Result<ActivityList>(json);
			// The model has to be set before parsing, because the parser appends to the lists that
			// getResultsModel returns.
			r.setResultsModel(new ActivityList());
			// Parsing runs only for a result state of "1". Any other state returns the Result with
			// its fresh, unfilled ActivityList.
			if ( r.getResultState().equals("1") ) {
				paresActivityPeopleResult(json,r);
			}
		} catch (Exception e) {
			r = new Result<ActivityList>("");
			e.printStackTrace();
		}
		return r;
	}
	/**
	 * 活动 点评列表
	 */
	public static Result<ActivityList> activityCommentList(String uidStr, String aidStr) {
		Result<ActivityList> r;
		// Unlike the participant list, this try catches only JSONException. Any other exception
		// from the request, Result or parse reaches the caller.
		try {
			String[] mfields = new String[] { "uid", "aid", "time", "checksum" };
			String mStr = "Activities";
			String aStr = "reviewlist";
			String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
			String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr + uidStr + aidStr).toUpperCase();
			String[] mvaules = new String[] { uidStr, aidStr, timeStr, checksumStr };
			String resultStr = HttpUtil.downMessageByPost(Constants.ACTIVITE_COMMENT_URL, mfields, mvaules);
			JSONObject json = null;
			if (resultStr != null && !resultStr.equals("")) {
				json = new JSONObject(resultStr);
			}
			r = new Result<ActivityList>(json);
			r.setResultsModel(new ActivityList());
			// As with participants, comments are parsed only when the state is "1".
			if ( r.getResultState().equals("1") ) {
				paresActivityCommentResult(json,r);
			}
		} catch (JSONException e) {
			r = new Result<ActivityList>("");
			e.printStackTrace();
		}
		return r;
	}
	/**
	 * 活动 获取中奖名单
	 */
	public static String activityWinners(String uidStr, String aidStr) {
		String[] mfields = new String[] { "uid", "aid", "time", "checksum" };
		String mStr = "Activities";
		String aStr = "getwinner";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// Only the user and activity ids follow the action name "getwinner" in the hashed text.
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr + uidStr + aidStr).toUpperCase();
		String[] mvaules = new String[] { uidStr, aidStr, timeStr, checksumStr };
		String resultStr = HttpUtil.downMessageByPost(Constants.ACTIVITE_GETWINNER, mfields, mvaules);
		return resultStr;
	}
	/**
	 * 活动 相册图片
	 */
	public static String activityPic(String uidStr, String aidStr, String page) {
		String[] mfields = new String[] { "uid", "aid" , "page", "time", "checksum" };
		String mStr = "Activities";
		String aStr = "album";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// The page value is hashed after the activity id, so each page request carries its own
		// checksum.
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr + uidStr  + aidStr + page).toUpperCase();
		String[] mvaules = new String[] { uidStr, aidStr, page, timeStr, checksumStr };
		String resultStr = HttpUtil.downMessageByPost(Constants.ACTIVITE_ALBUM_URL, mfields, mvaules);
		return resultStr;
	}
	/**
	 * 活动 往期活动
	 */
	public static String activityHistoryPic(String uidStr) {
		String[] mfields = new String[] { "uid", "time", "checksum" };
		String mStr = "Activities";
		String aStr = "previous";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// This list is keyed by the user id alone, so only uid follows the action name in the
		// hash.
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr + uidStr ).toUpperCase();
		String[] mvaules = new String[] { uidStr, timeStr, checksumStr };
		String resultStr = HttpUtil.downMessageByPost(Constants.ACTIVITE_HISTORY_URL, mfields, mvaules);
		return resultStr;
	}
	/**
	 * 活动 邀请
	 */
	public static String activityInvite(String uidStr, String userIdStr,String aidStr) {
		String[] mfields = new String[] { "uid", "users_id", "aid" ,"time", "checksum" };
		String mStr = "Activities";
		String aStr = "invite";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// The invited user's id sits between the sender's uid and the activity id, both in the
		// fields and in the hash.
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr + uidStr + userIdStr +aidStr).toUpperCase();
		String[] mvaules = new String[] { uidStr, userIdStr, aidStr , timeStr ,  checksumStr };
		String resultStr = HttpUtil.downMessageByPost(Constants.ACTIVITE_INVITE_URL, mfields, mvaules);
		return resultStr;
	}

	/**
	 * 活动点赞接口
	 * @param uidStr 用于点赞的人的ID
	 * @param actPhotoIdStr 活动照片ID
	 */
	public static String activityPhotoPraise(String uidStr , String actPhotoIdStr) {
		String[] mfields = new String[] { "uid", "act_photo_id" ,"time", "checksum" };
		String mStr = "Activities";
		String aStr = "ActPraise";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// The hash covers uid and the photo id under the action "ActPraise".
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr + uidStr + actPhotoIdStr).toUpperCase();
		String[] mvaules = new String[] { uidStr, actPhotoIdStr, timeStr ,  checksumStr };
		String resultStr = HttpUtil.downMessageByPost(Constants.ACTIVITE_PRAISE, mfields, mvaules);
		return resultStr;
	}

	/**
	 * 评论活动 图文 语音评论的接口
	 * @param uidStr 用户ID
	 * @param pic_idStr 活动图片ID
	 * @param introStr 文字评论
	 * @param radio_timeStr 语音时间
	 * checksum: strtoupper(md5('123456'.$time.$m.$a.$uid.$act_photo_id))
	 */
	public static String activityPhotoComment(String[] fileFields, String[] fileVaules , String uidStr ,String pic_idStr, String introStr, String expressionStr, String radio_timeStr) {
		String mStr = "Activities";
		String aStr = "ActComment";
		// intro, expression and radio_time are posted but left out of the checksum, which covers
		// only uid and the photo id.
		String[] mfields = new String[] { "uid", "act_photo_id", "intro", "expression", "radio_time", "time", "checksum" };
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr + uidStr + pic_idStr).toUpperCase();
		String[] mvaules = new String[] { uidStr, pic_idStr, introStr, expressionStr, radio_timeStr, timeStr, checksumStr };
		// fileFields and fileVaules are passed through unchanged as parallel multipart name and
		// path arrays, so they pair up by index.
		String resultStr = HttpUtil.getContentByPostWithFile(Constants.ACTIVITE_COMMENT_ADD, fileFields, fileVaules, mfields, mvaules);
		return resultStr;
	}

	/**
	 * 获取点评 图文 语音评论列表接口
	 * @param uidStr 用户ID
	 * @param pic_idStr 活动图片ID
	 * checksum: strtoupper(md5('123456'.$time.$m.$a.$uid.$act_photo_id))
	 */
	public static String activityPhotoCommentList(String uidStr ,String pic_idStr) {
		String mStr = "Activities";
		String aStr = "ActCommentList";
		String[] mfields = new String[] { "uid", "act_photo_id", "time", "checksum" };
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// The hash uses the same inputs as the photo comment call but the action "ActCommentList",
		// so the two calls produce different checksums for the same ids.
		String checksumStr = EncodeUtil.getEncode("MD5", "123456" + timeStr + mStr + aStr + uidStr + pic_idStr).toUpperCase();
		String[] mvaules = new String[] { uidStr, pic_idStr,  timeStr, checksumStr };
		String resultStr = HttpUtil.downMessageByPost(Constants.ACTIVITE_COMMENT_LIST, mfields, mvaules);
		return resultStr;
	}


	/**
	 * 解析活动点评列表
	 * @throws JSONException
	 */
	private static void paresActivityCommentResult(JSONObject json2, Result<ActivityList> r) throws JSONException {
		// A missing "data" key or an empty array leaves the comment list as it was. Otherwise each
		// array element adds exactly one XDSysMsg.
		if ( json2.has("data") ) {
			JSONArray jsonArray = json2.getJSONArray("data");
			if ( jsonArray.length() > 0 ) {
				for (int i =0 ; i < jsonArray.length() ; i ++) {
					JSONObject j = jsonArray.getJSONObject(i);
					XDSysMsg xdsysMsg = new XDSysMsg();
					// Each key is copied only when present, so an absent key leaves that XDSysMsg
					// property as its constructor set it.
					if ( j.has("intro") ) {
						xdsysMsg.setIntro(j.getString("intro"));
					}
					if ( j.has("type") ) {
						xdsysMsg.setType(j.getString("type"));
					}
					if ( j.has("url") ) {
						xdsysMsg.setUrl(j.getString("url"));
					}
					if ( j.has("add_time") ) {
						xdsysMsg.setAdd_time(j.getString("add_time"));
					}
					if ( j.has("avatar") ) {
						xdsysMsg.setAvatar(j.getString("avatar"));
					}
					if ( j.has("send_name") ) {
						xdsysMsg.setSend_name(j.getString("send_name"));
					}
					if ( j.has("users_id") ) {
						xdsysMsg.setUsers_id(j.getString("users_id"));
					}
					if ( j.has("get_name") ) {
						xdsysMsg.setGet_name(j.getString("get_name"));
					}
					if ( j.has("get_id") ) {
						xdsysMsg.setGet_id(j.getString("get_id"));
					}
					if (j.has("radio_time")) {
						xdsysMsg.setRadio_time(j.getString("radio_time"));
					}
					// Appends in server order to the comment list of the model the caller set just
					// before parsing.
					r.getResultsModel().getCommentList().add(xdsysMsg);
				}
			} 
		}
	}

	/**
	 * 解析活动参与人列表
	 * @throws JSONException
	 */
	private static void paresActivityPeopleResult(JSONObject json2, Result<ActivityList> r) throws JSONException {
		// Mirrors the comment parser: with no "data" key or an empty array, nothing is added to
		// the people list.
		if ( json2.has("data") ) {
			JSONArray jsonArray = json2.getJSONArray("data");
			if ( jsonArray.length() > 0 ) {
				for (int i =0 ; i < jsonArray.length() ; i ++) {
					JSONObject j = jsonArray.getJSONObject(i);
					User user = new User();
					// Only keys present in the element are copied onto the User. The rest keep
					// their constructor defaults.
					if ( j.has("id") ) {
						user.setId(j.getString("id"));
					}
					if ( j.has("sex") ) {
						user.setSex(j.getString("sex"));
					}
					if ( j.has("slogan_text") ) {
						user.setSlogan_text(j.getString("slogan_text"));
					}
					if ( j.has("mood") ) {
						user.setMood(j.getString("mood"));
					}
					if ( j.has("avatar") ) {
						user.setAvatar(j.getString("avatar"));
					}
					if ( j.has("is_video") ) {
						user.setIs_video(j.getString("is_video"));
					}
					if ( j.has("username") ) {
						user.setUsername(j.getString("username"));
					}
					if ( j.has("age") ) {
						user.setAge(j.getString("age"));
					}
					if ( j.has("is_vip") ) {
						user.setIs_vip(j.getString("is_vip"));
					}
					if ( j.has("is_online") ) {
						user.setIs_online(j.getString("is_online"));
					}
					// Users are appended in the order the server returned them.
					r.getResultsModel().getPeopleList().add(user);
				}
			} 
		}
	}
	
	
}
