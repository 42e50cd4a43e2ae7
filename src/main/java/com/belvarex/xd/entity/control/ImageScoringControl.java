/*
 * Drives the photo-scoring screen: it fetches a batch of users to score and submits one score,
 * parsing the replies into Result objects. Both calls sign the request with an MD5 checksum of the
 * key, the time in seconds, the module "Commend", the action and the values. They post through
 * HttpUtil and keep the reply in instance fields before parsing. Users to score come back as User
 * objects with id and avatar, and a submitted score returns the average and current score as
 * doubles.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.model.ImageScoring;
import com.belvarex.xd.model.ImageScoringList;
import com.belvarex.xd.model.Result;
import com.belvarex.xd.entity.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打分操作控制器
 */
public class ImageScoringControl {
	private static final String SECRET_KEY = "YOUR_CHECKSUM_KEY";

	private JSONObject json;
	private String resultStr;
	/**
	 * 初始化打分 页面 获取 
	 * @param uidStr 加载图片的用户id
	 * @return
	 */
	public Result<ImageScoringList> initImageScoring(String uidStr) {
		String[] mdofields = new String[] { "uid", "time", "checksum" };
		String m = "Commend";
		String a = "getCommendUser";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String checksumStr = EncodeUtil.getEncode("MD5", SECRET_KEY + timeStr
				+ m + a + uidStr).toUpperCase();
		// Stays null when a JSONException is thrown, because the catch below only prints the
		// trace; callers receive null in that case.
		Result<ImageScoringList> r = null;
		try {
			resultStr = HttpUtil.downMessageByPost(Constants.XDRECOMMEND_SCORE_LIST_URL, mdofields, new String[] { uidStr, timeStr, checksumStr });
			if (resultStr != null && !resultStr.equals("")) {
				json = new JSONObject(resultStr);
				r = new Result<ImageScoringList>(json);
				// The model is attached only when a reply was parsed; the Result for an empty
				// reply carries none.
				r.setResultsModel(new ImageScoringList());
				if (r.getResultState().equals("1")) {
					parseResult(json, r);
				}
			}else
				r = new Result<ImageScoringList>("");

		} catch (JSONException e) {

			e.printStackTrace();
		}
		
		return r;
	}
	/**
	 * 解析
	 * @param result
	 * @param r
	 * @throws JSONException
	 */
	private void parseResult(JSONObject result, Result<ImageScoringList> r)throws JSONException {
		// Each data entry must be an object. Its id and avatar are copied when present and the
		// User is added regardless, so an entry {} adds a User with neither field set.
		if (result.has("data")) {
			JSONArray jsonArray = result.getJSONArray("data");
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject j=jsonArray.getJSONObject(i);
					User user=new User();
					if(j.has("id")){
						user.setId(j.getString("id"));
					}			
					if(j.has("avatar")){
						user.setAvatar(j.getString("avatar"));
					}			
					r.getResultsModel().getScoreList().add(user);
				}
			}
		}
	}
	/**
	 * 用户打分
	 * @param uid
	 * @param usersIdStr
	 * @param score
	 * @return
	 */
	public Result<ImageScoring> SetUserScore(String uid,String usersIdStr,String score){
		MyLog.v("give user score", " score = "+score+"usersId = "+usersIdStr+"uid = "+uid);
		String[] mdofields = new String[] { "uid", "users_id", "score", "time", "checksum" };
		String m = "Commend";
		String a = "scoring";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// The score text is hashed after the two ids; for example, uid "1", target "2" and score
		// "8" give the tail "Commendscoring128".
		String checksumStr = EncodeUtil.getEncode("MD5", SECRET_KEY + timeStr
				+ m + a + uid + usersIdStr+score).toUpperCase();
		MyLog.v("用户打分返回结果", checksumStr);
		Result<ImageScoring> r;
		try {
			resultStr = HttpUtil.downMessageByPost(Constants.XDRECOMMEND_SCORE_URL, mdofields,
					new String[] { uid, usersIdStr, score, timeStr, checksumStr });
			MyLog.v("give user score resultStr", " resultStr = "+resultStr);
			if (resultStr != null && !resultStr.equals("")) {
				json = new JSONObject(resultStr);
				r = new Result<ImageScoring>(json);
				r.setResultsModel(new ImageScoring());
				if (r.getResultState().equals("1")) {
					parseUserScoreResult(json, r);
				}
			}else
				r = new Result<ImageScoring>("");

		} catch (JSONException e) { // 当数据解析异常时 
			r = new Result<ImageScoring>("");
			e.printStackTrace();
		}

		return r;
	}
	/**
	 * 用户打分结果
	 * @param result
	 * @param r
	 */
	private void parseUserScoreResult(JSONObject result, Result<ImageScoring> r) {
		// A JSONException here is caught locally and resets both scores to 0.0, so a malformed
		// data object still returns a Result whose state came from the outer parse.
		if (result.has("data")) {
			try {
				JSONObject j=result.getJSONObject("data");
				if(j.has("avg_score"))
					r.getResultsModel().setAvg_score(j.getDouble("avg_score"));
				if(j.has("now_score"))
					r.getResultsModel().setNow_score(j.getDouble("now_score"));
			} catch (JSONException e) {
				r.getResultsModel().setAvg_score(0.0);
				r.getResultsModel().setNow_score(0.0);
				e.printStackTrace();
			}
		}		
	}
	
}
