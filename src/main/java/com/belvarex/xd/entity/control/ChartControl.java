/*
 * Wraps the chat screen's server calls: uploading a chat file, blocking, unblocking and checking
 * block state, checking push, reporting a user, and loading the emoticon shop list. Each public
 * method builds a field-name array and a value array that pair by position. It signs the request
 * with an uppercase MD5 of salt, Unix seconds, module, action and selected parameters, posts it
 * through HttpUtil and wraps the reply in a Result. Replies are parsed into the instance field
 * json, which the private parse helpers then replace with the inner data object before reading it.
 * All callers of getInstance share that field.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.entity.Expression;
import com.belvarex.xd.model.Black;
import com.belvarex.xd.model.ChatKindEmo;
import com.belvarex.xd.model.ChatKindList;
import com.belvarex.xd.model.ChatMsg;
import com.belvarex.xd.model.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartControl {
	/**
	 * Created on the first getInstance call and reused afterwards, so every caller shares it
	 * together with its json and resultStr fields.
	 */
	private static ChartControl instance = null;
	/**
	 * Holds the last parsed reply, or its inner data object once a parse helper has run.
	 */
	private JSONObject json;
	private String resultStr;

	static ChartControl getInstance() {
		if (instance == null) {
			instance = new ChartControl();
		}
		return instance;
	}

	// 上传聊天文件
	public Result<ChatMsg> getChatMessageList(String filevalues[], String uid,
			String userId, String type,String mark) {
		// Pairs by position with the values array below; album_id is filled from the mark
		// argument.
		String[] mupFields 		= { "uid", "users_id","type","album_id", "x_point", "y_point",
                "time", "checksum" };
		String mupModleStr 		= "Upload";
		String mupActionStr 	= "file";
		// Unix time in whole seconds, e.g. 5123 ms gives "5"; this one string is both signed and
		// posted, so the two always agree.
		String muptimeStr 		= System.currentTimeMillis() / 1000 + "";
		String mupSalt 			= "YOUR_API_SALT";
		String mupx_pointStr 	= StaticPool.longitude;
		String mupy_pointStr 	= StaticPool.latitude;
		// Type "1" is sent as "3", "2" stays "2", and any other value passes unchanged; the mapped
		// value is what gets signed and posted.
		if (type.equals("1")) {
			type = "3";
		} else if (type.equals("2")) {
			type = "2";
		}
		// Signature input, in order: salt, time, Upload, file, uid, userId, mapped type, a literal
		// "0", then longitude and latitude; any change in order or content changes the MD5.
		String mupchecksumStr 	= EncodeUtil.getEncode("MD5", mupSalt
                + muptimeStr + mupModleStr + mupActionStr + uid + userId + type + "0"
				+ mupx_pointStr + mupy_pointStr)
                .toUpperCase();

		String[] values 		= { uid, userId, type, mark,mupx_pointStr, mupy_pointStr,
                muptimeStr, mupchecksumStr };
		String fileFields[] = { "file" };
		Result<ChatMsg> r;
		try {
			// Multipart post: fileFields and filevalues carry the file part, and mupFields and
			// values carry the form fields.
			resultStr = HttpUtil.getContentByPostWithFile(
					Constants.UPLOADFILE_URL, fileFields, filevalues, mupFields,
					values);
			if (resultStr != null && !resultStr.equals("")) {
				MyLog.v("xd", "getChatMessageList方法中返回数据为：" + resultStr);
				json = new JSONObject(resultStr);
			} else {
				// A null or empty reply returns before any parsing, as a Result built from an
				// empty string.
				return new Result<ChatMsg>("");
			}

			r = new Result<ChatMsg>(json);
			r.setResultsModel(new ChatMsg());
			// Only a result state of "1" fills url and type; any other state leaves the empty
			// ChatMsg set just above.
			if (r.getResultState().equals("1")) {
				parseResult(json, r);
			}

		} catch (JSONException e) {
			// Any JSONException, including one thrown inside parseResult, discards the partly
			// filled result.
			r = new Result<ChatMsg>("");
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * The caller passes the same object it stored in the field, so when data is the text null, the
	 * url and type lookups run against the top-level reply.
	 */
	private void parseResult(JSONObject json, Result<ChatMsg> r)
			throws JSONException {
		if (json.has("data")) {
			// getString renders a JSON null as the text "null", hence the string compare;
			// getJSONObject on non-object data throws to the caller.
			if (!json.getString("data").equals("null")) {
				this.json = json.getJSONObject("data");
			}
			if (this.json.has("url")) {
				r.getResultsModel().setUrl(this.json.getString("url"));
			}
			if (this.json.has("type")) {
				// getInt throws if type is not numeric, and getChatMessageList turns that into an
				// empty-string Result.
				r.getResultsModel().setMsgType(this.json.getInt("type"));
			}
		}
	}

	// 拉黑聊天对象---ChatActivity
	public Result<Void> addChatBlack(String uid, String userId) {
		String[] mdelfriFields 		= { "uid", "users_id", "time", "checksum" };
		String maddfriModelStr 		= "Friends";
		String maddblackActionStr 	= "addblack";
		String mtimeStr 			= System.currentTimeMillis() / 1000 + "";
		String msaltStr 			= "YOUR_API_SALT";
		// Signs salt, time, Friends, addblack, uid and userId in that order.
		String mchecksumStr 		= EncodeUtil.getEncode("MD5", msaltStr
                + mtimeStr + maddfriModelStr + maddblackActionStr + uid + userId)
                .toUpperCase();
		Result<Void> r;
		try {
			resultStr = HttpUtil.downMessageByPost(
					Constants.HOMEPAGE_ADDBLACK_URL, mdelfriFields,
					new String[] { uid, userId, mtimeStr, mchecksumStr });
			MyLog.v("xd", "ChatActivity类addBlack方法中返回数据为："
					+ resultStr);
			// On a null or empty reply the field is not reassigned, so the Result is built from
			// its current value, which is null only if no earlier call set it.
			if (resultStr != null && !resultStr.equals("")) {
				json = new JSONObject(resultStr);
			}

			r = new Result<Void>(json);

		} catch (JSONException e) {
			r = new Result<Void>("");
			e.printStackTrace();
		}
		return r;
	}

	// 举报---ChatActivity
	public Result<Void> userUrep(String[] fileFields, String[] fileVaules,
			String uidStr, String users_idStr, String introStr,
			String dynamic_idStr, String sourceStr) {
		String[] fields 	= { "uid", "users_id", "intro", "dynamic_id",
				"source", "time", "checksum" };
		String mStr 		= "Users";
		String aStr 		= "userrep";
		String timeStr 		= String.valueOf(System.currentTimeMillis() / 1000);
		// Only uid, users_id and intro enter the signature; dynamic_id and source are posted but
		// not signed.
		String checksumStr 	= EncodeUtil.getEncode("MD5",
                "YOUR_API_SALT" + timeStr + mStr + aStr + uidStr + users_idStr
						+ introStr).toUpperCase();
		// This local hides the resultStr field, so this method never updates that field.
		String resultStr = null;
		Result<Void> r;
		try {
			resultStr = HttpUtil
					.getContentByPostWithFile(Constants.HOMEPAGE_USERREP_URL,
							fileFields, fileVaules, fields, new String[] {
									uidStr, users_idStr, introStr, dynamic_idStr,
									sourceStr, timeStr, checksumStr });
			MyLog.v("xd", "ChatActivity类userRep方法中返回数据为："
					+ resultStr);
			if (resultStr != null && !resultStr.equals("")) {
				json = new JSONObject(resultStr);
			}

			r = new Result<Void>(json);
			return r;
		} catch (JSONException e) {
			r = new Result<Void>("");
			e.printStackTrace();
		}
		return r;
	}

	// 检测推送---ChatActivity
	public Result<Void> phonePush(String uid, String userId) {
		String[] maddfriFields = { "uid", "users_id", "time", "checksum" };
		String mpushTimeStr = System.currentTimeMillis() / 1000 + "";
		String msaltStr = "YOUR_API_SALT";
		// Module and action are joined inline as Settingpush, between time and uid.
		String mchecksumStr = EncodeUtil.getEncode("MD5", msaltStr
				+ mpushTimeStr + "Settingpush" + uid + userId).toUpperCase();
		Result<Void> r;
		try {
			resultStr = HttpUtil.downMessageByPost(Constants.PUSH_URL,
					maddfriFields, new String[] { uid, userId, mpushTimeStr,
							mchecksumStr });
			MyLog.v("xd", "ChatActivity类push方法中返回数据为："
					+ resultStr);
			if (resultStr != null && !resultStr.equals("")) {
				json = new JSONObject(resultStr);
			}

			r = new Result<Void>(json);

		} catch (JSONException e) {
			r = new Result<Void>("");
			e.printStackTrace();
		}
		return r;
	}

	// 判断是否该对象在黑名单中---ChatActivity
	public Result<Black> isBlack(String uid, String userId) {
		String[] maddfriFields 	= { "uid", "users_id", "time", "checksum" };
		String mTimeStr 		= System.currentTimeMillis() / 1000 + "";
		String mSaltStr 		= "YOUR_API_SALT";
		// Module and action are joined inline as Friendsisblack, between time and uid.
		String mchecksumStr 	= EncodeUtil.getEncode("MD5", mSaltStr
				+ mTimeStr + "Friendsisblack" + uid + userId).toUpperCase();
		Result<Black> r;
		try {
			resultStr = HttpUtil.downMessageByPost(
					Constants.CHAT_IS_BLACK_URL, maddfriFields, new String[] {
							uid, userId, mTimeStr, mchecksumStr });
			MyLog.v("xd", "ChatActivity类push方法中返回数据为："
					+ resultStr);
			if (resultStr != null && !resultStr.equals("")) {
				json = new JSONObject(resultStr);
			}

			r = new Result<Black>(json);
			r.setResultsModel(new Black());
			// Only state "1" replaces the placeholder Black with one parsed from data.
			if (r.getResultState().equals("1")) {
				parseBlackResult(json, r);
			}

		} catch (JSONException e) {
			r = new Result<Black>("");
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * Fills a new Black and installs it on r only if every read succeeds; a failure keeps the
	 * placeholder that isBlack set.
	 */
	private void parseBlackResult(JSONObject json, Result<Black> r) {
		if (json.has("data")) {
			try {
				if (!json.getString("data").equals("null")) {
					this.json = json.getJSONObject("data");
				}
				Black black = new Black();
				// A missing key leaves the matching Black property at its default.
				if(this.json.has("get_users_id")){
					black.setGetUserId(this.json.getString("get_users_id"));
				}
				if(this.json.has("send_users_id")){
					black.setSendUserId(this.json.getString("send_users_id"));
				}
				if(this.json.has("flag")){
					black.setFlag(this.json.getString("flag"));
				}
				r.setResultsModel(black);
			} catch (JSONException e) {
				// On a parse error the placeholder Black stays in r and gets flag "0".
				r.getResultsModel().setFlag("0");
				e.printStackTrace();
			}
			
		}
	}

	// 解除拉黑(解黑)---ChatActivity
	public Result<Void> friDelBlack(String uidStr, String users_idStr) {
		String[] fields = { "uid", "users_id", "time", "checksum" };
		String mStr = "Friends";
		String aStr = "delblack";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		String checksumStr = EncodeUtil.getEncode("MD5", "YOUR_API_SALT"
                + timeStr + mStr + aStr + uidStr + users_idStr).toUpperCase();
		Result<Void> r;
		try {
			// This local hides the resultStr field, but the json field is still updated on a
			// non-empty reply.
			String resultStr = HttpUtil
					.downMessageByPost(Constants.HOMEPAGE_DELBLACK_URL,
							fields, new String[] { uidStr, users_idStr,
									timeStr, checksumStr });
			MyLog.v("xd", "ChatActivity类push方法中返回数据为："
					+ resultStr);
			if (resultStr != null && !resultStr.equals("")) {
				json = new JSONObject(resultStr);
			}

			r = new Result<Void>(json);

		} catch (JSONException e) {
			r = new Result<Void>("");
			e.printStackTrace();
		}
		return r;
	}

	// 表情列表图-聊天窗口的,收费表情滑动列表---ChatActivity
	public Result<ChatKindList> getChartKindList(String uId) {
		String[] fields = { "uid", "time", "checksum" };
		String mStr = "Shop";
		String aStr = "getIcoList";
		String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
		// Signs salt, time, Shop, getIcoList and uid.
		String checksumStr = EncodeUtil.getEncode("MD5", "YOUR_API_SALT"
                + timeStr + mStr + aStr + uId).toUpperCase();
		Result<ChatKindList> r;
		try {
			String resultStr = HttpUtil.downMessageByPost(Constants.KIND_EMO_URL,
					fields, new String[] { uId, timeStr, checksumStr });
			MyLog.v("xd",
					"表情列表小图-聊天窗口的,收费表情滑动列表" + resultStr);
			if (resultStr != null && !resultStr.equals("")) {
				json = new JSONObject(resultStr);
			} else {
				// A null or empty reply returns an empty-string Result before parsing.
				return new Result<ChatKindList>("");
			}

			r = new Result<ChatKindList>(json);
			r.setResultsModel(new ChatKindList());
			// Only state "1" fills the list; otherwise the ChatKindList stays empty.
			if (r.getResultState().equals("1")) {
				paresEmoResult(json, r);
			}

		} catch (JSONException e) {
			r = new Result<ChatKindList>("");
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * Turns each element of the data array into a ChatKindEmo with a nested Expression and appends
	 * them in array order to the list on the model.
	 */
	private void paresEmoResult(JSONObject json, Result<ChatKindList> r)
			throws JSONException {
		if (json.has("data")) {
			// Throws if data is not an array, which getChartKindList turns into an empty-string
			// Result; an empty array adds nothing.
			JSONArray jsonArray = json.getJSONArray("data");
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject j = jsonArray.getJSONObject(i);
					ChatKindEmo kindEmo = new ChatKindEmo();
					Expression expression = new Expression();
					if (j.has("express_id")) {
						// express_id is overwritten by id further down when both keys are present,
						// so id wins for EmoKindId.
						kindEmo.setEmoKindId(j.getString("express_id"));
					}
					if (j.has("title")) {
						kindEmo.setEmoKindName(j.getString("title"));
						expression.setTitle(j.getString("title"));
					}
					if (j.has("avatar")) {
						kindEmo.setEmoKindUrl(j.getString("avatar"));
						expression.setAvatar(j.getString("avatar"));
					}
					if (j.has("rows")) {
						// getInt on a non-numeric rows or cols throws and discards the whole list,
						// not just this element.
						kindEmo.setEmoRows(j.getInt("rows"));
					}
					if (j.has("cols")) {
						kindEmo.setEmoCols(j.getInt("cols"));
					}
					if (j.has("isfree")) {
						kindEmo.setEmokind(j.getString("isfree"));
					}
					if (j.has("type")) {
						// type is stored twice: as an int on the kind and as text on the
						// Expression.
						kindEmo.setEmoKindType(j.getInt("type"));
						expression.setType(j.getString("type"));
					}
					if (j.has("id")) {
						kindEmo.setEmoKindId(j.getString("id"));
						expression.setId(j.getString("id"));
					}
					// price, vip_price, etime and the per-platform image keys below go only to the
					// Expression.
					if (j.has("price")) {
						
						expression.setPrice(j.getString("price"));
					}
					if (j.has("vip_price")) {
						expression.setVip_price(j.getString("vip_price"));
					}
					if (j.has("etime")) {
						expression.setEtime(j.getString("etime"));
					}
					if (j.has("iphone_j")) {
						expression.setIphone_j(j.getString("iphone_j"));
					}
					if (j.has("android_320_480_j")) {
						expression.setAndroid_320_480_j(j.getString("android_320_480_j"));
					}
					if (j.has("android_480_800_j")) {
						expression.setAndroid_480_800_j(j.getString("android_480_800_j"));
					}
					if (j.has("android_1280_720_j")) {
						expression.setAndroid_1280_720_j(j.getString("android_1280_720_j"));
					}
					if (j.has("iphone_x")) {
						expression.setIphone_x(j.getString("iphone_x"));
					}
					if (j.has("android_320_480_x")) {
						expression.setAndroid_320_480_x(j.getString("android_320_480_x"));
					}
					if (j.has("android_480_800_x")) {
						expression.setAndroid_480_800_x(j.getString("android_480_800_x"));
					}
					if (j.has("android_1280_720_x")) {
						expression.setAndroid_1280_720_x(j.getString("android_1280_720_x"));
					}
					// Is_buy is always "1", whatever price or isfree say.
					expression.setIs_buy("1");// 默认为购买
					kindEmo.setExpression(expression);
					r.getResultsModel().getChatEmoList().add(kindEmo);

				}
			}
		}
	}
}
