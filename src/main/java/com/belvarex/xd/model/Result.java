/*
 * Wraps a server reply: it reads the state, intro, code, uid and time keys of a JSON object into
 * strings, leaving any missing key's field null. The string constructor parses the text first,
 * while the JSONObject constructor goes straight to init. Errors become state codes rather than
 * exceptions: an empty string or a null object gives ERROR_JSON_NULL with code -1, and a key that
 * cannot be read as a string gives ERROR_JSON_PARSE. A typed model and extra JSON are carried
 * alongside but only filled through setters.
 */
package com.belvarex.xd.model;

import com.belvarex.xd.common.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Result<ResultsModel> {
	public static final String SUCCESS = "1" ;
	public static final String ERROR_RESPONSE_NULL = "0";
	public static final String ERROR_JSON_NULL = "1001";
	public static final String ERROR_JSON_EXCEPTION = "1002";
	public static final String ERROR_JSON_PARSE = "1003";
	
	/**
	 * Never filled by parsing; stays null until setResultsModel is called.
	 */
	ResultsModel resultsModel;
	String resultState;
	String resultCode;
	String resultMsg;
	String resultUserId;
	String resultTime;
	/**
	 * Like resultsModel, resultsJson and jsonArray are filled only by their setters.
	 */
	JSONObject resultsJson;
	JSONArray jsonArray;

	/**
	 * An empty reply is reported as a timeout; text that is not valid JSON is kept whole in
	 * resultMsg, with state and code left null rather than set to an error code.
	 */
	public Result(String respString){
		super();
		if( StringUtils.isEmpty(respString) == true ){
			this.resultMsg = "网络请求超时";
			this.resultState = ERROR_JSON_NULL;
			this.resultCode = "-1";
		}
		else{
			try{
				JSONObject jsonObject = new JSONObject(respString);
				init(jsonObject);
			}
			catch(JSONException e){
				e.printStackTrace();
				this.resultMsg = respString;
			}
		}
	}
	
	public Result(JSONObject jsonObject){
		super();
		init(jsonObject);
	}
	
	private void init(JSONObject jsonObject){
		// Reached only through the JSONObject constructor, since the string constructor never
		// passes null here.
		if( jsonObject == null ){
			this.resultState = Result.ERROR_JSON_NULL;
			this.resultCode = "-1";
			this.resultMsg = "网络连接错误";
		}
		else{
			// Each key is read only when present; if getString throws partway, fields read earlier
			// keep their values while state, message and code are overwritten with the parse
			// error.
			try {
				if(jsonObject.has("state"))
					this.resultState = jsonObject.getString("state");
				
				if(jsonObject.has("intro"))
					this.resultMsg = jsonObject.getString("intro");
				
				if(jsonObject.has("code"))
					this.resultCode = jsonObject.getString("code");
				
				if(jsonObject.has("uid"))
					this.resultUserId = jsonObject.getString("uid");
				
				if(jsonObject.has("time"))
					this.resultTime = jsonObject.getString("time");
			} catch (JSONException e) {
				this.resultState = Result.ERROR_JSON_PARSE;
				this.resultMsg = e.getMessage();
				this.resultCode = "-1";
			}
		}
	}
	
	public void setResultsModel(ResultsModel model){
		this.resultsModel = model;
	}
	
	public ResultsModel getResultsModel(){
		return this.resultsModel;
	}
	
	public JSONObject getResultsJson(){
		return resultsJson;
	}
	
	public String getResultMsg() {
		return resultMsg;
	}
	
	public String getResultState() {
		return resultState;
	}

	public void setResultState(String resultState) {
		this.resultState = resultState;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
	
	public void setResultsJson(JSONObject resultsJson) {
		this.resultsJson = resultsJson;
	}
	
	public static Result<Void> newDummyInstance(int state){
		// For state 1 the text becomes {"state": "1", ...}, so the state equals SUCCESS; init
		// reads only state here, because the other keys are not among those it looks for.
		String tpl = "{\"state\": \"" + state + "\", \"resultMsg\":\"\", \"otherState\": \"\" }";
		Result<Void> dummyObject = null;
		try {
			dummyObject = new Result<Void>(new JSONObject(tpl));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dummyObject;
	}

	public String getResultUserId() {
		return resultUserId;
	}

	public void setResultUserId(String resultUserId) {
		this.resultUserId = resultUserId;
	}

	public String getResultTime() {
		return resultTime;
	}

	public void setResultTime(String resultTime) {
		this.resultTime = resultTime;
	}

	public JSONArray getJsonArray() {
		return jsonArray;
	}

	public void setJsonArray(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}
}
