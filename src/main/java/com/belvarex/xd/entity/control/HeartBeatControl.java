/*
 * Calls the recommendation endpoints to rate a user, to fetch the user ids for the encounter view,
 * and to fetch one user's profile card, and turns the JSON replies into Result objects. Each
 * public method signs its request like the other controls and posts it. It then builds a Result
 * from the parsed JSONObject, or from an empty string when the reply is null or empty. The last
 * reply text and parsed object live in instance fields, which parseUserResult also overwrites, so
 * concurrent calls on one instance share them.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.model.HeartBeat;
import com.belvarex.xd.model.HeartRecommend;
import com.belvarex.xd.model.Result;
import com.belvarex.xd.model.Tags;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeatControl {
	private static final String SECRET_KEY = "YOUR_CHECKSUM_KEY";

	/**
	 * Holds the most recently parsed reply; parseUserResult replaces it with the nested data
	 * object, and the parse helpers read from it after the state check.
	 */
	private JSONObject json;
	private String resultStr;

	/**
	 * 推荐卡 心动 点评用户（点心动点“近日打扰”）
	 * 
	 * @param uidStr
	 *            操作人id
	 * @param type
	 *            点评类型 1：心动 2：近日打扰
	 * @param user_idStr
	 *            被操作人id
	 * @return 返回结果
	 */
	public Result<Void> heartBeatState(String uidStr, int type, String user_idStr) {
		String[] mdofields = new String[] { "uid", "users_id", "type", "time",
				"checksum" };
		String modelStr = "Commend";
		String actionStr = "dodate";
		// The int type is appended to the hash as decimal text and sent as type + "", so both use
		// the same string; for example, 2 becomes "2".
		String mtimeStr = System.currentTimeMillis() / 1000 + "";
		String mchecksumStr = EncodeUtil.getEncode(
				"MD5",
				SECRET_KEY + mtimeStr + modelStr + actionStr + uidStr
						+ user_idStr + type).toUpperCase();
		Result<Void> r;
		try {
			resultStr = HttpUtil.downMessageByPost(
					Constants.XDRECOMMEND_DODATE_URL, mdofields, new String[] {
							uidStr, user_idStr, type + "", mtimeStr,
							mchecksumStr });
			// A null or empty reply yields a Result built from "" without parsing; a malformed
			// reply lands in the catch below and gets the same kind of Result.
			if (resultStr != null && !resultStr.equals("")) {
				json = new JSONObject(resultStr);
				r = new Result<Void>(json);
			} else {
				r = new Result<Void>("");
			}
		} catch (JSONException e) { // 当数据解析异常时
			r = new Result<Void>("");
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * 获取心动偶遇栏用户id
	 * 
	 * @param uidStr
	 *            用户id
	 * @return 返回结果
	 */
	public Result<HeartBeat> getHeartBeatData(String uidStr) {
		String[] mdofields = new String[] { "uid", "time", "checksum" };
		String mtimeStr = System.currentTimeMillis() / 1000 + "";
		String mchecksumStr = EncodeUtil.getEncode(
				"MD5",
				SECRET_KEY + mtimeStr + "Commend" + "getid" + uidStr)
				.toUpperCase();
		Result<HeartBeat> r;
		try {
			resultStr = HttpUtil.downMessageByPost(Constants.XDRECOMMEND_GETID_URL, mdofields,
					new String[] { uidStr, mtimeStr, mchecksumStr });
			MyLog.v("getHeartBeatData 获取心动邂逅列表", resultStr);
			if (resultStr != null && !resultStr.equals("")) {
				json = new JSONObject(resultStr);
				r = new Result<HeartBeat>(json);
			} else {
				r = new Result<HeartBeat>("");
			}
			// The model is attached before the state check, so on any path without an exception
			// the returned Result carries a HeartBeat, possibly with an empty list.
			r.setResultsModel(new HeartBeat());
			if (r.getResultState().equals("1")) {
				parseResult(json, r);
			}
		} catch (JSONException e) { // 当数据解析异常时
			r = new Result<HeartBeat>("");
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * 解析心动偶遇id列表接口
	 */
	private void parseResult(JSONObject result, Result<HeartBeat> r)
			throws JSONException {
		// A missing "data" key leaves the list empty. Each entry is read as a string and empty
		// strings are skipped, so ["7","","9"] adds "7" and "9".
		if (result.has("data")) {
			JSONArray jsonArray = result.getJSONArray("data");
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					String temp = jsonArray.getString(i);
					if (temp.length() > 0) {
						r.getResultsModel().getHeartBeatList().add(temp);
					}
				}
			}
		}
	}

	/**
	 * 获取用户详细介绍资料接口
	 * 
	 * @param uidStr
	 *            用户uid
	 * @param usersIdStr
	 *            心动偶遇里面的userid
	 * @return 返回结果
	 */
	public Result<HeartRecommend> getUserInfoContent(String uidStr,
			String usersIdStr) {
		String[] mfields = new String[] {"uid", "users_id", "time", "checksum"};
		String mmodelStr = "Commend";
		String mactionStr = "index";
		String mtimeStr = System.currentTimeMillis() / 1000 + "";
		String mchecksumStr = EncodeUtil.getEncode("MD5", SECRET_KEY 
				+ mtimeStr + mmodelStr + mactionStr + uidStr + usersIdStr).toUpperCase();
		Result<HeartRecommend> r;
		try {
			resultStr = HttpUtil.downMessageByPost(Constants.XDRECOMMEND_URL,
					mfields, new String[] { uidStr, usersIdStr, mtimeStr,
							mchecksumStr });
			if (resultStr != null && !resultStr.equals("")) {
				json = new JSONObject(resultStr);
				r = new Result<HeartRecommend>(json);
			} else {
				r = new Result<HeartRecommend>("");
			}
			// As in getHeartBeatData, a HeartRecommend is attached first and filled only when the
			// state is "1".
			r.setResultsModel(new HeartRecommend());
			if (r.getResultState().equals("1")) {
				parseUserResult(json, r);
			}
		} catch (JSONException e) { // 当数据解析异常时
			r = new Result<HeartRecommend>("");
			e.printStackTrace();
		}
		return r;
	}
	/**
	 * 解析主页显示数据
	 * @param json
	 * @param r
	 * @throws JSONException 
	 */
	private void parseUserResult(JSONObject json, Result<HeartRecommend> r) throws JSONException {
		if (json.has("data")) {
			// If data is the literal text "null", this.json is not replaced, and the has() checks
			// below run against the object already held in the field.
			if(!json.getString("data").equals("null"))
				this.json=json.getJSONObject("data");
			if(this.json.has("uid"))
				r.getResultsModel().setUid(this.json.getString("uid"));
			if(this.json.has("xd_number"))
				r.getResultsModel().setXd_number(this.json.getString("xd_number"));
			if(this.json.has("username"))
				r.getResultsModel().setUsername(this.json.getString("username"));
			JSONArray jsonArray;
			// Photo entries are taken as strings in array order, and empty ones are skipped.
			if(this.json.has("photo")){
				jsonArray = this.json.getJSONArray("photo");
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						String temp = jsonArray.getString(i);
						if (temp.length() > 0) {
							r.getResultsModel().getPhotoList().add(temp);
						}
					}
				}
			}
			if(this.json.has("x_point"))
				r.getResultsModel().setX_point(this.json.getString("x_point"));
			if(this.json.has("y_point"))
				r.getResultsModel().setY_point(this.json.getString("y_point"));
			// Each tag object becomes a Tags that copies only the keys present; the Tags is added
			// even when none of those keys exist.
			if(this.json.has("tags")){
				jsonArray = this.json.getJSONArray("tags");
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject j=jsonArray.getJSONObject(i);
						Tags tags=new Tags();
						if(j.has("id"))
							tags.setId(j.getString("id"));
						if(j.has("tag"))
							tags.setTag(j.getString("tag"));
						if(j.has("type"))
							tags.setType(j.getString("type"));
						if(j.has("is_same"))
							tags.setIs_same(j.getString("is_same"));
						r.getResultsModel().getTogsList().add(tags);
					}
				}
			}
			
			if(this.json.has("date"))
				r.getResultsModel().setXd_number(this.json.getString("date"));
			if(this.json.has("is_online"))
				r.getResultsModel().setIs_online(this.json.getString("is_online"));
			// sex, age and mood are read with getInt, so a non-numeric value throws a
			// JSONException, which getUserInfoContent catches and answers with an empty Result.
			if(this.json.has("sex"))
				r.getResultsModel().setSex(this.json.getInt("sex"));
			if(this.json.has("job"))
				r.getResultsModel().setJob(this.json.getString("job"));
			if(this.json.has("star"))
				r.getResultsModel().setStar(this.json.getString("star"));
			if(this.json.has("age"))
				r.getResultsModel().setAge(this.json.getInt("age"));
			if(this.json.has("mood"))
				r.getResultsModel().setMood(this.json.getInt("mood"));
			// When slogan_text is absent, a fixed default signature is set instead, so a profile
			// that reaches this point always carries some slogan text.
			if(this.json.has("slogan_text"))
				r.getResultsModel().setSlogan_text(this.json.getString("slogan_text"));
			else
				r.getResultsModel().setSlogan_text("我正在酝酿一个特色的个性签名ing...");
			if(this.json.has("degree"))
				r.getResultsModel().setDegeree(this.json.getString("degree"));
		}
	}
	
}
