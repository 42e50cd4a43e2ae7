/*
 * Asks the server whether two users have a dating relationship and returns the is_date value as
 * the Result's model string. The request is signed like the other controls: an uppercase MD5 of
 * salt, Unix seconds, Dating, isDate, uid and userId.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.model.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatDattingControl {
	private String resultStr;
	private JSONObject json ;
	//判断他们的约会关系
	public Result<String> isDattingFriend(String uidStr, String userId){
		String[] 	mdofields 	= {"uid", "users_id","time","checksum"};
		String 		modelStr	= "Dating";
		String 		actionStr	= "isDate";
		String 		mtimeStr 	= System.currentTimeMillis()/1000+"" ;
		String 		msaltStr 	= "YOUR_API_SALT";
		String 		mchecksumStr= EncodeUtil.getEncode("MD5", msaltStr+mtimeStr+modelStr +actionStr+uidStr+userId).toUpperCase();
		Result<String> r;
		try {
			resultStr = HttpUtil.downMessageByPost(Constants.CHAT_DATTING, mdofields,new String[]{uidStr,userId,mtimeStr,mchecksumStr});
			
			if(resultStr != null && !resultStr.equals("")){
				json = new JSONObject(resultStr);
			}
			
			r = new Result<String>(json);
			// json is null only if this instance has never parsed a non-empty reply; in that case
			// no model is set.
			if(json !=null){
				if(json.has("is_date")){
					r.setResultsModel(json.getString("is_date"));
				}
			}
		} catch (JSONException e) {
			r = new Result<String>("");
			e.printStackTrace();
		}
		return r;
	}
}
